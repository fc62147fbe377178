/*
 * Binds a user's winning records into a RecyclerView and offers a share sheet from each row.
 * setData must supply the list before the RecyclerView asks for items, because getItemCount and
 * bindHolder both read the page list of the list's first element. Each bound row shows the prize
 * image, title, reveal time, lucky number and period. It also has a 晒单 button that opens
 * ShareRecordActivity until the record already has 晒单 entries, and a three-step progress strip
 * drawn from the receiving state. Tapping either share view opens the one-key share sheet, and
 * every share with a non-empty platform name is then reported to the server through reportShare.
 */
package com.example.administrator.animalshopping.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.AwardDetailActivity;
import com.example.administrator.animalshopping.activity.ShareRecordActivity;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.DateUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.bean.HallWinInfo;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.util.List;

import okhttp3.Call;

public class MyWinRecordAdapter extends RecyclerView.Adapter {
    /**
     * Set only through setData; only element 0 is ever read, and its page list supplies both the
     * row count and each row's data.
     */
    private List<HallWinInfo> hallWinInfos;
    /**
     * Used to start activities, read resources and show the share sheet, so it must be an Activity
     * rather than the application context.
     */
    Activity context;
    /**
     * When true, every bound row hides the progress layout staticLayout; when false, it is made
     * visible again, which matters because rows are recycled.
     */
    boolean hideShare;

