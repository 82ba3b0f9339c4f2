/*
 * Shows a web page under a titled header. onCreate takes the URL from the "obj" extra and the
 * title from "title", and without "obj" it finishes before building any view. The back link
 * finishes the activity, and a DetailWebView fills the space below the header and loads the URL.
 */
package com.lanribex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.lanribex.Base;
import com.lanribex.factory.Axis;
import com.lanribex.view.BaseRelativeLayout;
import com.lanribex.view.DetailWebView;
import com.lanribex.view.HeadView;

public class WebActivity extends Base {

	private BaseRelativeLayout view;
	/**
	 * Both are set only in onCreate, before initView reads them; a missing "title" extra gives a
	 * null title.
	 */
	String url;
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null && bundle.containsKey("obj")){
			url = bundle.getString("obj");
			title = bundle.getString("title");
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
	
	private void initView(){
		view = new BaseRelativeLayout(context);
		view.setBackgroundColor(0xffecedf2);
		
		HeadView headView = new HeadView(context, title, 0, true);
		RelativeLayout.LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, Axis.scaleX(125));
		view.addView(headView, llp);
		headView.findViewWithTag("back").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		DetailWebView webview = new DetailWebView(context);
		RelativeLayout.LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The top margin equals the header height of 125, so the web view begins just below the
		// header and does not cover it.
		rlp.topMargin = Axis.scaleX(125);
		view.addView(webview, rlp);
		webview.loadUrl(url);
	}
	
}
