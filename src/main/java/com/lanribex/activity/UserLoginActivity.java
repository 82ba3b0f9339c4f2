/*
 * Builds the login screen in code: a logo, a user-name row, a password row and a login button, all
 * placed in a RelativeLayout by fixed top margins. Two text watchers swap the button background
 * between the gray and the check style as the fields fill. A tap sends ApiManage.login, stores the
 * returned UserModel in MYunUserDataCache, opens MainActivity and finishes. loginSuccess follows
 * the same success path but loads the user through getUserInfo by uid.
 */
package com.lanribex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lanribex.Base;
import com.lanribex.R;
import com.lanribex.api.ApiManage;
import com.lanribex.api.ApiRequestCallback;
import com.lanribex.cache.MYunUserDataCache;
import com.lanribex.factory.Axis;
import com.lanribex.model.UserModel;
import com.lanribex.utils.StringUtils;
import com.lanribex.utils.UIHelper;
import com.lanribex.view.BaseRelativeLayout;

public class UserLoginActivity extends Base {
	private BaseRelativeLayout view;
	private EditText et_name;
	private EditText et_password;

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

	private void initView() {
		view = new BaseRelativeLayout(context);
		view.setBackgroundColor(0xffecedf2);
		ImageView iv_img = new ImageView(context);
		iv_img.setImageResource(R.drawable.loginlogo);
		RelativeLayout.LayoutParams rlp = new LayoutParams(Axis.scaleX(300),
				Axis.scaleX(300));
		// Everything is stacked by top margin alone: the name row sits at 600 with height 150 and
		// ends at 750, the password row starts at 760, and the button at 940. Changing one height
		// means moving the ones below it.
		rlp.topMargin = Axis.scaleX(200);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		view.addView(iv_img, rlp);

		LinearLayout ll_name = new LinearLayout(context);
		ll_name.setOrientation(LinearLayout.HORIZONTAL);
		ll_name.setGravity(Gravity.CENTER_VERTICAL);
		ll_name.setBackgroundColor(0xFFFFFFFF);
		RelativeLayout.LayoutParams rlp1 = new LayoutParams(
				LayoutParams.MATCH_PARENT, Axis.scaleX(150));
		rlp1.topMargin = Axis.scaleX(600);
		view.addView(ll_name, rlp1);

		ImageView iv_name = new ImageView(context);
		iv_name.setImageResource(R.drawable.loginicon1);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(Axis.scaleX(50),
				Axis.scaleX(60));
		llp.leftMargin = Axis.scaleX(100);
		ll_name.addView(iv_name, llp);

		et_name = new EditText(context);
		et_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		et_name.setBackgroundColor(Color.TRANSPARENT);
		et_name.setHint("请输入用户名");
		et_name.setHintTextColor(0xFFCFCFCF);
		et_name.setSingleLine(true);
		LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f);
		llp1.leftMargin = 2;
		ll_name.addView(et_name, llp1);

		LinearLayout ll_name1 = new LinearLayout(context);
		ll_name1.setOrientation(LinearLayout.HORIZONTAL);
		ll_name1.setGravity(Gravity.CENTER_VERTICAL);
		ll_name1.setBackgroundColor(0xFFFFFFFF);
		RelativeLayout.LayoutParams rlp2 = new LayoutParams(
				LayoutParams.MATCH_PARENT, Axis.scaleX(150));
		rlp2.topMargin = Axis.scaleX(760);
		view.addView(ll_name1, rlp2);

		ImageView iv_name1 = new ImageView(context);
		iv_name1.setImageResource(R.drawable.loginicon2);
		LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(Axis.scaleX(50),
				Axis.scaleX(60));
		llp2.leftMargin = Axis.scaleX(100);
		ll_name1.addView(iv_name1, llp2);

		et_password = new EditText(context);
		// The password variation hides the typed characters.
		et_password.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_password.setHint("请输入密码");
		et_password.setHintTextColor(0xFFCFCFCF);
		et_password
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		et_password.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f);
		llp3.leftMargin = 2;
		ll_name1.addView(et_password, llp3);

		TextView tv_login = new TextView(context);
		tv_login.setBackgroundResource(R.drawable.logingraybuttonstyle);
		tv_login.setText("登录");
		tv_login.setGravity(Gravity.CENTER);
		tv_login.setTextSize(Axis.scaleTextSize(47));
		tv_login.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams rlp3 = new LayoutParams(
				LayoutParams.MATCH_PARENT, Axis.scaleX(132));
		rlp3.setMargins(Axis.scaleX(36), Axis.scaleX(940), Axis.scaleX(36), 0);
		view.addView(tv_login, rlp3);
		tv_login.setOnClickListener(onloginclick);
		// Attached only after the button exists, since both watchers change its background.
		ListenEditTextChange(tv_login);
	}

	//监听用户名和密码
	private void ListenEditTextChange(final TextView tv_login) {
		et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0
						&& et_password.getText().toString().trim().length() > 0) {
					// The background is only visual; onloginclick repeats its own emptiness check,
					// so a tap on the gray button still runs it.
					tv_login.setBackgroundResource(R.drawable.logincheckbuttonstyle);
				} else {
					tv_login.setBackgroundResource(R.drawable.logingraybuttonstyle);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		et_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0
						&& et_name.getText().toString().trim().length() > 0) {
					tv_login.setBackgroundResource(R.drawable.logincheckbuttonstyle);
				} else {
					tv_login.setBackgroundResource(R.drawable.logingraybuttonstyle);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	//登录
	View.OnClickListener onloginclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String name = et_name.getEditableText().toString();
			String password = et_password.getEditableText().toString();
			// If either field is empty the tap does nothing and shows no message. Unlike the
			// watchers, nothing here is trimmed.
			if(!StringUtils.isEmpty(name) && !StringUtils.isEmpty(password)){
				ApiManage.login(name, password, new ApiRequestCallback<UserModel>() {

					@Override
					public void onSuccess(UserModel result) {
						// The user is cached before MainActivity opens, so it is in place when the
						// next screen starts.
						MYunUserDataCache.getInstance().setUser(result);
						UIHelper.toActivityCommon(context, MainActivity.class);
						finish();
					}

					@Override
					public void onFailure(String result) {
						UIHelper.ToastMessage(context, result);
					}
				});
			}
		}
	};
	
	/**
	 * Loads the user by uid with getUserInfo and then takes the same steps as a successful login:
	 * cache, open MainActivity, finish. A failure only shows the server message.
	 */
	private void loginSuccess(String uid){
		ApiManage.getUserInfo(uid, new ApiRequestCallback<UserModel>() {

			@Override
			public void onSuccess(UserModel result) {
				MYunUserDataCache.getInstance().setUser(result);
				UIHelper.toActivityCommon(context, MainActivity.class);
				finish();
			}

			@Override
			public void onFailure(String result) {
				UIHelper.ToastMessage(context, result);
			}
		});
	}
}
