/*
 * Shows a MyHostEndedFragment and a MyHostRunningFragment as two pages in a swipeable pager with a
 * tab strip. onCreateView inflates allactivityfragment_layout, and initViews looks up the pager,
 * toolbar and tab strip in it. onActivityCreated then creates the two pages, gives them to
 * AllHomeFragmentAdapter through the child fragment manager and links the tab strip to the pager.
 * That step relies on the lookups having already run.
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
import com.example.administrator.animalshopping.adapter.AllHomeFragmentAdapter;

import java.util.ArrayList;

public class AllHomeFragment extends Fragment {

    private View rootView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private MyHostEndedFragment endedFragment;
    private MyHostRunningFragment runningFragment;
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
        rootView = inflater.inflate(R.layout.allactivityfragment_layout,null);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        endedFragment = new MyHostEndedFragment();
        runningFragment = new MyHostRunningFragment();
        fragments = new ArrayList<>();
        // List order sets page order: the MyHostEndedFragment is index 0 and the
        // MyHostRunningFragment is index 1.
        fragments.add(endedFragment);
        fragments.add(runningFragment);
        AllHomeFragmentAdapter pagerAdapter = new AllHomeFragmentAdapter(getChildFragmentManager(),fragments);
        // The adapter is set before the tab strip is linked, so the tabs can be built from its
        // pages.
        viewPager.setAdapter(pagerAdapter);
        //把 tabLayout和viewPager关联起来
        //让tabLayout的指示符相应viewPager滑动
        tabLayout.setupWithViewPager(viewPager);
    }
}
