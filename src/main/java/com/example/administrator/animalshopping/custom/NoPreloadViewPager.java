/*
 * ViewPager that lets callers register page-change callbacks through its own nested interface;
 * setOnPageChangeListener wraps the given listener in a support-library listener that passes all
 * three events on unchanged.
 */
package com.example.administrator.animalshopping.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 接受 setOffscreenPageLimit(0) 的 ViewPager（支持库会按 1 处理，相邻页提前建立），页面监听用自己的接口。
 */
public class NoPreloadViewPager extends ViewPager {

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This adds a listener and does not replace one: each call registers one more forwarding
     * wrapper, so after two calls every event reaches both listeners. The parameter is final so
     * the anonymous class can use it.
     */
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
