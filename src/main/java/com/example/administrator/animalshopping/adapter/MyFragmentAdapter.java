/*
 * Feeds a fixed list of fragments to a pager, one page per entry, with tab titles from a separate
 * array that defaults to two entries.
 */
package com.example.administrator.animalshopping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyFragmentAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> fragments;
    private String[] titles= {"正在进行","最近揭晓"};

    public MyFragmentAdapter(FragmentManager fm,ArrayList<Fragment> listFragment) {
        super(fm);
        this.fragments = listFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void setTitles(String[] titles){
        this.titles = titles;
    }
    @Override
    public int getCount() {
        return fragments.size();
    }
    //此方法用来显示tab上的名字
    @Override
    public CharSequence getPageTitle(int position) {
        // titles must hold at least as many entries as fragments, since both are indexed by the
        // same position.
        return titles[position];
    }
}
