/*
 * Builds a modal update dialog that the user cannot dismiss by back press or outside touch. It
 * shows a scrollable message above a bottom bar, where a ProgressView sits behind an action button
 * and an optional cancel button. The button's state is driven by integer codes through a Handler,
 * so setProgress and changeType only post messages. The Handler is created with no Looper
 * argument, so the dialog must be constructed on a thread that has one. Clicking the action button
 * widens it to full width and passes it to the caller's listener.
 */
package com.lanribex.alert;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanribex.R;
import com.lanribex.factory.Axis;
import com.lanribex.view.ProgressView;

import java.text.DecimalFormat;

public class PGYUpDateAlert extends Dialog {
	ProgressView progress;
	TextView tv_button, tv_cancle;
	View v_line;
	/**
	 * Formats whole percentages with no decimals, so 0.456f times 100 is shown as "46%".
	 */
	DecimalFormat fnum = new DecimalFormat("##0");
	/**
	 * When true, the dialog is built with no cancel button, leaving the update as the only choice.
	 */
	private boolean isAll = false;
	Handler handler;

	public PGYUpDateAlert(Context context, String message,
			boolean isAll, final View.OnClickListener onClickListener) {
		super(context, R.style.dialogs);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		this.isAll = isAll;
		// Codes run from 0 to 5. Code 0 updates the progress and percentage and disables the
		// button. Codes 1, 3, 4 and 5 set a label and enable the button for a retry or an install.
		// Code 2 sets a label and disables it. Any other code changes nothing.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// obj is the Float boxed by setProgress. changeType sends no obj, so code 0 is
					// only valid through setProgress.
					progress.setProgress((Float) msg.obj);
					tv_button.setText(fnum.format(((Float) msg.obj) * 100)
							+ "%");
					// Progress messages can arrive many times, so the button is only disabled on
					// the first one.
					if(tv_button.isEnabled()){
						tv_button.setEnabled(false);
					}
					break;
				case 1:
					tv_button.setText("立即更新");
					tv_button.setEnabled(true);
					break;
				case 2:
					tv_button.setText("下载文件");
					tv_button.setEnabled(false);
					break;
				case 3:
					tv_button.setText("更新失败，点击重试！");
					tv_button.setEnabled(true);
					break;
				case 4:
					tv_button.setText("文件下载成功，点击安装！");
					tv_button.setEnabled(true);
					break;
				case 5:
					tv_button.setText("下载文件缺失，点击重试！");
					tv_button.setEnabled(true);
					break;
				}
			};
		};
		// init runs after the handler exists, so messages sent right after construction are
		// handled.
		init(context, message, onClickListener);
	}

	private void init(Context context, String message,
			final View.OnClickListener onClickListener) {
		LinearLayout ll_main = new LinearLayout(context);
		ll_main.setOrientation(LinearLayout.VERTICAL);
		ll_main.setGravity(Gravity.CENTER);
		ll_main.setBackgroundResource(R.drawable.loginunadsstyle);
		TextView tv_title = new TextView(context);
		tv_title.setTextColor(0xff333333);
		tv_title.setTextSize(Axis.scaleTextSize(46));
		tv_title.setText("发现新版本");
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Axis.scaleX(30);
		ll_main.addView(tv_title, llp);
		// Weight 1 lets the scrolling message take whatever height the fixed 800-unit dialog
		// leaves after the title, divider and bottom bar.
		LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1);
		llp1.leftMargin = Axis.scaleX(20);
		llp1.rightMargin = Axis.scaleX(20);
		llp1.topMargin = Axis.scaleX(20);
		ScrollView sc_main = new ScrollView(context);
		ll_main.addView(sc_main, llp1);
		TextView tv_title1 = new TextView(context);
		tv_title1.setTextColor(0xff878787);
		tv_title1.setTextSize(Axis.scaleTextSize(46));
		tv_title1.setText(message);
		sc_main.addView(tv_title1, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		v_line = new View(context);
		v_line.setBackgroundColor(0xffeff0f2);
		LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, Axis.scaleX(3));
		ll_main.addView(v_line, llp2);
		RelativeLayout rl_bottom = new RelativeLayout(context);
		LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, Axis.scaleX(120));
		ll_main.addView(rl_bottom, llp3);
		progress = new ProgressView(context);
		
		// The progress view fills the whole bottom bar, and the buttons added after it are drawn
		// on top.
		rl_bottom.addView(progress, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		tv_button = new TextView(context);
		tv_button.setTextColor(0xffb80808);
		tv_button.setTextSize(Axis.scaleTextSize(46));
		tv_button.setText("立即更新");
		tv_button.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				Axis.scaleX(399), ViewGroup.LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		// A 399-unit left margin puts the action button on the right half. The cancel button takes
		// the left 399 units.
		rlp.leftMargin = Axis.scaleX(399);
		rl_bottom.addView(tv_button, rlp);
		// Hides cancel and the divider and stretches the button across the bar, so progress text
		// is centred. Then it calls the caller's listener with the button as the view.
		tv_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_cancle.setVisibility(View.GONE);
				v_line.setVisibility(View.GONE);
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				rlp.addRule(RelativeLayout.CENTER_VERTICAL,
						RelativeLayout.TRUE);
				tv_button.setLayoutParams(rlp);
				onClickListener.onClick(tv_button);
			}
		});
		tv_cancle = new TextView(context);
		tv_cancle.setTextColor(0xffb80808);
		tv_cancle.setTextSize(Axis.scaleTextSize(46));
		tv_cancle.setText("取消");
		tv_cancle.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
				Axis.scaleX(399), ViewGroup.LayoutParams.FILL_PARENT);
		rlp1.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		rl_bottom.addView(tv_cancle, rlp1);
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The field is reassigned here, so later hide calls on v_line, in the click handler and in
		// the isAll branch, act on this vertical divider. The horizontal line added above keeps
		// its visibility.
		v_line = new View(context);
		v_line.setBackgroundColor(0xffeff0f2);
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
				Axis.scaleX(3), ViewGroup.LayoutParams.FILL_PARENT);
		rlp2.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		rlp2.leftMargin = Axis.scaleX(399);
		rl_bottom.addView(v_line, rlp2);
		// Applies the same full-width layout that a click would, so the action button starts
		// centred when there is no cancel option.
		if (isAll) {
			tv_cancle.setVisibility(View.GONE);
			v_line.setVisibility(View.GONE);
			RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			rlp3.addRule(RelativeLayout.CENTER_VERTICAL,
					RelativeLayout.TRUE);
			tv_button.setLayoutParams(rlp3);
		} else {
			tv_cancle.setVisibility(View.VISIBLE);
			v_line.setVisibility(View.VISIBLE);
		}
		// The content is 800 by 800 units, scaled by Axis.
		setContentView(ll_main, new ViewGroup.LayoutParams(
				Axis.scaleX(800), Axis.scaleX(800)));
	}

	/**
	 * Can be called from any thread. It posts a code 0 message carrying a fraction such as 0.5f,
	 * which the handler shows as "50%".
	 */
	public void setProgress(float progresssize) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = progresssize;
		handler.sendMessage(msg);
	}

	/**
	 * Posts a bare state code for the handler to apply on its own thread.
	 */
	public void changeType(int type) {
		Message msg = new Message();
		msg.what = type;
		handler.sendMessage(msg);
	}
}
