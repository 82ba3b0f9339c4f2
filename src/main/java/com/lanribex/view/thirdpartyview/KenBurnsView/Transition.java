package com.lanribex.view.thirdpartyview.KenBurnsView;

/**
 * What a TransitionGenerator makes; nothing in the app reads it.
 */
public class Transition {
}
