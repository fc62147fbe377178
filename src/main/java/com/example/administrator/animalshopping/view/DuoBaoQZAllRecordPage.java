/*
 * Shows one user's records as a pull-to-refresh list, either for the signed-in user or for another
 * user chosen by the constructor. initView inflates the layout and binds the views, and it must
 * run before initData, which uses those views. initData picks the user id, fetches a time value
 * from DateUtil and passes it on the UI thread to requestNetwork, which loads the first ten
 * records and builds a new adapter. Pull-down repeats that first load, and pull-up asks
 * initLoadMoreData for the next chunk, which is appended to the list held in myDuobaoRecordInfos.
 * loadedCount and remaining carry the paging position between these calls.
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

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.activity.MainActivity;
import com.example.administrator.animalshopping.activity.MyDuobaoRecordActivity;
import com.example.administrator.animalshopping.adapter.MyDuobaoRecordQZAdapter;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.DateUtil;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.util.ConfigPrefs;
import com.example.administrator.animalshopping.util.ApiEndpoints;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的夺宝记录和他人的夺宝记录页面
 * isOtherUser 表示是自己的夺宝还是他人的夺宝，true 表示他人的夺宝记录
 * otherUserid 表示被查看人的ID，既该用户的夺宝记录被查看
 * */

public class DuoBaoQZAllRecordPage extends BaseRecordPage {


    /**
     * Log tag used by initLoadMoreData; the other log calls use their own tags.
     */
    private static final String TAG ="DuoBaoQZAllRecordPage" ;
    private boolean isOtherUser;//判断是自己的夺宝还是他人的夺宝
    private int otherUserid;//他人的ID
    private LoadingView loadingView;//加载动画
    /**
     * Supplies the UI thread, the shared progress bar and the context for starting and finishing
     * activities.
     */
    MyDuobaoRecordActivity activity;
    RecyclerView lrvMyDuobaoRecord;
    private MyDuobaoRecordQZAdapter myDuobaoRecordAdapter;//我的夺宝记录适配器
    private SmartPullableLayout smartRefresh;
    /**
     * Holds the parsed response of the latest non-empty first-page load, of which only element 0
     * is read. Its page list grows with each load-more, and it stays null until a non-empty first
     * page has been parsed.
     */
    private ArrayList<MyDuobaoRecordInfo> myDuobaoRecordInfos;
    private LinearLayout ll_nodata;//空数据时显示

    private int userId;//用户ID
    private int remaining = 0;//剩余未加载的条数
    /**
     * Also sent as the "page" value of load-more requests, so it works as the offset of the next
     * record: 10 after the first load, then 20, 30 and so on.
     */
    private int loadedCount = 10;//10的倍数

    /**
     * Only stores the arguments; the views and the user id are set up later by initView and
     * initData.
     */
    public DuoBaoQZAllRecordPage(MyDuobaoRecordActivity activity, boolean isOtherUser, int otherUserid){
        this.activity = activity;
        this.isOtherUser = isOtherUser;
        this.otherUserid = otherUserid;
    }


