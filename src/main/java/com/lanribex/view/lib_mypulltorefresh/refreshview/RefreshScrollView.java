/*
 * Places a plain ScrollView in the pull-to-refresh container, and pull-down is allowed only while
 * the scroll view is at scroll offset 0. Unlike the list variants it wires no load-more listener
 * and does not override isLoadingMore, and setRefTime leaves the head view's time untouched.
 */
package com.lanribex.view.lib_mypulltorefresh.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lanribex.view.lib_mypulltorefresh.BaseRefreshHeadView;
import com.lanribex.view.lib_mypulltorefresh.LoadingHeadView;
import com.lanribex.view.lib_mypulltorefresh.RefreshBaseView;

public class RefreshScrollView extends RefreshBaseView<ScrollView> {
    ScrollView scrollView;
    LoadingHeadView headview;
	public RefreshScrollView(Context context) {
		this(context,null);
	}

	public RefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// The container's attributes are passed to the inner ScrollView too, and it is sized to
		// fill the container.
		scrollView = new ScrollView(context, attrs);
		scrollView.setId(10023651);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(scrollView,lp);
	}

    @Override
    public ScrollView getRefreshView() {
        return scrollView;
    }

    @Override
	protected boolean isReadlyForPullDown() {
		// Any positive scroll offset, e.g. 40 px down, blocks pull-down until the content is
		// scrolled back to the top.
		return scrollView.getScrollY() == 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected BaseRefreshHeadView createRefresHeadView() {
		if(headview == null)
			headview = new LoadingHeadView(getContext(),loadingLayoutPro);

		return headview;
	}

	@Override
	public void setRefTime() 
	{
	}

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
    }
}
