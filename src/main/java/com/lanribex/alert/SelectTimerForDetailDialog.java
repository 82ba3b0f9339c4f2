/*
 * Shows a popup for picking the history range: a title, two editable time fields and cancel and
 * confirm buttons. The fields start at today 00:00 and the current time. Confirm passes the
 * fields' text as typed; nothing here parses or checks it. Neither button closes the window; the
 * callback receives the dialog so the caller can do that.
 */
package com.lanribex.alert;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanribex.factory.Axis;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Picks the history's time range: a start and an end as "yyyy-MM-dd HH:mm", first today 00:00 and
 * now. Confirm hands both to callBack, cancel calls dismiss; the caller checks the range and closes
 * the window.
 */
public class SelectTimerForDetailDialog extends PopupWindow {

	/**
	 * callBack receives both fields' text at the moment confirm is pressed; dismiss is the cancel
	 * path.
	 */
	public interface IDetailTimerSelectCallBack {
		void callBack(SelectTimerForDetailDialog dialog, String startTime, String endTime);

		void dismiss(SelectTimerForDetailDialog dialog);
	}

	private EditText et_start;
	private EditText et_end;

	/**
	 * anchor is the view that opens the window.
	 */
	public SelectTimerForDetailDialog(Context context, final IDetailTimerSelectCallBack callBack, View anchor) {
		super(context);
		// A single Date feeds both defaults, so start and end fall on the same day; e.g. at 14:35
		// the fields read that day's date with 00:00 and with 14:35.
		Date now = new Date();
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setBackgroundColor(Color.WHITE);
		view.setPadding(Axis.scaleX(40), Axis.scaleX(30), Axis.scaleX(40), Axis.scaleX(30));
		TextView tv_title = new TextView(context);
		tv_title.setText("选择时间");
		tv_title.setGravity(Gravity.CENTER);
		tv_title.setTextColor(Color.BLACK);
		tv_title.setTextSize(Axis.scaleTextSize(50));
		view.addView(tv_title);
		// Digits and ':' are not SimpleDateFormat pattern letters, so "00:00" is copied as literal
		// text after the date.
		et_start = addTimeRow(view, "开始时间", new SimpleDateFormat("yyyy-MM-dd 00:00").format(now));
		et_end = addTimeRow(view, "结束时间", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
		LinearLayout ll_buttons = new LinearLayout(context);
		ll_buttons.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Axis.scaleX(120));
		llp.topMargin = Axis.scaleX(30);
		view.addView(ll_buttons, llp);
		// Cancel leaves the window open; it only reports to callBack.
		addButton(ll_buttons, "取消", 0xFF9E9E9E).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.dismiss(SelectTimerForDetailDialog.this);
			}
		});
		addButton(ll_buttons, "确定", 0xFF08AEF5).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is read when the button is clicked, so any edits the user made are
				// included.
				callBack.callBack(SelectTimerForDetailDialog.this, et_start.getText().toString(),
						et_end.getText().toString());
			}
		});
		setContentView(view);
		// 960 of the 1080-wide design, i.e. 8/9 of the screen's width.
		setWidth(Axis.scaleX(960));
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Focusable, so that the times can be typed.
		setFocusable(true);
	}

	/**
	 * Adds a grey caption and a full-width, single-line field below it, and returns the field. The
	 * field's tag is the caption, so it can be found with findViewWithTag.
	 */
	private EditText addTimeRow(LinearLayout parent, String title, String time) {
		TextView tv_title = new TextView(parent.getContext());
		tv_title.setText(title);
		tv_title.setTextColor(0xFF828080);
		tv_title.setTextSize(Axis.scaleTextSize(42));
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Axis.scaleX(30);
		parent.addView(tv_title, llp);
		EditText et_time = new EditText(parent.getContext());
		et_time.setTag(title);
		et_time.setText(time);
		et_time.setSingleLine(true);
		et_time.setTextColor(Color.BLACK);
		et_time.setTextSize(Axis.scaleTextSize(47));
		parent.addView(et_time, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return et_time;
	}

	private TextView addButton(LinearLayout parent, String text, int color) {
		TextView tv_button = new TextView(parent.getContext());
		// The tag is the button's text, so either button can be found by its label.
		tv_button.setTag(text);
		tv_button.setText(text);
		tv_button.setGravity(Gravity.CENTER);
		tv_button.setTextColor(Color.WHITE);
		tv_button.setTextSize(Axis.scaleTextSize(47));
		tv_button.setBackgroundColor(color);
		// Width 0 with weight 1 makes the two buttons share the row equally.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		llp.leftMargin = Axis.scaleX(10);
		llp.rightMargin = Axis.scaleX(10);
		parent.addView(tv_button, llp);
		return tv_button;
	}
}
