/*
 * Binds win records. Each row shows the prize image, name, reveal time, lucky number, period id
 * and a three-step receiving progress, plus a share area and a tappable image. setPrizes must be
 * given a non-empty list before RecyclerView asks for the count, because prizes starts null and
 * getItemCount and bindHolder read prizes.get(0).getPage(). Tapping the share area runs share(),
 * which opens a ShareSDK share dialog whose content callback calls reportShare to post the
 * platform name to the server. Tapping the image opens HomeEndedDetailActivity for that record's
 * id.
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
import com.example.administrator.animalshopping.activity.HomeEndedDetailActivity;
import com.example.administrator.animalshopping.util.DateUtil;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.PrePartInInfo;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.util.List;

import okhttp3.Call;

public class CircleAdapter extends RecyclerView.Adapter {
    private List<PrePartInInfo> prizes;
    Activity activity;
    /**
     * Log tag for the share and receiving-state messages below.
     */
    public static String TAG = "CircleAdapter";

    public CircleAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the list without notifying RecyclerView; the caller must signal the change for rows
     * to refresh.
     */
    public void setPrizes(List<PrePartInInfo> prizes) {
        this.prizes = prizes;
    }

    @Override
    public int getItemCount() {

        return prizes.get(0).getPage().size();
    }


    /**
     * Caches every view of one item_lrv_win_record row. It is package-private, and BingoAdapter
     * refers to it.
     */
    class PrizeViewHolder extends RecyclerView.ViewHolder {

        private final ImageView prizeImage;
        private final TextView prizeTitle;
        private final TextView timeView;
        private final TextView luckyNumView;
        private Button showPrizeButton;
        TextView periodView;
        ImageView shareIcon;
        /**
         * The three step icons of the receiving progress. The left and right views beside each
         * step only get background colors, acting as connector lines.
         */
        View staticIcon1, staticIcon2, staticIcon3;
        View staticLeftIcon1, staticLeftIcon2, staticLeftIcon3;
        View staticRightIcon1, staticRightIcon2, staticRightIcon3;
        TextView staticText1, staticText2, staticText3;
        RelativeLayout staticLayout;
        LinearLayout prizeShareLayout;

        public PrizeViewHolder(View itemView) {
            super(itemView);
            staticLayout = (RelativeLayout) itemView.findViewById(R.id.layout_static);
            //中奖后分享
            shareIcon = (ImageView) itemView.findViewById(R.id.iv_share);
            prizeShareLayout = (LinearLayout) itemView.findViewById(R.id.layout_prize_share);

            prizeImage = (ImageView) itemView.findViewById(R.id.prize_img);
            prizeTitle = (TextView) itemView.findViewById(R.id.tv_prize_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            luckyNumView = (TextView) itemView.findViewById(R.id.tv_lucynum);
            showPrizeButton = (Button) itemView.findViewById(R.id.btn_show_prize);
            periodView = (TextView) itemView.findViewById(R.id.tv_peroid);
            staticIcon1 = itemView.findViewById(R.id.ico_static_1);
            staticIcon2 = itemView.findViewById(R.id.ico_static_2);
            staticIcon3 = itemView.findViewById(R.id.ico_static_3);
            staticText1 = (TextView) itemView.findViewById(R.id.tv_static_1);
            staticText2 = (TextView) itemView.findViewById(R.id.tv_static_2);
            staticText3 = (TextView) itemView.findViewById(R.id.tv_static_3);

            staticLeftIcon1 = itemView.findViewById(R.id.ico_static_left_1);
            staticLeftIcon2 = itemView.findViewById(R.id.ico_static_left_2);
            staticLeftIcon3 = itemView.findViewById(R.id.ico_static_left_3);

            staticRightIcon1 = itemView.findViewById(R.id.ico_static_right_1);
            staticRightIcon2 = itemView.findViewById(R.id.ico_static_right_2);
            staticRightIcon3 = itemView.findViewById(R.id.ico_static_right_3);
        }
    }

    /**
     * Initializes ShareSDK on every call, then fills one OnekeyShare with the app name as title
     * and site, a fixed text and comment, and the same link as title, content and site URL.
     */
    private void share() {
        ShareSDK.initSDK(activity);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(activity.getResources().getString(R.string.app_name));
        oks.setTitleUrl("http://www.shop.example/dbcm.html");
        oks.setText("云夺购有很多奖品，等你来抢。");
        oks.setImageUrl("http://203.0.113.10:8080/cwmb/img/ydg.png");
        oks.setUrl("http://www.shop.example/dbcm.html");
        oks.setComment("云夺购有很多奖品，等你来抢。~");
        oks.setSite(activity.getString(R.string.app_name));
        oks.setSiteUrl("http://www.shop.example/dbcm.html");
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Adjusts the content per platform: QZone drops the title and its link, SinaWeibo
                // drops the URL and resets the text, and both WeChat targets get the bundled logo
                // as image data.
                if ("QZone".equals(platform.getName())) {
                    paramsToShare.setTitle(null);
                    paramsToShare.setTitleUrl(null);
                }
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setUrl(null);
                    paramsToShare.setText("云夺购有很多奖品，等你来抢。");
                }
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setImageData(BitmapFactory.decodeResource(activity.getResources(),
                            R.mipmap.icon_logo));
                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setImageData(BitmapFactory.decodeResource(activity.getResources(),
                            R.mipmap.icon_logo));
                }
                // The report is sent from this content callback and no share-result listener is
                // set, so it does not depend on the share going through.
                if (!TextUtils.isEmpty(platform.getName()))
                    reportShare(platform.getName());
                Log.i(TAG, "platform:" + platform.getName());
            }
        });
        // 启动分享GUI
        oks.show(activity);
    }

    /**
     * Builds a one-element JSON array holding the user id, the app name as share_title, a fixed
     * share_url and the platform name as type. It encodes the array's text with DataCodec.encode
     * and appends it to shareCode0Url after "&data=". The POST runs asynchronously through
     * OkHttpUtils, and both callbacks are empty, so any failure or response is ignored.
     */
    private void reportShare(String name) {
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", UserPrefs.getUserId(activity));
        jsonObject.addProperty("share_title", activity.getResources().getString(R.string.app_name));
        jsonObject.addProperty("share_url", "http://www.shop.example/");
        jsonObject.addProperty("type", name);
        jsonArray.add(jsonObject);
        String encodeData = DataCodec.encode(String.valueOf(jsonArray));
        Log.i(TAG, "shared" + ApiEndpoints.shareCode0Url + "&data=" + encodeData);
        OkHttpUtils.post().url(ApiEndpoints.shareCode0Url + "&data=" + encodeData)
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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PrizeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public PrizeViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lrv_win_record, parent, false);
        return new PrizeViewHolder(view);
    }


    public void bindHolder(PrizeViewHolder holder, final int position) {
        // Declared final for the image click listener, so a tap uses the list from this bind even
        // if setPrizes replaces it later.
        final List<PrePartInInfo.PageBean> pages = prizes.get(0).getPage();
        Glide.with(GlobalApp.getContext()).load(ApiEndpoints.imgBaseUrl + pages.get(position).getActivityimg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.prizeImage);
        holder.prizeTitle.setText(pages.get(position).getName());

        try {
            // The reveal time is endtime plus 60 * 10000 = 600000 ms, ten minutes, so an end of
            // 12:00:00 shows as 12:10:00. If endtime does not match the pattern, the stack trace
            // is printed and the time view keeps whatever it showed before.
            long endTime = DateUtil.parseToMillis(pages.get(position).getEndtime(), "yyyy-MM-dd HH:mm:ss") + 60 * 10000;
            holder.timeView.setText("揭晓时间:" + DateUtil.formatMillis(endTime, "yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The number is shown only when wnumber is non-empty, otherwise cleared. The value shown is
        // inumber plus 10000000.
        if (!(TextUtils.isEmpty(pages.get(position).getWnumber()))) {
            holder.luckyNumView.setText("幸运号码:" + (Integer.parseInt(pages.get(position).getInumber()) + 10000000));
        } else {
            holder.luckyNumView.setText("");
        }
        // Each bind hides the show-prize button, the share icon and the progress layout and shows
        // the share area, so a reused row never keeps settings from an earlier bind.
        holder.showPrizeButton.setVisibility(View.GONE);
        holder.periodView.setText("商品期数:" + pages.get(position).getId());

        String state = pages.get(position).getReceivingstate();
        Log.i(TAG, "CircleAdapterpostion" + position + "receivingstate" + state);
        // The receiving state drives the three-step progress. "" or "0" marks step one (won), "1"
        // marks steps one and two, and "2" marks all three (prize dispatched); the steps not
        // reached are reset. Any other value leaves the progress untouched.
        if ("".equals(state) || "0".equals(state)) {
            holder.staticIcon1.setBackgroundResource(R.drawable.ico_bingo_static_ok_1);
            holder.staticText1.setText("中奖了");

            // A prize name containing "卡" gets the number-confirmation label for step two, and any
            // other name gets the address-confirmation label. The same test repeats in the "1" and
            // "2" branches.
            if (pages.get(position).getName().contains("卡")) {
                holder.staticText2.setText("确认号码");
            } else {
                holder.staticText2.setText("确认收货地址");
            }

            // Connector rule: blue_500 marks a line reached by the progress, and gray_line marks
            // one not yet reached. In this branch only the line right of step one is blue.
            holder.staticRightIcon1.setBackgroundColor(activity.getResources().getColor(R.color.blue_500));
            holder.staticIcon2.setBackgroundResource(R.drawable.ico_bingo_static_ok_0);
            holder.staticIcon3.setBackgroundResource(R.drawable.ico_bingo_static_ok_0);
            holder.staticLeftIcon2.setBackgroundColor(activity.getResources().getColor(R.color.gray_line));
            holder.staticRightIcon2.setBackgroundColor(activity.getResources().getColor(R.color.gray_line));
            holder.staticLeftIcon3.setBackgroundColor(activity.getResources().getColor(R.color.gray_line));

        } else if ("1".equals(state)) {
            holder.staticIcon1.setBackgroundResource(R.drawable.ico_bingo_static_ok_1);
            holder.staticText1.setText("中奖了");

            holder.staticIcon2.setBackgroundResource(R.drawable.ico_bingo_static_ok_1);
            if (pages.get(position).getName().contains("卡")) {
                holder.staticText2.setText("确认号码");
            } else {
                holder.staticText2.setText("确认收货地址");
            }

            holder.staticRightIcon1.setBackgroundColor(activity.getResources().getColor(R.color.blue_500));
            holder.staticLeftIcon2.setBackgroundColor(activity.getResources().getColor(R.color.blue_500));

            holder.staticRightIcon2.setBackgroundColor(activity.getResources().getColor(R.color.blue_500));
            // Step three gets the unreached icon and its left connector is grayed, because a
            // reused holder may come from a "2" row.
            holder.staticIcon3.setBackgroundResource(R.drawable.ico_bingo_static_ok_0);
            holder.staticLeftIcon3.setBackgroundColor(activity.getResources().getColor(R.color.gray_line));

        } else if ("2".equals(state)) {
            holder.staticIcon1.setBackgroundResource(R.drawable.ico_bingo_static_ok_1);
            holder.staticText1.setText("中奖了");

            holder.staticIcon2.setBackgroundResource(R.drawable.ico_bingo_static_ok_1);
            if (pages.get(position).getName().contains("卡")) {
                holder.staticText2.setText("确认号码");
            } else {
                holder.staticText2.setText("确认收货地址");
            }


            // Only this branch sets step three's text; the other branches leave staticText3 as the
            // layout or an earlier bind left it.
            holder.staticIcon3.setBackgroundResource(R.drawable.ico_bingo_static_ok_1);
            holder.staticText3.setText("奖品已派发");

            holder.staticRightIcon1.setBackgroundColor(activity.getResources().getColor(R.color.blue_500));
            holder.staticLeftIcon2.setBackgroundColor(activity.getResources().getColor(R.color.blue_500));

            holder.staticRightIcon2.setBackgroundColor(activity.getResources().getColor(R.color.blue_500));
            holder.staticLeftIcon3.setBackgroundColor(activity.getResources().getColor(R.color.blue_500));
        }

        holder.prizeShareLayout.setVisibility(View.VISIBLE);
        // A fresh listener is attached per bind. share() uses only the activity and fixed content,
        // so every row shares the same thing.
        holder.prizeShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享SDK
                share();
            }
        });
        holder.shareIcon.setVisibility(View.GONE);
        holder.staticLayout.setVisibility(View.GONE);

        holder.prizeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, HomeEndedDetailActivity.class);
                // The record id is parsed as an int at tap time; a non-numeric id throws
                // NumberFormatException.
                intent.putExtra("id", Integer.parseInt(pages.get(position).getId()));
                activity.startActivity(intent);
            }
        });
    }
}
