/*
 * Title bar built in code as a FrameLayout, with a white centered title, a search icon on the
 * right and a small progress spinner on the left that starts hidden. Callers set the title and the
 * icon's visibility through the setters, and show or hide progressView directly because it is a
 * public field. setBaseActivity and refresh accept their arguments but do nothing.
 */
package com.example.administrator.animalshopping.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.BaseActivity;
import com.example.administrator.animalshopping.util.DensityUtil;

/**
 * 首页标题栏：居中标题，右侧搜索图标（房间页显示），左侧加载进度 progressView（默认隐藏）。
 */
public class SearchToolbar extends FrameLayout {
    public View progressView;
    private TextView titleView;
    private ImageView searchView;

    public SearchToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Minimum height of 48 dp, converted to pixels for this screen's density.
        setMinimumHeight(DensityUtil.dip2px(context, 48));
        setBackgroundColor(getResources().getColor(R.color.app_color));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        // setTextSize with one argument uses sp, so 18 scales with the user's font-size setting.
        titleView.setTextSize(18);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        searchView = new ImageView(context);
        searchView.setImageResource(android.R.drawable.ic_menu_search);
        addView(searchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        progressView = new ProgressBar(context);
        progressView.setVisibility(GONE);
        // The spinner is a fixed 24 dp square, so it fits inside the 48 dp bar.
        int size = DensityUtil.dip2px(context, 24);
        addView(progressView, new LayoutParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL));
    }

    // 没有搜索页，标题栏不需要宿主页面
    public void setBaseActivity(BaseActivity activity) {
    }

    public void setToolbarTitle(String title) {
        titleView.setText(title);
    }

    public void setSearchVisible(boolean visible) {
        searchView.setVisibility(visible ? VISIBLE : GONE);
    }

    // 标题栏没有随登录状态变化的内容
    public void refresh(Context context) {
    }
}
