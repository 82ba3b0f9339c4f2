package com.lanribex.utils;

public class StringUtils {

	/**
	 * True for null or "". Blank text is not trimmed, so "  " is not empty.
	 */
	public static boolean isEmpty(String str) {
		// Null is tested first, so length() never runs on null.
		return str == null || str.length() == 0;
	}
}
