/*
 * Binds HomeRunningInfo.PageBeanX rows into one item layout in two forms, chosen by each row's
 * isShowTime(). One form is a live countdown that shows the winner when it ends; the other is a
 * buy section with a close date, a progress bar, a remaining share count and a buy button.
 * onCreateViewHolder builds MyHolder through createHolder, and onBindViewHolder passes it to
 * bindItem, which for buy rows calls bindCountdownItem with TYPE_RUNNING, or with TYPE_ENDED when
 * mode is "加密". Buy clicks and buy-row detail clicks go through the hosting MyHomeActivity: its
 * public loading flag gates them and its startActivity opens the detail screens. The currentTime
 * string given to the constructor is the single reference "now" for every countdown.
 */
package com.example.administrator.animalshopping.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.example.administrator.animalshopping.activity.HomeEndedDetailActivity;
import com.example.administrator.animalshopping.activity.HomeRunningDetailActivity;
import com.example.administrator.animalshopping.activity.MyHomeActivity;
import com.example.administrator.animalshopping.util.DateUtil;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.PercentUtil;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.HomeRunningInfo;
import com.example.administrator.animalshopping.global.GlobalApp;

import java.util.ArrayList;

public class MyHomeCommodityAdapter extends RecyclerView.Adapter {

    /**
     * Keeps the caller's list object itself, so edits the caller makes to it appear on the next
     * bind after the RecyclerView is notified.
     */
    public MyHomeCommodityAdapter(ArrayList<HomeRunningInfo.PageBeanX> list, MyHomeActivity activity, String mode, String currentTime) {
        this.items = list;
        this.activity = activity;
        this.mode = mode;
        this.currentTime = currentTime;
    }

    /**
     * These are only passed as the state argument to bindCountdownItem; getItemViewType is not
     * overridden, so every row has the default view type.
     */
    private final int TYPE_RUNNING = 1;
    private final int TYPE_ENDED = 2;

    ArrayList<HomeRunningInfo.PageBeanX> items;
    /**
     * Shared by all rows and overwritten on each bind and each buy click, so they hold the numbers
     * of whichever row was handled last.
     */
    private int remainingCount,totalNumber;
    MyHomeActivity activity;
    /**
     * Only compared with "加密" in bindItem, where a match disables the buy button and selects
     * TYPE_ENDED.
     */
    private String mode;
    /**
     * Must parse with the pattern "yyyy-MM-dd HH:mm:ss"; otherwise every countdown row falls into
     * bindItem's catch.
     */
    String currentTime;

    /**
     * Fills a buy row with issue number, name, close date, picture, progress and remaining count,
     * then installs the buy and detail click listeners. state is captured by the detail listener
     * and decides its intent extras. Only the date block is guarded; the share numbers below are
     * parsed without a catch, so a non-numeric totalnumber, prizequota or unitprice throws out of
     * the bind.
     */
    private void bindCountdownItem(MyHolder holder, final int position, int state) {
        try{
            //期号设置
            holder.issueNoView.setText((items.get(position).getId()));
            //商品名称
            holder.nameView.setText(items.get(position).getName());

            // A parse failure skips the rest of this try block, and the close date is cleared.
            long time1= DateUtil.parseToMillis(items.get(position).getStarttime(),"yyyy-MM-dd HH:mm:ss");
            long time2= Long.parseLong(items.get(position).getStoptime());
            long time3 = Long.parseLong(items.get(position).getCountdown());

            // Close date is this row's start plus countdown × stoptime hours. For example,
            // countdown 2 and stoptime 12 add 24 h, which is 86,400,000 ms. All factors are long,
            // so the product is computed in long.
            long time4 = time1 + time3*time2*3600*1000;

            // Only the calendar date is shown, but the hours added above still count when they
            // cross midnight; for example, a 10:00 start plus 18 h shows the next day.
            holder.closeTimeView.setText(DateUtil.formatMillis(time4, "yyyy-MM-dd"));
        }catch (Exception e){
            holder.closeTimeView.setText("");
        }

        //商品头像设置
        Glide
                .with(GlobalApp.getContext())
                .load(ApiEndpoints.imgBaseUrl + items.get(position).getPicname())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.picView);

        items.get(position).getId();
        items.get(position).getRoomid();

        //进度条设置
        //进度条百分比
        if("".equals(items.get(position).getTotalnumber())){
            // An empty string counts as zero; any other value must be an integer string, since
            // parseInt throws otherwise, null included.
            totalNumber=0;
        }else {
            totalNumber = Integer.parseInt(items.get(position).getTotalnumber());
        }
        // The share total is prizequota divided by unitprice in double; for example, "1000" over
        // "10" gives 100.0, and a unitprice of "0" gives Infinity.
        double totalAll=( Double.parseDouble(items.get(position).getPrizequota()))/Double.parseDouble(items.get(position).getUnitprice());
        // The cast truncates toward zero: 100.0 − 37 gives 63, and 100.5 − 37 also gives 63 rather
        // than 63.5.
        remainingCount=(int) (totalAll-totalNumber);
        // Final copy for the detail listener, which keeps this row's value while remainingCount is
        // overwritten by later binds.
        final int rowRemaining = remainingCount;
        // Logged at error level on every bind.
        Log.e("shengYu",""+remainingCount);
        Log.e("progress",""+totalAll);

