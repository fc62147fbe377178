/*
 * Reads the user id and login state from the private preferences file "sp", returning 0 for either
 * key when it was never written.
 */
package com.example.administrator.animalshopping.util;

import android.content.Context;

/**
 * 读取登录时写入 "sp" 的用户 id 与登录状态（1 已登录，0 未登录）。
 */
public class UserPrefs {

    public static int getUserId(Context context) {
        return context.getSharedPreferences("sp", Context.MODE_PRIVATE).getInt("userid", 0);
    }

    public static int getState(Context context) {
        return context.getSharedPreferences("sp", Context.MODE_PRIVATE).getInt("state", 0);
    }
}
