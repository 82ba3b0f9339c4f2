package com.lanribex.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpannableStringBuilderHelp {

	/**
	 * Colours the characters from start to end (exclusive) and returns the same builder.
	 */
	public static SpannableStringBuilder hightColor(SpannableStringBuilder text, int color, int start, int end) {
		// With EXCLUSIVE_EXCLUSIVE, text inserted at either edge stays uncoloured. A range past
		// the text's length throws.
		text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}
}
