/*
 * Shows a modal loading dialog with a spinning icon above a line of text. It cannot be cancelled
 * by the back key or an outside touch, so only dismiss closes it. show starts the rotation and
 * dismiss stops it before closing, while setMessage changes the text at any time.
 */
package com.lanribex.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanribex.R;
import com.lanribex.factory.Axis;

/** 
 *  自定义对话框 
 */  
public class LoadingAlert extends Dialog {  
	ImageView iv_loading;
	/**
	 * Shown under the spinning icon.
	 */
	private String message ="正在努力为您加载,请稍等";  
	private TextView tv_message;
	private DisplayMetrics dm;
	RotateAnimation animation;
  
    /** 
     * 加载框 
     * @param context 
     */  
    public LoadingAlert(Context context) {  
      // Not cancelable, so the dialog stays up until code calls dismiss.
      super(context, R.style.LoadingDialog);
      setCancelable(false);
      setCanceledOnTouchOutside(false);
      init(context);
    }  
    
    private void init(Context context) {
    	dm = context.getResources().getDisplayMetrics();
    	LinearLayout ll_main=new LinearLayout(context);
    	ll_main.setOrientation(LinearLayout.VERTICAL);
    	ll_main.setGravity(Gravity.CENTER);
		iv_loading=new ImageView(context);
		iv_loading.setImageResource(R.drawable.ll_loading_outside);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(Axis.scaleX(114),Axis.scaleX(114));
		ll_main.addView(iv_loading,lp);
		tv_message=new TextView(context);
		tv_message.setText(message);
		tv_message.setTextColor(0xff828080);
		ll_main.addView(tv_message);
		
        // One full turn per second around the icon's center, at constant speed.
        animation =new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
	    // The spin stops only when dismiss calls clearAnimation.
	    animation.setRepeatCount(Animation.INFINITE);  
	    animation.setFillAfter(false); 
	    animation.setDuration(1000);
		setContentView(ll_main);
	}  
    
    @Override
    public void show() {
    	super.show();
    	// Posting defers the start to the icon's message queue, so the animation begins after the
    	// dialog window has been shown.
    	iv_loading.post(new Runnable() {  
 			@Override  
 			public void run() {
 				iv_loading.startAnimation(animation);
 			}  
 		}); 
    }
    @Override
    public void dismiss() {
    	iv_loading.clearAnimation();
    	super.dismiss();
    }

	/**
	 * Updates both the stored text and the visible label, so a new message also appears while the
	 * dialog is open.
	 */
	public void setMessage(String message) {
		this.message=message;
		if(tv_message!=null)
			tv_message.setText(message);
	}
}
