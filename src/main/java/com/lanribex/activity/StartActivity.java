/*
 * Splash screen that shows a centred logo over a background image and, 2500 ms later, opens
 * MainActivity if the cached user reports being logged in, or UserLoginActivity otherwise. It then
 * applies a fade transition and finishes, so going back does not return here.
 */
package com.lanribex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.lanribex.Base;
import com.lanribex.R;
import com.lanribex.cache.MYunUserDataCache;
import com.lanribex.factory.Axis;
import com.lanribex.utils.UIHelper;
import com.lanribex.view.BaseRelativeLayout;

public class StartActivity extends Base {

	private BaseRelativeLayout view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setContentView(view);
	}

	@Override
	protected void onChange(String eventType, Object data) {
		
	}

	@Override
	protected String[] getObserverEventType() {
		return null;
	}
	
	private void initView(){
		view = new BaseRelativeLayout(context);
		view.setBackgroundResource(R.drawable.guide1);
		ImageView iv_img = new ImageView(context);
		iv_img.setImageResource(R.drawable.loginlogo);
		RelativeLayout.LayoutParams rlp = new LayoutParams(Axis.scaleX(300), Axis.scaleX(300));
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		view.addView(iv_img, rlp);
		
		// The login state is read when the delay ends, not in onCreate, so a login cached during
		// the 2.5 seconds is still seen.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (MYunUserDataCache.getInstance().isLogin()) {
					UIHelper.toActivityCommon(Base.getInstance(), MainActivity.class);

				} else {
					UIHelper.toActivityCommon(Base.getInstance(), UserLoginActivity.class);

				}
				// Called right after the new activity is started, so the fade applies to that
				// switch.
				overridePendingTransition(R.anim.fadeq, R.anim.hold);
                finish();
			}
		}, 2500);
	}
}
