/*
 * Shows two tabs of a user's record lists, each held in a fragment, inside a ViewPager tied to a
 * TabLayout under a toolbar with a back arrow. onCreate reads a user id and an other-user flag
 * from the launching intent and hands both, under the same keys, to both fragments through one
 * shared argument Bundle. The activity also registers itself with ActivityCollector when it is
 * created.
 */
package com.example.administrator.animalshopping.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.adapter.MyFragmentAdapter;
import com.example.administrator.animalshopping.fragment.DuoBaoRecordDTFragment;
import com.example.administrator.animalshopping.fragment.DuoBaoRecordQZFragment;
import com.example.administrator.animalshopping.manager.ActivityCollector;

import java.util.ArrayList;

public class MyDuobaoRecordActivity extends BaseActivity {
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private Toolbar toolbar;
	public ProgressBar progressBar;
	private boolean isOtherUser;
	private int otherUserId;

	/**
	 * Must run after onCreate assigns toolbar, since it dereferences that field; progressBar is
	 * public and is only looked up here, not shown or hidden in this class.
	 */
	private void initHeader() {
		progressBar=(ProgressBar)findViewById(R.id.pro_header);
		toolbar.setNavigationIcon(R.drawable.ico_return);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDuobaoRecordActivity.this.onBackPressed();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_duobao_record);
    	ActivityCollector.addActivity(this);

		// The defaults 0 and false apply when the caller leaves an extra out; the id key is
		// spelled "otherUserid" both here and in the fragment Bundle.
		otherUserId=getIntent().getIntExtra("otherUserid",0);
		isOtherUser=getIntent().getBooleanExtra("isOtherUser",false);

		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		toolbar =(Toolbar)findViewById(R.id.toolbar_duobao_record);
		initHeader();

		//创建集合
		ArrayList<Fragment> list = new ArrayList<>();
		//创建fragment对象
		DuoBaoRecordDTFragment duoBaoRecordDTFragment = new DuoBaoRecordDTFragment();
		DuoBaoRecordQZFragment duoBaoRecordQZFragment = new DuoBaoRecordQZFragment();

//传
		Bundle b=new Bundle();
		// One Bundle instance is set on both fragments, so both read identical values under the
		// same keys as the intent extras.
		b.putInt("otherUserid",otherUserId);
		b.putBoolean("isOtherUser",isOtherUser);
		duoBaoRecordDTFragment.setArguments(b);
		duoBaoRecordQZFragment.setArguments(b);

		//添加对象给集合
		list.add(duoBaoRecordDTFragment);
		// List order fixes tab order: index 0 pairs with titles[0] and index 1 with titles[1], so
		// this list and the titles array must keep the same length and order.
		list.add(duoBaoRecordQZFragment);
		//创建适配器
		MyFragmentAdapter myFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), list);
		//指定标题
		String[] titles = { "大厅夺宝记录", "圈子夺宝记录" };
		myFragmentAdapter.setTitles(titles);
		//设置适配器
		viewPager.setAdapter(myFragmentAdapter);
		//关联
		tabLayout.setupWithViewPager(viewPager);
	}
}
