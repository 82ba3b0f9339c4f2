/*
 * Callback contract for starting a refresh or loading more data.
 */
package com.lanribex.view.lib_mypulltorefresh;

/**
 * @description :处理刷新、加载数据事件
 */
public interface IRefreshAndLoadMoveListener {
	
	public void onRefresh();
	
	public void onLoadMore();

}
