/*
 * Builds one white detail row holding two black texts sized through Axis, with the title pinned to
 * the left edge and the value to the right, both vertically centred.
 */
package com.lanribex.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanribex.factory.Axis;

/**
 * One row of the device detail: the title on the left, the styled value on the right.
 */
public class DevDetailChannelView extends BaseRelativeLayout {

	public DevDetailChannelView(Context context, String title, SpannableStringBuilder value) {
		super(context);
		setBackgroundColor(Color.WHITE);
		addText(title, RelativeLayout.ALIGN_PARENT_LEFT);
		addText(value, RelativeLayout.ALIGN_PARENT_RIGHT);
	}

	/**
	 * Takes a CharSequence so a styled value keeps its spans. alignRule chooses the edge, and both
	 * margins are set so that one method serves either side.
	 */
	private void addText(CharSequence text, int alignRule) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(Axis.scaleTextSize(45));
		RelativeLayout.LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(alignRule, RelativeLayout.TRUE);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rlp.leftMargin = Axis.scaleX(30);
		rlp.rightMargin = Axis.scaleX(30);
		addView(tv, rlp);
	}
}
