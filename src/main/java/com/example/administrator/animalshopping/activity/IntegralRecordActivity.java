/*
 * Shows the point record screen as a pager holding one IntegralSourceFragment. The fragment's
 * arguments carry the "otherUserid" and "isOtherUser" values taken from the launching intent, and
 * the toolbar's back icon finishes the activity.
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
import com.example.administrator.animalshopping.adapter.IntegralRecordAdapter;
import com.example.administrator.animalshopping.fragment.IntegralSourceFragment;

import java.util.ArrayList;

public class IntegralRecordActivity extends FragmentActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int otherUserId;
    private boolean otherUser;

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_integralRecord);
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
        setContentView(R.layout.activity_integral_record);
        // Falls back to 0 and false when the intent lacks these extras.
        otherUserId = getIntent().getIntExtra("otherUserid", 0);
        otherUser = getIntent().getBooleanExtra("isOtherUser", false);
        initToolbar();
        tabLayout = ((TabLayout) findViewById(R.id.tabLayout));
        viewPager = ((ViewPager) findViewById(R.id.viewPager));

        // Only one fragment goes into the list that backs the pager adapter.
        ArrayList<Fragment> listFragment = new ArrayList<>();
        IntegralSourceFragment goChangeRecordFragment = new IntegralSourceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("otherUserid", otherUserId);
        bundle.putBoolean("isOtherUser", otherUser);
        // Arguments are set before the fragment is placed in the adapter's list, so the fragment
        // finds the intent values in its arguments when created.
        goChangeRecordFragment.setArguments(bundle);
        listFragment.add(goChangeRecordFragment);

        viewPager.setAdapter(new IntegralRecordAdapter(getSupportFragmentManager(), listFragment));
    }
}
