/*
 * Lists past draws. Each row shows the masked nickname, end time, id as the period, winning
 * number, count, item name and image, and tapping a row opens AwardDetailActivity for that draw.
 * Every row reads items.get(0).getPage(), so only the first outer element matters, and it must
 * exist. setItems replaces the list without notifying RecyclerView, so the caller must refresh the
 * adapter.
 */
package com.example.administrator.animalshopping.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.AwardDetailActivity;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.PhoneMasker;
import com.example.administrator.animalshopping.bean.HallWinInfo;
import com.example.administrator.animalshopping.global.GlobalApp;

import java.util.List;

public class BeforeRevealAdapter extends RecyclerView.Adapter {
    /**
     * Used both to build the detail Intent and to start it, so rows can only open details while
     * this Activity is usable.
     */
    Activity activity;

    public BeforeRevealAdapter(List<HallWinInfo> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    public void setItems(List<HallWinInfo> items) {
        this.items = items;
    }

    List<HallWinInfo> items;

    /**
     * Caches the eight views of one review_item row, looked up once when the row is inflated.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        public ImageView awarderImage;
        public TextView awarderName;
        public TextView showTimeView;
        TextView periodsView;
        public TextView luckyNumberView;
        public TextView passengersView;
        public TextView titleView;
        public LinearLayout itemLayout;


        public MyHolder(View itemView) {
            super(itemView);
            awarderImage = (ImageView) itemView.findViewById(R.id.iv_awarder);
            awarderName = (TextView) itemView.findViewById(R.id.tv_awarder);
            showTimeView = (TextView) itemView.findViewById(R.id.tv_show_time);
            periodsView = (TextView) itemView.findViewById(R.id.tv_periods);
            luckyNumberView = (TextView) itemView.findViewById(R.id.tv_lucknumber);
            passengersView = (TextView) itemView.findViewById(R.id.tv_passengers);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.review_item);


        }
    }

    public MyHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_item, parent, false);
        MyHolder holder = new MyHolder(view);
        return (holder);
    }

    public void bindHolder(MyHolder holder, final int position) {
        String phone =  (items.get(0).getPage().get(position).getNickname());
         // The nickname is passed through PhoneMasker.maskPhone before display.
         phone = PhoneMasker.maskPhone(phone);
        holder.awarderName.setText(phone );
        holder.showTimeView.setText(items.get(0).getPage().get(position).getEndtime());
        // The id is a String, since the click handler parses it with parseInt, so setText shows it
        // as text rather than treating it as a resource id.
        holder.periodsView.setText(items.get(0).getPage().get(position).getId());
        // The lucky number is shown only when a winning number exists, otherwise cleared. The shown
        // value is that number plus 10000000, so "12" becomes 10000012.
        if(!TextUtils.isEmpty(items.get(0).getPage().get(position).getWinningnumber())){

            holder.luckyNumberView.setText("" + (Integer.parseInt(items.get(0).getPage().get(position).getWinningnumber()) + 10000000));
        } else {
            holder.luckyNumberView.setText("");
        }

        holder.passengersView.setText("" + items.get(0).getPage().get(position).getGeshu());
        holder.titleView.setText(items.get(0).getPage().get(position).getName());
        // The image URL is imgBaseUrl plus indianaimg. DiskCacheStrategy.SOURCE keeps the
        // downloaded original on disk, and a failed load shows R.drawable.user.
        Glide.with(GlobalApp.getContext())
                .load(ApiEndpoints.imgBaseUrl + items.get(0).getPage().get(position).getIndianaimg())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.user)
                .into(holder.awarderImage);
        // A new listener is attached on every bind, so a reused row opens the position it was last
        // bound to. The listener looks up items at tap time, so after setItems it reads the new
        // list. The id must parse as an int, or the tap throws NumberFormatException.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AwardDetailActivity.class);
                intent.putExtra("id", Integer.parseInt(items.get(0).getPage().get(position).getId()));
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns the size of the first element's page list; an empty page gives no rows.
        return items.get(0).getPage().size() == 0 ? 0 : items.get(0).getPage().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
