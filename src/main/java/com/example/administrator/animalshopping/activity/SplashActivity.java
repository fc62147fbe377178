/*
 * Fades the splash image in, then opens either the guide or the main screen and closes itself. The
 * choice depends on the "is_first_enter" flag in ConfigPrefs, which defaults to true, so a missing
 * flag leads to the guide.
 */
package com.example.administrator.animalshopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.util.ConfigPrefs;

/*
欢迎界面,闪图
 */
public class SplashActivity extends Activity {
    private ImageView splashImage;
    private Intent nextIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashImage = (ImageView) findViewById(R.id.image_splash);
        // Opacity goes from 0 to 1 over 1000 ms; setFillAfter keeps the image fully visible after
        // the animation ends.
        AlphaAnimation initAnimation = new AlphaAnimation(0, 1.0f);
        initAnimation.setDuration(1000);
        initAnimation.setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(initAnimation);
        splashImage.startAnimation(animationSet);
        // The listener is attached right after the start call; the animation only begins when the
        // next frame is drawn, so onAnimationEnd still fires.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束 进入引导界面或者主界面
                //true 为首次进入 否则进入主页面
                boolean isFirstEnter = ConfigPrefs.getBoolean
                        (SplashActivity.this, "is_first_enter", true
                        );
                if (isFirstEnter) {
                    //进入引导界面
                    nextIntent = new Intent(getApplicationContext(), GuideActivity.class);
                } else {
                    //主界面
                    nextIntent = new Intent(getApplicationContext(), MainActivity.class);
                }
                //开启
                startActivity(nextIntent);
                //结束自身
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
