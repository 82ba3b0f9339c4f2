package com.lanribex.utils;

/**
 * The storage root that Base.init chooses once per process.
 */
public class SDPATH {
	/**
	 * Null, and both flags false, until Base.init sets them.
	 */
	public static String SD_PATH;
	public static boolean sdcardExit;
	public static boolean sdCardPer;
}
