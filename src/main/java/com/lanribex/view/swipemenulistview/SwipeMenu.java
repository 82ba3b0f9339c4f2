package com.lanribex.view.swipemenulistview;

/**
 * The swipe menu of a list row, handed to SwipeMenuCreator.create; nothing in the app reads it.
 */
public class SwipeMenu {
}
