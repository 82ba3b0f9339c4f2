/*
 * Vertical container that puts a refresh header above a content view of type T and hides it by
 * scrolling down by the header's height. Touches are intercepted once a vertical drag starts while
 * the subclass reports the content at its top; each move adds three fifths of the finger's travel
 * to a pull distance that scrolls the header into view and switches between pull and release
 * states. Releasing past the header's height enters REFRESHING and calls onRefresh; otherwise, and
 * after onRefreshComplete, a posted runnable slides the header back in steps and resets.
 */
package com.lanribex.view.lib_mypulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * @description 下拉刷新封装类
 */
public abstract class RefreshBaseView<T extends View> extends LinearLayout {

	protected boolean mIsBeingDragged = false;
	private int mTouchSlop;
	private float mLastMotionY;
	private float mInitialMotionX;
	private float mInitialMotionY;
	/**
	 * Pull distance in pixels: 0 means header hidden, the header's content size means fully shown.
	 */
	private int mMoveLocation = 0;
	/**
	 * Holds one of the RefreshStateEnum values.
	 */
	protected int state = RefreshStateEnum.RESET;
	protected LoadingLayoutPro loadingLayoutPro;
	protected IRefreshAndLoadMoveListener refreshAndLoadMoveListener;

	public RefreshBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RefreshBaseView(Context context) {
		this(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		ViewConfiguration config = ViewConfiguration.get(context);
		mTouchSlop = config.getScaledTouchSlop();
		setOrientation(LinearLayout.VERTICAL);
		loadingLayoutPro = new LoadingLayoutPro();// 初始化默认加载布局
		mheadView = createRefresHeadView();
		addView(mheadView);
		// A scroll offset equal to the header height leaves only the content visible at rest.
		scrollTo(0, mheadView.getContentSize());// 移动添加View到顶部
	}
	
	/**
	 * 生成顶部刷新View
	 */
	protected abstract BaseRefreshHeadView createRefresHeadView();
	
	public abstract T getRefreshView();
	
	private BaseRefreshHeadView mheadView;

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {      
        super.onMeasure(widthMeasureSpec, heightMeasureSpec + mheadView.getContentSize());
    }


	/**
	 * 拦截事件Cancel 销毁
	 * 
	 * DOWN 处理
	 * 
	 * MOVE 2、拦截布局文件 子View分发并且能处理Move这个事件(慎用会出现其它View处理其它逻辑Move事件)
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		if (!isReadlyForPullDown()) {
			return false;
		}

		// 1、根据Action 进行初步分离处理，不需要对DOWN事件作处理！
		final int action = event.getAction();

		if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_UP) {
			// 销毁，
			mIsBeingDragged = false;
			return false;
		}

		// Once a drag has been claimed, later events of the gesture go straight to onTouchEvent.
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}

		// 2、对MOVE事件进行处理
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			mLastMotionY = mInitialMotionY = event.getY();
			mInitialMotionX = event.getX();
			mIsBeingDragged = false;
			break;
		}

		case MotionEvent.ACTION_MOVE: {// 处理
			final float y = event.getY();
			final float x = event.getX();
			final float yDiff = y - mInitialMotionY;
			final float xDiff = x - mInitialMotionX;
			// An upward move while idle is left to the content, such as a list scrolling.
			if (yDiff < 0 && state == RefreshStateEnum.RESET) {
				// 往上移动初始化
				mIsBeingDragged = false;
				return false;
			}
			final float absDiff = Math.abs(yDiff);
			if (absDiff > mTouchSlop) {
				// Claims the gesture only when vertical travel beats both the slop and half the
				// horizontal travel; with dy=30, dx=50 claims (30>25), dx=70 does not.
				if (absDiff > Math.abs(xDiff) / 2) {
					mIsBeingDragged = true;
					// A refresh keeps its pull, so that its header slides away when it completes.
					if (!isPullToRefreshing())
						mMoveLocation = 0;
				}
				mLastMotionY = y;
			}
			break;
		}
		}

		return mIsBeingDragged;
	}

	
	
	
	
	/**
	 * 处理TOUCH事件
	 * Cancel
	 * UP
	 * 处理头部滚动HEAD滚动效果
	 * Down
	 * 上面进行判断
	 * Move
	 * 上面进行判断 
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean bRet = true;
		// While refreshing every event is consumed, so the content cannot be dragged.
		if (isRefreshing()) {
			return bRet;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getEdgeFlags() != 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				// Only a release beyond the header height starts a refresh; a shorter pull slides
				// back.
				if (state == RefreshStateEnum.RELEASE_TO_REFRESH) {
					setState(RefreshStateEnum.REFRESHING);
				} else {
					scrolltoHead();
				}
				return bRet;
			}
			bRet = false;
			break;
			
		case MotionEvent.ACTION_DOWN:
			if (isReadlyForPullDown()) {
				mLastMotionY = mInitialMotionY = event.getY();
				mInitialMotionX = event.getX();
				return bRet;
			}
			bRet = false;
			break;

		case MotionEvent.ACTION_MOVE:
			if (mIsBeingDragged) {
				pullEvent(event.getY());
				mLastMotionY = event.getY();
				return bRet;
			}
			bRet = false;
			break;

		default:
			bRet = false;
			break;
		}
		return bRet;
	}
	
	

	/**
	 * 滚动移动最后区域
	 */
	protected void pullEvent(float evenY) {
		int newScrollValue;
		float initialMotionValue, lastMotionValue;
		// Travel is measured from the previous move, not the gesture start, so each call adds one
		// step; 50 px of finger travel adds 50*3/5 = 30.
		initialMotionValue = mLastMotionY;
		lastMotionValue = evenY;
		newScrollValue = Math.round(Math.abs(lastMotionValue
				- initialMotionValue)) * 3 / 5;
		if (evenY > mLastMotionY) {
			mMoveLocation += newScrollValue;
		} else {
			mMoveLocation -= newScrollValue;
		}

		// The state is chosen before clamping, so a pull pushed below zero still yields
		// PULL_TO_REFRESH.
		if (mMoveLocation > mheadView.getContentSize()) {
			setState(RefreshStateEnum.RELEASE_TO_REFRESH);
		} else {
			setState(RefreshStateEnum.PULL_TO_REFRESH);
		}
		if (mMoveLocation < 0) {
			mMoveLocation = 0;
		}
		// 移动headview的高度
		scrollToHead();

	}
	
	private void scrollToHead() {
		// With a 140 px header and a pull of 60 this scrolls to 80, showing the bottom 60 px of
		// the header.
		int y = (mheadView.getContentSize() - mMoveLocation);
		scrollTo(0, y);
	}

	/**
	 * 设置状态
	 * 
	 * @param pstate
	 */
	private void setState(int pstate) {
		// Repeated states are ignored, so every move does not restart header animations.
		if (state == pstate) {
			return;
		}
		switch (pstate) {
		case RefreshStateEnum.RESET:
			mMoveLocation = 0;
			mIsBeingDragged = false;
			mLastMotionY = 0;
			mInitialMotionX = 0;
			mInitialMotionY = 0;
			mheadView.changeState(pstate);
			break;
		case RefreshStateEnum.PULL_TO_REFRESH:
			if (!mheadView.isShown()) {
				mheadView.setVisibility(VISIBLE);
			}
			// Entering pull from RESET skips the header update, since RESET already shows the pull
			// hint.
			if (state != RefreshStateEnum.RESET) {
				mheadView.changeState(pstate);
			}

			break;

		case RefreshStateEnum.RELEASE_TO_REFRESH:
			mheadView.changeState(pstate);
			break;

		case RefreshStateEnum.REFRESHING:
			mIsBeingDragged = false;
			// Pins the header fully open at scroll 0 so a later slide back starts from there.
			mMoveLocation = mheadView.getContentSize();
			scrollTo(0, 0);
			mheadView.changeState(pstate);
			state = pstate;
			if (refreshAndLoadMoveListener != null) {
				refreshAndLoadMoveListener.onRefresh();
			}

			break;
		}
		state = pstate;
	}

	
	
	int scrollSize = 0;
	/**
	 * Each 20 ms tick shrinks the pull by scrollSize and rescrolls; at zero it resets the state
	 * instead of posting again.
	 */
	Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			if (mMoveLocation == 0) {
				setState(RefreshStateEnum.RESET);
			} else {
				mMoveLocation -= scrollSize;
				if (mMoveLocation < 0) {
					mMoveLocation = 0;
				}
				scrollToHead();
				postDelayed(scrollRunnable, 20);
			}

		}
	};
	/**
	 * 滚动到顶部
	 */
	private void scrolltoHead() {
		/**
		 * 渐变到头部
		 */
		scrollSize = (mMoveLocation / 8) + 1;
		// A pull of 140 gives steps of 140/8+1 = 18, reaching zero on the eighth tick and
		// resetting on the ninth.
		postDelayed(scrollRunnable, 20);
	}

	/**
	 * 滚动完成
	 */
	public void onRefreshComplete() {
		// Slides back only while a refresh is running; the time label is updated either way.
		if (isPullToRefreshing()) {
			scrolltoHead();
		}
		setRefTime();
	}

	/**
	 * 设置监听
	 * 
	 * @param refreshAndLoadMoveListener
	 */
	public void setRefreshAndLoadMoveListener(
			IRefreshAndLoadMoveListener refreshAndLoadMoveListener) {
		this.refreshAndLoadMoveListener = refreshAndLoadMoveListener;
	}

	/**
	 * 额外设置界面布局属性
	 */
	public LoadingLayoutPro getLoadingLayoutPro() {
		return loadingLayoutPro;
	}

	/**
	 * Passes edits made through getLoadingLayoutPro to the header; until then they do not show.
	 */
	public void setLoadingLayoutPro() {
		if (mheadView != null) {
			mheadView.setLoadingLayoutPro(loadingLayoutPro);
		}
	}
	
	/**
	 * 是否可以下拉刷新
	 */
	protected abstract boolean isReadlyForPullDown();

	/**
	 * 是否正在刷新或者加载更多
	 * @return 
	 */
	protected boolean isRefreshing() {
		// isLoadingMore is false here; subclasses can override it to block touches during a load.
		return isPullToRefreshing() || isLoadingMore();
	}

	/**
	 * 正在刷新 不可用
	 * 
	 * @return
	 */
	protected boolean isPullToRefreshing() {
		return state == RefreshStateEnum.REFRESHING;
	}

	/**
	 * 加载更多不可用 (特设)
	 * 
	 * @return
	 */
	protected boolean isLoadingMore() {
		return false;
	}
	
	/**
	 * 设置刷新时间
	 */
	public abstract void setRefTime();
	

}
