/*
 * Shows a pull-to-refresh, paged list of HallWinInfo records from the indianaRecords code=4
 * endpoint. On creation it first draws the last saved response from preferences, then requests the
 * first 10 items; each successful response replaces the cache and rebuilds the adapter. Load-more
 * requests fetch further items and append them to the page list of the first entry in infos, with
 * loadedCount and remaining deciding how many to ask for. The list, the adapter and the counters
 * are shared by the first-page callback, the load-more path and the refresh listener.
 */
package com.example.administrator.animalshopping.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.activity.MainActivity;
import com.example.administrator.animalshopping.adapter.BeforeRevealAdapter;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.ConfigPrefs;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.HallWinInfo;
import com.example.administrator.animalshopping.custom.LoadingView;
import com.example.administrator.animalshopping.global.GlobalApp;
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

public class BeforeRevealFragment extends Fragment {
    private LRecyclerView recyclerView;
    private BeforeRevealAdapter adapter;
    private List<HallWinInfo> infos;
    private LRecyclerViewAdapter wrapperAdapter;
    private LinearLayout noDataLayout;
    private LoadingView loadingView;
    /**
     * The count of items still on the server (total minus loadedCount).
     */
    private int remaining = 0;
    /**
     * Number of items treated as already loaded. It starts at 10 to match the first request's page
     * size, and each load-more response adds 10, whatever size was asked for.
     */
    private int loadedCount = 10;
    /**
     * Footer shown while more items exist; a new one is inflated on every requestData call.
     */
    View footerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_before_reveal, container, false);
        noDataLayout = (LinearLayout) view.findViewById(R.id.ll_nodata);
        recyclerView = (LRecyclerView) view.findViewById(R.id.lrv_reveal);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        // The cached list is drawn before the network request so something appears at once;
        // loadCachedData needs recyclerView to be set, which is why it runs after the lookups.
        loadCachedData();
        requestData();
        return view;
    }

    /**
     * Fetches the first 10 items and rebuilds the list from them. It also registers the refresh
     * and load-more listeners, so each call replaces the previous ones with new instances.
     */
    private void requestData() {
        ((MainActivity)getActivity()).searchToolbar.progressView.setVisibility(View.VISIBLE);
        // Attached only when the server total is more than 10 items.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_recyclerview_list_footer_loading1, null, false);
        // The query is a JSON array holding one object; its text is encoded with DataCodec and
        // sent in the URL's data parameter.
        JsonArray array = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("page", 0);
        object.addProperty("pagesize", 10);
        object.addProperty("endtime1", "123");
        object.addProperty("auditing", 1);
        object.addProperty("type", 1);
        array.add(object);
        String obj = array.toString();
        String obj1 = DataCodec.encode(obj);
        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl + "/indianaRecords.do?code=4&data=" + obj1)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // The fragment may already be detached when the callback arrives, so the
                        // activity is not touched in that case.
                        if (getActivity() == null) {
                            return;
                        }
                        ((MainActivity)getActivity()).searchToolbar.progressView.setVisibility(View.GONE);
                        ToastUtil.showToast(GlobalApp.getContext(), "加载失败");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (getActivity() == null) {
                            return;
                        }
                        String decode = DataCodec.decode(s);
                        Log.e("decode", decode);
                        // The decoded text is stored under "beforeReveal" so that loadCachedData
                        // can show it next time.
                        ConfigPrefs.putString(GlobalApp.getContext(), "beforeReveal", decode);
                        Gson gson = GsonProvider.getGson();
                        infos = gson.fromJson(decode, new TypeToken<List<HallWinInfo>>() {
                        }.getType());
                        ((MainActivity)getActivity()).searchToolbar.progressView.setVisibility(View.GONE);
                        // The response is read as a list whose first entry holds the page of
                        // records and the server's total count; an empty page shows the no-data
                        // layout in place of the list.
                        if (infos.get(0).getPage().size() == 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // With a total of 10 or fewer, the first page already holds
                            // everything, so no footer is attached.
                            if (infos.get(0).getTotal() <= 10) {
                                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                adapter = new BeforeRevealAdapter(infos, getActivity());
                                wrapperAdapter = new LRecyclerViewAdapter(adapter);
                                recyclerView.setAdapter(wrapperAdapter);
                                wrapperAdapter.removeFooterView();
                            } else {
                                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                adapter = new BeforeRevealAdapter(infos, getActivity());
                                wrapperAdapter = new LRecyclerViewAdapter(adapter);
                                recyclerView.setAdapter(wrapperAdapter);
                                wrapperAdapter.removeFooterView();
                                wrapperAdapter.addFooterView(footerView);
                            }
                        }
                    }
                });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the counters makes the next load-more start again right after the
                // first 10 items.
                remaining = 0;
                loadedCount = 10;
                requestData();
                // The request runs asynchronously, so the refresh indicator ends as soon as the
                // request is queued, not when the response arrives.
                recyclerView.refreshComplete();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("loadmore", "loadmore");
                // infos stays null until the first response arrives, so load-more does nothing
                // before then.
                if (infos != null) {
                    // Example: total 25 with loadedCount 10 gives remaining 15, so the request asks for
                    // 10 items at offset 10. After that, loadedCount is 20 and remaining is 5, so the
                    // request asks for 5. Then loadedCount is 30 and remaining is -5, so the footer
                    // goes and a toast appears.
                    remaining = infos.get(0).getTotal() - loadedCount;
                    if (remaining <= 10 && remaining > 0) {
                        Log.e("加载更多数据", "小于10大于0");
                        JsonArray array1 = new JsonArray();
                        JsonObject object1 = new JsonObject();
                        object1.addProperty("page", loadedCount);
                        // Only the remaining count is asked for, so this request does not reach
                        // past the total.
                        object1.addProperty("pagesize", remaining);
                        object1.addProperty("endtime2", 2);
                        array1.add(object1);
                        String s1 = array1.toString();
                        loadMoreData(s1);
                    } else if (remaining > 10) {
                        Log.e("加载更多数据", "大于10");
                        JsonArray array1 = new JsonArray();
                        JsonObject object1 = new JsonObject();
                        object1.addProperty("page", loadedCount);
                        object1.addProperty("pagesize", 10);
                        object1.addProperty("endtime2", 2);
                        array1.add(object1);
                        String s1 = array1.toString();
                        loadMoreData(s1);
                    } else if (remaining <= 0) {
                        wrapperAdapter.removeFooterView();
                        Log.e("加载更多数据", "没有更多数据啦");
                        ToastUtil.showToast(getContext(), "没有更多数据啦");
                    }

                }
            }
        });
    }

    /**
     * 加载缓存数据相关
     */
    public void loadCachedData() {
        // With no saved response the lookup yields the empty default and nothing is drawn.
        String reveal = ConfigPrefs.getString(GlobalApp.getContext(), "beforeReveal", "");
        if (!TextUtils.isEmpty(reveal)) {
            Gson gson = GsonProvider.getGson();
            List<HallWinInfo> beforeRevealInfos = gson.fromJson(reveal, new TypeToken<List<HallWinInfo>>() {
            }.getType());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Local adapter objects are used here, so the adapter, wrapperAdapter and infos fields
            // stay unset until the network response arrives.
            BeforeRevealAdapter adapter = new BeforeRevealAdapter(beforeRevealInfos, getActivity());
            LRecyclerViewAdapter wrapperAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(wrapperAdapter);
        }
    }

    /**
     * 加载更多数据
     */
    public void loadMoreData(String string) {
        // Takes the plain JSON query and encodes it the same way as requestData before sending it
        // to the same endpoint; the log line shows the query before encoding.
        String s = DataCodec.encode(string);
        Log.i("BeforeRevealFragment", "initLoadMoreData:" + ApiEndpoints.baseUrl + "/indianaRecords.do?code=4&data=" + string);
        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl + "/indianaRecords.do?code=4&data=" + s)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // loadedCount grows by 10 on each success, even after a smaller final
                        // request, so after the last one remaining falls to zero or below and
                        // load-more stops asking.
                        loadedCount = loadedCount + 10;
                        Log.e("duobaoLoad", "" + s);
                        String decode = DataCodec.decode(s);
                        Gson gson = GsonProvider.getGson();
                        List<HallWinInfo> beforeRevealInfos = gson.fromJson(decode, new TypeToken<List<HallWinInfo>>() {
                        }.getType());
                        // New records are appended to the first entry's page list, the same list
                        // the adapter shows, and then the whole list is redrawn.
                        infos.get(0).getPage().addAll(beforeRevealInfos.get(0).getPage());
                        adapter.setItems(infos);
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
