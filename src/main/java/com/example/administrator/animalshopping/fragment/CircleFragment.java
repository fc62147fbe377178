/*
 * Shows a paged list of one user's records, fetched ten at a time from the roomactivityrecords
 * endpoint. onCreateView picks the user id, finds the views and wires pull-to-refresh and
 * load-more. The user id is another user's id from the arguments, or the stored id of the
 * signed-in user. loadData runs on every resume and refresh: it requests the first ten, decodes
 * the reply into a list whose first element holds the total and the page of records, and builds a
 * fresh adapter around it. loadMoreData appends later pages to that same page list, tracked by
 * remaining and loadedCount. A bus subscription updates one record's receiving state in place.
 */
package com.example.administrator.animalshopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.BusProvider;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.activity.ShareDetailActivity1;
import com.example.administrator.animalshopping.activity.WinRecordActivity;
import com.example.administrator.animalshopping.adapter.CircleAdapter;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.EventData;
import com.example.administrator.animalshopping.bean.PrePartInInfo;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

/**
 * 中奖记录界面
 * 
 */

public class CircleFragment extends Fragment {

    View rootView;
    /**
     * Sent as userid in every request; set once in onCreateView from the arguments or the stored
     * user.
     */
    private int userId;
    private LRecyclerView recyclerView;
    private ProgressBar progressBar;
    private CircleAdapter adapter;
    private View footerView;
    private LRecyclerViewAdapter recyclerViewAdapter;
    private LinearLayout emptyView;

    /**
     * True when another user's records are shown; then tapping an item opens nothing.
     */
    private boolean isOtherUser;

