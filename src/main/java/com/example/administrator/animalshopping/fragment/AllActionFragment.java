/*
 * Shows two child pages in a swipeable pager with a tab strip above it. onCreateView inflates the
 * layout, and initViews looks up the pager, toolbar and tab strip in it. Later, onActivityCreated
 * creates an UnderwayFragment and a RecentFragment, passes them to MyFragmentAdapter and links the
 * tab strip to the pager. That step uses viewPager and tabLayout, so the lookups must have run
 * first.
 */
package com.example.administrator.animalshopping.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.adapter.MyFragmentAdapter;

import java.util.ArrayList;

public class AllActionFragment extends Fragment {

    private View rootView;
    private ViewPager viewPager;
    public TabLayout tabLayout;
    private Toolbar toolbar;
    private UnderwayFragment underwayFragment;
    private RecentFragment recentFragment;
    private ArrayList<Fragment> fragments;

    /**
     * Needs rootView to be inflated already; onCreateView calls it right after inflating.
     */
    public void initViews(){
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_allaction);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_allaction);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.allactivityfragment_layout,null);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        underwayFragment = new UnderwayFragment();
        recentFragment = new RecentFragment();
        fragments = new ArrayList<>();
        // List order sets page order: the UnderwayFragment is index 0 and the RecentFragment is
        // index 1.
        fragments.add(underwayFragment);
        fragments.add(recentFragment);
        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        MyFragmentAdapter pagerAdapter = new MyFragmentAdapter(getChildFragmentManager(),fragments);
        // The adapter is set before the tab strip is linked, so the tabs can be built from its
        // pages.
        viewPager.setAdapter(pagerAdapter);

        //把 tabLayout和viewPager关联起来
        //让tabLayout的指示符相应viewPager滑动
        tabLayout.setupWithViewPager(viewPager);
    }
}
