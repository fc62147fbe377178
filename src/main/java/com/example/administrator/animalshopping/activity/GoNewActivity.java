/*
 * Shows one purchase round, chosen by the integer extra "indianaid": its picture, period, total
 * and remaining slots, the previous period's winner, the current participants and a grid of
 * recommended goods, with buttons to add the round to the cart, buy, share or open related
 * screens. Loading runs as nested callbacks: loadHeader fetches and caches the round and binds it
 * through bindAwardDetail, then starts loadAttendNumbers on its own and the chain loadBeforeWin,
 * loadCurrentJoins, loadCommodityList. awardDetailList, filled by bindAwardDetail from cache or
 * network, is shared state that later requests and several click handlers read at index 0. Each
 * request passes its JSON through DataCodec.encode into the URL, and each response the code reads
 * goes through DataCodec.decode before Gson or org.json parses it. Cart actions first fetch the
 * cart, refuse when it holds ten or more entries, and otherwise post an add and then refresh the
 * red badge.
 */
package com.example.administrator.animalshopping.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.adapter.AttendNumberAdapter;
import com.example.administrator.animalshopping.adapter.GoAdapter;
import com.example.administrator.animalshopping.adapter.MyCommodityAdapter;
import com.example.administrator.animalshopping.bean.AwardDetailInfo;
import com.example.administrator.animalshopping.bean.HallWinInfo;
import com.example.administrator.animalshopping.bean.CurrentJoinInfo;
import com.example.administrator.animalshopping.bean.DuoBaoPage0Info;
import com.example.administrator.animalshopping.bean.NextGoodInfo;
import com.example.administrator.animalshopping.bean.GoHeadAttendNumber;
import com.example.administrator.animalshopping.bean.ShopCarNewInfo;
import com.example.administrator.animalshopping.custom.LoadingView;
import com.example.administrator.animalshopping.custom.SmartPullableLayout;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.manager.ActivityCollector;
import com.example.administrator.animalshopping.manager.FullyLinearLayoutManager;
import com.example.administrator.animalshopping.manager.GridLayoutManagerPlus;
import com.example.administrator.animalshopping.util.AnimUtils;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.ConfigPrefs;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.NetworkUtil;
import com.example.administrator.animalshopping.util.PercentUtil;
import com.example.administrator.animalshopping.util.PhoneMasker;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.recker.flybanner.FlyBanner;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoNewActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "GoNewActivity";

    /**
     * Loading bar for the header chain; loadHeader shows it, and it is hidden by the last request
     * of the chain or by an error along it.
     */
    private ProgressBar headerProgress;

    private Button buyButton;
    private Button addCartButton;
    private Toolbar toolbar;
    /**
     * Shared by several onClick branches; each branch builds a fresh Intent into it right before
     * starting it.
     */
    private Intent nextIntent;
    private LoadingView loadingView;
    private TextView seeMoreView;
    private CheckBox agreeCheckBox;
    private int pageStart =0;
    /**
     * Taken from the "indianaid" extra with 0 as the default; it keys the header cache, the
     * round's requests and the add-to-cart body in addToCartRequest.
     */
    private int indianaId;
    private int pageSize = 5;
    private Button calculationRulesButton;
    // 商城商品的list
    private List<DuoBaoPage0Info> duoBaoPageList;
    List<CurrentJoinInfo> currentJoinList ;
    /**
     * Previous period's winner list from loadBeforeWin; the calculation-rules click reads the id
     * of the first entry of its first page.
     */
    private List<HallWinInfo> beforeWinList;
    private RecyclerView attendPersonRecycler;
    private RecyclerView commodityRecycler;
    private GoAdapter goAdapter;
    private MyCommodityAdapter commodityAdapter;
    private TextView notAttendView;
    private RecyclerView attendNumberRecycler;
    private RelativeLayout attendLayout;
    private TextView attendCountView;
    private TextView prizePeriodView;
    private TextView nameView;
    private TextView accountView;
    private TextView lotteryTimeView;
    private TextView buyCountView;
    private TextView periodView;
    private TextView timesView;
    private TextView remainingView;
    private ProgressBar progressBar;
    /**
     * Slots already taken in this round, parsed from totalnumber; an empty string counts as 0.
     */
    private int totalCount;
    /**
     * Slots left, computed in bindAwardDetail; updateBuyLayout shows the next-period layout
     * instead of the buy buttons when it reaches 0.
     */
    private int remainingCount;
    private TextView ipView;
    private ImageView headImageView;
    private View beforeWinView;
    private FlyBanner banner;
    private ImageView shareImageView;
    private TextView agreeProtocolView;
    private LinearLayout detailLayout;
    private LinearLayout reviewLayout;
    private LinearLayout shareLayout;
    private TextView lucyNumView;
    private RelativeLayout nextGoLayout;
    private LinearLayout buyLayout;
    private SmartPullableLayout pullLayout;
    private ImageView cartImageView;
    private TextView titleView;
    private TextView redCirclePoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_new);
        // The SDK is initialised here with an app key; showShareDialog initialises it again
        // without one before each share dialog.
        ActivityCollector.addActivity(this);
        ShareSDK.initSDK(this,"YOUR_SHARESDK_APP_KEY");
        initView();
        initActionBar();
        // indianaId has to be read before loadCachedHeader and loadHeader, because both the cache
        // key and the header request append it.
        indianaId = getIntent().getIntExtra("indianaid",0);
        // Runs after initActionBar, so the finish() listener set here replaces the onBackPressed
        // listener set there, since a Toolbar keeps only one navigation listener.
        setupBackButton();
        // The cached header is bound first so the views show stored data while loadHeader runs.
        // The cache is kept per indianaId.
        loadCachedHeader();
        loadHeader();
        setListener();
        // Fetches the cart independently of the header chain so the badge count shows as soon as
        // the screen opens.
        refreshCartBadge();
    }

    private void initView() {
        // 请求数据之前的加载布局
        headerProgress = (ProgressBar) findViewById(R.id.pro_header);
        cartImageView = (ImageView) findViewById(R.id.iv_shopcart);
        redCirclePoint = (TextView) findViewById(R.id.tv_redCirclePoint);

        // 按钮赋值
        buyButton = (Button) findViewById(R.id.btn_buy);
        addCartButton = (Button) findViewById(R.id.btn_add_shopcart);
        toolbar = (Toolbar) findViewById(R.id.toolbar_award_detail);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        commodityRecycler = (RecyclerView) findViewById(R.id.recycler_conmodity);
        attendPersonRecycler = (RecyclerView) findViewById(R.id.recycler_attendPerson);
        calculationRulesButton = (Button) findViewById(R.id.btn_bingo_calculation_rules);
        notAttendView = (TextView) findViewById(R.id.tv_notAttend);
        attendNumberRecycler = (RecyclerView) findViewById(R.id.recycler_attendNumber);
        attendLayout = (RelativeLayout) findViewById(R.id.rl_attendLayout);
        attendCountView = (TextView) findViewById(R.id.tv_attendCishu);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        prizePeriodView = (TextView) findViewById(R.id.tv_prize_peroid_2);
        nameView = (TextView) findViewById(R.id.tv_name);
        accountView = (TextView) findViewById(R.id.tv_bingo_user_account);
        lotteryTimeView = (TextView) findViewById(R.id.tv_bingo_lottery_time);
        buyCountView = (TextView) findViewById(R.id.tv_bingo_user_buy_count);
        periodView = (TextView) findViewById(R.id.tv_qishu);
        timesView = (TextView) findViewById(R.id.tv_renci_number);
        remainingView = (TextView) findViewById(R.id.tv_shengyu_number);
        ipView = (TextView) findViewById(R.id.tv_bingo_user_ip);
        banner = (FlyBanner) findViewById(R.id.banner_1);
        shareImageView = (ImageView) findViewById(R.id.iv_sharesdk);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        headImageView = (ImageView) findViewById(R.id.img_bingo_user_head);
        beforeWinView = findViewById(R.id.rl_beforeWin);
        detailLayout = (LinearLayout) findViewById(R.id.ll_detail);
        reviewLayout = (LinearLayout) findViewById(R.id.ll_review);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        lucyNumView = (TextView) findViewById(R.id.tv_bingo_lucy_num);
        agreeProtocolView = (TextView) findViewById(R.id.tv_agreeProtocol);
        nextGoLayout = (RelativeLayout) findViewById(R.id.rl_nextGo);
        buyLayout = (LinearLayout) findViewById(R.id.linear_buy);
        seeMoreView = (TextView) findViewById(R.id.tv_seemMore);
        pullLayout = (SmartPullableLayout) findViewById(R.id.smart_pullLoad);
        titleView = (TextView) findViewById(R.id.tv_allaction_title);

    }

    /**
     * Ten views share this activity as their listener and are told apart by view id in onClick;
     * the cart icon and the pull layout get their own anonymous listeners.
     */
    private void setListener() {
        // 设置监听事件
        addCartButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        shareImageView.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        reviewLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        agreeProtocolView.setOnClickListener(this);
        calculationRulesButton.setOnClickListener(this);
        nextGoLayout.setOnClickListener(this);
        seeMoreView.setOnClickListener(this);
        // 下拉刷新
        pullLayout.setOnPullListener(new SmartPullableLayout.PullListener() {
            @Override
            public void onPullDown() {
                // Pull-down rebinds the cached header and reloads the whole chain. finishPull is
                // called at the end of loadCommodityList or when a request of the chain fails.
                loadCachedHeader();
                loadHeader();
            }

            @Override
            public void onPullUp() {

            }
        });
        // 购物车点击事件
        cartImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart icon does not open a cart screen directly; it restarts MainActivity
                // with "goMainActivity" set to true and closes this screen.
                Intent intent = new Intent(GoNewActivity.this, MainActivity.class);
                intent.putExtra("goMainActivity", true);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     *  设置返回按钮
     */
    private void setupBackButton() {
        toolbar.setNavigationIcon(R.drawable.ico_return);
        // Back on the toolbar closes only this activity, skipping any onBackPressed handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    // =============== Header 加载 ===============

    private void loadHeader() {
        // Entry point of the network load, used at creation and on every pull-down; headerProgress
        // stays visible until the chain below ends or fails.
        headerProgress.setVisibility(View.VISIBLE);

        // The body holds only the round id, built by JsonUtil, encoded and appended as the data
        // query parameter with code 1.
        JsonArray jsonParam = JsonUtil.buildJsonArray("id", indianaId);
        String encodedData = DataCodec.encode(String.valueOf(jsonParam));
        String headerUrl = ApiEndpoints.baseUrl + "/indiana.do?code=1&data=" + encodedData;

        OkHttpUtils.get()
                .url(headerUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        String decoded = DataCodec.decode(response);
                        Log.i(TAG, "headresponse:" + decoded);
                        // No round under this id: nothing to show or load.
                        if ("[]".equals(decoded)) {
                            headerProgress.setVisibility(View.GONE);
                            pullLayout.finishPull();
                            return;
                        }

                        // The decoded text is cached before binding, so the next loadCachedHeader
                        // for this id binds the most recent server copy even if this network load
                        // fails later.
                        ConfigPrefs.putString(GlobalApp.getContext(), "GoNew_head" + indianaId, decoded);
                        bindAwardDetail(decoded); // 统一在这里绑定赋值

                        // Starts two separate requests. loadBeforeWin heads the chain
                        // loadBeforeWin, loadCurrentJoins, loadCommodityList. The last one, or an
                        // error in any of them, hides headerProgress and ends the pull; a
                        // JSONException in loadBeforeWin leaves both as they are.
                        loadAttendNumbers();
                        loadBeforeWin();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a header failure nothing further is requested, and the views keep
                        // whatever the cache bound earlier.
                        Log.e("GoActivity", "" + e);
                        headerProgress.setVisibility(View.GONE);
                        pullLayout.finishPull();
                    }

                });

    }

    /**
     * 加载参与的用户（头像和号码）
     */
    private void loadAttendNumbers() {
        // 刷新进行布局/剩余布局
        updateBuyLayout();

        // 所有的参与人数
        int userid = UserPrefs.getUserId(this);// 用户ID
        // updateBuyLayout above relies on remainingCount just set by bindAwardDetail. The request
        // sends the user id, this round, flag 1 and time "12"; the server's meaning of those
        // values is not visible here.
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObjectTemp = new JsonObject();
        jsonObjectTemp.addProperty("userid", userid);
        jsonObjectTemp.addProperty("indianaid", indianaId);
        jsonObjectTemp.addProperty("flag", 1);
        jsonObjectTemp.addProperty("time", "12");
        jsonArray.add(jsonObjectTemp);
        String json = jsonArray.toString();
        String enjson = DataCodec.encode(json);

        // The log shows the unencoded JSON, while the real request below carries the encoded form.
        Log.i(TAG, "setAttendNumberInfourl:" + ApiEndpoints.baseUrl + "/indianaRecords.do?code=9&data=" + json);
        OkHttpUtils.get()
                .url(ApiEndpoints.baseUrl + "/indianaRecords.do?code=9&data=" + enjson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        String trim = DataCodec.decode(response);
                        Log.i(TAG, "setAttendNumberInfo:" + trim);
                        // This cache key has no round id, so each round overwrites the same entry.
                        ConfigPrefs.putString(GlobalApp.getContext(), "GoNew_AttendInfo", trim);
                        // Three outcomes: the error-marker string and an empty array both show the
                        // no-participant text, and any other text is parsed as the user's
                        // participation records.
                        if (!"错误".equals(trim)) {
                            // 如果不等于错误，就是请求的到数据，所以要做处理
                            if ("[]".equals(trim)) {
                                // 如果没有人参与，显示没有人参与夺宝
                                notAttendView.setVisibility(View.VISIBLE);
                                attendLayout.setVisibility(View.GONE);

                            } else {
                                // 如果有人参与，解析数据得到参与的号码个数
                                Gson gson = GsonProvider.getGson();
                                java.lang.reflect.Type type = new TypeToken<List<GoHeadAttendNumber>>() {
                                }.getType();
                                // One GoHeadAttendNumber per entry; the count shown is the list
                                // size, so 7 entries show "7".
                                List<GoHeadAttendNumber> list = gson.fromJson(trim, type);
                                notAttendView.setVisibility(View.GONE);
                                attendLayout.setVisibility(View.VISIBLE);
                                attendCountView.setText(list.size() + "");
                                // Numbers are laid out five per row; the adapter also gets the
                                // round's name from awardDetailList entry 0, which bindAwardDetail
                                // has filled before this request was sent.
                                attendNumberRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
                                attendNumberRecycler.setAdapter(new AttendNumberAdapter(list, indianaId, getFragmentManager(), awardDetailList.get(0).getName()));
                            }
                        } else {
                            // 如果等于错误，就是请求不到数据，显示没有人参与
                            notAttendView.setVisibility(View.VISIBLE);
                            attendLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 刷新购买 / 剩余
     */
    private void updateBuyLayout() {
        // Any non-zero count keeps the buy buttons; only exactly 0 switches to the next-period
        // layout.
        if (remainingCount==0) {
            nextGoLayout.setVisibility(View.VISIBLE);
            buyLayout.setVisibility(View.GONE);
        } else {
            nextGoLayout.setVisibility(View.GONE);
            buyLayout.setVisibility(View.VISIBLE);
        }

    }

    // 之前的中奖用户
    private void loadBeforeWin() {
        // Asks for the period just before this one in the same activity type; an iperiods of "12"
        // gives 11. Both values come from awardDetailList, which loadHeader has just bound.
        int periods = Integer.parseInt(awardDetailList.get(0).getIperiods())-1;
        int typeid = Integer.parseInt(awardDetailList.get(0).getActivitytype());

        JsonArray jsonArraytemp = new JsonArray();
        JsonObject jsonObjecttemp = new JsonObject();
        jsonObjecttemp.addProperty("iperiods", periods);
        jsonObjecttemp.addProperty("activitytype", typeid);
        jsonArraytemp.add(jsonObjecttemp);
        String json = jsonArraytemp.toString();
        String enjson = DataCodec.encode(json);
        Log.e("GoActivity enjson:", enjson);
        OkHttpUtils.get()
                .url(ApiEndpoints.baseUrl + "/indianaRecords.do?code=4&data=" + enjson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("beforeWinAward", "" + e);
                        headerProgress.setVisibility(View.GONE);
                        pullLayout.finishPull();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("beforeWinAward", "" + response);
                        // 把成功返回的response解码
                        String trim = DataCodec.decode(response);
                        // Cached unconditionally, including when the page turns out empty.
                        ConfigPrefs.putString(GlobalApp.getContext(), "GoNew_beforeWin", trim);

                        try {
                            // The response is an array whose first object holds a "page" array; an
                            // empty page means no previous winner to show.
                            JSONArray jsonArray = new JSONArray(trim);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            JSONArray page = jsonObject.getJSONArray("page");
                            String json = page.toString();
                            if (!"[]".equals(json)) {
                                beforeWinView.setVisibility(View.VISIBLE);
                                Gson gson = GsonProvider.getGson();
                                java.lang.reflect.Type type = new TypeToken<List<HallWinInfo>>() {
                                }.getType();
                                // Gson parses the whole decoded text, not just the page, so entry
                                // 0's page list lines up with the JSON page checked above.
                                beforeWinList = gson.fromJson(trim, type);
                                // A blank nickname on the first winner hides the winner panel, but
                                // the chain still continues to loadCurrentJoins.
                                if (!TextUtils.isEmpty(beforeWinList.get(0).getPage().get(0).getNickname())) {
                                    accountView.setText(PhoneMasker.maskPhone(beforeWinList.get(0).getPage().get(0).getNickname()));
                                    prizePeriodView.setText(beforeWinList.get(0).getPage().get(0).getId());
                                    buyCountView.setText(beforeWinList.get(0).getPage().get(0).getGeshu()+"");
                                    lotteryTimeView.setText(beforeWinList.get(0).getPage().get(0).getEndtime());
                                    ipView.setText(beforeWinList.get(0).getPage().get(0).getUserip());
                                    // The winning number is shown offset by 10000000; "123" is
                                    // parsed and displayed as 10000123.
                                    if (!TextUtils.isEmpty(beforeWinList.get(0).getPage().get(0).getWinningnumber()))
                                        lucyNumView.setText((Integer.parseInt(beforeWinList.get(0).getPage().get(0).getWinningnumber()) + 10000000)+"");
                                    // Glide loads the winner's picture from the image base URL,
                                    // crops it to a circle using Glide's bitmap pool, and shows
                                    // the user drawable until it arrives.
                                    Glide
                                            .with(GlobalApp.getContext())
                                            .load(ApiEndpoints.imgBaseUrl + beforeWinList.get(0).getPage().get(0).getHpicname())
                                            .bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(getApplicationContext()).getBitmapPool())})
                                            .placeholder(R.drawable.user)
                                            .into(headImageView);
                                } else {
                                    beforeWinView.setVisibility(View.GONE);
                                }
                                // Both branches call loadCurrentJoins, so the next step runs
                                // whether or not a winner was shown.
                                loadCurrentJoins();
                            } else {
                                beforeWinView.setVisibility(View.GONE);
                                loadCurrentJoins();
                            }

                        } catch (JSONException e) {
                            // A parse failure stops the chain here; nothing hides headerProgress
                            // or finishes the pull from this branch.
                            e.printStackTrace();
                        }
                    }


                });
    }

    /**
     * 加载这一期参与的人
     */
    private void loadCurrentJoins() {
        // 所有的参加人次
        JsonArray jsonArraytemp = new JsonArray();
        // Requests the first page of this round's participants, at most ten entries.
        JsonObject jsonObjecttemp = new JsonObject();
        jsonObjecttemp.addProperty("indianaid", indianaId);
        jsonObjecttemp.addProperty("page", 0);
        jsonObjecttemp.addProperty("pagesize", 10);
        jsonArraytemp.add(jsonObjecttemp);
        String json = jsonArraytemp.toString();
        String enjson = DataCodec.encode(json);
        OkHttpUtils.get()
                .url(ApiEndpoints.baseUrl + "/indianaRecords.do?code=6&data=" + enjson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        String trim = DataCodec.decode(response);
                        Log.e("goActivity", trim);
                        Gson gson = GsonProvider.getGson();
                        java.lang.reflect.Type type = new TypeToken<List<CurrentJoinInfo>>() {
                        }.getType();
                        currentJoinList = gson.fromJson(trim, type);
                        // The "see more" link appears only above eight entries, so 9 or 10
                        // returned entries show it and 8 do not.
                        if (currentJoinList.size()>8) {
                            seeMoreView.setVisibility(View.VISIBLE);
                        } else {
                            seeMoreView.setVisibility(View.GONE);
                        }
                        attendPersonRecycler.setLayoutManager(new FullyLinearLayoutManager(GlobalApp.getContext()));
                        // A new adapter is built on every load, so a pull-down replaces the list
                        // rather than appending to it.
                        goAdapter = new GoAdapter(currentJoinList,indianaId+"",getFragmentManager(),GoNewActivity.this);
                        attendPersonRecycler.setAdapter(goAdapter);
                        // 刷新加载头部数据之后，刷新商品推荐数据
                        loadCommodityList();

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        headerProgress.setVisibility(View.GONE);
                        pullLayout.finishPull();
                    }
                });
    }

    //推荐的商品
    private void loadCommodityList() {
        // Requests page 0 with six recommended goods; auditing 1, totalnumber1 "aa" and type 0 are
        // passed as they are.
        JsonArray jsonArraytemp = new JsonArray();
        JsonObject jsonObjecttemp = new JsonObject();
        jsonObjecttemp.addProperty("page", 0);
        jsonObjecttemp.addProperty("pagesize", 6);
        jsonObjecttemp.addProperty("auditing", 1);
        jsonObjecttemp.addProperty("totalnumber1", "aa");
        jsonObjecttemp.addProperty("type", 0);
        jsonArraytemp.add(jsonObjecttemp);
        String json = jsonArraytemp.toString();
        String enjson = DataCodec.encode(json);
        OkHttpUtils.get()
                .url(ApiEndpoints.baseUrl + "/indiana.do?code=7&data=" + enjson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        headerProgress.setVisibility(View.GONE);
                        pullLayout.finishPull();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("resonse", response);
                        String trim = DataCodec.decode(response);
                        Gson gson = GsonProvider.getGson();
                        java.lang.reflect.Type type = new TypeToken<List<DuoBaoPage0Info>>() {
                        }.getType();
                        // The parsed list wraps the goods: entry 0 holds the page, which is why
                        // the click handlers index duoBaoPageList.get(0).getPage().
                        duoBaoPageList = gson.fromJson(trim, type);
                        // 将数据分给Adapter
                        if (null==commodityAdapter) {
                            commodityAdapter = new MyCommodityAdapter(GoNewActivity.this);
                            commodityAdapter.setPageList(duoBaoPageList);
                        } else {
                            commodityAdapter.setPageList(duoBaoPageList);
                            commodityAdapter.notifyDataSetChanged();
                        }
                        commodityRecycler.setLayoutManager(new GridLayoutManagerPlus(GlobalApp.getContext(), 2));

                        commodityRecycler.setAdapter(commodityAdapter);
                        // End of the header chain. The loading bar and the pull gesture finish
                        // here, or when a request of the chain fails.
                        headerProgress.setVisibility(View.GONE);
                        // 结束下拉刷新
                        pullLayout.finishPull();
                        // 点击商城的商品，跳入新的商品详情界面
                        commodityAdapter.setItemClickListener(new MyCommodityAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Opening a recommended good starts the detail screen for that
                                // good's id and closes this one, so back does not return here.
                                Intent intent = new Intent(GoNewActivity.this, GoNewNewActivity.class);
                                int indianaid = Integer.parseInt(duoBaoPageList.get(0).getPage().get(position).getId());
                                intent.putExtra("indianaid",indianaid);
                                startActivity(intent);
                                finish();
                            }
                        });
                        commodityAdapter.setImageClickListener(new MyCommodityAdapter.ImageClickListener() {
                            @Override
                            public void onImageClick(int position, ImageView imageView) {
                                // A login state of 0 sends the user to LoginActivity with request
                                // code 0 instead of adding to the cart.
                                if (UserPrefs.getState(GlobalApp.getContext()) == 0) {
                                    Intent intent = new Intent(GlobalApp.getContext(), LoginActivity.class);
                                    startActivityForResult(intent, 0);
                                } else {
                                    checkCartAndAdd(imageView,position);
                                }
                            }
                        });

                    }
                });
    }
    //查看购物车是否已满
    private void checkCartAndAdd(final ImageView imageView, final int position) {
        // Same cart check as checkAndAddToCart, but for a recommended good: it plays the fly-in
        // animation and posts the add for the tapped position.
        JsonArray json_shopping = JsonUtil.buildJsonArray("userid", UserPrefs.getUserId(GlobalApp.getContext()));
        String jsonenjson = DataCodec.encode(String.valueOf(json_shopping));
        Log.i(TAG, "watch_shopcar:" + ApiEndpoints.indianaCartCode4DataUrl + jsonenjson);
        OkHttpUtils.post()
                .url(ApiEndpoints.indianaCartCode4DataUrl + jsonenjson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String trim, int id) {
                        String decoded = DataCodec.decode(trim);
                        Log.i(TAG, "response数据: " + decoded);

                        // An empty-array reply means an empty cart and skips parsing; otherwise
                        // the entry count decides, and 9 entries still allow one more add while 10
                        // refuse.
                        if (!"[]".equals(decoded)) {
                            // 如果购物车中不为空，判断购物车中的商品是否已满
                            List<ShopCarNewInfo> newInfoList = GsonProvider.getGson().fromJson(decoded, new TypeToken<List<ShopCarNewInfo>>(){}.getType());
                            if (newInfoList.size()>=10) {
                                // 购物车已满
                                ToastUtil.showToast(GlobalApp.getContext(),"购物车已满，请先购买吧！");
                            } else {
                                // 飞入购物车
                                flyToCart(imageView);
                                // 添加到购物车中，然后增加一个小红点出来
                                addToCart(position, duoBaoPageList);

                            }

                        } else {
                            // 如果购物车中为空
                            // 飞入购物车
                            flyToCart(imageView);

                            // 添加到购物车中，然后增加一个小红点出来
                            addToCart(position, duoBaoPageList);

                        }

                    }

                    // On a failed cart lookup nothing is animated or added.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * 添加到购物车中
     * @param position
     * @param pageList
     */
    private void addToCart(final int position, List<DuoBaoPage0Info> pageList) {
        // Posts one add for the good at position in pageList's first page, with spnumber 10, state
        // 1 and type "0", the same fixed values addToCartRequest sends.
        int userid = UserPrefs.getUserId(GlobalApp.getContext());// 用户ID

        JsonArray jsonArraytemp = new JsonArray();
        JsonObject jsonObjecttemp = new JsonObject();
        jsonObjecttemp.addProperty("userid", userid);
        jsonObjecttemp.addProperty("indianaid", Integer.parseInt(pageList.get(0).getPage().get(position).getId()));
        jsonObjecttemp.addProperty("spnumber", 10);
        jsonObjecttemp.addProperty("state", 1);
        jsonObjecttemp.addProperty("type", "0");
        jsonArraytemp.add(jsonObjecttemp);
        String jsonDoby = String.valueOf(jsonArraytemp);
        String enjson = DataCodec.encode(jsonDoby);
        String URL = ApiEndpoints.indianaCartCode0Url + "&data=" + enjson;


        OkHttpUtils.post()
                .url(URL)
                .build()
                .execute(new StringCallback() {
                    // The reply is only logged; the badge refresh comes from the fly-in
                    // animation's end in flyToCart, not from this response.
                    @Override
                    public void onResponse(String trim, int id) {
                        Log.e("btn_add被点击...",trim);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("添加失败", "" + e);

                    }
                });
    }

    /**
     * Measures the fly-in curve; each flyToCart call replaces it, and the animation keeps its own
     * final copy.
     */
    private PathMeasure pathMeasure;
    /**
     * Receives the x and y of the current point on the curve on each animation frame; it is shared
     * by all running animations.
     */
    private float[] posTan = new float[2];
    /**
     * Layer the flying copy is added to and later removed from; coordinates below are made
     * relative to it.
     */
    RelativeLayout rootLayout;

    /**
     * Copies the tapped image into a 100 by 100 view and moves it along a quadratic curve from the
     * image centre to the cart icon in 500 ms, then removes it and refreshes the badge.
     */
    private void flyToCart(final ImageView imageView) {
        rootLayout = (RelativeLayout) findViewById(R.id.relative);// 设置张布局为源动画层布局
        final ImageView iv_shopcart = (ImageView) findViewById(R.id.iv_shopcart);
        //新建一个imageview，用来设置flyView
        final ImageView flyView = new ImageView(this);
        //设置飞出的商品
        flyView.setImageDrawable(imageView.getDrawable());
        //设置货物的大小（长宽）
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        // Added without position rules, the copy sits at the root's top-left, so its translation
        // equals its position inside rootLayout.
        rootLayout.addView(flyView, params);

        // 得到动画层的坐标
        int[] parentLocation = new int[2];
        // Window coordinates of the root, the tapped image and the cart icon are all taken so they
        // can be subtracted into root-relative positions.
        rootLayout.getLocationInWindow(parentLocation);
        Log.i(TAG, "parentLocation:" + parentLocation[0]);

        // 得到起始位置的坐标
        int startLoc[] = new int[2];
        imageView.getLocationInWindow(startLoc);
        Log.i(TAG, "startLoc:" + startLoc[0]);

        // 得到购物车的坐标
        int endLoc[] = new int[2];
        iv_shopcart.getLocationInWindow(endLoc);
        Log.i(TAG, "endLoc:" + endLoc[0]);

        // 设置起始点的x，y，设置飞入结束的位置x,y
        float startX = startLoc[0] - parentLocation[0] + imageView.getWidth() / 2;
        // The start is the tapped image's centre: at window x 300 with width 200 under a root at x
        // 0, startX is 300 - 0 + 100 = 400.
        float startY = startLoc[1] - parentLocation[1] + imageView.getHeight() / 2;

        // The end x sits a fifth of the cart icon's width in, using integer division: a width of
        // 100 gives an offset of 20.
        float toX = endLoc[0] - parentLocation[0] + iv_shopcart.getWidth() / 5 * 1;
        // The end y is the icon's top edge relative to the root, with no height offset.
        float toY = endLoc[1] - parentLocation[1];


        Path path = new Path();
        // 开始绘制贝塞尔曲线
        path.moveTo(startX, startY);// 移动到起始位置（贝塞尔曲线的起点）

        // X控制点 = (x终点+x起点)/2；Y控制点=起点的y
        float controlX = (startX + toX) / 2;
        // A control point at the horizontal midpoint and the start's height makes the curve leave
        // sideways before bending towards the cart.
        float controlY = startY;

        // 画贝塞尔曲线，二次方曲线
        path.quadTo(controlX, controlY, toX, toY);


        // 用pathMeasure测量路径，动画中把坐标传给posTan数组
        pathMeasure = new PathMeasure(path, false);
        // The final local lets the update listener read this call's measure even if a later tap
        // replaces pathMeasure.
        final PathMeasure measure = pathMeasure;

        // 在路径上一点点执行动画
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        // The animated value runs from 0 to the path length at constant speed, and getPosTan turns
        // each distance into a point.
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();

                // 设置出一个运动轨迹的值
                measure.getPosTan(value, posTan, null);

                // 飞入图片的随着运动轨迹x,y轴执行
                flyView.setTranslationX(posTan[0]);
                // Moving the copy by translation, with no relayout, keeps each frame cheap.
                flyView.setTranslationY(posTan[1]);
            }
        });

        // The end listener is attached right after start; it still fires when the 500 ms run
        // finishes.
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            /**
             * 动画执行完成之后移除飞入的图片并刷新购物车数量
             * @param animation
             */
            @Override
            public void onAnimationEnd(Animator animation) {

                // After removing the copy, the badge is made visible and bounced before the cart
                // is fetched again for its real count.
                rootLayout.removeView(flyView);
                redCirclePoint.setVisibility(View.VISIBLE);
                AnimUtils.bounceView(cartImageView);
                refreshCartBadge();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

    }

    // =============== Banner ===============

    public void setBannerImages(List<String> images) {
        // The banner receives the full list of image URLs; bindAwardDetail passes a single one.
        banner.setImagesUrl(images);
    }

    // =============== 标题 ===============

    private void showTitle(String s){
        // The network check happens only when the title is set, so the marker added offline stays
        // until the title is set again.
        if (NetworkUtil.isNetworkAvailable(GlobalApp.getContext())){
            titleView.setText(s);
        }else{
            titleView.setText(s+"(无网络)");
        }
    }

    // =============== ActionBar ===============

    public void initActionBar() {
        // Sets the back icon and an onBackPressed listener, then the title; setupBackButton,
        // called later in onCreate, replaces this listener.
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        showTitle("商品详情");
    }

    /**
     * 顶部期号 & 进度
     */
    private List<AwardDetailInfo> awardDetailList;
    /**
     * Parses the header list and fills the counts, progress, name, end time, period and banner
     * from entry 0. It is called from both loadCachedHeader and loadHeader, so it must work on
     * cached text as well as fresh text.
     */
    private void bindAwardDetail(String awardStringData) {
        awardDetailList = GsonProvider.getGson().fromJson(awardStringData, new TypeToken<List<AwardDetailInfo>>() {
        }.getType());
        if (awardDetailList.size() > 0) {
            // An empty totalnumber counts as 0 taken; any other value must parse as an integer.
            if ("".equals(awardDetailList.get(0).getTotalnumber())) {
                totalCount = 0;
            } else {
                totalCount = Integer.parseInt(awardDetailList.get(0).getTotalnumber());

            }
        }

        // Total slots are the prize quota divided by the unit price with integer division: a quota
        // of 1000 at price 10 gives 100, and 1005 at 10 still gives 100.
        int prizequota = Integer.parseInt(awardDetailList.get(0).getPrizequota());
        int unitprice = Integer.parseInt(awardDetailList.get(0).getUnitprice());
        int timesNumber = prizequota / unitprice;
        timesView.setText(String.valueOf(timesNumber));//总人次

        // Remaining slots are total minus taken: 100 total with 40 taken leaves 60.
        remainingCount = timesNumber - totalCount;
        remainingView.setText(String.valueOf(remainingCount));//剩余人次

        // 进度条
        String percentFormat = PercentUtil.formatPercent(totalCount,timesNumber,0);
        // PercentUtil gets taken, total and 0 as its arguments, and its string result is parsed as
        // an integer for the progress bar.
        progressBar.setProgress(Integer.parseInt(percentFormat));

        nameView.setText(awardDetailList.get(0).getName());// 商品名称
        lotteryTimeView.setText(awardDetailList.get(0).getEndtime());// 开奖时间
        periodView.setText(awardDetailList.get(0).getId()); //设置商品的期数

        // 设置图片
        List<String> images = new ArrayList<>();
        // Only the single picname of entry 0 is shown, prefixed with the image base URL.
        images.add(ApiEndpoints.imgBaseUrl + awardDetailList.get(0).getPicname());

        setBannerImages(images);
    }

    /**
     * 设置进入下一期的数据
     */
    public void goNextPeriod() {
        // Looks up the period after this one with the same header request code as loadHeader,
        // keyed by activity type and period instead of id; an iperiods of "12" asks for 13.
        JsonArray jsonArraytemp = new JsonArray();
        JsonObject jsonObjecttemp = new JsonObject();
        jsonObjecttemp.addProperty("activitytype", awardDetailList.get(0).getActivitytype());
        // Asks for the next period of the same activitytype.
        jsonObjecttemp.addProperty("iperiods", Integer.parseInt(awardDetailList.get(0).getIperiods())+1);
        jsonArraytemp.add(jsonObjecttemp);
        String json = jsonArraytemp.toString();
        String enjson = DataCodec.encode(json);
        OkHttpUtils.get()
                .url(ApiEndpoints.baseUrl + "/indiana.do?code=1&data=" + enjson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("GoActivity", "" + e);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String deCode = DataCodec.decode(response);
                        Log.e("GoNew next", deCode);
                        // An empty array means no later period exists, shown as a toast; otherwise
                        // the first result's id opens the next round's screen and this one closes.
                        if ("[]".equals(deCode)) {
                            ToastUtil.showToast(GoNewActivity.this, "此商品没有下一期啦");
                        } else {
                            Intent intent = new Intent(GlobalApp.getContext(), GoNewNewActivity.class);
                            List<NextGoodInfo> next = GsonProvider.getGson().fromJson(deCode, new TypeToken<List<NextGoodInfo>>() {
                            }.getType());
                            intent.putExtra("indianaid", Integer.parseInt(next.get(0).getId()));
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }

    // =============== Click ===============

    @Override
    public void onClick(View v) {
        // Dispatches the clicks registered in setListener by view id; ids not listed fall to the
        // default and are ignored.
        switch (v.getId()) {

            case R.id.tv_seemMore:
                // 点击查看更多
                nextIntent = new Intent(this, JoinInMoreActivity.class);
                nextIntent.putExtra("indianaid", indianaId);
                startActivity(nextIntent);
                break;
            case R.id.btn_add_shopcart:// 参加商品-加入购物车
                // Add-to-cart and buy both require the agreement box to be ticked and show the
                // same toast when it is not.
                if (!agreeCheckBox.isChecked()) {
                    ToastUtil.showToast(this, "请同意云夺购用户协议");
                } else {
                    checkAndAddToCart();
                }
                break;

            case R.id.btn_buy:// 参加商品—购买
                if (!agreeCheckBox.isChecked()) {
                    ToastUtil.showToast(this, "请同意云夺购用户协议");
                } else {
                    // The cart lookup and add continue asynchronously after this screen starts
                    // MainActivity and finishes.
                    checkAndAddToCart();
                    Intent intent1 = new Intent(this, MainActivity.class);
                    intent1.putExtra("goMainActivity",true);
                    startActivity(intent1);
                    finish();
                }
                break;
            case R.id.rl_nextGo:
                // 进入下一期商品
                goNextPeriod();
                break;
            case R.id.btn_bingo_calculation_rules:
                nextIntent = new Intent(this, CalculateDetailActivity.class);
                nextIntent.putExtra("webType", 2);// 查看某期的详情
                // Opens the calculation details for the previous winner's period id, so it depends
                // on loadBeforeWin having filled beforeWinList.
                nextIntent.putExtra("id", Integer.parseInt(beforeWinList.get(0).getPage().get(0).getId()));
                nextIntent.putExtra("xq", 0);
                startActivity(nextIntent);
                break;
            case R.id.ll_detail:
                // 商品详情
                if (awardDetailList == null) break;
                nextIntent = new Intent(this, PicAndTextDetailActivity.class);
                // These handlers read awardDetailList, so they do nothing until a header is bound
                // from cache or network.
                nextIntent.putExtra("typeid", Integer.parseInt(awardDetailList.get(0).getActivitytype()));
                startActivity(nextIntent);
                break;
            case R.id.ll_review: // 查看该商品往期回顾
                if (awardDetailList == null) break;
                nextIntent = new Intent(this, ReviewActivity.class);// 查看某类型的期号
                nextIntent.putExtra("activitytype", awardDetailList.get(0).getActivitytype());
                nextIntent.putExtra("isWinReview",true);
                startActivity(nextIntent);
                break;
            case R.id.ll_share:
                // 晒单分享
                if (awardDetailList == null) break;
                nextIntent = new Intent(this, SunShareActivity.class);
                nextIntent.putExtra("activitytype", awardDetailList.get(0).getActivitytype());// 查看某类型的期号
                startActivity(nextIntent);
                break;
            case R.id.iv_sharesdk:
                // 分享
                showShareDialog();
                break;
            case R.id.tv_agreeProtocol:
                nextIntent = new Intent(this, CalculateDetailActivity.class);
                nextIntent.putExtra("webType", 3);// 查看用户协议
                startActivity(nextIntent);
                break;

            default:
                break;
        }
    }

    /**
     * 分享
     */
    private void showShareDialog() {
        // Builds a one-key share dialog with fixed title, text, image and links, then adjusts the
        // content per platform just before it is shared.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // Single sign-on is turned off for authorisation, so platforms authorise through the SDK's
        // own flow.
        oks.disableSSOWhenAuthorize();

        oks.setTitle("云夺购");
        oks.setTitleUrl("http://www.shop.example/dbcm.html");
        oks.setText("云夺购有很多奖品，等你来抢。~");
        oks.setImageUrl("http://203.0.113.10:8080/cwmb/img/ydg.png");
        oks.setUrl("http://www.shop.example/dbcm.html");

        // comment是我对分享的评论
        oks.setComment("云夺购有很多奖品，等你来抢。");
        oks.setSite(this.getString(R.string.app_name));
        oks.setSiteUrl("http://www.shop.example/dbcm.html");

        // The callback receives each chosen platform and its params, and changes only those
        // params.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform
                                        platform, Platform.ShareParams paramsToShare) {
                // For this platform the title and title link are cleared.
                if ("QZone".equals(platform.getName())) {
                    paramsToShare.setTitle(null);
                    paramsToShare.setTitleUrl(null);

                }
                // For this platform the link is cleared and the text replaced with the fixed share
                // text.
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setUrl(null);
                    paramsToShare.setText("云夺购有很多奖品，等你来抢。");

                }

                // Both chat platforms get the bundled logo as image data decoded from resources.
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo));

                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo));

                }

                // Every platform choice is reported, including those without adjustments above.
                reportShare(platform.getName());
                Log.i(TAG, "platform:" + platform.getName());
            }
        });
        // 启动分享GUI
        oks.show(this);
    }
    //分享上报
    private void reportShare(String name) {
        // Posts the user id, the app name, a fixed share link and the platform name; the reply is
        // ignored and failures are silent.
        JsonArray jsonArraytemp = new JsonArray();
        JsonObject jsonObjecttemp = new JsonObject();

        jsonObjecttemp.addProperty("userid", UserPrefs.getUserId(this));
        jsonObjecttemp.addProperty("share_title", getResources().getString(R.string.app_name));
        jsonObjecttemp.addProperty("share_url", "http://www.shop.example/");
        jsonObjecttemp.addProperty("type", name);
        jsonArraytemp.add(jsonObjecttemp);
        String json = String.valueOf(jsonArraytemp);
        String enjson = DataCodec.encode(json);
        Log.i(TAG, "shared" + ApiEndpoints.shareCode0Url + "&data=" + enjson);
        OkHttpUtils.post()
                .url(ApiEndpoints.shareCode0Url + "&data=" + enjson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String trim, int id) {


                    }


                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * Fetches the cart and shows its entry count on the red badge; an empty-array reply or a
     * failure leaves the badge as it is.
     */
    private void refreshCartBadge() {
        JsonArray json_shopping = JsonUtil.buildJsonArray("userid", UserPrefs.getUserId(GlobalApp.getContext()));
        String jsonenjson = DataCodec.encode(String.valueOf(json_shopping));
        OkHttpUtils.post()
                .url(ApiEndpoints.indianaCartCode4DataUrl + jsonenjson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String trim, int id) {
                        String decoded = DataCodec.decode(trim);
                        Log.i(TAG, "response数据: " + decoded);
                        if (!"[]".equals(decoded)) {
                            // 如果购物车中不为空，判断购物车中的数量是否大于0
                            List<ShopCarNewInfo> newInfoList =
                                    GsonProvider.getGson().fromJson(decoded, new TypeToken<List<ShopCarNewInfo>>(){}.getType());
                            // The list is parsed only for non-empty replies; a parsed size of 0
                            // still shows the badge with "0".
                            if (newInfoList.size()>0) {
                                // 展示小红点
                                redCirclePoint.setVisibility(View.VISIBLE);
                                redCirclePoint.setText(newInfoList.size()+"");
                            } else {
                                redCirclePoint.setVisibility(View.VISIBLE);
                                redCirclePoint.setText("0");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });

    }


    // AddToCart
    private void checkAndAddToCart() {
        // Checks the cart for this round before adding: ten or more entries show the cart-full
        // toast, fewer or an empty cart post the add.
        JsonArray json_shopping = JsonUtil.buildJsonArray("userid", UserPrefs.getUserId(GlobalApp.getContext()));
        String jsonenjson = DataCodec.encode(String.valueOf(json_shopping));
        OkHttpUtils.post()
                .url(ApiEndpoints.indianaCartCode4DataUrl + jsonenjson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String trim, int id) {
                        String decoded = DataCodec.decode(trim);
                        Log.i(TAG, "response数据: " + decoded);
                        if (!"[]".equals(decoded)) {
                            // 如果购物车中不为空，判断购物车中的商品是否已满
                            List<ShopCarNewInfo> newInfoList =
                                    GsonProvider.getGson().fromJson(decoded, new TypeToken<List<ShopCarNewInfo>>(){}.getType());
                            // The limit is inclusive, so exactly 10 entries already count as full.
                            if (newInfoList.size()>=10) {
                                ToastUtil.showToast(GlobalApp.getContext(),"购物车已满，请先购买吧！");
                            } else {
                                addToCartRequest();
                            }
                        } else{
                            // 如果购物车中的为空
                            addToCartRequest();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });

    }

    /**
     * 添加到购物车请求
     */
    private void addToCartRequest() {
        // Posts one add for this screen's own round rather than a recommended good, then refreshes
        // the badge once the server replies.
        int userid = UserPrefs.getUserId(GlobalApp.getContext());// 用户ID
        JsonArray jsonArraytemp = new JsonArray();
        JsonObject jsonObjecttemp = new JsonObject();
        jsonObjecttemp.addProperty("userid", userid);
        // Uses the round id from the intent extra, not from awardDetailList, so it works before
        // any header has been bound.
        jsonObjecttemp.addProperty("indianaid", indianaId);
        jsonObjecttemp.addProperty("spnumber", 10);
        jsonObjecttemp.addProperty("state", 1);
        jsonObjecttemp.addProperty("type", "0");
        jsonArraytemp.add(jsonObjecttemp);
        Log.e("indianaid",indianaId+"");
        String jsonDoby = String.valueOf(jsonArraytemp);
        String enjson = DataCodec.encode(jsonDoby);
        String URL = ApiEndpoints.indianaCartCode0Url + "&data=" + enjson;
        OkHttpUtils.post()
                .url(URL)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String trim, int id) {
                        // The reply body is not checked; any successful response triggers the
                        // badge refresh.
                        refreshCartBadge();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("添加失败", "" + e);
                        ToastUtil.showToast(GlobalApp.getContext(),"添加失败");
                    }
                });
    }

    // LocalCache
    public void loadCachedHeader() {
        // Reads what loadHeader stored under "GoNew_head" and this indianaId. A missing or empty
        // value leaves the views unchanged.
        String cached = ConfigPrefs.getString(GlobalApp.getContext(), "GoNew_head" + indianaId, "");
        // An empty default means nothing has been cached for this id yet, and the views keep their
        // layout defaults until loadHeader responds.
        if (!TextUtils.isEmpty(cached)) {
            bindAwardDetail(cached);
        }
    }
}