    /**
     * Uses recyclerView, so it must run after initViews has found it.
     */
    private void setListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets paging to the first ten and reloads through loadData.
                remaining = 0;
                loadedCount = 10;
                loadData();
                recyclerView.refreshComplete();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("loadmore", "loadmore");
                ((WinRecordActivity) getActivity()).progressBar.setVisibility(View.VISIBLE);
                // remaining is the total from the first reply minus what is loaded, so a loadData
                // reply with at least one element must have arrived first. Example: total 25 and
                // loadedCount 10 give 15, so ten are asked for at 10; after that reply loadedCount
                // is 20, remaining 5 and pagesize 5; then loadedCount is 30, remaining -5, and the
                // last branch runs.
                remaining = winRecords.get(0).getTotal() - loadedCount;
                if (remaining <= 10 && remaining > 0) {
                    JsonArray array = new JsonArray();
                    JsonObject object = new JsonObject();
                    object.addProperty("userid", userId);
                    object.addProperty("endtime1", "sss");
                    // page carries the number of records already loaded, not a page index.
                    object.addProperty("page", loadedCount);
                    object.addProperty("pagesize", remaining);
                    array.add(object);
                    String s = array.toString();
                    loadMoreData(s);
                } else if (remaining > 10) {
                    JsonArray array = new JsonArray();
                    JsonObject object = new JsonObject();
                    object.addProperty("userid", userId);
                    object.addProperty("endtime1", "sss");
                    object.addProperty("page", loadedCount);
                    object.addProperty("pagesize", 10);
                    array.add(object);
                    String s = array.toString();
                    loadMoreData(s);
                } else {
                    // Zero or less remaining means all records are loaded, so the footer goes, the
                    // spinner is hidden and a toast says so.
                    recyclerViewAdapter.removeFooterView();
                    ((WinRecordActivity) getActivity()).progressBar.setVisibility(View.GONE);
                    Log.e("加载更多数据", "没有更多数据啦");
                    ToastUtil.showToast(GlobalApp.getContext(), "没有更多数据啦");
                }
            }
        });
    }

    /**
     * Records the server still holds beyond loadedCount; recomputed on each load-more.
     */
    private int remaining = 0;
    /**
     * Starts at 10 for the first load and grows by 10 on each load-more reply, even when pagesize
     * was smaller.
     */
    private int loadedCount = 10;
    private void initViews() {
        // The progress bar is looked up in the host activity's layout, not in rootView.
        progressBar = (ProgressBar) getActivity().findViewById(R.id.pro_header);
        recyclerView = (LRecyclerView) rootView.findViewById(R.id.lrv_win_record);
        // Inflated once and used as the list footer by loadData.
        footerView = View.inflate(getActivity(), R.layout.layout_recyclerview_list_footer_loading1, null);
        emptyView = (LinearLayout) rootView.findViewById(R.id.ll_nodata);
    }


    /**
     * Set by each first-page reply; only element 0 is read, and its page list holds the rows that
     * loadMoreData grows and subscribeEvent edits.
     */
    private List<PrePartInInfo> winRecords;
    /**
     * Asks for the first ten records at offset 0, showing the progress bar until a reply or an
     * error.
     */
    public void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        JsonArray array = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("page", 0);
        object.addProperty("pagesize", 10);
        object.addProperty("endtime1", "sss");
        object.addProperty("userid", userId);
        array.add(object);
        String s1 = String.valueOf(array);
        // The request JSON is encoded by DataCodec and sent as the data query parameter; replies
        // are decoded with DataCodec as well.
        String s = DataCodec.encode(s1);

        // Logs the request before encoding.
        Log.i("CircleFragment", "circle:" + ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=5&data=" + array);
        OkHttpUtils
                .post()
                .url(ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=5&data=" + s)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("win", "" + e);
                        progressBar.setVisibility(View.GONE);
                        // A failed request leaves the list as it was and shows the empty view.
                        emptyView.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String json = DataCodec.decode(response);
                        Log.i("CircleFragment", "circleresponse:" + json);
                        // The progress bar is hidden on a response and in onError.
                        progressBar.setVisibility(View.GONE);
                        Gson gson = GsonProvider.getGson();
                        winRecords = gson.fromJson(json, new TypeToken<List<PrePartInInfo>>() {
                        }.getType());
                        try {
                            // Records live in the page list of the first element. An empty or null
                            // result throws inside this try; it is printed and the empty view is
                            // shown.
                            if (winRecords.get(0).getPage().size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                // Each non-empty first load replaces the layout manager and both
                                // adapters, so the list restarts from these ten and loadMoreData
                                // updates this new adapter.
                                recyclerView.setLayoutManager(new LinearLayoutManager(GlobalApp.getContext()));
                                adapter = new CircleAdapter(getActivity());
                                adapter.setPrizes(winRecords);
                                recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
                                recyclerView.setAdapter(recyclerViewAdapter);
                                if (winRecords.size() > 0) {
                                    recyclerViewAdapter.removeFooterView();
                                } else {
                                    recyclerViewAdapter.removeFooterView();
                                    recyclerViewAdapter.addFooterView(footerView);
                                }
                                // Only the signed-in user's own list opens the detail screen,
                                // passing the record, its id and its position; position indexes
                                // the first element's page list.
                                if (!isOtherUser) {
                                    recyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            Intent intent = new Intent(getActivity(), ShareDetailActivity1.class);
                                            intent.putExtra("indianaid", winRecords.get(0).getPage().get(position).getId());
                                            intent.putExtra("data", (Serializable) winRecords.get(0).getPage().get(position));
                                            intent.putExtra("position", position);
                                            Log.i("CircleFragment", winRecords.get(0).getPage().get(position).getId());
                                            startActivity(intent);
                                        }
                                    });
                                }

                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    /**
     * Sends a request array built by onLoadMore with GET, decodes the reply and appends its first
     * element's page to winRecords. The host activity's progress bar is hidden on success and on
     * error.
     */
    public void loadMoreData(String data) {
        String s = DataCodec.encode(data);
        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=5&data=" + s)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("duobaoLoad", "" + e);
                        ((WinRecordActivity) getActivity()).progressBar.setVisibility(View.GONE);
                        // loadedCount is not raised on failure, so the next load-more asks for the
                        // same offset.
                        ToastUtil.showToast(GlobalApp.getContext(), "加载失败");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Raised before the reply is parsed, so it counts this page even if
                        // parsing then fails.
                        loadedCount = loadedCount + 10;
                        Log.e("duobaoLoad", "" + response);
                        String json = DataCodec.decode(response);
                        Gson gson = GsonProvider.getGson();
                        ((WinRecordActivity) getActivity()).progressBar.setVisibility(View.GONE);
                        List<PrePartInInfo> ims = gson.fromJson(json, new TypeToken<List<PrePartInInfo>>() {
                        }.getType());
                        // Only the reply's first element's page is appended, then the adapter is
                        // handed the whole list again and redrawn.
                        winRecords.get(0).getPage().addAll(ims.get(0).getPage());
                        adapter.setPrizes(winRecords);
                        adapter.notifyDataSetChanged();
                    }
                });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_hall, null);
        // Arguments must be set; isOtherUser and otherUserid decide whose records are shown.
        Bundle bundle = getArguments();
        isOtherUser = bundle.getBoolean("isOtherUser");
        int otherUserId = bundle.getInt("otherUserid");
        if (isOtherUser) {
            userId = otherUserId;
        } else {
            userId = UserPrefs.getUserId(GlobalApp.getContext());
        }
        // Registered here and unregistered in onDestroyView, so bus events reach this fragment
        // only while its view exists.
        BusProvider.getBus().register(this);
        rootView.findViewById(R.id.bt_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a home event on the bus, then closes the host activity.
                EventData eventData = new EventData();
                eventData.setContent("home");
                BusProvider.getBus().post(eventData);
                getActivity().finish();
            }
        });
        // initViews must come first, since setListeners uses the views it finds.
        initViews();
        setListeners();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        BusProvider.getBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from offset 0, so paging starts over.
        remaining = 0;
        loadedCount = 10;
        loadData();
    }

    @Subscribe
    public void subscribeEvent(EventData data) {
        // Only circletype events are handled: the record at the event's position in the first
        // element's page list takes the event's type, as text, as its receiving state. Any other
        // content is ignored.
        switch (data.getContent()) {
            case "circletype":
                Log.i("CircleFragment", "cisubscribeEventpos：" + data.getPositon() + "type:" + data.getType());
                winRecords.get(0).getPage().get(data.getPositon()).setReceivingstate(data.getType() + "");
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
