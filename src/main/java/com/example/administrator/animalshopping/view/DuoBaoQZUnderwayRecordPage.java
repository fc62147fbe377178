/*
 * Loads underway duobao records (astate 0) for circle activities, for the stored user or for a
 * given other user, and shows them in a pull-to-refresh list. initView must run before initData,
 * because initData uses the SmartPullableLayout that initView finds. Each load gets a time string
 * from DateUtil, sends an encoded JSON array to roomactivityrecords.do with code 8, and gives that
 * time to the adapter. The first page replaces myDuobaoRecordInfos, pull-up batches are appended
 * to its first element's page list, and loadedCount holds the offset.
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
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.activity.MainActivity;
import com.example.administrator.animalshopping.activity.MyDuobaoRecordActivity;
import com.example.administrator.animalshopping.adapter.MyDuobaoRecordQZAdapter;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.ConfigPrefs;
import com.example.administrator.animalshopping.util.DateUtil;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.bean.MyDuobaoRecordInfo;
import com.example.administrator.animalshopping.custom.LoadingView;
import com.example.administrator.animalshopping.custom.SmartPullableLayout;
import com.example.administrator.animalshopping.global.GlobalApp;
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
 * 进行中 中的 所有记录.
 * 针对圈子中的夺宝活动.
 * 实例化对象 : DuoBaoQZUnderwayRecordPage(MyDuobaoRecordActivity activity, boolean isOtherUser, int otherUserid)
 */
public class DuoBaoQZUnderwayRecordPage extends BaseRecordPage {
    /**
     * Host activity, used for runOnUiThread, for adapter construction and for starting
     * MainActivity.
     */
    MyDuobaoRecordActivity activity;

    private boolean isOtherUser;
    private int otherUserid;

    private int userId;

    /**
     * Records still on the server beyond those shown. It is recomputed at each pull-up as total
     * minus loadedCount.
     */
    private int remaining = 0;
    /**
     * Offset for the next pull-up. It starts at 10 because the first request loads 10, and
     * pull-down sets it back to 10.
     */
    private int loadedCount = 10;
    /**
     * 全部夺宝记录
     */
    private ArrayList<MyDuobaoRecordInfo> myDuobaoRecordInfos;

    RecyclerView lrvMyDuobaoRecord;
    private MyDuobaoRecordQZAdapter myDuobaoRecordAdapter;
    private LinearLayout ll_nodata;
    private LoadingView loadingView;
    private SmartPullableLayout smartRefresh;
    ProgressBar pro_header;
    public DuoBaoQZUnderwayRecordPage(MyDuobaoRecordActivity activity, boolean isOtherUser, int otherUserid) {
        this.activity = activity;
        this.isOtherUser = isOtherUser;
        this.otherUserid = otherUserid;
        // Found in the activity's own layout rather than in the page view from initView.
        pro_header = (ProgressBar) activity.findViewById(R.id.pro_header);
    }

