/*
 * Application subclass that saves the application context in a static field during onCreate;
 * getContext returns null if it is called before that.
 */
package com.example.administrator.animalshopping.global;

import android.app.Application;
import android.content.Context;

/**
 * 全局 Application，保存应用 Context 供工具类、适配器等使用。
 */
public class GlobalApp extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
