/*
 * Shows commodity category names as a selectable list, one row per entry in types. bindHolder
 * marks the row whose index equals selectedPosition as selected and forwards row clicks to the
 * registered ItemClickListener. The caller decides what a selection means and updates it through
 * setSelectedPosition.
 */
package com.example.administrator.animalshopping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.bean.AllCommodityTypeInfo;

import java.util.List;

public class CommodityTypeAdapter extends RecyclerView.Adapter{
    List<AllCommodityTypeInfo> types;
    /**
     * Index of the highlighted row, which starts at the first row. It is public, so callers may
     * read it directly.
     */
    public int selectedPosition = 0;
    ItemClickListener listener;

    public CommodityTypeAdapter(List<AllCommodityTypeInfo> types){
        this.types = types;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public MyHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root's layout_ params are
        // resolved against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_type, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyHolder) holder,position);
    }

    public void setSelectedPosition(int selectedPosition) {
        // Changes only the field. Rows pick up the new selection on their next bind, so the caller
        // must notify the adapter afterwards.
        this.selectedPosition = selectedPosition;
    }

    public void bindHolder(final MyHolder holder, final int position) {
        holder.typeName.setText(types.get(position).getFathername());
        // A listener must be registered before any row is clicked, because the click calls it
        // without a null check. The position passed is the one captured when the row was bound.
        holder.typeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(holder,position);
            }
        });
        if(selectedPosition == position){
            holder.typeName.setSelected(true);
        }else {
            holder.typeName.setSelected(false);
        }
    }

    public void setItemClickListener(ItemClickListener listener){
        this.listener =listener;

    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        public TextView typeName;

        public MyHolder(View itemView) {
            super(itemView);
            typeName = itemView.findViewById(R.id.tv_typeName);
        }
    }

    public interface ItemClickListener{
        void onItemClick(MyHolder holder, int position);
    }
}
