/*
 * Shows one activity's detail page and lets the user add it to the cart or buy it. The activity id
 * comes from the "indianaid" extra. Each onResume or pull-down first asks DateUtil for a time
 * string, then calls loadActivityDetail. That method picks one of three header states (winner
 * shown, draw countdown ticking, or sales in progress) and then chains loadParticipants and
 * loadAttendNumbers. Requests send a JSON array encoded by DataCodec and decode the reply before
 * Gson parses it. The loaded detailInfos and partInInfos lists, plus the loadedCount paging
 * offset, are shared by the callbacks and click handlers, so those lists must load before anything
 * reads them.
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
import android.support.v7.widget.LinearLayoutManager;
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

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import cn.iwgang.countdownview.CountdownView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.adapter.AttendNumberHomeAdapter;
import com.example.administrator.animalshopping.adapter.CurrentPartInAdapter;
import com.example.administrator.animalshopping.bean.GoHeadAttendNumber;
import com.example.administrator.animalshopping.bean.HomePartInInfo;
import com.example.administrator.animalshopping.bean.EndedDetailActionInfo;
import com.example.administrator.animalshopping.bean.ShopCarNewInfo;
import com.example.administrator.animalshopping.common.BusProvider;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.custom.LoadingView;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.util.AnimUtils;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.DateUtil;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.PercentUtil;
import com.example.administrator.animalshopping.util.PhoneMasker;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

/**
 * Besides its own layout, this activity owns a separately inflated header view that holds most
 * detail widgets. loadParticipants attaches that header to the list.
 */
public class HomeRunningDetailActivity extends Activity implements View.OnClickListener {
    private TextView nameText;
    private TextView remainingNumber;
    private TextView issueNumber;
    private TextView totalTimes;
    private TextView actionNumber;
    private TextView closeTimeText;
    private LinearLayout detailLayout;
    private CountdownView countdownView, closeCountdown;
    private ImageView goodsImage;
    private ImageView shareIcon;
    private ProgressBar progressBar;
    private RecyclerView attendRecycler;
    /**
     * Compared against the "state" extra in onCreate: 1 leaves the buy button enabled, 2 disables
     * it and relabels it.
     */
    private final int stateOpen = 1;
    private final int stateClosed = 2;
    private int state;
    private int activityId;
    private Toolbar toolbar;
    private RelativeLayout awardDescLayout;
    private RelativeLayout progressBgLayout;
    private LinearLayout statusLayout;
    private Intent detailIntent;
    private TextView winnerPeriod, thisJoinCount, luckyNumber, openTime;
    private TextView winnerName, userIp;
    private ImageView userHead;

    private LoadingView loadingView;
    List<HomePartInInfo> partInInfos;
    private CheckBox agreeCheckBox;
    private TextView agreeProtocolText;
    private TextView notAttendText;
    private RelativeLayout attendLayout;
    private TextView attendCount;
    private Button btn_addShopcart;
    private Button calculateDetailButton;
    private Button buyButton;
    private LRecyclerView recyclerView;
    private View headerView;
    private CurrentPartInAdapter partInAdapter;
    private TextView redCirclePoint;
    private ImageView shopcartIcon;

    private int remainingCount;
    /**
     * Records still unfetched, recomputed on each load-more as total minus loadedCount.
     */
    private int remainingTotal = 0;
    /**
     * Offset sent as the "page" value of the next load-more request. It is 10 after the first page
     * and grows by 10 after each load-more reply.
     */
    private int loadedCount = 10;
    private int soldCount;
    /**
     * Parsed from the activity detail reply. Only element 0 is ever read, by the loaders and by
     * the detail-layout click.
     */
    private List<EndedDetailActionInfo> detailInfos;

    //  动画效果
    private PathMeasure pathMeasure;
    /**
     * Reused by every animation frame to receive the x,y point on the curve.
     */
    private float[] positionCoords = new float[2];
    RelativeLayout rootLayout;

    /**
     * Copies the goods image into a 100x100 view on the root layout and moves it along a quadratic
     * curve to the cart icon over 500 ms. It then removes the copy, bounces the cart and refreshes
     * the badge count.
     */
    private void flyToCart(View animView) {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_aw);
        final View cartIcon = findViewById(R.id.iv_shopcart);

