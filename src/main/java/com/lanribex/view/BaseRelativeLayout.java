package com.lanribex.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Root view of the screens that are built in code.
 */
public class BaseRelativeLayout extends RelativeLayout {

	public BaseRelativeLayout(Context context) {
		// There is only the code constructor, so this view cannot be inflated from XML.
		super(context);
	}
}
