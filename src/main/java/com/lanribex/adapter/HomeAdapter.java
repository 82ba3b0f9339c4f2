/*
 * Renders one list row per device in a home list of instruments. getView reuses or builds a
 * HomeItemView, fills in name, serial number, battery and the time of day from the date added,
 * then resets eight channel text slots and refills them from the realtime channel list. Each
 * channel's port number picks its slot. An overlay with an icon and a message is shown for devices
 * that are disabled, not connected or that report no channels, and hidden otherwise. The caller
 * must assign datas before the list asks for rows.
 */
package com.lanribex.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanribex.R;
import com.lanribex.factory.Axis;
import com.lanribex.model.InstrumentTrueModel;
import com.lanribex.model.ListChannelModel;
import com.lanribex.view.MainItemView;

import java.util.List;

public class HomeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Assigned from outside the adapter. getCount treats null as an empty list, but getView reads
	 * it with no null check.
	 */
	public List<InstrumentTrueModel> datas;

	public HomeAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeItemView item;
		// A recycled row still holds the previous device's text and colours, so every field and
		// all eight channel slots are overwritten below.
		if (convertView == null) {
			item = new HomeItemView(context);
			convertView = item;
		} else {
			item = (HomeItemView) convertView;
		}
		InstrumentTrueModel model = this.datas.get(position);
		item.itemView.tv_name.setText(model.getDev_info().getName());
		item.itemView.tv_number.setText(model.getDev_info().getSn());
		item.itemView.tv_dl
				.setText(model.getRealtime().getBattery() + "%");
		// Keeps the text after the first lowercase 't' and then drops its last three characters.
		// For example "08:15:30" becomes "08:15". If there is no 't', index 1 does not exist and
		// the split throws.
		String time = model.getDev_info().getAdddate().split("t")[1];
		item.itemView.tv_time.setText("\t\t"
				+ time.substring(0, (time.length() - 3)));
		if (model.getDev_info().isIsgps()) {
			item.itemView.iv_isg.setVisibility(View.VISIBLE);
		} else {
			item.itemView.iv_isg.setVisibility(View.GONE);
		}
		
		// 初始化数据
		setValueAndColor(item.itemView.tv_channel1, "", 0xff828080);
		setValueAndColor(item.itemView.tv_channel2, "", 0xff828080);
		setValueAndColor(item.itemView.tv_channel3, "", 0xff828080);
		setValueAndColor(item.itemView.tv_channel4, "", 0xff828080);
		setValueAndColor(item.itemView.tv_channel5, "", 0xff828080);
		setValueAndColor(item.itemView.tv_channel6, "", 0xff828080);
		setValueAndColor(item.itemView.tv_wd, "", 0xff828080);
		setValueAndColor(item.itemView.tv_sd, "", 0xff828080);
		// A disabled device shows the overlay with its own message and skips the channels, so the
		// slots stay blank.
		if (!model.getDev_info().isIsenabled()) {
			item.tv_msg.setText("已报停");
			item.ll_un.setVisibility(View.VISIBLE);
		} else {
			// Channels are drawn only when the device is connected and reports at least one
			// channel. Otherwise the not-connected overlay is shown.
			if (model.getDev_info().isIsconnect()
					&& (model.getRealtime().getListchannel().size() != 0)) {
				item.ll_un.setVisibility(View.GONE);
				for (int i = 0; i < model.getRealtime().getListchannel().size(); i++) {
					ListChannelModel channel = model.getRealtime().getListchannel()
							.get(i);
					// Port numbers map to slots out of order: 1 goes to channel4, 2 to channel5, 3
					// to channel6, 4 to channel1, 5 to channel2, 6 to channel3, 7 to tv_wd and 8
					// to tv_sd. Any other port is ignored.
					if (channel.getChannelport() == 1) {
						// A value of 10000 or more is shown as "NULL". Otherwise the float is
						// joined to its unit, so 23.5 with unit "%rh" gives "23.5%rh".
						String xianshi = channel.getValue() >= 10000.0F ? "NULL"
								: channel.getValue()
										+ channel.getTypeunit();
						// An over-limit channel uses 0xfffc0404 instead of the default colour that
						// the reset applied.
						int cor = channel.isIsover() ? 0xfffc0404
								: 0xff828080;
						setValueAndColor(item.itemView.tv_channel4, xianshi, cor);
					} else if (channel.getChannelport() == 2) {
						String xianshi = channel.getValue() >= 10000.0F ? "NULL"
								: channel.getValue()
										+ channel.getTypeunit();
						int cor = channel.isIsover() ? 0xfffc0404
								: 0xff828080;
						setValueAndColor(item.itemView.tv_channel5, xianshi, cor);
					} else {
						String xianshi = channel.getValue() >= 10000.0F ? "NULL"
								: channel.getValue()
										+ channel.getTypeunit();
						int cor = channel.isIsover() ? 0xfffc0404
								: 0xff828080;
						switch (channel.getChannelport()) {
						case 3:
							setValueAndColor(item.itemView.tv_channel6, xianshi, cor);
							break;
						case 4:
							setValueAndColor(item.itemView.tv_channel1, xianshi, cor);
							break;
						case 5:
							setValueAndColor(item.itemView.tv_channel2, xianshi, cor);
							break;
						case 6:
							setValueAndColor(item.itemView.tv_channel3, xianshi, cor);
							break;
						case 7:
							setValueAndColor(item.itemView.tv_wd, xianshi,cor);
							break;
						case 8:
							setValueAndColor(item.itemView.tv_sd, xianshi,cor);
							break;
						default:
							break;
						}

					}

				}
			} else {
				item.tv_msg.setText("未连接");
				item.ll_un.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
	
	/**
	 * Upper-cases the humidity unit before display, so "45.0%rh" becomes "45.0%RH". The empty
	 * strings used by the reset are passed through unchanged.
	 */
	private void setValueAndColor(TextView tv,String value, int color){
		tv.setText(value.replace("%rh", "%RH"));
		tv.setTextColor(color);
	}

	/**
	 * Row container that lays ll_un over a full-width MainItemView. The overlay is right-aligned
	 * and vertically centred, and getView sets its visibility on every pass. The text given to
	 * tv_msg here is replaced before the overlay is ever shown.
	 */
	class HomeItemView extends RelativeLayout {
		MainItemView itemView;
		LinearLayout ll_un;
		TextView tv_msg;

		@SuppressWarnings("deprecation")
		public HomeItemView(Context context) {
			super(context);
			itemView = new MainItemView(context);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			addView(itemView, rlp);
			ll_un = new LinearLayout(context);
			ll_un.setOrientation(LinearLayout.HORIZONTAL);
			ll_un.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			rlp1.addRule(RelativeLayout.CENTER_VERTICAL,
					RelativeLayout.TRUE);
			// Sizes go through Axis scaling, so margins, icon size and text size follow the same
			// scale as the rest of the screen.
			rlp1.rightMargin = Axis.scaleX(30);
			addView(ll_un, rlp1);
			ImageView iv = new ImageView(context);
			iv.setImageResource(R.drawable.icon_unlink);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					Axis.scaleX(60), Axis.scaleX(60));
			ll_un.addView(iv, llp);
			tv_msg = new TextView(getContext());
			tv_msg.setText("设备编号");
			tv_msg.setTextSize(Axis.scaleTextSize(35));
			tv_msg.setTextColor(0xff828080);
			ll_un.addView(tv_msg);
		}

	}

}
