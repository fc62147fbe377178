/*
 * Shows messages on three tabbed pages (all, read and unread), each a fragment in a ViewPager
 * linked to a TabLayout. The toolbar's back icon finishes the activity. The titles array is listed
 * in the same order as fragmentList, so each tab label sits on its fragment's page.
 */
package com.example.administrator.animalshopping.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.adapter.MyFragmentAdapter;
import com.example.administrator.animalshopping.fragment.MsgAllFragment;
import com.example.administrator.animalshopping.fragment.MsgNoReadFragment;
import com.example.administrator.animalshopping.fragment.MsgYesReadFragment;

import java.util.ArrayList;

public class MessageActivity extends FragmentActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;

    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar_msg);

        setupToolbar();

        ArrayList<Fragment> fragmentList = new ArrayList<>();

        MsgAllFragment msgAllFragment = new MsgAllFragment();
        MsgYesReadFragment msgYesReadFragment = new MsgYesReadFragment();
        MsgNoReadFragment msgNoReadFragment = new MsgNoReadFragment();

        fragmentList.add(msgAllFragment);
        fragmentList.add(msgYesReadFragment);
        fragmentList.add(msgNoReadFragment);

        String[] titles = {"全部", "已读", "未读"};

        MyFragmentAdapter myFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragmentList);
        myFragmentAdapter.setTitles(titles);

        viewPager.setAdapter(myFragmentAdapter);
        // With only three pages, a limit of 2 keeps both of the other pages alive whichever tab is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        // Builds one tab per adapter page, using the titles set on the adapter for the labels.
        tabLayout.setupWithViewPager(viewPager);
    }


}
