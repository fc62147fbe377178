/*
 * Shows the activity records of one room, whose id arrives in the "id" intent extra, as a paged
 * list with pull-to-refresh and load-more. loadData fetches the first ten records, builds new
 * adapters and registers the refresh and load-more listeners. loadMore appends further batches to
 * the same partInList. Every request and response passes through DataCodec. The counters remaining
 * and loadedCount decide how many records the next request asks for, and the empty layout takes
 * the list's place when the first response holds no records.
 */
package com.example.administrator.animalshopping.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.adapter.PrePartInAdapter;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.bean.PrePartInInfo;
import com.example.administrator.animalshopping.custom.LoadingView;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.manager.ActivityCollector;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class PrePublishActivity extends BaseActivity{
    private Toolbar toolbar;
    private LRecyclerView lRecyclerView;
    private LRecyclerViewAdapter wrapperAdapter;
    private String roomId;
    private LinearLayout emptyLayout;
    private View footerView;
    /**
     * Holds the parsed response. Only its first element is read, and that element's page list
     * grows as loadMore appends records.
     */
    private List<PrePartInInfo> partInList;
    private PrePartInAdapter adapter;
    private LoadingView loadingView;

    private Activity activity = this;
    /**
     * Records not yet loaded, recomputed on each load-more.
     */
    private int remaining = 0;
    /**
     * Records counted as loaded. It starts at 10 to match the first request's page size and grows
     * by ten on each successful loadMore.
     */
    private int loadedCount = 10;

    /**
     * Shows the loading view and sends a one-object JSON array with page 0 and pagesize 10. On
     * success it replaces partInList and builds new adapters. It also sets the refresh and
     * load-more listeners, so each call registers them again.
     */
    private void loadData() {
        loadingView.setVisibility(View.VISIBLE);
        JsonArray root = new JsonArray();
        JsonObject jo = new JsonObject();
        jo.addProperty("roomid", roomId);
        jo.addProperty("endtime1", "dd");
        jo.addProperty("page", 0);
        jo.addProperty("pagesize", 10);
        root.add(jo);
        String str = root.toString();
        final String data = DataCodec.encode(str);
        // Logs the JSON before encoding, while the URL actually sent carries the encoded form.
        Log.i("PrePublishActivity","prepublish:"+ApiEndpoints.baseUrl+"/roomactivityrecords.do?code=5&data="+str);

        OkHttpUtils.get()
                .url(ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=5&data=" + data)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        //将返回的字符串解码
                        String deResponse = DataCodec.decode(response);
                        Gson gson = GsonProvider.getGson();
                        partInList = gson.fromJson(deResponse, new TypeToken<List<PrePartInInfo>>() {
                        }.getType());
                        // An empty page list in the first element means the room has no records,
                        // so the empty layout is shown in place of the list.
                        if(partInList.get(0).getPage().size()==0){
                            emptyLayout.setVisibility(View.VISIBLE);
                            lRecyclerView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.GONE);
                        }else{
                            emptyLayout.setVisibility(View.GONE);
                            lRecyclerView.setVisibility(View.VISIBLE);
                            // Both branches build the same adapter. They differ only in that the
                            // loading footer is attached when the room holds more than ten records.
                            if (partInList.get(0).getTotal() <=10) {
                                lRecyclerView.setLayoutManager(new LinearLayoutManager(GlobalApp.getContext()));
                                adapter = new PrePartInAdapter(partInList,activity);
                                wrapperAdapter = new LRecyclerViewAdapter(adapter);
                                lRecyclerView.setAdapter(wrapperAdapter);
                                wrapperAdapter.removeFooterView();
                            } else {
                                lRecyclerView.setLayoutManager(new LinearLayoutManager(GlobalApp.getContext()));
                                adapter = new PrePartInAdapter(partInList,activity);
                                wrapperAdapter = new LRecyclerViewAdapter(adapter);
                                lRecyclerView.setAdapter(wrapperAdapter);
                                wrapperAdapter.removeFooterView();
                                wrapperAdapter.addFooterView(footerView);
                            }
                        }
                        // Hides the loading view after either branch, although the empty branch
                        // has already hidden it.
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only a toast is shown, and any list already on screen stays
                        // as it was.
                        loadingView.setVisibility(View.GONE);
                        ToastUtil.showToast(GlobalApp.getContext(),"加载失败");
                    }
                });
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting both counters before reloading makes the next load-more start again
                // from record ten.
                remaining = 0;
                loadedCount = 10;
                loadData();
                // Runs right after the request is sent, so the refresh header closes before the
                // new data arrives.
                lRecyclerView.refreshComplete();
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // loadedCount counts records already loaded, so this is the number still missing.
                // Example: total 25 with 10 loaded gives 15, so ten more are asked for. After that
                // 20 are counted as loaded, which gives 5.
                remaining = partInList.get(0).getTotal() - loadedCount;
                // Between one and ten records are missing, so exactly the remainder is asked for,
                // offset by loadedCount.
                if(remaining <=10 && remaining>0){
                    Log.e("加载更多数据","小于10大于0");
                    JsonArray root = new JsonArray();
                    JsonObject jo = new JsonObject();
                    jo.addProperty("roomid", roomId);
                    // page carries the number of records already loaded, not a page index.
                    jo.addProperty("page", loadedCount);
                    jo.addProperty("pagesize", remaining);
                    root.add(jo);
                    String str = root.toString();
                    loadMore(str);
                }else if(remaining>10){
                    Log.e("加载更多数据","大于10");
                    JsonArray root = new JsonArray();
                    JsonObject jo = new JsonObject();
                    jo.addProperty("roomid", roomId);
                    jo.addProperty("page", loadedCount);
                    jo.addProperty("pagesize", 10);
                    root.add(jo);
                    String str = root.toString();
                    loadMore(str);
                }else{
                    // Zero or fewer are missing, so the footer is removed and a toast says nothing
                    // more exists. With a total of 25, loadedCount is 30 after the second load,
                    // remaining is -5 and this branch runs.
                    wrapperAdapter.removeFooterView();
                    Log.e("加载更多数据","没有更多数据啦");
                    ToastUtil.showToast(GlobalApp.getContext(),"没有更多数据啦");
                }
            }
        });
    }

    public void initToolbar(){
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrePublishActivity.this.finish();
            }
        });

    }

    /**
     * Sends a load-more request built by onLoadMore. On success it appends the returned records to
     * the first element of partInList and refreshes the adapter that loadData built.
     */
    public void loadMore(String str) {
        final String data = DataCodec.encode(str);
        OkHttpUtils.get()
                .url(ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=5&data=" + data)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        // Grows by ten whatever pagesize was sent. A request for 5 moves
                        // loadedCount from 20 to 30, and the next load-more then falls into the
                        // no-more-data branch.
                        loadedCount = loadedCount + 10;
                        Log.e("duobaoLoad",""+response);
                        String deResponse = DataCodec.decode(response);
                        Gson gson = GsonProvider.getGson();
                        List<PrePartInInfo> data = gson.fromJson(deResponse, new TypeToken<List<PrePartInInfo>>() {
                        }.getType());
                        // Only the page list of the response's first element is merged, and the
                        // stored total is left unchanged.
                        partInList.get(0).getPage().addAll(data.get(0).getPage());
                        adapter.setData(partInList);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast(GlobalApp.getContext(),"加载失败");
                        lRecyclerView.refreshComplete();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_publish);
        // Inflated before loadData runs, because the first response may attach it as the list
        // footer.
        footerView = getLayoutInflater().inflate(R.layout.layout_recyclerview_list_footer_loading1, null, false);
        ActivityCollector.addActivity(this);
        // Sent as roomid with every request this screen makes.
        roomId= getIntent().getStringExtra("id");
        lRecyclerView = findViewById(R.id.lrv_Lrecycler);
        emptyLayout = (LinearLayout)findViewById(R.id.ll_nodata);
        toolbar = findViewById(R.id.toolbar_prePartIn);
        loadingView = (LoadingView)findViewById(R.id.loadingView);
        initToolbar();
        // Needs lRecyclerView, emptyLayout and loadingView, all found above, because both the
        // response and the listeners use them.
        loadData();
    }
}
