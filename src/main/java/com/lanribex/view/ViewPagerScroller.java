package com.lanribex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A Scroller with a set duration; initViewPagerScroll puts it into a ViewPager, so that the pager
 * scrolls to a page with that duration.
 */
public class ViewPagerScroller extends Scroller {

	private int mScrollDuration = 250;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public void setScrollDuration(int duration) {
		mScrollDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration ViewPager passes in is ignored; every scroll takes mScrollDuration ms.
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	/**
	 * ViewPager keeps its Scroller in the private field mScroller.
	 */
	public void initViewPagerScroll(ViewPager viewPager) {
		try {
			// This reaches a private support-library field by reflection, so it depends on that
			// field's name.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, this);
		} catch (Exception e) {
			// Rethrown unchecked, so a missing field fails at setup instead of silently keeping
			// the default speed.
			throw new IllegalStateException(e);
		}
	}
}
