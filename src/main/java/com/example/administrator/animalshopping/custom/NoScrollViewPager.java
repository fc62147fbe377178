/*
 * Pager with swiping turned off: it neither intercepts nor consumes touches, so child pages still
 * receive them and pages change only through setCurrentItem.
 */
package com.example.administrator.animalshopping.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滑动切换的 ViewPager，只由 setCurrentItem 切页。
 */
public class NoScrollViewPager extends NoPreloadViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
