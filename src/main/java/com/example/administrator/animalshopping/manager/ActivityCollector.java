/*
 * Static registry of live activities in insertion order. Activities add and remove themselves, and
 * exitApp finishes each one still recorded and then kills the process.
 */
package com.example.administrator.animalshopping.manager;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 活动管理：记录存活的 Activity，退出时全部关闭。用 Set，重复添加只记一次。
 */
public class ActivityCollector {

    private static Set<Activity> activities = new LinkedHashSet<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    //关闭所有活动并结束进程
    public static void exitApp(Context context) {
        // The loop runs over a copy, so calls to removeActivity while activities are finishing
        // cannot cause a concurrent modification.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
