/*
 * Full-size overlay with one centered progress spinner at wrap-content size; because it is
 * clickable it takes touches, so views beneath it get no clicks while it is visible.
 */
package com.example.administrator.animalshopping.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 加载中遮罩：居中的进度圈，显示时挡住下面的点击。
 */
public class LoadingView extends FrameLayout {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
