/*
 * Builds the footer row in code. The row is a RelativeLayout with a centred hint text and a large
 * progress spinner laid out to its left, inside a frame with top and bottom margins. showLoading
 * shows the spinner next to a text, and setFootTextAndHide shows a message with the spinner gone.
 * setPullLayoutPro copies the background colour, text colour and text size from a PullLayoutPro.
 */
package com.lanribex.view.lib_mypulltorefresh.loadmoveview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanribex.factory.Axis;

/**
 * 加载更多的底部视图，显示提示文字与进度条
 * */
public class PullViewFooter extends FrameLayout {
    private TextView mHintView;
    private ProgressBar mProgressBar;
    /**
     * Kept for scaledDensity in setPullLayoutPro.
     */
    private DisplayMetrics dm;

    public PullViewFooter(Context context) {
        this(context, null);
    }

    public PullViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    //填充内容与隐藏进度条
    public void setFootTextAndHide(CharSequence text) {
        mHintView.setText(text);
        // GONE takes the spinner out of the layout, unlike INVISIBLE.
        if (mProgressBar.getVisibility() == View.VISIBLE)
            mProgressBar.setVisibility(View.GONE);
    }

    //显示进度条
    public void showLoading(CharSequence text) {
        mHintView.setText(text);
        if (mProgressBar.getVisibility() == View.GONE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void initView(Context context) {
        dm = context.getResources().getDisplayMetrics();

        RelativeLayout mContentView = new RelativeLayout(context);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mHintView = new TextView(context);
        // The spinner's LEFT_OF rule refers to the hint through this id.
        mHintView.setId(1034672);
        mContentView.addView(mHintView, rlp);

        // The spinner's size and right gap come from Axis.scaleY with 60 and 20.
        rlp = new RelativeLayout.LayoutParams(Axis.scaleY(60), Axis.scaleY(60));
        rlp.addRule(RelativeLayout.LEFT_OF, mHintView.getId());
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rlp.rightMargin = Axis.scaleY(20);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        mContentView.addView(mProgressBar, rlp);

        FrameLayout.LayoutParams flp =
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The top and bottom margins set the row's space around its content.
        flp.bottomMargin = Axis.scaleY(20);
        flp.topMargin = Axis.scaleY(20);
        addView(mContentView, flp);
    }

    //设置PullLayoutPro属性
    public void setPullLayoutPro(PullLayoutPro pullLayoutPro) {
        setBackgroundColor(pullLayoutPro.getBackColor());
        mHintView.setTextColor(pullLayoutPro.getTextColor());
        // setTextSize(float) takes sp, so the scaled value divided by scaledDensity ends up as
        // that many pixels. For example, a scaled value of 129 with scaledDensity 3.0 gives 43 sp,
        // which draws as 129 pixels.
        mHintView.setTextSize(Axis.scale(pullLayoutPro.getTextSize()) / dm.scaledDensity);
    }
}
