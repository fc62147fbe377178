/*
 * Hosts the five main pages in a pager that the user cannot swipe, and keeps it in step with a
 * bottom radio group. Checking a radio moves the pager, and selecting a page checks the matching
 * radio. A radio change can also retitle the toolbar, send a logged-out user to the login screen
 * for the cart and profile tabs, and ask UserStateChecker whether the signed-in user still exists,
 * showing an offline dialog when not. Other screens drive this activity through bus events in
 * subscribeEvent, which switch tabs and update the cart badge. initData uses the viewPager that
 * initView looks up, so initView must run first.
 */
package com.example.administrator.animalshopping.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.BusProvider;
import com.example.administrator.animalshopping.util.NetworkUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.util.UserStateChecker;
import com.example.administrator.animalshopping.bean.EventData;
import com.example.administrator.animalshopping.custom.NoPreloadViewPager;
import com.example.administrator.animalshopping.custom.NoScrollViewPager;
import com.example.administrator.animalshopping.dialog.OfflineDialog;
import com.example.administrator.animalshopping.fragment.AllActionFragment;
import com.example.administrator.animalshopping.fragment.AllHomeFragment;
import com.example.administrator.animalshopping.fragment.DuoBaoFragment;
import com.example.administrator.animalshopping.fragment.MyFragment;
import com.example.administrator.animalshopping.fragment.RecentFragment;
import com.example.administrator.animalshopping.fragment.ShopCarFragment1;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.manager.ActivityCollector;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    public FrameLayout bottomBar;
    private RadioButton recentRadio;
    private RadioGroup bottomRadioGroup;
    private ArrayList<Fragment> fragments;
    private RadioButton duoBaoRadio;
    private RadioButton shopCarRadio;
    private RadioButton myRadio;
    private DuoBaoFragment duoBaoFragment;
    private ShopCarFragment1 shopCarFragment;
    private RecentFragment recentFragment;
    private ImageView redPointImage;
    public TextView redPointText;
    private RadioButton hostRadio;
    public ImageView rotatingImage;
    private RotateAnimation rotateAnimation;
    private MyFragment myFragment;
    private NoScrollViewPager viewPager;
    /**
     * Offset subtracted from shopcartSize on each cart-delete event. It is reset to 1 when the
     * cart tab is opened and grows by one after each delete that leaves the count at zero or
     * above.
     */
    private int deleteCount = 1;
    /**
     * Last cart count received with the shopcartSize event. It is kept as text for the badge and
     * parsed again on each delete event.
     */
    private String shopcartSize;
    private AllActionFragment allActionFragment;
    private AllHomeFragment allHomeFragment;

    @Override
    public void initView() {
        // Registers on the bus before anything else so subscribeEvent can receive events.
        // onDestroy unregisters it.
        BusProvider.getBus().register(this);
        Log.e("initview", "initview运行");
        recentRadio = (RadioButton) findViewById(R.id.rb_recent);
        bottomRadioGroup = (RadioGroup) findViewById(R.id.rg_bottom_bar);
        duoBaoRadio = (RadioButton) findViewById(R.id.rb_duobao);
        shopCarRadio = (RadioButton) findViewById(R.id.rb_shop_car);
        hostRadio = (RadioButton) findViewById(R.id.rb_myHost);
        myRadio = (RadioButton) findViewById(R.id.rb_my);
        bottomBar = (FrameLayout) findViewById(R.id.bottom_bar);
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_container_fragment);
        redPointImage = (ImageView) findViewById(R.id.iv_redCirclePoint);
        redPointText = (TextView) findViewById(R.id.tv_redCirclePoint);

//        我的界面隐藏文本
        if (UserPrefs.getUserId(GlobalApp.getContext()) == 0) {
            // A stored user id of 0 counts as no signed-in user, so the cart count text starts
            // hidden. The loginsuccess event shows it again and the exit event hides it.
            redPointText.setVisibility(View.GONE);
        }
        searchToolbar.setToolbarTitle("云夺购");
        searchToolbar.setSearchVisible(false);

