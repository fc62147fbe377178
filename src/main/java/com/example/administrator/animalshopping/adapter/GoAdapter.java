/*
 * Shows up to eight participation records for one draw, identified by the indianaId given to the
 * constructor. Each row shows a masked user name with its IP, the count joined, a time reformatted
 * from a compact timestamp, and a circular avatar. Tapping the avatar opens an AttendNumberDialog
 * for that row's user. onCreateViewHolder and onBindViewHolder delegate to createHolder and
 * bindHolder.
 */
package com.example.administrator.animalshopping.adapter;

import android.app.Activity;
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
import com.bumptech.glide.load.Transformation;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.bean.CurrentJoinInfo;
import com.example.administrator.animalshopping.dialog.AttendNumberDialog;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.PhoneMasker;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.List;

public class GoAdapter extends RecyclerView.Adapter {

    List<CurrentJoinInfo> items;
    FragmentManager fragmentManager;
    Activity activity;
    /**
     * Shared by every row, so the dialog always receives this id rather than one taken from the
     * record.
     */
    String indianaId;
    JoinListener listener;

    public GoAdapter(List<CurrentJoinInfo> items, String indianaId,FragmentManager fragmentManager, Activity activity){
        this.items = items;
        this.fragmentManager = fragmentManager;
        this.activity = activity;
        this.indianaId = indianaId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public JoinHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_current_join, parent, false);
        return new JoinHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((JoinHolder)holder,position);
    }

    public void bindHolder(JoinHolder holder, final int position) {
        holder.nameView.setText("用户:"+PhoneMasker.maskPhone(items.get(position).getUsername())+"   IP:"+items.get(position).getUserip());
        holder.joinNumView.setText(String.valueOf(items.get(position).getNumber()));

        //yyyyMMddHHmmss -> yyyy-MM-dd HH:mm:ss
        String time = items.get(position).getTime();
        // Requires time to hold at least 14 characters in the order the comment above gives. Each
        // substring takes one field and the separators are inserted between them, so 14 digits
        // become a 19-character string.
        String time2 = time.substring(0,4)+"-"+time.substring(4,6)+"-"+time.substring(6,8)+" "+time.substring(8,10)+":"+time.substring(10,12)+":"+time.substring(12,14);
        try{
            holder.timeView.setText(time2);
        }catch (Exception e){
            e.printStackTrace();
        }



        // skipMemoryCache(true) makes Glide neither read this avatar from nor store it in its
        // memory cache. The image is cropped to a circle with the shared bitmap pool and has no
        // placeholder.
        Glide.with(GlobalApp.getContext()).load(ApiEndpoints.imgBaseUrl+items.get(position).getHpicname())
                .skipMemoryCache(true)
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(GlobalApp.getContext()).getBitmapPool())})
                .into(holder.headImage);
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttendNumberDialog dialog = new AttendNumberDialog();
                Bundle bundle = new Bundle();
                // The dialog receives the adapter's indianaId, the record's unmasked username as
                // its name, the raw compact time rather than the reformatted one, the user id and
                // flag "0".
                bundle.putString("indianaid",indianaId);
                bundle.putString("dialogName",items.get(position).getUsername());

                bundle.putString("time",items.get(position).getTime());
                bundle.putString("userid1",items.get(position).getUserid());
                bundle.putString("flag","0");
                dialog.setArguments(bundle);
                dialog.show(fragmentManager,"attendNumberDialog");


            }
        });
    }

    public void setListener(JoinListener listener){
        this.listener = listener;
    }


    //最多显示8条
    @Override
    public int getItemCount() {
        // Caps the row count at 8: 0 items give 0, 5 give 5 and 12 give 8, so bindHolder never
        // reads past index 7.
        int n = 8;
        if (items.size() == 0){
            n = 0;
        }else if (items.size() <= 8){
            n = items.size();
        }
        return n;

    }

    class JoinHolder extends RecyclerView.ViewHolder{
        public RelativeLayout itemLayout;
        public TextView nameView ;
        public TextView joinNumView;
        public TextView timeView ;
        public ImageView headImage ;

        public JoinHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_item);
            nameView = itemView.findViewById(R.id.tv_name);
            joinNumView = itemView.findViewById(R.id.tv_join_num);
            timeView = itemView.findViewById(R.id.tv_time);
            headImage = itemView.findViewById(R.id.iv_head_pic);
        }

    }


    public interface JoinListener{

    }

}
