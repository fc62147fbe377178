/*
 * initView is called from the constructor, before any subclass field initializers run; initData is
 * left for a later call.
 */
package com.example.administrator.animalshopping.view;

import android.view.View;

/**
 * 夺宝记录页的基类：构造时即由 initView 建好 mRootView，initData 在页面被选中时加载数据。
 */
public abstract class BaseRecordPage {
    public View mRootView;

    public BaseRecordPage() {
        mRootView = initView();
    }

    public abstract View initView();

    public abstract void initData();
}
