/*
 * Feeds a ViewPager a repeating cycle of ImageViews. Pages map to images by position modulo the
 * list size. liveCounts tracks how many live pages use each view, so a view leaves the container
 * only when its last page is destroyed.
 */
package com.example.administrator.animalshopping.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyPagerAdapter extends PagerAdapter {
    /**
     * Must be set and non-empty before the pager first asks for a page.
     */
    public ArrayList<ImageView> images;
    private View currentView;
    private final HashMap<View, Integer> liveCounts = new HashMap<View, Integer>();

    @Override
    public int getCount() {
        // Reports Integer.MAX_VALUE pages so swiping keeps cycling; with 3 images, position 7
        // shows images.get(1).
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // images must be non-empty, or the modulo throws. One ImageView serves every position that
        // maps to it, so it is detached from any parent before being added.
        currentView = images.get(position % images.size());
        Integer count = liveCounts.get(currentView);
        liveCounts.put(currentView, count == null ? 1 : count + 1);
        if (currentView.getParent() != null) {
            ((ViewGroup) currentView.getParent()).removeView(currentView);
        }
        container.addView(currentView);
        return currentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        Integer count = liveCounts.get(view);
        // With 2 images, positions 0 and 2 share one view with count 2; destroying one drops the
        // count to 1 and leaves the view attached.
        if (count == null || count <= 1) {
            liveCounts.remove(view);
            container.removeView(view);
        } else {
            liveCounts.put(view, count - 1);
        }
    }
}