    public MyWinRecordAdapter(Activity context, boolean hideShare){
        this.context = context;
        this.hideShare = hideShare;
    }
    /**
     * Builds and shows the one-key share sheet with fixed title, text, image and links,
     * initialising ShareSDK on every call before the sheet is created.
     */
    private void showShare() {
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(context.getResources().getString(R.string.app_name));// 分享标题
        oks.setTitleUrl("http://www.shop.example/dbcm.html");
        oks.setText("云夺购有很多奖品，等你来抢。");// 分享文本
        oks.setImageUrl("http://203.0.113.10:8080/cwmb/img/ydg.png");
        oks.setUrl("http://www.shop.example/dbcm.html");
        oks.setComment("云夺购有很多奖品，等你来抢。");//分享你的评论
        oks.setSite(context.getString(R.string.app_name));// 分享这个站点的名称
        oks.setSiteUrl("http://www.shop.example/dbcm.html");
        // The callback runs once for the platform the user picks, just before sharing, so
        // per-platform overrides of the common parameters go here.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                // Platform names are compared as exact strings. QZone drops the title and title
                // link, SinaWeibo drops the URL and resets the text, and both WeChat targets get
                // the bundled logo bitmap as image data.
                if ("QZone".equals(platform.getName())) {
                    shareParams.setTitle(null);
                    shareParams.setTitleUrl(null);
                }
                if ("SinaWeibo".equals(platform.getName())) {
                    shareParams.setUrl(null);
                    shareParams.setText("云夺购有很多奖品，等你来抢。");
                }
                if ("Wechat".equals(platform.getName())) {
                    shareParams.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_logo));
                }
                if ("WechatMoments".equals(platform.getName())) {
                    shareParams.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_logo));
                }
                // The share is reported when the platform has a name, before the share itself
                // completes, so a report is sent even if the user later cancels or the share
                // fails.
                if(!TextUtils.isEmpty(platform.getName())){
                    reportShare(platform.getName());
                }
                Log.i(TAG, "platform:" + platform.getName());

            }
        });
        oks.show(context);
    }

    /**
     * Reports one share to the server as a one-element JSON array holding the user id, app name, a
     * fixed share URL and the platform name. The array's text is encoded with DataCodec and sent
     * as the data query parameter of a POST; both the error and the response callbacks are empty,
     * so the outcome is ignored.
     */
    private void reportShare(String type){
        JsonArray jsonArray=new JsonArray();
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("userid", UserPrefs.getUserId(context));
        jsonObject.addProperty("share_title",context.getResources().getString(R.string.app_name));
        jsonObject.addProperty("share_url","http://www.shop.example/");
        jsonObject.addProperty("type",type);

        jsonArray.add(jsonObject);
        String data = DataCodec.encode(String.valueOf(jsonArray));
        Log.i(TAG,"shared"+ ApiEndpoints.shareCode0Url+"&data="+data);
        OkHttpUtils
                .post()
                .url(ApiEndpoints.shareCode0Url+"&data="+data)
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
     * Public and static, so the same log tag is shared by every instance.
     */
    public static String TAG ="mContext";
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Also called through onCreateViewHolder; there is only one view type, so viewType is ignored.
     */
    public WinRecordHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the layout root's layout_ attributes
        // are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lrv_win_record, parent, false);
        return new WinRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((WinRecordHolder) holder, position);
    }

    /**
     * Binds the record at position in the first HallWinInfo's page list. position is captured by
     * the click listeners created here, so a listener acts on the row it was bound for.
     */
    public void bindHolder(final WinRecordHolder holder,final int position) {
        final List<HallWinInfo.PageBean> pageBeanList = hallWinInfos.get(0).getPage();
        if(hideShare){
            holder.staticLayout.setVisibility(View.GONE);
        }else {
            holder.staticLayout.setVisibility(View.VISIBLE);
        }
        // The image URL is the base image address plus the record's relative path. The application
        // context is used, so the load is not tied to the activity's lifecycle.
        Glide.with(GlobalApp.getContext()).load( ApiEndpoints.imgBaseUrl + pageBeanList.get(position).getIndianaimg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.prizeImage);
        holder.prizeTitle.setText(pageBeanList.get(position).getName());
        // 揭晓时间 = 结束时间 + 倒计时秒数
        try {
            long time;
            // The end time must match yyyy-MM-dd HH:mm:ss. If it fails to parse, the
            // ParseException is only printed, and the time text keeps whatever the recycled row
            // showed before.
            time = DateUtil.parseToMillis(pageBeanList.get(position).getEndtime(),"yyyy-MM-dd HH:mm:ss");
            // countdown is in seconds and is turned into milliseconds, so a countdown of "30"
            // moves the shown time 30000 ms past the end time.
            time = time + Integer.parseInt(pageBeanList.get(position).getCountdown())*1000;
          holder.timeText.setText("揭晓时间:"+ DateUtil.formatMillis(time,"yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The stored number is shown offset by 10000000: "5" displays as 10000005. An empty value
        // clears the text.
        if(!TextUtils.isEmpty(pageBeanList.get(position).getWinningnumber())){
                holder.luckyNumberText.setText("幸运号码:" + (Integer.parseInt(pageBeanList.get(position).getWinningnumber()) + 10000000));
        }else{
            holder.luckyNumberText.setText("");
        }

        // A non-empty 晒单 list means the user has already posted one: the button turns grey and is
        // made unclickable.
        if(pageBeanList.get(position).getIndianasun().size()>0){
            holder.showPrizeButton.setText("已晒单");
            holder.showPrizeButton.setBackgroundResource(R.drawable.radius_line_gray_5);
            holder.showPrizeButton.setClickable(false);
        }else{
            holder.showPrizeButton.setText("晒单");
            holder.showPrizeButton.setBackgroundResource(R.drawable.radius_line_red_7);
            holder.showPrizeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GlobalApp.getContext(), ShareRecordActivity.class);
                    intent.putExtra("indianaid", pageBeanList.get(position).getId());
                    context.startActivity(intent);
                }
            });
        }

      // The record id doubles as the period number shown in the row.
      holder.periodText.setText("商品期数:"+pageBeanList.get(position).getId());
        // Receiving state drives the three-step progress. "" or "0" marks step one, "1" steps one
        // and two, "2" all three, and the steps not reached are reset. Any other value changes
        // nothing.
        String state=pageBeanList.get(position).getReceivingstate();
        if("".equals(state)||"0".equals(state)){
            holder.staticIcon1.setBackgroundResource(R.drawable.ico_bingo_static_ok_1);
            holder.staticText1.setText("中奖了");
            // The second step's label depends on whether the prize name contains 卡: such prizes
            // ask to confirm a number, and all others ask to confirm a shipping address.
            holder.staticText2.setText(pageBeanList.get(position).getName().contains("卡")?"确认号码":"确认收货地址");
            holder.staticRightIcon1.setBackgroundColor(context.getResources().getColor(R.color.blue_500));
            holder.staticIcon2.setBackgroundResource(R.drawable.ico_bingo_static_ok_0);
            holder.staticIcon3.setBackgroundResource(R.drawable.ico_bingo_static_ok_0);
            holder.staticLeftIcon2.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
            holder.staticRightIcon2.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
            holder.staticLeftIcon3.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
        }else if("1".equals(state)){
            holder.staticIcon1.setBackgroundResource(R.drawable.ico_bingo_static_ok_1);
            holder.staticText1.setText("中奖了");
            holder.staticIcon2.setBackgroundResource(R.drawable.ico_bingo_static_ok_1);
            holder.staticText2.setText(pageBeanList.get(position).getName().contains("卡")?"确认号码":"确认收货地址");
            holder.staticRightIcon1.setBackgroundColor(context.getResources().getColor(R.color.blue_500));
            holder.staticLeftIcon2.setBackgroundColor(context.getResources().getColor(R.color.blue_500));
            holder.staticRightIcon2.setBackgroundColor(context.getResources().getColor(R.color.blue_500));
            holder.staticIcon3.setBackgroundResource(R.drawable.ico_bingo_static_ok_0);
            holder.staticLeftIcon3.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
        }else if("2".equals(state)){
            holder.staticIcon1.setBackgroundResource(R.drawable.ico_bingo_static_ok_1);
            holder.staticText1.setText("中奖了");
            holder.staticIcon2.setBackgroundResource(R.drawable.ico_bingo_static_ok_1);
            holder.staticText2.setText(pageBeanList.get(position).getName().contains("卡")?"确认号码":"确认收货地址");
            holder.staticIcon3.setBackgroundResource(R.drawable.ico_bingo_static_ok_1);
            holder.staticText3.setText("奖品已派发");
            holder.staticRightIcon1.setBackgroundColor(context.getResources().getColor(R.color.blue_500));
            holder.staticLeftIcon2.setBackgroundColor(context.getResources().getColor(R.color.blue_500));
            holder.staticRightIcon2.setBackgroundColor(context.getResources().getColor(R.color.blue_500));
            holder.staticLeftIcon3.setBackgroundColor(context.getResources().getColor(R.color.blue_500));

        }
        // Both the prize share layout and the share icon open the same share sheet.
        holder.prizeShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare();
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare();
            }
        });
        // Tapping the image opens AwardDetailActivity with the id parsed as an int, so the id must
        // be a numeric string.
        holder.prizeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, AwardDetailActivity.class);
                intent.putExtra("id", Integer.parseInt(pageBeanList.get(position).getId()));
                context.startActivity(intent);
            }
        });

    }

    /**
     * Only stores the reference; the caller must notify the adapter itself for the list to redraw.
     */
    public void setData(List<HallWinInfo> hallWinInfos) {
        this.hallWinInfos = hallWinInfos;
    }

    @Override
    public int getItemCount() {
        // Requires setData to have been called with a non-empty list; the count is the size of the
        // first element's page list.
        return hallWinInfos.get(0).getPage().size();
    }

    /**
     * Looks up each row's views once at inflation so that bindHolder can set them directly. The
     * numbered fields map to the three steps of the progress strip: an icon, a label, and the
     * connecting lines on each side of each step.
     */
    class WinRecordHolder extends RecyclerView.ViewHolder {
        ImageView shareButton;
        LinearLayout prizeShareLayout;
        private final ImageView prizeImage;
        private final TextView prizeTitle;
        private final TextView timeText;
        private final TextView luckyNumberText;
        private Button showPrizeButton;
        TextView periodText;
        View staticIcon1;
        View staticIcon2;
        View staticIcon3;
        TextView staticText1;
        TextView staticText2;
        TextView staticText3;

        View staticLeftIcon1;
        View staticLeftIcon2;
        View staticLeftIcon3;

        View staticRightIcon1;
        View staticRightIcon2;
        View staticRightIcon3;
        RelativeLayout staticLayout;

        public WinRecordHolder(View itemView) {
            super(itemView);
            //底部静态背景
            staticLayout = (RelativeLayout) itemView.findViewById(R.id.layout_static);
            //分享按钮
            shareButton = (ImageView) itemView.findViewById(R.id.iv_share);
            //商品分享
            prizeShareLayout = (LinearLayout) itemView.findViewById(R.id.layout_prize_share);
            //商品主图
            prizeImage = (ImageView) itemView.findViewById(R.id.prize_img);
            //商品标题
            prizeTitle = (TextView) itemView.findViewById(R.id.tv_prize_title);
            //揭晓时间
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            //幸运号码
            luckyNumberText = (TextView) itemView.findViewById(R.id.tv_lucynum);
            //晒单按钮
            showPrizeButton = (Button) itemView.findViewById(R.id.btn_show_prize);
            //商品期数
            periodText = (TextView) itemView.findViewById(R.id.tv_peroid);
            //排在最前面的check
            staticIcon1 = itemView.findViewById(R.id.ico_static_1);
            staticIcon2 = itemView.findViewById(R.id.ico_static_2);
            staticIcon3 = itemView.findViewById(R.id.ico_static_3);
            staticText1 = (TextView) itemView.findViewById(R.id.tv_static_1);
            staticText2 = (TextView) itemView.findViewById(R.id.tv_static_2);
            staticText3 = (TextView) itemView.findViewById(R.id.tv_static_3);
            //左边竖线
            staticLeftIcon1 = itemView.findViewById(R.id.ico_static_left_1);
            staticLeftIcon2 = itemView.findViewById(R.id.ico_static_left_2);
            staticLeftIcon3 = itemView.findViewById(R.id.ico_static_left_3);
            //右边竖线
            staticRightIcon1 = itemView.findViewById(R.id.ico_static_right_1);
            staticRightIcon2 = itemView.findViewById(R.id.ico_static_right_2);
            staticRightIcon3 = itemView.findViewById(R.id.ico_static_right_3);


        }
    }

}
