/*
 * Shows history records in a RecyclerView, one row each, with title, start and end time, price,
 * the exp field and a picture loaded with Glide. setRecords supplies the list, createHolder
 * inflates history_item rows into HistoryHolder, and bindHolder copies one record's fields into a
 * row's views. The list must be set before the RecyclerView asks for the item count.
 */
package com.example.administrator.animalshopping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.DuobaoAllHistoryRecord;
import com.example.administrator.animalshopping.global.GlobalApp;

import java.util.List;

public class MyHistoryAdapter extends RecyclerView.Adapter {

    private List<DuobaoAllHistoryRecord> records;
    private View currentView;
    /**
     * Holds only the most recently created holder; each row is bound through the holder
     * RecyclerView passes in, not through this field.
     */
    private HistoryHolder holder;

    public HistoryHolder createHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching, so layout params on the item's root apply.
        currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
        holder = new HistoryHolder(currentView);
        return holder;
    }

    /**
     * Each call overwrites every field of the row, so a recycled holder keeps nothing from its
     * previous record.
     */
    public void bindHolder(HistoryHolder holder, int position) {

        holder.title.setText(records.get(position).getName());
        holder.startTime.setText(records.get(position).getStarttime());
        holder.endTime.setText(records.get(position).getEndtime());
        holder.price.setText(records.get(position).getPrice());
        holder.exp.setText(records.get(position).getExp());
        // Only the first picture is loaded. The picture is cleared when the record has no pictures.
        if (records.get(position).getImg().size() > 0) {
            Glide.with(GlobalApp.getContext())
                    .load(ApiEndpoints.imgBaseUrl + records.get(position).getImg().get(0).getPicname())
                    .into(holder.picImage);
        } else {
            // The null load still goes through Glide, so any earlier request on this recycled
            // ImageView is replaced rather than left to finish into the wrong row.
            Glide.with(GlobalApp.getContext())
                    .load((String) null)
                    .into(holder.picImage);
        }
    }

    /**
     * Only stores the reference; the adapter is not notified of the change.
     */
    public void setRecords(List<DuobaoAllHistoryRecord> records) {
        this.records = records;
    }

    @Override
    public int getItemCount() {
        // records starts null, so setRecords must run before this is called.
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HistoryHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Looks up the row's views once when the row is created, so binding does no view searches.
     */
    class HistoryHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView startTime;
        private final TextView endTime;
        private final TextView exp;
        private final TextView price;
        public ImageView picImage;

        public HistoryHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_title);
            startTime = (TextView) view.findViewById(R.id.tv_start_time);
            endTime = (TextView) view.findViewById(R.id.tv_end_time);
            exp = (TextView) view.findViewById(R.id.tv_exp);
            price = (TextView) view.findViewById(R.id.tv_allNum1);
            picImage = (ImageView) view.findViewById(R.id.iv_pic_win);
        }
    }
}
