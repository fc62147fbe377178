/*
 * GridLayoutManager with a given span count and the default vertical orientation; it adds no
 * behavior of its own.
 */
package com.example.administrator.animalshopping.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 嵌在滚动视图里、高度 wrap_content 的网格。支持库的 GridLayoutManager 已能按内容测量。
 */
public class GridLayoutManagerPlus extends GridLayoutManager {

    public GridLayoutManagerPlus(Context context, int spanCount) {
        super(context, spanCount);
    }
}
