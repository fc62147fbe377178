/*
 * Reads this app's own package info from the PackageManager on every call and returns either its
 * version code as decimal text or its version name.
 */
package com.example.administrator.animalshopping.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 本应用的版本号（整数文本）与版本名。
 */
public class AppVersionUtil {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the running app's own package should not fail, so a failure is raised as
            // an unchecked error.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionCode(Context context) {
        return String.valueOf(getPackageInfo(context).versionCode);
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }
}
