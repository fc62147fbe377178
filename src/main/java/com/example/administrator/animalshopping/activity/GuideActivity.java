/*
 * Shows a first-launch guide of three full-screen images in a `ViewPager`, with one indicator dot
 * per image. `initIndicators` builds the page views and the dots, and it must run before the
 * adapter is set because the adapter reads `imageViews`. A `Timer` advances the pager from page 0
 * to 1 to 2 on the UI thread. The page listener moves the enabled dot and, on the last page, swaps
 * the skip text for the start button. Both start and skip store `is_first_enter` as false in
 * `ConfigPrefs`, open `MainActivity` and finish the guide.
 */
package com.example.administrator.animalshopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.util.ConfigPrefs;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GuideActivity extends Activity {
    private TextView skipText;
    private Button startButton;
    private ViewPager viewPager;
    private LinearLayout pointContainer;
    private ImageView pointView;
    private ArrayList<ImageView> imageViews;
    /**
     * Array order sets page order and the number of pages and dots.
     */
    private int[] guideImages = new int[]{
            R.mipmap.startpage1,
            R.mipmap.startpage3,
            R.mipmap.startpage2
    };
    /**
     * Index of the page whose dot is enabled; it starts at 0 to match the first dot.
     */
    private int currentPosition;
    private Timer timer;


    /**
     * Needs `pointContainer` already looked up. It adds one `ImageView` page and one dot per
     * image.
     */
    public void initIndicators() {
        imageViews = new ArrayList<ImageView>();
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(guideImages[i]);
            imageViews.add(imageView);
            pointView = new ImageView(this);
            pointView.setImageResource(R.drawable.selector_point);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                // Puts a 10 px gap before every dot except the first; layout margins are in
                // pixels.
                params.leftMargin = 10;
            }
            pointView.setLayoutParams(params);
            // Each dot starts disabled so `selector_point` shows its unselected state.
            pointView.setEnabled(false);
            pointContainer.addView(pointView);
            // This runs on every pass but only ever re-enables the first dot, which exists after
            // the first iteration.
            pointContainer.getChildAt(0).setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guide);
        pointContainer = (LinearLayout) this.findViewById(R.id.ll_container);
        viewPager = (ViewPager) this.findViewById(R.id.vp_guide);
        skipText = (TextView) this.findViewById(R.id.tv_jump);
        startButton = (Button) this.findViewById(R.id.btn_start);
        initIndicators();
        //自动轮播
        timer = new Timer();
        // The task first runs after 3000 ms, then every 4000 ms, on the `Timer`'s own thread.
        // `post` moves the page change onto the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //让viewpager自动轮播
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        // Advances only from pages 0 and 1. On page 2 it does nothing but keeps
                        // firing until cancelled. If the user swipes back, auto-advance resumes.
                        if (viewPager.getCurrentItem() == 0) {
                            viewPager.setCurrentItem(1);
                        } else if (viewPager.getCurrentItem() == 1) {
                            viewPager.setCurrentItem(2);
                        }
                    }
                });
            }
        }, 3000, 4000);
        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // The old dot is disabled before the new one is enabled, so exactly one dot is
                // lit. For example, moving from page 0 to 1 turns dot 0 off and dot 1 on.
                pointContainer.getChildAt(currentPosition).setEnabled(false);
                pointContainer.getChildAt(position).setEnabled(true);
                currentPosition = position;
                // The last index is `size - 1`, which is 2 for three images.
                if (position == imageViews.size() - 1) {
                    startButton.setVisibility(View.VISIBLE);
                    skipText.setVisibility(View.GONE);
                } else {
                    // INVISIBLE keeps the button's layout space, while the skip text uses GONE.
                    startButton.setVisibility(View.INVISIBLE);
                    skipText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        //启动MainActivity
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigPrefs.putBoolean(getApplicationContext(), "is_first_enter", false);
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigPrefs.putBoolean(getApplicationContext(), "is_first_enter", false);
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it no longer posts page changes after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Pages are the prebuilt `ImageView`s from `imageViews`, reused rather than created per
     * position.
     */
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // `instantiateItem` returns the view itself as the key, so identity is the match.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager. It stays in `imageViews` and is re-added when
            // the page is needed again.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = imageViews.get(position);
            container.addView(view);
            return view;
        }
    }
}
