/*
 * Shows two record pages under tabs in a ViewPager, each built with the host
 * MyDuobaoRecordActivity and the isOtherUser and otherUserid arguments. Pages load their data only
 * through initData. Page 0 loads in onActivityCreated, any page loads when it is selected, and the
 * current page loads on every resume. onCreateView builds the pager, tabs and page list that the
 * later callbacks rely on.
 */
package com.example.administrator.animalshopping.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.MyDuobaoRecordActivity;
import com.example.administrator.animalshopping.adapter.DuoBaoRecordInnerAdapter;
import com.example.administrator.animalshopping.custom.ScrollOneOrEndViewPager;
import com.example.administrator.animalshopping.view.BaseRecordPage;
import com.example.administrator.animalshopping.view.DuoBaoDTEndRecordPage;
import com.example.administrator.animalshopping.view.DuoBaoDTUnderwayRecordPage;

import java.util.ArrayList;

public class DuoBaoRecordDTFragment extends Fragment {

    private ScrollOneOrEndViewPager viewPager;
    private TabLayout tabLayout;
    private boolean isOtherUser;
    private int otherUserId;
    /**
     * Index 0 holds the underway page and index 1 the ended page, matching the ViewPager positions
     * and tab titles.
     */
    private ArrayList<BaseRecordPage> pages;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so pages is filled; on first display page 0 is loaded here and
        // again in onResume.
        super.onActivityCreated(savedInstanceState);
        // 初始化加载第一个页面
        pages.get(0).initData();
        viewPager.setCurrentItem(0);
        // 监听页面切换
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 页面切换后，加载对应页面的数据
                pages.get(position).initData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_duobao_record_dt, container, false);
        // Arguments must be set; both values are passed to each page.
        Bundle bundle = getArguments();
        isOtherUser = bundle.getBoolean("isOtherUser");
        otherUserId = bundle.getInt("otherUserid");
        viewPager = (ScrollOneOrEndViewPager) view.findViewById(R.id.viewpager_inner);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout_inner);
        pages = new ArrayList<>();
        // The host must be a MyDuobaoRecordActivity, or these casts throw ClassCastException.
        DuoBaoDTUnderwayRecordPage page0 = new DuoBaoDTUnderwayRecordPage((MyDuobaoRecordActivity) getActivity(), isOtherUser, otherUserId);
        DuoBaoDTEndRecordPage page1 = new DuoBaoDTEndRecordPage((MyDuobaoRecordActivity) getActivity(), isOtherUser, otherUserId);
        pages.add(page0);
        pages.add(page1);

        // Titles follow the order of pages, so reordering one means reordering the other.
        String[] titles = new String[]{"进行中", "已揭晓"};
        DuoBaoRecordInnerAdapter adapter = new DuoBaoRecordInnerAdapter(pages);
        adapter.setTitles(titles);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(adapter);
        // The tabs take their labels from the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whichever page is visible; only positions 0 and 1 exist, so the default branch
        // does nothing.
        switch (viewPager.getCurrentItem()) {
            case 0:
                pages.get(0).initData();
                break;

            case 1:
                pages.get(1).initData();
                break;
            default:
                break;
        }
    }
}