        final ImageView moveImg = new ImageView(this);
        moveImg.setImageDrawable(goodsImage.getDrawable());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        rootLayout.addView(moveImg, params);

        // Window coordinates are made relative to the root layout by subtracting its own window
        // position, because the moving view's translations are measured inside that parent.
        int[] location = new int[2];
        rootLayout.getLocationInWindow(location);
        Log.i("HomeActivity", "parentLocation:" + location[0]);

        // 获取出发地 图片的x , y 坐标;

        int[] startLocations = new int[2];
        animView.getLocationInWindow(startLocations);
        Log.i("HomeActivity", "startLoc:" + startLocations[0]);


        //终点末端 x,y 坐标;
        int[] endLocations = new int[2];
        cartIcon.getLocationInWindow(endLocations);
        Log.i("HomeActivity", "endLoc:" + endLocations[0]);

        // The start is the centre of animView. For example, at window x 300 with width 200 and the
        // root at x 0, startx is 300 + 100 = 400. The end x adds only a fifth of the cart width,
        // so a cart at 900 with width 50 gives endx 910.
        final float startx = startLocations[0] - location[0] + animView.getWidth() / 2;
        final float starty = startLocations[1] - location[1] + animView.getHeight() / 2;

        final float endx = endLocations[0] - location[0] + cartIcon.getWidth() / 5;
        final float endy = endLocations[1] - location[1];

        // 二阶贝塞尔曲线
        Path path = new Path();
        path.moveTo(startx, starty);
        // The control point lies halfway across at the start's height, so the image first moves
        // mostly sideways and then bends toward the cart.
        path.quadTo((startx + endx) / 2, starty, endx, endy);
        pathMeasure = new PathMeasure(path, false);
        // A final local copy so the anonymous listener below can read the measure.
        final PathMeasure flyPathMeasure = pathMeasure;

//        ValueAnimator属性动画
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.setDuration(500);
//        匀速线性插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
//        每一帧回调，通过getAnimatedValue()获得动画当前值
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
//                    根据当前长度取路径上的位置坐标
                float values = (float) animation.getAnimatedValue();
                // getPosTan writes the point at that distance into positionCoords. The tangent is
                // not needed, so null is passed.
                flyPathMeasure.getPosTan(values, positionCoords, null);
                // The copy was added without layout rules, so it sits at the root's top-left.
                // Translating it by root-relative coordinates therefore places it on the curve.
                moveImg.setTranslationX(positionCoords[0]);
                moveImg.setTranslationY(positionCoords[1]);
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //加入到购物车的购物成功动画
                rootLayout.removeView(moveImg);
                rootLayout.removeView(moveImg);
                // The badge is made visible at once. updateCartBadge then fills in the count when
                // its reply arrives.
                redCirclePoint.setVisibility(View.VISIBLE);
                AnimUtils.bounceView(shopcartIcon);
                updateCartBadge();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Builds the picture URL from the image base plus the first detail's picname. SOURCE caching
     * keeps the original download on disk.
     */
    private void loadGoodsImage(final List<EndedDetailActionInfo> detailInfos) {
        String s = ApiEndpoints.imgBaseUrl + detailInfos.get(0).getPicname();
        Glide.with(GlobalApp.getContext()).load(s).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(goodsImage);
    }

