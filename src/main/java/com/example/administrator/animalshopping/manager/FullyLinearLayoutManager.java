/*
 * Vertical LinearLayoutManager under another name; it adds nothing beyond the constructor that
 * takes only a context.
 */
package com.example.administrator.animalshopping.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌在滚动视图里、高度 wrap_content 的纵向列表。支持库的 LinearLayoutManager 已能按内容测量。
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
