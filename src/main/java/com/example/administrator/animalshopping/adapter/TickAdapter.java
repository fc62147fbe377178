/*
 * Shows rounds with a goods image, a name and either a countdown to the round's end or its
 * finished state with the winner's nickname or a no-winner tip. bindHolder works out the end as
 * endtime plus countdown seconds, marks a running round by putting the server time into
 * countdown_0, and registers its holder in holders by id. Each tick of refreshRunnable updates
 * those holders; when one reaches its end it is unregistered, countdown_0 is reset to 0, the
 * winner is requested from the server and the list is rebound. The constructor starts the timer;
 * stopTimer halts it and startTimer resumes it.
 */
package com.example.administrator.animalshopping.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.util.DateUtil;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.TickInfo;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Rows count down against a local clock seeded from the server time and advanced by the device's
 * elapsed real time; one shared 10 ms timer refreshes them.
 */
public class TickAdapter extends RecyclerView.Adapter {
    Context context;

    /**
     * Kept so bindHolder can parse it again on each bind to fill countdown_0.
     */
    String serverTime;
    /**
     * Server time in epoch millis, advanced by the real time elapsed between ticks; it stays 0 if
     * serverTime fails to parse.
     */
    private long currentTime;
    /**
     * Device elapsed real time at the last clock update, paired with currentTime.
     */
    private long lastTickAt;
    private List<TickInfo.PageBean> pageBeans;
    /**
     * Controls only whether the seal image is visible.
     */
    private boolean showState;
    /**
     * Maps a bean id to the holder now showing a running countdown; bindHolder and refreshRunnable
     * touch it under its own lock.
     */
    private final SparseArray<MyHolder> holders;
    /**
     * The Timer runs on its own thread, so each tick is posted to the main looper, where views may
     * be changed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Timer timer;
    /**
     * True while no timer runs; it starts true so the constructor's startTimer call schedules one.
     */
    private boolean paused = true;

