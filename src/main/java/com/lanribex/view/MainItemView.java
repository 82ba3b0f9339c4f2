/*
 * Builds one row of a device list. A fixed block holds the name, device number, battery level,
 * time and an icon, followed by three right-aligned columns: temperature and humidity, channels 1
 * to 3, and channels 4 to 6. The row only lays out the views; the code using it fills in the
 * public fields, and the temperature, humidity and channel labels start with no text. Two fonts
 * are loaded from the app's assets once and shared by every row through static fields.
 */
package com.lanribex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanribex.Base;
import com.lanribex.R;
import com.lanribex.factory.Axis;

public class MainItemView extends LinearLayout {
	
	/**
	 * initView creates every one of these, so they are all non-null once the constructor returns
	 * and can be filled in from outside.
	 */
	public TextView tv_name,tv_number,tv_dl,tv_time,tv_wd,tv_sd,
	tv_channel1,tv_channel2,tv_channel3,tv_channel4,tv_channel5,tv_channel6;
	public ImageView iv_isg;
	
	/**
	 * Static cache, so every row shares one Typeface instead of reading the font file again;
	 * created on first use by TypeWRYH.
	 */
	private static Typeface _typeface = null;
	
	private static Typeface _typefaceArial = null;
	
	/**
	 * Loads the font through the application instance from Base on the first call, then returns
	 * the same object on every later call.
	 */
	public static Typeface TypeWRYH() {
		if (_typeface == null) {
			_typeface = Typeface.createFromAsset(
					Base.getInstance().getAssets(), "fonnts/scyahei.ttf");
		}
		return _typeface;
	}
	
	/**
	 * Same lazy pattern as TypeWRYH for the Arial font, used by the number, battery and time
	 * labels.
	 */
	public static Typeface TypeArial() {
		if (_typefaceArial == null) {
			_typefaceArial = Typeface.createFromAsset(
					Base.getInstance().getAssets(), "fonnts/Arial.ttf");
		}
		return _typefaceArial;
	}

	public MainItemView(Context context) {
		super(context);
		initView();
	}
	
