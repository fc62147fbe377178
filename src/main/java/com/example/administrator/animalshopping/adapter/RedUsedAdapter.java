/*
 * Lists red packets that can no longer be used, each showing its amount, start and end dates, and
 * a status label. The row layout is shared with RedHaveAdapter, but here there is no selection or
 * click handling. Data comes only from the constructor, and the list must not be null when the
 * RecyclerView counts rows.
 */
package com.example.administrator.animalshopping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.RedPackageActivity;
import com.example.administrator.animalshopping.bean.RedHaveBean;

import java.util.List;

public class RedUsedAdapter extends RecyclerView.Adapter {
    //红包已使用/过期
    RedPackageActivity activity;
    List<RedHaveBean> redItems;

    public RedUsedAdapter(RedPackageActivity activity, List<RedHaveBean> redItems) {
        this.activity = activity;
        this.redItems = redItems;
    }

    public MyHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.red_money_item_new, parent, false);
        return new MyHolder(view);
    }

    /**
     * The button from the shared layout is hidden, while the status text stays visible to say why
     * the packet cannot be used.
     */
    public void bindHolder(final MyHolder holder, final int position) {
        holder.sorrowButton.setVisibility(View.GONE);
        holder.detailText2.setText("开始日期:" + redItems.get(position).getUstarttime());
        holder.detailText3.setText("截止日期:" + redItems.get(position).getUendtime());
        holder.moneyText.setText(redItems.get(position).getMoney());
        // Status "1" shows 已使用 and "2" shows 已过期. Any other value leaves the status text as the
        // inflated or recycled row already had it.
        if ("1".equals(redItems.get(position).getStatus())) {
            holder.statusText.setText("已使用");
        } else if ("2".equals(redItems.get(position).getStatus())) {
            holder.statusText.setText("已过期");
        }
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size.
        return redItems.size() == 0 ? 0 : redItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Caches the views that this list fills in; detailText1 is looked up but never set by
     * bindHolder.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView moneyText;
        private TextView detailText1;
        private TextView detailText2;
        private TextView detailText3;
        private final TextView statusText;
        private final Button sorrowButton;

        public MyHolder(View view) {
            super(view);

            moneyText = (TextView) view.findViewById(R.id.tv_red_money);
            detailText1 = (TextView) view.findViewById(R.id.tv_red_txt_1);
            detailText2 = (TextView) view.findViewById(R.id.tv_red_txt_2);
            detailText3 = (TextView) view.findViewById(R.id.tv_red_txt_3);
            statusText = (TextView) view.findViewById(R.id.tv_status);
            sorrowButton = (Button) view.findViewById(R.id.btn_sorrow);

        }
    }
}
