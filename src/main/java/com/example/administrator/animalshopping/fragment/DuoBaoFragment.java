/*
 * Shows a shopping-lottery home screen: an image banner, up to three draw results with countdowns,
 * and a paged two-column item grid, with pull-down refresh, pull-up paging and an add-to-cart
 * flow. Each section is first drawn from JSON cached in ConfigPrefs. A chain of network requests
 * then refreshes it: banner, then draw results, then item list, and each decoded reply overwrites
 * its cache. The refreshed item list is held in pageInfos and grown in place by paging, while
 * pageNumber tracks the next page to request. Clicks and a finished cart animation are reported as
 * EventData posts on the shared bus, which this fragment joins in onCreateView and leaves in
 * onDestroyView.
 */
package com.example.administrator.animalshopping.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.AwardDetailActivity;
import com.example.administrator.animalshopping.activity.GoNewActivity;
import com.example.administrator.animalshopping.activity.LoginActivity;
import com.example.administrator.animalshopping.adapter.MyCommodityAdapter;
import com.example.administrator.animalshopping.adapter.TickAdapter;
import com.example.administrator.animalshopping.bean.AdInfo;
import com.example.administrator.animalshopping.bean.DuoBaoPage0Info;
import com.example.administrator.animalshopping.bean.EventData;
import com.example.administrator.animalshopping.bean.ShopCarNewInfo;
import com.example.administrator.animalshopping.bean.TickInfo;
import com.example.administrator.animalshopping.common.BusProvider;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.custom.LoadingView;
import com.example.administrator.animalshopping.custom.MyNestedScrollView;
import com.example.administrator.animalshopping.custom.SmartPullableLayout;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.manager.GridLayoutManagerPlus;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.ConfigPrefs;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.DateUtil;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.recker.flybanner.FlyBanner;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * A simple {@link Fragment} subclass.
 */
public class DuoBaoFragment extends Fragment implements View.OnClickListener {


