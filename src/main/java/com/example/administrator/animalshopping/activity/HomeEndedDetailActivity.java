/*
 * Shows the detail screen for one activity period. It first gets a time string from DateUtil and
 * passes it to loadDetail, which adds the activity's countdown seconds to its end time, subtracts
 * that time string, and uses the result to show a running countdown, the winner panel or a
 * no-winner notice. Calls then chain in order: loadDetail fills runningDetails, showWinner fills
 * the winner fields and calls loadRecords, which installs the participation list with headerView
 * as its header, and loadDetail then calls loadAttendees for the current user's own numbers.
 * runningDetails, partInInfos, remainingCount and pageOffset are shared by these network
 * callbacks, and pull-to-refresh resets the paging fields and repeats the whole chain. When the
 * countdown reaches zero, loadStatus asks the same detail endpoint again and switches the header
 * to the winner or no-winner state.
 */
package com.example.administrator.animalshopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.bumptech.glide.Glide;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.adapter.AttendNumberHomeAdapter;
import com.example.administrator.animalshopping.adapter.CurrentPartInAdapter;
import com.example.administrator.animalshopping.bean.GoHeadAttendNumber;
import com.example.administrator.animalshopping.bean.HomePartInInfo;
import com.example.administrator.animalshopping.bean.EndedDetailActionInfo;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.custom.LoadingView;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.AppConstants;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.DateUtil;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.PhoneMasker;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.view.MTextView;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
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

/*
 * 首页活动的详情页
 */
