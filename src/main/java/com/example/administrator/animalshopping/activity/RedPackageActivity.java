/*
 * Shows two fragment tabs in a ViewPager linked to a TabLayout, with RedHaveFragment first and
 * RedUsedFragment second. onCreate copies four intent extras into fields. setupViewPager then
 * hands those values to both fragments through one shared Bundle, so both fragments see the same
 * arguments.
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
import com.example.administrator.animalshopping.adapter.RedPackageAdapter;
import com.example.administrator.animalshopping.fragment.RedHaveFragment;
import com.example.administrator.animalshopping.fragment.RedUsedFragment;

import java.util.ArrayList;

public class RedPackageActivity extends FragmentActivity {
    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private boolean useRedPackage;
    private int minAmount;
    private int otherUserId;
    private boolean isOtherUser;

    private void initViews() {
        this.tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        this.viewPager = (ViewPager) findViewById(R.id.vp_redPackage);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar_redPackage);
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPackageActivity.this.finish();
            }
        });
    }

    /**
     * The same Bundle instance becomes the arguments of both fragments. The order they are added
     * to the list sets the page order in the adapter.
     */
    private void setupViewPager() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        RedHaveFragment redHaveFragment = new RedHaveFragment();
        RedUsedFragment redUsedFragment = new RedUsedFragment();
        //传递参数到fragment中
        Bundle b = new Bundle();
        b.putBoolean("useRedPackage",useRedPackage);
        b.putInt("min_amount",minAmount);
        b.putInt("otherUserid",otherUserId);
        b.putBoolean("isOtherUser",isOtherUser);
        redHaveFragment.setArguments(b);
        redUsedFragment.setArguments(b);
        fragments.add(redHaveFragment);
        fragments.add(redUsedFragment);
        RedPackageAdapter adapter = new RedPackageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Called after the adapter is set, so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_package);
        // Missing extras fall back to false or 0.
        this.isOtherUser = getIntent().getBooleanExtra("isOtherUser",false);
        this.otherUserId = getIntent().getIntExtra("otherUserid",0);
        this.useRedPackage = getIntent().getBooleanExtra("useRedPackage",false);
        this.minAmount = getIntent().getIntExtra("min_amount",0);
        // initViews must run first, because setupViewPager uses the view pager and tab layout it
        // finds.
        initViews();
        setupViewPager();
    }
}
