// Replacement for the wx GoodView library: a short text ("+1") that rises and fades out above the anchor view.
package com.wx.goodview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows the set text (empty by default) in red at size 18 in a popup centred above the anchor. It
 * fades the text over 800 ms while lifting it 40 dp, then dismisses it.
 */
public class GoodView {
    private final Context context;
    private String text = "";

    public GoodView(Context context) {
        this.context = context;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void show(View anchor) {
        final TextView label = new TextView(anchor.getContext());
        label.setText(text);
        label.setTextColor(Color.RED);
        label.setTextSize(18);
        label.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final PopupWindow popup = new PopupWindow(label, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        final int x = location[0] + (anchor.getWidth() - label.getMeasuredWidth()) / 2;
        final int y = location[1] - label.getMeasuredHeight();
        final float rise = 40 * context.getResources().getDisplayMetrics().density;
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                label.setAlpha(1 - f);
                popup.update(x, (int) (y - rise * f), -1, -1);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                popup.dismiss();
            }
        });
        animator.start();
    }
}
