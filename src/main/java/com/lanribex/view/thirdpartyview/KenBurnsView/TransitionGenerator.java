package com.lanribex.view.thirdpartyview.KenBurnsView;

import android.graphics.RectF;

/**
 * A TransitionGenerator takes care of generating Transitions at runtime.
 */
public interface TransitionGenerator {

    /**
     * Called with the drawable's bounds and the viewport to produce the next transition between
     * them.
     */
    public Transition generateNextTransition(RectF drawableBounds, RectF viewport);
}
