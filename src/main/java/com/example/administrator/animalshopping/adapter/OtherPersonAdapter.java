/*
 * Pages a ViewPager through the fragments list and labels positions 0 to 2 from a fixed title
 * array, so any position past the third has no title to return.
 */
package com.example.administrator.animalshopping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class OtherPersonAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> fragments;
    private static final String[] pageTitles = {"夺宝记录", "中奖详情", "晒单记录"};

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }

    protected OtherPersonAdapter() {
        super(null);
    }
}