    /**
     * Fills the winner block from the first page entry of the first winning record, only when that
     * page list is not empty. The participant list is loaded in either case.
     */
    private void bindWinnerInfo(final List<EndedDetailActionInfo> detailInfos, String time) {
        if (detailInfos.get(0).getWinning().get(0).getPage().size() > 0) {
            winnerName.setText(PhoneMasker.maskPhone(detailInfos.get(0).getWinning().get(0).getPage().get(0).getUsername()));
            userIp.setText(detailInfos.get(0).getWinning().get(0).getPage().get(0).getUserip());
            winnerPeriod.setText(detailInfos.get(0).getWinning().get(0).getPage().get(0).getId() + "期");
            thisJoinCount.setText(detailInfos.get(0).getWinning().get(0).getPage().get(0).getPrizequota() + "人次");
            // Addition runs before the string concatenation, so an inumber of "25" is shown as
            // 10000025. A value that is not numeric throws NumberFormatException here.
            luckyNumber.setText(Integer.parseInt(detailInfos.get(0).getWinning().get(0).getPage().get(0).getInumber()) + 10000000 + "");
            openTime.setText(detailInfos.get(0).getWinning().get(0).getPage().get(0).getEndtime());
            // The avatar is cropped to a circle and skips the memory cache, so it is decoded again
            // each time.
            Glide.with(this).load(ApiEndpoints.imgBaseUrl + detailInfos.get(0).getWinning().get(0).getPage().get(0).getUsernimg()).skipMemoryCache(true)
                    .bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(this).getBitmapPool())}).into(userHead);
        }

        loadParticipants(detailInfos, time);
    }

    /**
     * With isGoBuy false, the fly animation plays and the user stays here. With true, there is no
     * animation, and this activity finishes and opens MainActivity flagged with "circle_add_car".
     * Each call sends a fixed spnumber of 10, state 1 and type "1" for the current user and
     * activity.
     */
    private void addToCart(boolean isGoBuy) {
        if (!isGoBuy) {
            flyToCart(goodsImage);
        }
        int userid = UserPrefs.getUserId(GlobalApp.getContext());
        int indianaid = activityId;
        JsonArray jsonArray = new JsonArray();

        JsonObject json = new JsonObject();
        json.addProperty("userid", userid);
        json.addProperty("indianaid", indianaid);
        json.addProperty("spnumber", 10);
        json.addProperty("state", 1);
        json.addProperty("type", "1");
        jsonArray.add(json);

        String data = jsonArray.toString();
        // The encoded array travels as a "data" query parameter even though the request is a POST.
        String s = DataCodec.encode(data);
        Log.i("HomeActivity", "addcar:" + ApiEndpoints.indianaCartCode0Url + "&data=" + s);

        OkHttpUtils.post().url(ApiEndpoints.indianaCartCode0Url + "&data=" + s).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("添加失败", e + "");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("btn_add被点击...", response);
                // Uses the application context, so the toast can still show after this activity
                // has finished on the buy path.
                ToastUtil.showToast(GlobalApp.getContext(), "添加成功");
            }
        });
        // Runs right after the request is queued, without waiting for its reply.
        if (isGoBuy) {
            finish();
            Intent intent = new Intent(HomeRunningDetailActivity.this, MainActivity.class);
            intent.putExtra("circle_add_car", true);
            startActivity(intent);
        }
    }

    /**
     * Asks for the current user's own numbers in this activity (records code 1). A reply that
     * decodes to "[]" shows the not-attended text; otherwise a five-column grid of the numbers is
     * shown.
     */
    private void loadAttendNumbers() {
        int userid = UserPrefs.getUserId(this);

        JsonArray jsonArray = new JsonArray();
        JsonObject json = new JsonObject();
        json.addProperty("userid", userid);
        json.addProperty("activityid", activityId);
        jsonArray.add(json);
        String data = jsonArray.toString();
        String s_data = DataCodec.encode(data);
        OkHttpUtils.get().url(ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=1&data=" + s_data).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                String s = DataCodec.decode(response);
                if ("[]".equals(s)) {
                    notAttendText.setVisibility(View.VISIBLE);
                    attendLayout.setVisibility(View.GONE);
                } else {
                    notAttendText.setVisibility(View.GONE);
                    attendLayout.setVisibility(View.VISIBLE);
                    Type type = new TypeToken<List<GoHeadAttendNumber>>() {
                    }.getType();
                    List<GoHeadAttendNumber> attendNumbers = GsonProvider.getGson().fromJson(s, type);
                    // The count shown is the number of entries returned.
                    attendCount.setText("" + attendNumbers.size());
                    attendRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
                    // Reads the activity name from detailInfos. This is safe in time only because
                    // loadActivityDetail calls this method after setting that list.
                    attendRecycler.setAdapter(new AttendNumberHomeAdapter(attendNumbers, activityId, getFragmentManager(), detailInfos.get(0).getName()));
                }
            }
        });
    }

    /**
     * Loads the activity detail and chooses the header state. With endtime set and its countdown
     * past, it shows the winner. With endtime set and the countdown still running, it shows the
     * ticking status. With endtime empty, it shows sales progress. The time argument is passed on
     * to loadParticipants for the close countdown.
     */
    private void loadActivityDetail(final String time) {
        loadingView.setVisibility(View.VISIBLE);
        JsonArray jsonArray = JsonUtil.buildJsonArray("id", activityId);
        String data = String.valueOf(jsonArray);
        String jsonData = DataCodec.encode(data);
        OkHttpUtils.get().url(ApiEndpoints.baseUrl + "/roomactivity.do?code=1&data=" + jsonData).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("GoActivity", e + "");
                // Both the pull-down spinner and the loading overlay are cleared on failure, so
                // neither stays stuck.
                recyclerView.refreshComplete();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                String data = DataCodec.decode(response);
                Log.e("GoRequestNetwork", data);
                Gson gson = GsonProvider.getGson();
                Type type = new TypeToken<List<EndedDetailActionInfo>>() {
                }.getType();
                detailInfos = gson.fromJson(data, type);
                if (!TextUtils.isEmpty(detailInfos.get(0).getEndtime())) {
                    try {
                        long openTimeMillis = DateUtil.parseToMillis(detailInfos.get(0).getEndtime(), "yyyy-MM-dd HH:mm:ss");
                        // The draw moment is endtime plus countdown seconds. For example, with
                        // countdown "180" it is 180000 ms after endtime. This branch compares
                        // against the device clock, not the time argument; 60000 ms after endtime
                        // that leaves a delay of 120000 ms.
                        long countDownTime = Long.parseLong(detailInfos.get(0).getCountdown()) * 1000 + openTimeMillis;
                        long nowTime = System.currentTimeMillis();
                        long delayTime = countDownTime - nowTime;
                        if (delayTime <= 0) {
                            closeCountdown.setVisibility(View.GONE);
                            bindWinnerInfo(detailInfos, time);
                            loadGoodsImage(detailInfos);
                            nameText.setText(detailInfos.get(0).getName());
                        } else if (delayTime > 0) {
                            closeCountdown.setVisibility(View.GONE);
                            statusLayout.setVisibility(View.VISIBLE);
                            awardDescLayout.setVisibility(View.GONE);
                            progressBgLayout.setVisibility(View.GONE);
                            buyButton.setVisibility(View.GONE);
                            nameText.setText(detailInfos.get(0).getName());
                            countdownView.start(delayTime);
                            actionNumber.setText(detailInfos.get(0).getId() + "期");
                            loadParticipants(detailInfos, time);
                            loadGoodsImage(detailInfos);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        recyclerView.refreshComplete();
                        loadingView.setVisibility(View.GONE);
                    }
                } else {
//                    剩余人次及进度条比例
                    if ("".equals(detailInfos.get(0).getTotalnumber())) {
                        soldCount = 0;
                    } else {
                        soldCount = Integer.parseInt(detailInfos.get(0).getTotalnumber());
                    }
                    // Integer division of prize quota by unit price gives total draws. For
                    // example, 1000 / 10 = 100; with 25 sold, 75 remain. A zero unit price throws
                    // ArithmeticException.
                    Integer totalCount = Integer.parseInt(detailInfos.get(0).getPrizequota()) / Integer.parseInt(detailInfos.get(0).getUnitprice());
                    totalTimes.setText(String.valueOf(totalCount));
                    remainingCount = totalCount - soldCount;
                    remainingNumber.setText(String.valueOf(remainingCount));

                    // The percent string with zero decimal places is parsed as an int for the bar,
                    // so it must come back as a plain whole number.
                    String formatPercent = PercentUtil.formatPercent(soldCount, totalCount, 0);
                    progressBar.setProgress(Integer.parseInt(formatPercent));
                    nameText.setText(detailInfos.get(0).getName());
                    issueNumber.setText(detailInfos.get(0).getId());
                    loadGoodsImage(detailInfos);
                    loadParticipants(detailInfos, time);
                }
                // Runs after every branch above, including after the caught parse failure.
                loadAttendNumbers();
            }
        });

    }

    /**
     * Fetches the first 10 participation records (records code 7, page 0, pagesize 10) and
     * rebuilds the list adapter with the header view. This resets the list on every detail load.
     * It also starts the close countdown and registers the load-more and refresh listeners.
     */
    private void loadParticipants(final List<EndedDetailActionInfo> detailInfos, final String time) {
//                参与记录；
        JsonArray array_rec = new JsonArray();
        JsonObject jsonObject_rec = new JsonObject();
        jsonObject_rec.addProperty("activityid", activityId);
        jsonObject_rec.addProperty("page", 0);
        jsonObject_rec.addProperty("pagesize", 10);
        array_rec.add(jsonObject_rec);

        String json_rec = array_rec.toString();
        String data_rec = DataCodec.encode(json_rec);
        OkHttpUtils.get().url(ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=7&data=" + data_rec).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("goActivity", e + "");
                recyclerView.refreshComplete();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                String s_rec = DataCodec.decode(response);
                Gson gson_rec = GsonProvider.getGson();
                Type type_rec = new TypeToken<List<HomePartInInfo>>() {
                }.getType();
                partInInfos = gson_rec.fromJson(s_rec, type_rec);
                // The list now holds only the first page, so the next load-more offset goes back
                // to 10.
                loadedCount = 10;
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                partInAdapter = new CurrentPartInAdapter(partInInfos, getFragmentManager());
                LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(partInAdapter);
                recyclerView.setAdapter(adapter);
                // The footer is removed and the header added each time, because a new wrapper
                // adapter is built on every reply.
                adapter.removeFooterView();
                adapter.addHeaderView(headerView);

                try {
                    long openTimeMillis = DateUtil.parseToMillis(detailInfos.get(0).getStarttime(), "yyyy-MM-dd HH:mm:ss");
                    // Closing is starttime plus stoptime days. For example, stoptime "3" adds 3 *
                    // 86400000 = 259200000 ms. The delay is measured against the time argument,
                    // not the device clock.
                    long countDownTime = Long.parseLong(detailInfos.get(0).getStoptime()) * 24 * 60 * 60 * 1000 + openTimeMillis;
                    long nowTime = DateUtil.parseToMillis(time, "yyyy-MM-dd HH:mm:ss");
                    long delayTime = countDownTime - nowTime;
                    if (delayTime <= 0) {
                        // Once closing has passed, buying is hidden and the close label replaces
                        // the countdown.
                        buyButton.setVisibility(View.GONE);
                        closeTimeText.setText("商品已关闭 ");
                    } else {
                        closeCountdown.start(delayTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached even when the close-time parse fails, because the catch above does not
                // return.
                recyclerView.refreshComplete();
                loadingView.setVisibility(View.GONE);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging trace with a total of 27. Remaining 17 is at least 10, so it requests
                // offset 10, size 10. Next, loadedCount is 20, leaving 7, so it requests offset
                // 20, size 7. After that, loadedCount is 30, leaving -3, so it shows the no-more
                // toast. This reads partInInfos, so it needs the first page to have loaded.
                remainingTotal = partInInfos.get(0).getTotal() - loadedCount;
                if (remainingTotal < 10 && remainingTotal > 0) {
                    Log.e("加载更多数据", "小于10大于0");
                    JsonArray array = new JsonArray();
                    JsonObject object = new JsonObject();
                    object.addProperty("activityid", activityId);
                    object.addProperty("page", loadedCount);
                    object.addProperty("pagesize", remainingTotal);
                    array.add(object);
                    String lastJson = array.toString();
                    loadMoreRecords(lastJson);
                } else if (remainingTotal >= 10) {
                    Log.e("加载更多数据", "大于10");
                    JsonArray array = new JsonArray();
                    JsonObject object = new JsonObject();
                    object.addProperty("activityid", activityId);
                    object.addProperty("page", loadedCount);
                    object.addProperty("pagesize", 10);
                    array.add(object);
                    String betweenJson = array.toString();
                    loadMoreRecords(betweenJson);
                } else {
                    Log.e("加载更多数据", "没有更多数据啦");
                    ToastUtil.showToast(GlobalApp.getContext(), "没有更多数据啦");
                }
            }
        });
        // Pull-down resets both paging counters. It then takes a fresh time string and reloads the
        // detail and countdown listeners, just as onResume does.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                remainingTotal = 0;
                loadedCount = 10;
                DateUtil.getInstance().requestTime(new DateUtil.TimeListener() {
                    @Override
                    public void getTime(final String currentTime) {
                        // The reload touches views, so it is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadActivityDetail(currentTime);
                                setCountdownListeners(currentTime);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Sets up one share dialog with shared title, text, image and links, then adjusts the content
     * per platform before sending.
     */
    private void showShareDialog() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("云夺购");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.shop.example/dbcm.html");
        // text是分享文本
        oks.setText("云夺购有很多奖品，等你来抢。");
        // 分享图片的网络地址
        oks.setImageUrl("http://203.0.113.10:8080/cwmb/img/ydg.png");
        oks.setUrl("http://www.shop.example/dbcm.html");
        // comment是对这条分享的评论
        oks.setComment("示例商城");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.shop.example/dbcm.html");
        // Called once the user picks a platform. QZone drops title and title link. SinaWeibo drops
        // the URL and puts the link in the text. Both Wechat targets get the bundled logo bitmap.
        // Every pick is then reported through reportShare with the platform name.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if ("QZone".equals(platform.getName())) {
                    paramsToShare.setTitle(null);
                    paramsToShare.setTitleUrl(null);
                }
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setUrl(null);
                    paramsToShare.setText("分享文本" + "http://www.shop.example/dbcm.html");
                }
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_logo));
                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_logo));
                }

                reportShare(platform.getName());
                Log.i("HomeActivity", "platform:" + platform.getName());
            }
        });

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Wires the two countdown views. The draw countdown's end leads to a detail reload, and the
     * close countdown's end only hides the buy button.
     */
    private void setCountdownListeners(final String currentTime) {
        //设置手动倒计时结束监听
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // When the draw countdown ends, the ticking status gives way to the winner block,
                // filled from the detail loaded again with a fresh time, as a pull-down does.
                awardDescLayout.setVisibility(View.VISIBLE);
                progressBgLayout.setVisibility(View.GONE);
                statusLayout.setVisibility(View.GONE);
                // A new time is requested rather than reused, so the reload sees the moment the
                // countdown actually ended.
                DateUtil.getInstance().requestTime(new DateUtil.TimeListener() {
                    @Override
                    public void getTime(final String time) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadActivityDetail(time);
                            }
                        });
                    }
                });
            }
        });

        //设置手动倒计时结束监听
        closeCountdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // The buy button can reappear later because onResume makes it visible again before
                // reloading.
                buyButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests the current user's cart and shows its entry count on the red badge. A reply that
     * decodes to "[]" leaves the badge as it was; a parsed but empty list shows "0".
     */
    private void updateCartBadge() {
        int userid = UserPrefs.getUserId(GlobalApp.getContext());
        JsonArray jsonArray = JsonUtil.buildJsonArray("userid", userid);
        String json = String.valueOf(jsonArray);
        String data = DataCodec.encode(json);
        String wholeUrl = ApiEndpoints.indianaCartCode4DataUrl + data;
        OkHttpUtils.post().url(wholeUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                String ress = DataCodec.decode(response);
                Log.i("HomeActivity", "response数据: " + ress);
                if (!"[]".equals(ress)) {
                    Gson gson = GsonProvider.getGson();
                    Type type = new TypeToken<List<ShopCarNewInfo>>() {
                    }.getType();
                    List<ShopCarNewInfo> shopCarNewInfos = gson.fromJson(ress, type);
                    if (shopCarNewInfos.size() > 0) {
                        redCirclePoint.setVisibility(View.VISIBLE);
                        redCirclePoint.setText(shopCarNewInfos.size() + "");
                    } else {
                        redCirclePoint.setVisibility(View.VISIBLE);
                        redCirclePoint.setText("0");
                    }
                }
            }
        });
    }

    /**
     * Reports which platform the user shared to. The reply and any error are ignored.
     */
    private void reportShare(String type) {
        JsonArray array = new JsonArray();
        JsonObject json = new JsonObject();
        json.addProperty("userid", UserPrefs.getUserId(this));
        json.addProperty("share_title", getResources().getString(R.string.app_name));
        json.addProperty("share_url", "http://www.shop.example/");
        json.addProperty("type", type);
        array.add(json);
        String jsonstr = array.toString();
        String data = DataCodec.encode(jsonstr);
        Log.i("HomeActivity", "shared" + ApiEndpoints.shareCode0Url + "&data=" + data);
        OkHttpUtils.post().url(ApiEndpoints.shareCode0Url + "&data=" + data)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
            }
        });
    }

    /**
     * The toolbar must already be found in onCreate. The navigation icon acts like the back key.
     */
    public void initToolbar() {
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //                  加 载 更 多
    public void loadMoreRecords(String lastJson) {
        // Fetches one more slice of records using the offset and size JSON built by the load-more
        // listener.
        String lastData = DataCodec.encode(lastJson);
        OkHttpUtils.get().url(ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=7&data=" + lastData).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // Grows by 10 even when fewer records were asked for, which is what makes the
                // remainder negative in the paging trace and ends loading.
                loadedCount += 10;
                Log.e("duobaoLoad", "" + response);
                String result = DataCodec.decode(response);
                Gson gson = GsonProvider.getGson();
                Type type = new TypeToken<List<HomePartInInfo>>() {
                }.getType();
                List<HomePartInInfo> lastParts = gson.fromJson(result, type);
                // New records are appended into the page list of the first element. The adapter
                // keeps one growing list instead of one per reply.
                partInInfos.get(0).getPage().addAll(lastParts.get(0).getPage());
                partInAdapter.setItems(partInInfos);
                partInAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Widgets are found in two places. The bottom bar, cart icon, list and overlay come from
        // the activity layout. The detail widgets come from headerView, which is not on screen
        // until loadParticipants adds it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_running_detail);
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        BusProvider.getBus().register(this);
        Intent intent = getIntent();
        // Both extras default to 0 when missing. Activity id 0 is then used in every request.
        activityId = intent.getIntExtra("indianaid", 0);
        state = intent.getIntExtra("state", 0);
        Log.e("GoActivityindianaid", "" + activityId);
        headerView = View.inflate(GlobalApp.getContext(), R.layout.recycler_detailaction, null);
        recyclerView = (LRecyclerView) findViewById(R.id.lrv_Lrecycler);
        toolbar = (Toolbar) findViewById(R.id.toolbar_award_detail);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
//header 中的view
        awardDescLayout = (RelativeLayout) headerView.findViewById(R.id.rl_getaward_desc);
        progressBgLayout = (RelativeLayout) headerView.findViewById(R.id.rl_progressBg);
        statusLayout = (LinearLayout) headerView.findViewById(R.id.ll_statu_ticking);
        countdownView = (CountdownView) headerView.findViewById(R.id.cv_countdownView);
        nameText = (TextView) headerView.findViewById(R.id.tv_name);
        closeTimeText = (TextView) headerView.findViewById(R.id.closeTime);
        issueNumber = (TextView) headerView.findViewById(R.id.tv_qishu);
        totalTimes = (TextView) headerView.findViewById(R.id.tv_renci_number);
        actionNumber = (TextView) headerView.findViewById(R.id.tv_action_number);
        remainingNumber = (TextView) headerView.findViewById(R.id.tv_shengyu_number);
        agreeProtocolText = (TextView) headerView.findViewById(R.id.tv_agreeProtocol);
        goodsImage = (ImageView) headerView.findViewById(R.id.iv_goods_img);
        shareIcon = (ImageView) headerView.findViewById(R.id.iv_sharesdk);
        progressBar = (ProgressBar) headerView.findViewById(R.id.pb_progress);
        closeCountdown = (CountdownView) headerView.findViewById(R.id.cv_closeDate);
        detailLayout = (LinearLayout) headerView.findViewById(R.id.ll_detail);
        agreeCheckBox = (CheckBox) headerView.findViewById(R.id.cb_agree);
        calculateDetailButton = (Button) headerView.findViewById(R.id.btn_calculateDetail);

        luckyNumber = (TextView) headerView.findViewById(R.id.tv_lucky_number);
        winnerPeriod = (TextView) headerView.findViewById(R.id.tv_action_number1);
        winnerName = (TextView) headerView.findViewById(R.id.tv_get_award);
        thisJoinCount = (TextView) headerView.findViewById(R.id.tv_this_join);
        userIp = (TextView) headerView.findViewById(R.id.tv_user_ip);
        openTime = (TextView) headerView.findViewById(R.id.tv_open_time);
        userHead = (ImageView) headerView.findViewById(R.id.iv_user_head);

        notAttendText = (TextView) headerView.findViewById(R.id.tv_notAttend);
        attendLayout = (RelativeLayout) headerView.findViewById(R.id.rl_attendLayout);
        attendCount = (TextView) headerView.findViewById(R.id.tv_attendCishu);
        attendRecycler = (RecyclerView) headerView.findViewById(R.id.recycler_attendNumber);

        redCirclePoint = (TextView) findViewById(R.id.tv_redCirclePoint);
        shopcartIcon = (ImageView) findViewById(R.id.iv_shopcart);
        btn_addShopcart = (Button) findViewById(R.id.btn_add_shopcart);
        RelativeLayout rl_buy = (RelativeLayout) findViewById(R.id.rl_buy);
        buyButton = (Button) findViewById(R.id.btn_buy);

        buyButton.setOnClickListener(this);
        btn_addShopcart.setOnClickListener(this);
        rl_buy.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        attendLayout.setOnClickListener(this);
        calculateDetailButton.setOnClickListener(this);
        agreeProtocolText.setOnClickListener(this);
        initToolbar();
        // Any state other than 1 or 2 leaves the button as laid out.
        switch (state) {
            case stateOpen:
                buyButton.setEnabled(true);
                break;
            case stateClosed:
                buyButton.setEnabled(false);
                buyButton.setText("不可购买");
                break;
        }
        // The badge is fetched once at creation; the detail itself loads in onResume.
        updateCartBadge();
    }

    @Override
    public void onClick(View v) {
        // Add-to-cart and buy both require the agreement checkbox to be ticked first.
        switch (v.getId()) {
            case R.id.btn_add_shopcart:
                if (!agreeCheckBox.isChecked()) {
                    ToastUtil.showToast(this, "请同意云夺购用户协议");
                } else {
                    addToCart(false);
                }
                break;
            case R.id.btn_buy:
                if (!agreeCheckBox.isChecked()) {
                    ToastUtil.showToast(this, "请同意云夺购用户协议");
                } else {
                    addToCart(true);
                }
                break;
            case R.id.rl_buy:
                // Returns to MainActivity flagged with "goMainActivity" and closes this page.
                Intent intent = new Intent(HomeRunningDetailActivity.this, MainActivity.class);
                intent.putExtra("goMainActivity", true);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_detail:
                detailIntent = new Intent(this, PicAndTextDetailActivity.class);
                // Reads typeid from detailInfos. A tap before the detail reply arrives reads a
                // null list.
                detailIntent.putExtra("typeid", Integer.parseInt(detailInfos.get(0).getTypeid()));
                startActivity(detailIntent);
                break;
            case R.id.iv_sharesdk:
                showShareDialog();
                break;
            case R.id.rl_attendLayout:
                detailIntent = new Intent(HomeRunningDetailActivity.this, HomeAttendNumberActivity.class);
                detailIntent.putExtra("indianaid", activityId);
                startActivity(detailIntent);
                break;
            case R.id.tv_agreeProtocol:
                detailIntent = new Intent(HomeRunningDetailActivity.this, CalculateDetailActivity.class);
                // Web type 3 opens the agreement page; web type 2 below also passes the activity
                // id and xq 1.
                detailIntent.putExtra("webType", 3);
                startActivity(detailIntent);
                break;
            case R.id.btn_calculateDetail:
                detailIntent = new Intent(HomeRunningDetailActivity.this, CalculateDetailActivity.class);
                detailIntent.putExtra("webType", 2);
                detailIntent.putExtra("id", activityId);
                detailIntent.putExtra("xq", 1);
                startActivity(detailIntent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Buying is shown again on each resume. The reload that follows hides it again if the draw
        // is ticking or the activity has closed.
        buyButton.setVisibility(View.VISIBLE);
        DateUtil.getInstance().requestTime(new DateUtil.TimeListener() {
            @Override
            public void getTime(final String currentTime) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadActivityDetail(currentTime);
                        setCountdownListeners(currentTime);
                    }
                });
            }
        });
    }

}
