/*
 * Lists the people who joined a given round. Each row shows a masked user name with IP, the number
 * of entries, the join time and a round avatar. A tap on the avatar opens an AttendNumberDialog,
 * passing the adapter's round id plus that entry's user name, time and user id as string arguments
 * in a Bundle. The dialog is shown through the platform FragmentManager handed in by the caller.
 */
package com.example.administrator.animalshopping.adapter;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.util.PhoneMasker;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.CurrentJoinInfo;
import com.example.administrator.animalshopping.dialog.AttendNumberDialog;
import com.example.administrator.animalshopping.global.GlobalApp;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.List;

public class JoinInMoreAdapter extends RecyclerView.Adapter {

    List<CurrentJoinInfo> joinInfos;
    /**
     * Round id shared by every row; it is only put into the dialog arguments, as text.
     */
    int indianaId;
    FragmentManager fragmentManager;

    public JoinInMoreAdapter(List<CurrentJoinInfo> joinInfos, int indianaId, FragmentManager fragmentManager) {
        this.joinInfos=joinInfos;
        this.fragmentManager = fragmentManager;
        this.indianaId=indianaId;
    }
    class JoinInMoreHolder extends RecyclerView.ViewHolder{

        public RelativeLayout itemLayout;
        public TextView nameView;
        public TextView joinNumView;
        public TextView timeView;
        public ImageView headView;
        public JoinInMoreHolder(View itemView) {
            super(itemView);
            itemLayout= (RelativeLayout) itemView.findViewById(R.id.rl_item);
            nameView= (TextView) itemView.findViewById(R.id.tv_name);
            joinNumView= (TextView) itemView.findViewById(R.id.tv_join_num);
            timeView= (TextView) itemView.findViewById(R.id.tv_time);
            headView= (ImageView) itemView.findViewById(R.id.iv_head_pic);
        }
    }

    public JoinInMoreHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context against the parent, without attaching, so the root's
        // layout params apply.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_current_join, parent, false);
        return new JoinInMoreHolder(view);
    }

    public void bindHolder(JoinInMoreHolder holder, final int position) {
        // The user name goes through PhoneMasker before display, followed by three spaces and the
        // IP.
        holder.nameView.setText("用户:"+ PhoneMasker.maskPhone(joinInfos.get(position).getUsername())
                +"   IP:"+joinInfos.get(position).getUserip());

        holder.joinNumView.setText(String.valueOf(joinInfos.get(position).getNumber()));
        holder.timeView.setText(joinInfos.get(position).getTime());

        // The avatar loads with the application context and skips the memory cache, so each bind
        // loads it again rather than taking it from memory. It is cropped to a circle using
        // Glide's shared bitmap pool.
        Glide.with(GlobalApp.getContext())
                .load(ApiEndpoints.imgBaseUrl+ joinInfos.get(position).getHpicname())
                .skipMemoryCache(true)
                .bitmapTransform(new CropCircleTransformation(Glide.get(GlobalApp.getContext()).getBitmapPool()))
                .into(holder.headView);

        // The listener uses the position captured at bind time to pick the entry whose details go
        // into the dialog.
        holder.headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AttendNumberDialog attendNumberDialog = new AttendNumberDialog();

                Bundle bundle= new Bundle();
                // All arguments are strings; the round id is turned into text, e.g. 42 becomes
                // "42".
                bundle.putString("indianaid", ""+indianaId);
                bundle.putString("dialogName", joinInfos.get(position).getUsername());
                bundle.putString("time", joinInfos.get(position).getTime());
                bundle.putString("userid1", joinInfos.get(position).getUserid());

                attendNumberDialog.setArguments(bundle);

                // The tag names the dialog inside the fragment manager.
                attendNumberDialog.show(fragmentManager,"attendNumberDialog");
            }
        });
    }

    @Override
    public int getItemCount() {
        return joinInfos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((JoinInMoreHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
