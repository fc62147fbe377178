/*
 * Shows one prize period's detail screen: a cached header is drawn first, then a chain of network
 * requests fills in the winner, the countdown or announced result, the join records, the user's
 * own joined numbers and a grid of other commodities. Every request builds a Gson JSON array,
 * passes it through DataCodec.encode into the URL, and runs DataCodec.decode on the reply before
 * parsing. Control runs from onCreate to loadCachedDetail, then loadWinners, a DateUtil time
 * fetch, and loadAwardDetail, which fans out to loadAttendPersons (then loadCommodities) and to
 * loadAttendNumbers; a pull-down reruns the chain from loadWinners. winnerList and endedInfos are
 * shared between callbacks, and loadWinners fills winnerList before loadAwardDetail can read it
 * through showWinnerInfo. When the countdown ends only the winner is refetched, and tapping the go
 * layout jumps to the next period.
 */
package com.example.administrator.animalshopping.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.bumptech.glide.Glide;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.adapter.AttendNumberAdapter;
import com.example.administrator.animalshopping.adapter.GoAdapter;
import com.example.administrator.animalshopping.adapter.MyCommodityAdapter;
import com.example.administrator.animalshopping.bean.CurrentJoinInfo;
import com.example.administrator.animalshopping.bean.DuoBaoPage0Info;
import com.example.administrator.animalshopping.bean.EndedDetailInfo;
import com.example.administrator.animalshopping.bean.GoHeadAttendNumber;
import com.example.administrator.animalshopping.bean.NextGoodInfo;
import com.example.administrator.animalshopping.bean.TickInfo;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.custom.LoadingView;
import com.example.administrator.animalshopping.custom.SmartPullableLayout;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.manager.ActivityCollector;
import com.example.administrator.animalshopping.manager.GridLayoutManagerPlus;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.ConfigPrefs;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.DateUtil;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.NetworkUtil;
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
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import okhttp3.Call;

/**
 * Acts as the click listener for the eight views registered in initViews, and onClick tells them
 * apart by view id.
 */
