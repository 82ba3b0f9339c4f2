/*
 * Default pull-to-refresh header: a column holding a hint text and a last-update time, with an
 * arrow image and a spinner image beside it, all built in code. changeState takes the hint text
 * from the shared LoadingLayoutPro and flips the arrow up or down with short rotations, or hides
 * it and spins the spinner while refreshing. refLoadingLayoutPro applies the style's colours and
 * text size, and setRefTimer stamps the current time.
 */
package com.lanribex.view.lib_mypulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanribex.R;
import com.lanribex.factory.Axis;
import com.lanribex.utils.LibUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description 默认下拉刷新显示布局
 */
public  class LoadingHeadView extends BaseRefreshHeadView {
	
	/**
	 * Duration in milliseconds of each half-turn of the arrow.
	 */
	private final int ROTATE_ANIM_DURATION = 180;
	TextView mHintView;
	TextView mTimeView;
	ImageView mProgressBar;
	ImageView mimage;
	/**
	 * Cached header height; zero means not yet computed, so getContentSize fills it on first use.
	 */
	int contentSize=0;
	
	private Animation mRotateUpAnim;
	private Animation mRotateDownAnim;
	
	/**
	 * Endless spin shown on the spinner while refreshing.
	 */
	private Animation animation;
	
	public LoadingHeadView(Context context ,LoadingLayoutPro loadingLayoutProxy) {
		super(context,loadingLayoutProxy);
		setGravity(Gravity.BOTTOM);
		initView(context);
	}

	@Override
	protected int getContentSize() {
		if(contentSize==0){
		// Must match the height given to the content view in initView, since the container scrolls
		// by this amount to hide the header.
		contentSize=Axis.scaleX(140);
		}
		return contentSize;
	}

	@Override
	protected void changeState(int libPtrState) {
		switch (libPtrState) {
		
		 case RefreshStateEnum.PULL_TO_REFRESH:
			mHintView.setText(loadingLayoutPro.getPullToRefresh());
			// If the arrow is hidden, as after a refresh, show it again and hide the spinner
			// before animating.
			if(!mimage.isShown()){
				mimage.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
			}
			mimage.clearAnimation();
			// With fill-after the arrow rests at its end angle, so rotating from -180 to 0 turns
			// it back after it was flipped.
			mimage.startAnimation(mRotateDownAnim);
			break;

		case RefreshStateEnum.RELEASE_TO_REFRESH:
			mHintView.setText(loadingLayoutPro.getReleaseToRefresh());
			
			if(!mimage.isShown()){
				mimage.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
			}
			
			
			mimage.clearAnimation();
			// Rotates the arrow from 0 to -180 degrees so it points the other way while a release
			// would refresh.
			mimage.startAnimation(mRotateUpAnim);
			break;
			
		
			

		case RefreshStateEnum.REFRESHING:
			mHintView.setText(loadingLayoutPro.getRefreshing());
			
			mimage.clearAnimation();
			mimage.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			// Posted so the spin starts on a later pass of the UI thread, after the visibility
			// change.
			mProgressBar.post(new Runnable() {
				@Override
				public void run() {
					mProgressBar.startAnimation(animation);
				}
			});
			
			break;
			
		case RefreshStateEnum.RESET:
			
			// Only when the arrow is hidden, as when coming back from a refresh, is the spinner
			// stopped and hidden.
			if (!mimage.isShown()) {
				mimage.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
				mProgressBar.clearAnimation();
			}
			mHintView.setText(loadingLayoutPro.getPullToRefresh());
			break;


		}
	}
	
	
	
	/**
	 * 设置刷新时间
	 */
	@SuppressLint("SimpleDateFormat")
	public void setRefTimer(){
		// Formats the current moment as year-month-day hour:minute:second after a fixed label.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		mTimeView.setText("上次更新时间:"+formatter.format(new Date()));
	}
	
	
	/**
	 * 初始化View
	 */
	private void initView(Context context){
		RelativeLayout mContentView =new RelativeLayout( context);
		// The height must equal getContentSize.
		mContentView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, Axis.scaleX(140)));
		
		// Centres the text column in the content view.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		
		LinearLayout lltview=new LinearLayout(context);
		lltview.setOrientation(LinearLayout.VERTICAL);
		lltview.setId(875619);  
		lltview.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lltvparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lltvparams.topMargin=Axis.scaleX(10);
		
		mHintView=new TextView(context);
		lltview.addView(mHintView, lltvparams);
		
		mTimeView=new TextView(context);
		lltview.addView(mTimeView, lltvparams);
		
				
		mContentView.addView(lltview,rlp);
		
		// The spinner is placed left of the text column, found through the column's id, with a
		// right margin.
		RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(Axis.scale(60),Axis.scale(60));
		rlp1.addRule(RelativeLayout.LEFT_OF, lltview.getId());

		rlp1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		rlp1.rightMargin = LibUtil.dip2px(context, 10f);
		
		mProgressBar=new ImageView(context);
		mProgressBar.setImageResource(R.drawable.ll_loading_outside);
		mProgressBar.setVisibility(View.GONE);
		mContentView.addView(mProgressBar, rlp1);
		
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rlp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// The arrow is centred vertically with a fixed left margin, independent of the text
		// column.
		rlp2.leftMargin = Axis.scaleX(100);
		
		
		mimage=new ImageView(context);
		mimage.setImageResource(R.drawable.img_load);
		mContentView.addView(mimage, rlp2);
		
		
		addView(mContentView);
		
		
		
		
		
		
		// All rotations pivot on the centre of the rotated view.
		final int hAlignment = RotateAnimation.RELATIVE_TO_SELF;
		final float hAlignValue = 0.5f;

		final int vAlignment = RotateAnimation.RELATIVE_TO_SELF;
		final float vAlignValue = 0.5f;
		mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, hAlignment,hAlignValue, vAlignment, vAlignValue);
		mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
		// Fill-after keeps the arrow at its final angle between state changes.
		mRotateUpAnim.setFillAfter(true);
		mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, hAlignment,hAlignValue, vAlignment, vAlignValue);
		mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateDownAnim.setFillAfter(true);
		
		
		animation = new RotateAnimation(0f, 360f, hAlignment,hAlignValue, vAlignment, vAlignValue);
		animation.setInterpolator(new LinearInterpolator());// 不停顿
		animation.setRepeatCount(Animation.INFINITE); // 设置重复次数
		animation.setFillAfter(false);
		// One full turn per second, repeated until the animation is cleared.
		animation.setDuration(1000);
		
		// Applies the initial style; the text views exist by now, so both null checks in
		// refLoadingLayoutPro pass.
		refLoadingLayoutPro();

	}





	@Override
	protected void refLoadingLayoutPro() {
		// Also called through setLoadingLayoutPro; the null checks let it run even when the text
		// views do not exist yet.
		this.setBackgroundColor(loadingLayoutPro.getBackColor());
		if(mHintView!=null){
			mHintView.setTextColor(loadingLayoutPro.getTextColor());
			mHintView.setTextSize(Axis.scaleTextSize(loadingLayoutPro.getTextSize()));
			mHintView.setText(loadingLayoutPro.getPullToRefresh());
		}
		if(mTimeView!=null){
		mTimeView.setTextColor(loadingLayoutPro.getTextColor());
		mTimeView.setTextSize(Axis.scaleTextSize(loadingLayoutPro.getTextSize()));
		}
	}



}
