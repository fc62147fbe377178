/*
 * The row takes its size from the content alone, so the menus are laid out outside its bounds and
 * come into view only when the whole group scrolls. Touch handling limits that scroll to the menu
 * width and snaps the row open or closed on release.
 */
package com.example.administrator.animalshopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单行：第一个子 View 是内容，其余子 View 是菜单，排在内容右侧（右滑模式时在左侧）。
 * 横向拖动露出菜单，松手时按是否过半打开或关闭。
 */
public class SwipeMenuView extends ViewGroup {
    private boolean leftSwipe = true;
    /**
     * Sum of the menu widths, recomputed on every measure and used as the scroll limit.
     */
    private int menuWidth;
    private float downX, downY, lastX;
    private final int touchSlop;

    public SwipeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // 只有一种滑动样式，ios 参数不影响显示
    public SwipeMenuView setIos(boolean ios) {
        return this;
    }

    public void setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Child 0 must exist; each menu is then given exactly the content's height.
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(content.getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        // In left-swipe mode the menus start at the content's right edge; in right-swipe mode they
        // start at -menuWidth, so they end at x 0.
        int left = leftSwipe ? content.getMeasuredWidth() : -menuWidth;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            menu.layout(left, 0, left + menu.getMeasuredWidth(), menu.getMeasuredHeight());
            left += menu.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            // Takes over only a mostly horizontal move past the touch slop, and stops the parent
            // from intercepting the rest of the gesture.
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                getParent().requestDisallowInterceptTouchEvent(true);
                // Restarting from here keeps the slop distance from making the row jump when the
                // drag begins.
                lastX = ev.getX();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int min = leftSwipe ? 0 : -menuWidth;
        int max = leftSwipe ? menuWidth : 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A finger moving 10 px left gives lastX - x = 10, so scrollX grows by 10 and more
                // of a right-hand menu shows.
                int x = getScrollX() + (int) (lastX - ev.getX());
                scrollTo(Math.max(min, Math.min(max, x)), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With menuWidth 200, releasing at scroll 120 (over 100) opens the row; min + max
                // is menuWidth for left swipe and -menuWidth for right swipe.
                boolean open = Math.abs(getScrollX()) > menuWidth / 2;
                scrollTo(open ? min + max : 0, 0);
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A row that leaves the window comes back closed.
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }
}
