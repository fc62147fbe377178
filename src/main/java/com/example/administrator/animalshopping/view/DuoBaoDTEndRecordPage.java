/*
 * Shows one user's records of the type sent as atype 1 in a pull-to-refresh list, ten at a time.
 * initView must run before initData, because initData attaches the pull listener to the layout
 * that initView looks up. Every load first asks DateUtil for a time string and then runs on the UI
 * thread. The first load and each pull-down call requestNetwork, which fetches offset 0 and
 * rebuilds the adapter. Each pull-up calls initLoadMoreData, which appends to the list held by the
 * first parsed record. loadedCount and remaining are the paging state that these calls share.
 */
package com.example.administrator.animalshopping.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.MainActivity;
import com.example.administrator.animalshopping.activity.MyDuobaoRecordActivity;
import com.example.administrator.animalshopping.adapter.MyDuobaoRecordAdapter;
import com.example.administrator.animalshopping.bean.HallRecordInfo;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.custom.LoadingView;
import com.example.administrator.animalshopping.custom.SmartPullableLayout;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.ConfigPrefs;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.DateUtil;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 夺宝记录
 */

public class DuoBaoDTEndRecordPage extends BaseRecordPage {


    private static final String TAG = "DuoBaoDTEndRecordPage";
    /**
     * Number of records still missing beyond loadedCount, recomputed from the server total on
     * every pull-up.
     */
    private int remaining =0;
    /**
     * Offset of the next page to request on pull-up. It starts at 10 because the first request
     * always fetches ten records from offset 0. Pull-down sets it back to 10, and it grows by 10
     * after each successful load-more.
     */
    private int loadedCount=10;
    RecyclerView lrvMyDuobaoRecord;
    /**
     * Parsed reply of the first-page request. Only element 0 is read, for its total and its page
     * list, and load-more appends into that page list. It is null until the first reply arrives.
     */
    private ArrayList<HallRecordInfo> myDuobaoRecordInfos;
    /**
     * Replaced with a new instance on every first-page reply; load-more updates whichever instance
     * is current.
     */
    private MyDuobaoRecordAdapter myDuobaoRecordEndAdapter;
     /**
      * Host activity: used to post work to the UI thread, passed to the adapter, and finished when
      * the buy button is pressed.
      */
     MyDuobaoRecordActivity activity;
    /**
     * Whose records are requested; chosen in initData and sent as userid in every request.
     */
    private int userId;
     ProgressBar pro_header;
    private SmartPullableLayout smartRefresh;
    private LinearLayout ll_nodata;
    private LoadingView loadingView;

    /**
     * When true, initData uses otherUserid instead of the id stored in UserPrefs.
     */
    private boolean isOtherUser;
    private int otherUserid;
    public DuoBaoDTEndRecordPage(MyDuobaoRecordActivity activity, boolean isOtherUser, int otherUserid) {
        this.activity = activity;
        this.isOtherUser = isOtherUser;
        this.otherUserid = otherUserid;
          // Looked up in the activity's own layout, not in the page view built by initView.
          pro_header = (ProgressBar) activity.findViewById(R.id.pro_header);
    }

