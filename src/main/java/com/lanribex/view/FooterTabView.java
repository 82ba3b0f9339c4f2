package com.lanribex.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanribex.factory.Axis;

/**
 * A tab of the main screen's footer: its icon, tagged "icon", in the middle.
 */
public class FooterTabView extends BaseRelativeLayout {

	public FooterTabView(Context context) {
		super(context);
		ImageView iv_icon = new ImageView(context);
		// The tag is the only way to reach the icon from outside, because the tab keeps no field
		// for it.
		iv_icon.setTag("icon");
		RelativeLayout.LayoutParams rlp = new LayoutParams(Axis.scaleX(120), Axis.scaleX(100));
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		addView(iv_icon, rlp);
	}
}
