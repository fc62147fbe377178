/*
 * Loads ended duobao records (astate 1) for circle activities, for the stored user or for a given
 * other user, and shows them in a pull-to-refresh list. The host must call initView first, since
 * it finds the views, and then initData, which sets the pull listener and starts the first load.
 * Each load first asks DateUtil for a time string, then sends an encoded one-element JSON array to
 * roomactivityrecords.do with code 8, and passes that time on to the adapter. A first-page
 * response replaces myDuobaoRecordInfos, while pull-up responses are appended to its first
 * element, with loadedCount tracking the offset.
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
 * 已结束 中的 所有记录.
 * 针对圈子中的夺宝活动.
 * 实例化对象 : DuoBaoQZEndRecordPage(MyDuobaoRecordActivity activity, boolean isOtherUser, int otherUserid)
 */
public class DuoBaoQZEndRecordPage extends BaseRecordPage {
    /**
     * Host activity, used to post work to the UI thread, to build the adapter and to start
     * MainActivity.
     */
    MyDuobaoRecordActivity activity;

    private boolean isOtherUser;
    private int otherUserid;

    private int userId;

    /**
     * Records still left on the server beyond those already shown. It is recomputed on each
     * pull-up as total minus loadedCount and is only used within that pull-up.
     */
    private int remaining = 0;
    /**
     * Offset for the next pull-up request. It starts at 10 to match the size of the first page and
     * is reset to 10 on pull-down.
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
    public DuoBaoQZEndRecordPage(MyDuobaoRecordActivity activity, boolean isOtherUser, int otherUserid) {
        this.activity = activity;
        this.isOtherUser = isOtherUser;
        this.otherUserid = otherUserid;
        // Looked up in the activity's own layout rather than in the page view that initView
        // inflates.
        pro_header = (ProgressBar) activity.findViewById(R.id.pro_header);
    }

    @Override
    public void initData() {
        // The user id is fixed here, so later pull-downs and pull-ups reuse it until initData runs
        // again.
        if (isOtherUser) {
            userId = otherUserid;
        } else {
            userId = UserPrefs.getUserId(GlobalApp.getContext());
        }
        // The time arrives through a callback, and requestNetwork is posted to the UI thread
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
        // smartRefresh is only assigned in initView, so calling initData before initView fails
        // here.
        smartRefresh.setOnPullListener(new SmartPullableLayout.PullListener() {
            @Override
            public void onPullDown() {
                // The pull indicator is closed at once, and the loading view that requestNetwork
                // shows stands in for it while the reload runs.
                smartRefresh.finishPull();
                DateUtil.getInstance().requestTime(new DateUtil.TimeListener() {
                    @Override
                    public void getTime(final String time) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Paging restarts from the first page, because requestNetwork
                                // always asks for offset 0 and size 10.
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
                // The list stays null until the first response is parsed, so a pull-up before that
                // sends nothing.
                if (myDuobaoRecordInfos!=null){
                    DateUtil.getInstance().requestTime(new DateUtil.TimeListener() {
                        @Override
                        public void getTime(final String time) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Example: total 25 with 10 loaded gives 15, so 10 are
                                    // requested from offset 10. After that response loadedCount is
                                    // 20, which gives 5, so 5 are requested from offset 20. Then
                                    // loadedCount is 30, which gives -5 and falls to the no-more
                                    // branch.
                                    remaining = myDuobaoRecordInfos.get(0).getTotal() - loadedCount;
                                    // A partial last batch asks for exactly the records that are
                                    // left.
                                    if (remaining < 10 && remaining > 0) {
                                        Log.e("加载更多数据", "小于10大于0");

                                        JsonArray params = new JsonArray();
                                        JsonObject param = new JsonObject();
                                        param.addProperty("userid", userId);
                                        param.addProperty("astate", 1);
                                        // The "page" field carries a record offset, here the count
                                        // already loaded, rather than a page index.
                                        param.addProperty("page", loadedCount);
                                        param.addProperty("pagesize", remaining);
                                        params.add(param);
                                        String data = params.toString();
                                        initLoadMoreData(data, time);


                                    } else if (remaining >= 10) {
                                        Log.e("加载更多数据", "大于10");

                                        JsonArray params = new JsonArray();
                                        JsonObject param = new JsonObject();
                                        param.addProperty("userid", userId);
                                        param.addProperty("astate", 1);
                                        param.addProperty("page", loadedCount);
                                        param.addProperty("pagesize", 10);
                                        params.add(param);
                                        String data = params.toString();
                                        initLoadMoreData(data, time);


                                    } else {
                                        // When remaining is zero or below, no request is sent, so
                                        // the indicator has to be closed here.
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
     * Fetches one more batch using the prebuilt JSON in data, then appends it to the shown list
     * and redraws it. The time is passed on to the adapter again with the grown list.
     */
    public void initLoadMoreData(String data, final String time) {

        // The JSON text is encoded by DataCodec and sent as the data query parameter of a GET
        // request.
        String s = DataCodec.encode(data);
        OkHttpUtils.get()
                .url(ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=8&data=" + s)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        smartRefresh.finishPull();
                        ToastUtil.showToast(GlobalApp.getContext(), "网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The offset moves on only when a response arrives. onError leaves it,
                        // so after a failure the next pull-up asks for the same offset again.
                        loadedCount = loadedCount + 10;
                        // Responses come back encoded and must be decoded before Gson can parse
                        // them.
                        response = DataCodec.decode(response);
                        Log.e("duobaoLoad", "" + response);
                        List<MyDuobaoRecordInfo> list = GsonProvider.getGson().fromJson(response, new TypeToken<List<MyDuobaoRecordInfo>>() {
                        }.getType());
                        // The new rows are added to the same list the adapter already holds, so
                        // the earlier rows stay in place and the batch is appended after them.
                        myDuobaoRecordInfos.get(0).getPage().addAll(list.get(0).getPage());
                        myDuobaoRecordAdapter.setData(myDuobaoRecordInfos.get(0).getPage(),time);
                        myDuobaoRecordAdapter.notifyDataSetChanged();
                        smartRefresh.finishPull();

                    }
                });
    }

    @Override
    public View initView() {
        // The view is inflated with no parent, and the host is left to attach it.
        View view = LayoutInflater.from(GlobalApp.getContext()).inflate(R.layout.page_duobaorecord_all, null);
        lrvMyDuobaoRecord = (RecyclerView) view.findViewById(R.id.lrv_my_duobao_record);
        smartRefresh = (SmartPullableLayout) view.findViewById(R.id.smartRefresh);
        // 立即购买按钮.
        Button bt_buy = (Button) view.findViewById(R.id.bt_buy);
        ll_nodata = (LinearLayout) view.findViewById(R.id.ll_nodata);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        // The no-data layout's buy button opens MainActivity in a new task and finishes this
        // record screen.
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
     * Reloads the first page from scratch, replacing the stored records and the adapter. Both
     * initData and pull-down reach it with a fresh time string.
     */
    public void requestNetwork(final String time) {
        loadingView.setVisibility(View.VISIBLE);
        JsonArray params = new JsonArray();
        JsonObject param = new JsonObject();
        // 用户编号
        param.addProperty("userid", userId);
        // 活动状态（0进行中1已结束）
        param.addProperty("astate", 1);
        // The first request always covers offset 0 with size 10, which matches the initial
        // loadedCount of 10.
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
                        ToastUtil.showToast(GlobalApp.getContext(), "网络异常，请稍后重试");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        response = DataCodec.decode(response);
                        Log.e("MyDuoBao_response", "" + response);
                        // The decoded response is also saved in ConfigPrefs under "QZEndRecord",
                        // which later reads can use.
                        ConfigPrefs.putString(GlobalApp.getContext(),"QZEndRecord",response);
                        Gson gson = GsonProvider.getGson();
                        myDuobaoRecordInfos = gson.fromJson(response, new TypeToken<ArrayList<MyDuobaoRecordInfo>>() {
                        }.getType());
                        // A total of 10 or fewer fits in the first page, so pull-up is disabled.
                        // For example, a total of 10 disables it and a total of 11 enables it.
                        if (myDuobaoRecordInfos.get(0).getTotal()<=10){
                            smartRefresh.pullUpEnabled = false;
                        }else {
                            smartRefresh.pullUpEnabled = true;
                        }
                        // The old adapter's timer is stopped before it is replaced, so it does not
                        // keep running after its list is gone.
                        if (myDuobaoRecordAdapter != null) {
                            myDuobaoRecordAdapter.stopTimer();
                        }
                        // A new layout manager and adapter are set on each reload, which drops any
                        // rows appended by earlier pull-ups.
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
