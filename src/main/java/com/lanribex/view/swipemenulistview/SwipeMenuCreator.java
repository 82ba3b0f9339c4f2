package com.lanribex.view.swipemenulistview;

/**
 * Creates the menu to be shown for a list item. You can create different menus
 * depending on the item type.
 *
 */
public interface SwipeMenuCreator {

	/**
	 * Called with the menu to fill; items added here become that row's swipe menu.
	 */
	void create(SwipeMenu menu);

}
