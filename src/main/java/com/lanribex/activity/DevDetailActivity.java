/*
 * Shows one instrument's details, decoded from a JSON string passed under "obj"; the screen
 * finishes if that extra is missing. The vertical layout holds a header with an edit action, then
 * the name, serial and time lines, up to eight channel rows, and longitude and latitude rows. An
 * UPDATE_LU event swaps in the new model and rebuilds the whole layout, so views are never updated
 * in place.
 */
package com.lanribex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanribex.Base;
import com.lanribex.R;
import com.lanribex.factory.Axis;
import com.lanribex.model.InstrumentTrueModel;
import com.lanribex.model.ListChannelModel;
import com.lanribex.observer.JEventType;
import com.lanribex.utils.JsonHelp;
import com.lanribex.utils.SpannableStringBuilderHelp;
import com.lanribex.utils.UIHelper;
import com.lanribex.view.DevDetailChannelView;
import com.lanribex.view.HeadView;

public class DevDetailActivity extends Base {

	private LinearLayout view;

	/**
	 * Replaced by onChange, so the edit click always serialises the model currently on screen.
	 */
	private InstrumentTrueModel data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("obj")) {
			data = JsonHelp.json2Bean(bundle.getString("obj"),
					InstrumentTrueModel.class);
			initView();
			setContentView(view);
		} else
			finish();
	}

	private void initView() {
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setGravity(Gravity.CENTER_HORIZONTAL);
		view.setBackgroundColor(0xffecedf2);
		HeadView headView = new HeadView(context, "打印", 2, true);
		// Reuses the header's "linkPrint" text view and relabels it as the edit action.
		TextView tv_modif = (TextView) headView
				.findViewWithTag("linkPrint");
		tv_modif.setText("修改");
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Axis.scaleX(125));
		view.addView(headView, llp);
		headView.findViewWithTag("back").setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		tv_modif.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.toActivityCommon(context, ModifDevActivity.class, JsonHelp.toJson(data));
			}
		});
		TextView tv_title = new TextView(context);
		tv_title.setTag("name");
		tv_title.setText(data.getDev_info().getName());
		tv_title.setGravity(Gravity.CENTER);
		tv_title.setTextColor(Color.BLACK);
		tv_title.setTextSize(Axis.scaleTextSize(45));
		LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp1.topMargin = Axis.scaleX(30);
		view.addView(tv_title, llp1);
		TextView tv_title1 = new TextView(context);
		tv_title1.setText(data.getDev_info().getSn());
		tv_title1.setGravity(Gravity.CENTER);
		tv_title1.setTextColor(Color.BLACK);
		tv_title1.setTextSize(Axis.scaleTextSize(45));
		LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp2.topMargin = Axis.scaleX(10);
		view.addView(tv_title1, llp2);
		TextView tv_title2 = new TextView(context);
		tv_title2.setText("时间："
				+ data.getRealtime().getDevtime().replace("t", " "));
		tv_title2.setGravity(Gravity.CENTER);
		tv_title2.setTextColor(0xffa7a7ab);
		tv_title2.setTextSize(Axis.scaleTextSize(45));
		LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp3.topMargin = Axis.scaleX(10);
		view.addView(tv_title2, llp3);
		// Each row shows only if channelcount is at least its number, so a count of 3 gives rows 1
		// to 3, and any count above 8 still shows only eight.
		this.addChannel(1);
		this.addChannel(2);
		this.addChannel(3);
		this.addChannel(4);
		this.addChannel(5);
		this.addChannel(6);
		this.addChannel(7);
		this.addChannel(8);
		// Longitude is built from getPositiony() and latitude from getPositionx(), each with a
		// fixed hemisphere label.
		DevDetailChannelView channelview = new DevDetailChannelView(context, "经度", new SpannableStringBuilder("西经"+data.getDev_info().getPositiony()));
		channelview.setBackgroundResource(R.drawable.btn_authentication2);
		LinearLayout.LayoutParams llp4= new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Axis.scaleX(100));
		llp4.topMargin = Axis.scaleX(20);
		llp4.leftMargin = Axis.scaleX(50);
		llp4.rightMargin = Axis.scaleX(50);
		view.addView(channelview, llp4);
		DevDetailChannelView channelview1 = new DevDetailChannelView(context, "纬度", new SpannableStringBuilder("北纬"+data.getDev_info().getPositionx()));
		channelview1.setBackgroundResource(R.drawable.btn_authentication2);
		LinearLayout.LayoutParams llp5= new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Axis.scaleX(100));
		llp5.topMargin = Axis.scaleX(20);
		llp5.leftMargin = Axis.scaleX(50);
		llp5.rightMargin = Axis.scaleX(50);
		view.addView(channelview1, llp5);
	}

	/**
	 * Takes list index nub-1, so the list must hold at least channelcount entries. Values of 10000
	 * or more show "NULL". For any other value with unit "kPa", the text ends in " kPa" and the
	 * grey span runs from length−3 to length, covering only the unit.
	 */
	private void addChannel(int nub) {
		if (data.getRealtime().getChannelcount() >= nub) {
			ListChannelModel channel = data.getRealtime().getListchannel()
					.get(nub - 1);
			SpannableStringBuilder value = null;
			if (channel.getValue() >= 10000) {
				value = new SpannableStringBuilder("NULL");
			} else {
				value = new SpannableStringBuilder(channel.getValue() + " "
						+ channel.getTypeunit());
				value = SpannableStringBuilderHelp.hightColor(value,
						0xffa7a7ab, value.length() - channel.getTypeunit()
								.length(), value.length());
			}
			DevDetailChannelView channelview = new DevDetailChannelView(
					context, "通道" + nub, value);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, Axis.scaleX(100));
			llp.topMargin = Axis.scaleX(20);
			llp.leftMargin = Axis.scaleX(50);
			llp.rightMargin = Axis.scaleX(50);
			view.addView(channelview, llp);
		}
	}

	@Override
	protected void onChange(String tag, Object data) {
		// The stored model is replaced and the screen is built again from it.
		if (tag.equals(JEventType.UPDATE_LU)) {
			// The cast assumes UPDATE_LU always carries an InstrumentTrueModel. initView builds a
			// new root, and setContentView drops the old one.
			this.data = (InstrumentTrueModel) data;
			initView();
			setContentView(view);
		}
	}

	@Override
	protected String[] getObserverEventType() {
		return new String[]{JEventType.UPDATE_LU};
	}

}
