package com.lanribex.view;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * WebView of the history table (and of WebActivity's pages), with JavaScript on.
 */
public class DetailWebView extends WebView {

	public DetailWebView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDefaultTextEncodingName("utf-8");
	}

	public void LoadHtml(String html) {
		// A null base URL gives the page the origin about:blank.
		loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	/**
	 * Appends table rows to the page already shown, through the page's addData script.
	 */
	public void AddDataHtml(String rows) {
		// quote turns the rows into one JavaScript string literal with quotes and newlines
		// escaped. Call this only after the page defining addData has loaded.
		evaluateJavascript("addData(" + JSONObject.quote(rows) + ")", null);
	}
}
