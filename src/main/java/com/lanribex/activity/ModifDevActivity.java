/*
 * Lets the user rename one instrument and edit the upper and lower limits of each of its channels.
 * onCreate parses the "obj" extra from JSON into an InstrumentTrueModel, and initView builds the
 * whole layout in code from that model, with one row per channel. When the header's done link is
 * tapped, onClick reads every field back by its tag and checks it, then writes the values into the
 * same model. It then calls ApiManage.updateName and, only after that succeeds,
 * ApiManage.updateChannel. When both succeed it sends two observer notifications and closes.
 */
package com.lanribex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lanribex.Base;
import com.lanribex.R;
import com.lanribex.api.ApiManage;
import com.lanribex.api.ApiRequestCallback;
import com.lanribex.factory.Axis;
import com.lanribex.model.InstrumentTrueModel;
import com.lanribex.model.ListChannelModel;
import com.lanribex.observer.JEventType;
import com.lanribex.observer.SendNotify;
import com.lanribex.utils.JsonHelp;
import com.lanribex.utils.StringUtils;
import com.lanribex.utils.UIHelper;
import com.lanribex.view.HeadView;

/**
 * Implements View.OnClickListener only for the header's done link; the back link gets its own
 * anonymous listener.
 */
public class ModifDevActivity extends Base implements View.OnClickListener {