    @Override
    public void initData() {
        // The user id is chosen once per initData call and used by every later request on this
        // page.
        if (isOtherUser) {
            userId = otherUserid;
        } else {
            userId = UserPrefs.getUserId(GlobalApp.getContext());
        }
        // requestTime answers through a callback, and requestNetwork is posted to the UI thread
        // because it changes views.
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
        // smartRefresh is set in initView, so this line needs initView to have run.
        smartRefresh.setOnPullListener(new SmartPullableLayout.PullListener() {
            @Override
            public void onPullDown() {
                // The indicator closes right away, and the loading view shows progress during the
                // reload.
                smartRefresh.finishPull();
                DateUtil.getInstance().requestTime(new DateUtil.TimeListener() {
                    @Override
                    public void getTime(final String time) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Resetting the offset makes the next pull-up continue after the
                                // fresh first page of 10.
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
                // Before the first response the list is null, and pull-up does nothing.
                if (myDuobaoRecordInfos!=null){
                    DateUtil.getInstance().requestTime(new DateUtil.TimeListener() {
                        @Override
                        public void getTime(final String time) {
                                    // This pull-up branch runs in the time callback itself,
                                    // without going through runOnUiThread. Example: total 17 with
                                    // 10 loaded leaves 7, so 7 are requested from offset 10.
                                    remaining = myDuobaoRecordInfos.get(0).getTotal() - loadedCount;
                                    // With fewer than 10 left, pagesize is set to exactly the
                                    // remainder.
                                    if (remaining < 10 && remaining > 0) {
                                        Log.e("加载更多数据", "小于10大于0");

                                        JsonArray params = new JsonArray();
                                        JsonObject param = new JsonObject();
                                        param.addProperty("userid", userId);
                                        param.addProperty("astate", 0);
                                        // "page" is sent as a record offset, equal to the number
                                        // already loaded.
                                        param.addProperty("page", loadedCount);
                                        param.addProperty("pagesize", remaining);
                                        params.add(param);
                                        String data = params.toString();
                                        initLoadMoreData(data,time);


                                    } else if (remaining >= 10) {
                                        Log.e("加载更多数据", "大于10");

                                        JsonArray params = new JsonArray();
                                        JsonObject param = new JsonObject();
                                        param.addProperty("userid", userId);
                                        param.addProperty("astate", 0);
                                        param.addProperty("page", loadedCount);
                                        param.addProperty("pagesize", 10);
                                        params.add(param);
                                        String data = params.toString();
                                        initLoadMoreData(data,time);


                                    } else {
                                        // Nothing is left, so the pull is closed here and a toast
                                        // says there is no more data.
                                        smartRefresh.finishPull();
                                        Log.e("加载更多数据", "没有更多数据啦");
                                        ToastUtil.showToast(GlobalApp.getContext(), "没有更多数据啦");
                                    }

                        }
                    });
                }
            }
        });
    }

    /**
     * Requests one more batch for the given JSON, appends it to the shown list and refreshes the
     * adapter with the same time.
     */
    public void initLoadMoreData(String data, final String time) {
        // The JSON is encoded and placed in the data query parameter of a GET request.
        String s = DataCodec.encode(data);
        OkHttpUtils.get()
                .url(ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=8&data=" + s)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The offset is left unchanged on failure, so a later pull-up asks for the
                        // same batch again.
                        smartRefresh.finishPull();
                        ToastUtil.showToast(GlobalApp.getContext(), "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The offset moves forward by a fixed 10 each time a response is handled.
                        loadedCount = loadedCount + 10;
                        Log.e("duobaoLoad", "" + response);
                        // The body is logged before decoding, then decoded so Gson can read it.
                        response = DataCodec.decode(response);
                        List<MyDuobaoRecordInfo> list = GsonProvider.getGson().fromJson(response, new TypeToken<List<MyDuobaoRecordInfo>>() {
                        }.getType());
                        // New rows are added after the existing ones in the list object the
                        // adapter already holds.
                        myDuobaoRecordInfos.get(0).getPage().addAll(list.get(0).getPage());
                        myDuobaoRecordAdapter.setData(myDuobaoRecordInfos.get(0).getPage(),time);
                        myDuobaoRecordAdapter.notifyDataSetChanged();
                        smartRefresh.finishPull();
                    }
                });
    }

    @Override
    public View initView() {
        // The layout is inflated without a parent view, and the host attaches the returned view.
        View view = LayoutInflater.from(GlobalApp.getContext()).inflate(R.layout.page_duobaorecord_all, null);
        lrvMyDuobaoRecord = (RecyclerView) view.findViewById(R.id.lrv_my_duobao_record);
        smartRefresh = (SmartPullableLayout)view.findViewById(R.id.smartRefresh);
        // 立即购买按钮.
        Button bt_buy = (Button) view.findViewById(R.id.bt_buy);
        ll_nodata = (LinearLayout) view.findViewById(R.id.ll_nodata);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        // The buy button, shown with the no-data layout, opens MainActivity in a new task and
        // closes this screen.
        bt_buy.setOnClickListener(new View.OnClickListener() {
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
     * Loads the first page again and rebuilds the list and adapter. It is reached from initData
     * and from pull-down, each with a fresh time.
     */
    public void requestNetwork(final String time) {
        loadingView.setVisibility(View.VISIBLE);
        JsonArray params = new JsonArray();
        JsonObject param = new JsonObject();
        // 用户编号
        param.addProperty("userid", userId);
        // 活动状态（0进行中1已结束）
        param.addProperty("astate", 0);
        // The first request uses offset 0 and size 10, which matches the initial loadedCount.
        param.addProperty("page", 0);
        param.addProperty("pagesize", 10);
        params.add(param);
        String postData = params.toString();
        String s = DataCodec.encode(postData);
        OkHttpUtils.post()
                .url(ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=8&data=" + s)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("error",""+e);
                        loadingView.setVisibility(View.GONE);
                        ToastUtil.showToast(GlobalApp.getContext(), "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.e("MyDuoBao_response", "" + response);
                        response = DataCodec.decode(response);
                        // The decoded response is kept in ConfigPrefs under "QZUnderwayRecord".
                        ConfigPrefs.putString(GlobalApp.getContext(),"QZUnderwayRecord",response);
                        Gson gson = GsonProvider.getGson();
                        myDuobaoRecordInfos = gson.fromJson(response, new TypeToken<ArrayList<MyDuobaoRecordInfo>>() {
                        }.getType());
                        // Pull-up is turned on only when the total is above 10. For example, 10
                        // turns it off and 11 turns it on.
                        if (myDuobaoRecordInfos.get(0).getTotal()<=10){
                            smartRefresh.pullUpEnabled = false;
                        }else {
                            smartRefresh.pullUpEnabled = true;
                        }
                        // A new layout manager and adapter are created on each reload, so rows
                        // appended by pull-ups are discarded.
                        lrvMyDuobaoRecord.setLayoutManager(new LinearLayoutManager(GlobalApp.getContext()));
                        myDuobaoRecordAdapter = new MyDuobaoRecordQZAdapter(activity,time);
                        myDuobaoRecordAdapter.setData(myDuobaoRecordInfos.get(0).getPage(),time);
                        lrvMyDuobaoRecord.setAdapter(myDuobaoRecordAdapter);
                        loadingView.setVisibility(View.GONE);
                        // 该用户没有夺宝记录
                        if (myDuobaoRecordInfos.get(0).getPage().size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
