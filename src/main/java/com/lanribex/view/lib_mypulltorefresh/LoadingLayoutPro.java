/*
 * Mutable style and text settings shared by the refresh view and its header: background colour,
 * text colour and size, and the hint for each pull state. Each setter returns this so calls can be
 * chained; edits show on screen only after the refresh view passes the object to its header.
 */
package com.lanribex.view.lib_mypulltorefresh;

/**
 * @fileName LoadingLayoutPro.java
 * @description 加载刷新布局属性
 */

public class LoadingLayoutPro {
	
	
	   /**
	    * Colours are ARGB ints; the default background is fully transparent and the text opaque
	    * black.
	    */
	   private int backColor = 0x00000000;
	   /**
	    * Passed through Axis.scaleTextSize before use.
	    */
	   private int textSize = 46;
	   private int textColor = 0xff000000;
	   private CharSequence pullToRefresh="下拉刷新";
	   private CharSequence releaseToRefresh ="松开刷新数据";
	   private CharSequence refreshing="正在加载...";
	public int getTextSize() {
		return textSize;
	}

	

	public LoadingLayoutPro setTextSize(int textSize) {
		this.textSize = textSize;
		return this;
	}

	public int getTextColor() {
		return textColor;
	}

	public LoadingLayoutPro setTextColor(int textColor) {
		this.textColor = textColor;
		return this;
	}

	public CharSequence getPullToRefresh() {
		return pullToRefresh;
	}

	public LoadingLayoutPro setPullToRefresh(CharSequence pullToRefresh) {
		this.pullToRefresh = pullToRefresh;
		return this;
	}

	public CharSequence getReleaseToRefresh() {
		return releaseToRefresh;
	}

	public LoadingLayoutPro setReleaseToRefresh(CharSequence releaseToRefresh) {
		this.releaseToRefresh = releaseToRefresh;
		return this;
	}

	public CharSequence getRefreshing() {
		return refreshing;
	}

	public LoadingLayoutPro setRefreshing(CharSequence refreshing) {
		this.refreshing = refreshing;
		return this;
	}

	public int getBackColor() {
		return backColor;
	}



	public LoadingLayoutPro setBackColor(int backColor) {
		this.backColor = backColor;
		return this;
	}



	public LoadingLayoutPro() {
		super();
	}

	

}
