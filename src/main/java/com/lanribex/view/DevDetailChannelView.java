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
		TextView tv_title = new TextView(context);
		tv_title.setText(title);
		tv_title.setTextColor(Color.BLACK);
		tv_title.setTextSize(Axis.scaleTextSize(45));
		RelativeLayout.LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		rlp.leftMargin = Axis.scaleX(30);
		addView(tv_title, rlp);
		TextView tv_value = new TextView(context);
		tv_value.setTag("value");
		tv_value.setText(value);
		tv_value.setTextColor(Color.BLACK);
		tv_value.setTextSize(Axis.scaleTextSize(45));
		RelativeLayout.LayoutParams rlp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		rlp1.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		rlp1.rightMargin = Axis.scaleX(30);
		addView(tv_value, rlp1);
	}
}
