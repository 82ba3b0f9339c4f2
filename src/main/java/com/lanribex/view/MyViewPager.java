/*
 * A ViewPager whose swipe paging can be switched off at run time with setSwiped; it is on by
 * default.
 */
package com.lanribex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 *  可禁止滑动的ViewPager
 */  

@SuppressLint("ClickableViewAccessibility")
public class MyViewPager extends ViewPager {  
    private boolean mSwiped = true;  

    public MyViewPager(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  

    public MyViewPager(Context context) {  
        this(context, null);  
    }  
  
    public void setSwiped(boolean isSwiped){  
        mSwiped = isSwiped;  
    }  

    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {  
        // When swiping is off the pager never intercepts a gesture, so taps and scrolls still
        // reach the page's children.
        if (!mSwiped) {  
            return false;  
        }  
        return super.onInterceptTouchEvent(ev);  
    }  
  
    @Override  
    public boolean onTouchEvent(MotionEvent ev) {  
        // Returning true consumes events that reach the pager itself without passing them to
        // ViewPager, so no drag or page change happens.
        if (!mSwiped) {
            return true;  
        }  
        return super.onTouchEvent(ev); 
    }  
}
