/*
 * Thin static wrapper over the private SharedPreferences file named "config"; every read and write
 * looks the file up by name through the given context.
 */
package com.example.administrator.animalshopping.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置与缓存（首次进入标记、网络 IP、各页面的数据缓存），与用户信息的 "sp" 分开存放。
 */
public class ConfigPrefs {

    private static final String NAME = "config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() writes to disk in the background, so a read right after a put already sees the
        // new value in memory even if it is not on disk yet.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