    public TickAdapter(Context context, List<TickInfo.PageBean> list, boolean showState, String serverTime) {
        this.context = context;
        holders = new SparseArray<>();
        this.pageBeans = list;
        this.showState = showState;
        this.serverTime = serverTime;
        // A parse failure is only printed and leaves currentTime at 0.
        try {
            currentTime = DateUtil.parseToMillis(serverTime, "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        lastTickAt = SystemClock.elapsedRealtime();
        startTimer();
    }

    /**
     * Resets the clock to the new server time but does not notify the adapter, so the caller must;
     * holders already registered stay until they expire or are recycled.
     */
    public void updatePages(List<TickInfo.PageBean> list, String serverTime) {
        this.pageBeans = list;
        this.serverTime = serverTime;
        lastTickAt = SystemClock.elapsedRealtime();
        try {
            currentTime = DateUtil.parseToMillis(serverTime, "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Reads pageBeans directly, so after updatePages it reports the size of the new list.
        return pageBeans.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((MyHolder) holder);
    }

    private View view;

    public MyHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching; the most recently inflated view is also kept in view.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_commodity_buying, parent, false);
        return new MyHolder(view);
    }

    public void startTimer() {
        // The paused check keeps repeated calls from stacking timers. A cancelled Timer cannot be
        // scheduled again, so a new one is made; it fires at once and then every 10 ms, each time
        // posting refreshRunnable.
        if (paused) {
            if (timer != null) {
                timer.cancel();
            }
            paused = false;
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(refreshRunnable);
                }
            }, 0, 10);
        }
    }

    public void recycleHolder(MyHolder holder) {
        // Only holders still counting down are unregistered; those that reached their end were
        // already removed by refreshRunnable, which also set countdown_0 to 0.
        super.onViewRecycled(holder);
        TickInfo.PageBean bean = holder.getBean();
        if (bean != null && bean.getCountdown_0() > 0) {
            holders.remove(Integer.parseInt(bean.getId()));
        }
    }

    public void bindHolder(MyHolder holder, final int position) {
        if (!showState) {
            holder.sealImage.setVisibility(View.GONE);
        } else {
            holder.sealImage.setVisibility(View.VISIBLE);
        }
        Glide.with(GlobalApp.getContext()).load(ApiEndpoints.imgBaseUrl + pageBeans.get(position).getIndianaimg())//加载图片资源
                .error(R.mipmap.ic_error)//设置错误图片
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)//设置缓存集类型
                .into(holder.goodsImage);//设置显示图片的位置
        holder.goodsDesc.setText(pageBeans.get(position).getName());
        try {
            // currentBean carries this bean into the second block below; any exception in this
            // block is swallowed by the empty catch.
            currentBean = pageBeans.get(position);
            // Example: an endtime of T with countdown "180" gives an end of T + 180000 ms.
            long endMillis = DateUtil.parseToMillis(currentBean.getEndtime(), "yyyy-MM-dd HH:mm:ss") +
                    Long.parseLong(currentBean.getCountdown()) * 1000;
            // Rows with no end time or an end at or before the clock get nothing here; the second
            // block shows their finished state. Otherwise countdown_0 gets the parsed server time,
            // a value above 0 that marks the bean as running for updateCountdown, recycleHolder
            // and refreshRunnable.
            if (TextUtils.isEmpty(currentBean.getEndtime()) || endMillis <= currentTime) {

            } else {
                // 服务器当前时间
                currentBean.setCountdown_0(
                        DateUtil.parseToMillis(serverTime, "yyyy-MM-dd HH:mm:ss"));
                holder.countdown.setVisibility(View.VISIBLE);
                currentBean.setCountdown_endTime(endMillis);
                // bindBean stores the bean and shows the remaining time at once instead of waiting
                // for the next tick.
                holder.bindBean(currentBean, currentTime);

                // Keyed by bean id, so binding the same round to a new holder replaces the older
                // holder's entry.
                if (currentBean.getCountdown_0() > 0) {
                    synchronized (holders) {
                        // Stored by id under the same lock the refresh runnable uses.
                        holders.put(Integer.parseInt(currentBean.getId()), holder);
                    }
                }
            }
        } catch (Exception e) {
        }

        //判断
        try {
            if (TextUtils.isEmpty(currentBean.getEndtime())) {

            } else {
                long currentMillis = currentTime;

                //目标时间
                long endMillis = DateUtil.parseToMillis(currentBean.getEndtime(), "yyyy-MM-dd HH:mm:ss") +
                        Long.parseLong(currentBean.getCountdown()) * 1000;

                if (endMillis > currentMillis) {
                    DynamicConfig.Builder dynamicConfigBuilder = new DynamicConfig.Builder();
                    // 3600000 ms is one hour: longer waits show hours, minutes and seconds;
                    // shorter ones show minutes, seconds and milliseconds. Example: an end of T +
                    // 180000 with the clock at T + 60000 leaves 120000 ms, which takes the second
                    // format.
                    if (endMillis - currentMillis > 3600000) {
                        dynamicConfigBuilder.setShowDay(false)
                                .setShowHour(true)
                                .setShowMinute(true)
                                .setShowSecond(true)
                                .setShowMillisecond(false);
                    } else {
                        dynamicConfigBuilder.setShowDay(false)
                                .setShowHour(false)
                                .setShowMinute(true)
                                .setShowSecond(true)
                                .setShowMillisecond(true);
                    }
                    //这里展示
                    holder.countdown.dynamicShow(dynamicConfigBuilder.build());
                    holder.noWinnerTip.setVisibility(View.GONE);
                    holder.countdown.setVisibility(View.VISIBLE);
                    holder.resultLayout.setVisibility(View.GONE);
                    // now_seal marks a running round, al_seal a finished one.
                    holder.sealImage.setBackgroundResource(R.drawable.now_seal);
                } else {
                    holder.countdown.setVisibility(View.GONE);
                    holder.sealImage.setBackgroundResource(R.drawable.al_seal);

                    //没有中奖者时显示暂无中奖者提示
                    if (TextUtils.isEmpty(pageBeans.get(position).getNickname())) {
                        holder.noWinnerTip.setVisibility(View.VISIBLE);
                        holder.resultLayout.setVisibility(View.GONE);
                    } else {
                        holder.noWinnerTip.setVisibility(View.GONE);
                        holder.resultLayout.setVisibility(View.VISIBLE);
                        holder.awardee.setText(pageBeans.get(position).getNickname());
                    }
                }
            }
        } catch (ParseException | NumberFormatException e) {
        }

        // The tap reports the bind-time position to the listener, if one is set.
        holder.tickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Carries the bean from the first block of bindHolder to the second; between calls it holds
     * the last bound bean.
     */
    private TickInfo.PageBean currentBean;


    public void setOnItemClickListener(OnTickItemClickListener listener) {
        this.listener = listener;
    }

    OnTickItemClickListener listener;

    public interface OnTickItemClickListener {
        void onItemClick(int position);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView noWinnerTip;
        private TextView goodsDesc;
        private CountdownView countdown;
        private ImageView goodsImage;
        public LinearLayout resultLayout;
        public TextView awardee;
        private ImageView sealImage;
        RelativeLayout tickLayout;

        public MyHolder(View itemView) {
            super(itemView);
            noWinnerTip = (TextView) itemView.findViewById(R.id.tv_no_winner_tip);
            goodsDesc = (TextView) itemView.findViewById(R.id.tv_goods_desc);
            countdown = (CountdownView) itemView.findViewById(R.id.cv_countdownView);
            goodsImage = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            resultLayout = (LinearLayout) itemView.findViewById(R.id.ll_result);
            awardee = (TextView) itemView.findViewById(R.id.tv_awardee);
            sealImage = (ImageView) itemView.findViewById(R.id.iv_seal_state);
            tickLayout = (RelativeLayout) itemView.findViewById(R.id.rl_tick);
        }


        /**
         * Set by bindBean and read on each tick and by requestWinner to find the round this holder
         * shows.
         */
        TickInfo.PageBean bean;

        public TickInfo.PageBean getBean() {
            return bean;
        }

        public void updateCountdown(long currentAt) {
            // Example: an end of T + 180000 with currentAt T + 60000 shows 120000 ms. Beans with
            // countdown_0 at 0 are left as they are.
            if (bean != null && bean.getCountdown_0() > 0) {
                countdown.updateShow(bean.getCountdown_endTime() - currentAt);
            }
        }

        public void bindBean(final TickInfo.PageBean bean, long currentTime) {
            this.bean = bean;

            if (bean.getCountdown_0() > 0) {
                updateCountdown(currentTime);
            } else {
                // The bean is not running, so every field reads zero.
                countdown.allShowZero();
            }
        }
    }

    public void stopTimer() {
        // paused is set so a later startTimer builds a new timer; removing the posted runnable
        // keeps a tick already queued from running after the stop.
        paused = true;
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * Runs on the main thread through handler, so it may change views and call
     * notifyDataSetChanged.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning before the clock update does no harm: lastTickAt stays put, so the next
            // tick with holders adds the whole gap.
            if (holders.size() == 0) {
                return;
            }
            synchronized (holders) {
                // Advances by the real time since the last tick, so delayed posts do not make this
                // clock fall behind real time.
                long now = SystemClock.elapsedRealtime();
                currentTime += now - lastTickAt;
                lastTickAt = now;

                for (int i = 0; i < holders.size(); i++) {
                    int key = holders.keyAt(i);
                    final MyHolder holder = holders.get(key);
                    // Reaching the end resets countdown_0 to 0, so recycleHolder and
                    // updateCountdown skip this bean, and drops the entry before asking for the
                    // winner and rebinding the list.
                    if (currentTime >= holder.getBean().getCountdown_endTime()) {
                        holder.getBean().setCountdown_0(0);
                        holders.remove(key);
                        requestWinner(holder);
                        notifyDataSetChanged();
                    } else {
                        holder.updateCountdown(currentTime);
                    }
                }
            }
        }

        private void requestWinner(final MyHolder holder) {
            final TickInfo.PageBean bean = holder.getBean();
            // The id is wrapped in a JSON array by JsonUtil, encoded with DataCodec and sent as
            // the data parameter of a GET with code 6.
            final JsonArray dataJson = JsonUtil.buildJsonArray("id", Integer.parseInt(holder.getBean().getId()));
            String dava = DataCodec.encode(String.valueOf(dataJson));
            Log.i("TickAdapter", "requestWinner:" + ApiEndpoints.baseUrl + "/indiana.do?code=6&data=" + dataJson);
            OkHttpUtils.get().url(ApiEndpoints.baseUrl + "/indiana.do?code=6&data=" + dava).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed request is only logged; the row keeps the state it got from the
                    // rebind after expiry.
                    Log.e("GoActivity", "" + e);
                }

                @Override
                public void onResponse(String object, int id) {
                    String string = object;
                    String outSting = DataCodec.decode(string);
                    Log.i("TickAdapter", "currentWin:" + outSting);
                    // An empty reply or one without pages is shown as no winner.
                    List<TickInfo> currentWin = GsonProvider.getGson().fromJson(outSting, new TypeToken<List<TickInfo>>() {
                    }.getType());
                    String nickname = null;
                    if (currentWin != null && !currentWin.isEmpty() && currentWin.get(0).getPage() != null
                            && !currentWin.get(0).getPage().isEmpty()) {
                        nickname = currentWin.get(0).getPage().get(0).getNickname();
                    }
                    if (!TextUtils.isEmpty(nickname)) {
                        // The nickname is stored on the bean, so later binds of this bean show it
                        // in the finished state.
                        bean.setNickname(nickname);
                    }

                    // The holder may have been bound to another round while the request ran; then
                    // only the bean is updated and its views are left to the rebind below.
                    if (holder.getBean() == bean) {
                        holder.countdown.setVisibility(View.GONE);

                        if (TextUtils.isEmpty(nickname)) {
                            holder.resultLayout.setVisibility(View.GONE);
                            holder.noWinnerTip.setVisibility(View.VISIBLE);
                        } else {
                            holder.noWinnerTip.setVisibility(View.GONE);
                            holder.resultLayout.setVisibility(View.VISIBLE);
                            holder.sealImage.setBackgroundResource(R.drawable.al_seal);
                            holder.noWinnerTip.setVisibility(View.GONE);
                            holder.awardee.setText(nickname);
                        }
                    }
                    // Rebinds the list so the finished state and any stored nickname are drawn
                    // from the beans.
                    notifyDataSetChanged();
                }
            });
        }
    };

}
