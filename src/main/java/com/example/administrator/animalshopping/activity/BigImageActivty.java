/*
 * Shows one image at full screen width, taken from the URL in the "user_head" extra. Glide first
 * fetches the image as a bitmap only to learn its pixel size. That callback sets the ImageView
 * height so the image keeps its aspect ratio at screen width, then loads the same URL a second
 * time into the view.
 */
package com.example.administrator.animalshopping.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.util.ScreenUtil;

//显示大图页面
public class BigImageActivty extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_image_activty);

		//显示图片的控件
		ImageView image = (ImageView) findViewById(R.id.photoview);

		//获取传递过来的图片url地址
		final String imageUrl = getIntent().getStringExtra("user_head");
		Log.i("BigImageActivty","user_head:"+imageUrl);

		// Integer.MIN_VALUE for both sizes asks Glide 3 for the original size, so the width and
		// height read below are the image's own pixels.
		Glide.with(GlobalApp.getContext()).load(imageUrl)
				.asBitmap()
				.into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE,Integer.MIN_VALUE) {
					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
						int imageWidth = bitmap.getWidth();
						int imageHeight = bitmap.getHeight();
						int screenWidth = ScreenUtil.getScreenWidth(GlobalApp.getContext());
						// Scales the height by screen width over image width, multiplying before
						// dividing so integer division loses less: an 800x600 image on a 1080-wide
						// screen gives 600*1080/800 = 810.
						int height = imageHeight * screenWidth / imageWidth;

						ViewGroup.LayoutParams params = image.getLayoutParams();
						if (params != null) {
							params.height = height;
						}
						image.setLayoutParams(params);

						//加载传递过来的图片
						Glide.with(BigImageActivty.this).load(imageUrl).asBitmap().into(image);
					}
				});

	}

}
