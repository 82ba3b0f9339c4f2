package com.lanribex.view.lib_mypulltorefresh;

/**
 * @fileName: RefreshStateEnum.java
 * @description: 加载状态管理
 */
public class RefreshStateEnum {
	/** 重置 */
	public final static int RESET = 0;
	/** 准备刷新（下拉刷新） */
	public final static int PULL_TO_REFRESH = 1;
	/** 发布刷新（释放刷新） */
	public final static int RELEASE_TO_REFRESH = 2;
	/** 正在刷新（正在加载） */
	public final static int REFRESHING = 3;
}
