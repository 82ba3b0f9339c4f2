/*
 * Wraps a PullGridView in the pull-to-refresh container and answers the base class's hooks:
 * whether the grid sits at its very top so a pull-down may start, which head view to show, and
 * whether a load-more is running. The grid is built in the constructor with its load-more callback
 * wired to the shared listener, while the head view is built lazily and then reused.
 */
package com.lanribex.view.lib_mypulltorefresh.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lanribex.view.lib_mypulltorefresh.BaseRefreshHeadView;
import com.lanribex.view.lib_mypulltorefresh.LoadingHeadView;
import com.lanribex.view.lib_mypulltorefresh.RefreshBaseView;
import com.lanribex.view.lib_mypulltorefresh.loadmoveview.IPullListViewListener;
import com.lanribex.view.lib_mypulltorefresh.loadmoveview.PullGridView;

public class RefreshGridView extends RefreshBaseView<PullGridView> {
    PullGridView gridView;
    LoadingHeadView headview;

	public RefreshGridView(Context context) {
		this(context,null);
	}

	public RefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		gridView = new PullGridView(context, attrs);
		gridView.setId(19567489);
		gridView.setOnPullListener(new IPullListViewListener() {
            @Override
            public void onLoadMore() {
                // A load-more request that arrives during a pull-to-refresh, or while no listener
                // is set, is dropped, not deferred.
                if(!isPullToRefreshing() && refreshAndLoadMoveListener != null)
                    refreshAndLoadMoveListener.onLoadMore();
            }
        });
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		addView(gridView, lp);
	}

	@Override
	protected boolean isReadlyForPullDown() {
		return isListViewReachTopEdge();
	}

	public boolean isListViewReachTopEdge() {
		boolean result = false;
		// True only when item 0 is the first visible one and its view starts at y 0, or when no
		// child is laid out; e.g. first position 0 with a child top of -12 gives false.
		if (gridView.getFirstVisiblePosition() == 0) {
			final View topChildView = gridView.getChildAt(0);
			if (topChildView == null) {
				result = true;
			} else if (topChildView.getTop() == 0) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	@Override
	protected BaseRefreshHeadView createRefresHeadView() {
		if(headview == null)
			headview = new LoadingHeadView(getContext(),loadingLayoutPro);
		return headview;
	}

	@Override
	public void setRefTime() 
	{
        headview.setRefTimer();
	}

	@Override
	public PullGridView getRefreshView() {
		return gridView;
	}

    @Override
    protected boolean isLoadingMore() {
        return gridView.isLoadMore();
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        gridView.beginLoadMore();
        gridView.stopLoadMore();
    }
}
