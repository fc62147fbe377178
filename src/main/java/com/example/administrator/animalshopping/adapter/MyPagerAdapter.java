package com.example.administrator.animalshopping.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class MyPagerAdapter extends PagerAdapter {
    public ArrayList<ImageView> images;
    private View currentView;

    @Override
    public int getCount() {
        // Reports Integer.MAX_VALUE pages so swiping seems endless, and positions wrap onto images
        // by modulo.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // images must be non-empty, or the modulo throws. One ImageView serves every position that
        // maps to it, so it must have no parent when added.
        currentView = images.get(position % images.size());
        container.addView(currentView);
        return currentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
