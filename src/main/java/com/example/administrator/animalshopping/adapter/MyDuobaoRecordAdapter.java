/*
 * Shows a user's draw records in three states: still collecting entries, with a bar of shares
 * taken; counting down to the draw, with a live CountdownView; or drawn, with the winner's name,
 * lucky number and open time. Time comes from a server time string and is kept current by adding
 * SystemClock elapsed time to a saved baseline, so every row compares against one shared clock.
 * Binding a row whose end time lies ahead registers its holder in holderMap under its indianaid
 * and starts a 10 ms Timer that posts countdownTask to the handler. Each tick refreshes running
 * countdowns. For each one that has ended, it drops the holder, requests the winner and then
 * rebinds every row. Recycling a row unregisters it, and stopCountdown halts the ticks.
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
import com.example.administrator.animalshopping.activity.AwardDetailActivity;
import com.example.administrator.animalshopping.activity.GoNewActivity;
import com.example.administrator.animalshopping.activity.MyDuobaoRecordActivity;
import com.example.administrator.animalshopping.util.DateUtil;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.HallRecordInfo;
import com.example.administrator.animalshopping.bean.TickInfo;
import com.example.administrator.animalshopping.dialog.AttendNumberDialog;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

//我的夺宝记录适配器
public class MyDuobaoRecordAdapter extends RecyclerView.Adapter<MyDuobaoRecordAdapter.MyHolder> {
    public static String TAG = "MyDuobaoRecordAdapter";
    /**
     * Used to inflate rows, start detail activities and get the fragment manager for the dialog.
     */
    MyDuobaoRecordActivity activity;
    private List<HallRecordInfo.PageBean> records;
    /**
     * Tick body. It always runs on the handler's thread, because the timer only posts it.
     */
    private Runnable countdownTask;
    /**
     * Fires every 10 ms while running, and is replaced each time startCountdown restarts it.
     */
    private Timer timer;
    /**
     * Bound to the looper of the thread that constructs the adapter, so ticks and the delayed
     * retry run there.
     */
    private Handler handler;
    /**
     * Server time in milliseconds, parsed from the time string and then advanced by the elapsed
     * real time; every countdown and every end-time check compares against it.
     */
    private long currentTime;
    /**
     * baseTime is the parsed server time and baseElapsed is elapsedRealtime at the moment it was
     * parsed. The current time is baseTime plus the elapsed time since then, e.g. 5000 ms later it
     * reads baseTime + 5000.
     */
    private long baseTime;
    private long baseElapsed;
    /**
     * Starts true, and startCountdown only builds a timer while it is true, so repeated starts
     * from many binds create just one timer.
     */
    private boolean stopped;
    /**
     * Holds the record bound last.
     */
    private HallRecordInfo.PageBean currentRecord;
    private View currentView;
    //缓存生成的item
    private final SparseArray<MyHolder> holderMap;

    public MyDuobaoRecordAdapter(MyDuobaoRecordActivity activity, String time) {
        handler = new Handler();
        // No timer runs until the first bind of a row with a future end time.
        stopped = true;
        this.activity = activity;

        holderMap = new SparseArray<>();
        countdownTask = new Runnable() {
            // Sends the record's indianaid, wrapped in a JSON array and encoded by DataCodec, as
            // the data parameter of a code=6 GET, then fills the row from the reply.
            private void loadWinnerInfo(final MyHolder holder) {
                final HallRecordInfo.PageBean bean = holder.getBean();
                // indianaid must be a numeric string, or parseInt throws before any request is
                // sent.
                Object data = JsonUtil.buildJsonArray("id", Integer.parseInt(holder.getBean().getIndianaid()));
                String jsonFormat = DataCodec.encode(String.valueOf(data));
                OkHttpUtils
                        .get()
                        .url(ApiEndpoints.baseUrl + "/indiana.do?code=6&data=" + jsonFormat)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.e("GoActivity", "" + e);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The finished tick set countdown_0 to 0. Making it
                                        // positive again lets releaseHolder unregister this row if
                                        // it is recycled before the retry fires.
                                        holder.getBean().setCountdown_0(System.currentTimeMillis());
                                        synchronized (holderMap) {
                                            holderMap.put(Integer.parseInt(holder.getBean().getIndianaid()), holder);
                                        }
                                    }
                                }, 3000);

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The reply is decoded by DataCodec before Gson reads it as a list
                                // of TickInfo.
                                String jsonData = DataCodec.decode(response);
                                Gson gson = GsonProvider.getGson();
                                List<TickInfo> winnerInfos = gson.fromJson(jsonData, new TypeToken<List<TickInfo>>() {
                                }.getType());
                                // Switches the row from the countdown panel to the winner panel.
                                holder.countdownLayout.setVisibility(View.GONE);
                                holder.winnerLayout.setVisibility(View.VISIBLE);

                                // Expects at least one TickInfo with at least one page entry; an
                                // empty list throws here.
                                TickInfo.PageBean pageBean = winnerInfos.get(0).getPage().get(0);
                                if (!TextUtils.isEmpty(pageBean.getNickname())) {
                                    // The bean is the same object held in records, so copying the
                                    // winner fields here lets later rebinds of this row show the
                                    // winner.
                                    bean.setNickname(pageBean.getNickname());
                                    bean.setWinningnumber(pageBean.getWinningnumber());
                                    bean.setWnumber(pageBean.getWnumber());
                                    try {
                                        long time = DateUtil.parseToMillis(holder.getBean().getEndtime(), "yyyy-MM-dd HH:mm:ss");
                                        long countdown = TextUtils.isEmpty(holder.getBean().getCountdown()) ? 0 : Long.parseLong(holder.getBean().getCountdown());
                                        // Open time is the end time plus countdown seconds, e.g. a
                                        // countdown of "180" puts it 180000 ms after the parsed
                                        // end time. An empty countdown counts as 0.
                                        long endTime = time + countdown * 1000;

                                        holder.winnerNameText.setText("获奖人：" + pageBean.getNickname());
                                        holder.winBuyCountText.setText(pageBean.getTotalnumber());
                                        // Shows the winning number plus 10000000, e.g. 5 is shown
                                        // as 10000005.
                                        holder.luckyNumText.setText("幸运号码：" + (Integer.parseInt(pageBean.getWinningnumber()) + 10000000));
                                        holder.openTimeText.setText("揭晓时间：" + DateUtil.formatMillis(endTime, "yyyy-MM-dd HH:mm:ss"));

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // An empty nickname means no winner yet, so a wait message is
                                    // shown and the detail fields are hidden.
                                    holder.winnerNameText.setText("正在计算获奖人，请稍候刷新...");
                                    holder.winBuyCountText.setVisibility(View.GONE);
                                    holder.luckyNumText.setVisibility(View.GONE);
                                    holder.openTimeText.setVisibility(View.GONE);
                                    holder.partInText.setVisibility(View.GONE);
                                    holder.partInUnitText.setVisibility(View.GONE);
                                }

                                //更新适配器
                                notifyDataSetChanged();
                            }
                        });

            }

            //倒计时管理器
            @Override
            public void run() {
                // The shared clock follows elapsed real time, also while no row is counting down.
                currentTime = baseTime + SystemClock.elapsedRealtime() - baseElapsed;
                if (holderMap.size() == 0) return;
                synchronized (holderMap) {
                    // The map shrinks while it is walked, so entries are visited by index instead
                    // of through an iterator.
                    for (int i = 0; i < holderMap.size(); i++) {
                        int key = holderMap.keyAt(i);
                        final MyHolder holder = holderMap.get(key);
                        // A row has ended once the shared clock reaches its stored
                        // countdown_endTime.
                        if (currentTime >= holder.getBean().getCountdown_endTime()) {
                            // Zero marks the countdown finished, so updateCountdown stops drawing
                            // it and releaseHolder no longer treats it as registered.
                            holder.getBean().setCountdown_0(0);
                            // Removing the key stops further ticks for this row, so the winner
                            // request is sent once per registered countdown; a failed request
                            // puts the row back so it asks again a few seconds later.
                            holderMap.remove(key);//倒计时结束时就将这个key从holderMap去掉
                            // Removal shifts later entries down by one, so stepping back keeps the
                            // next entry from being skipped.
                            i--;
                            loadWinnerInfo(holder);
                        } else {
                            // The row is still running, so its view is redrawn with the time left.
                            holder.updateCountdown(currentTime);

                        }
                    }
                }
            }
        };

        try {
            // If the string does not parse, currentTime stays 0 and the baseline starts from 0.
            currentTime = DateUtil.parseToMillis(time, "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        baseTime = currentTime;
        baseElapsed = SystemClock.elapsedRealtime();

    }

    public MyHolder createHolder(ViewGroup parent, int viewType) {

        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // rows itself.
        currentView = LayoutInflater.from(activity).inflate(R.layout.user_buy_prize_item_2, parent, false);

        return new MyHolder(currentView);
    }

    /**
     * Only acts while stopped. It cancels any old timer, then schedules a new one with no delay
     * and a 10 ms period.
     */
    public void startCountdown() {
        if (stopped) {
			//停止计时任务
            if (timer != null) {
                timer.cancel();
            }
			//开始计时任务
            stopped = false;
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Timer thread only posts the task, so countdownTask and all its view
                    // updates run on the handler's thread.
                    handler.post(countdownTask);
                }
            }, 0, 10);
        }
    }

    //将holder移除map
    public void releaseHolder(MyHolder holder) {
        super.onViewRecycled(holder);
        HallRecordInfo.PageBean bean = holder.getBean();
        if (bean == null) return;
        if (bean.getCountdown_0() > 0) {
            int key = Integer.parseInt(bean.getIndianaid());
            // A later bind may have registered a different holder under the same indianaid, and
            // that entry must not be dropped.
            if (holderMap.get(key) == holder) {
                holderMap.remove(key);
            }
        }
    }

    //数据和数据绑定holder
    public void bindHolder(MyHolder holder, final int position) {
        // The shared clock is brought up to date before this row's end time is compared with it.
        currentTime = baseTime + SystemClock.elapsedRealtime() - baseElapsed;

        holder.nameText.setText(records.get(position).getName());

        holder.allNumText.setText("总需：" + records.get(position).getPrizequota());
        holder.periodText.setText("商品期数：" + records.get(position).getIndianaid());
        holder.buyCountText.setText(String.valueOf(records.get(position).getNumber()));
        String url = ApiEndpoints.imgBaseUrl + records.get(position).getPicname();
        Glide.with(GlobalApp.getContext())
                .load(url)
                .error(R.mipmap.ic_error)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.prizeImage);
        // Any exception in this block, such as an unparsable date or number, is swallowed, and the
        // row is then not registered for a countdown.
        try {
            // currentRecord is an adapter field, and the panel-choosing block below also reads it.
            currentRecord = records.get(position);
            if (!TextUtils.isEmpty(currentRecord.getEndtime())) {
                // End time is the parsed end time plus countdown seconds, e.g. a countdown of "60"
                // adds 60000 ms.
                long endTime = DateUtil.parseToMillis(currentRecord.getEndtime(), "yyyy-MM-dd HH:mm:ss") + (TextUtils.isEmpty(currentRecord.getCountdown()) ? 0 : Long.parseLong(currentRecord.getCountdown())) * 1000;
                if (endTime > currentTime) {
                    // Any positive value marks the countdown running. The wall-clock start is
                    // stored only as that marker.
                    currentRecord.setCountdown_0(System.currentTimeMillis());//记录倒计时开始点
                    currentRecord.setCountdown_endTime(endTime);//记录期望结束点
                    //给holder和他相关的信息进行倒计时的绑定
                    holder.setBean(currentRecord);
                    if (holder.getBean().getCountdown_0() > 0) {
                        synchronized (holderMap) {
                            // Binding the same indianaid again replaces the earlier holder under
                            // that key.
                            holderMap.put(Integer.parseInt(currentRecord.getIndianaid()), holder);//以期数为key缓存当前holder
                        }
                    }
                    // Calling this on every bind is harmless, because it does nothing while a
                    // timer is already running.
                    startCountdown();
                }
            }

        } catch (Exception e) {
        }
        // The listener reads records at the position captured at bind time, and passes that
        // record's indianaid and name to the dialog.
        holder.seeNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String indianaid = records.get(position).getIndianaid();
                AttendNumberDialog attendNumberDialog = new AttendNumberDialog();
                Bundle data = new Bundle();
                data.putString("indianaid", indianaid);
                data.putString("dialogName", records.get(position).getName());
                attendNumberDialog.setArguments(data);
                attendNumberDialog.show(activity.getFragmentManager(), "attendNumberDialog");

            }
        });
        // Picks the row's panel. With no end time, the record still takes entries. An end time
        // later than now means a countdown, an earlier one means drawn. When the two are exactly
        // equal, neither branch runs and the panels are left as they were.
        try {
            if (!TextUtils.isEmpty(currentRecord.getEndtime())) {
                // A local copy of the shared clock, so both comparisons below use the same
                // instant.
                long currentTime = this.currentTime;
                long endTime;

                if (!TextUtils.isEmpty(currentRecord.getCountdown())) {
                    endTime = DateUtil.parseToMillis(currentRecord.getEndtime(), "yyyy-MM-dd HH:mm:ss") + Long.parseLong(currentRecord.getCountdown()) * 1000;
                } else {
                    endTime = DateUtil.parseToMillis(currentRecord.getEndtime(), "yyyy-MM-dd HH:mm:ss");
                }

                if (endTime > currentTime) {
                    DynamicConfig.Builder builder = new DynamicConfig.Builder();
                    // More than one hour (3600000 ms) left shows hours, minutes and seconds.
                    // Otherwise minutes, seconds and milliseconds are shown. For example, 90
                    // minutes left shows h:m:s and 30 minutes shows m:s:ms.
                    if (endTime - currentTime > 3600000) {
                        builder.setShowDay(false)
                                .setShowHour(true)
                                .setShowMinute(true)
                                .setShowSecond(true)
                                .setShowMillisecond(false);

                    } else {
                        builder.setShowDay(false)
                                .setShowHour(false)
                                .setShowMinute(true)
                                .setShowSecond(true)
                                .setShowMillisecond(true);

                    }
                    //画条目
                    holder.countdownView.dynamicShow(builder.build());
                    // A recycled view may have shown another panel, so all three visibilities are
                    // set every time.
                    holder.countdownLayout.setVisibility(View.VISIBLE);
                    holder.winnerLayout.setVisibility(View.GONE);
                    holder.attendLayout.setVisibility(View.GONE);
                    // If a winning number is already known, the winner texts are filled in now
                    // while the winner panel stays hidden.
                    if (!TextUtils.isEmpty(records.get(position).getWinningnumber())) {
                        holder.winnerNameText.setText("获奖人：" + records.get(position).getNickname());
                        holder.winBuyCountText.setText("" + records.get(position).getWnumber());
                        holder.luckyNumText.setText("幸运号码：" + (Integer.parseInt(records.get(position).getWinningnumber()) + 10000000));
                        holder.openTimeText.setText("揭晓时间：" + DateUtil.formatMillis(endTime, "yyyy-MM-dd HH:mm:ss"));
                    }
                    holder.prizeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the award detail page, passing indianaid as an int extra named
                            // "id".
                            Intent intent = new Intent(activity, AwardDetailActivity.class);
                            intent.putExtra("id", Integer.parseInt(records.get(position).getIndianaid()));
                            activity.startActivity(intent);
                        }
                    });
                } else if (endTime < currentTime) {
                    holder.countdownLayout.setVisibility(View.GONE);
                    holder.winnerLayout.setVisibility(View.VISIBLE);
                    holder.attendLayout.setVisibility(View.GONE);
                    // A recycled view may have hidden these fields for a row with no winner, so
                    // they are made visible again before they are filled.
                    if (!TextUtils.isEmpty(records.get(position).getNickname())) {
                        holder.winBuyCountText.setVisibility(View.VISIBLE);
                        holder.luckyNumText.setVisibility(View.VISIBLE);
                        holder.openTimeText.setVisibility(View.VISIBLE);
                        holder.partInText.setVisibility(View.VISIBLE);
                        holder.partInUnitText.setVisibility(View.VISIBLE);

                        holder.winnerNameText.setText("获奖人：" + records.get(position).getNickname());
                        holder.winBuyCountText.setText("" + records.get(position).getWnumber());
                        holder.luckyNumText.setText("幸运号码：" + (Integer.parseInt(records.get(position).getWinningnumber()) + 10000000));
                        holder.openTimeText.setText("揭晓时间：" + DateUtil.formatMillis(endTime, "yyyy-MM-dd HH:mm:ss"));
                    } else {
                        holder.winnerNameText.setText("正在计算获奖人，请稍候刷新...");
                        holder.winBuyCountText.setVisibility(View.GONE);
                        holder.luckyNumText.setVisibility(View.GONE);
                        holder.openTimeText.setVisibility(View.GONE);
                        holder.partInText.setVisibility(View.GONE);
                        holder.partInUnitText.setVisibility(View.GONE);
                    }
                    holder.prizeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, AwardDetailActivity.class);
                            intent.putExtra("id", Integer.parseInt(records.get(position).getIndianaid()));
                            activity.startActivity(intent);
                        }
                    });
                }
            } else {
                holder.attendLayout.setVisibility(View.VISIBLE);
                holder.countdownLayout.setVisibility(View.GONE);
                holder.winnerLayout.setVisibility(View.GONE);

                // Bar maximum is the share count (quota / unit price) and progress is the total
                // number taken.
                holder.progressBar.setMax(Integer.parseInt(currentRecord.getPrizequota()) / Integer.parseInt(currentRecord.getUnitprice()));
                holder.progressBar.setProgress(Integer.parseInt(currentRecord.getTotalnumber()));

                // Shares left are the share count minus shares taken, e.g. 20 - 7 = 13.
                holder.surplusText.setText(Integer.parseInt(currentRecord.getPrizequota()) / Integer.parseInt(currentRecord.getUnitprice()) - Integer.parseInt(currentRecord.getTotalnumber()) + "");
                holder.allNeedText.setText(currentRecord.getPrizequota());
                holder.prizeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A record that is still open leads to GoNewActivity, which gets its
                        // indianaid as an int extra.
                        Intent intent = new Intent(activity, GoNewActivity.class);
                        int indianaid = Integer.parseInt(records.get(position).getIndianaid());
                        intent.putExtra("indianaid", indianaid);
                        activity.startActivity(intent);
                    }
                });


            }
        } catch (ParseException e) {
        }
    }

    //传进来数据
    public void setData(List<HallRecordInfo.PageBean> records, String time) {
        // Replaces the list reference and resets the clock baseline, but does not notify the
        // adapter itself.
        this.records = records;
        try {
            // On a parse failure, currentTime keeps its old value, and that old value becomes the
            // new baseline.
            currentTime = DateUtil.parseToMillis(time, "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        baseTime = currentTime;
        baseElapsed = SystemClock.elapsedRealtime();
    }

    //我的奖卷暂停
    public void stopCountdown() {
        // Resetting the flag lets the next startCountdown build a fresh timer.
        stopped = true;


        if (timer != null) {
            timer.cancel();
        }

        // Drops any tick already posted but not yet run. Registered holders stay in the map, so a
        // later start resumes them.
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public int getItemCount() {
        // setData must have been called first, because a null list throws here.
        return records.size() == 0 ? 0 : records.size();
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    //释放holder
    @Override
    public void onViewRecycled(MyHolder holder) {
        // Unregisters the holder so ticks stop updating a view that now belongs to another row.
        releaseHolder(holder);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final TextView allNumText;
        private final TextView periodText;
        private final TextView buyCountText;
        private final TextView winnerNameText;
        private final TextView winBuyCountText;
        private final TextView luckyNumText;
        private final TextView openTimeText;
        private final TextView seeNumberText;
        private final ImageView prizeImage;
        private final LinearLayout countdownLayout;
        private final LinearLayout winnerLayout;
        private final TextView partInText;
        private final TextView partInUnitText;
        private final RelativeLayout attendLayout;
        private final ProgressBar progressBar;
        private final TextView allNeedText;
        private final TextView surplusText;
        /**
         * Set only when a bind registers a countdown. Binds of rows without a countdown leave it
         * unchanged.
         */
        HallRecordInfo.PageBean bean;
        private CountdownView countdownView;

        public MyHolder(View itemView) {
            super(itemView);
            countdownView = (CountdownView) itemView.findViewById(R.id.cv_countdownView);

            nameText = (TextView) itemView.findViewById(R.id.tv_commodityName);
            allNumText = (TextView) itemView.findViewById(R.id.tv_allNum);
            periodText = (TextView) itemView.findViewById(R.id.tv_qiShu);
            buyCountText = (TextView) itemView.findViewById(R.id.tv_buy_count);
            winnerNameText = (TextView) itemView.findViewById(R.id.tv_winPerName);
            winBuyCountText = (TextView) itemView.findViewById(R.id.tv_winBuyCount);
            luckyNumText = (TextView) itemView.findViewById(R.id.tv_winLuckyNum);
            openTimeText = (TextView) itemView.findViewById(R.id.tv_winOpenTime);
            seeNumberText = (TextView) itemView.findViewById(R.id.tv_seeIndianaNumber);
            prizeImage = (ImageView) itemView.findViewById(R.id.prize_img);
            countdownLayout = (LinearLayout) itemView.findViewById(R.id.linear_countdown);
            winnerLayout = (LinearLayout) itemView.findViewById(R.id.linear_winPerson);
            partInText = (TextView) itemView.findViewById(R.id.thisPartIn);
            partInUnitText = (TextView) itemView.findViewById(R.id.thisPartIn_1);
            attendLayout = (RelativeLayout) itemView.findViewById(R.id.relative_attend);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_progressbar);
            allNeedText = (TextView) itemView.findViewById(R.id.tv_AllNeed);
            surplusText = (TextView) itemView.findViewById(R.id.tv_surplus);


        }

        public HallRecordInfo.PageBean getBean() {
            return bean;
        }

        /**
         * Shows the milliseconds left until the stored end time, e.g. an end at 12:01:00 seen at
         * 12:00:30 shows 30000. Nothing is drawn unless the countdown is marked running.
         */
        public void updateCountdown(long currentTime) {
            if (bean == null) return;
            if (bean.getCountdown_0() > 0) {
                countdownView.updateShow(bean.getCountdown_endTime() - currentTime);
            }
        }

        /**
         * Redraws at once from the adapter's shared currentTime, or shows all zeros if this bean's
         * countdown is not running.
         */
        public void setBean(HallRecordInfo.PageBean cbean) {
            bean = cbean;
            if (bean.getCountdown_0() > 0) {
                updateCountdown(currentTime);
            } else {
                countdownView.allShowZero();
            }
        }
    }
}
