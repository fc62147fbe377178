/*
 * Shows a list of SonCommodityInfo as rows of name (taken from fathername), exp text, price with 元
 * appended and an image, and reports a row tap by position to an optional OnSonItemClickListener.
 * The list is kept by reference, so the adapter sees later changes to it but shows them only after
 * being notified.
 */
package com.example.administrator.animalshopping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.SonCommodityInfo;
import com.example.administrator.animalshopping.global.GlobalApp;

import java.util.List;

public class SonCommodityAdapter extends RecyclerView.Adapter {
    /**
     * Not copied; getItemCount and bindHolder read it directly, so it must not be null.
     */
    List<SonCommodityInfo> commodities;

    public SonCommodityAdapter(List<SonCommodityInfo> commodities) {
        this.commodities = commodities;
    }

    @Override
    public int getItemCount() {
        return commodities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MyHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so layout params from the item's root XML are applied.
        View commodityView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_son_commodity, parent, false);
        return new MyHolder(commodityView);
    }

    /**
     * position is fixed into the click listener at bind time, so a tap reports the position this
     * row was last bound to.
     */
    public void bindHolder(MyHolder holder, final int position) {
        holder.name.setText(commodities.get(position).getFathername());
        holder.exp.setText(commodities.get(position).getExp());
        holder.price.setText(commodities.get(position).getPrice() + "元");
        // Only images of type 0 are loaded, and each match loads into the same view, so the last
        // type-0 image is the one shown. With no type-0 image, the view is left empty.
        Glide.clear(holder.image);
        holder.image.setImageDrawable(null);
        if (commodities.get(position).getImg() != null && commodities.get(position).getImg().size() > 0) {
            for (int i = 0; i < commodities.get(position).getImg().size(); i++) {
                // A type string that is not a number makes parseInt throw and stops the bind.
                if (Integer.parseInt(commodities.get(position).getImg().get(i).getType()) == 0) {
                    Glide.with(GlobalApp.getContext()).load(ApiEndpoints.imgBaseUrl + commodities.get(position).getImg().get(i).getPicname())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.mipmap.ic_error).placeholder(R.mipmap.icon_logo).into(holder.image);
                }
            }
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Optional: with none set, taps on a row are ignored.
     */
    OnSonItemClickListener listener;

    public void setOnItemClickListener(OnSonItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnSonItemClickListener {
        void onItemClick(int position);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name, exp, price;
        public RelativeLayout itemLayout;

        /**
         * Views are looked up once here and reused by bindHolder for each item the holder shows.
         */
        public MyHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_head1);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            exp = (TextView) itemView.findViewById(R.id.tv_exp);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_itemSonCommodity);
        }
    }
}
