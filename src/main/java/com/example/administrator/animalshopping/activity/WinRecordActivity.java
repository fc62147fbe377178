/*
 * Shows win records in two tabs, a hall fragment and a circle fragment. Both receive the same
 * arguments from the Intent: whether another user's records are being viewed, and that user's id.
 * onCreate must read these extras before calling setupViewPager, because the Bundle is filled from
 * the fields at that moment.
 */
package com.example.administrator.animalshopping.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.adapter.MyFragmentAdapter;
import com.example.administrator.animalshopping.fragment.CircleFragment;
import com.example.administrator.animalshopping.fragment.HallFragment;
import com.example.administrator.animalshopping.manager.ActivityCollector;

import java.util.ArrayList;

public class WinRecordActivity extends BaseActivity {


    private ViewPager viewPager;
    private boolean isOtherUser;//是不是看别人的记录
    private int otherUserId;//看别人的userid
    private TabLayout tabLayout;
    /**
     * This field is public, so code outside this activity can reach the header progress bar
     * directly.
     */
    public ProgressBar progressBar;

    /**
     * 初始化ViewPager,添加FragmentList
     */
    private void setupViewPager() {
        // The list order fixes the tab order, and the title array set below must line up with it:
        // index 0 is the hall fragment and index 1 the circle fragment.
        ArrayList<Fragment> fragments = new ArrayList<>();
        HallFragment h = new HallFragment();
        CircleFragment c = new CircleFragment();
        // One Bundle instance is handed to both fragments, so both read identical otherUserid and
        // isOtherUser values.
        Bundle bundle = new Bundle();
        bundle.putInt("otherUserid", otherUserId);
        bundle.putBoolean("isOtherUser", isOtherUser);
        h.setArguments(bundle);
        c.setArguments(bundle);

        fragments.add(h);
        fragments.add(c);
        MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
        adapter.setTitles(new String[]{"大厅中奖记录", "圈子中奖记录"});
        viewPager.setAdapter(adapter);
        // 将ViewPager和TabLayout绑定在一块
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_win_record);
        ActivityCollector.addActivity(this);
        // Missing extras fall back to false and 0.
        isOtherUser = getIntent().getBooleanExtra("isOtherUser", false);
        otherUserId = getIntent().getIntExtra("otherUserid",0);
        progressBar = (ProgressBar) findViewById(R.id.pro_header);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.vp_win);
        setupViewPager();
        android.support.v7.widget.Toolbar tb = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar_win_record);
        tb.setNavigationIcon(R.drawable.ico_return);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
