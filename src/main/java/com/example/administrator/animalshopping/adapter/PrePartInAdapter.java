/*
 * Lists the past rounds of a product in a RecyclerView, showing the winner's masked name, reveal
 * time, lucky number, participant count, title and period. Tapping a row opens
 * HomeEndedDetailActivity for that round. Like MyWinRecordAdapter, it reads only the page list of
 * the first element of its list, so that list must hold at least one element whenever the
 * RecyclerView counts or binds rows.
 */
package com.example.administrator.animalshopping.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.HomeEndedDetailActivity;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.PhoneMasker;
import com.example.administrator.animalshopping.bean.PrePartInInfo;
import com.example.administrator.animalshopping.global.GlobalApp;

import java.util.List;

public class PrePartInAdapter extends RecyclerView.Adapter{
    /**
     * Set by the constructor and replaced by setData; only element 0 is read.
     */
    List<PrePartInInfo> prePartInInfos;
    Activity context;
    public PrePartInAdapter(List<PrePartInInfo> prePartInInfos,Activity context) {
        this.prePartInInfos = prePartInInfos;
        this.context=context;
    }
    public MyHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_item, parent, false);
        return new MyHolder(view);
    }
    /**
     * Binds the round at position in the first element's page list. position is captured by the
     * click listener, so a tap opens the round this row was bound for.
     */
    public void bindHolder(MyHolder holder, final int position) {
        // The username is passed through PhoneMasker.maskPhone before display, so the full value
        // is never put on screen.
        holder.awarderName.setText(PhoneMasker.maskPhone(prePartInInfos.get(0).getPage().get(position).getUsername())); //获奖人姓名
        holder.showTimeText.setText(prePartInInfos.get(0).getPage().get(position).getEndtime()); //揭晓时间
        // inumber must be a numeric string; it is shown offset by 10000000, so "5" appears as
        // 10000005.
        holder.luckyNumberText.setText((Integer.parseInt(prePartInInfos.get(0).getPage().get(position).getInumber()) + 10000000)+"");//幸运号码
        holder.passengersText.setText(prePartInInfos.get(0).getPage().get(position).getGeshu()+""); //参与人次
        holder.titleText.setText(prePartInInfos.get(0).getPage().get(position).getName()); //商品标题
        holder.periodsText.setText(prePartInInfos.get(0).getPage().get(position).getId()); //商品期数

        // The image URL is the base image address plus the round's relative activity image path,
        // and it loads into the winner image view.
        Glide.with(GlobalApp.getContext()).load(ApiEndpoints.imgBaseUrl+prePartInInfos.get(0).getPage().get(position).getActivityimg()).into(holder.awarderImage);

        holder.reviewItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, HomeEndedDetailActivity.class);
                // HomeEndedDetailActivity receives the id as an int, so a non-numeric id makes the
                // tap fail.
                intent.putExtra("id",Integer.parseInt(prePartInInfos.get(0).getPage().get(position).getId()));
                context.startActivity(intent);
            }
        });
    }
    /**
     * Only stores the new list; the caller must notify the adapter so that rows are rebound.
     */
    public void setData(List<PrePartInInfo> prePartInInfos) {
        this.prePartInInfos = prePartInInfos;
    }
    @Override
    public int getItemCount() {

        // The row count is the size of the first element's page list, matching the index used in
        // bindHolder.
        return prePartInInfos.get(0).getPage().size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        bindHolder(myHolder,position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Caches the row's views once at inflation so binding does not search the layout again.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public ImageView awarderImage;
        public TextView awarderName;
        public TextView showTimeText;
        public TextView luckyNumberText;
        public TextView passengersText;
        public TextView titleText;
        private final TextView periodsText;
        public LinearLayout reviewItemLayout;

        public MyHolder(View itemView) {
            super(itemView);

            awarderImage = (ImageView) itemView.findViewById(R.id.iv_awarder);
            awarderName = (TextView) itemView.findViewById(R.id.tv_awarder);
            showTimeText = (TextView) itemView.findViewById(R.id.tv_show_time);
            luckyNumberText = (TextView) itemView.findViewById(R.id.tv_lucknumber);
            passengersText = (TextView) itemView.findViewById(R.id.tv_passengers);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            periodsText = (TextView) itemView.findViewById(R.id.tv_periods);
            reviewItemLayout = (LinearLayout) itemView.findViewById(R.id.review_item);
        }
    }
}
