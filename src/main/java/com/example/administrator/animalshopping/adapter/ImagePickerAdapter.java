/*
 * Shows the picked images and, while fewer than maxCount are present, an extra add-button row at
 * the end. setItems copies the incoming list and appends an empty ImageItem as that button's
 * placeholder, and getItems strips it again. Clicks reach PicClickListener with the image index,
 * or with -1 for the add button.
 */
package com.example.administrator.animalshopping.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.administrator.animalshopping.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter {

    private List<ImageItem> items;//数据集合

    private int maxCount;//个数限制

    private boolean hasAddButton;//是否已经包含添加按钮

    private LayoutInflater inflater;//用于加载布局

    /**
     * Must be an Activity, because bind casts it to one for the image loader.
     */
    private Context context;//上下文

    private PicClickListener listener;//监听器

    public ImagePickerAdapter(Context context, List<ImageItem> items, int maxCount) {
        super();
        this.context = context;
        this.maxCount = maxCount;
        inflater = LayoutInflater.from(context);
        setItems(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    public SelectedPicViewHolder createHolder(ViewGroup parent, int viewType) {

        return new SelectedPicViewHolder(inflater.inflate(R.layout.list_item_image, parent, false));
    }

    //得到图片集合（不包含最后添加按钮）
    public List<ImageItem> getItems() {

        // With the add button, the placeholder is dropped and a new list is returned. Without it,
        // the internal list itself is returned, so changes to that list affect the adapter.
        return hasAddButton ? new ArrayList<>(items.subList(0, items.size() - 1)) : items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(((SelectedPicViewHolder) holder), position);
    }

    public void bindHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    //对外提供一个绑定点击事件监听的方法
    public void setItemClickListener(PicClickListener listener) {
        this.listener = listener;
    }

    //设置（刷新）数据集合
    public void setItems(List<ImageItem> items) {
        this.items = new ArrayList<>(items);

        //是否还可以在添加
        if (getItemCount() < maxCount) {
            this.items.add(new ImageItem());
            hasAddButton = true;
        } else {
            hasAddButton = false;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    //图片item的view holder
    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * -1 marks the add-button row; any other value is the item's index in items.
         */
        private int position;//对应的数据集合的位置

        private ImageView imageView;//图片

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
        }

        //点击事件
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, position);
            }
        }

        public void bind(int position) {

            itemView.setOnClickListener(this);

            //得到对应位置的数据
            ImageItem item = items.get(position);

            //判断是否还可以添加
            if (hasAddButton && position == getItemCount() - 1) {
                imageView.setImageResource(R.drawable.selector_image_add);
                this.position = -1;
            } else {

                //加载图片
                ImagePicker.getInstance().getImageLoader().displayImage((Activity) context, item.path, imageView, 0, 0);
                Log.i("imagepickerpath",item.path);
                this.position = position;
            }
        }
    }

    //点击触发的监听
    public interface PicClickListener {

        void onItemClick(View view, int position);

    }
}
