/*
 * Abstract vertical header that a pull-to-refresh container places above its content. Subclasses
 * report the header's content height, redraw for each refresh state, and restyle themselves from
 * the shared LoadingLayoutPro whenever setLoadingLayoutPro replaces it.
 */
package com.lanribex.view.lib_mypulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * @description 下拉刷新显示布局
 */
public abstract class BaseRefreshHeadView extends LinearLayout {
	protected LoadingLayoutPro loadingLayoutPro;

	public BaseRefreshHeadView(Context context,LoadingLayoutPro loadingLayoutProxy) {
		this(context, null,loadingLayoutProxy);
	}

	public BaseRefreshHeadView(Context context, AttributeSet attrs,LoadingLayoutPro loadingLayoutProxy) {
		super(context, attrs);
		this.loadingLayoutPro=loadingLayoutProxy;
		init();
	}
	
	
	
	private void init() {
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * 内容高度
	 */
	protected abstract int getContentSize();

	/**
	 * 状态改变
	 */
	protected abstract void changeState(int state);

	
	public void setLoadingLayoutPro(LoadingLayoutPro loadingLayoutPro) {
		this.loadingLayoutPro = loadingLayoutPro;
		// Subclasses reapply colours, sizes and texts here, so a replaced style shows at once.
		refLoadingLayoutPro();
	}
	
	protected abstract void refLoadingLayoutPro();
	
}
