/*
 * Lists participation records held in the first element of a HomePartInInfo list; each row is one
 * entry of that element's page list. A row shows a masked username, the IP, the issue, the count
 * with its time, and a circular avatar. Tapping the avatar opens AttendNumberHomeDialog with the
 * record's fields, shown through the FragmentManager passed to the constructor. Any later list
 * elements are ignored.
 */
package com.example.administrator.animalshopping.adapter;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.util.PhoneMasker;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.HomePartInInfo;
import com.example.administrator.animalshopping.dialog.AttendNumberHomeDialog;
import com.example.administrator.animalshopping.global.GlobalApp;

import java.util.List;

public class MyHomePartInAdapter extends RecyclerView.Adapter{
    List<HomePartInInfo> items;
    /**
     * Stored for the avatar click, which shows the dialog with it.
     */
    FragmentManager fragmentManager;

    public MyHomePartInAdapter(List<HomePartInInfo> items,FragmentManager fragmentManager) {
        this.items = items;
        this.fragmentManager=fragmentManager;
    }

    class PartInHolder extends RecyclerView.ViewHolder {
        public ImageView headImage;
        public TextView userNameView, userIpView, issueNoView, countView;

        public PartInHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_user_head);
            userNameView = itemView.findViewById(R.id.tv_userName);
            userIpView = itemView.findViewById(R.id.tv_userIP);
            issueNoView = itemView.findViewById(R.id.tv_qiShu);
            countView = itemView.findViewById(R.id.tv_ciShu);
        }
    }

    public PartInHolder createHolder(ViewGroup parent, int viewType) {
        //绑定item的xml文件
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_part_in, parent, false);
        return new PartInHolder(view);
    }

    /**
     * position indexes the page list of items.get(0), not items itself, so row 3 binds
     * items.get(0).getPage().get(3).
     */
    public void bindHolder(PartInHolder holder, final int position) {
        //用户名
        holder.userNameView.setText(PhoneMasker.maskPhone(items.get(0).getPage().get(position).getUsername()));
        //用户ip
        holder.userIpView.setText(" IP:" + items.get(0).getPage().get(position).getUserip());
        //期号
        holder.issueNoView.setText(items.get(0).getPage().get(position).getId() + "期");
        //次数
        holder.countView.setText(items.get(0).getPage().get(position).getNumber() + "次   "+items.get(0).getPage().get(position).getTime());
        //头像
        Glide
                .with(GlobalApp.getContext())
                .load(ApiEndpoints.imgBaseUrl + items.get(0).getPage().get(position).getUsernimg())
                .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(GlobalApp.getContext()).getBitmapPool())})
                .into(holder.headImage);

        // A new listener is set on every bind, replacing the recycled holder's old one. It looks
        // the record up again when clicked, so after setItems it reads the new list at that
        // position.
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String indianaid = items.get(0).getPage().get(position).getId();
                // A new dialog is built per tap, and its arguments are the record's id, name, time
                // and user id, all as strings.
                AttendNumberHomeDialog attendNumberDialog = new AttendNumberHomeDialog();
                Bundle bundle = new Bundle();
                bundle.putString("indianaid", indianaid);
                bundle.putString("dialogName",items.get(0).getPage().get(position).getName());
                bundle.putString("time",items.get(0).getPage().get(position).getTime());
                bundle.putString("userid1",items.get(0).getPage().get(position).getUserid());


                attendNumberDialog.setArguments(bundle);
                // Shown with the tag "attendNumberDialog".
                attendNumberDialog.show(fragmentManager, "attendNumberDialog");
            }
        });
    }

    /**
     * Swaps the list without notifying the RecyclerView; rows change only once the caller triggers
     * a notify call.
     */
    public void setItems(List<HomePartInInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the first element's page list; an empty items list throws
        // here instead of returning zero.
        return items.get(0).getPage().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PartInHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
