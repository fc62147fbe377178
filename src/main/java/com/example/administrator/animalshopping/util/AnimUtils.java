/*
 * A single helper that loads the shopcart_icon animation resource with the view's own context and
 * starts it on that view.
 */
package com.example.administrator.animalshopping.util;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.example.administrator.animalshopping.R;

public class AnimUtils {

    //商品飞入购物车后，购物车图标弹一下
    public static void bounceView(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.shopcart_icon));
    }
}
