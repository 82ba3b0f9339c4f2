/*
 * Adds scroll-triggered paging to a ListView through a footer row. Scrolling within two rows of
 * the end calls showLoading. If the network is up, it shows the spinner and calls onLoadMore on
 * the registered listener. Otherwise it shows a network error. The loading, error and end flags
 * stop repeat requests until the caller ends the load with stopLoadMore or endLoadMore, or a tap
 * on the footer retries after an error. The list stays its own scroll listener and passes events
 * to any listener set from outside.
 */
package com.lanribex.view.lib_mypulltorefresh.loadmoveview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lanribex.utils.LibUtil;

public class PullListView extends ListView implements AbsListView.OnScrollListener {


    private PullViewFooter footerview;

    /**
     * Filled by the overridden setOnScrollListener, and fed each event after the load check.
     */
    private AbsListView.OnScrollListener mScrollListener;

    private PullLayoutPro pullLayoutPro;

    private IPullListViewListener listener;

    /**
     * isloading runs from showLoading until a stop or end call. isErr lasts until a footer tap,
     * and isend until beginLoadMore. Each one blocks scroll-started loads.
     */
    private boolean isloading = false, isErr = false, isend = false;

    public PullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public PullListView(Context context) {
        this(context, null);
    }

    public PullListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        pullLayoutPro = new PullLayoutPro();
        footerview = new PullViewFooter(context);
        footerview.setPullLayoutPro(pullLayoutPro);
        addFooterView(footerview);
        footerview.setVisibility(View.GONE);
        footerview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isErr) {
                    // Cleared before showLoading, so a retry that fails again inside showLoading
                    // ends with isErr true.
                    isErr = false;
                    showLoading();
                }
            }
        });
        // Uses super because this class's setOnScrollListener only stores the outside listener.
        super.setOnScrollListener(this);
    }

    //需要更改属性调用
    public PullLayoutPro getPullLayoutPro() {
        return pullLayoutPro;
    }

    /**
     * Call this after changing values through getPullLayoutPro, because the footer copies colours
     * and size only here.
     */
    public void setPullLayoutPro() {
        if (footerview != null) {
            footerview.setPullLayoutPro(pullLayoutPro);
        }

    }

    public void setOnPullListener(IPullListViewListener l) {
        listener = l;
    }


    //结束加载更多
    public void stopLoadMore() {
        // Ignored when no load is running, so a late stop cannot hide an error or end message.
        if (isloading) {
            footerview.setVisibility(View.GONE);
            isloading = false;
        }
    }

    //结束加载更多 ,参数判断当前加载更多是否错误
    public void stopLoadMore(boolean haserr) {
        if (isloading) {
            // With an error the footer keeps the error text, and isErr blocks scroll loads until
            // it is tapped. Otherwise it is hidden.
            if (haserr) {
                showMessage(pullLayoutPro.getHasErr());
                isErr = true;
            } else {
                footerview.setVisibility(View.GONE);
            }
            isloading = false;
        }
    }

    /**
     * 加载到底,不再加载更多*
     */
    public void endLoadMore() {
        // Works even with no load running. Loads resume only after beginLoadMore.
        isend = true;
        isloading = false;
        showMessage(pullLayoutPro.getEndLoadMoer());
    }

    //重新设置可加载更多
    public void beginLoadMore() {
        // The end text stays visible until the next showLoading replaces it.
        isend = false;
    }

    private void showMessage(CharSequence msg) {
        if (footerview.getVisibility() == View.GONE) {
            footerview.setVisibility(View.VISIBLE);
        }
        footerview.setFootTextAndHide(msg);

    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // ListView.getCount includes the footer. With 20 data rows plus the footer, getCount is
        // 21, so a load starts once the last visible position is 19 or more, the second-to-last
        // data row. The check for a position past 1 keeps a list that shows only its first two
        // positions from loading.
        if (view.getLastVisiblePosition() > 1 && !isloading && !isErr && !isend) {
            if (listener != null) {
                if (view.getLastVisiblePosition() >= view.getCount() - 2) {    // 留数据行处理加载更多视图
                    showLoading();
                }
            }
        }
        // Forwarded whether or not a load started.
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    //显示加载
    private void showLoading() {
        if (!footerview.isShown()) {
            footerview.setVisibility(View.VISIBLE);
        }
        if (LibUtil.isNetworkAvailable(getContext())) {
            // Set before onLoadMore, so a listener that stops at once still finds isloading true.
            isloading = true;
            footerview.showLoading(pullLayoutPro.getLoading());
            listener.onLoadMore();
        } else {
            // No callback runs, and isErr keeps scrolling from retrying until the footer is
            // tapped.
            showMessage(pullLayoutPro.getNetworkErr());
            isErr = true;
        }
    }

    //是否正在加载中
    public boolean isLoadMore() {
        return isloading && !isErr && !isend;
    }

}
