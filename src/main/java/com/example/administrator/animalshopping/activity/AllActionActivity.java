/*
 * Hosts a toolbar and a ViewPager with a single UnderwayFragmentInner page. The toolbar's back
 * icon finishes the screen, and its item_msg menu entry opens MessageActivity.
 */
package com.example.administrator.animalshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.adapter.MyFragmentAdapter;
import com.example.administrator.animalshopping.fragment.UnderwayFragmentInner;
import com.example.administrator.animalshopping.manager.ActivityCollector;

import java.util.ArrayList;

/*
     查看全部活动
*/
public class AllActionActivity extends BaseActivity {

    private ViewPager viewPager;
    private Toolbar toolbar;
    private UnderwayFragmentInner underwayFragment;
    private ArrayList<Fragment> fragments;

    /**
     * findViewById returns null before setContentView, so calling this earlier leaves both fields
     * null.
     */
    public void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_allaction);
        toolbar = (Toolbar) findViewById(R.id.toolbar_allaction);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_action);
        ActivityCollector.addActivity(this);
        bindViews();
        toolbar.setNavigationIcon(R.drawable.returnreturn);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //点击消息图标，跳转到消息页面
        toolbar.inflateMenu(R.menu.menu_main);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_msg:
                        //跳转消息页面
                        Intent intent = new Intent(AllActionActivity.this, MessageActivity.class);
                        startActivity(intent);
                        break;
                }
                // Returns true for every item, including ids the switch does not handle, so all
                // menu clicks count as consumed.
                return true;
            }
        });

        underwayFragment = new UnderwayFragmentInner();
        // The fragment gets this activity through setContext before it is put in the pager's list.
        underwayFragment.setContext(AllActionActivity.this);
        fragments = new ArrayList<>();
        fragments.add(underwayFragment);
        // MyFragmentAdapter gets the support fragment manager and the one-element list, which
        // gives the pager one page.
        viewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), fragments));
    }
}
