package com.lanribex.view;

import android.content.Context;

/**
 * The main screen's pager; MyViewPager switches the swiping.
 */
public class NViewPager extends MyViewPager {

	public NViewPager(Context context) {
		super(context);
	}

	public void setNoScroll(boolean noScroll) {
		// The flag is inverted: noScroll true turns swiping off.
		setSwiped(!noScroll);
	}
}
