/*
 * Adapter that lets the image picker library show local photos through Glide.
 */
package com.example.administrator.animalshopping.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * 图片选择器用的加载器: 用Glide加载本地图片文件
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // path is a file-system path, which is turned into a file Uri; width and height are
        // ignored, so Glide and the view decide the size.
        Glide.with(activity).load(Uri.fromFile(new File(path))).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Glide自己管理内存缓存
    }
}