    private View rootView;
    private Intent intent;
    /**
     * Total item count reported by the server in the first list entry; reset to 0 on pull-down and
     * read again from pageInfos on each pull-up.
     */
    private int totalCount = 0;
    /**
     * Page index sent with the next load-more request; it starts at 1 because a refresh loads page
     * 0. It is post-incremented when a request is built and decremented again when that request
     * fails.
     */
    private int pageNumber = 1;
    private TextView ycAllShowText;
    private long lastRefreshTime;
    private FlyBanner banner;
    private RelativeLayout animRootLayout;
    /**
     * List from the latest successful refresh; load-more appends to the page list of its first
     * entry, and pull-up reads the total from it. It stays null until the first refresh completes,
     * which keeps paging from starting.
     */
    private List<DuoBaoPage0Info> pageInfos;
    private SmartPullableLayout swipeLayout;
    private RelativeLayout recentLayout,oldRelativeLayout,ycRelativeLayout;
    private RecyclerView commodityRecycler;
    private RecyclerView familiarRecycler;
    private MyCommodityAdapter commodityAdapter;
    private MyNestedScrollView scrollContainer;
    private ArrayList<TickInfo> tickInfos;
    private TickAdapter tickAdapter;
    private List<AdInfo> adInfos;
    private ProgressBar progressBar;
    private TextView allShowText;
    private LoadingView loadingView;
    private LinearLayout linearLayout;
    private EventData eventData;
    private PathMeasure pathMeasure;
    /**
     * Reused on every animation frame as the x,y output of getPosTan, so no array is allocated per
     * frame.
     */
    private float[] flyPosition = new float[2];
    /**
     * Up to three draw entries shown by the tick adapter; click handling indexes into this same
     * list.
     */
    private List<TickInfo.PageBean> upcomingTicks;
    /**
     * Top of oldRelativeLayout within its parent, read once after the first layout pass; the
     * scroll listener compares the scroll position against it.
     */
    private int oldLayoutTop;
    int count = 0;
    public DuoBaoFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The bus registration here is paired with the unregister in onDestroyView, so each
        // created view registers once.
        rootView = inflater.inflate(R.layout.fragment_duobao, null);
        BusProvider.getBus().register(this);
        initViews();
        return rootView;
    }

    public void initViews() {

        // The progress bar is part of the host activity's layout, not this fragment's view, so it
        // is looked up through getActivity().
        progressBar = (ProgressBar) getActivity().findViewById(R.id.pro_header);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.ll);
        banner = (FlyBanner) rootView.findViewById(R.id.banner_1);
        recentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_recent);
        oldRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.old_relative);
        ycRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.relative_YC);
        commodityRecycler = (RecyclerView) rootView.findViewById(R.id.rv_commodity);
        scrollContainer = (MyNestedScrollView) rootView.findViewById(R.id.sv_container);
        allShowText = (TextView) rootView.findViewById(R.id.tv_allshow);
        ycAllShowText = (TextView) rootView.findViewById(R.id.tv_YCallshow);
        swipeLayout = (SmartPullableLayout) rootView.findViewById(R.id.swipelayout);
        familiarRecycler = (RecyclerView) rootView.findViewById(R.id.cv_familiarRecyclerView);
        // Nested scrolling is turned off so the draw grid moves with the outer scroll container
        // instead of scrolling on its own.
        familiarRecycler.setNestedScrollingEnabled(false);
        allShowText.setOnClickListener(this);
        recentLayout.setOnClickListener(this);

        // Posted so getTop runs after layout; read directly here it would still be 0 because the
        // view has not been laid out yet.
        familiarRecycler.post(new Runnable() {
            @Override
            public void run() {
                oldLayoutTop = oldRelativeLayout.getTop();
            }
        });

        // Posts the same "allhuodong" event as the tv_allshow branch in onClick.
        ycAllShowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventData eventData = new EventData();
                eventData.setContent("allhuodong");
                BusProvider.getBus().post(eventData);
            }
        });

        scrollContainer.setOnScrollListener(new MyNestedScrollView.ScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Example: with oldLayoutTop at 800, a scroll position of 800 or more shows
                // ycRelativeLayout, and scrolling back to 799 hides it again.
                if (scrollY >= oldLayoutTop) {
                    ycRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    ycRelativeLayout.setVisibility(View.GONE);
                }
            }
        });

        swipeLayout.setOnPullListener(new SmartPullableLayout.PullListener() {
            @Override
            public void onPullDown() {
                // The running countdown is stopped before the refresh; showTickList later builds a
                // new adapter with its own timer.
                if (tickAdapter != null) {
                    tickAdapter.stopTimer();
                }
                // The cached banner and list are redrawn at once, so the screen shows stored
                // content while the network chain runs.
                loadBannerCache();
                loadListCache();
                // Paging is reset so the next pull-up asks for page 1, since the refresh reloads
                // page 0.
                totalCount = 0;
                pageNumber = 1;
                refreshData();

            }

            @Override
            public void onPullUp() {
                // With no list loaded yet there is nothing to page from, so the pull gesture is
                // simply ended.
                if (pageInfos == null) {
                    swipeLayout.finishPull();
                }
                if (pageInfos != null) {

                    totalCount = pageInfos.get(0).getTotal();
                    // Ceiling division gives the page count at ten per page: a total of 25 gives
                    // (25 + 9) / 10 = 3 pages, numbered 0 to 2, and a total of 0 gives 0 pages.
                    int loaded = (totalCount + 9) / 10;
                    Log.i("DuoBaoFragment", "loaded:" + loaded);
                    // Tracing a total of 25: pageNumber 1 sends page 1, pageNumber 2 sends page 2,
                    // then pageNumber 3 gives 3 + 1 > 3, and paging stops with all 30 slots
                    // covered.
                    if (pageNumber + 1 > loaded) {
                        ToastUtil.showToast(GlobalApp.getContext(), "没有更多数据啦");
                        swipeLayout.finishPull();
                    } else {
                        JsonArray jsonArray = new JsonArray();
                        JsonObject jsonObject = new JsonObject();
                        // The current value is sent and then incremented, so while this request is
                        // in flight pageNumber already names the following page.
                        jsonObject.addProperty("page", pageNumber++);
                        jsonObject.addProperty("pagesize", 10);
                        jsonArray.add(jsonObject);
                        String args = jsonArray.toString();
                        loadMoreData(args);
                    }
                }
            }
        });


    }

    /**
     * 上拉加载更多数据
     *
     * @param arg
     */

    public void loadMoreData(String arg) {

        // The JSON argument is encoded with DataCodec before it is appended to the URL; the log
        // line shows the plain argument.
        String data = DataCodec.encode(arg);
        Log.i("DuoBaoFragment", "initLoadMoreData:" + ApiEndpoints.LOAD_MORE_URL + arg);
        OkHttpUtils.get()
                .url(ApiEndpoints.LOAD_MORE_URL + data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Undoes the increment made in onPullUp, so the same page is asked for on
                        // the next pull.
                        pageNumber--;
                        swipeLayout.finishPull();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String mDatas = DataCodec.decode(response);
                            Gson gson = GsonProvider.getGson();
                            // The reply has the same list shape as a refresh reply, and only the
                            // page list of its first entry is used.
                            List<DuoBaoPage0Info> duoBaoPage0Infos = gson.fromJson(mDatas, new TypeToken<List<DuoBaoPage0Info>>() {
                            }.getType());
                            // New items are appended to the page list already held in pageInfos,
                            // and the same list is handed back to the adapter. Any failure here is
                            // caught, pageNumber is stepped back and the pull is finished.
                            pageInfos.get(0).getPage().addAll(duoBaoPage0Infos.get(0).getPage());
                            commodityAdapter.setPageList(pageInfos);
                            commodityAdapter.notifyDataSetChanged();

                            swipeLayout.finishPull();

                        } catch (Exception e) {
                            pageNumber--;
                            swipeLayout.finishPull();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the countdown of the adapter kept from before the pause; on the first resume
        // there is no adapter yet.
        if (tickAdapter != null) {
            tickAdapter.startTimer();
        }
        // Cached content is shown first, then refreshData replaces it from the network.
        loadBannerCache();
        loadListCache();

        // Draw results are redrawn from cache only when something was stored; an empty string
        // means no cache.
        String value = ConfigPrefs.getString(GlobalApp.getContext(), "DuoBao_tickCache", "");
        if (!TextUtils.isEmpty(value)) {
            loadTickInfo(value);
        }
        // Every resume, including a return from another activity, runs the full refresh chain.
        refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("DuoBaoFragment", "onPause");
        if (tickAdapter != null) {
            // Stops the countdown while the fragment is not in the foreground; onResume starts it
            // again.
            tickAdapter.stopTimer();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("DuoBaoFragment", "onDestroyView");
        if (tickAdapter != null) {
            tickAdapter.stopTimer();
        }
        // Leaves the bus joined in onCreateView, so events are no longer delivered once the view
        // is gone.
        BusProvider.getBus().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("DuoBaoFragment", "onDestroy");
        if (tickAdapter != null) {
            tickAdapter.stopTimer();
        }
    }

    /**
     * 下拉刷新数据
     */
    public void refreshData() {
        lastRefreshTime = System.currentTimeMillis();
        // The progress bar stays in the host activity's header while the chain runs.
        progressBar.setVisibility(View.VISIBLE);
        // A refresh is a chain: banner, then draw results, then the item list. Each request starts
        // only from the previous one's successful response. The progress bar is hidden and the
        // pull finished in showActivityList, at the end of the chain, or when a request fails.
        requestBanner();

    }

    /**
     * 加载本地缓存
     */
    public void loadBannerCache() {
        // Holds the decoded banner JSON that requestBanner wrote.
        String value = ConfigPrefs.getString(GlobalApp.getContext(), "DuoBao_bannerCache", "");

        if (!TextUtils.isEmpty(value)) {
            Log.e("DuoBaoFragment", "getBannerCache 0");
            Gson gson = new Gson();
            List<AdInfo> banner_list = gson.fromJson(value, new TypeToken<List<AdInfo>>() {
            }.getType());

            List<String> urls = new ArrayList<>();
            // Each entry's file name is appended to IMAGE_URL to form its image address, keeping
            // the cached order.
            for (int i = 0; i < banner_list.size(); i++) {
                urls.add(ApiEndpoints.IMAGE_URL + banner_list.get(i).getFilename());
            }

            banner.setImagesUrl(urls);
            Log.e("DuoBaoFragment", "getBannerCache 1");

        }
    }

    /**
     * 筛选出尚未结束的开奖项（最多三个），不足三个时用列表中的其余项补足
     */

    private void loadUpcomingTicks(List<TickInfo> data, String currTime) {

        // Replaces upcomingTicks on each call. It expects at least one TickInfo in data, because
        // data.get(0) throws on an empty list, and that exception reaches the catch in
        // loadTickInfo.
        upcomingTicks = new ArrayList<TickInfo.PageBean>();
        for (int i = 0; i < data.get(0).getPage().size(); i++) {
            try {

                // currTime is parsed inside the loop, so if it cannot be parsed every entry is
                // skipped here, and the padding step below fills the list with the first three
                // entries.
                long currentTime = DateUtil.parseToMillis(currTime, "yyyy-MM-dd HH:mm:ss");
                // An entry ends at its endtime plus its countdown in seconds. A countdown of "180"
                // adds 180000 ms, so an entry whose endtime is two minutes before currTime still
                // counts as running.
                long endTime = DateUtil.parseToMillis(data.get(0).getPage().get(i).getEndtime()
                        , "yyyy-MM-dd HH:mm:ss") + Long.parseLong(data.get(0).getPage().get(i).getCountdown()) * 1000;

                Log.i("DuoBaoFragment", "currTime:" + currTime + "::endTime:" + data.get(0).getPage().get(i).getEndtime());

                // Only items that have not ended are kept, and the loop stops at three. An item
                // whose time or countdown fails to parse is skipped.
                if (currentTime <= endTime) {
                    upcomingTicks.add(data.get(0).getPage().get(i));
                    if (upcomingTicks.size() >= 3) {
                        break;
                    }
                }

            } catch (ParseException | NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // With fewer than three running items, the list is padded up to three from the same page.
        // Items already kept are skipped. An empty page leaves upcomingTicks empty.
        if (upcomingTicks.size() < 3) {
            for (int i = 0; i < data.get(0).getPage().size(); i++) {
                // contains relies on PageBean's equals; entries kept by the first loop are the
                // same objects, so they match and are not added twice.
                if (upcomingTicks.contains(data.get(0).getPage().get(i))) {
                    continue;
                }
                upcomingTicks.add(data.get(0).getPage().get(i));

                if (upcomingTicks.size() >= 3) {
                    break;
                }
            }
        }
    }

    /**
     * 取得当前时间后解析并显示开奖列表数据
     */
    private void loadTickInfo(final String jsonData) {

        // The time string used for the countdowns comes from DateUtil's requestTime callback, and
        // parsing waits until it arrives.
        DateUtil.getInstance().requestTime(new DateUtil.TimeListener() {
            @Override
            public void getTime(final String time) {

                // The parsing and view updates are posted to the UI thread, so the time listener
                // may be called from any thread. A detached fragment has no activity, so the
                // update is then dropped.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = GsonProvider.getGson();
                            // The parsed list is kept in tickInfos. A parse failure or an empty
                            // list throws and is caught below, and the current draw grid is left
                            // unchanged.
                            tickInfos = gson.fromJson(jsonData, new TypeToken<List<TickInfo>>() {
                            }.getType());
                            Log.e("DuoBaoFragment", "getTickInfo 1");
                            showTickList(tickInfos, time);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    /**
     * 加载商品列表缓存
     */
    public void loadListCache() {
        // Holds the raw list JSON that handleActivityList writes after a successful parse.
        String value = ConfigPrefs.getString(GlobalApp.getContext(), "DuoBao_listCache", "");

        if (!TextUtils.isEmpty(value)) {
            Log.e("DuoBaoFragment", "getListCache 0");
            Gson gson = GsonProvider.getGson();
            // This local list hides the field. Item and image clicks on this cached adapter both
            // index into the cached copy.
            final List<DuoBaoPage0Info> pageInfos = gson.fromJson(value, new TypeToken<List<DuoBaoPage0Info>>() {
            }.getType());
            // A separate adapter is built for the cached list and set on the recycler;
            // showActivityList later puts commodityAdapter in its place.
            MyCommodityAdapter adapter = new MyCommodityAdapter(getActivity());
            adapter.setPageList(pageInfos);
            commodityRecycler.setLayoutManager(new GridLayoutManagerPlus(GlobalApp.getContext(), 2));
            commodityRecycler.setAdapter(adapter);
            Log.e("DuoBaoFragment", "getListCache 1");

            adapter.setImageClickListener(new MyCommodityAdapter.ImageClickListener() {
                @Override
                public void onImageClick(int position, ImageView view) {

                    // A login state of 0 sends the user to LoginActivity with request code 0
                    // instead of starting the cart flow.
                    if (UserPrefs.getState(GlobalApp.getContext()) == 0) {
                        Intent intent = new Intent(GlobalApp.getContext(), LoginActivity.class);
                        startActivityForResult(intent, 0);
                    } else {
                        // 添加到购物车
                        checkCartAndAdd(view, position, pageInfos);
                    }

                }
            });

            adapter.setItemClickListener(new MyCommodityAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(getActivity(), GoNewActivity.class);
                    // The item id is passed as an int extra named "indianaid", so ids must be
                    // decimal strings for parseInt.
                    intent.putExtra("indianaid", Integer.parseInt(pageInfos.get(0).getPage().get(position).getId()));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 处理商品列表
     *
     * @param json
     */
    private void handleActivityList(final String json) {
        Gson gson = GsonProvider.getGson();
        // The reply is parsed before the cache is written, so a reply that fails to parse throws
        // to the catch in requestActivityInfo and leaves the old cache in place.
        pageInfos = gson.fromJson(json, new TypeToken<List<DuoBaoPage0Info>>() {
        }.getType());

        ConfigPrefs.putString(GlobalApp.getContext(), "DuoBao_listCache", json);
        Log.e("DuoBaoFragment", "getActivityInfo 0");
        showActivityList(pageInfos);
    }

    /**
     * 处理商品列表
     */
    public void showActivityList(final List<DuoBaoPage0Info> pageInfos) {

        // The adapter is created once and afterwards only given new data, so refresh and paging
        // keep using the instance that loadMoreData updates.
        if (commodityAdapter == null) {
            commodityAdapter = new MyCommodityAdapter(getActivity());
            commodityAdapter.setPageList(pageInfos);
        } else {
            commodityAdapter.setPageList(pageInfos);
            commodityAdapter.notifyDataSetChanged();
        }

        // The layout manager and adapter are set again on each call, which also replaces any
        // adapter that loadListCache set from the cache.
        commodityRecycler.setLayoutManager(new GridLayoutManagerPlus(GlobalApp.getContext(), 2));
        commodityRecycler.setAdapter(commodityAdapter);
        Log.e("DuoBaoFragment", "getActivityInfo 1");
        // This is the end of the refresh chain: the progress bar is hidden and the pull gesture is
        // released.
        progressBar.setVisibility(View.GONE);
        swipeLayout.finishPull();
        // Listeners are set again on each call so they capture the list passed this time. When
        // called from handleActivityList, that is the same object as the field, so items appended
        // by paging can be clicked too.
        commodityAdapter.setImageClickListener(new MyCommodityAdapter.ImageClickListener() {
            @Override
            public void onImageClick(int position, ImageView view) {

                if (UserPrefs.getState(GlobalApp.getContext()) == 0) {
                    Intent intent = new Intent(GlobalApp.getContext(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    checkCartAndAdd(view, position, pageInfos);
                }
            }
        });
        //进入商品详情页
        commodityAdapter.setItemClickListener(new MyCommodityAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(getActivity(), GoNewActivity.class);
                intent.putExtra("indianaid", Integer.parseInt(pageInfos.get(0).getPage().get(position).getId()));
                startActivity(intent);
            }
        });
    }

    /**
     * 显示各界开奖页面的数据
     *
     * @param data
     */
    public void showTickList(List<TickInfo> data, String time) {

        // Fills upcomingTicks first; the new adapter below is built on that list.
        loadUpcomingTicks(data, time);

        // Three columns match the three entries at most that loadUpcomingTicks picks.
        familiarRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        if (tickAdapter != null) {
            // The previous adapter's timer is stopped before the adapter is dropped, so no two
            // countdowns keep running.
            tickAdapter.stopTimer();
        }
        tickAdapter = new TickAdapter(getActivity(), upcomingTicks, false, time);
        familiarRecycler.setAdapter(tickAdapter);
        Log.e("DuoBaoFragment", "getTickInfo 2");

        tickAdapter.setOnItemClickListener(new TickAdapter.OnTickItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // Opens the draw detail with the entry id, its position in the grid and its
                    // endtime. Any failure, such as a non-numeric id, is printed and the click
                    // does nothing.
                    intent = new Intent(getActivity(), AwardDetailActivity.class);
                    intent.putExtra("id", Integer.parseInt(upcomingTicks.get(position).getId()));
                    intent.putExtra("childpostion", position);
                    intent.putExtra("endtime", upcomingTicks.get(position).getEndtime());
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载图片轮播
     */
    private void requestBanner() {
        // The request argument is built by JsonUtil from the key "type" with the value 5, then
        // encoded into the URL.
        JsonArray args = JsonUtil.buildJsonArray("type", 5);
        String restul = DataCodec.encode(String.valueOf(args));
        OkHttpUtils.post()
                .url(ApiEndpoints.BANNER_URL + restul)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed banner request ends the chain here, so neither the draw results
                        // nor the list are fetched.
                        progressBar.setVisibility(View.GONE);
                        swipeLayout.finishPull();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String data = DataCodec.decode(response);
                            //缓存广告信息
                            ConfigPrefs.putString(GlobalApp.getContext(), "DuoBao_bannerCache", data);
                            // The decoded text is cached before it is parsed, so a reply
                            // initBanner cannot parse is still stored. Its exception is printed
                            // and the chain stops here.
                            initBanner(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initBanner(String value) {
        Gson gson = new Gson();
        adInfos = gson.fromJson(value, new TypeToken<List<AdInfo>>() {
        }.getType());
        Log.e("DuoBaoFragment", "initViewPager 1");
        Log.e("DuoBaoFragment", "initViewPager 2");
        List<String> urls = new ArrayList<>();
        // The image addresses are built the same way as in loadBannerCache.
        for (int i = 0; i < adInfos.size(); i++) {
            urls.add(ApiEndpoints.IMAGE_URL + adInfos.get(i).getFilename());
        }
        if (banner != null) {
            banner.setImagesUrl(urls);
        }

        try {
            // This is the next link of the refresh chain, and it starts even when the banner list
            // is empty.
            requestTickInfo();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载各界开奖页面的数据
     */
    public void requestTickInfo() throws ParseException {
        // Asks for page 0 with three entries and type 1, which matches the three slots of the draw
        // grid; the "endtime1" value is sent as written.
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", 0);
        jsonObject.addProperty("pagesize", 3);
        jsonObject.addProperty("type", 1);
        jsonObject.addProperty("endtime1", "sss");
        jsonArray.add(jsonObject);
        String arg = jsonArray.toString();
        String data = DataCodec.encode(arg);
        Log.i("DuoBaoFragment", "tick:" + ApiEndpoints.BASE_URL + "/indiana.do?code=6&data=" + data);
        // The request uses code=6 on BASE_URL, with the encoded argument in the data parameter.
        OkHttpUtils.get()
                .url(ApiEndpoints.BASE_URL + "/indiana.do?code=6&data=" + data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("requestNetwork失败：", "" + e);
                        // On failure the chain stops, and the list request is not made.
                        progressBar.setVisibility(View.GONE);
                        swipeLayout.finishPull();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            String data = DataCodec.decode(response);
                            Log.i("DuoBaoFragment", "getTickInfo" + data);
                            // The decoded text is cached before it is parsed. loadTickInfo only
                            // starts an asynchronous time request, so requestActivityInfo below
                            // runs without waiting for the draw grid.
                            ConfigPrefs.putString(GlobalApp.getContext(), "DuoBao_tickCache", data);
                            loadTickInfo(data);
                            requestActivityInfo();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 加载商品列表数据
     */


    public void requestActivityInfo() {
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        // Asks for page 0 of ten items. pageNumber starts at 1, so the first pull-up asks for the
        // page after this one.
        jsonObject.addProperty("page", 0);
        jsonObject.addProperty("pagesize", 10);
        jsonArray.add(jsonObject);
        String arg = jsonArray.toString();
        String data = DataCodec.encode(arg);
        // The log line shows the plain argument, while the URL carries the encoded one.
        Log.i("DuoBaoFragment", "actvityinfo:" + ApiEndpoints.BASE_URL + "/indiana.do?code=7&data=" + arg);
        OkHttpUtils.get()
                .url(ApiEndpoints.BASE_URL + "/indiana.do?code=7&data=" + data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed list request ends the refresh the same way the earlier links
                        // do.
                        progressBar.setVisibility(View.GONE);
                        swipeLayout.finishPull();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String data = DataCodec.decode(response);
                            Log.i("getActivityInfo", data);
                            // handleActivityList caches and shows the list; a parse error thrown
                            // there is printed here.
                            handleActivityList(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    //加入购物车的抛物线动画
    private void flyToCart(final ImageView imageView) {
        // The overlay layout and the cart tab are looked up in the host activity, so the ball can
        // travel outside this fragment's own view.
        animRootLayout = (RelativeLayout) getActivity().findViewById(R.id.rl);
        final RadioButton shopCartButton = (RadioButton) getActivity().findViewById(R.id.rb_shop_car);
        RadioButton tab = (RadioButton) getActivity().findViewById(R.id.rb_shop_car);
        // A 100 by 100 pixel copy of the tapped image is added to the root layout. With default
        // RelativeLayout params it sits at the top-left, so its translation equals its position in
        // root coordinates.
        final ImageView ball = new ImageView(getActivity());
        ball.setImageDrawable(imageView.getDrawable());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        animRootLayout.addView(ball, params);

        int[] parentLocation = new int[2];
        animRootLayout.getLocationInWindow(parentLocation);
        Log.i("DuoBaoFragment", "parentLocation:" + parentLocation[0]);
        int[] startLoc = new int[2];
        imageView.getLocationInWindow(startLoc);
        Log.i("DuoBaoFragment", "startLoc:" + startLoc[0]);

        int[] endLoc = new int[2];

        tab.getLocationInWindow(endLoc);

        Log.i("DuoBaoFragment", "endLoc:" + endLoc[0]);

        // Subtracting the root layout's window position from a window position gives coordinates
        // inside the root layout; the start point is the image centre.
        float startX = startLoc[0] - parentLocation[0] + imageView.getWidth() / 2;
        float startY = startLoc[1] - parentLocation[1] + imageView.getHeight() / 2;
        // The target point is one fifth of the way across the cart tab, at its top edge.
        float endX = endLoc[0] - parentLocation[0] + tab.getWidth() / 5;
        float endY = endLoc[1] - parentLocation[1];


        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point sits halfway across at the start height. Example: from (300, 1200) to
        // (900, 1800) the control point is (600, 1200), so the ball leaves level and then curves
        // toward the tab.
        path.quadTo((startX + endX) / 2, startY, endX, endY);

        pathMeasure = new PathMeasure(path, false);
        final PathMeasure measure = pathMeasure;
        // Animates a distance along the curve from 0 to its full length in 500 ms at constant
        // speed.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // getPosTan writes the point at that distance into flyPosition; the tangent is not
                // needed, so null is passed.
                measure.getPosTan(value, flyPosition, null);
                ball.setTranslationX(flyPosition[0]);
                ball.setTranslationY(flyPosition[1]);
            }
        });
        valueAnimator.start();
        // The listener is added after start, and the end callback still fires because the
        // animation finishes on later frames.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When the animation ends, the ball is removed, the cart tab plays the
                // shopcart_icon animation and an "addShopCartSuccess" event is posted. This does
                // not wait for the add request's reply.
                animRootLayout.removeView(ball);

                Animation shakeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.shopcart_icon);
                shopCartButton.startAnimation(shakeAnim);

                eventData = new EventData();
                eventData.setContent("addShopCartSuccess");
                BusProvider.getBus().post(eventData);

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }


    //判断是否加入购物车
    private void checkCartAndAdd(final ImageView imageView, final int position, final List<DuoBaoPage0Info> pageInfos) {
        // The user's current cart is fetched first so that a limit of ten entries is checked
        // before adding.
        int userid = UserPrefs.getUserId(GlobalApp.getContext());
        JsonArray jsondata = JsonUtil.buildJsonArray("userid", userid);
        String args = String.valueOf(jsondata);
        String result = DataCodec.encode(args);
        Log.i("DuoBaoFragment", "watch_shopcar:" + ApiEndpoints.SHOP_CAR_LIST_URL + result);
        OkHttpUtils.post()
                .url(ApiEndpoints.SHOP_CAR_LIST_URL + result)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    // A failed cart query does nothing, so neither the animation nor the add
                    // request happens.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String result = DataCodec.decode(response);
                        Log.i("DuoBaoFragment", "response数据: " + result);
                        // A reply of "[]" means an empty cart, so parsing is skipped and the item
                        // is added directly.
                        if (!"[]".equals(result)) {
                            Gson gson = GsonProvider.getGson();
                            List<ShopCarNewInfo> shopCarInfoList = gson.fromJson(result, new TypeToken<List<ShopCarNewInfo>>() {
                            }.getType());

                            // Ten or more cart entries block the add with a toast. Nine or fewer
                            // start the fly animation and then send the add request.
                            if (shopCarInfoList.size() >= 10) {
                                ToastUtil.showToast(GlobalApp.getContext(), "购物车已满，请先购买吧！");
                            } else {
                                flyToCart(imageView);
                                addToCart(position, pageInfos);

                            }
                        } else {

                            flyToCart(imageView);
                            addToCart(position, pageInfos);
                        }
                    }
                });
    }

    private void addToCart(final int pos, List<DuoBaoPage0Info> pageInfos) {

        int userID = UserPrefs.getUserId(GlobalApp.getContext());
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", userID);
        // The item id at the given position is sent together with fixed spnumber, state and type
        // values.
        jsonObject.addProperty("indianaid", Integer.parseInt(pageInfos.get(0).getPage().get(pos).getId()));
        jsonObject.addProperty("spnumber", 10);
        jsonObject.addProperty("state", 1);
        jsonObject.addProperty("type", "0");
        jsonArray.add(jsonObject);

        String args = String.valueOf(jsonArray);
        String result = DataCodec.encode(args);
        Log.i("DuoBaoFragment", "addcar:" + ApiEndpoints.ADD_SHOP_CAR_URL + "&data=" + result);
        // The encoded argument is appended to ADD_SHOP_CAR_URL as a data parameter.
        OkHttpUtils.post()
                .url(ApiEndpoints.ADD_SHOP_CAR_URL + "&data=" + result)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("添加失败", "" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("btn_add被点击...", response);
                        String result = DataCodec.decode(response);
                        // Only this one decoded reply is acted on, with a sold-out toast; any
                        // other reply is just logged.
                        if ("商品已卖完0".equals(result)) {
                            Toast.makeText(GlobalApp.getContext(), "商品已卖完!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Both branches post an EventData on the shared bus: tv_allshow sends "allhuodong" and
        // rl_recent sends "room".
        switch (v.getId()) {
            case R.id.tv_allshow:
                EventData eventData = new EventData();
                eventData.setContent("allhuodong");
                BusProvider.getBus().post(eventData);
                break;
            case R.id.rl_recent:
                EventData eventData1 = new EventData();
                eventData1.setContent("room");
                BusProvider.getBus().post(eventData1);
                break;
        }

    }
}
