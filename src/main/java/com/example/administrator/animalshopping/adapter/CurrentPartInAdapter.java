/*
 * Lists the participants of a draw, reading every row from the page list of the first element of
 * items rather than from items itself. Each row shows a masked user name with its IP, a
 * participation count, a time and a circular avatar. Tapping the avatar opens an
 * AttendNumberHomeDialog for that entry through the fragment manager given to the constructor.
 * setItems swaps the backing list without notifying, so the caller must refresh the view.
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
import com.example.administrator.animalshopping.bean.HomePartInInfo;
import com.example.administrator.animalshopping.dialog.AttendNumberHomeDialog;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.PhoneMasker;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.List;

public class CurrentPartInAdapter extends RecyclerView.Adapter {

    List<HomePartInInfo> items;
    /**
     * Used only to show the participation dialog after an avatar click.
     */
    FragmentManager fragmentManager;

    public CurrentPartInAdapter(List<HomePartInInfo> items, FragmentManager fragmentManager){
        this.items = items;
        this.fragmentManager = fragmentManager;
   }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public PartInHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root's layout_ params are
        // resolved against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_current_join, parent, false);
        return new PartInHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PartInHolder) holder,position);
    }

    public void bindHolder(PartInHolder holder, final int position) {
        // Every position reads items.get(0).getPage(), so only the first HomePartInInfo
        // contributes rows and any further elements are ignored.
        holder.nameView.setText("用户:"+PhoneMasker.maskPhone(items.get(0).getPage().get(position).getUsername())+"  IP:"+items.get(0).getPage().get(position).getUserip());
        holder.joinNumView.setText(String.valueOf(items.get(0).getPage().get(position).getNumber()));
        holder.timeView.setText(items.get(0).getPage().get(position).getTime());

        // Loads the avatar from imgBaseUrl plus the entry's image name and crops it to a circle
        // using Glide's shared bitmap pool. The default personal image is shown until loading
        // completes.
        Glide.with(GlobalApp.getContext()).load(ApiEndpoints.imgBaseUrl+items.get(0).getPage().get(position).getUsernimg())
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(GlobalApp.getContext()).getBitmapPool())})
                .placeholder(R.drawable.default_personal_image)
                .into(holder.headImage);
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the dialog arguments from the clicked entry: its id as indianaid, its
                // name as dialogName, its time and userid1, plus flag "0". The dialog is shown
                // under the tag attendNumberDialog.
                String indianaid = items.get(0).getPage().get(position).getId();
                AttendNumberHomeDialog dialog = new AttendNumberHomeDialog();
                Bundle bundle = new Bundle();
                bundle.putString("indianaid",indianaid);
                bundle.putString("dialogName",items.get(0).getPage().get(position).getName());
                bundle.putString("time",items.get(0).getPage().get(position).getTime());
                bundle.putString("userid1",items.get(0).getPage().get(position).getUserid());
                bundle.putString("flag","0");
                dialog.setArguments(bundle);
                dialog.show(fragmentManager,"attendNumberDialog");
            }
        });
    }

    public void setItems(List<HomePartInInfo> items){
        this.items = items;
    }
    @Override
    public int getItemCount() {
        // Requires items to be non-empty. The count is the size of the first element's page list,
        // which matches the rows bindHolder reads.
        return items.get(0).getPage().size();

    }

    class PartInHolder extends RecyclerView.ViewHolder{
        public TextView nameView ;
        public TextView joinNumView;
        public TextView timeView ;
        public ImageView headImage ;

        public PartInHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            joinNumView = itemView.findViewById(R.id.tv_join_num);
            timeView = itemView.findViewById(R.id.tv_time);
            headImage = itemView.findViewById(R.id.iv_head_pic);
        }

    }

}
