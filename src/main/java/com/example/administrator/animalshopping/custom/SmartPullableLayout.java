/*
 * Adds pull-down and pull-up gestures to the first child. onInterceptTouchEvent records where a
 * gesture starts and takes it over once the child cannot scroll any further in the drag direction.
 * onTouchEvent then moves the child by half the finger distance. On release it either parks the
 * child at the threshold and calls the listener, or animates the child back. The listener must be
 * set before any release past the threshold, and only finishPull brings a parked child back to
 * zero.
 */
package com.example.administrator.animalshopping.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.example.administrator.animalshopping.util.DensityUtil;

/**
 * 包住一个可滚动子 View：在顶部下拉、在底部上拉（pullUpEnabled 时）超过阈值松手，回调 PullListener，
 * 子 View 停在阈值处，直到 finishPull 弹回。
 */
public class SmartPullableLayout extends FrameLayout {
    /**
     * When false, upward drags are not intercepted and the child cannot move above zero.
     */
    public boolean pullUpEnabled = true;
    private PullListener pullListener;
    private final int touchSlop;
    private final int threshold;
    private float downY;
    private float startOffset;

    public SmartPullableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = DensityUtil.dip2px(context, 60);
    }

    public void setOnPullListener(PullListener pullListener) {
        this.pullListener = pullListener;
    }

    public void finishPull() {
        getChildAt(0).animate().translationY(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            // The start offset is kept so that a drag begun while the child is parked continues
            // from there instead of jumping.
            startOffset = child.getTranslationY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            return dy > touchSlop && !child.canScrollVertically(-1)
                    || dy < -touchSlop && pullUpEnabled && !child.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Half-speed damping: a 200 px drag from a start offset of 0 moves the child 100
                // px.
                float offset = startOffset + (ev.getY() - downY) / 2;
                child.animate().cancel();
                child.setTranslationY(pullUpEnabled ? offset : Math.max(0, offset));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float y = child.getTranslationY();
                if (y >= threshold) {
                    child.animate().translationY(threshold);
                    pullListener.onPullDown();
                } else if (y <= -threshold) {
                    child.animate().translationY(-threshold);
                    pullListener.onPullUp();
                } else {
                    finishPull();
                }
                break;
        }
        return true;
    }

    public interface PullListener {
        void onPullDown();

        void onPullUp();
    }
}
