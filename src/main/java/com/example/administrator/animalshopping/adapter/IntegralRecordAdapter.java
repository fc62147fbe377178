/*
 * Pages a ViewPager through the given fragments and titles them from a fixed two-entry array:
 * points source first, points spending second.
 */
package com.example.administrator.animalshopping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class IntegralRecordAdapter extends FragmentPagerAdapter {
    /**
     * Titles exist only for positions 0 and 1, so more than two fragments make getPageTitle throw.
     */
    private static final String[] titles = new String[]{"积分来源", "积分消费"};

    ArrayList<Fragment> fragments;

    public IntegralRecordAdapter(FragmentManager fm,ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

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
        return titles[position];
    }
}
