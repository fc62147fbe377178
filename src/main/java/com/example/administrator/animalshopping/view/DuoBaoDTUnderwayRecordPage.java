/*
 * Shows one user's records of the type sent as atype 0 in a pull-to-refresh list, ten at a time.
 * initView has to run first, since initData attaches the pull listener to the layout that initView
 * finds. Each load waits for a time string from DateUtil and continues on the UI thread.
 * requestNetwork handles the first load and every pull-down: it fetches offset 0 with POST and
 * builds a new adapter. initLoadMoreData handles pull-up: it fetches the next slice with GET and
 * appends it to the page list of the first parsed record, with loadedCount and remaining carrying
 * the paging state between calls.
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

public class DuoBaoDTUnderwayRecordPage extends BaseRecordPage {

    private static final String TAG = "DuoBaoDTUnderwayRecordPage";
    private LinearLayout ll_nodata;
    private LoadingView loadingView;
    /**
     * Records still beyond loadedCount, recomputed from the first reply's total on each pull-up
     * and read only inside onPullUp.
     */
    private int remaining = 0;
    /**
     * Offset sent as page on the next pull-up. It starts at 10, the size of the first page,
     * returns to 10 on pull-down, and is raised by 10 after every successful load-more.
     */
    private int loadedCount = 10;
    RecyclerView lrvMyDuobaoRecord;
    /**
     * First-page reply. Element 0 supplies the total and the page list that load-more extends, and
     * the field is null until that reply is parsed.
     */
    private ArrayList<HallRecordInfo> myDuobaoRecordInfos;
    private MyDuobaoRecordAdapter myDuobaoRecordAdapter;
    private ProgressBar pro_header;
    /**
     * Used for runOnUiThread, as the adapter's activity, and to start MainActivity and then
     * finish.
     */
    MyDuobaoRecordActivity activity;
    private SmartPullableLayout smartRefresh;

    /**
     * Filled in by initData from otherUserid or from UserPrefs, depending on isOtherUser.
     */
    private int userId;
    private boolean isOtherUser;
    private int otherUserid;

    public DuoBaoDTUnderwayRecordPage(MyDuobaoRecordActivity activity, boolean isOtherUser, int otherUserid) {
        this.activity = activity;
        this.isOtherUser = isOtherUser;
        this.otherUserid = otherUserid;
        // Found in the activity's layout rather than in the view returned by initView.
        pro_header = (ProgressBar) activity.findViewById(R.id.pro_header);
    }

    /**
     * 初始化数据
     * */
    @Override
    public void initData() {
        if (isOtherUser == true) {
            userId = otherUserid;
        } else {
            userId = UserPrefs.getUserId(GlobalApp.getContext());
        }
        // requestNetwork needs the time for the adapter and touches views, so it waits for
        // DateUtil and then runs through runOnUiThread.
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

        smartRefresh.setOnPullListener(new SmartPullableLayout.PullListener() {
            @Override
            public void onPullDown() {
                // The pull is released before reloading; the loading view shown in requestNetwork
                // covers the wait.
                smartRefresh.finishPull();
                DateUtil.getInstance().requestTime(new DateUtil.TimeListener() {
                    @Override
                    public void getTime(final String time) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Paging restarts together with the first page, so the next
                                // pull-up asks for offset 10.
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
                // Without a parsed first page there is no total to page against, so a pull-up is
                // ignored and the pull is not released here.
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
                                    // Example with total 17: loadedCount 10 gives remaining 7, so
                                    // 7 records are requested from offset 10. After that reply
                                    // loadedCount is 20 and remaining is -3, so the next pull-up
                                    // reports no more data.
                                    if (remaining < 10 && remaining > 0) {
                                        Log.e("加载更多数据", "小于10大于0");
                                        JsonArray jsonArr = new JsonArray();
                                        JsonObject jsonObj = new JsonObject();
                                        jsonObj.addProperty("userid", userId);
                                        jsonObj.addProperty("atype", 0);
                                        // page carries the record offset held in loadedCount, not
                                        // a running page count.
                                        jsonObj.addProperty("page", loadedCount);
                                        jsonObj.addProperty("pagesize", remaining);
                                        jsonArr.add(jsonObj);
                                        String data = jsonArr.toString();
                                        initLoadMoreData(data, time);
                                    } else if (remaining >= 10) {
                                        // At least ten records remain, so pagesize is capped at
                                        // 10.
                                        Log.e("加载更多数据", "大于10");
                                        JsonArray jsonArr = new JsonArray();
                                        JsonObject jsonObj = new JsonObject();
                                        jsonObj.addProperty("userid", userId);
                                        jsonObj.addProperty("atype", 0);
                                        jsonObj.addProperty("page", loadedCount);
                                        jsonObj.addProperty("pagesize", 10);
                                        jsonArr.add(jsonObj);
                                        String data = jsonArr.toString();
                                        initLoadMoreData(data, time);
                                    } else {
                                        // Nothing remains past loadedCount; the pull is released
                                        // and a toast is shown instead of a request.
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
        // The array text goes through DataCodec and travels as the data query parameter of a GET
        // request.
        String encodeData = DataCodec.encode(data);
        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl+"/indianaRecords.do?code=8&data=" + encodeData)
                .build()
                .execute(new StringCallback() {

                    // On failure loadedCount keeps its value and the same offset is requested
                    // again on the next pull.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        smartRefresh.finishPull();
                        ToastUtil.showToast(GlobalApp.getContext(), "网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // loadedCount moves forward by 10 whatever pagesize was sent, so a partial
                        // last page ends paging on the next pull.
                        loadedCount += 10;
                        Log.e("duobaoLoad", "" + response);
                        // Replies are decoded with the same codec before Gson parses them.
                        String decode = DataCodec.decode(response);
                        Gson gson = GsonProvider.getGson();;
                        List<HallRecordInfo> hallRecordInfos =   gson.fromJson(decode, new TypeToken<List<HallRecordInfo>>() {}.getType());
                        // The new records are appended to the page list of the original first
                        // element, whose total still governs later pull-ups.
                        myDuobaoRecordInfos.get(0).getPage().addAll(hallRecordInfos.get(0).getPage());
                        //适配器数据更新之后，请将添加到末尾,刷新适配器数据
                        myDuobaoRecordAdapter.setData(myDuobaoRecordInfos.get(0).getPage(), time);
                        // The whole data set is reported as changed after setData, not just the
                        // appended range.
                        myDuobaoRecordAdapter.notifyDataSetChanged();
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
        // Pressing buy opens MainActivity and finishes the record activity.
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GlobalApp.getContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.finish();            }
        });
        return view;

    }

    /**
     * 请求服务器获取数据
     * */
    public void requestNetwork(final String time) {
        Log.e("requestNetwork","asdasddddddddddasdasdasdas");
        // Shown for the whole first-page request and hidden again in both onResponse and onError.
        loadingView.setVisibility(View.VISIBLE);
        JsonArray jsonArr = new JsonArray();
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("userid", userId);
        // atype 0 selects this page's record type; the first page is always offset 0 with ten
        // records, matching loadedCount's start of 10.
        jsonObj.addProperty("atype", 0);
        jsonObj.addProperty("page", 0);
        jsonObj.addProperty("pagesize", 10);
        jsonArr.add(jsonObj);

        final String data = jsonArr.toString();
        String encodeData = DataCodec.encode(data);
        Log.i(TAG, "underwayurl:"+ApiEndpoints.baseUrl+"/indianaRecords.do?code=8&data=" + encodeData);
        // This first-page request uses POST while load-more uses GET; in both, the encoded data
        // rides in the query string.
        OkHttpUtils
                .post()
                .url(ApiEndpoints.baseUrl+"/indianaRecords.do?code=8&data=" + encodeData)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("error", "" + e);
                        // A failed reload keeps the current list and adapter; only the loading
                        // view is hidden.
                        loadingView.setVisibility(View.GONE);
                        ToastUtil.showToast(GlobalApp.getContext(), "网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("MyDuoBao_response", "" + response);
                        String decode = DataCodec.decode(response);
                        // The decoded reply text is saved in ConfigPrefs under DTUnderwayRecord
                        // before parsing.
                        ConfigPrefs.putString(GlobalApp.getContext(),"DTUnderwayRecord", decode);
                        Log.e("requestNetwork","asdasddddddddddasdasdasdas");
                        Gson gson = GsonProvider.getGson();;
                        myDuobaoRecordInfos = gson.fromJson(decode, new TypeToken<ArrayList<HallRecordInfo>>() {
                        }.getType());
                        // Pull-up is allowed only above ten records in total: 10 disables it, and
                        // 11 leaves exactly one record for offset 10.
                        if (myDuobaoRecordInfos.get(0).getTotal() <= 10) {
                            smartRefresh.pullUpEnabled = false;
                        } else {
                            smartRefresh.pullUpEnabled = true;
                        }
                        // Each first-page reply installs a new layout manager and adapter,
                        // discarding any pages appended earlier.
                        lrvMyDuobaoRecord.setLayoutManager(new LinearLayoutManager(GlobalApp.getContext()));
                        myDuobaoRecordAdapter = new MyDuobaoRecordAdapter(activity, time);
                        myDuobaoRecordAdapter.setData(myDuobaoRecordInfos.get(0).getPage(), time);
                        lrvMyDuobaoRecord.setAdapter(myDuobaoRecordAdapter);
                        loadingView.setVisibility(View.GONE);
                        // An empty first page shows the no-data layout and hides the list; a
                        // non-empty one does the reverse.
                        if (myDuobaoRecordInfos.get(0).getPage().size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            lrvMyDuobaoRecord.setVisibility(View.GONE);

                        } else {
                            ll_nodata.setVisibility(View.GONE);
                            lrvMyDuobaoRecord.setVisibility(View.VISIBLE);

                        }

                    }
                });
        }
}