//        旋转按钮
        rotatingImage = (ImageView) findViewById(R.id.main_zhuanImg);
        // Goes straight to page 2 with search shown, bypassing the radio handler, so no user-state
        // check runs for this tap.
        rotatingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2, false);
                searchToolbar.setSearchVisible(true);
                searchToolbar.setVisibility(View.VISIBLE);
            }
        });
        // Spins a full turn about the image centre. With a repeat count of -1 (infinite) and a
        // linear interpolator it turns at a steady 2500 ms per turn until onDestroy cancels it.
        rotateAnimation = new RotateAnimation(0f, 360.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setDuration(2500);
        rotatingImage.startAnimation(rotateAnimation);

        setupListeners();
    }


    /**
     * Wires the two directions of tab sync. Radio changes drive the pager and page selections
     * drive the radios. The page indexes 0 to 4 follow the order in which initData adds the
     * fragments.
     */
    private void setupListeners() {
        // One checker is shared by every tab case below, and each case starts its own asynchronous
        // check.
        final UserStateChecker checker = new UserStateChecker(this);
        bottomRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                switch (checkId) {
//                    首页
                    case R.id.rb_duobao:
                        updateTitle("云夺购");
                        searchToolbar.setSearchVisible(false);
                        viewPager.setCurrentItem(0, false);
                        searchToolbar.setVisibility(View.VISIBLE);
                        // The offline dialog opens only when the user no longer exists and isLogin
                        // is "1". Unlike the later cases, this callback does not post to the UI
                        // thread, and the page has already changed before the check.
                        checker.checkUserState(new UserStateChecker.UserStateListener() {
                            @Override
                            public void onUserState(boolean isUserExisted, String info, String isLogin) {
                                if (!isUserExisted && "1".equals(isLogin)) {
                                    showOfflineDialog(info);
                                }
                            }
                        });

                        break;
//                    全部活动界面
                    case R.id.rb_recent:
                        viewPager.setCurrentItem(1, false);
                        updateTitle("全部活动");
                        searchToolbar.setSearchVisible(false);
                        searchToolbar.setVisibility(View.VISIBLE);
                        checker.checkUserState(new UserStateChecker.UserStateListener() {
                            @Override
                            public void onUserState(boolean isUserExisted, String info, String isLogin) {
                                if (!isUserExisted && "1".equals(isLogin)) {
                                    showOfflineDialog(info);
                                }

                            }
                        });

                        break;
//                    中部动画
                    case R.id.rb_myHost:
                        // The middle tab changes page only after the check passes, in the else
                        // branch. If the user is offline the pager stays where it was, although
                        // this radio is already checked.
                        checker.checkUserState(new UserStateChecker.UserStateListener() {
                            @Override
                            public void onUserState(final boolean isUserExisted, final String info, final String isLogin) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isUserExisted && "1".equals(isLogin)) {
                                            showOfflineDialog(info);
                                        } else {
                                            viewPager.setCurrentItem(2, false);
                                            searchToolbar.setSearchVisible(true);
                                            searchToolbar.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });

                            }
                        });
                        break;
//                    清单
                    case R.id.rb_shop_car:
                        // A state of 0 means not logged in. The login screen opens for a result
                        // and the handler returns, so the pager does not move. onActivityResult
                        // then checks the home radio again when the result code is 0.
                        if (UserPrefs.getState(GlobalApp.getContext()) == 0) {
                            Intent intent = new Intent(GlobalApp.getContext(), LoginActivity.class);
                            startActivityForResult(intent, 0);
                            return;
                        }
                        // The cart page opens and reloads right away, and the same steps run again
                        // once the user-state check passes. So an existing user gets loadCart
                        // twice per tap.
                        viewPager.setCurrentItem(3, false);
                        shopCarFragment.loadCart();
                        // Restarts the badge countdown used by the shopcartDeletesuccess event.
                        deleteCount = 1;
                        updateTitle("清单");
                        searchToolbar.setSearchVisible(false);
                        searchToolbar.setVisibility(View.VISIBLE);
                        checker.checkUserState(new UserStateChecker.UserStateListener() {
                            @Override
                            public void onUserState(final boolean isUserExisted, final String info, final String isLogin) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isUserExisted && "1".equals(isLogin)) {
                                            showOfflineDialog(info);
                                        } else {
                                            viewPager.setCurrentItem(3, false);
                                            shopCarFragment.loadCart();
                                            deleteCount = 1;
                                            updateTitle("清单");
                                            searchToolbar.setSearchVisible(false);
                                            searchToolbar.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });

                            }
                        });

                        break;
