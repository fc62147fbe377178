/*
 * Shows the detail page of one prize round. It fetches the round by the id passed in the intent,
 * fills the header, progress and buy controls, then loads the user's own numbers, the previous
 * period's winner, the current join records and a grid of other rounds. The loads are chained
 * through OkHttpUtils callbacks: loadAwardDetail stores awardDetailList and starts
 * loadAttendNumbers and loadBeforeWin, loadBeforeWin leads to loadCurrentJoins, and that leads to
 * loadDuoBaoList, which ends the pull refresh and the header progress. Request parameters are
 * built as JSON arrays and passed through DataCodec.encode into the URL, and responses that are
 * parsed first go through DataCodec.decode, with "[]" treated as an empty result. Clicks add
 * rounds to the cart, open related screens, share through ShareSDK and report each share, and a
 * path animation flies a product image to the cart icon before the badge count is fetched again.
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

import com.bumptech.glide.Glide;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.adapter.AttendNumberAdapter;
import com.example.administrator.animalshopping.adapter.GoAdapter;
import com.example.administrator.animalshopping.adapter.MyCommodityAdapter;
import com.example.administrator.animalshopping.bean.AwardDetailInfo;
import com.example.administrator.animalshopping.bean.HallWinInfo;
import com.example.administrator.animalshopping.bean.CurrentJoinInfo;
import com.example.administrator.animalshopping.bean.DuoBaoPage0Info;
import com.example.administrator.animalshopping.bean.NextGoodInfo;
import com.example.administrator.animalshopping.bean.EventData;
import com.example.administrator.animalshopping.bean.GoHeadAttendNumber;
import com.example.administrator.animalshopping.bean.ShopCarNewInfo;
import com.example.administrator.animalshopping.common.BusProvider;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.custom.LoadingView;
import com.example.administrator.animalshopping.custom.SmartPullableLayout;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.manager.ActivityCollector;
import com.example.administrator.animalshopping.manager.FullyLinearLayoutManager;
import com.example.administrator.animalshopping.manager.GridLayoutManagerPlus;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.AnimUtils;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.JsonUtil;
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

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Implements OnClickListener itself, so onClick can dispatch on view id for the views registered
 * in onCreate; the cart icon, the toolbar and the pull layout use their own anonymous listeners
 * instead.
 */
public class GoNewNewActivity extends Activity implements View.OnClickListener {

    private FlyBanner banner;
    private ImageView shareImageView;
    private TextView nameView;
    private TextView accountView;
    private TextView lotteryTimeView;
    private TextView userBuyCountView;
    private TextView periodView;
    private TextView periodSubView;
    private TextView lucyNumView;
    private TextView timesView;
    private TextView remainingView;
    private ImageView headImageView;
    private TextView userIpView;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private List<AwardDetailInfo> awardDetailList;
    /**
     * Round id read from the launching intent under "indianaid", with 0 when the extra is absent;
     * it keys the detail, attendance, join-record and cart requests of this page.
     */
    private int indianaId;
    /**
     * Page index sent by both loadCurrentJoins and loadDuoBaoList; the shown code only reads it,
     * so both requests always ask for its initial value.
     */
    private int pageStart = 0;//开始item位置
    private int pageSize = 5;//每页限制记录数
    /**
     * Last join-record list parsed in loadCurrentJoins; it is replaced on each refresh and handed
     * to a new GoAdapter.
     */
    List<CurrentJoinInfo> currentJoinList;
    /**
     * Previous-period winner data from loadBeforeWin; it stays null until a response with a
     * non-empty page arrives, and the calculation-rules click reads its first entry.
     */
    private List<HallWinInfo> beforeWinList;
    private EventData eventData;
    /**
     * Reused for each screen launched from onClick, so only the latest intent is held here.
     */
    private Intent nextIntent;
    private PathMeasure mPathMeasure;
    /**
     * Buffer that PathMeasure.getPosTan writes the current x and y into on every animation frame,
     * so no array is allocated per frame.
     */
    private float[] mCurrentPosition = new float[2];
    /**
     * Number of entries already taken in the round, parsed from totalnumber; an empty string there
     * counts as 0.
     */
    private int totalCount;
    private LoadingView loadingView;
    RelativeLayout rootLayout;
    /**
     * Created by the first loadDuoBaoList response and reused afterwards, so later refreshes only
     * swap its page list.
     */
    private MyCommodityAdapter commodityAdapter;
    private RecyclerView commodityRecycler;
    private GoAdapter goAdapter;
    private Button calculationRulesButton;
    private CheckBox agreeCheckBox;
    private TextView agreeProtocolView;
    private LinearLayout detailLayout;
    private LinearLayout reviewLayout;
    private LinearLayout shareLayout;
    private RecyclerView attendNumberRecycler;
    private RecyclerView attendPersonRecycler;
    private RelativeLayout attendLayout;
    private TextView notAttendView;
    private TextView attendCountView;
    private ImageView cartImageView;
    private TextView redPointView;
    private View beforeWinLayout;
    private Button buyButton;
    /**
     * Spinner shown at the start of loadAwardDetail; it is hidden where the chain ends in
     * loadDuoBaoList, on an empty detail response, and in the error callbacks of the detail,
     * previous-winner, join-record and grid requests.
     */
    private ProgressBar headerProgress;
    private RelativeLayout nextGoLayout;
    private Button addCartButton;
    private LinearLayout buyLayout;
    /**
     * Its pull-down reruns loadAwardDetail, and finishPull is called at the same points where the
     * header spinner is hidden.
     */
    private SmartPullableLayout pullLayout;
    private TextView seeMoreView;