    /**
     * 初始化数据
     * */
    @Override
    public void initData() {
        Log.e("zoula","zoula");
        if (isOtherUser == true) {
            userId = otherUserid;
        } else {
            userId = UserPrefs.getUserId(GlobalApp.getContext());
        }
        // Each request first waits for a time string from DateUtil, which is passed on to the
        // adapter. The request itself is posted to the UI thread because requestNetwork changes
        // views.
        DateUtil.getInstance().requestTime(new DateUtil.TimeListener() {
            @Override
            public void getTime(final String time) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestNetwork(time);
                    }
                });
            }
        });
        // Pull-down reloads from the start and pull-up appends the next slice; both wait for a
        // fresh time string first.
        smartRefresh.setOnPullListener(new SmartPullableLayout.PullListener() {
            @Override
            public void onPullDown() {
                // The pull indicator is released at once; during the reload the loading view shown
                // by requestNetwork marks progress instead.
                smartRefresh.finishPull();
                DateUtil.getInstance().requestTime(new DateUtil.TimeListener() {
                    @Override
                    public void getTime(final String time) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Resetting here keeps paging in step with the fresh first page,
                                // so the next pull-up asks for offset 10 again.
                                remaining = 0;
                                loadedCount = 10;
                                requestNetwork(time);
                            }
                        });
                    }
                });
            }

            @Override
            public void onPullUp() {
                // Before the first reply is parsed the list is null and a pull-up does nothing;
                // finishPull is not called on that path.
                if (myDuobaoRecordInfos != null) {
                    DateUtil.getInstance().requestTime(new DateUtil.TimeListener() {
                        @Override
                        public void getTime(final String time) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //所有总共数-十倍数=需要加载的数据，
                                    // 需要加载的数据小于10，且大于0，
                                    // 则就要加载这些加载的数据，并且从十倍数开始上拉加载
                                    remaining = myDuobaoRecordInfos.get(0).getTotal() - loadedCount;
                                    // Example with total 25: loadedCount 10 gives remaining 15, so 10
                                    // records are requested from 10. Then loadedCount 20 gives
                                    // remaining 5, so 5 records are requested from 20. Then
                                    // loadedCount 30 gives remaining -5, which means no more data.
                                    if (remaining < 10 && remaining > 0) {
                                        Log.e("加载更多数据", "小于10大于0");
                                        JsonArray jsonArr = new JsonArray();
                                        JsonObject jsonObj = new JsonObject();
                                        jsonObj.addProperty("userid", userId);
                                        jsonObj.addProperty("atype", 1);
                                        // page carries the offset held in loadedCount (10, 20, 30
                                        // and so on), not a running page count.
                                        jsonObj.addProperty("page", loadedCount);
                                        jsonObj.addProperty("pagesize", remaining);
                                        jsonArr.add(jsonObj);
                                        String data = jsonArr.toString();
                                        initLoadMoreData(data, time);
                                    } else if (remaining >= 10) {
                                        // Ten or more records are left, so a full page of 10 is
                                        // requested at the current offset.
                                        Log.e("加载更多数据", "大于10");
                                        JsonArray jsonArr = new JsonArray();
                                        JsonObject jsonObj = new JsonObject();
                                        jsonObj.addProperty("userid", userId);
                                        jsonObj.addProperty("atype", 1);
                                        jsonObj.addProperty("page", loadedCount);
                                        jsonObj.addProperty("pagesize", 10);
                                        jsonArr.add(jsonObj);
                                        String data = jsonArr.toString();
                                        initLoadMoreData(data, time);
                                    } else {
                                        // remaining is zero or negative, so everything up to total
                                        // has been loaded; the pull is released with a toast and
                                        // no request is sent.
                                        smartRefresh.finishPull();
                                        Log.e("加载更多数据", "没有更多数据啦");
                                        ToastUtil.showToast(GlobalApp.getContext(), "没有更多数据啦");
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * 上拉加载更多网络数据并添加至列表的末尾。
     * */
    public void initLoadMoreData(String data, final String time){
        // The JSON array text is encoded with DataCodec and sent as the data query parameter of a
        // GET request.
        String encodeData = DataCodec.encode(data);
        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl+"/indianaRecords.do?code=8&data=" + encodeData)
                .build()
                .execute(new StringCallback() {

                    // On failure loadedCount is left unchanged, so the next pull-up asks for the
                    // same offset again.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        smartRefresh.finishPull();
                        ToastUtil.showToast(GlobalApp.getContext(), "网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // loadedCount is advanced by 10 even when fewer records were asked for.
                        // After a short last page, the next pull-up therefore computes remaining at
                        // or below 0 and stops.
                        loadedCount += 10;
                        Log.e("duobaoLoad", "" + response);
                        String decode = DataCodec.decode(response);
                        Gson gson = GsonProvider.getGson();
                        List<HallRecordInfo> hallRecordInfos =   gson.fromJson(decode, new TypeToken<List<HallRecordInfo>>() {}.getType());
                        // Only the page list of the reply's first element is taken, and it is
                        // appended to the list held by the first element of the original reply.
                        // The total from the first-page reply stays in place and keeps driving the
                        // next remaining computation.
                        myDuobaoRecordInfos.get(0).getPage().addAll(hallRecordInfos.get(0).getPage());
                        // The same, now longer list is set again together with the time fetched
                        // for this pull.
                        myDuobaoRecordEndAdapter.setData(myDuobaoRecordInfos.get(0).getPage(), time);
                        //适配器数据更新之后，请将添加到末尾,刷新适配器数据
                        myDuobaoRecordEndAdapter.notifyDataSetChanged();
                        smartRefresh.finishPull();
                    }
                });
    }

    /**
     * 初始化View
     * */
    @Override
    public View initView() {
        View view = LayoutInflater.from(GlobalApp.getContext()).inflate(R.layout.page_duobaorecord_all, null);
        lrvMyDuobaoRecord = (RecyclerView) view.findViewById(R.id.lrv_my_duobao_record);
        smartRefresh = (SmartPullableLayout) view.findViewById(R.id.smartRefresh);
        Button buy = (Button) view.findViewById(R.id.bt_buy);
        ll_nodata = (LinearLayout) view.findViewById(R.id.ll_nodata);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        // The buy button opens MainActivity and closes the host activity.
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GlobalApp.getContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        return view;

    }

    /**
     * 请求服务器获取数据
     * */
    public void requestNetwork(final String time) {
        // The loading view is hidden in onResponse and in onError.
        loadingView.setVisibility(View.VISIBLE);
        // The request body is a JSON array holding one object with userid, atype, page and
        // pagesize; atype is 1 for this page.
        JsonArray jsonArr = new JsonArray();
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("userid", userId);
        jsonObj.addProperty("atype", 1);
        // The first page is always offset 0 with size 10, which matches the starting value of
        // loadedCount.
        jsonObj.addProperty("page", 0);
        jsonObj.addProperty("pagesize", 10);
        jsonArr.add(jsonObj);

        final String data = jsonArr.toString();
        String encodeData = DataCodec.encode(data);
        Log.i(TAG, "endrecordurl:"+ApiEndpoints.baseUrl+"/indianaRecords.do?code=8&data=" + encodeData);
        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl+"/indianaRecords.do?code=8&data=" + encodeData)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("error", "" + e);
                        // On failure the current list and adapter are kept; only the loading view
                        // is hidden.
                        loadingView.setVisibility(View.GONE);
                        ToastUtil.showToast(GlobalApp.getContext(), "网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        String decode = DataCodec.decode(response);
                        Log.e("duobao_Record", "" + decode);
                        // The decoded reply text is saved in ConfigPrefs under DTEndRecord before
                        // it is parsed.
                        ConfigPrefs.putString(GlobalApp.getContext(),"DTEndRecord", decode);
                        Gson gson = GsonProvider.getGson();;
                        myDuobaoRecordInfos = gson.fromJson(decode, new TypeToken<ArrayList<HallRecordInfo>>() {
                        }.getType());
                        // Pull-up is enabled only when the total exceeds the first page size. A
                        // total of 10 disables it, while 11 enables it so that one more record can
                        // be fetched from offset 10.
                        if (myDuobaoRecordInfos.get(0).getTotal() <= 10) {
                            smartRefresh.pullUpEnabled = false;
                        } else {
                            smartRefresh.pullUpEnabled = true;
                        }
                        // The adapter from an earlier load has its countdown stopped before a new
                        // adapter takes its place.
                        if (myDuobaoRecordEndAdapter != null) {
                            myDuobaoRecordEndAdapter.stopCountdown();
                        }
                        lrvMyDuobaoRecord.setLayoutManager(new LinearLayoutManager(GlobalApp.getContext()));
                        // A fresh layout manager and adapter are set on every first-page reply, so
                        // a pull-down replaces appended pages rather than adding to them.
                        myDuobaoRecordEndAdapter = new MyDuobaoRecordAdapter(activity, time);
                        myDuobaoRecordEndAdapter.setData(myDuobaoRecordInfos.get(0).getPage(), time);
                        lrvMyDuobaoRecord.setAdapter(myDuobaoRecordEndAdapter);
                        loadingView.setVisibility(View.GONE);
                        // An empty first page shows the no-data layout; otherwise that layout is
                        // hidden. The list view's own visibility is not changed here.
                        if (myDuobaoRecordInfos.get(0).getPage().size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                        }
                    }
                });
         }

}
