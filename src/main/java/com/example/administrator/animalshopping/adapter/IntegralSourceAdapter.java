/*
 * Lists point-earning records in a RecyclerView, one row per IntegralSourceBean showing its time,
 * operation and points. createHolder inflates item_integral_source with the activity as context,
 * and bindHolder copies the three values into the row's text views.
 */
package com.example.administrator.animalshopping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.IntegralRecordActivity;
import com.example.administrator.animalshopping.bean.IntegralSourceBean;

import java.util.List;

public class IntegralSourceAdapter extends RecyclerView.Adapter {
    List<IntegralSourceBean> items;
    /**
     * Used only as the context for inflating rows.
     */
    IntegralRecordActivity activity;

    public IntegralSourceAdapter(List<IntegralSourceBean> items, IntegralRecordActivity activity) {

        this.activity = activity;
        this.items = items;
    }

    public MyHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_integral_source,parent,false);
        return new MyHolder(view);
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        private final TextView dateView;
        private final TextView sourceView;
        private final TextView integralView;

        public MyHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.tv_getDate);
            integralView = (TextView) itemView.findViewById(R.id.tv_getIntegral);
            sourceView = (TextView) itemView.findViewById(R.id.tv_getSource);

        }
    }

    /**
     * Each field is read from the entry at position. The list is held, not copied, so changes to
     * it show only after the adapter is notified.
     */
    public void bindHolder(MyHolder holder, int position) {
        holder.dateView.setText(items.get(position).getTime());
        holder.sourceView.setText(items.get(position).getOperation());
        holder.integralView.setText(items.get(position).getIntegral());
    }

    @Override
    public int getItemCount() {
        // Row count follows the list given to the constructor; a null list makes this throw.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // All rows share one holder type, so the cast holds.
        bindHolder((MyHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
