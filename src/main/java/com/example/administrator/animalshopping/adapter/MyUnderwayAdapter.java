/*
 * Binds rows taken from the page list of the first DuobaoProcessActive in processList into
 * item_underway, showing title, picture, total shares, remaining shares and a progress bar. Taps
 * on the row and on its add button are passed, with the row position, to optional listeners set
 * through the two setters. setProcessList has to be called before the RecyclerView asks for the
 * item count, since getItemCount reads processList.get(0) directly.
 */
package com.example.administrator.animalshopping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.util.PercentUtil;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.DuobaoProcessActive;
import com.example.administrator.animalshopping.global.GlobalApp;

import java.util.List;

public class MyUnderwayAdapter extends RecyclerView.Adapter {

    /**
     * Shared by all rows and overwritten on each bind with that row's totalnumber.
     */
    private int totalNum;
    /**
     * These keep the last holder created; bindHolder works on its own parameter, which hides the
     * holder field.
     */
    private View currentView;
    private UnderwayHolder holder;
    private List<DuobaoProcessActive> processList;
    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    private ImageClickListener imageClickListener;
    public interface ImageClickListener{
        void onImageClick(int position, ImageView imageView);
    }

    public interface ItemClickListener{
        void onItemClick(int position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private ItemClickListener itemClickListener;

    public UnderwayHolder createHolder(ViewGroup parent, int viewType) {
        currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_underway, parent, false);
        holder =new UnderwayHolder(currentView);
        return holder;
    }

    public void bindHolder(final UnderwayHolder holder,final int position) {
        // Integer division drops the remainder: prizequota "1000" over unitprice "30" gives 33.
        // Both must be integer strings, and a unitprice of "0" throws ArithmeticException.
        int totalNumber = Integer.parseInt(processList.get(0).getPage().get(position).getPrizequota()) / Integer.parseInt(processList.get(0).getPage().get(position).getUnitprice());
        // An empty totalnumber counts as zero.
        if("".equals(processList.get(0).getPage().get(position).getTotalnumber())){
            totalNum=0;
        }else {
            totalNum = Integer.parseInt(processList.get(0).getPage().get(position).getTotalnumber());
        }
        // Remaining shares, for example 33 − 10 = 23, shown as text on the next line.
        int shengYuNum = totalNumber - totalNum;
        holder.remainingView.setText(String.valueOf(shengYuNum));
        //进度条百分比
        int totalAll = Integer.parseInt(processList.get(0).getPage().get(position).getPrizequota()) / Integer.parseInt(processList.get(0).getPage().get(position).getUnitprice());
        String percent = PercentUtil.formatPercent(totalNum, totalAll, 1);
        // The percentage string is parsed and rounded; for example, "30.3" sets progress 30.
        holder.progressBar.setProgress(Math.round(Float.parseFloat(percent)));

        // Both listeners are replaced on every bind, each capturing this bind's position; with no
        // listener set, a tap does nothing.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(position);
                }
            }
        });

        //添加按钮的点击事件
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageClickListener!=null){
                    // The add button hands over the row's picture view, not the button itself.
                    imageClickListener.onImageClick(position, holder.winImageView);
                }
            }
        });
        //标题
        holder.titleView.setText(processList.get(0).getPage().get( position).getName());
        //总需
        holder.totalNumView.setText(String.valueOf(totalNumber));
        //图片
        if(processList.get(0).getPage().get(position).getImg().size()>0){
            // Loads a picture only when the item has at least one image. Otherwise the recycled
            // view is cleared and shows the placeholder.
            Glide
                    .with(GlobalApp.getContext())
                    .load(ApiEndpoints.imgBaseUrl+processList.get(0).getPage().get(position).getImg().get(0).getPicname())
                    .placeholder(R.mipmap.icon_logo)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.mipmap.ic_error)
                    .into(holder.winImageView);
        }else {
            // Clearing cancels any load still pending for this view from its previous row, so that
            // load cannot land after the placeholder is set.
            Glide.clear(holder.winImageView);
            holder.winImageView.setImageResource(R.mipmap.icon_logo);
        }

    }

    /**
     * Replaces the list reference; the caller must notify the RecyclerView for rows to change.
     */
    public void setProcessList(List<DuobaoProcessActive> processList) {
        this.processList = processList;
    }

    @Override
    public int getItemCount() {
        // Both arms give the page size; a null or empty processList throws here.
        return processList.get(0).getPage().size()==0?0:processList.get(0).getPage().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(( MyUnderwayAdapter.UnderwayHolder)holder,position);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  createHolder(parent,viewType);
    }

    /**
     * Finds each view once per holder so binds reuse the references.
     */
    class UnderwayHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private final ImageView winImageView;
        private final Button addButton;
        private final TextView totalNumView;
        public RelativeLayout itemLayout;
        public TextView remainingView;
        public ProgressBar progressBar;

        public UnderwayHolder(View itemView) {
            super(itemView);
            // 这里最好马上查找，减少每次onBind时调用findViewById的开销
            titleView = itemView.findViewById(R.id.tv_title);
            winImageView = itemView.findViewById(R.id.iv_pic_win);
            addButton = itemView.findViewById(R.id.btn_add);
            totalNumView = itemView.findViewById(R.id.tv_allNum);
            itemLayout=itemView.findViewById(R.id.item_underway);
            remainingView = itemView.findViewById(R.id.tv_shengYu);
            progressBar = itemView.findViewById(R.id.pro_buy);
        }
    }

}
