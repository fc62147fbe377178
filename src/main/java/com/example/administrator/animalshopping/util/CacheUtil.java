/*
 * Measures and empties the internal and external cache directories by walking them recursively;
 * the size is returned as text in KB below 1024 KB and in MB from there up.
 */
package com.example.administrator.animalshopping.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存目录（内部与外部 cache）的大小与清除。
 */
public class CacheUtil {

    public static String getTotalCacheSize(Context context) {
        // A missing external cache directory (null) counts as 0. For example, 1,572,864 bytes is
        // 1536 KB, which gives "1.50MB".
        double kb = (sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir())) / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        return String.format(Locale.US, "%.2fMB", kb / 1024);
    }

    public static void clearCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        for (File child : dir.listFiles()) {
            deleteChildren(child);
            // Children are emptied first because File.delete fails on a non-empty directory; the
            // top directory itself is kept.
            child.delete();
        }
    }
}