public class HomeEndedDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Number of participation records not yet loaded, computed in onLoadMore as total minus
     * pageOffset; reset to 0 on pull-to-refresh.
     */
    private int remainingCount = 0;

    /**
     * Offset sent as "page" for the next load-more request; starts at 10 because the first request
     * in loadRecords covers records 0 to 9, and loadMoreRecords adds 10 after each response.
     */
    private int pageOffset = 10;

    /**
     * Detail list parsed from the server; only element 0 is ever read. loadDetail and loadStatus
     * replace it, and onClick, showWinner and loadAttendees read from it, so it is null until the
     * first detail response is parsed.
     */
    private List<EndedDetailActionInfo> runningDetails;

    /**
     * Read from the "id" intent extra, 0 when absent, and sent with every request this screen
     * makes.
     */
    public int activityId;

    private LoadingView loadingView;

    /**
     * Element 0 carries the total count read by onLoadMore and the page list that loadMoreRecords
     * appends to.
     */
    private List<HomePartInInfo> partInInfos;    // 本期参与记录数据集

    private CurrentPartInAdapter partInAdapter;

    private Toolbar toolbar;

    private MTextView nameText;

    private TextView statusText;

    private CountdownView countdownView;

    private ImageView userHeadImage;

    private TextView userIpText;

    private TextView luckyNumberText;

    private TextView joinCountText;

    private TextView actionNumberText;

    private TextView winnerPeriodText;

    private TextView getAwardText;

    private TextView openTimeText;

    private TextView noWinnerText;    // 无中获得者提示

    private TextView calculateText;   // 中奖算法提示

    private Button rulesButton;   // 中奖算法按钮

    private TextView tipText;

    private FlyBanner banner;

    private LinearLayout awardDescLayout;  // 中获得描述布局

    private LinearLayout tickingLayout;    // 倒计时中布局

    private LinearLayout attendContainer;

    private LinearLayout detailLayout;     // 图文详情点击

    private LRecyclerView recyclerView;

    private RelativeLayout goLayout;

    /**
     * Inflated once in initViews and not attached to the activity layout; most header widgets are
     * looked up inside it, and it only appears on screen once loadRecords adds it as the list
     * header.
     */
    private View headerView;

    private LinearLayout recordLayout;

    private TextView noAttendText;    // 您尚未参与此期活动

    private RelativeLayout attendLayout;    // 您的参与次数布局

    private TextView attendCountText;       // 您本期参与次数

    private RecyclerView attendRecycler;    // 您本期参与的号码

    private ImageView shareIcon;

    /**
     * 1000 * 60 * 5 = 300000 milliseconds, five minutes.
     */
    public static int timeOffset = 1000 * 60 * 5;    // 时间差

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, which looks up the toolbar, list and loading view in this
        // layout.
        setContentView(R.layout.activity_awarddetail);
        Intent intent = getIntent();
        // Falls back to 0 when the starting intent has no "id" extra, and that 0 is then sent in
        // every request.
        activityId = intent.getIntExtra("id", 0);
        // Runs before initToolbar because that method uses the toolbar field set here.
        initViews();
        Log.i("传进来的id:", activityId + "");
        initToolbar();
        // 拿到时间后加载详情
        DateUtil dateUtil = DateUtil.getInstance();
        // The detail request waits for this time string, since the countdown is measured from it.
        // The listener's thread is not assumed, so all UI work is posted with runOnUiThread.
        dateUtil.requestTime(new DateUtil.TimeListener() {
            @Override
            public void getTime(final String time) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadDetail(time);
                        // When the countdown started in loadDetail or loadRecords reaches zero,
                        // loadStatus asks the server whether a winner now exists.
                        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                            @Override
                            public void onEnd(CountdownView cv) {
                                loadStatus();
                            }
                        });
                    }
                });
            }
        });
    }

    public void initViews() {
        recyclerView = (LRecyclerView) findViewById(R.id.recycler_view);
        // Inflated with the application context and no parent; it becomes the list header later in
        // loadRecords.
        headerView = View.inflate(GlobalApp.getContext(), R.layout.recycler_awardaction_detail, null);
        toolbar = (Toolbar) findViewById(R.id.toolbar_award_detail);
        loadingView = (LoadingView) findViewById(R.id.loadingView);

        // These widgets live in the inflated header, not in the activity layout, so they are found
        // through headerView.
        awardDescLayout = (LinearLayout) headerView.findViewById(R.id.rl_getaward_desc);
        luckyNumberText = (TextView) headerView.findViewById(R.id.tv_lucky_number);
        noWinnerText = (TextView) headerView.findViewById(R.id.tv_no_winner_tip);
        calculateText = (TextView) headerView.findViewById(R.id.tv_calculateGZ);
        winnerPeriodText = (TextView) headerView.findViewById(R.id.tv_action_number1);
        actionNumberText = (TextView) headerView.findViewById(R.id.tv_action_number);
        getAwardText = (TextView) headerView.findViewById(R.id.tv_get_award);
        joinCountText = (TextView) headerView.findViewById(R.id.tv_this_join);
        userIpText = (TextView) headerView.findViewById(R.id.tv_user_ip);
        openTimeText = (TextView) headerView.findViewById(R.id.tv_open_time);
        nameText = (MTextView) headerView.findViewById(R.id.tvName1);
        statusText = (TextView) headerView.findViewById(R.id.tv_loading0);
        recordLayout = (LinearLayout) headerView.findViewById(R.id.ll_record);
        detailLayout = (LinearLayout) headerView.findViewById(R.id.ll_detail);
        countdownView = (CountdownView) headerView.findViewById(R.id.cv_countdownView);
        banner = (FlyBanner) headerView.findViewById(R.id.banner);
        tickingLayout = (LinearLayout) headerView.findViewById(R.id.statu_ticking);
        attendContainer = (LinearLayout) headerView.findViewById(R.id.linear_attend);
        shareIcon = (ImageView) headerView.findViewById(R.id.iv_sharesdk);
        userHeadImage = (ImageView) headerView.findViewById(R.id.iv_user_head);
        rulesButton = (Button) headerView.findViewById(R.id.btn_bingo_calculation_rules);
        // tipText, like toolbar, loadingView, recyclerView and goLayout, is looked up in the
        // activity layout rather than the header.
        tipText = (TextView) findViewById(R.id.tvTip);
        noAttendText = (TextView) headerView.findViewById(R.id.tv_notAttend);
        attendLayout = (RelativeLayout) headerView.findViewById(R.id.rl_attendLayout);
        attendCountText = (TextView) headerView.findViewById(R.id.tv_attendCishu);
        attendRecycler = (RecyclerView) headerView.findViewById(R.id.recycler_attendNumber);
        // Every clickable header view shares this activity as its listener, and onClick tells them
        // apart by view id.
        shareIcon.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        attendLayout.setOnClickListener(this);
        rulesButton.setOnClickListener(this);
        calculateText.setOnClickListener(this);
        goLayout = (RelativeLayout) findViewById(R.id.rl_go);
        // Hidden for this screen and not shown again anywhere in this class.
        goLayout.setVisibility(View.GONE);
    }

    /**
     * 请求活动结算过程中的活动详情请求
     * @param startTime 当前时间，用于计算倒计时
     */
    private void loadDetail(final String startTime) {
        // Shown for the whole request chain; it is hidden by loadRecords' callbacks, or by this
        // method's error paths.
        loadingView.setVisibility(View.VISIBLE);
        // The body is a JSON array holding an "id" entry, passed through DataCodec.encode and sent
        // as the "data" query parameter with code=1. loadStatus builds the same request.
        String data = DataCodec.encode(String.valueOf(JsonUtil.buildJsonArray("id", activityId + "")));
        OkHttpUtils
                .post()
                .url(ApiEndpoints.baseUrl + "/roomactivity.do?code=1&data=" + data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the refresh animation and loading view are stopped, nothing
                        // is retried, and loadAttendees and loadRecords are not reached.
                        recyclerView.refreshComplete();
                        loadingView.setVisibility(View.GONE);
                        ToastUtil.showToast(HomeEndedDetailActivity.this, "加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Responses are decoded with DataCodec before Gson parses them, matching
                        // the encoding used for the request.
                        String data = DataCodec.decode(response);
                        Log.e("AwardDetailresponse:", data);
                        try {
                            Gson gson = new Gson();
                            runningDetails = gson.fromJson(data, new TypeToken<List<EndedDetailActionInfo>>() {
                            }.getType());
                            Log.e("HomeEndedDetail","0");
                            // 获取倒计时时间
                            long stampStartTime = DateUtil.parseToMillis(startTime,"yyyy-MM-dd HH:mm:ss");
                            // The end of the countdown is the activity end time plus its countdown
                            // seconds. Example: end time 12:00:00, countdown "180" and start time
                            // 12:01:00 give an end of 12:03:00 and a countdownTime of 120000 ms.
                            long stampEndTime = DateUtil.parseToMillis(runningDetails.get(0).getEndtime(),"yyyy-MM-dd HH:mm:ss") + Long.parseLong(runningDetails.get(0).getCountdown())*1000 ;
                            long countDownTime = stampEndTime - stampStartTime;   // 倒计时时间
                            // Zero or less means the countdown is over, and which panel shows then
                            // depends on whether the first winning entry has any page items.
                            if (countDownTime <= 0) {   // 倒计时已结束
                                if (runningDetails.get(0).getWinning().get(0).getPage().size() == 0) {   // 无人中奖
                                    noWinnerText.setVisibility(View.VISIBLE);
                                    awardDescLayout.setVisibility(View.GONE);
                                    tickingLayout.setVisibility(View.GONE);
                                } else {   // 已产生中奖者
                                    awardDescLayout.setVisibility(View.VISIBLE);
                                    noWinnerText.setVisibility(View.GONE);
                                    tickingLayout.setVisibility(View.GONE);
                                }
                            } else if (countDownTime > 0) {   // 正在倒计中
                                DynamicConfig.Builder dynamicConfig = new DynamicConfig.Builder();
                                // Above one hour the view shows hours, minutes and seconds;
                                // otherwise, for example at 120000 ms, it shows minutes, seconds
                                // and milliseconds.
                                if (countDownTime > 60 * 60 * 1000) {
                                    dynamicConfig.setShowDay(false).setShowHour(true).setShowMinute(true).setShowSecond(true).setShowMillisecond(false);
                                } else {
                                    dynamicConfig.setShowDay(false).setShowHour(false).setShowMinute(true).setShowSecond(true).setShowMillisecond(true);
                                }
                                countdownView.dynamicShow(dynamicConfig.build());   // 动态配置时间显示样式
                                tickingLayout.setVisibility(View.VISIBLE);
                                awardDescLayout.setVisibility(View.GONE);
                                noWinnerText.setVisibility(View.GONE);
                                // Counts down the remaining milliseconds; reaching zero fires the
                                // listener set in onCreate or onRefresh, which calls loadStatus.
                                countdownView.start(countDownTime);
                            }
                            // Runs after either branch above. showWinner also starts loadRecords,
                            // so the record list and status label depend on reaching this line.
                            // Any exception above (empty list, unparseable date or countdown)
                            // ends the refresh and loading view, then goes on to loadAttendees
                            // only when runningDetails has an entry.
                            showWinner(runningDetails,startTime);     // 显示中奖用户信息
                            // Uses runningDetails' first picture only.
                            showBanner(runningDetails);         // 轮播图图片展示
                            nameText.setMText(runningDetails.get(0).getName());
                            // The activity id is shown with the "期" suffix as the period label.
                            actionNumberText.setText(runningDetails.get(0).getId() + "期");
                        } catch (Exception e) {
                            e.printStackTrace();
                            recyclerView.refreshComplete();
                            loadingView.setVisibility(View.GONE);
                            if (runningDetails == null || runningDetails.isEmpty()) {
                                return;
                            }
                        }
                        // Outside the try, so the user's own numbers load even when later parsing
                        // failed. loadAttendees reads runningDetails.get(0).getName(), so
                        // runningDetails must hold parsed data by the time its response arrives.
                        loadAttendees();
                    }
                });
    }

    /**
     * 展示获奖者信息
     * @param runningInfos 活动详情数据
     * @param time 当前时间
     */
    private void showWinner(List<EndedDetailActionInfo> runningInfos, String time) {
        // The winner fields are filled only when the first winning entry has page items, always
        // from the first of those items.
        if (runningInfos.get(0).getWinning().get(0).getPage().size() > 0) {   //  已经中奖
            getAwardText.setText(PhoneMasker.maskPhone(runningInfos.get(0).getWinning().get(0).getPage().get(0).getUsername()));
            userIpText.setText(runningInfos.get(0).getWinning().get(0).getPage().get(0).getUserip());
            winnerPeriodText.setText(runningInfos.get(0).getWinning().get(0).getPage().get(0).getId() + "期");
            joinCountText.setText(runningInfos.get(0).getWinning().get(0).getPage().get(0).getWnumber() + "人次");
            // The lucky number is the parsed inumber plus 10000000; for example "123" shows as
            // 10000123. A non-numeric value throws here, and in loadDetail that is caught there.
            luckyNumberText.setText(Integer.parseInt(runningInfos.get(0).getWinning().get(0).getPage().get(0).getInumber()) + 10000000 + "");
            try {
                long endTimeStamp = DateUtil.parseToMillis(runningInfos.get(0).getWinning().get(0).getPage().get(0).getEndtime(), "yyyy-MM-dd HH:mm:ss");
                // The opening time shown is the winner's end time plus ten minutes (600000 ms). A
                // parse failure is swallowed and leaves the label unchanged.
                endTimeStamp += 1000 * 60 * 10;
                openTimeText.setText(DateUtil.formatMillis(endTimeStamp, "yyyy-MM-dd HH:mm:ss"));
            } catch (Exception e) {
            }
            // The avatar URL is imgBaseUrl plus the winner's image name; the image is
            // circle-cropped, with a default picture while it loads.
            Glide
                    .with(GlobalApp.getContext())
                    .load(ApiEndpoints.imgBaseUrl + runningInfos.get(0).getWinning().get(0).getPage().get(0).getUsernimg())
                    .bitmapTransform(new CropCircleTransformation(Glide.get(this).getBitmapPool()))
                    .placeholder(R.drawable.default_personal_image)
                    .into(userHeadImage);
        }
        // 请求参与记录
        loadRecords(runningInfos,time);
    }

    /**
     * 轮播图图片展示
     *
     * @param runningDetails 活动详情数据
     */
    private void showBanner(List<EndedDetailActionInfo> runningDetails) {
        List<String> value = new ArrayList<String>();
        // A one-element list, so the banner shows a single image built from imgBaseUrl plus the
        // picture name.
        value.add(ApiEndpoints.imgBaseUrl + runningDetails.get(0).getPicname());
        banner.setImagesUrl(value);
    }

    /**
     * 倒计时结束后重新查询开奖状态
     */
    private void loadStatus() {
        // Same request as loadDetail's; onError is empty, so a failure leaves the header in its
        // countdown state.
        final String data = DataCodec.encode(String.valueOf(JsonUtil.buildJsonArray("id", activityId + "")));
        OkHttpUtils
                .post()
                .url(ApiEndpoints.baseUrl + "/roomactivity.do?code=1&data=" + data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String dataStr = DataCodec.decode(response);
                        Gson gson = new Gson();
                        // Replaces runningDetails, so later clicks and loadAttendees see this
                        // newer response.
                        runningDetails = gson.fromJson(dataStr, new TypeToken<List<EndedDetailActionInfo>>() {
                        }.getType());
                        // A non-empty page in the first winning entry means a winner has been
                        // drawn, and the header switches to the revealed state.
                        if (runningDetails.get(0).getWinning().get(0).getPage().size() > 0) {
                            statusText.setText("已揭晓");
                            statusText.setBackgroundResource(R.drawable.radius_line_red_2);
                            awardDescLayout.setVisibility(View.VISIBLE);
                            tickingLayout.setVisibility(View.GONE);
                            noWinnerText.setVisibility(View.GONE);
                            getAwardText.setText(PhoneMasker.maskPhone(runningDetails.get(0).getWinning().get(0).getPage().get(0).getUsername()));
                            userIpText.setText(runningDetails.get(0).getWinning().get(0).getPage().get(0).getUserip());
                            winnerPeriodText.setText(runningDetails.get(0).getWinning().get(0).getPage().get(0).getId() + "期");
                            // The participation count here comes from getGeshu, while showWinner
                            // uses getWnumber for the same label.
                            joinCountText.setText(runningDetails.get(0).getWinning().get(0).getPage().get(0).getGeshu() + "人次");
                            luckyNumberText.setText(Integer.parseInt(runningDetails.get(0).getWinning().get(0).getPage().get(0).getInumber()) + 10000000 + "");
                            try {
                                long endTimeStamp = DateUtil.parseToMillis(runningDetails.get(0).getWinning().get(0).getPage().get(0).getEndtime(),"yyyy-MM-dd HH:mm:ss");
                                // The opening time here is the winner's end time plus the
                                // activity's countdown seconds; for example end 12:00:00 with
                                // countdown "180" shows 12:03:00.
                                endTimeStamp += Long.parseLong(runningDetails.get(0).getCountdown())*1000;
                                openTimeText.setText(DateUtil.formatMillis(endTimeStamp, "yyyy-MM-dd HH:mm:ss"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // 用户头像
                            Glide
                                    .with(GlobalApp.getContext())
                                    .load(ApiEndpoints.imgBaseUrl + runningDetails.get(0).getWinning().get(0).getPage().get(0).getUsernimg())
                                    .bitmapTransform(new CropCircleTransformation(Glide.get(HomeEndedDetailActivity.this).getBitmapPool()))
                                    .placeholder(R.drawable.default_personal_image)
                                    .into(userHeadImage);
                        } else {
                            // With no winner yet, the label reads "倒计时" and only the no-winner
                            // notice stays visible.
                            statusText.setText("倒计时");
                            statusText.setBackgroundResource(R.drawable.radius_line_red_2);
                            noWinnerText.setVisibility(View.VISIBLE);
                            awardDescLayout.setVisibility(View.GONE);
                            tickingLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 加载记录
     *  @param listDate 活动详情数据
     *
     * @param time 当前时间，用于计算倒计时
     */
    private void loadRecords(final List<EndedDetailActionInfo> listDate, final String time) {
        Log.e("initLRecyclerView", "initLRecyclerView运行");
        // Asks for the first page: records starting at 0, ten at most, for this activity, sent
        // encoded on the code=7 records endpoint.
        JsonArray array = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("activityid", activityId);
        object.addProperty("page", 0);
        object.addProperty("pagesize", 10);
        array.add(object);
        final String data = DataCodec.encode(array.toString());

        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=7&data=" + data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("goActivity", e + "");
                        recyclerView.refreshComplete();
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String dataStr = DataCodec.decode(response);
                        Gson gson = GsonProvider.getGson();
                        // Replaces the whole record list, so a refresh drops anything added
                        // earlier by load-more.
                        partInInfos = gson.fromJson(dataStr, new TypeToken<List<HomePartInInfo>>(){}.getType());
                        recyclerView.setLayoutManager(new LinearLayoutManager(GlobalApp.getContext()));
                        // A new adapter and wrapper are built on every call, so each refresh
                        // rebuilds the list from scratch.
                        partInAdapter = new CurrentPartInAdapter(partInInfos, getFragmentManager());
                        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(partInAdapter);
                        recyclerView.setAdapter(lRecyclerViewAdapter);
                        // The wrapper's footer is removed, then headerView is added so the
                        // activity details scroll above the records.
                        lRecyclerViewAdapter.removeFooterView();
                        lRecyclerViewAdapter.addHeaderView(headerView);
                        try {
                            // 获取倒计时时间
                            long stampStartTime = DateUtil.parseToMillis(time,"yyyy-MM-dd HH:mm:ss");
                            // Same calculation as in loadDetail, using the time string passed
                            // through from loadDetail, so both methods agree on whether the
                            // countdown is still running.
                            long stampEndTime = DateUtil.parseToMillis(listDate.get(0).getEndtime(),"yyyy-MM-dd HH:mm:ss") + Long.parseLong(listDate.get(0).getCountdown())*1000 ;
                            long countDownTime = stampEndTime - stampStartTime;  //倒计时时间
                            // With time left, the countdown is started again with the same
                            // remaining milliseconds and the label reads "倒计时".
                            if(countDownTime > 0){
                                tickingLayout.setVisibility(View.VISIBLE);
                                countdownView.start(countDownTime);
                                statusText.setText("倒计时");
                                statusText.setBackgroundResource(R.drawable.radius_line_red_2);
                            }else if(countDownTime <= 0){
                                tickingLayout.setVisibility(View.GONE);
                                if (listDate.get(0).getWinning().get(0).getPage().size() > 0) {
                                    awardDescLayout.setVisibility(View.VISIBLE);
                                }
                                statusText.setText("已揭晓");
                                statusText.setBackgroundResource(R.drawable.radius_line_red_2);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Ends the pull-to-refresh animation and hides the loading view shown by
                        // loadDetail. On error onError runs the same two lines.
                        recyclerView.refreshComplete();
                        loadingView.setVisibility(View.GONE);
                    }
                });
        // Pull-to-refresh resets the paging fields and repeats the time request and loadDetail, as
        // onCreate does. The listener is registered again each time loadRecords runs.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                remainingCount = 0;
                pageOffset = 10;
                DateUtil dateUtil = DateUtil.getInstance();
                dateUtil.requestTime(new DateUtil.TimeListener() {
                    @Override
                    public void getTime(final String time) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadDetail(time);
                                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                    @Override
                                    public void onEnd(CountdownView cv) {
                                        loadStatus();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // partInInfos must already hold the first page, since its total is read here.
                // Example with a total of 25: pageOffset 10 leaves 15, so ten are requested from
                // offset 10; next pageOffset 20 leaves 5, so five are requested; then 30 leaves -5
                // and nothing more is loaded.
                remainingCount = partInInfos.get(0).getTotal() - pageOffset;
                // A remainder from 1 to 9 asks for exactly that many records, so the last request
                // does not go past the total.
                if (remainingCount < 10 && remainingCount > 0) {
                    Log.e("加载更多数据", "小于10大于0");
                    JsonArray array = new JsonArray();
                    JsonObject object = new JsonObject();
                    object.addProperty("activityid", activityId);
                    object.addProperty("page", pageOffset);
                    object.addProperty("pagesize", remainingCount);
                    array.add(object);
                    String params = array.toString();
                    loadMoreRecords(params);
                } else if (remainingCount >= 10) {
                    Log.e("加载更多数据", "大于10");
                    JsonArray array = new JsonArray();
                    JsonObject object = new JsonObject();
                    object.addProperty("activityid", activityId);
                    object.addProperty("page", pageOffset);
                    object.addProperty("pagesize", 10);
                    array.add(object);
                    String params = array.toString();
                    loadMoreRecords(params);
                } else {
                    Log.e("加载更多数据", "没有更多数据啦");
                }
            }
        });
    }

    private void initToolbar() {
        toolbar.setNavigationIcon(R.drawable.ico_return);
        // The toolbar's back arrow only closes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 上报分享事件
     *
     * @param type 分享平台名称
     */
    private void reportShare(String type) {
        // Reports the share with the user id, the app name as title, a fixed link and the platform
        // name, encoded like the other requests.
        JsonArray array = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", UserPrefs.getUserId(this));
        jsonObject.addProperty("share_title", getResources().getString(R.string.app_name));
        jsonObject.addProperty("share_url", "http://www.shop.example/");
        jsonObject.addProperty("type", type);
        array.add(jsonObject);
        String data = DataCodec.encode(array + "");
        Log.i(AppConstants.LOG_TAG, "shared" + ApiEndpoints.shareCode0Url + "&data=" + data);
        // Both the response and any error are ignored, so a failed report does not affect the
        // user.
        OkHttpUtils
                .post()
                .url(ApiEndpoints.shareCode0Url + "&data=" + data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call okHttpRequest, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 进入中奖公式弹出页
            case R.id.tv_calculateGZ:
                Intent intent = new Intent(GlobalApp.getContext(), CalculateDetailActivity.class);
                intent.putExtra("webType", 2);
                intent.putExtra("id", activityId);
                intent.putExtra("xq", 1);
                startActivity(intent);
                break;

            case R.id.ll_detail:
                Intent aIntent = new Intent(GlobalApp.getContext(), PicAndTextDetailActivity.class);
                // typeid is read from runningDetails and parsed as an int, so this needs a loaded
                // detail response with a numeric typeid.
                aIntent.putExtra("typeid", Integer.parseInt(runningDetails.get(0).getTypeid()));
                startActivity(aIntent);
                break;

            case R.id.iv_sharesdk:
                showShareMenu();
                break;

            case R.id.btn_bingo_calculation_rules:
                Intent rulesIntent = new Intent(GlobalApp.getContext(), CalculateDetailActivity.class);
                rulesIntent.putExtra("webType", 2);
                rulesIntent.putExtra("id", activityId);
                rulesIntent.putExtra("xq", 1);
                startActivity(rulesIntent);
                break;

            case R.id.rl_attendLayout:   //  参与次数点击
                Intent intent1 = new Intent(GlobalApp.getContext(), HomeAttendNumberActivity.class);
                // The activity id is passed under the "indianaid" key, which
                // HomeAttendNumberActivity reads.
                intent1.putExtra("indianaid", activityId);
                startActivity(intent1);
                break;
        }
    }

    public void loadMoreRecords(String params) {

        // Same endpoint as the first page in loadRecords, with offset and size chosen by
        // onLoadMore.
        final String data = DataCodec.encode(params);
        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=7&data=" + data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On error only the refresh state is cleared; pageOffset is not moved, so
                        // the next load-more asks for the same offset.
                        recyclerView.refreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Moves forward by 10 even when the final request asked for fewer records;
                        // onLoadMore then sees a remainder of zero or less and stops.
                        pageOffset += 10;
                        Log.e("duobaoLoad", response + "");
                        String dataStr = DataCodec.decode(response);
                        Gson gson = GsonProvider.getGson();
                        List<HomePartInInfo> partInInfos1 = gson.fromJson(dataStr, new TypeToken<List<HomePartInInfo>>() {
                        }.getType());
                        // Only the first element's page list is extended with the new items; the
                        // adapter gets the same list back and redraws all of it.
                        partInInfos.get(0).getPage().addAll(partInInfos1.get(0).getPage());
                        partInAdapter.setItems(partInInfos);
                        partInAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void showShareMenu() {
        // The SDK is initialized each time the share menu opens, before the share object is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 分享标题
        oks.setTitle("云夺购");
        // 标题链接
        oks.setTitleUrl("http://www.shop.example/dbcm.html");
        // 分享文本
        oks.setText("云夺购有很多奖品，等你来抢。");
        // 网络图片地址
        oks.setImageUrl("http://99touxiang.com/public/upload/nvsheng/125/27-011820_433.jpg");
        // 分享链接
        oks.setUrl("http://www.shop.example/dbcm.html");
        // 对这条分享的评论
        oks.setComment("云夺购有很多奖品，等你来抢。");
        // 分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // 分享此内容的网站地址
        oks.setSiteUrl("http://www.shop.example/dbcm.html");

        //修改分享内容
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                // Platforms are matched by name: QZone drops the title and its link, and SinaWeibo
                // drops the link field and puts the link inside the text.
                if ("QZone".equals(platform.getName())) {
                    shareParams.setTitle(null);
                    shareParams.setTitleUrl(null); // 标题的超链接
                }
                if ("SinaWeibo".equals(platform.getName())) {
                    shareParams.setUrl(null);
                    shareParams.setText("分享文本" + "http://www.shop.example/dbcm.html");
                }
                // Both WeChat targets send the bundled logo bitmap instead of the image URL set
                // above.
                if ("Wechat".equals(platform.getName())) {
                    shareParams.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_logo));
                }
                if ("WechatMoments".equals(platform.getName())) {
                    shareParams.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_logo));
                }
                // The report is sent from inside this callback whenever content is prepared for a
                // platform, with no check of whether the share succeeded.
                reportShare(platform.getName());
                Log.i(AppConstants.LOG_TAG, "platform:" + platform.getName());
            }
        });


        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 查询当前用户本期参与的号码
     */
    private void loadAttendees() {
        // Asks the code=1 records endpoint for the numbers this user took in this activity, using
        // the user id stored in UserPrefs.
        int userId = UserPrefs.getUserId(this);
        JsonArray array = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("userid", userId);
        object.addProperty("activityid", activityId);
        array.add(object);
        String data = DataCodec.encode(array.toString());
        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=1&data=" + data)
                .build()
                .execute(new StringCallback() {
                    // Errors are ignored, so the "not attended" and count views keep their layout
                    // defaults.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        String data = DataCodec.decode(response);
                        // A decoded body of exactly "[]" means the user took no numbers, so only
                        // the "not attended" text is shown.
                        if ("[]".equals(data)) {
                            noAttendText.setVisibility(View.VISIBLE);
                            attendLayout.setVisibility(View.GONE);
                        } else {
                            noAttendText.setVisibility(View.GONE);
                            attendLayout.setVisibility(View.VISIBLE);
                            Gson gson = GsonProvider.getGson();
                            List<GoHeadAttendNumber> attendNumberDatas = gson.fromJson(data, new TypeToken<List<GoHeadAttendNumber>>() {
                            }.getType());
                            // The count shown is the number of entries returned, one per number
                            // the user took.
                            attendCountText.setText(attendNumberDatas.size() + "");
                            // Numbers are laid out five per row.
                            attendRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
                            // The activity name comes from runningDetails, which loadDetail must
                            // already have parsed when this response arrives.
                            attendRecycler.setAdapter(new AttendNumberHomeAdapter(attendNumberDatas, activityId, getFragmentManager(),runningDetails.get(0).getName()));
                        }
                    }
                });
    }
}
