package com.lanribex.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;

import com.lanribex.view.lib_mypulltorefresh.loadmoveview.PullListView;

/**
 * The list of RefreshPullSwipeMenuListView: a PullListView, whose load-more it uses.
 */
public class SwipeMenuListView extends PullListView {

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		// This two-argument constructor is the only one, the one used by layout inflation.
		super(context, attrs);
	}
}
