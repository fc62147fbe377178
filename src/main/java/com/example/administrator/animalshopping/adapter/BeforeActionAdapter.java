/*
 * Lists participation records, each row showing a user label, a count, an end time and a circular
 * avatar. Every row reads items.get(0).getPage(), so the row count and each position come from the
 * inner page list of the first element only. setItems swaps the outer list but does not notify
 * RecyclerView, so the caller must trigger the refresh for the change to show.
 */
package com.example.administrator.animalshopping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.PhoneMasker;
import com.example.administrator.animalshopping.bean.BeforeActionInfo;
import com.example.administrator.animalshopping.global.GlobalApp;

import java.util.List;

public class BeforeActionAdapter extends RecyclerView.Adapter {

    List<BeforeActionInfo> items;

    public BeforeActionAdapter(List<BeforeActionInfo> items) {
        this.items = items;
    }

    public void setItems(List<BeforeActionInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The list must hold at least one element, because get(0) throws IndexOutOfBoundsException
        // on an empty list.
        return items.get(0).getPage().size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ActionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Holds the four views found once per inflated item_current_join row, so binding does not
     * search the view tree again.
     */
    class ActionViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView, joinNumView, timeView;
        public ImageView headImage;

        public ActionViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);

            joinNumView = (TextView) itemView.findViewById(R.id.tv_join_num);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            headImage = (ImageView) itemView.findViewById(R.id.iv_head_pic);
        }
    }


    public ActionViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_current_join, parent, false);
        ActionViewHolder actionViewHolder = new ActionViewHolder(view);
        return (actionViewHolder);
    }


    public void bindHolder(ActionViewHolder holder, int position) {


        // A record with an empty username is labeled by its masked phone instead. Either way the
        // label is "用户:" plus the name, two spaces and the IP. A null username takes the username
        // branch, since "".equals(null) is false.
        if ("".equals( (items.get(0).getPage().get(position).getUsername()))){
            String phone = PhoneMasker.maskPhone( (items.get(0).getPage().get(position).getPhone()));
            holder.nameView.setText("用户:" + phone  + "  " + (items.get(0).getPage().get(position).getUserip()));
            holder.joinNumView.setText(String.valueOf(items.get(0).getPage().get(position).getGeshu()));
            holder.timeView.setText(items.get(0).getPage().get(position).getEndtime());
            // The avatar URL is imgBaseUrl followed by the record's image path, and the image is
            // cropped through CropCircleTransformation.
            Glide.with(GlobalApp.getContext()).load(ApiEndpoints.imgBaseUrl + items.get(0).getPage().get(position).getUsernimg()).skipMemoryCache(true).bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(GlobalApp.getContext()).getBitmapPool())}).into(holder.headImage);
        }else {
            holder.nameView.setText("用户:" + (items.get(0).getPage().get(position).getUsername()) + "  " + (items.get(0).getPage().get(position).getUserip()));
            holder.joinNumView.setText(String.valueOf(items.get(0).getPage().get(position).getGeshu()));
            holder.timeView.setText(items.get(0).getPage().get(position).getEndtime());
            // Binds the count, time and avatar the same way as the phone branch; only the name
            // source differs. Because the memory cache is skipped, each bind loads the avatar from
            // Glide's disk cache or the network.
            Glide.with(GlobalApp.getContext()).load(ApiEndpoints.imgBaseUrl + items.get(0).getPage().get(position).getUsernimg()).skipMemoryCache(true).bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(GlobalApp.getContext()).getBitmapPool())}).into(holder.headImage);
        }

    }
}
