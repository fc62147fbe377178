/*
 * Shows the invite screen as a pager built from one IniviteFragment, with a toolbar whose back
 * icon calls onBackPressed.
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
import com.example.administrator.animalshopping.adapter.InviteAdapter;
import com.example.administrator.animalshopping.fragment.IniviteFragment;
import com.example.administrator.animalshopping.fragment.InivitePointFragment;

import java.util.ArrayList;

public class InviteActivity extends FragmentActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Builds the fragment list and attaches InviteAdapter to the pager; iniviteFragment is the
     * only fragment added to the list.
     */
    private void setupViewPager() {
        ArrayList<Fragment> listFragment = new ArrayList<>();
        IniviteFragment iniviteFragment = new IniviteFragment();
        InivitePointFragment inivitePointFragment = new InivitePointFragment();

        listFragment.add(iniviteFragment);

        viewPager.setAdapter(new InviteAdapter(getSupportFragmentManager(), listFragment));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        tabLayout = ((TabLayout) findViewById(R.id.tabLayout));
        viewPager = ((ViewPager) findViewById(R.id.vp_inivite));
        // Called after viewPager is found, because setupViewPager sets its adapter.
        setupViewPager();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_win_record);
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed instead of finish, so the activity's default back
                // handling applies.
                onBackPressed();
            }
        });
    }
}
