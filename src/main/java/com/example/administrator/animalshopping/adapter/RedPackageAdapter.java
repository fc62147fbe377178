/*
 * Pages a ViewPager through the given fragments under two fixed tabs, 未使用 and 不可用. getPageTitle
 * indexes the two-element title array by position, so the fragments list can hold at most two
 * pages.
 */
package com.example.administrator.animalshopping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class RedPackageAdapter  extends FragmentPagerAdapter {

    ArrayList<Fragment> fragments;
    public RedPackageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments=fragments;
    }

    private static final String[] pageTitles = {"未使用","不可用"};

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
}