    /**
     * 更新购买按钮布局
     */
    private void updateBuyLayout(int remain) {
        // Zero remaining means the round is sold out, so the buy row gives way to the next-period
        // entry; for example 100 total with 100 taken gives 0. Any other value, negative included,
        // keeps the buy row.
        if (remain == 0) {
            //下一大法
            nextGoLayout.setVisibility(View.VISIBLE);
            buyLayout.setVisibility(View.GONE);
        } else {
            nextGoLayout.setVisibility(View.GONE);
            buyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加动画
     */
    private void flyToCart(final ImageView imageView) {
        // Looked up here because the animation adds its temporary view to this layout and the end
        // callback removes it through the same field.
        rootLayout = (RelativeLayout) findViewById(R.id.relative);
        final ImageView goal = (ImageView) findViewById(R.id.iv_shopcart);
        // Temporary copy of the tapped image; the copy is what moves, so the adapter's own view
        // stays in place in its list.
        final ImageView move = new ImageView(this);
        move.setImageDrawable(imageView.getDrawable());
        // The copy is 100 by 100 pixels with no position rules, so it starts at the layout's
        // top-left corner and the translation values set per frame place it directly in layout
        // coordinates.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        rootLayout.addView(move, params);
        int[] parentLocation = new int[2];
        rootLayout.getLocationInWindow(parentLocation);
        Log.i("GoNewActivity", "parentLocation:" + parentLocation[0]);
        int[] startLoc = new int[2];
        imageView.getLocationInWindow(startLoc);
        Log.i("GoNewActivity", "startLoc:" + startLoc[0]);
        int[] endLoc = new int[2];
        goal.getLocationInWindow(endLoc);
        Log.i("GoNewActivity", "endLoc:" + endLoc[0]);
        // Window coordinates are turned into coordinates inside rootLayout by subtracting its
        // window offset; the start is the image centre and the end is one fifth across the cart
        // icon's top edge. With the parent at (0,100), a 200x200 image at (40,500) and a 100-wide
        // cart at (600,120): start (140,500), end (620,20).
        float startX = startLoc[0] - parentLocation[0] + imageView.getWidth() / 2;
        float startY = startLoc[1] - parentLocation[1] + imageView.getHeight() / 2;
        float endX = endLoc[0] - parentLocation[0] + goal.getWidth() / 5;
        float endY = endLoc[1] - parentLocation[1];
        Path mPath = new Path();
        mPath.moveTo(startX, startY);
        // Quadratic curve whose control point sits halfway across at the start height, so the copy
        // first moves sideways and then bends into the cart; with the numbers above the control
        // point is (380,500).
        mPath.quadTo((startX + endX) / 2, startY, endX, endY);
        mPathMeasure = new PathMeasure(mPath, false);
        final PathMeasure pathMeasure = mPathMeasure;
        // Animates the distance travelled along the curve, from 0 to its full length, rather than
        // x or y, so the linear interpolator gives a constant speed along the arc over 500 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(500);
        //匀速插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                float value = (Float) arg0.getAnimatedValue();
                // Turns the current distance into a point on the curve; the tangent is not needed,
                // so null is passed for it.
                pathMeasure.getPosTan(value, mCurrentPosition, null);
                move.setTranslationX(mCurrentPosition[0]);
                move.setTranslationY(mCurrentPosition[1]);
            }
        });
        // The end listener is added after start; the animation ends on a later frame, so its end
        // callback still runs.
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // Removes the temporary copy, bounces the cart icon and fetches the cart count
                // again, so the badge updates when the image lands rather than when the cart
                // request returns.
                rootLayout.removeView(move);
                AnimUtils.bounceView(cartImageView);
                refreshCartBadge();
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
    }

    /**
     * 分享上报
     */
    private void reportShare(String platform) {
        // Sends one object with the user id, the app name as title, a fixed page address and the
        // platform name, encoded into the URL of a POST; both callbacks are empty, so a failed
        // report is silent and does not affect the share itself.
        final JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", UserPrefs.getUserId(GoNewNewActivity.this));
        jsonObject.addProperty("share_title", getResources().getString(R.string.app_name));
        jsonObject.addProperty("share_url", "http://www.shopsite.example/");
        jsonObject.addProperty("type", platform);
        jsonArray.add(jsonObject);
        String data = DataCodec.encode(String.valueOf(jsonArray));
        Log.i("GoNewActivity", "shared" + ApiEndpoints.shareCode0Url + "&data=" + data);
        OkHttpUtils
                .post()
                .url(ApiEndpoints.shareCode0Url + "&data=" + data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }

    /**
     * 刷新购物车角标
     */
    private void refreshCartBadge() {
        // Reads the user id through the application context; the badge number is the length of the
        // returned cart list, not a sum of quantities.
        int userid = UserPrefs.getUserId(GlobalApp.getContext());
        String data = DataCodec.encode(String.valueOf(JsonUtil.buildJsonArray("userid", userid)));
        OkHttpUtils
                .post()
                .url(ApiEndpoints.indianaCartCode4DataUrl + data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String deResponse = DataCodec.decode(response);
                        Log.i("GoNewActivity", "response数据: " + deResponse);
                        // An exact "[]" response leaves the badge as it was; any other response is
                        // parsed as a list of cart entries, so for example three entries show 3.
                        if (!"[]".equals(deResponse)) {
                            List<ShopCarNewInfo> shopCarNewInfoList = GsonProvider.getGson().fromJson(deResponse, new TypeToken<List<ShopCarNewInfo>>() {
                            }.getType());
                            if (shopCarNewInfoList.size() > 0) {
                                redPointView.setVisibility(View.VISIBLE);
                                redPointView.setText(shopCarNewInfoList.size() + "");
                            } else {
                                //删除了购物车所有的商品
                                redPointView.setVisibility(View.VISIBLE);
                                redPointView.setText(0 + "");
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id for the views registered in onCreate; any other id falls to
        // default and does nothing.
        switch (view.getId()) {
            case R.id.tv_seemMore:
                // Opens the full join-record list for this round; the link is visible only after
                // loadCurrentJoins returned more than eight records.
                nextIntent = new Intent(this, JoinInMoreActivity.class);
                nextIntent.putExtra("indianaid", indianaId);
                startActivity(nextIntent);
                break;
            //添加购物车
            case R.id.btn_add_shopcart:
                // Both the cart and the buy actions require the agreement box to be ticked;
                // otherwise only a toast is shown and no request is sent.
                if (!agreeCheckBox.isChecked()) {
                    ToastUtil.showToast(GoNewNewActivity.this, "请同意云夺购用户协议");
                } else {
                    // Posts one object keyed by user and round with the fixed field values below;
                    // on success a toast is shown and the badge is fetched again, on failure a
                    // toast and a log entry.
                    int uid = UserPrefs.getUserId(GlobalApp.getContext());
                    final JsonArray jsonArray = new JsonArray();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("userid", uid);
                    jsonObject.addProperty("indianaid", indianaId);
                    jsonObject.addProperty("spnumber", 10);
                    jsonObject.addProperty("state", 1);
                    jsonObject.addProperty("type", "0");
                    jsonArray.add(jsonObject);
                    Log.e("indianaid", indianaId + "");
                    String data = DataCodec.encode(String.valueOf(jsonArray));
                    OkHttpUtils
                            .post()
                            .url(ApiEndpoints.indianaCartCode0Url + "&data=" + data)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.e("添加失败", "" + e);
                                    ToastUtil.showToast(GlobalApp.getContext(), "添加失败");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    ToastUtil.showToast(GlobalApp.getContext(), "添加成功");
                                    refreshCartBadge();
                                }
                            });
                }
                break;
            //立即购买
            case R.id.btn_buy:
                if (!agreeCheckBox.isChecked()) {
                    ToastUtil.showToast(GoNewNewActivity.this, "请同意云夺购用户协议");
                } else {
                    // Sends the same cart request as the add button but does not wait for it: the
                    // bus event is posted and the screen finishes right after the request is
                    // queued, and its callbacks only log.
                    int uid = UserPrefs.getUserId(GlobalApp.getContext());
                    final JsonArray jsonArray = new JsonArray();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("userid", uid);
                    jsonObject.addProperty("indianaid", indianaId);
                    jsonObject.addProperty("spnumber", 10);
                    jsonObject.addProperty("state", 1);
                    jsonObject.addProperty("type", "0");
                    jsonArray.add(jsonObject);
                    Log.e("indianaid", indianaId + "");
                    String data = DataCodec.encode(String.valueOf(jsonArray));
                    OkHttpUtils
                            .post()
                            .url(ApiEndpoints.indianaCartCode0Url + "&data=" + data)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.e("添加失败", "" + e);
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.e("btn_add被点击...", response);
                                }
                            });
                    //刷新购物车
                    eventData = new EventData();
                    eventData.setContent("add_indianna_shop_car");
                    BusProvider.getBus().post(eventData);
                    finish();
                }
                break;
            //下一大法
            case R.id.rl_nextGo:
                // The next-period layout is visible only after updateBuyLayout ran, which happens
                // after awardDetailList is set, so goNextPeriod can read it.
                goNextPeriod();
                break;
            //计算规则
            case R.id.btn_bingo_calculation_rules:
                // Relies on beforeWinList having been filled by loadBeforeWin; the id is parsed
                // from its first page entry.
                nextIntent = new Intent(GoNewNewActivity.this, CalculateDetailActivity.class);
                nextIntent.putExtra("webType", 2);
                // The rules page gets the previous-period round shown above, with webType 2; the
                // agreement page uses webType 3 and no id.
                nextIntent.putExtra("id", Integer.parseInt(beforeWinList.get(0).getPage().get(0).getId()));
                nextIntent.putExtra("xq", 0);
                startActivity(nextIntent);
                break;
            case R.id.ll_detail:
                // awardDetailList is null until the first detail response parses, so these three
                // entries ignore taps before then; each passes on the activity type of the loaded
                // round.
                if (awardDetailList == null) break;
                nextIntent=new Intent(GoNewNewActivity.this,PicAndTextDetailActivity.class);
                // The detail screen takes the activity type as an int, while the review and share
                // screens below get the raw string.
                nextIntent.putExtra("typeid", Integer.parseInt(awardDetailList.get(0).getActivitytype()));
                startActivity(nextIntent);
                break;
            case R.id.ll_review:
                if (awardDetailList == null) break;
                nextIntent=new Intent(GoNewNewActivity.this,ReviewActivity.class);
                nextIntent.putExtra("activitytype",awardDetailList.get(0).getActivitytype());
                startActivity(nextIntent);
                break;
            case R.id.ll_share:
                if (awardDetailList == null) break;
                nextIntent=new Intent(GoNewNewActivity.this,SunShareActivity.class);
                nextIntent.putExtra("activitytype",awardDetailList.get(0).getActivitytype());
                startActivity(nextIntent);
                break;
            //分享
            case R.id.iv_sharesdk:
                showShareDialog();
                break;
            case R.id.tv_agreeProtocol:
                // Opens the agreement text in the same web screen as the rules, told apart only by
                // the webType value.
                nextIntent = new Intent(GoNewNewActivity.this, CalculateDetailActivity.class);
                nextIntent.putExtra("webType", 3);
                startActivity(nextIntent);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_new);
        ActivityCollector.addActivity(GoNewNewActivity.this);
        // ShareSDK is set up here with a key and again in showShareDialog before each dialog is
        // built.
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        // All views are looked up before any listener is set or any request starts, because the
        // callbacks write into these fields.
        headerProgress= (ProgressBar) findViewById(R.id.pro_header);
        cartImageView = (ImageView) findViewById(R.id.iv_shopcart);
        redPointView = (TextView) findViewById(R.id.tv_redCirclePoint);
        buyButton = (Button) findViewById(R.id.btn_buy);
        addCartButton = (Button) findViewById(R.id.btn_add_shopcart);
        toolbar = (Toolbar) findViewById(R.id.toolbar_award_detail);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        commodityRecycler= (RecyclerView) findViewById(R.id.recycler_conmodity);
        attendPersonRecycler= (RecyclerView) findViewById(R.id.recycler_attendPerson);
        calculationRulesButton = (Button) findViewById(R.id.btn_bingo_calculation_rules);
        notAttendView = (TextView) findViewById(R.id.tv_notAttend);
        attendNumberRecycler= (RecyclerView) findViewById(R.id.recycler_attendNumber);
        attendLayout= (RelativeLayout) findViewById(R.id.rl_attendLayout);
        attendCountView = (TextView) findViewById(R.id.tv_attendCishu);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        //计算详情
        periodSubView= (TextView) findViewById(R.id.tv_prize_peroid_2);
        nameView= (TextView) findViewById(R.id.tv_name);
        accountView= (TextView) findViewById(R.id.tv_bingo_user_account);
        lotteryTimeView= (TextView) findViewById(R.id.tv_bingo_lottery_time);
        userBuyCountView= (TextView) findViewById(R.id.tv_bingo_user_buy_count);
        periodView= (TextView) findViewById(R.id.tv_qishu);
        timesView= (TextView) findViewById(R.id.tv_renci_number);
        remainingView= (TextView) findViewById(R.id.tv_shengyu_number);
        userIpView= (TextView) findViewById(R.id.tv_bingo_user_ip);
        banner= (FlyBanner) findViewById(R.id.banner_1);
        shareImageView= (ImageView) findViewById(R.id.iv_sharesdk);
        progressBar= (ProgressBar) findViewById(R.id.pb_progress);
        headImageView= (ImageView) findViewById(R.id.img_bingo_user_head);
        beforeWinLayout=findViewById(R.id.rl_beforeWin);
        detailLayout= (LinearLayout) findViewById(R.id.ll_detail);
        reviewLayout= (LinearLayout) findViewById(R.id.ll_review);
        shareLayout= (LinearLayout) findViewById(R.id.ll_share);
        lucyNumView= (TextView) findViewById(R.id.tv_bingo_lucy_num);
        agreeProtocolView= (TextView) findViewById(R.id.tv_agreeProtocol);
        nextGoLayout= (RelativeLayout) findViewById(R.id.rl_nextGo);
        buyLayout= (LinearLayout) findViewById(R.id.linear_buy);
        seeMoreView= (TextView) findViewById(R.id.tv_seemMore);
        pullLayout= (SmartPullableLayout) findViewById(R.id.smart_pullLoad);
        //监听方法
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

        // initToolbar runs right after this and sets a new navigation listener, so tapping the
        // toolbar icon ends up calling finish rather than onBackPressed.
        initBackButton();
        // Read before loadAwardDetail, whose request is keyed by this id; a missing extra gives 0.
        indianaId = getIntent().getIntExtra("indianaid", 0);//产品id
        initToolbar();
        // Starts the request chain that fills the page; the pull-down listener below reruns the
        // same chain from the top.
        loadAwardDetail();

        //下拉刷新
        pullLayout.setOnPullListener(new SmartPullableLayout.PullListener() {
            // Pull-up has no action; the grid of other rounds is loaded as a single page.
            @Override
            public void onPullUp() {
            }

            @Override
            public void onPullDown() {
                loadAwardDetail();
            }
        });

        //购物车按钮点击
        cartImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes to the main screen with a flag extra and closes this page, so back does not
                // return here.
                Intent intent = new Intent(GoNewNewActivity.this, MainActivity.class);
                intent.putExtra("goMainActivity", true);
                startActivity(intent);
                finish();
            }
        });

        //购物车角标显示
        refreshCartBadge();
    }

    /**
     * 加载详情数据
     */
    private void loadAwardDetail() {
        headerProgress.setVisibility(View.VISIBLE);
        // The id is wrapped by JsonUtil.buildJsonArray, encoded and appended to the URL as the
        // data parameter of a GET.
        String data = DataCodec.encode(String.valueOf(JsonUtil.buildJsonArray("id", indianaId)));
        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl + "/indiana.do?code=1&data=" + data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("GoActivity", "" + e);
                        headerProgress.setVisibility(View.GONE);
                        pullLayout.finishPull();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("GoRequestNetwork", response);
                        String deResponse = DataCodec.decode(response);
                        Log.e("GoActivity", "deResponse" + deResponse);
                        // No round under this id: nothing to show or load.
                        if ("[]".equals(deResponse)) {
                            headerProgress.setVisibility(View.GONE);
                            pullLayout.finishPull();
                            return;
                        }
                        // Only the first element of the parsed list is used from here on.
                        Gson gson = GsonProvider.getGson();
                        awardDetailList = gson.fromJson(deResponse, new TypeToken<List<AwardDetailInfo>>() {
                        }.getType());
                        if ("".equals(awardDetailList.get(0).getTotalnumber())) {
                            totalCount = 0;
                        } else {
                            totalCount = Integer.parseInt(awardDetailList.get(0).getTotalnumber());
                        }
                        // Total entries are prize quota divided by unit price in integer division,
                        // e.g. quota 100 and price 1 give 100, and with 40 taken the remaining
                        // count is 60; a unit price of 0 throws ArithmeticException.
                        int totalTimes = (Integer.parseInt(awardDetailList.get(0).getPrizequota()) / Integer.parseInt(awardDetailList.get(0).getUnitprice()));
                        //setting totalTimes
                        timesView.setText(String.valueOf(totalTimes));
                        int remaining = totalTimes - totalCount;

                        //更新布局
                        updateBuyLayout(remaining);

                        //setting remainNum
                        remainingView.setText(String.valueOf(remaining));
                        //加载进度条
                        String percent = PercentUtil.formatPercent(totalCount, totalTimes, 0);
                        // Zero decimal places are asked for because the result goes through
                        // Integer.parseInt for the progress bar, which accepts only a plain
                        // integer string.
                        progressBar.setProgress(Integer.parseInt(percent));
                        nameView.setText(awardDetailList.get(0).getName());
                        lotteryTimeView.setText(awardDetailList.get(0).getEndtime());
                        // The period label shows the round's id field.
                        periodView.setText(awardDetailList.get(0).getId());
                        //setting 轮播图
                        List<String> imgs = new ArrayList<>();
                        // The banner gets a single image built from the image base URL and the
                        // round's picture name; after it, loadAttendNumbers and loadBeforeWin
                        // start without waiting on each other, and only the second leads on to the
                        // join records and the grid.
                        imgs.add(ApiEndpoints.imgBaseUrl + awardDetailList.get(0).getPicname());
                        setBannerImages(imgs);
                        //加载参与人次
                        loadAttendNumbers();
                        //加载往期获奖
                        loadBeforeWin();
                    }
                });
    }


    /**
     * 加载参与人次数据
     */
    private void loadAttendNumbers() {
        // Asks for this user's records in the round; flag and time are sent as fixed request
        // fields.
        int userid = UserPrefs.getUserId(this);
        final JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid",userid);
        jsonObject.addProperty("indianaid",indianaId);
        jsonObject.addProperty("flag",1);
        jsonObject.addProperty("time","12");
        jsonArray.add(jsonObject);
        String data = DataCodec.encode(String.valueOf(jsonArray));
        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl + "/indianaRecords.do?code=9&data=" + data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String deResponse = DataCodec.decode(response);
                        // A decoded error marker leaves both views as they were; "[]" means the
                        // user has no entries in this round and shows the not-attended text
                        // instead.
                        if (!"错误".equals(deResponse)) {
                            if ("[]".equals(deResponse)) {
                                notAttendView.setVisibility(View.VISIBLE);
                                attendLayout.setVisibility(View.GONE);
                            } else {
                                List<GoHeadAttendNumber> attendNumbers = GsonProvider.getGson().fromJson(deResponse, new TypeToken<List<GoHeadAttendNumber>>() {
                                }.getType());
                                notAttendView.setVisibility(View.GONE);
                                attendLayout.setVisibility(View.VISIBLE);
                                //setting number count
                                attendCountView.setText(attendNumbers.size() + "");
                                // The count shown is the number of returned entries; they are laid
                                // out five per row, so 12 entries fill three rows of 5, 5 and 2.
                                attendNumberRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(),5));
                                // The adapter receives the round name from awardDetailList, which
                                // is set because this request only starts after the detail
                                // response parsed.
                                attendNumberRecycler.setAdapter(new AttendNumberAdapter(attendNumbers, indianaId, getFragmentManager(), awardDetailList.get(0).getName()));
                            }
                        }
                    }
                });
    }




    /**
     * 往期获奖相关
     */
    private void loadBeforeWin() {
        // Looks up the period before the current one within the same activity type, e.g. iperiods
        // "12" asks for 11.
        int iperiods = Integer.parseInt(awardDetailList.get(0).getIperiods()) - 1;
        int activitytype = Integer.parseInt(awardDetailList.get(0).getActivitytype());
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("iperiods", iperiods);
        jsonObject.addProperty("activitytype", activitytype);
        jsonArray.add(jsonObject);
        String enjson = DataCodec.encode(String.valueOf(jsonArray));
        Log.e("GoActivity enjson:", enjson);
        OkHttpUtils
                .get()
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
                        String deResponse = DataCodec.decode(response);
                        try {
                            // org.json is used first only to check whether the first element's
                            // page array is empty; Gson then parses the whole text into
                            // HallWinInfo.
                            JSONArray jsonArray = new JSONArray(deResponse);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            if (!"[]".equals(jsonObject.getJSONArray("page").toString())) {
                                beforeWinLayout.setVisibility(View.VISIBLE);
                                Gson gson = GsonProvider.getGson();
                                beforeWinList = gson.fromJson(deResponse, new TypeToken<List<HallWinInfo>>() {
                                }.getType());
                                // An empty nickname on the first page entry hides the winner
                                // block, yet loadCurrentJoins still runs below, as in the
                                // empty-page branch.
                                if (!TextUtils.isEmpty(beforeWinList.get(0).getPage().get(0).getNickname())) {
                                    //设置手机号码
                                    accountView.setText(PhoneMasker.maskPhone(beforeWinList.get(0).getPage().get(0).getNickname()));
                                    //设置期数
                                    periodSubView.setText(beforeWinList.get(0).getPage().get(0).getId());
                                    //设置本期购买次数
                                    userBuyCountView.setText(beforeWinList.get(0).getPage().get(0).getGeshu() + "");
                                    //设置揭晓时间
                                    lotteryTimeView.setText(beforeWinList.get(0).getPage().get(0).getEndtime());
                                    //设置用户ip
                                    userIpView.setText(beforeWinList.get(0).getPage().get(0).getUserip());
                                    // The lucky number shown is 10000000 plus the parsed winning
                                    // number, added as ints before the empty string turns the sum
                                    // into text, so "25" shows 10000025; an empty winning number
                                    // leaves the view's previous text.
                                    if (!TextUtils.isEmpty(beforeWinList.get(0).getPage().get(0).getWinningnumber())) {
                                        //设置用户幸运号码
                                        lucyNumView.setText(10000000 + Integer.parseInt(beforeWinList.get(0).getPage().get(0).getWinningnumber()) + "");
                                    }
                                    //设置头像
                                    Glide
                                            .with(GlobalApp.getContext())
                                            .load(ApiEndpoints.imgBaseUrl + beforeWinList.get(0).getPage().get(0).getHpicname())
                                            .skipMemoryCache(true)
                                            .bitmapTransform(new CropCircleTransformation(Glide.get(GoNewNewActivity.this).getBitmapPool()))
                                            .into(headImageView);
                                } else {
                                    beforeWinLayout.setVisibility(View.GONE);
                                }
                                //加载参与人次
                                loadCurrentJoins();
                            } else {
                                //往期获奖不显示
                                beforeWinLayout.setVisibility(View.GONE);
                                //加载参与人次
                                loadCurrentJoins();
                            }
                        } catch (JSONException e) {
                            // A response that is not a JSON array whose first object holds a page
                            // array ends here: only the trace is printed, so loadCurrentJoins is
                            // not called and the spinner and pull state stay as they are.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 加载本期参与记录
     */
    private void loadCurrentJoins() {
        // Requests join records of this round for page pageStart; the page size sent is the
        // literal 10.
        final JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("indianaid", indianaId);
        jsonObject.addProperty("page", pageStart);
        jsonObject.addProperty("pagesize", 10);
        jsonArray.add(jsonObject);
        String data = DataCodec.encode(String.valueOf(jsonArray));
        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl + "/indianaRecords.do?code=6&data=" + data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        headerProgress.setVisibility(View.GONE);
                        pullLayout.finishPull();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String deResponse = DataCodec.decode(response);
                        Log.e("goActivity", deResponse);
                        Gson gson = GsonProvider.getGson();
                        currentJoinList = gson.fromJson(deResponse, new TypeToken<List<CurrentJoinInfo>>() {
                        }.getType());

                        //超过8条记录时显示查看更多
                        if (currentJoinList.size() > 8) {
                            // More than eight records reveal the see-more link, so 9 records show
                            // it and 8 hide it.
                            seeMoreView.setVisibility(View.VISIBLE);
                        } else {
                            seeMoreView.setVisibility(View.GONE);
                        }
                        // A new layout manager and a new adapter are set on every load, so a
                        // refresh replaces the list rather than appending to it.
                        attendPersonRecycler.setLayoutManager(new FullyLinearLayoutManager(GlobalApp.getContext()));
                        goAdapter = new GoAdapter(currentJoinList, indianaId + "", getFragmentManager(), GoNewNewActivity.this);
                        attendPersonRecycler.setAdapter(goAdapter);

                        //加载夺宝商品列表
                        loadDuoBaoList();
                    }
                });
    }

    /**
     * 加载page夺宝列表
     */
    private void loadDuoBaoList() {
        // Requests six rounds for the grid with fixed filter fields; the first element of the
        // response holds the page of rounds that both click listeners below index into.
        final JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", pageStart);
        jsonObject.addProperty("pagesize", 6);
        jsonObject.addProperty("auditing", 1);
        jsonObject.addProperty("totalnumber1", "aa");
        jsonObject.addProperty("type", 0);
        jsonArray.add(jsonObject);
        String data = DataCodec.encode(String.valueOf(jsonArray));
        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl + "/indiana.do?code=7&data=" + data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        headerProgress.setVisibility(View.GONE);
                        pullLayout.finishPull();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String deResponse = DataCodec.decode(response);
                        //解析数据
                        final List<DuoBaoPage0Info> duoBaoPages = GsonProvider.getGson().fromJson(deResponse, new TypeToken<List<DuoBaoPage0Info>>() {
                        }.getType());
                        //适配器
                        if (commodityAdapter == null) {
                            // The first load builds the adapter; later loads only replace its page
                            // list and notify it.
                            commodityAdapter = new MyCommodityAdapter(GoNewNewActivity.this);
                            commodityAdapter.setPageList(duoBaoPages);
                        } else {
                            //上拉加载或者刷新
                            commodityAdapter.setPageList(duoBaoPages);
                            commodityAdapter.notifyDataSetChanged();
                        }
                        // Layout manager and adapter are set again on each load, two columns wide.
                        commodityRecycler.setLayoutManager(new GridLayoutManagerPlus(GlobalApp.getContext(), 2));
                        commodityRecycler.setAdapter(commodityAdapter);
                        // This is the last step of the chain started by loadAwardDetail, so the
                        // header progress and the pull refresh stop here, or where the detail
                        // request fails.
                        headerProgress.setVisibility(View.GONE);
                        //加载成功，关闭下拉加载
                        pullLayout.finishPull();
                        //itemRecycler点击监听
                        commodityAdapter.setItemClickListener(new MyCommodityAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // The listeners are set anew on each load and capture this
                                // response's duoBaoPages, so a position is resolved against the
                                // latest grid data; a tap opens GoNewActivity for that round and
                                // closes this page.
                                Intent intent = new Intent(GoNewNewActivity.this, GoNewActivity.class);
                                int value = Integer.parseInt(duoBaoPages.get(0).getPage().get(position).getId());
                                intent.putExtra("indianaid", value);
                                startActivity(intent);
                                finish();
                            }
                        });
                        //图片点击
                        commodityAdapter.setImageClickListener(new MyCommodityAdapter.ImageClickListener() {
                            @Override
                            public void onImageClick(int position, ImageView iv) {
                                // A login state of 0 opens LoginActivity with request code 0
                                // instead of adding; otherwise the fly animation starts at once
                                // and the cart request runs alongside it, keyed by the tapped
                                // round's id rather than this page's.
                                if (UserPrefs.getState(GlobalApp.getContext()) == 0) {
                                    Intent intent = new Intent(GlobalApp.getContext(), LoginActivity.class);
                                    startActivityForResult(intent, 0);
                                } else {
                                    //动画
                                    flyToCart(iv);
                                    int uid = UserPrefs.getUserId(GlobalApp.getContext());
                                    final JsonArray jsonArray = new JsonArray();
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("userid", uid);
                                    jsonObject.addProperty("indianaid", Integer.parseInt(duoBaoPages.get(0).getPage().get(position).getId()));
                                    jsonObject.addProperty("spnumber", 10);
                                    jsonObject.addProperty("state", 1);
                                    jsonObject.addProperty("type", "0");
                                    jsonArray.add(jsonObject);
                                    Log.e("indianaid", indianaId + "");
                                    String data = DataCodec.encode(String.valueOf(jsonArray));
                                    OkHttpUtils
                                            .post()
                                            .url(ApiEndpoints.indianaCartCode0Url + "&data=" + data)
                                            .build()
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onError(Call call, Exception e, int id) {
                                                    Log.e("添加失败", "" + e);
                                                }

                                                @Override
                                                public void onResponse(String response, int id) {
                                                    Log.e("btn_add被点击...", response);
                                                    ToastUtil.showToast(GlobalApp.getContext(), "添加成功");
                                                }
                                            });
                                }
                            }
                        });
                    }
                });
    }

    //分享sdk
    private void showShareDialog() {
        // Sets up ShareSDK again, this time without the key passed in onCreate.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("云夺购");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("http://www.shopsite.example/dbcm.html");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("云夺购有很多奖品，等你来抢。");
        // imageUrl网络地址
        oks.setImageUrl("http://203.0.113.10:8080/cwmb/img/ydg.png");
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl("http://203.0.113.10:8080/idb/dbcm.html");
        // comment是我对这条分享的评论，仅在人人网使用
        oks.setComment("云夺购有很多奖品，等你来抢。");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://www.shopsite.example/dbcm.html");
        // Runs for the chosen platform before the content is sent, adjusting fields by exact
        // platform name; the share report is sent from this callback, not from a share-result
        // callback.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                // One platform gets its title and title link cleared, another loses the link and
                // gets the text set again, and two others get the bundled logo as image data.
                if ("QZone".equals(platform.getName())) {
                    shareParams.setTitle(null);
                    shareParams.setTitleUrl(null);
                }
                if ("SinaWeibo".equals(platform.getName())) {
                    shareParams.setUrl(null);
                    shareParams.setText("云夺购有很多奖品，等你来抢。");
                }

                if ("Wechat".equals(platform.getName())) {
                    shareParams.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo));
                }

                if ("WechatMoments".equals(platform.getName())) {
                    shareParams.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo));
                }
                //上报分享
                reportShare(platform.getName());
                Log.i("GoNewActivity", "platform:" + platform.getName());
            }
        });

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Sets the navigation icon and a listener that calls onBackPressed; initToolbar, called right
     * after it in onCreate, replaces that listener.
     */
    public void initBackButton() {
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 设置返回按钮，点击关闭页面
     */
    private void initToolbar() {
        // Sets the same icon again and a listener that only finishes; as the later of the two
        // calls in onCreate, this listener is the one in effect.
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置 Banner 轮播图
     *
     * @param list Images list
     */
    public void setBannerImages(List<String> list) {
        // Hands the URL list to the banner as given; loadAwardDetail passes a list with one image.
        banner.setImagesUrl(list);
    }

    /**
     * 查询下一期，存在则进入下一期
     */
    public void goNextPeriod() {
        // Asks the detail endpoint for the next period of the same activity type instead of by id,
        // e.g. iperiods "12" asks for 13; it needs awardDetailList, which is set before the
        // next-period layout can be shown.
        final JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("activitytype", awardDetailList.get(0).getActivitytype());
        jsonObject.addProperty("iperiods", Integer.parseInt(awardDetailList.get(0).getIperiods()) + 1);
        jsonArray.add(jsonObject);
        String data = DataCodec.encode(String.valueOf(jsonArray));
        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl + "/indiana.do?code=1&data=" + data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("GoActivity", "" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String deResponse = DataCodec.decode(response);
                        Log.e("GoNewNew next", deResponse);
                        // An empty result means there is no next period and only a toast is shown;
                        // otherwise the first result's id opens GoNewActivity and this page
                        // closes.
                        if ("[]".equals(deResponse)) {
                            ToastUtil.showToast(GoNewNewActivity.this, "此商品没有下一期啦");
                        } else {
                            //进入下一期
                            Intent intent = new Intent(GlobalApp.getContext(), GoNewActivity.class);
                            List<NextGoodInfo> next = GsonProvider.getGson().fromJson(deResponse, new TypeToken<List<NextGoodInfo>>() {
                            }.getType());
                            intent.putExtra("indianaid", Integer.parseInt(next.get(0).getId()));
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }
}
