/*
 * Feeds a ViewPager with prebuilt record pages, using each page's root view both as the displayed
 * view and as the page key.
 */
package com.example.administrator.animalshopping.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.animalshopping.view.BaseRecordPage;

import java.util.ArrayList;

public class DuoBaoRecordInnerAdapter extends PagerAdapter {
    ArrayList<BaseRecordPage> pages;

    public String[] titles;

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public DuoBaoRecordInnerAdapter(ArrayList<BaseRecordPage> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be set through setTitles and hold at least getCount entries before the pager
        // asks for a title.
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the existing root view instead of inflating a new one. destroyItem removes it and
        // isViewFromObject compares by identity, so the same page can be attached again later.
        View rootView = pages.get(position).mRootView;
        container.addView(rootView);
        return rootView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
