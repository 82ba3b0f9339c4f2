/*
 * Adds scroll-triggered paging to a grid with headers and footers through one footer view.
 * Scrolling near the end calls showLoading. It shows the footer, checks the network, and then
 * either calls the listener's onLoadMore or shows a network error. The flags isloading, isErr and
 * isend block new loads, so the caller must end each load with stopLoadMore or endLoadMore. The
 * grid stays its own scroll listener and passes every event on to an outside listener.
 */
package com.lanribex.view.lib_mypulltorefresh.loadmoveview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.lanribex.utils.LibUtil;
import com.lanribex.view.lib_mypulltorefresh.view.GridViewWithHeaderAndFooter;

public class PullGridView extends GridViewWithHeaderAndFooter implements AbsListView.OnScrollListener {

    private PullViewFooter footerview;

    /**
     * Outside listener. The overridden setOnScrollListener stores it here, and it gets each event
     * after this class's load check.
     */
    private AbsListView.OnScrollListener mScrollListener;

    private IPullListViewListener listener;

    /**
     * isloading runs from showLoading until a stop or end call. isErr is cleared only by a footer
     * tap, and isend only by beginLoadMore. Any one of them stops onScroll from starting a load.
     */
    private boolean isloading = false, isErr = false, isend = false;

    /**
     * The footer copies its colours and text size from this only in setPullLayoutPro. Changes made
     * through getPullLayoutProxy need a later setPullLayoutPro call.
     */
    private PullLayoutPro pullLayoutPro;

    public PullGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);

    }

    public PullGridView(Context context) {
        this(context, null);
    }

    public PullGridView(Context context, AttributeSet attrs) {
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
        // Goes through super because the override only stores the outside listener.
        super.setOnScrollListener(this);
    }

    public void setOnPullListener(IPullListViewListener l) {
        listener = l;
    }

    //需要更改属性调用
    public PullLayoutPro getPullLayoutProxy() {
        return pullLayoutPro;
    }

    public void setPullLayoutPro() {
        if (footerview != null) {
            footerview.setPullLayoutPro(pullLayoutPro);
        }

    }

    //结束加载更多
    public void stopLoadMore() {
        // Does nothing when no load is running, so a repeated stop cannot hide an error or end
        // message.
        if (isloading) {
            footerview.setVisibility(View.GONE);
            isloading = false;
        }
    }

    //结束加载更多 ,参数标签当前更多是否出错
    public void stopLoadMore(boolean haserr) {
        if (isloading) {
            // On error the footer keeps the error text and isErr blocks scroll loads until the
            // footer is tapped.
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
        // Runs whether or not a load is active. Loading resumes only after beginLoadMore.
        isend = true;
        isloading = false;
        showMessage(pullLayoutPro.getEndLoadMoer());
    }

    //重新设置可加载更多
    public void beginLoadMore() {
        // Only clears isend. The end text stays in the footer until the next showLoading replaces
        // it.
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
        // A load starts only once a position past 1 is visible and the last visible position is
        // within two of getCount(). For example, with getCount 30 it starts at position 28 or
        // later.
        if (view.getLastVisiblePosition() > 1 && !isloading && !isErr && !isend) {
            if (listener != null) {
                if (view.getLastVisiblePosition() >= view.getCount() - 2) {    // 留数据行处理加载更多视图
                    showLoading();
                }
            }
        }
        // Forwarded on every scroll event, whether or not a load started.
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    //显示加载
    private void showLoading() {
        // isShown also checks ancestors, so the footer is set visible whenever it is not on
        // screen.
        if (!footerview.isShown()) {
            footerview.setVisibility(View.VISIBLE);
        }
        if (LibUtil.isNetworkAvailable(getContext())) {
            // Set before onLoadMore, so a listener that calls stopLoadMore at once still finds
            // isloading true.
            isloading = true;
            footerview.showLoading(pullLayoutPro.getLoading());
            listener.onLoadMore();
        } else {
            // No callback runs here. isErr holds until a tap retries.
            showMessage(pullLayoutPro.getNetworkErr());
            isErr = true;
        }
    }


    //是否正在加载中
    public boolean isLoadMore() {
        return isloading && !isErr && !isend;
    }

}