	private void initView(){
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setBackgroundResource(R.drawable.btn_bg_white);
		// First block, 350 by 220 scaled units; its children are placed by top and left margins
		// rather than by relative rules.
		RelativeLayout rl_first=new RelativeLayout(getContext());
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				Axis.scaleX(350), Axis.scaleX(220));
		this.addView(rl_first,llp);
		//商品名称
		tv_name=new TextView(getContext());
		tv_name.setText("商品名称");
		tv_name.setTypeface(MainItemView.TypeWRYH());
		tv_name.setTextSize(Axis.scaleTextSize(40));
		tv_name.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Vertical positions in this block: name at 10, number at 100, battery and time both at
		// 150. Time is shifted to left 100 so the two share one line.
		rlp.topMargin=Axis.scaleX(10);
		rlp.leftMargin=Axis.scaleX(10);
		rl_first.addView(tv_name,rlp);
		//设备编号
		tv_number=new TextView(getContext());
		tv_number.setText("设备编号");
		tv_number.setTypeface(MainItemView.TypeArial());
		tv_number.setTextSize(Axis.scaleTextSize(35));
		tv_number.setTextColor(0xFF828080);
		RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rlp1.topMargin=Axis.scaleX(100);
		rlp1.leftMargin=Axis.scaleX(10);
		rl_first.addView(tv_number,rlp1);
		//电量
		tv_dl=new TextView(getContext());
		tv_dl.setText("30%");
		tv_dl.setTypeface(MainItemView.TypeArial());
		tv_dl.setTextSize(Axis.scaleTextSize(35));
		tv_dl.setTextColor(0xFF828080);
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rlp2.topMargin=Axis.scaleX(150);
		rlp2.leftMargin=Axis.scaleX(10);
		rl_first.addView(tv_dl,rlp2);
		//时间
		tv_time=new TextView(getContext());
		tv_time.setText("设备编号");
		tv_time.setTypeface(MainItemView.TypeArial());
		tv_time.setTextSize(Axis.scaleTextSize(35));
		tv_time.setTextColor(0xFF828080);
		RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rlp3.topMargin=Axis.scaleX(150);
		rlp3.leftMargin=Axis.scaleX(100);
		rl_first.addView(tv_time,rlp3);
		//isg
		iv_isg=new ImageView(getContext());
		iv_isg.setImageResource(R.drawable.icon_isg);
		iv_isg.setScaleType(ScaleType.FIT_START);
		// Icon pinned to the block's bottom-right corner, 30 units above the bottom; FIT_START
		// draws the image from the top-left of its 96-square box.
		RelativeLayout.LayoutParams rlp4 = new RelativeLayout.LayoutParams(Axis.scaleX(96),
				Axis.scaleX(96));
		rlp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		rlp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rlp4.bottomMargin=Axis.scaleX(30);
		rl_first.addView(iv_isg,rlp4);
		LinearLayout ll_second=new LinearLayout(getContext());
		ll_second.setOrientation(LinearLayout.VERTICAL);
		ll_second.setGravity(Gravity.RIGHT);
		// Three equal 240-wide columns follow the first block, giving a row width of 350 + 3 × 240
		// = 1070 scaled units. Right gravity aligns each column's text to its right edge.
		LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
				Axis.scaleX(240), LayoutParams.MATCH_PARENT);
		// The first column moves its whole container down 20 and its labels down 10, so
		// temperature starts at 30. The other two columns put 20 on their first label instead, so
		// channels 1 and 4 start at 20.
		llp1.topMargin=Axis.scaleX(20);
		this.addView(ll_second,llp1);
		//温度
		tv_wd=new TextView(getContext());
		tv_wd.setTextSize(Axis.scaleTextSize(35));
		tv_wd.setTextColor(0xFF828080);
		LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp2.topMargin=Axis.scaleX(10);
		ll_second.addView(tv_wd,llp2);
		//湿度
		tv_sd=new TextView(getContext());
		tv_sd.setTextSize(Axis.scaleTextSize(35));
		tv_sd.setTextColor(0xFF828080);
		LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp3.topMargin=Axis.scaleX(10);
		ll_second.addView(tv_sd,llp3);
		LinearLayout ll_second1=new LinearLayout(getContext());
		ll_second1.setOrientation(LinearLayout.VERTICAL);
		ll_second1.setGravity(Gravity.RIGHT);
		LinearLayout.LayoutParams llp4 = new LinearLayout.LayoutParams(
				Axis.scaleX(240), LayoutParams.MATCH_PARENT);
		this.addView(ll_second1,llp4);
		//通道1
		tv_channel1=new TextView(getContext());
		tv_channel1.setTextSize(Axis.scaleTextSize(35));
		tv_channel1.setTextColor(0xFF828080);
		LinearLayout.LayoutParams llp5 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp5.topMargin=Axis.scaleX(20);
		ll_second1.addView(tv_channel1,llp5);
		//通道2
		tv_channel2=new TextView(getContext());
		tv_channel2.setTextSize(Axis.scaleTextSize(35));
		tv_channel2.setTextColor(0xFF828080);
		LinearLayout.LayoutParams llp6 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp6.topMargin=Axis.scaleX(10);
		ll_second1.addView(tv_channel2,llp6);
		//通道3
		tv_channel3=new TextView(getContext());
		tv_channel3.setTextSize(Axis.scaleTextSize(35));
		tv_channel3.setTextColor(0xFF828080);
		LinearLayout.LayoutParams llp7 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp7.topMargin=Axis.scaleX(10);
		ll_second1.addView(tv_channel3,llp7);
		LinearLayout ll_second2=new LinearLayout(getContext());
		ll_second2.setOrientation(LinearLayout.VERTICAL);
		ll_second2.setGravity(Gravity.RIGHT);
		LinearLayout.LayoutParams llp8 = new LinearLayout.LayoutParams(
				Axis.scaleX(240), LayoutParams.MATCH_PARENT);
		this.addView(ll_second2,llp8);
		//通道4
		tv_channel4=new TextView(getContext());
		tv_channel4.setTextSize(Axis.scaleTextSize(35));
		tv_channel4.setTextColor(0xFF828080);
		LinearLayout.LayoutParams llp9 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp9.topMargin=Axis.scaleX(20);
		ll_second2.addView(tv_channel4,llp9);
		//通道5
		tv_channel5=new TextView(getContext());
		tv_channel5.setTextSize(Axis.scaleTextSize(35));
		tv_channel5.setTextColor(0xFF828080);
		LinearLayout.LayoutParams llp10 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp10.topMargin=Axis.scaleX(10);
		ll_second2.addView(tv_channel5,llp10);
		//通道6
		tv_channel6=new TextView(getContext());
		tv_channel6.setTextSize(Axis.scaleTextSize(35));
		tv_channel6.setTextColor(0xFF828080);
		LinearLayout.LayoutParams llp11 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp11.topMargin=Axis.scaleX(10);
		ll_second2.addView(tv_channel6,llp11);
	}

}
