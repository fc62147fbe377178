package com.example.administrator.animalshopping.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 嵌在外层 ViewPager 里的内层 ViewPager。在第一页右滑、最后一页左滑时 canScrollHorizontally 为 false，
 * 外层 ViewPager 便接过滑动。
 */
public class ScrollOneOrEndViewPager extends ViewPager {

    public ScrollOneOrEndViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
