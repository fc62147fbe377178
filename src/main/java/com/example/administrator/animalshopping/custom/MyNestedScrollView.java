/*
 * NestedScrollView that reports its vertical scroll offset to one optional listener on every
 * scroll change.
 */
package com.example.administrator.animalshopping.custom;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 滚动时回调当前 scrollY。
 */
public class MyNestedScrollView extends NestedScrollView {
    private ScrollListener scrollListener;

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Having no listener is allowed, and the scroll itself still happens because super runs
        // first.
        if (scrollListener != null) {
            // t is the new top offset in pixels, not a change from the old one.
            scrollListener.onScroll(t);
        }
    }

    public interface ScrollListener {
        void onScroll(int scrollY);
    }
}