public class AwardDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Id of the period shown, read from the "id" extra in onCreate. It keys the detail cache, is
     * sent in the detail, winner, join-record and joined-number requests, and is passed to the
     * rules pages and adapters.
     */
    public int activityId;
    private Toolbar toolbar;
    private TextView tipText;
    private TextView nameText;
    private TextView loadingText;
    private TextView actionNumber;
    private View bingoUserPanel;
    private TextView bingoLuckyNum;
    private TextView allActionTitle;
    private TextView prizePeriod;
    private TextView bingoUserAccount, bingoUserIp;
    private TextView bingoBuyCount;
    private TextView lotteryTime;
    private Button rulesButton;
    private TextView agreeProtocolText;
    private CountdownView countdownView;
    private FlyBanner banner;
    private RelativeLayout attendLayout;
    private LinearLayout tickingLayout;
    private ProgressBar headerProgress;
    private ImageView shareImage;
    private LinearLayout detailLayout;
    private LinearLayout recordLayout;
    private ImageView userHead, shangQiImage;
    private TextView noWinnerTip;
    private LinearLayout reviewLayout;
    private LinearLayout shareLayout;
    private RecyclerView commodityRecycler;
    private RecyclerView attendPersonRecycler;
    private TextView notAttendText;
    private RecyclerView attendNumberRecycler;
    private SmartPullableLayout pullLayout;
    private LoadingView loadingView;
    private RelativeLayout goLayout;
    private TextView attendCountText;
    /**
     * Created on the first commodity reply and reused afterwards, so a pull-down refresh swaps its
     * page list and notifies it instead of building a new adapter.
     */
    private MyCommodityAdapter commodityAdapter;
    /**
     * Winner reply stored by loadWinners or refreshWinner. showWinnerInfo reads only the first
     * page entry of its first element.
     */
    private List<TickInfo> winnerList;
    private TextView calculateText;
    /**
     * Period detail from the last parsed loadAwardDetail reply, null until then.
     * loadAttendNumbers, checkNextPeriod and several click cases read element 0, so they depend on
     * this being filled first.
     */
    private List<EndedDetailInfo> endedInfos;

    /**
     * Works on a char copy of the input. The ideographic space U+3000 becomes a plain space, and
     * each full-width form is lowered by 0xFEE0 to its ASCII char. For example, U+FF21, the
     * full-width A, gives 0xFF21 - 0xFEE0 = 0x41, which is 'A'. All other chars pass through
     * unchanged, and an empty string returns empty.
     */
    public static String toHalfWidth(String str) {
        char[] cs = str.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] == 0x3000) {
                cs[i] = (char) ' ';
            } else if (cs[i] > 0xFF00 && cs[i] < 0xFF5F) {
                cs[i] = (char) (cs[i] - 0xfee0);
            }
        }

        return new String(cs);
    }

    // 动画
    private float[] pathPosition = new float[2];
    /**
     * Measures the curve built by the latest flyToCart call. Each call replaces it, while an
     * animator already running keeps its own final copy of the earlier reference.
     */
    private PathMeasure pathMeasure;
    /**
     * Set on each flyToCart call and read again when the animation ends, to remove the flying
     * image from it.
     */
    RelativeLayout rootLayout;

    /**
     * Adds a 100 by 100 pixel copy of the tapped image to the root layout, moves it along a
     * quadratic curve to the target view over 500 ms, then removes it. Every point is converted
     * from window coordinates to the root's frame by subtracting the root's window location. Each
     * animation frame writes the current point into the shared pathPosition buffer and reads it
     * straight back.
     */
    private void flyToCart(ImageView imageView) {

        rootLayout = (RelativeLayout) findViewById(R.id.rl_aw);
        final View rightCart = findViewById(R.id.view);//目标位置
        final ImageView moveImg = new ImageView(this);
        moveImg.setImageDrawable(imageView.getDrawable());
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(100, 100);
        // With no layout rules the copy sits at the root's top-left, so the translations set later
        // act as positions inside the root, and the copy's top-left corner, not its centre,
        // follows the curve.
        rootLayout.addView(moveImg, param);

        int[] parentLocation = new int[2];
        rootLayout.getLocationInWindow(parentLocation);
        Log.i("AwardDetailActivity", "parentLocation:" + parentLocation[0]);

        int[] startLoc = new int[2];
        imageView.getLocationInWindow(startLoc);
        Log.i("AwardDetailActivity", "startLoc:" + startLoc[0]);

        int[] endLoc = new int[2];
        rightCart.getLocationInWindow(endLoc);
        Log.i("AwardDetailActivity", "endLoc:" + endLoc[0]);

        // The start point is the tapped image's centre in root coordinates. With the image at
        // window x 300, the root at x 0 and an image width of 120, startX = 300 - 0 + 60 = 360.
        // The halving is integer division done before the float conversion.
        float startX = startLoc[0] - parentLocation[0] + imageView.getWidth() / 2;//动画起始X
        float startY = startLoc[1] - parentLocation[1] + imageView.getHeight() / 2;//动画起始Y
        int toLeft = endLoc[0] - parentLocation[0];
        float toX = toLeft + rightCart.getWidth() / 5;         //目标图标的X坐标加上其宽度的五分之一
        float toY = endLoc[1] - parentLocation[1];//获取目标图标的Y坐标

        // 开始绘制贝塞尔曲线
        Path path = new Path();
        //移动到起始点（贝塞尔曲线的起点）
        path.moveTo(startX, startY);
        //使用二阶贝塞尔曲线：注意第一个起始坐标越大，贝塞尔曲线的横向距离就会越大
        path.quadTo((startX + toX) / 2, startY, toX, toY);

        //pathMeasure用来计算贝塞尔曲线的曲线长度和贝塞尔曲线中间插值的坐标，
        // 如果是true，path会形成一个闭环
        pathMeasure = new PathMeasure(path, false);
        // Copied to a final local so the update listener keeps measuring this call's curve even if
        // a later tap reassigns the field. The curve's control point takes the horizontal midpoint
        // and the start height, so with startX 360 and toX 40 it sits at x 200 on the start row,
        // and the copy first moves sideways and then bends toward the target.
        final PathMeasure measure = pathMeasure;

        //属性动画实现（从0到贝塞尔曲线的长度之间进行插值计算，获取中间过程的距离值）
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        // The animated value is a distance along the path rather than a fraction of it. With the
        // linear interpolator, the copy therefore covers equal curve length in each part of the
        // 500 ms.
        valueAnimator.setDuration(500);
        // 匀速线性插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 当插值计算进行时，获取中间的每个值，
                // 这里这个值是中间过程中的曲线长度（下面根据这个值来得出中间点的坐标值）
                float value = (Float) animation.getAnimatedValue();
                // 获取当前点坐标封装到pathPosition
                // boolean getPosTan(float distance, float[] pos, float[] tan) ：
                // 传入一个距离distance(0<=distance<=getLength)，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标。
                //pathPosition此时就是中间距离点的坐标值
                measure.getPosTan(value, pathPosition, null);
                // 移动的商品图片（动画图片）的坐标设置为该中间点的坐标
                moveImg.setTranslationX(pathPosition[0]);
                moveImg.setTranslationY(pathPosition[1]);
            }
        });

        // Starting before the end listener is attached still works. Both calls run on the UI
        // thread, and no animation frame, and so no end callback, can run before the listener is
        // added.
        valueAnimator.start();

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // ValueAnimator also calls onAnimationEnd after a cancel, so the copy is removed
                // on both paths, and repeated taps do not leave views piling up in the root.
                rootLayout.removeView(moveImg);

            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Fills the banner, not a dialog. When the first detail entry has any img entries, the banner
     * gets one picture built from the image base URL plus that entry's picname; otherwise it gets
     * an empty list. Only element 0 is read, so the caller must pass a non-empty list.
     */
    private void showUpdateDialog(List<EndedDetailInfo> infos) {
        // 设置轮播图片
        List<String> images = new ArrayList<>();
        if (infos.get(0).getImg().size() > 0) {
            String url = ApiEndpoints.imgBaseUrl + infos.get(0).getPicname();
            images.add(url);
        }
        banner.setImagesUrl(images);
    }

    /**
     * Connectivity is checked once, at call time. A title set while offline keeps its no-network
     * suffix until showTitle runs again, and here that happens only from initToolbar.
     */
    private void showTitle(String title) {
        if (NetworkUtil.isNetworkAvailable(GlobalApp.getContext())) {
            allActionTitle.setText(title);
        } else {
            allActionTitle.setText(title + "(无网络)");
        }
    }

    /**
     * Posts the period id, caches the decoded reply under a per-id key, and compares the time
     * passed in with the draw time to choose between the countdown state and the announced state.
     * Any exception while parsing or filling views is caught, which hides the header progress and
     * ends the pull, so a malformed reply leaves the screen as the cache drew it.
     */
    private void loadAwardDetail(final String nowTime) {
        JsonArray jsonArray = JsonUtil.buildJsonArray("id", activityId + "");
        String data = DataCodec.encode(String.valueOf(jsonArray));

        Log.e("AwardDetailRequest_IP", ApiEndpoints.baseUrl + "/indiana.do?code=1" + "&data=" + data);

        OkHttpUtils.post().url(ApiEndpoints.baseUrl + "/indiana.do?code=1" + "&data=" + data).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failure here ends the refresh chain, so this callback clears the progress and
                // the pull state itself before showing the failure toast.
                headerProgress.setVisibility(View.GONE);
                pullLayout.finishPull();
                ToastUtil.showToast(AwardDetailActivity.this, "加载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                String decodestirng = DataCodec.decode(response.toString());
                Log.i("AwardDetailActivity", "decodestirng" + decodestirng);
                // The cache is written before parsing, so even a reply that fails to parse below
                // replaces what loadCachedDetail reads the next time the screen opens.
                ConfigPrefs.putString(GlobalApp.getContext(), "AwardDetail_head" + activityId, decodestirng);
                try {
                    Gson gson = new Gson();
                    endedInfos = gson.fromJson(decodestirng, new TypeToken<List<EndedDetailInfo>>() {
                    }.getType());
                    showUpdateDialog(endedInfos);
                    // Full-width chars in the name are normalised only on this network path;
                    // loadCachedDetail shows the cached name as stored.
                    String s = toHalfWidth(endedInfos.get(0).getName());
                    nameText.setText(s);
                    // The draw time is endtime plus countdown seconds. For example, endtime
                    // 12:00:00 with countdown "180" gives 12:03:00 in millis. Long.parseLong keeps
                    // the multiply in long range, and a non-numeric countdown ends up in the catch
                    // below.
                    long endTime = DateUtil.parseToMillis(endedInfos.get(0).getEndtime(), "yyyy-MM-dd HH:mm:ss") + Long.parseLong(endedInfos.get(0).getCountdown()) * 1000;
                    Date end = new Date(endTime);
                    // The current time is the string DateUtil.requestTime handed to loadWinners,
                    // not a reading of the device clock taken here.
                    long l = DateUtil.parseToMillis(nowTime,
                            "yyyy-MM-dd HH:mm:ss");
                    // Still counting: with now at 12:01:00 and the draw at 12:03:00, the remaining
                    // 120000 ms goes to the countdown. Equal times count as drawn and take the
                    // else branch.
                    if (l < endTime) {
                        countdownView.setVisibility(View.VISIBLE);
                        loadingText.setText("倒计时");
                        loadingText.setBackgroundResource(R.drawable.radius_line_red_2);
                        DynamicConfig.Builder builder = new DynamicConfig.Builder();
                        // More than an hour left shows hours, minutes and seconds. One hour or
                        // less switches to minutes, seconds and milliseconds, so exactly 3600000
                        // ms and the 120000 ms example both take the second branch.
                        if (endTime - l > 1000 * 60 * 60) {
                            builder.setShowDay(false).setShowHour(true).setShowMinute(true).setShowSecond(true).setShowMillisecond(false);
                        } else {
                            builder.setShowDay(false).setShowHour(false).setShowMinute(true).setShowSecond(true).setShowMillisecond(true);
                        }
                        countdownView.dynamicShow(builder.build());
                        tickingLayout.setVisibility(View.VISIBLE);
                        bingoUserPanel.setVisibility(View.GONE);
                        noWinnerTip.setVisibility(View.GONE);
                        actionNumber.setText(endedInfos.get(0).getId());
                        // The countdown starts only after the layouts are set. When it reaches
                        // zero, the end listener set in onResume calls refreshWinner.
                        countdownView.start(endTime - l);
                    } else {
                        actionNumber.setText(endedInfos.get(0).getId());
                        // The announced state reads winnerList, which loadWinners stored before
                        // requesting the time that led here.
                        showWinnerInfo();
                        loadingText.setText("已揭晓");
                        loadingText.setBackgroundResource(R.drawable.radius_line_red_2);
                    }

                    // Both follow-up requests start only after a successful parse, and
                    // loadAttendNumbers reads the endedInfos set above. Their replies may arrive
                    // in either order, and only the persons branch goes on to loadCommodities and
                    // the final progress reset.
                    loadAttendPersons(nowTime);
                    loadAttendNumbers();
                } catch (Exception e) {
                    e.printStackTrace();
                    headerProgress.setVisibility(View.GONE);
                    pullLayout.finishPull();
                }
            }
        });

    }

    /**
     * Fetches the join records for this period with a GET carrying indianaid, and shows them in a
     * vertical list through GoAdapter. Each reply builds a new layout manager and a new adapter. A
     * successful reply chains into loadCommodities.
     */
    private void loadAttendPersons(String nowTime) {
        JsonArray array = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("indianaid", activityId);
        array.add(object);
        String data = DataCodec.encode(array.toString());
        Log.i("AwardDetailActivity", "initAttendPersonurl:" + ApiEndpoints.indianaRecordsCode6DataUrl + data);
        OkHttpUtils.get().url(ApiEndpoints.indianaRecordsCode6DataUrl + data).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e("goActivity", "" + e);
                // The chain stops here on failure, so this callback clears the progress and the
                // pull instead of loadCommodities.
                headerProgress.setVisibility(View.GONE);
                pullLayout.finishPull();
            }

            @Override
            public void onResponse(String response, int id) {
                String decode = DataCodec.decode(response);
                Log.i("AwardDetailActivity", "initAttendPerson:" + decode);
                List<CurrentJoinInfo> currentJoinInfos = GsonProvider.getGson().fromJson(decode, new TypeToken<List<CurrentJoinInfo>>() {
                }.getType());
                attendPersonRecycler.setLayoutManager(new LinearLayoutManager(GlobalApp.getContext()));
                GoAdapter adapter = new GoAdapter(currentJoinInfos, activityId + "", getFragmentManager(), AwardDetailActivity.this);
                attendPersonRecycler.setAdapter(adapter);
                adapter.setListener(new GoAdapter.JoinListener() {
                });

                // Commodities load only after the records arrive, which keeps the header progress
                // visible until this whole branch of the chain has answered.
                loadCommodities();
            }
        });

    }

    /**
     * Posts the user id, the app name, a fixed share link and the platform name to the share
     * endpoint. Both callbacks are empty, so neither success nor failure changes the screen.
     */
    private void reportShare(String type) {
        JsonArray array = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("userid", UserPrefs.getUserId(this));
        object.addProperty("share_title", getResources().getString(R.string.app_name));
        object.addProperty("share_url", "http://www.shop.example/");
        object.addProperty("type", type);
        array.add(object);
        String data = DataCodec.encode(String.valueOf(array));
        Log.i("AwardDetailActivity", "shared" + ApiEndpoints.shareCode0Url + "&data=" + data);
        OkHttpUtils.post().url(ApiEndpoints.shareCode0Url + "&data=" + data).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }

    /**
     * Head of the refresh chain, called from onCreate and from a pull-down. It GETs the winner for
     * this period, stores it in winnerList, then asks DateUtil for the current time and runs
     * loadAwardDetail with it. Fetching the winner first means showWinnerInfo finds winnerList set
     * when the detail shows the period as drawn.
     */
    private void loadWinners() {
        JsonArray array = JsonUtil.buildJsonArray("id", activityId);
        String data = DataCodec.encode(String.valueOf(array));
        Log.i("AwardDetailActivity", "requestWinner:" + (ApiEndpoints.baseUrl + "/indiana.do?code=6&data=" + array));
        OkHttpUtils.get().url(ApiEndpoints.baseUrl + "/indiana.do?code=6&data=" + data).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A failure here stops the chain before the detail request, so the progress and
                // pull are cleared in this callback.
                Log.e("GoActivity", "" + e);
                headerProgress.setVisibility(View.GONE);
                pullLayout.finishPull();
            }

            @Override
            public void onResponse(String response, int id) {
                String decode = DataCodec.decode(response);
                Log.i("AwardDetailActivity", "requestWin:" + decode);
                Gson gson = GsonProvider.getGson();
                winnerList = gson.fromJson(decode, new TypeToken<List<TickInfo>>() {
                }.getType());
                // Posting through runOnUiThread makes the chain continue on the main thread,
                // whatever thread requestTime calls back on.
                DateUtil.getInstance().requestTime(new DateUtil.TimeListener() {
                    @Override
                    public void getTime(final String nowTime) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                loadAwardDetail(nowTime);
                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * The navigation icon finishes the activity. The title goes through showTitle, so it carries
     * the no-network suffix when the screen opens offline.
     */
    private void initToolbar() {
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showTitle("奖品详情");
    }

    /**
     * Fetches the numbers the logged-in user holds in this period, sending userid, indianaid, flag
     * 1 and time "12". A reply equal to the literal error text is ignored. A "[]" reply shows the
     * not-attended text, and any other list shows its size as the count and its entries in a
     * five-column grid. Errors are ignored, and this branch neither clears the progress nor ends
     * the pull.
     */
    private void loadAttendNumbers() {
        int userid = UserPrefs.getUserId(this);
        JsonArray array = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("userid", userid);
        object.addProperty("indianaid", activityId);
        object.addProperty("flag", 1);
        object.addProperty("time", "12");
        array.add(object);
        String behavid = array.toString();
        String data = DataCodec.encode(behavid);
        Log.i("AwardDetailActivity", "setAttendNumberInfourl:" + (ApiEndpoints.baseUrl + "/indianaRecords.do?code=9&data=" + behavid));
        OkHttpUtils.get().url(ApiEndpoints.baseUrl + "/indianaRecords.do?code=9&data=" + data).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int id) {
                String decode = DataCodec.decode(response);
                Log.i("AwardDetailActivity", "setAttendNumberInforesponse:" + decode);
                if (!"错误".equals(decode)) {
                    // Parsing runs before the empty check, so a "[]" reply parses to an empty list
                    // and is then shown as not attended.
                    List<GoHeadAttendNumber> numbers = GsonProvider.getGson()
                            .fromJson(decode, new TypeToken<List<GoHeadAttendNumber>>() {
                            }.getType());
                    if ("[]".equals(decode)) {
                        notAttendText.setVisibility(View.VISIBLE);
                        attendLayout.setVisibility(View.GONE);
                    } else {
                        notAttendText.setVisibility(View.GONE);
                        attendLayout.setVisibility(View.VISIBLE);
                        attendCountText.setText(numbers.size() + "");
                        attendNumberRecycler.setLayoutManager(new GridLayoutManager(AwardDetailActivity.this
                                .getApplicationContext(), 5));
                        // The adapter also gets the period name from endedInfos, which
                        // loadAwardDetail set before starting this request.
                        attendNumberRecycler.setAdapter(new AttendNumberAdapter(numbers, activityId, getFragmentManager(), endedInfos.get(0).getName()));
                    }
                }
            }
        });
    }

    /**
     * Reads only page entry 0 of winnerList element 0. An empty nickname means no winner: the
     * countdown hides, the no-winner tip and the ticking layout show, and the winner panel stays
     * hidden. Otherwise the winner panel shows a circular avatar, nickname, IP, purchase count,
     * lucky number, period id and draw time.
     */
    private void showWinnerInfo() {
        if (TextUtils.isEmpty(winnerList.get(0).getPage().get(0).getNickname())) {
            countdownView.setVisibility(View.GONE);
            noWinnerTip.setVisibility(View.VISIBLE);
            bingoUserPanel.setVisibility(View.GONE);
            tickingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingText.setText("已揭晓");
            loadingText.setBackgroundResource(R.drawable.radius_line_red_2);
            bingoUserPanel.setVisibility(View.VISIBLE);
            tickingLayout.setVisibility(View.GONE);
            noWinnerTip.setVisibility(View.GONE);
            // CropCircleTransformation draws from Glide's bitmap pool to make the avatar round,
            // and the user drawable shows until the image loads.
            Glide.with(GlobalApp.getContext()).load(ApiEndpoints.imgBaseUrl + winnerList.get(0).getPage().get(0).getHpicname())
                    .bitmapTransform(new CropCircleTransformation(Glide.get(this).getBitmapPool())).placeholder(R.drawable.user).into(userHead);
            bingoUserAccount.setText(winnerList.get(0).getPage().get(0).getNickname());
            bingoUserIp.setText(winnerList.get(0).getPage().get(0).getUserip());
            bingoBuyCount.setText(winnerList.get(0).getPage().get(0).getGeshu() + "");
            // The lucky number shown is the server's winning number plus 10000000, so a winning
            // number of "25" shows as 10000025.
            int i = Integer.parseInt(winnerList.get(0).getPage().get(0).getWinningnumber()) + 10000000;
            bingoLuckyNum.setText(i + "");
            prizePeriod.setText(winnerList.get(0).getPage().get(0).getId());
            try {
                // The draw time is endtime plus countdown seconds, as in loadAwardDetail. An
                // unparsable date or number is swallowed and leaves the time text unchanged.
                long startTime = DateUtil.parseToMillis(winnerList.get(0).getPage().get(0).getEndtime(),
                        "yyyy-MM-dd HH:mm:ss");
                long endTime = startTime + Integer.parseInt(winnerList.get(0).getPage().get(0).getCountdown()) * 1000;
                lotteryTime.setText(DateUtil.formatMillis(endTime, "yyyy-MM-dd HH:mm:ss"));
            } catch (Exception e) {

            }

        }
    }

    /**
     * Fetches one page of other periods, sending page 0, pagesize 6, auditing 1, totalnumber1 "aa"
     * and type 0, and shows them in a two-column grid. Each reply registers both click listeners
     * again over that reply's pages list, so taps always index the latest reply.
     */
    private void loadCommodities() {
        JsonArray jsonArray = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("page", 0);
        object.addProperty("pagesize", 6);
        object.addProperty("auditing", 1);
        object.addProperty("totalnumber1", "aa");
        object.addProperty("type", 0);
        jsonArray.add(object);
        //json转成字符串
        String param = jsonArray.toString();
        //加密
        String data = DataCodec.encode(param);
        OkHttpUtils.get().url(ApiEndpoints.baseUrl + "/indiana.do?code=7&data=" + data).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                headerProgress.setVisibility(View.GONE);
                pullLayout.finishPull();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("resonse", response);
                //解密
                final String decode = DataCodec.decode(response);

                final List<DuoBaoPage0Info> pages = GsonProvider.getGson()
                        .fromJson(decode, new TypeToken<List<DuoBaoPage0Info>>() {
                        }.getType());
                //设置适配器
                if (commodityAdapter == null) {
                    // The first reply builds the adapter; later replies take the else branch and
                    // refresh the same adapter.
                    commodityAdapter = new MyCommodityAdapter(AwardDetailActivity.this);
                    commodityAdapter.setPageList(pages);
                } else {
                    commodityAdapter.setPageList(pages);
                    commodityAdapter.notifyDataSetChanged();
                }
                // A new GridLayoutManagerPlus is set and setAdapter runs on every reply, even when
                // the adapter is reused.
                commodityRecycler.setLayoutManager(new GridLayoutManagerPlus(GlobalApp.getContext(), 2));
                commodityRecycler.setAdapter(commodityAdapter);
                // Hiding the header progress and ending the pull happen here, at the end of the
                // winners, detail, persons and commodities chain, and on a failure at any step.
                headerProgress.setVisibility(View.GONE);
                pullLayout.finishPull();
                // An item tap opens GoNewActivity for that period, parsing its id from the first
                // page at the tapped position; a non-numeric id throws.
                commodityAdapter.setItemClickListener(new MyCommodityAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(AwardDetailActivity.this, GoNewActivity.class);
                        intent.putExtra("indianaid", Integer.parseInt(pages.get(0).getPage().get(position).getId()));
                        startActivity(intent);
                    }
                });
                commodityAdapter.setImageClickListener(new MyCommodityAdapter.ImageClickListener() {
                    @Override
                    public void onImageClick(int position, ImageView imageView) {
                        // A login state of 0 starts LoginActivity with request code 0 and adds
                        // nothing. Any other state flies the image to the target view and posts a
                        // cart add.
                        if (UserPrefs.getState(GlobalApp.getContext()) == 0) {
                            Intent intent = new Intent(GlobalApp.getContext(), LoginActivity.class);
                            startActivityForResult(intent, 0);
                        } else {
                            flyToCart(imageView);
                            int userID = UserPrefs.getUserId(GlobalApp.getContext());
                            JsonArray jsonArray = new JsonArray();
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("userid", userID);
                            jsonObject.addProperty("indianaid", Integer.parseInt(pages.get(0).getPage().get(position).getId()));
                            // Each add sends spnumber 10, state 1 and type "0" along with the user
                            // and period ids.
                            jsonObject.addProperty("spnumber", 10);
                            jsonObject.addProperty("state", 1);
                            jsonObject.addProperty("type", "0");
                            jsonArray.add(jsonObject);
                            String data = DataCodec.encode(String.valueOf(jsonArray));
                            OkHttpUtils.post().url(ApiEndpoints.indianaCartCode0Url + "&data=" + data).build().execute(new StringCallback() {
                                @Override
                                public void onResponse(String response, int id) {
                                    // Any reply counts as success for the toast; the response body
                                    // is only logged.
                                    Log.e("btn_add被点击...", response);
                                    ToastUtil.showToast(GlobalApp.getContext(), "添加成功");
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.e("添加失败", e + "");
                                }
                            });


                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a OnekeyShare with fixed title, text, image, link and site values, and shows the
     * chooser. initSDK runs on every call. The customize callback adjusts the parameters per
     * platform and reports each share through reportShare, with the platform name as its type.
     */
    private void showShareDialog() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle("云夺购");
        // 标题的网络链接
        oks.setTitleUrl("http://www.shop.example/dbcm.html");
        // 分享文本
        oks.setText("云夺购有很多奖品，等你来抢。");
        // 图片的网络路径
        oks.setImageUrl("http://203.0.113.10:8080/cwmb/img/ydg.png");
        // 链接
        oks.setUrl("http://www.shop.example/dbcm.html");
        // 评论
        oks.setComment("云夺购有很多奖品，等你来抢。");
        // 网站名称
        oks.setSite(getString(R.string.app_name));
        // 网站地址
        oks.setSiteUrl("http://www.shop.example/dbcm.html");
        // Runs for the platform the user picks. It clears the title fields for one platform, drops
        // the link and resets the text for another, and sets the logo bitmap as image data for two
        // more. reportShare runs for every platform, whether or not its name matched.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if ("QZone".equals(platform.getName())) {
                    //QQ空间
                    paramsToShare.setTitle(null);
                    paramsToShare.setTitleUrl(null);
                }
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setUrl(null);
                    paramsToShare.setText("云夺购有很多奖品，等你来抢。");
                    //微博
                }
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo));
                    //微信好友
                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo));
                    //微信朋友圈
                }
                reportShare(platform.getName());
                Log.i("AwardDetailActivity", "platform:" + platform.getName());
            }
        });
        // 启动分享界面
        oks.show(this);
    }

    /**
     * Binds every view field and click target and wires the pull-down to loadWinners. It must run
     * before anything that touches these fields, and onCreate calls it first. The pull-up handler
     * is empty, so pulling up does nothing.
     */
    public void initViews() {
        headerProgress = (ProgressBar) findViewById(R.id.pro_header);
        agreeProtocolText = (TextView) findViewById(R.id.tv_agreeProtocol);
        noWinnerTip = (TextView) findViewById(R.id.tv_no_winner_tip);
        calculateText = (TextView) findViewById(R.id.tv_calculateGZ);
        loadingText = (TextView) findViewById(R.id.tv_loading0);
        toolbar = (Toolbar) findViewById(R.id.toolbar_award_detail);
        tipText = (TextView) findViewById(R.id.tvTip);
        bingoUserPanel = findViewById(R.id.prize_bingo_user_panel_new);
        bingoLuckyNum = (TextView) findViewById(R.id.tv_bingo_lucy_num);

        prizePeriod = (TextView) findViewById(R.id.tv_prize_peroid_2);
        bingoUserAccount = (TextView) findViewById(R.id.tv_bingo_user_account);
        bingoBuyCount = (TextView) findViewById(R.id.tv_bingo_user_buy_count);
        bingoUserIp = (TextView) findViewById(R.id.tv_bingo_user_ip);
        lotteryTime = (TextView) findViewById(R.id.tv_bingo_lottery_time);

        actionNumber = (TextView) findViewById(R.id.tv_action_number);

        nameText = (TextView) findViewById(R.id.tvName1);
        recordLayout = (LinearLayout) findViewById(R.id.ll_record);
        detailLayout = (LinearLayout) findViewById(R.id.ll_detail);
        countdownView = (CountdownView) findViewById(R.id.cv_countdownView);
        banner = (FlyBanner) findViewById(R.id.banner);
        tickingLayout = (LinearLayout) findViewById(R.id.statu_ticking);
        shareImage = (ImageView) findViewById(R.id.iv_sharesdk);
        rulesButton = (Button) findViewById(R.id.btn_bingo_calculation_rules);
        userHead = (ImageView) findViewById(R.id.img_bingo_user_head);
        shangQiImage = (ImageView) findViewById(R.id.image_shangQi);
        shangQiImage.setVisibility(View.GONE);
        reviewLayout = (LinearLayout) findViewById(R.id.ll_review);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        commodityRecycler = (RecyclerView) findViewById(R.id.recycler_conmodity);
        attendPersonRecycler = (RecyclerView) findViewById(R.id.recycler_attendPerson);
        notAttendText = (TextView) findViewById(R.id.tv_notAttend);
        attendNumberRecycler = (RecyclerView) findViewById(R.id.recycler_attendNumber);
        attendLayout = (RelativeLayout) findViewById(R.id.rl_attendLayout);
        attendCountText = (TextView) findViewById(R.id.tv_attendCishu);
        pullLayout = (SmartPullableLayout) findViewById(R.id.smart_pullLoad);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        goLayout = (RelativeLayout) findViewById(R.id.rl_go);
        allActionTitle = (TextView) findViewById(R.id.tv_allaction_title);
        //将按钮点击事件设置为监听者为本活动
        shareImage.setOnClickListener(this);
        reviewLayout.setOnClickListener(this);
        detailLayout.setOnClickListener(this);

        shareLayout.setOnClickListener(this);
        attendLayout.setOnClickListener(this);
        rulesButton.setOnClickListener(this);
        agreeProtocolText.setOnClickListener(this);
        calculateText.setOnClickListener(this);
        // A pull-down reruns the whole chain from loadWinners, so the winner, detail, lists and
        // commodities are all fetched again.
        pullLayout.setOnPullListener(new SmartPullableLayout.PullListener() {
            @Override
            public void onPullDown() {
                loadWinners();

            }

            @Override
            public void onPullUp() {
            }
        });
    }

    /**
     * Looks up the next period of the same activity type (current period plus one). If it exists,
     * that period opens and this screen closes. Does nothing until endedInfos is loaded; a
     * non-numeric period throws.
     */
    public void checkNextPeriod() {
        if (endedInfos == null || endedInfos.isEmpty()) return;
        //创建JsonArray对象
        JsonArray array = new JsonArray();
        //创建JsonObject对象
        JsonObject object = new JsonObject();
        //添加属性
        object.addProperty("activitytype", endedInfos.get(0).getActivitytype());
        // The next period is the current iperiods plus one, so period "15" asks for period 16 of
        // the same activity type.
        object.addProperty("iperiods", Integer.parseInt(endedInfos.get(0).getIperiods()) + 1);

        //以上添加到jsonarray中
        array.add(object);
        //json转成字符串
        String behavid = array.toString();
        //加密
        String data = DataCodec.encode(behavid);
        Log.i("AwardDetailActivity", "checkHaveNexturl:" + (ApiEndpoints.baseUrl + "/indiana.do?code=1&data=" + behavid));
        OkHttpUtils.get().url(ApiEndpoints.baseUrl + "/indiana.do?code=1&data=" + data).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e("GoActivity", "" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                //解密
                String decode = DataCodec.decode(response);
                Log.i("havenextdes:", decode);
                // Only the exact text "[]" counts as no next period. Any other reply is parsed,
                // and its first entry's id is opened.
                if ("[]".equals(decode)) {
                    ToastUtil.showToast(AwardDetailActivity.this, "此商品没有下一期啦");
                } else {
                    List<NextGoodInfo> afterGoodInfos = GsonProvider.getGson().fromJson(decode, new TypeToken<List<NextGoodInfo>>() {
                    }.getType());
                    Intent intent = new Intent(GlobalApp.getContext(), GoNewActivity.class);
                    Log.i("AwardDetailActivity", "havid:" + afterGoodInfos.get(0).getId());
                    intent.putExtra("indianaid", Integer.parseInt(afterGoodInfos.get(0).getId()));
                    startActivity(intent);
                    // finish runs right after starting the next period, so back skips this screen.
                    finish();
                }
            }
        });
    }

    /**
     * Refetches the winner when the countdown ends and redraws through showWinnerInfo. Unlike
     * loadWinners it skips the time fetch and the detail reload, and a failure only logs, leaving
     * the progress and pull untouched.
     */
    public void refreshWinner() {
        JsonArray array = JsonUtil.buildJsonArray("id", activityId);
        String data = DataCodec.encode(String.valueOf(array));
        Log.i("AwardDetailActivity", "requestWinner:" + (ApiEndpoints.baseUrl + "/indiana.do?code=6&data=" + array));
        OkHttpUtils.get().url(ApiEndpoints.baseUrl + "/indiana.do?code=6&data=" + data).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e("GoActivity", "" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                String decode = DataCodec.decode(response);
                Log.i("AwardDetailActivity", "requestWinresponse:" + decode);
                Gson gson = GsonProvider.getGson();
                winnerList = gson.fromJson(decode, new TypeToken<List<TickInfo>>() {
                }.getType());
                showWinnerInfo();
            }
        });
    }

    /**
     * An empty stored string skips parsing, and a cached empty list draws nothing. Only the banner
     * and the name are restored; the countdown, winner and lists wait for the network chain.
     */
    public void loadCachedDetail() {
        // The cache is kept per activityId. It shows the detail stored last for this id, until the
        // network reply replaces it.
        String result = ConfigPrefs.getString(GlobalApp.getContext(), "AwardDetail_head" + activityId, "");
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            List<EndedDetailInfo> endedDetailInfos = gson.fromJson(result, new TypeToken<List<EndedDetailInfo>>() {
            }.getType());
            // The size check guards showUpdateDialog, which reads element 0.
            if (endedDetailInfos.size() > 0) {
                showUpdateDialog(endedDetailInfos);
                nameText.setText(endedDetailInfos.get(0).getName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A view without a case here falls through the switch, so its tap does nothing.
        switch (v.getId()) {
            // The rules button and the calculation text open the same page with webType 2, xq 0
            // and this period's id. The protocol text uses webType 3 and sends no id.
            case R.id.btn_bingo_calculation_rules:
                Intent rulesIntent = new Intent(this, CalculateDetailActivity.class);
                rulesIntent.putExtra("webType", 2);
                rulesIntent.putExtra("xq", 0);
                rulesIntent.putExtra("id", activityId);
                startActivity(rulesIntent);
                break;
            case R.id.ll_detail:
                Intent intent2 = new Intent(GlobalApp.getContext(), PicAndTextDetailActivity.class);
                // This case checks endedInfos for null. Review and share below are skipped until
                // the detail is loaded.
                if (endedInfos != null)
                    intent2.putExtra("typeid", Integer.parseInt(endedInfos.get(0).getActivitytype()));
                // When the detail is not yet loaded, the page still opens, only without a typeid
                // extra.
                startActivity(intent2);
                break;

            case R.id.ll_review:
                if (endedInfos == null || endedInfos.isEmpty()) break;
                Intent intent3 = new Intent(this, ReviewActivity.class);
                intent3.putExtra("activitytype", endedInfos.get(0).getActivitytype());
                startActivity(intent3);
                break;
            case R.id.ll_share:
                if (endedInfos == null || endedInfos.isEmpty()) break;
                Intent intent4 = new Intent(this, SunShareActivity.class);
                intent4.putExtra("activitytype", endedInfos.get(0).getActivitytype());
                startActivity(intent4);
                break;
            // Sharing reads no period data, so it works before any reply has arrived.
            case R.id.iv_sharesdk:
                showShareDialog();
                break;
            case R.id.tv_calculateGZ:
                Intent intent5 = new Intent(this, CalculateDetailActivity.class);
                intent5.putExtra("webType", 2);
                intent5.putExtra("id", activityId);
                intent5.putExtra("xq", 0);
                startActivity(intent5);
                break;
            case R.id.tv_agreeProtocol:
                Intent intent6 = new Intent(this, CalculateDetailActivity.class);
                intent6.putExtra("webType", 3);
                startActivity(intent6);
                break;
        }
    }

    /**
     * setContentView must come before initViews, which binds the views that initToolbar and every
     * loader use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awarddetail_new);
        ActivityCollector.addActivity(this);
        initViews();
        initToolbar();
        // activityId must be set before loadCachedDetail, whose cache is kept per id, and before
        // loadWinners, since every request below sends it. A missing extra gives 0.
        activityId = getIntent().getIntExtra("id", 0);
        loadCachedDetail();
        Log.e("AwardDetailActivity", "mid:" + activityId);
        loadWinners();
    }

    /**
     * The listeners are set here, so each resume replaces the previous ones.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // When the countdown reaches zero, only the winner is refetched, and showWinnerInfo
        // switches the screen to the announced or no-winner state.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                refreshWinner();

            }
        });
        // Tapping the go layout looks up the next period, and nothing happens until endedInfos is
        // loaded.
        goLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNextPeriod();
            }
        });
    }
}
