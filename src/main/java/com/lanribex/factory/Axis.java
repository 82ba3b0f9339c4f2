package com.lanribex.factory;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Scales sizes given for a 1080 x 1920 design to this screen. init() must run first (Base.onCreate
 * calls it).
 */
public class Axis {

	public static int ScreenWidth;
	public static int ScreenHeight;
	private static float scaledDensity = 1f;

	public static void init() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		ScreenWidth = dm.widthPixels;
		ScreenHeight = dm.heightPixels;
		scaledDensity = dm.scaledDensity;
	}

	/**
	 * A width of the design in pixels of this screen, e.g. 540 is half the screen's width.
	 */
	public static int scaleX(int x) {
		// The division is done in float before rounding; e.g. 125 on a 720-wide screen gives
		// round(83.33) = 83. Before init, ScreenWidth is 0 and every size is 0.
		return Math.round(x * ScreenWidth / 1080f);
	}

	public static int scaleY(int y) {
		return Math.round(y * ScreenHeight / 1920f);
	}

	/**
	 * Sizes that are neither wide nor high (icons, text) follow the width.
	 */
	public static int scale(int size) {
		return scaleX(size);
	}

	/**
	 * The value for TextView.setTextSize (sp) that shows a text of that design size in pixels.
	 */
	public static float scaleTextSize(int size) {
		// E.g. 45 on a 1080-wide screen with scaledDensity 3 gives 45 / 3 = 15 sp.
		return scale(size) / scaledDensity;
	}
}
