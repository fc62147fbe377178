/*
 * Shows a paged list of tick records fetched from the indiana endpoint with code 6 and type 1.
 * Pull-down reloads the list and pull-up appends to it. Every reload first asks DateUtil for a
 * time, then on the UI thread resets the paging counters and calls fetchList, which builds a new
 * adapter. Pull-up works out how many items the server total still leaves and calls loadMore,
 * which appends to the same page list the adapter shows. The parsed response in tickInfos is
 * shared state: both click listeners and the pull-up count read its first element, and the
 * adapter's timer is stopped before each replacement and on pause, view destruction and destroy.
 */
package com.example.administrator.animalshopping.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.activity.AwardDetailActivity;
import com.example.administrator.animalshopping.adapter.TickAdapter;
import com.example.administrator.animalshopping.util.DateUtil;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.TickInfo;
import com.example.administrator.animalshopping.custom.SmartPullableLayout;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RecentFragment extends BaseFragment {
    private TickAdapter adapter;
    /**
     * Parsed response of the last full load; only element 0 is read, and its page list is the very
     * list the adapter displays and loadMore appends to.
     */
    private List<TickInfo> tickInfos;//获取的一级数据
    private FamiliarRecyclerView recyclerView;
    private List<TickInfo.PageBean> pageList = new ArrayList<>();
    /**
     * Items the server total still leaves after loadedCount; recomputed on every pull-up and reset
     * to zero on reload.
     */
    private int remaining = 0;
    /**
     * Count of items taken as loaded; starts at 10 to match the first request's pagesize and grows
     * by 10 after every successful loadMore, whatever pagesize was asked for.
     */
    private int loadedCount=10;
    private SmartPullableLayout pullLayout;
    private LinearLayout noDataLayout;
    /**
     * Looked up in the host activity's layout in createContentView, not in this fragment's own
     * view.
     */
    private ProgressBar progressBar;
    @Override
    public void refresh() {
        if (pageList != null) {
            pageList.clear();
        }

        DateUtil.getInstance().requestTime(new DateUtil.TimeListener() {
            @Override
            public void getTime(final String time) {
                // The time callback can arrive after the fragment has been detached, when there is
                // no activity to post to.
                if (getActivity() == null) {
                    return;
                }
                // Counter reset and fetchList run on the UI thread because fetchList touches
                // views.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        remaining = 0;
                        loadedCount=10;
                        // loadedCount is set back to 10 before the fetch, so the next pull-up
                        // counts from the first page again.
                        fetchList(time);
                    }
                });
            }
        });

    }
    /**
     * Loads the first page and replaces the adapter; the time argument is passed straight to the
     * new adapter.
     */
    public void fetchList(final String time) {
        progressBar.setVisibility(View.VISIBLE);
        JsonArray jsonArray = new JsonArray();
        JsonObject jo1 = new JsonObject();
        // The first request always asks for page 0 with pagesize 10; onPullUp later sends
        // loadedCount as page for each following slice.
        jo1.addProperty("page", 0);//当前页
        jo1.addProperty("pagesize", 10);
        jo1.addProperty("type", 1);
        jo1.addProperty("endtime1", "sss");
        jsonArray.add(jo1);
        String json = jsonArray.toString();
        // The JSON goes into the query string only after DataCodec encoding; the log line below
        // prints the plain JSON.
        final String endjson = DataCodec.encode(json);
        Log.i(ImagePicker.TAG, "recent:" + ApiEndpoints.BASE_URL + "/indiana.do?code=6&data=" + json);
        OkHttpUtils
                .get()
                .url(ApiEndpoints.BASE_URL + "/indiana.do?code=6&data=" + endjson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("requestNetwork失败：", e + "");
                        progressBar.setVisibility(View.GONE);
                        pullLayout.finishPull();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String jdata1 = DataCodec.decode(response);
                        Log.e("recentFragment成功",jdata1);
                        Gson gson = GsonProvider.getGson();
                        // The response is a JSON array; only its first TickInfo, which holds the
                        // page list and the total, is used.
                        tickInfos = gson.fromJson(jdata1,new TypeToken<List<TickInfo>>(){}.getType());
                        if(tickInfos.get(0).getPage().size()<=0){
                            noDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                        }
                        // Fewer than 10 items means the first page was not full, so pull-up is
                        // turned off; with exactly 10 it stays on and onPullUp decides from the
                        // total.
                        if(tickInfos.get(0).getPage().size()<10){
                            pullLayout.pullUpEnabled=(false);
                        } else{
                            pullLayout.pullUpEnabled=(true);
                        }
                        // The old adapter's timer is stopped before that adapter is dropped, so it
                        // is not left running once replaced.
                        if (adapter!=null){
                            adapter.stopTimer();
                        }
                        // 设置布局管理器
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // The adapter receives the same list object that loadMore appends to, so
                        // positions it reports keep matching tickInfos.
                        adapter = new TickAdapter(getActivity(),tickInfos.get(0).getPage(),true,time);

                        recyclerView.setAdapter(adapter);
                        pullLayout.finishPull();
                        progressBar.setVisibility(View.GONE);
                        adapter.setOnItemClickListener(new TickAdapter.OnTickItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Intent intent = new Intent(GlobalApp.getContext(), AwardDetailActivity.class);
                                // The item id is a string that must parse as an int, or parseInt
                                // throws inside the click handler.
                                intent.putExtra("id", Integer.parseInt(tickInfos.get(0).getPage().get(position).getId()));
                                intent.putExtra("childpostion", position);//根据当前位置传递不同id获取商品详情
                        intent.putExtra("endtime",tickInfos.get(0).getPage().get(position).getEndtime());
                        startActivity(intent);
                            }
                        });
                    }
                });

    }
    /**
     * Fetches one more slice described by json, which onPullUp builds, and appends it to the shown
     * list.
     */
    public void loadMore(String json, final String time) {
        String endjson = DataCodec.encode(json);
        Log.e("duobaoLoad", "json:" + json);
        Log.e("duobaoLoad", "indianaurl:" + ApiEndpoints.BASE_URL + "/indiana.do?code=6&data=" + json);
        OkHttpUtils
                .get()
                .url(ApiEndpoints.BASE_URL + "/indiana.do?code=6&data=" + endjson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("duobaoLoad", e + "");
                        // On failure the list is left as it was and loadedCount is not advanced,
                        // so the next pull-up asks for the same slice.
                        pullLayout.finishPull();
                        ToastUtil.showToast(GlobalApp.getContext(), "加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Adds 10 even when a smaller pagesize was asked for; e.g. total 25: pulls
                        // at 10 and 20 fetch 10 then 5 items, loadedCount reaches 30, and the next
                        // pull finds remaining -5 and stops.
                        loadedCount=loadedCount+10;
                        String jdata1 = DataCodec.decode(response);
                        Log.e("duobaoLoad", "" + jdata1);
                        Gson gson = GsonProvider.getGson();
                        List<TickInfo> tickInfos2 = gson.fromJson(jdata1, new TypeToken<List<TickInfo>>() {
                        }.getType());
                        // Appends in place to the displayed list, then passes the list and the new
                        // time to the adapter and redraws it.
                        tickInfos.get(0).getPage().addAll(tickInfos2.get(0).getPage());
                        adapter.updatePages(tickInfos.get(0).getPage(),time);
                        adapter.notifyDataSetChanged();
                        pullLayout.finishPull();
                    }
                });
    }
    @Override
    public View createContentView() {
        progressBar = (ProgressBar) getActivity().findViewById(R.id.pro_header);
        contentView = View.inflate(context, R.layout.frag_recent, null);
        noDataLayout = (LinearLayout) contentView.findViewById(R.id.ll_nodata);
        recyclerView = (FamiliarRecyclerView) contentView.findViewById(R.id.cv_familiarRecyclerView);
        pullLayout = (SmartPullableLayout) contentView.findViewById(R.id.swipe_refresh);
        // Same navigation as the adapter's listener, except that endtime is put into the intent
        // only when it is not an empty string.
        recyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
                Intent intent = new Intent(GlobalApp.getContext(), AwardDetailActivity.class);
                intent.putExtra("id", Integer.parseInt(tickInfos.get(0).getPage().get(position).getId()));
                intent.putExtra("childpostion", position);//根据当前位置传递不同id获取商品详情
                if(("").equals(tickInfos.get(0).getPage().get(position).getEndtime())){

                } else{
                    intent.putExtra("endtime",tickInfos.get(0).getPage().get(position).getEndtime());
                }
                startActivity(intent);
            }
        });

        pullLayout.setOnPullListener(new SmartPullableLayout.PullListener() {
            @Override
            public void onPullDown() {
                // Same steps as refresh: wait for a time, then reset counters and reload page 0 on
                // the UI thread.
                DateUtil.getInstance().requestTime(new DateUtil.TimeListener() {
                    @Override
                    public void getTime(final String time) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                remaining=0;
                                loadedCount=10;
                                pageList.clear();
                                fetchList(time);
                            }
                        });
                    }
                });

            }

            @Override
            public void onPullUp() {
                DateUtil.getInstance().requestTime(new DateUtil.TimeListener() {
                    @Override
                    public void getTime(final String time) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("loadmore", "loadmore");
                                // Example: total 35 with loadedCount 10 gives remaining 25, so the
                                // branch for more than 10 asks for 10 items starting at 10.
                                remaining = tickInfos.get(0).getTotal() - loadedCount;
                                Log.e("加载更多数据", "loadmore = " + remaining);

                                // Between 1 and 10 left, the request asks for exactly the
                                // remainder as pagesize.
                                if ((remaining <= 10) && (remaining > 0)) {
                                    //剩余小于10时将剩余个加载出来
                                    Log.e("加载更多数据", "小于10大于0");
                                    JsonArray jsonArray = new JsonArray();
                                    JsonObject jo1 = new JsonObject();
                                    jo1.addProperty("page", loadedCount);
                                    jo1.addProperty("pagesize", remaining);
                                    jo1.addProperty("type", 1);
                                    jo1.addProperty("endtime1", "sss");
                                    jsonArray.add(jo1);
                                    String json = jsonArray.toString();
                                    loadMore(json, time);
                                } else if (remaining > 10) {
                                    Log.e("加载更多数据", "大于10");
                                    JsonArray jsonArray = new JsonArray();
                                    JsonObject jo1 = new JsonObject();
                                    jo1.addProperty("page", loadedCount);
                                    jo1.addProperty("pagesize", 10);
                                    jo1.addProperty("type", 1);
                                    jo1.addProperty("endtime1", "sss");
                                    jsonArray.add(jo1);
                                    String json = jsonArray.toString();
                                    loadMore(json, time);
                                } else {
                                    // Zero or less remaining means everything counted is loaded;
                                    // the pull animation ends without any request.
                                    pullLayout.finishPull();
                                    Log.e("加载更多数据", "没有更多数据啦");
                                    ToastUtil.showToast(GlobalApp.getContext(), "没有更多数据啦");
                                }
                            }
                        });
                    }
                });
            }
        });
        return contentView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(ImagePicker.TAG, "onDestroy");
        // The adapter is null until a first load succeeds, so each stopTimer call is guarded.
        if (adapter!=null){
            adapter.stopTimer();
        }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("destroyview", "destroyview");
        if (adapter!=null){
            adapter.stopTimer();
        }

    }
    @Override
    public void onPause() {
        super.onPause();

        Log.i(ImagePicker.TAG, "onPause");
        if (adapter!=null){
            adapter.stopTimer();
        }

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when the page becomes visible while the fragment is already resumed; a hint
        // that arrives earlier triggers nothing here.
        if (isVisibleToUser) {
            if (isResumed()) {
                refresh();
            }
        }
    }

}
