/*
 * Pages a ViewPager through the given fragments, titled from a fixed pair: inviting friends first,
 * invitation point results second.
 */
package com.example.administrator.animalshopping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class InviteAdapter extends FragmentPagerAdapter {
    /**
     * Titles cover positions 0 and 1 only, so more than two fragments make getPageTitle throw.
     */
    private static final String[] titles = new String[]{"邀请好友", "积分邀请结果"};

    ArrayList<Fragment> fragments;

    public InviteAdapter(FragmentManager fm,ArrayList<Fragment> fragments) {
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