        // The share total is truncated to int before the percentage of totalNumber over it is
        // taken.
        String percent1= PercentUtil.formatPercent(totalNumber, (int)totalAll, 1);
        // The percentage string is parsed back to float and rounded, so it must be a plain number;
        // for example, "37.5" sets progress 38.
        holder.progressBar.setProgress(Math.round(Float.parseFloat(percent1)));

        //剩余剩余份数
        holder.timesView.setText(remainingCount+"");

        //进度条价值
        holder.priceView.setText((int)totalAll+"");

        //购买按钮的点击事件
        holder.buyButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying waits on the activity's loading flag. While it is false, only a
                // toast is shown.
                if(activity.loading){
                    // Recomputes the shared fields from the clicked row, so when the listener runs
                    // they hold that row's numbers rather than the last bound row's.
                    if("".equals(items.get(position).getTotalnumber())){
                        totalNumber=0;
                    }else{
                        totalNumber=Integer.parseInt(items.get(position).getTotalnumber());
                    }
                    double totalAll=( Double.parseDouble(items.get(position).getPrizequota()))/Double.parseDouble(items.get(position).getUnitprice());
                    remainingCount=(int) (totalAll-totalNumber);
                    // The listener is optional; with none set, a click only refreshes the fields.
                    // It receives the bind-time position and this holder's picture view.
                    if(imageClickListener!=null){
                        imageClickListener.onImageClick(position ,holder.picView);
                    }
                }else {
                    ToastUtil.showToast(GlobalApp.getContext(),"计算中，稍候购买");
                }

            }
        });

        //点击跳转到详情页
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            // Field of this listener, replaced with a new Intent on every click.
            Intent intent;
            @Override
            public void onClick(View v) {
                if(activity.loading){
                    // Both cases open HomeRunningDetailActivity. They differ only in "state" (1 or
                    // 2), and TYPE_ENDED adds "shengYu", this row's remaining count (rowRemaining).
                    switch (state) {
                        case TYPE_RUNNING:
                            intent=new Intent(GlobalApp.getContext(), HomeRunningDetailActivity.class);
                            // id and roomid must be integer strings, or parseInt throws inside the
                            // click handler.
                            intent.putExtra("indianaid",Integer.parseInt(items.get(position).getId()));
                            intent.putExtra("roomid",Integer.parseInt(items.get(position).getRoomid()));
                            intent.putExtra("state",1);
                            activity.startActivity(intent);
                            break;

                        case TYPE_ENDED:
                            intent=new Intent(GlobalApp.getContext(), HomeRunningDetailActivity.class);
                            intent.putExtra("indianaid",Integer.parseInt(items.get(position).getId()));
                            intent.putExtra("roomid",Integer.parseInt(items.get(position).getRoomid()));
                            intent.putExtra("shengYu",rowRemaining);
                            intent.putExtra("state",2);
                            activity.startActivity(intent);
                            break;
                    }
                }else {
                    ToastUtil.showToast(GlobalApp.getContext(),"计算中，请稍候查看");
                }

            }
        });

    }

    /**
     * viewType is ignored: every row inflates item_home_commodity, and MyHolder looks up all of
     * its views once here.
     */
    public MyHolder createHolder(ViewGroup parent, int viewType) {
        //绑定item的xml文件
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_commodity, parent, false);
        return new MyHolder(view);
    }

    /**
     * Countdown rows hide the buy section and button, and all other rows show it. The whole
     * countdown branch is one try, so a parse failure stops binding partway; the catch stops the
     * timer and clears the end listener.
     */
    public void bindItem(MyHolder holder, final int position) {
        if (items.get(position).isShowTime()) {
            try{
                // Both branches set the visibility of the countdown layout, the buy layout and the
                // buy button, since a recycled holder can arrive carrying the other branch's
                // settings.
                holder.countdownView.setVisibility(View.VISIBLE);
                holder.countdownLayout.setVisibility(View.VISIBLE);
                holder.goneLayout.setVisibility(View.GONE);
                holder.buyButton.setVisibility(View.GONE);
                //期号设置
                holder.issueNoView.setText((items.get(position).getId()));
                //商品名称
                holder.nameView.setText(items.get(position).getName());
                //截止时间
                holder.closeTimeView.setText(items.get(position).getEndtime());
                //商品头像设置
                Glide
                        .with(GlobalApp.getContext())
                        .load(ApiEndpoints.imgBaseUrl + items.get(position).getPicname())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.picView);
                //点击跳转到揭晓详情页
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens HomeEndedDetailActivity with only the row id under "id", and
                        // without the loading check the buy rows use.
                        Intent intent=new Intent(GlobalApp.getContext(),HomeEndedDetailActivity.class);
                        intent.putExtra("id",Integer.parseInt(items.get(position).getId()));
                        activity.startActivity(intent);
                    }
                });
                //计算剩余的时间
                holder.countdownView.setTag(""+position);
                // Worked example: endtime 12:00:00 and countdown "180" give endTime1 at 12:03:00;
                // with currentTime 12:01:30, showTime is 90,000 ms.
                long nowTime= DateUtil.parseToMillis(currentTime,"yyyy-MM-dd HH:mm:ss");
                long s= DateUtil.parseToMillis(items.get(position).getEndtime(),"yyyy-MM-dd HH:mm:ss");
                long endTime1 = s + Long.parseLong(items.get(position).getCountdown())*1000;
                long showTime = endTime1 - nowTime;

                //判断显示的格式
                DynamicConfig.Builder builder = new DynamicConfig.Builder();
                // A remainder over one hour (3,600,000 ms) shows hours, minutes and seconds;
                // otherwise the view shows minutes, seconds and milliseconds. The 90,000 ms case
                // above takes the second form, as does a negative remainder.
                if(endTime1-nowTime > 1000 * 60 * 60) {
                    builder.setShowDay(false).setShowHour(true).setShowMinute(true).setShowSecond(true).setShowMillisecond(false);

                }else {
                    builder.setShowDay(false).setShowHour(false).setShowMinute(true).setShowSecond(true).setShowMillisecond(true);
                }
                // The display config is applied before start, so the first tick already uses it.
                holder.countdownView.dynamicShow(builder.build());

                //开启倒计时
                holder.countdownView.start(showTime);


                // The tag holds the row position as a string. Every tagged row sets winner text
                // when the timer ends.
                holder.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        if(cv.getTag()!=null){
                            holder.countdownView.setVisibility(View.GONE);
                            // The winning number shown is 10,000,000 plus winningnumber; for
                            // example, "42" shows 10000042. An empty page in the first winning
                            // entry shows a still-calculating message instead.
                            if(items.get(position).getWinning().get(0).getPage().size()>0){
                                holder.winnerView.setText("获奖者: "+items.get(position).getWinning().get(0).getPage().get(0).getUsername()+"   获奖号码: "+(10000000+Integer.parseInt(items.get(position).getWinningnumber())));
                            }else {
                                holder.winnerView.setText("正在计算获奖人，请稍候刷新...");
                            }
                        }
                    }
                });
            }catch (Exception e){
                holder.countdownView.stop();
                holder.countdownView.setOnCountdownEndListener(null);
            }

        } else {
            holder.countdownLayout.setVisibility(View.GONE);
            holder.goneLayout.setVisibility(View.VISIBLE);
            holder.buyButton.setVisibility(View.VISIBLE);
            if("加密".equals(mode)){
                // Only this path disables and relabels the button. Its rows get TYPE_ENDED, so
                // their detail intent carries state 2 and the remaining count.
                holder.buyButton.setEnabled(false);
                holder.buyButton.setText("不可购买");
                bindCountdownItem(holder,position,TYPE_ENDED);
            }else{
                bindCountdownItem(holder,position,TYPE_RUNNING);
            }

        }
    }

    /**
     * Clicks read the field when they fire, so the listener can be set or replaced after rows are
     * bound.
     */
    public void setOnItemImageClickListener(ItemImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    private ItemImageClickListener imageClickListener;
    public interface ItemImageClickListener {
        void onImageClick(int position, ImageView imageView);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyHolder instances.
        bindItem((MyHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //暂时返回的还是一种类型
        return createHolder(parent, viewType);
    }

    /**
     * Holds each view of item_home_commodity, looked up once per holder so binds make no
     * findViewById calls.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public RelativeLayout countdownLayout;
        public LinearLayout itemLayout;
        public RelativeLayout goneLayout;
        public ImageView picView;
        public TextView issueNoView, nameView, closeTimeView, timesView,priceView,winnerView,percentView,buyButton;
        public ProgressBar progressBar;
        public CountdownView countdownView;
        public MyHolder(View itemView) {
            super(itemView);
            //期号，名称，截止时间，剩余次数，进度条，占比，获奖人，价值，购买按钮，商品图片，倒计时的layout，总layout
            issueNoView = itemView.findViewById(R.id.tv_qiShu);
            nameView = itemView.findViewById(R.id.tv_commodityName);
            closeTimeView = itemView.findViewById(R.id.tv_closeTime);
            timesView = itemView.findViewById(R.id.tv_renci);
            progressBar = itemView.findViewById(R.id.pb_progress);
            percentView = itemView.findViewById(R.id.tv_percent);
            winnerView = itemView.findViewById(R.id.tv_winPerson);
            priceView = itemView.findViewById(R.id.tv_price);
            // The button is stored in a TextView field, so only TextView and View methods such as
            // setText and setEnabled are used on it.
            buyButton = (Button) itemView.findViewById(R.id.btn_buy);
            picView = itemView.findViewById(R.id.iv_commodityPic);
            countdownLayout = itemView.findViewById(R.id.rl_countdownView);
            itemLayout = itemView.findViewById(R.id.ll_itemLayout);
            goneLayout = itemView.findViewById(R.id.rl_goneLayout);
            countdownView = itemView.findViewById(R.id.cv_countdownViewTest211);
        }
    }

}
