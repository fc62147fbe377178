/*
 * Binds a user's purchase records into RecyclerView rows. Depending on the record's endtime and
 * countdown, each row shows sales progress, a live countdown to the draw, or the drawn winner. A
 * clock is kept from the server start time plus elapsed real time, and bindHolder compares each
 * record's draw time with it, registering still-running rows in holders by id. While started, a
 * Timer posts refreshTask to the handler every 10 ms; each tick redraws every registered
 * countdown, and once a draw time passes it unregisters the row and fetches its winner over HTTP.
 * setData must supply the list and start time before rows are bound, and stopTimer halts the
 * ticking.
 */
package com.example.administrator.animalshopping.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.activity.HomeEndedDetailActivity;
import com.example.administrator.animalshopping.activity.HomeRunningDetailActivity;
import com.example.administrator.animalshopping.activity.MyDuobaoRecordActivity;
import com.example.administrator.animalshopping.util.DateUtil;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.MyDuobaoRecordInfo;
import com.example.administrator.animalshopping.dialog.AttendNumberHomeDialog;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class MyDuobaoRecordQZAdapter extends RecyclerView.Adapter {

    /**
     * Rows to show, set through setData; getItemCount reads it, so it must be set before the
     * adapter is attached to a RecyclerView.
     */
    private List<MyDuobaoRecordInfo.PageBean> pageList;
    /**
     * Bean of the row bound last; the second block of bindHolder reads it and relies on the first
     * block having set it for the same position.
     */
    private MyDuobaoRecordInfo.PageBean currentBean;
    /**
     * Only the most recently inflated item view; nothing else in this class reads it.
     */
    private View currentView;
    /**
     * Keyed by activity id. Only rows with countdown_0 above 0 and a draw time after
     * currentTime are put here.
     */
    private SparseArray<MyDuobaoRecordQZAdapter.MyHolder> holders;
    /**
     * Clock parsed from startTime and then advanced by the elapsed real time.
     */
    private long currentTime;
    /**
     * Value of currentTime when the clock was last set from a start time. Together with
     * baseElapsed it lets currentTime be recomputed instead of summed from timer ticks, so late
     * ticks cause no drift; e.g. baseTime 12:00:00.000 with 2500 ms elapsed since baseElapsed
     * gives 12:00:02.500.
     */
    private long baseTime;
    /**
     * SystemClock.elapsedRealtime() when baseTime was set; this counter keeps running in deep
     * sleep and ignores wall-clock changes.
     */
    private long baseElapsed;
    /**
     * Runs on its own background thread and only posts refreshTask to the handler, so all view
     * work stays on the handler's thread.
     */
    private Timer timer;
    /**
     * True until startTimer runs and again after stopTimer; it keeps repeated startTimer calls
     * from bindHolder from stacking timers.
     */
    private boolean stopped = true;
    /**
     * Bound to the looper of the thread that constructs the adapter; that thread runs refreshTask
     * and the retry runnables.
     */
    private Handler handler = new Handler();
    /**
     * One tick: advance the clock, redraw live countdowns, and hand expired rows to loadWinner.
     */
    private Runnable refreshTask = new Runnable() {

        @Override
        public void run() {

            // The clock follows elapsed real time, also while no row is tracked.
            currentTime = baseTime + SystemClock.elapsedRealtime() - baseElapsed;
            if (holders.size() == 0) {
                return;
            }

            synchronized (MyDuobaoRecordQZAdapter.this.holders) {
                for (int i = 0; i < holders.size(); i++) {
                    int key = holders.keyAt(i);
                    MyHolder holder = holders.get(key);

                    // countdown_endTime is endtime plus the countdown seconds, as set in
                    // bindHolder.
                    if (currentTime >= holder.getBean().getCountdown_endTime()) {
                        // Zeroing countdown_0 makes updateCountdown and recycleHolder ignore this
                        // row, and dropping it from holders means the winner is requested once.
                        // A failed request puts the row back so it asks again a few seconds later.
                        holder.getBean().setCountdown_0(0);
                        holders.remove(key);
                        // Removing shifts the later entries down one index, so the same index is
                        // checked again.
                        i--;
                        loadWinner(holder);
                    } else {
                        holder.updateCountdown(currentTime);
                    }
                }
            }
        }

        // Requests the winner for one expired row, then fills its winner views from the first
        // winning entry of the first page in the reply.
        private void loadWinner(final MyHolder holder) {

            // The record id is sent as activityid inside a JSON array, which is encoded with
            // DataCodec and passed as the data query parameter.
            int id = Integer.parseInt(holder.getBean().getId());
            String str1 = String.valueOf(JsonUtil.buildJsonArray("activityid", id));
            String str2 = DataCodec.encode(str1.toString());
            String urlPath = ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=8&data=" + str2;
            OkHttpUtils.get().url(urlPath).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call arg0, Exception e, int arg1) {
                            Log.e("GoActivity", "" + e);
                            // After 3000 ms the row is registered again; the next tick finds its
                            // draw time already passed and calls loadWinner once more.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // A positive countdown_0 marks the row live again, so
                                    // recycleHolder will also unregister it.
                                    holder.getBean().setCountdown_0(System.currentTimeMillis());
                                    synchronized (holders) {
                                        holders.put(Integer.parseInt(holder.getBean().getId()), holder);
                                    }
                                }
                            }, 3000);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The reply is decoded with the same codec before Gson parses it as a
                            // list of MyDuobaoRecordInfo.
                            String string = DataCodec.decode(response);
                            Log.e("夺宝QZ中奖人", "" + string);
                            // 解析JSON数据
                            Gson gson = GsonProvider.getGson();
                            ArrayList<MyDuobaoRecordInfo> list_info = gson.fromJson(string, new TypeToken<ArrayList<MyDuobaoRecordInfo>>() {
                            }.getType());
                            holder.countdownLayout.setVisibility(View.GONE);
                            holder.winPersonLayout.setVisibility(View.VISIBLE);
                            if (list_info.get(0).getPage().get(0).getWinning().size() > 0) {
                                // Appending to the bean's own list means that when
                                // notifyDataSetChanged rebinds the row, bindHolder takes the ended
                                // branch and finds winner data.
                                holder.getBean().getWinning().addAll(list_info.get(0).getPage().get(0).getWinning());
                                try {
                                    MyDuobaoRecordInfo.PageBean bean = holder.getBean();
                                    // Draw time is endtime plus countdown seconds; e.g. endtime
                                    // 12:00:00 with countdown "180" gives 12:03:00.
                                    long openTime = DateUtil.parseToMillis(bean.getEndtime(), "yyyy-MM-dd HH:mm:ss")
                                            + (TextUtils.isEmpty(bean.getCountdown()) ? 0 : Long.parseLong(bean.getCountdown()) * 1000);
                                    holder.winnerName.setText("获奖人：" + list_info.get(0).getPage().get(0).getWinning().get(0).getUsername());
                                    holder.winBuyCount.setText(list_info.get(0).getPage().get(0).getWinning().get(0).getWnumber());
                                    // The lucky number is inumber offset by 10000000, so inumber
                                    // 25 shows as 10000025.
                                    holder.winLuckyNum.setText("幸运号码：" + (10000000 + Integer.parseInt(list_info.get(0).getPage().get(0).getWinning().get(0).getInumber())));
                                    holder.winOpenTime.setText("揭晓时间：" + DateUtil.formatMillis(openTime, "yyyy-MM-dd HH:mm:ss"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                holder.winnerName.setText("正在计算获奖人，请稍候刷新...");
                                holder.winBuyCount.setVisibility(View.GONE);
                                holder.winLuckyNum.setVisibility(View.GONE);
                                holder.winOpenTime.setVisibility(View.GONE);
                                holder.thisPartIn.setVisibility(View.GONE);
                                holder.partInUnitText.setVisibility(View.GONE);
                            }
                            // Rebinds every row, which also registers again any rows that are
                            // still counting down.
                            MyDuobaoRecordQZAdapter.this.notifyDataSetChanged();
                        }
                    });
        }
    };

    MyDuobaoRecordActivity activity;

    /**
     * Fixes the clock at startTime as of this moment; setData later resets it with its own start
     * time.
     */
    public MyDuobaoRecordQZAdapter(MyDuobaoRecordActivity activity, String startTime) {
        this.activity = activity;
        holders = new SparseArray<>();
        try {
            // startTime must match yyyy-MM-dd HH:mm:ss. If it does not, the clock starts from 0.
            currentTime = DateUtil.parseToMillis(startTime, "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        baseTime = currentTime;
        baseElapsed = SystemClock.elapsedRealtime();
    }

    public MyHolder createHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching, so layout params on the item's root apply.
        currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_buy_prize_item_2, parent, false);
        return new MyHolder(currentView);
    }

    /**
     * Schedules the tick only while stopped, cancelling any old Timer first; calls made while it
     * is running do nothing.
     */
    public void startTimer() {

        if (stopped) {
            if (timer != null) {
                timer.cancel();
            }
            stopped = false;
            timer = new Timer();
            // With a delay of 0, the first tick is posted at once and then every 10 ms.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    handler.post(refreshTask);
                }
            }, 0, 10);
        }
    }

    /**
     * Unregisters a recycled row, but only if holders still maps its id to this same holder, so a
     * newer holder bound to that id stays tracked. Rows with countdown_0 at 0 were already dropped
     * by refreshTask.
     */
    public void recycleHolder(MyDuobaoRecordQZAdapter.MyHolder holder) {
        super.onViewRecycled(holder);

        MyDuobaoRecordInfo.PageBean bean = holder.getBean();

        if (bean != null && bean.getCountdown_0() > 0) {
            int key = Integer.parseInt(bean.getId());
            if (holders.get(key) == holder) {
                holders.remove(key);
            }
        }
    }

    /**
     * Fills one row and registers it for ticking when its draw time lies ahead of the clock. It
     * then picks one of the three layouts: progress, countdown or winner.
     */
    public void bindHolder(final MyHolder holder, int position) {
        // Refreshing the clock here means rows bound between ticks are compared with the current
        // time.
        currentTime = baseTime + SystemClock.elapsedRealtime() - baseElapsed;

        // 设置控件数据
        holder.commodityName.setText(pageList.get(position).getName());
        holder.allNum.setText(pageList.get(position).getPrizequota());
        holder.period.setText("商品期数：" + pageList.get(position).getId());
        holder.buyCount.setText(String.valueOf(pageList.get(position).getNumber()));
        // DiskCacheStrategy.SOURCE caches the original downloaded data rather than resized copies.
        Glide.with(GlobalApp.getContext())
                .load(ApiEndpoints.imgBaseUrl + pageList.get(position).getShopimg())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.prizeImage);
        try {
            currentBean = pageList.get(position);
            // countdown holds a number of seconds; an empty value counts as 0.
            long theTime = TextUtils.isEmpty(currentBean.getCountdown()) ? 0 : Long.parseLong(currentBean.getCountdown()) * 1000;
            long prizeTime = DateUtil.parseToMillis(currentBean.getEndtime(), "yyyy-MM-dd HH:mm:ss");
            long currentBeanTime = prizeTime + theTime;
            // Only records with an endtime whose draw time is still ahead get a countdown; e.g.
            // endtime 12:00:00 and countdown "60" give 12:01:00, and the row is tracked while the
            // clock reads earlier than that.
            if (!TextUtils.isEmpty(currentBean.getEndtime()) && currentBeanTime > currentTime) {

                // countdown_0 serves only as a positive live marker; updateCountdown and
                // recycleHolder test it against 0.
                currentBean.setCountdown_0(System.currentTimeMillis());
                long endTime = DateUtil.parseToMillis(currentBean.getEndtime(), "yyyy-MM-dd HH:mm:ss");
                Long now = theTime / 1000;
                // now is whole seconds, so the end time equals endtime plus countdown seconds, the
                // same value as currentBeanTime.
                currentBean.setCountdown_endTime(endTime + now * 1000);
                holder.bindBean(currentBean);

                if (currentBean.getCountdown_0() > 0) {
                    synchronized (holders) {
                        // Keyed by id, so when two rows share an id only the later holder stays
                        // tracked.
                        holders.put(Integer.parseInt(currentBean.getId()), holder);
                    }
                }
                startTimer();
            }
        } catch (Exception e) {

        }
        //跳转本期参与号码
        holder.seeNumberButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the participation-number dialog for this row, passing its id as indianaid
                // and its name as dialogName; position is the one captured at bind time.
                String s = pageList.get(position).getId();
                AttendNumberHomeDialog dialog = new AttendNumberHomeDialog();
                Bundle args = new Bundle();
                args.putString("indianaid", s);
                args.putString("dialogName", pageList.get(position).getName());
                dialog.setArguments(args);
                dialog.show(activity.getFragmentManager(), "attendNumberDialog");
            }
        });

        // Only ParseException is caught here, unlike the block above, which swallows any
        // exception.
        try {
            // No endtime means the record is still selling, so progress is shown instead of a
            // countdown or winner.
            if (TextUtils.isEmpty(pageList.get(position).getEndtime())) {
                holder.attendLayout.setVisibility(View.VISIBLE);
                holder.countdownLayout.setVisibility(View.GONE);
                holder.winPersonLayout.setVisibility(View.GONE);
                // Progress counts units, using prizequota / unitprice with integer division; e.g.
                // quota 100 and unit price 2 give 50 units, and a totalnumber of 20 leaves 30
                // shown as surplus.
                holder.progressBar.setMax(Integer.parseInt(currentBean.getPrizequota()) / Integer.parseInt(currentBean.getUnitprice()));
                holder.progressBar.setProgress(Integer.parseInt(currentBean.getTotalnumber()));
                holder.surplus.setText(Integer.parseInt(currentBean.getPrizequota()) / Integer.parseInt(currentBean.getUnitprice()) - Integer.parseInt(currentBean.getTotalnumber()) + "");
                holder.allNeed.setText(currentBean.getPrizequota());
                holder.prizeImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, HomeRunningDetailActivity.class);
                        intent.putExtra("indianaid", Integer.parseInt(pageList.get(position).getId()));
                        activity.startActivity(intent);
                    }
                });
            } else {
                holder.attendLayout.setVisibility(View.GONE);
                // Despite its name, remaining holds the clock value, not a duration.
                long remaining = currentTime;
                long prizeTime;
                if (!TextUtils.isEmpty(currentBean.getCountdown())) {
                    long theTime = Long.parseLong(currentBean.getCountdown()) * 1000;
                    long theTime2 = DateUtil.parseToMillis(currentBean.getEndtime(), "yyyy-MM-dd HH:mm:ss");
                    prizeTime = theTime2 + theTime;
                } else {
                    prizeTime = DateUtil.parseToMillis(currentBean.getEndtime(), "yyyy-MM-dd HH:mm:ss");
                }
                // The draw time is still ahead: show the countdown, with its fields chosen by how
                // far off the draw is.
                if (prizeTime > remaining) {
                    holder.prizeImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, HomeEndedDetailActivity.class);
                            intent.putExtra("id", Integer.parseInt(pageList.get(position).getId()));
                            activity.startActivity(intent);
                        }
                    });
                    long remainingTime = prizeTime - remaining;
                    DynamicConfig.Builder builder = new DynamicConfig.Builder();
                    // A draw more than an hour away shows hours, minutes and seconds, so 90
                    // minutes left shows 1:30:00; 30 minutes left shows minutes, seconds and
                    // milliseconds instead.
                    if (remainingTime > 60 * 60 * 1000) {
                        builder.setShowDay(false)
                                .setShowHour(true).setShowMinute(true).setShowSecond(true).setShowMillisecond(false);
                    } else {
                        builder.setShowDay(false)
                                .setShowHour(false).setShowMinute(true).setShowSecond(true).setShowMillisecond(true);
                    }
                    holder.countdownView.dynamicShow(builder.build());
                    holder.countdownLayout.setVisibility(View.VISIBLE);
                    holder.winPersonLayout.setVisibility(View.GONE);
                    if (pageList.get(position).getWinning().size() > 0) {
                        holder.winnerName.setText("获奖人：" + pageList.get(position).getWinning().get(0).getUsername());
                        holder.winBuyCount.setText("" + pageList.get(position).getWinning().get(0).getWnumber());
                        holder.winLuckyNum.setText("幸运号码：" + (10000000 + Integer.parseInt(pageList.get(position).getWinning().get(0).getInumber())));
                        holder.winOpenTime.setText("揭晓时间：" + DateUtil.formatMillis(prizeTime, "yyyy-MM-dd HH:mm:ss"));
                    }
                } else if (prizeTime < remaining) {
                    // The draw time has passed: show the winner, or a wait message if the bean has
                    // no winning entry yet.
                    holder.countdownLayout.setVisibility(View.GONE);
                    holder.winPersonLayout.setVisibility(View.VISIBLE);
                    //设置获奖人相关的信息
                    if (pageList.get(position).getWinning().size() > 0) {
                        // A recycled holder may still have these views hidden by the wait message,
                        // so they are made visible before they are filled.
                        holder.winBuyCount.setVisibility(View.VISIBLE);
                        holder.winLuckyNum.setVisibility(View.VISIBLE);
                        holder.winOpenTime.setVisibility(View.VISIBLE);
                        holder.thisPartIn.setVisibility(View.VISIBLE);
                        holder.partInUnitText.setVisibility(View.VISIBLE);
                        holder.winnerName.setText("获奖人：" + pageList.get(position).getWinning().get(0).getUsername());
                        holder.winBuyCount.setText(pageList.get(position).getWinning().get(0).getWnumber());
                        holder.winLuckyNum.setText("幸运号码：" + (10000000 + Integer.parseInt(pageList.get(position).getWinning().get(0).getInumber())));
                        holder.winOpenTime.setText("揭晓时间：" + DateUtil.formatMillis(prizeTime, "yyyy-MM-dd HH:mm:ss"));
                    } else {
                        holder.winnerName.setText("正在计算获奖人，请稍候刷新...");
                        holder.winBuyCount.setVisibility(View.GONE);
                        holder.winLuckyNum.setVisibility(View.GONE);
                        holder.winOpenTime.setVisibility(View.GONE);
                        holder.thisPartIn.setVisibility(View.GONE);
                        holder.partInUnitText.setVisibility(View.GONE);
                    }
                    holder.prizeImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, HomeEndedDetailActivity.class);
                            intent.putExtra("id", Integer.parseInt(pageList.get(position).getId()));
                            activity.startActivity(intent);
                        }
                    });
                }
            }
        } catch (ParseException e) {
        }
    }

    /**
     * Replaces the rows and restarts the clock from startTime; if startTime fails to parse, the
     * clock keeps its previous value. The adapter is not notified here.
     */
    public void setData(List<MyDuobaoRecordInfo.PageBean> pageList, String startTime) {
        this.pageList = pageList;
        try {
            currentTime = DateUtil.parseToMillis(startTime, "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        baseTime = currentTime;
        baseElapsed = SystemClock.elapsedRealtime();
    }

    public void stopTimer() {

        // currentTime follows elapsed real time, so a later startTimer resumes at the right time.
        stopped = true;
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public int getItemCount() {
        // Both branches return pageList.size(), so pageList must be set before this is called.
        return (pageList.size() == 0) ? 0 : pageList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((MyHolder) holder);
    }

    /**
     * Views of one row plus the bean last given to bindBean, which refreshTask and recycleHolder
     * read.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        private final TextView commodityName;
        private final TextView allNum;
        private final TextView period;
        private final TextView buyCount;
        private final TextView winnerName;
        private final TextView winBuyCount;
        private final TextView winLuckyNum;
        private final TextView winOpenTime;
        private final TextView seeNumberButton;
        private final TextView thisPartIn;
        private final TextView partInUnitText;
        private final ImageView prizeImage;
        private CountdownView countdownView;
        private final LinearLayout countdownLayout;
        private final LinearLayout winPersonLayout;
        private final RelativeLayout attendLayout;
        private final ProgressBar progressBar;
        private final TextView allNeed;
        private final TextView surplus;
        MyDuobaoRecordInfo.PageBean bean;

        public MyHolder(View view) {
            super(view);

            countdownView = (CountdownView) view.findViewById(R.id.cv_countdownView);
            commodityName = (TextView) view.findViewById(R.id.tv_commodityName);
            allNum = (TextView) view.findViewById(R.id.tv_allNum);
            period = (TextView) view.findViewById(R.id.tv_qiShu);
            buyCount = (TextView) view.findViewById(R.id.tv_buy_count);
            winnerName = (TextView) view.findViewById(R.id.tv_winPerName);
            winBuyCount = (TextView) view.findViewById(R.id.tv_winBuyCount);
            winLuckyNum = (TextView) view.findViewById(R.id.tv_winLuckyNum);
            winOpenTime = (TextView) view.findViewById(R.id.tv_winOpenTime);
            seeNumberButton = (TextView) view.findViewById(R.id.tv_seeIndianaNumber);
            thisPartIn = (TextView) view.findViewById(R.id.thisPartIn);
            partInUnitText = (TextView) view.findViewById(R.id.thisPartIn_1);
            prizeImage = (ImageView) view.findViewById(R.id.prize_img);
            countdownLayout = (LinearLayout) view.findViewById(R.id.linear_countdown);
            winPersonLayout = (LinearLayout) view.findViewById(R.id.linear_winPerson);
            attendLayout = (RelativeLayout) view.findViewById(R.id.relative_attend);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_progressbar);
            allNeed = (TextView) view.findViewById(R.id.tv_AllNeed);
            surplus = (TextView) view.findViewById(R.id.tv_surplus);
        }

        public MyDuobaoRecordInfo.PageBean getBean() {
            return bean;
        }

        /**
         * Shows the time left until countdown_endTime; a row without the live marker is left
         * unchanged.
         */
        public void updateCountdown(long currentTime) {

            if (bean == null || bean.getCountdown_0() <= 0) {
                return;
            }
            long newTime = bean.getCountdown_endTime() - currentTime;
            countdownView.updateShow(newTime);
        }

        public void bindBean(MyDuobaoRecordInfo.PageBean bean) {
            this.bean = bean;
            if (bean.getCountdown_0() > 0) {
                // Uses the adapter's clock, as last refreshed by bindHolder or by a tick.
                updateCountdown(currentTime);
            } else {
                countdownView.allShowZero();
            }
        }
    }
}