//                    我
                    case R.id.rb_my:
                        // Same login gate as the cart tab. A logged-out user never reaches page 4.
                        if (UserPrefs.getState(GlobalApp.getContext()) == 0) {
                            Intent intent = new Intent(GlobalApp.getContext(), LoginActivity.class);
                            startActivityForResult(intent, 0);
                            return;
                        }
                        viewPager.setCurrentItem(4, false);
                        searchToolbar.setSearchVisible(false);
                        // The toolbar is fully hidden on the profile page. The other tabs make it
                        // visible again.
                        searchToolbar.setVisibility(View.GONE);
                        checker.checkUserState(new UserStateChecker.UserStateListener() {
                            @Override
                            public void onUserState(final boolean isUserExisted, final String info, final String isLogin) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isUserExisted && "1".equals(isLogin)) {
                                            showOfflineDialog(info);
                                        } else {
                                            viewPager.setCurrentItem(4, false);
                                            searchToolbar.setSearchVisible(false);
                                            searchToolbar.setVisibility(View.GONE);
                                        }
                                    }
                                });

                            }
                        });

                        break;
                    default:
                        break;
                }
            }
        });

        // Reverse sync: a page selected by setCurrentItem checks its radio. That fires the radio
        // listener above again, with its page switch and user check.
        viewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        duoBaoRadio.setChecked(true);
                        break;
                    case 1:
                        recentRadio.setChecked(true);
                        break;
                    case 2:
                        hostRadio.setChecked(true);
                        break;
                    case 3:
                        shopCarRadio.setChecked(true);
                        break;
                    case 4:
                        myRadio.setChecked(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    /**
     * Appends a no-network marker to the title when NetworkUtil reports no connection. For
     * example, the activity title becomes that title followed by "(无网络)".
     */
    private void updateTitle(final String s) {
        if (NetworkUtil.isNetworkAvailable(GlobalApp.getContext())) {
            searchToolbar.setToolbarTitle(s);
        } else {
            searchToolbar.setToolbarTitle(s + "(无网络)");
        }
    }

    /**
     * Passes the server's info string to the dialog under the key userState and shows it on the
     * platform fragment manager with tag "1".
     */
    private void showOfflineDialog(String info) {
        OfflineDialog dialog = new OfflineDialog();
        Bundle bundle = new Bundle();
        bundle.putString("userState", info);
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "1");
    }

    @Override
    public void initData() {
        // The order in which fragments are added fixes the page index of each tab used throughout
        // the listeners.
        fragments = new ArrayList<>();
        duoBaoFragment = new DuoBaoFragment();
        allActionFragment = new AllActionFragment();
        recentFragment = new RecentFragment();
        allHomeFragment = new AllHomeFragment();
        shopCarFragment = new ShopCarFragment1();
        myFragment = new MyFragment();
        fragments.add(duoBaoFragment);//首页
        fragments.add(allActionFragment);//活动广播
        fragments.add(allHomeFragment);//我的房间
        fragments.add(shopCarFragment);//购物车
        fragments.add(myFragment);//我的

        viewPager.setOffscreenPageLimit(0);//界面实现加载
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // Loads the cart once at startup, before the cart tab has ever been opened.
        shopCarFragment.loadCart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. Any result with code 0 checks the home radio
        // after a 500 ms delay, which moves the pager to page 0 through the radio listener.
        switch (resultCode) {
            case 0:
                duoBaoRadio.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        duoBaoRadio.setChecked(true);
                    }
                }, 500);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters at once, so the bus delivers no more events to this instance.
        BusProvider.getBus().unregister(MainActivity.this);
        // Stops the endless rotation started in initView.
        rotateAnimation.cancel();//停止旋转动画
    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * on the home tab always shows the toast.
     */
    private long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. On a tab other than home it returns to home. On home, a second
        // press within 2000 ms exits: a press at t=0 shows the toast, and one at t=1500 calls
        // exitApp. A press at t=2500 instead shows the toast again and restarts the window.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if ((duoBaoRadio).isChecked()) {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Toast.makeText(getApplicationContext(), "亲，你要离开我吗", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    ActivityCollector.exitApp(getApplicationContext());
                }
            } else {
                duoBaoRadio.setChecked(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
//        进入购物车页面
        if (getIntent().getBooleanExtra("circle_add_car", false)) {
            getIntent().removeExtra("circle_add_car");
            shopCarRadio.setChecked(true);
        }
        if (getIntent().getBooleanExtra("goMainActivity", false)) {
            getIntent().removeExtra("goMainActivity");
            shopCarRadio.setChecked(true);
        }
        searchToolbar.refresh(getApplicationContext());
    }

    @Subscribe
    public void subscribeEvent(EventData eventData) {
        Log.i("Main", "subscribeEvent");
        // Each known content string maps to a tab switch or a badge change. Strings not listed are
        // ignored.
        switch (eventData.getContent()) {
            case "home":
                duoBaoRadio.setChecked(true);
                break;
            case "my":
                myRadio.setChecked(true);
                break;
            case "room":
                hostRadio.setChecked(true);
                break;
            case "allhuodong":
                recentRadio.setChecked(true);
                break;
            case "exit":
                duoBaoRadio.setChecked(true);
                redPointText.setVisibility(View.GONE);
                break;
            case "loginsuccess":
                redPointText.setVisibility(View.VISIBLE);
                break;
            case "add_indianna_shop_car":
                // Checking the cart radio is posted 20 ms later rather than done inside the bus
                // callback.
                shopCarRadio.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shopCarRadio.setChecked(true);
                    }
                }, 20);
                break;
            case "addShopCartSuccess":
                shopCarFragment.loadCart();
                break;
            case "shopcartDeletesuccess":
                // Counts down from the last reported size. With shopcartSize "5", the first delete
                // shows 4 and deleteCount becomes 2, and the next shows 3. Once the result would
                // drop below 0, "0" is shown and deleteCount stops growing.
                if (Integer.parseInt(shopcartSize) - deleteCount < 0) {
                    redPointText.setText("0");
                } else {
                    redPointText.setText(Integer.parseInt(shopcartSize) - deleteCount + "");
                    deleteCount++;
                }
                break;
            case "点击结算":
                // On the checkout event the home fragment refreshes both kinds of info. A
                // ParseException from requestTickInfo is only printed, and requestActivityInfo
                // still runs.
                try {
                    duoBaoFragment.requestTickInfo();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                duoBaoFragment.requestActivityInfo();
                break;
            case "shopcartSize":
                // Stores the new size for later delete countdowns and shows it on the badge.
                shopcartSize = eventData.getShopcartSize();
                redPointText.setText(shopcartSize);
                break;
            case "GoActivityAddShopcart":
                redPointImage.setVisibility(View.VISIBLE);
                break;
            case "underwayAddShopcart":
                redPointImage.setVisibility(View.VISIBLE);
                break;
            case "GoActivityShopcartClick":
                shopCarRadio.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shopCarRadio.setChecked(true);
                    }
                }, 20);

                break;
            case "goduobao":
                duoBaoRadio.setChecked(true);
                break;
            case "LoginToDuoBao":
                duoBaoRadio.setChecked(true);
                break;
        }
    }

    /**
     * Serves the fixed fragment list by position. The page count is always the five fragments from
     * initData.
     */
    class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Broadcast handler that checks the home radio of the MainActivity held in its activity field.
     */
    public class MsgReceiver extends BroadcastReceiver {
        MainActivity activity;

        @Override
        public void onReceive(Context context, Intent intent) {
            activity.duoBaoRadio.setChecked(true);
        }
    }
}