	/**
	 * Root of the layout built by initView; onClick also searches it with findViewWithTag to find
	 * the channel fields.
	 */
	private LinearLayout view;
	/**
	 * Parsed once in onCreate and then changed in place by onClick, so whoever receives the
	 * UPDATE_LU notification gets the edited values.
	 */
	private InstrumentTrueModel data;
	private EditText et_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		// Without an "obj" extra the activity finishes before building any view, because initView
		// reads data on its very first rows.
		if(bundle != null && bundle.containsKey("obj")){
			data = JsonHelp.json2Bean(bundle.getString("obj"), InstrumentTrueModel.class);
			initView();
			setContentView(view);
		}else{
			finish();
		}
		
	}

	@Override
	protected void onChange(String eventType, Object data) {
		
	}

	@Override
	protected String[] getObserverEventType() {
		return null;
	}
	
	/**
	 * Must run after data is set, since it reads the device name, the channel count and the
	 * channel list from it.
	 */
	private void initView(){
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setGravity(Gravity.CENTER_HORIZONTAL);
		view.setBackgroundColor(0xffecedf2);
		
		HeadView headView = new HeadView(context, "打印", 2, true);
		// The header's "linkPrint" text view is relabelled and used as the submit button, so
		// saving starts from HeadView's own link.
		TextView tv_modif = (TextView) headView.findViewWithTag("linkPrint");
		tv_modif.setText("完成");
		tv_modif.setOnClickListener(this);
		LinearLayout.LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, Axis.scaleX(125));
		view.addView(headView, llp);
		
		headView.findViewWithTag("back").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		View v_line = new View(context);
		v_line.setBackgroundColor(0xffd3d3d3);
		LinearLayout.LayoutParams llp1 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		llp1.topMargin = Axis.scaleX(30);
		view.addView(v_line, llp1);
		
		LinearLayout ll_1 = new LinearLayout(context);
		ll_1.setOrientation(LinearLayout.HORIZONTAL);
		ll_1.setGravity(Gravity.CENTER_VERTICAL);
		ll_1.setBackgroundColor(0xFFFFFFFF);
		LinearLayout.LayoutParams llp2 = new LayoutParams(LayoutParams.MATCH_PARENT, Axis.scaleX(120));
		view.addView(ll_1, llp2);
		TextView tv_title = new TextView(context);
		tv_title.setText("仪器名称");
		tv_title.setGravity(Gravity.CENTER);
		tv_title.setTextColor(Color.BLACK);
		tv_title.setTextSize(Axis.scaleTextSize(45));
		LinearLayout.LayoutParams llp3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp3.leftMargin = Axis.scaleX(30);
		ll_1.addView(tv_title, llp3);
		et_name = new EditText(context);
		// The name is capped at 15 characters.
		et_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		et_name.setBackgroundResource(R.drawable.btn_authentication);
		et_name.setHint("请输入仪器名称");
		et_name.setSingleLine(true);
		et_name.setHintTextColor(0xFFCFCFCF);
		et_name.setTextColor(0xFFCFCFCF);
		et_name.setText(data.getDev_info().getName());
		// Weight 1f lets the name field take whatever width the label and the 60-unit right margin
		// leave.
		LinearLayout.LayoutParams llp42 = new LayoutParams(LayoutParams.MATCH_PARENT, Axis.scaleX(80),1f);
		llp42.leftMargin = Axis.scaleX(10);
		llp42.rightMargin = Axis.scaleX(60);
		ll_1.addView(et_name, llp42);
		
		View v_line1 = new View(context);
		v_line1.setBackgroundColor(0xffd3d3d3);
		LinearLayout.LayoutParams llp45 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		view.addView(v_line1, llp45);
		
		View v_line2 = new View(context);
		v_line2.setBackgroundColor(0xffd3d3d3);
		LinearLayout.LayoutParams llp51 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		llp51.topMargin = Axis.scaleX(30);
		view.addView(v_line2, llp51);
		
		// The row count comes from getChannelcount, but each row reads getListchannel().get(i), so
		// the list must hold at least that many entries or get throws IndexOutOfBoundsException.
		for(int i = 0;i < data.getRealtime().getChannelcount();i++){
			final ListChannelModel channel = data.getRealtime().getListchannel().get(i);
			LinearLayout ll_11 = new LinearLayout(context);
			ll_11.setOrientation(LinearLayout.HORIZONTAL);
			ll_11.setGravity(Gravity.CENTER_VERTICAL);
			ll_11.setBackgroundColor(0xFFFFFFFF);
			LinearLayout.LayoutParams llp21 = new LayoutParams(LayoutParams.MATCH_PARENT, Axis.scaleX(120));
			view.addView(ll_11, llp21);
			
			TextView tv_title1 = new TextView(context);
			tv_title1.setText("通道"+(i+1));
			tv_title1.setGravity(Gravity.CENTER);
			tv_title1.setTextColor(Color.BLACK);
			tv_title1.setTextSize(Axis.scaleTextSize(45));
			LinearLayout.LayoutParams llp31 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			llp31.leftMargin = Axis.scaleX(30);
			ll_11.addView(tv_title1, llp31);
			
			TextView tv_title2 = new TextView(context);
			tv_title2.setText("上限");
			tv_title2.setGravity(Gravity.CENTER);
			tv_title2.setTextColor(0xFFCFCFCF);
			tv_title2.setTextSize(Axis.scaleTextSize(45));
			LinearLayout.LayoutParams llp32 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			llp32.leftMargin = Axis.scaleX(30);
			ll_11.addView(tv_title2, llp32);
			
			EditText et_sx = new EditText(context);
			// The tag is how onClick finds this field again, so the prefix must match there:
			// channel index 2 gets "txss2" for its upper limit.
			et_sx.setTag("txss"+i);
			et_sx.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
			//只能输入数字和小数点
			et_sx.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			et_sx.setBackgroundResource(R.drawable.btn_authentication);
			et_sx.setHint("请输入上限");
			et_sx.setSingleLine(true);
			et_sx.setHintTextColor(0xFFCFCFCF);
			et_sx.setTextColor(0xFFCFCFCF);
			// Appending "" turns the number into text; channel 0 with upper 50 shows "50.0".
			et_sx.setText(channel.getUpper()+"");
			LinearLayout.LayoutParams llp41 = new LayoutParams(Axis.scaleX(200), Axis.scaleX(80));
			ll_11.addView(et_sx, llp41);
			
			TextView tv_title3 = new TextView(context);
			tv_title3.setText("下限");
			tv_title3.setGravity(Gravity.CENTER);
			tv_title3.setTextColor(0xFFCFCFCF);
			tv_title3.setTextSize(Axis.scaleTextSize(45));
			LinearLayout.LayoutParams llp33 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			llp33.leftMargin = Axis.scaleX(30);
			ll_11.addView(tv_title3, llp33);
			
			EditText et_sx1 = new EditText(context);
			// Lower-limit fields use the prefix "txxs", which differs from the upper prefix "txss"
			// only in its middle letters; onClick must use the same spelling.
			et_sx1.setTag("txxs"+i);
			//只能输入数字和小数点
			et_sx1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			et_sx1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
			et_sx1.setBackgroundResource(R.drawable.btn_authentication);
			et_sx1.setHint("请输入下限");
			et_sx1.setSingleLine(true);
			et_sx1.setHintTextColor(0xFFCFCFCF);
			et_sx1.setTextColor(0xFFCFCFCF);
			// Like the upper limit, the lower float is shown as text, so a lower of 0 appears as
			// "0.0".
			et_sx1.setText(channel.getLower()+"");
			LinearLayout.LayoutParams llp43 = new LayoutParams(Axis.scaleX(200), Axis.scaleX(80));
			ll_11.addView(et_sx1, llp43);
			
			View v_line3 = new View(context);
			v_line3.setBackgroundColor(0xffd3d3d3);
			LinearLayout.LayoutParams llp54 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
			view.addView(v_line3, llp54);
		}
	}

	/**
	 * Runs only for the done link. It checks the name first, then each channel in index order, and
	 * sends both requests only once every field has passed.
	 */
	@Override
	public void onClick(View v) {
		//修改设备名称
		String name = et_name.getEditableText().toString();
		// An empty name shows a toast and sends nothing; the channel fields are not read at all.
		if(!StringUtils.isEmpty(name)){
			String channelupper = "";
			String channellower = "";
			for(int i = 0;i < data.getRealtime().getChannelcount();i++){
				EditText et_sx = (EditText) view.findViewWithTag("txss"+i);
				EditText et_sx1 = (EditText) view.findViewWithTag("txxs"+i);
				String upper = et_sx.getEditableText().toString();
				String lower = et_sx1.getEditableText().toString();
				// The first blank field stops the save with a toast. Channels with a lower index
				// have already been written into data by then, and those writes stay.
				if(StringUtils.isEmpty(upper)){
					UIHelper.ToastMessage(context, "请输入上限");
					return;
				}else if(StringUtils.isEmpty(lower)){
					UIHelper.ToastMessage(context, "请输入下限");
					return;
				}else{
					ListChannelModel channel = data.getRealtime().getListchannel().get(i);
					// The model takes the parsed float, but the comma lists take the typed text:
					// typing "50" stores 50.0 in the model and sends "50".
					channel.setUpper(Float.parseFloat(upper));
					channel.setLower(Float.parseFloat(lower));
					channelupper = channelupper + upper +",";
					channellower = channellower + lower + ",";
				}
				
			}
			// The new name is put into the model before any request, so it stays there even if the
			// server rejects it.
			data.getDev_info().setName(name);
			// Drops the trailing comma, so "50,60," becomes "50,60". With a channel count of zero
			// the string stays empty.
			final String channelupper1 = channelupper.substring(0, Math.max(channelupper.length()-1, 0));
			final String channellower1 = channellower.substring(0, Math.max(channellower.length()-1, 0));
			// The two requests are chained: updateChannel starts only from updateName's onSuccess.
			// A failure at either step shows the server message and leaves the screen open for
			// another try.
			ApiManage.updateName(data.getDev_info().getId(), name, new ApiRequestCallback<String>() {

				@Override
				public void onSuccess(String result) {
					// updateChannel takes the lower list before the upper list, the reverse of the
					// order in which they were built.
					ApiManage.updateChannel(data.getDev_info().getId(), channellower1, channelupper1, new ApiRequestCallback<String>() {

						@Override
						public void onSuccess(String result) {
							UIHelper.ToastMessage(context, result);
							// REF_HOMEDATA carries no payload, while UPDATE_LU carries the edited
							// model. Both are sent before finish.
							SendNotify.getInstance().SendNotifyActivity(JEventType.REF_HOMEDATA, null);
							SendNotify.getInstance().SendNotifyActivity(JEventType.UPDATE_LU, data);
							finish();
						}

						@Override
						public void onFailure(String result) {
							UIHelper.ToastMessage(context, result);
						}
					});
				}

				@Override
				public void onFailure(String result) {
					UIHelper.ToastMessage(context, result);
				}
			});
		}else{
			UIHelper.ToastMessage(context, "请输入名称");
		}
	}
}
