/*
 * Feeds a ViewPager from a caller-supplied list of fragments and labels the pages from a fixed
 * two-entry title array.
 */
package com.example.administrator.animalshopping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class AllHomeFragmentAdapter extends FragmentPagerAdapter {

    private static final String[] titles=new String[]{"活跃度排行","最新上线"};
    ArrayList<Fragment> fragments;

    public AllHomeFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments){

        super(fm);
        this.fragments=fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0 and 1 have titles, so the fragment list may hold at most two pages.
        return titles[position];
    }
}