    /**
     * 数据初始化
     * */
    @Override
    public void initData() {

        // userId is resolved once here and reused by every later request, including refreshes and
        // load-more.
        if (isOtherUser){//他人的夺宝记录
           userId = otherUserid;
        }else {//自己的夺宝记录
            userId = UserPrefs.getUserId(GlobalApp.getContext());
        }
        // The time string is passed to requestNetwork and from there to the adapter. Posting to
        // the UI thread lets the request and its view updates start on the UI thread, whichever
        // thread the time callback arrives on.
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

        // Registering the listener needs smartRefresh, so initView must already have run.
        smartRefresh.setOnPullListener(new SmartPullableLayout.PullListener() {
            @Override
            public void onPullDown() {//刷新
                DateUtil.getInstance().requestTime(new DateUtil.TimeListener() {
                    @Override
                    public void getTime(final String time) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //重置已加载的条目和页数
                                remaining = 0;
                                // Reset to 10 because a refresh refetches only the first ten
                                // records, so the next load-more starts again from offset 10.
                                loadedCount = 10;
                                requestNetwork(time);
                            }
                        });

                    }
                });

            }

            @Override
            public void onPullUp() {//上拉加载更多
                // Shown before the null check, so every branch below has to hide it again.
                activity.progressBar.setVisibility(View.VISIBLE);
                // Load-more needs the total from a first response. Until one has arrived, the
                // progress bar is hidden again and the pull is finished.
                if (myDuobaoRecordInfos != null){
                    DateUtil.getInstance().requestTime(new DateUtil.TimeListener() {
                        @Override
                        public void getTime(final String time) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //还剩多少条数据未请求
                                    remaining = myDuobaoRecordInfos.get(0).getTotal() - loadedCount;
                                    // The request size is trimmed to exactly what is left, so the
                                    // request never asks for more records than the total.
                                    if (remaining < 10 && remaining > 0){//还剩小于10大于0条数据
                                        Log.e("加载更多数据", "小于10大于0");
                                        JsonArray jsonArray = new JsonArray();
                                        JsonObject jsonObject = new JsonObject();
                                        jsonObject.addProperty("userid", userId);
                                        jsonObject.addProperty("page", loadedCount);
                                        jsonObject.addProperty("pagesize", remaining);
                                        jsonArray.add(jsonObject);
                                        String trim = jsonArray.toString();
                                        // The time is passed along so the adapter receives it
                                        // together with the merged list.
                                        initLoadMoreData(trim, time);
                                    } else if (remaining >= 10){
                                        Log.e("加载更多数据", "大于10");
                                        JsonArray jsonArray = new JsonArray();
                                        JsonObject jsonObject = new JsonObject();
                                        jsonObject.addProperty("userid", userId);
                                        jsonObject.addProperty("page", loadedCount);
                                        jsonObject.addProperty("pagesize", 10);
                                        jsonArray.add(jsonObject);
                                        String trim = jsonArray.toString();
                                        initLoadMoreData(trim, time);
                                    } else {
                                        activity.progressBar.setVisibility(View.GONE);
                                        smartRefresh.finishPull();
                                        Log.e("加载更多数据", "没有更多数据啦");
                                        ToastUtil.showToast(GlobalApp.getContext(), "没有更多数据啦");
                                    }
                                }
                            });

                        }
                    });


                } else {
                    activity.progressBar.setVisibility(View.GONE);
                    smartRefresh.finishPull();
                }
            }
        });

    }


    //加载更多数据
    public void initLoadMoreData(String trim, final String time){
        // The JSON array is encoded by DataCodec and placed directly in the query string of a GET
        // request, while the first load uses POST with the same endpoint and code.
        String str = DataCodec.encode(trim);
        OkHttpUtils.get()
                .url(ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=8&data="+str)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure loadedCount is left unchanged, so the next pull-up retries
                        // the same offset.
                        Log.e(TAG, "initLoadMoreData error:" + e);
                        activity.progressBar.setVisibility(View.GONE);
                        smartRefresh.finishPull();
                        ToastUtil.showToast(GlobalApp.getContext(), "加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //每次加载更多后，下次请求的起始位置后移10条
                        loadedCount = loadedCount+10;
                        // The response is decoded with DataCodec before Gson reads it as JSON.
                        String decode1 = DataCodec.decode(response);
                        Log.i(TAG, "initLoadMoreData:"+decode1);

                        // The progress bar is hidden when a response arrives.
                        activity.progressBar.setVisibility(View.GONE);
                        Gson gson = GsonProvider.getGson();
                        List<MyDuobaoRecordInfo> page = gson.fromJson(decode1, new TypeToken<List<MyDuobaoRecordInfo>>(){}.getType());

                        // Only the page list of the first response element is appended. The total
                        // from the first load is kept, so remaining is still computed against it.
                        myDuobaoRecordInfos.get(0).getPage().addAll(page.get(0).getPage());
                        // The adapter gets the same list object that was just extended, along with
                        // the time captured when this load-more started.
                        myDuobaoRecordAdapter.setData(myDuobaoRecordInfos.get(0).getPage(),time);
                        myDuobaoRecordAdapter.notifyDataSetChanged();
                        smartRefresh.finishPull();
                    }
                });
    }

    /**
     * 界面初始化
     * */
    @Override
    public View initView() {

        // Inflated with no parent view; the returned view is attached by whoever calls initView.
        View view = LayoutInflater.from(GlobalApp.getContext()).inflate(R.layout.page_duobaorecord_all,null);
        lrvMyDuobaoRecord = (RecyclerView) view.findViewById(R.id.lrv_my_duobao_record);
        smartRefresh = (SmartPullableLayout) view.findViewById(R.id.smartRefresh);
        Button bt_buy = (Button) view.findViewById(R.id.bt_buy);
        ll_nodata = (LinearLayout) view.findViewById(R.id.ll_nodata);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        // The buy button starts MainActivity and then finishes this activity, removing it from the
        // back stack.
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
     * 网络请求数据
     * */
    public void requestNetwork(String time) {
        // The loading view stays visible until the response or error callback hides it.
        loadingView.setVisibility(View.VISIBLE);

        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("userid", userId);
            // The first load always asks for offset 0 and ten records, which matches the reset
            // value of loadedCount.
            jsonObject.addProperty("page", 0);
            jsonObject.addProperty("pagesize", 10);
            jsonArray.add(jsonObject);
       String trim = jsonArray.toString();
        String str = DataCodec.encode(trim);
        // On a non-empty result each call replaces myDuobaoRecordInfos and the adapter. This is
        // how a pull-down refresh discards records that load-more appended.
        OkHttpUtils.post()
                .url(ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=8&data="+str)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("error",e+"");
                        smartRefresh.finishPull();
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String decode = DataCodec.decode(response);
                        Log.e("MyDuoBao_response",decode+"");
                        // The decoded response is saved in ConfigPrefs under "QZAllRecord" before
                        // any parsing, so it is stored even if parsing fails.
                        ConfigPrefs.putString(GlobalApp.getContext(), "QZAllRecord",decode);
                        JSONArray jsonArray = null;
                        try {
                            // org.json parses the response first only to inspect the "page" array
                            // of element 0. A missing key or a response that is not an array
                            // throws JSONException, which skips every view update in the try
                            // block.
                            jsonArray = new JSONArray(decode);
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                            JSONArray jsonArray1 = jsonObject1.getJSONArray("page");
                            // An empty "page" array skips parsing. The earlier list is then
                            // cleared and the empty-data view is shown.
                            if(!"[]".equals(jsonArray1.toString())) {
                                Gson gson = GsonProvider.getGson();
                                // When the page is not empty, the whole response is parsed again
                                // with Gson into MyDuobaoRecordInfo objects.
                                myDuobaoRecordInfos = gson.fromJson(decode, new TypeToken<ArrayList<MyDuobaoRecordInfo>>() {
                                }.getType());

                                //判断返回的数据是否为空
                                if (myDuobaoRecordInfos.get(0).getPage().size() == 0){
                                    ll_nodata.setVisibility(View.VISIBLE);
                                } else {
                                    ll_nodata.setVisibility(View.GONE);
                                }
                                //判断数据是否不超过10 ，是则无需上拉加载，否则可以上拉加载
                                if (myDuobaoRecordInfos.get(0).getTotal() <= 10) {
                                    smartRefresh.pullUpEnabled = false;
                                    lrvMyDuobaoRecord.setLayoutManager(new LinearLayoutManager(GlobalApp.getContext()));
                                    myDuobaoRecordAdapter = new MyDuobaoRecordQZAdapter(activity, time);
                                    myDuobaoRecordAdapter.setData(myDuobaoRecordInfos.get(0).getPage(), time);
                                    lrvMyDuobaoRecord.setAdapter(myDuobaoRecordAdapter);
                                    smartRefresh.finishPull();
                                } else {
                                    smartRefresh.pullUpEnabled = true;
                                    lrvMyDuobaoRecord.setLayoutManager(new LinearLayoutManager(GlobalApp.getContext()));
                                    myDuobaoRecordAdapter = new MyDuobaoRecordQZAdapter(activity, time);
                                    myDuobaoRecordAdapter.setData(myDuobaoRecordInfos.get(0).getPage(), time);
                                    lrvMyDuobaoRecord.setAdapter(myDuobaoRecordAdapter);
                                    smartRefresh.finishPull();
                                }
                            } else {
                                ll_nodata.setVisibility(View.VISIBLE);
                                smartRefresh.pullUpEnabled = false;
                                // Removing the adapter empties the list on screen, and pull-up is
                                // disabled so load-more is not offered for an empty result.
                                lrvMyDuobaoRecord.setAdapter(null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block in every case, including a JSONException, so
                        // the pull gesture always ends and the loading view is hidden.
                        smartRefresh.finishPull();
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

}
