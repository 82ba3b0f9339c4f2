package com.lanribex.view.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {
	// Whether the item at the given position may be swiped; all items by default.
	public boolean getSwipEnableByPosition(int position) {
		return true;
	}
}
