/*
 * Builds a title bar as a RelativeLayout whose children depend on the viewType set at
 * construction. It can add a back button on the left, then either a centered title (0), a
 * list/curve tab pair with print and time icons (1), or a centered title with a reconnect-printer
 * label on the right (2). The constructor stores viewType before calling initView, which reads it
 * in its switch. Interactive children carry string tags rather than fields, so code holding this
 * view reaches them through findViewWithTag.
 */
package com.lanribex.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanribex.R;
import com.lanribex.factory.Axis;

public class HeadView extends RelativeLayout {
	
	/**
	 * Chooses which layout branch initView builds; any value other than 0, 1 or 2 leaves only the
	 * background and the optional back button.
	 */
	int viewType=0;//0默认文字   1带Tab切换    2带重连打印机

	public HeadView(Context context,String title,int viewType,boolean isshowBack) {
		super(context);
		this.viewType=viewType;
		initView(title, isshowBack);
	}
	
	/**
	 * Called only from the constructor; each addView appends, so a second call would stack a
	 * duplicate set of children.
	 */
	private void initView(String title,boolean isshowBack){
		this.setBackgroundResource(R.drawable.topbg);
		if(isshowBack){
			// The back button is an icon and a label grouped in a horizontal LinearLayout tagged
			// "back", pinned to the left edge and centered vertically.
			LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			LinearLayout ll_back = new LinearLayout(getContext());
			ll_back.setGravity(Gravity.CENTER_VERTICAL);
			ll_back.setTag("back");
			ll_back.setOrientation(LinearLayout.HORIZONTAL);
			this.addView(ll_back, rlp);
			ImageView iv_back = new ImageView(getContext());
			iv_back.setImageResource(R.drawable.de_title_back);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					Axis.scaleX(80), Axis.scaleX(80));
			ll_back.addView(iv_back, llp);
			TextView tv_title = new TextView(getContext()); 
			tv_title.setText("返回");
			tv_title.setTextSize(Axis.scaleTextSize(50));
			tv_title.setTextColor(Color.WHITE);
			ll_back.addView(tv_title);
		}
		switch (viewType) {
		case 0:
			LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			TextView tv_title = new TextView(getContext()); 
			tv_title.setTag("title");
			tv_title.setText(title);
			tv_title.setTextSize(Axis.scaleTextSize(47));
			tv_title.setTextColor(Color.WHITE);
			this.addView(tv_title,rlp);
			break;
		case 1:
			//列表/曲线切换
			LinearLayout ll_tab=new LinearLayout(getContext());
			ll_tab.setGravity(Gravity.CENTER);
			ll_tab.setOrientation(LinearLayout.HORIZONTAL);
			// The 350-wide container holds two 174-wide tabs plus a 1-unit left margin, 349 in
			// all, centered by the gravity.
			LayoutParams ll_params= new LayoutParams(Axis.scaleX(350), Axis.scaleX(90));
			ll_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			ll_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			this.addView(ll_tab,ll_params);
			TextView tv_left=new TextView(getContext());
			tv_left.setTag("left");
			tv_left.setText("列表");
			tv_left.setGravity(Gravity.CENTER);
			tv_left.setTextSize(Axis.scaleTextSize(50));
			// The left tab starts selected with blue text on white, while the right tab shows
			// white text on the border drawable.
			tv_left.setTextColor(0xFF08AEF5);
			tv_left.setBackgroundColor(0xFFFFFFFF);
			LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(Axis.scaleX(174), Axis.scaleX(90));
			llp.leftMargin=Axis.scaleX(1);
			ll_tab.addView(tv_left,llp);
			TextView tv_right=new TextView(getContext());
			tv_right.setTag("right");
			tv_right.setText("曲线");
			tv_right.setGravity(Gravity.CENTER);
			tv_right.setTextSize(Axis.scaleTextSize(50));
			tv_right.setTextColor(0xFFFFFFFF);
			tv_right.setBackgroundResource(R.drawable.borderdetail);
			LinearLayout.LayoutParams llp1=new LinearLayout.LayoutParams(Axis.scaleX(174), Axis.scaleX(90));
			ll_tab.addView(tv_right,llp1);
			//打印
			ImageView iv_print=new ImageView(getContext());
			iv_print.setTag("print");
			iv_print.setImageResource(R.drawable.icon_print);
			LayoutParams rlp1 = new LayoutParams(Axis.scaleX(70),
					Axis.scaleX(70));
			// Both icons are right-aligned and 70 wide. The print icon's left edge sits 29+70=99
			// from the right edge and the time icon's right edge sits 124 from it, leaving a
			// 25-unit gap between them.
			rlp1.rightMargin=Axis.scaleX(29);
			rlp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			rlp1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			this.addView(iv_print,rlp1);
			//快捷时间
			ImageView iv_time=new ImageView(getContext());
			iv_time.setTag("selectTime");
			iv_time.setImageResource(R.drawable.icon_time);
			LayoutParams rlp2 = new LayoutParams(Axis.scaleX(70),
					Axis.scaleX(70));
			rlp2.rightMargin=Axis.scaleX(124);
			rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			rlp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			this.addView(iv_time,rlp2);
			break;
		case 2:
			// Same centered title as case 0, reusing the "title" tag, plus the reconnect label
			// placed 20 units from the right edge.
			LayoutParams llp2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			llp2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			TextView tv_title2 = new TextView(getContext()); 
			tv_title2.setTag("title");
			tv_title2.setText(title);
			tv_title2.setTextSize(Axis.scaleTextSize(47));
			tv_title2.setTextColor(Color.WHITE);
			this.addView(tv_title2,llp2);
			TextView tv_link = new TextView(getContext());
			tv_link.setTag("linkPrint");
			tv_link.setText("重新连接打印机");
			tv_link.setTextSize(Axis.scaleTextSize(50));
			tv_link.setTextColor(Color.WHITE);
			LayoutParams lkp2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lkp2.rightMargin=Axis.scaleX(20);
			lkp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			lkp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			this.addView(tv_link,lkp2);
			break;

		default:
			break;
		}
		
	}

}
