/*
 * Lists the red packets a user can still use, showing amount, issue date, expiry date and minimum
 * spend. When showSelect is set, each row shows a checkbox, and tapping rows selects at most one
 * packet at a time. The selection is kept in the static selectedPosition, so code outside this
 * adapter can read it after the user chooses.
 */
package com.example.administrator.animalshopping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.RedPackageActivity;
import com.example.administrator.animalshopping.bean.RedHaveBean;

import java.util.List;

public class RedHaveAdapter extends RecyclerView.Adapter {
    RedPackageActivity activity;
    List<RedHaveBean> redHaves;
    /**
     * Static, so the confirm button can read it; each new adapter resets it. -1 means nothing is
     * selected.
     */
    public static int selectedPosition = -1;
    /**
     * Controls only whether the checkbox is visible; taps still change selectedPosition when it is
     * false.
     */
    boolean showSelect;
    public RedHaveAdapter(RedPackageActivity activity,List<RedHaveBean> redHaves,boolean showSelect) {
        this.activity = activity;
        selectedPosition = -1;
        this.redHaves = redHaves;
        this.showSelect=showSelect;
    }

    public MyHolder createHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as RedUsedAdapter, so the parts used only by that list are
        // hidden when a row is bound here.
        View view = LayoutInflater.from(activity).inflate(R.layout.red_money_item_new, parent, false);
        return new MyHolder(view);
    }

    public void bindHolder(final MyHolder holder, final int position) {
        // The status text and the button belong to the shared layout and are hidden for every
        // usable packet.
        holder.statusText.setVisibility(View.GONE);
        holder.sorrowButton.setVisibility(View.GONE);
        holder.detailText2.setText("发放日期:" + redHaves.get(position).getUstarttime());
        holder.detailText3.setText("截止日期:" + redHaves.get(position).getUendtime());
        holder.detailText4.setText("满" + redHaves.get(position).getMin_amount() + "元可用");
        holder.moneyText.setText(redHaves.get(position).getMoney());
        if (showSelect) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        // Tapping the selected row clears the selection to -1, while tapping any other row moves
        // the selection to it. For example, with row 2 selected, tapping row 4 selects 4, and
        // tapping row 4 again leaves nothing selected. notifyDataSetChanged rebinds every row so
        // that the old checkbox is redrawn too.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if (position != selectedPosition) {
                selectedPosition = position;
            } else {
                selectedPosition = -1;
            }
            notifyDataSetChanged();
            }
        });
        // Each bind redraws the checkbox from selectedPosition, so a recycled row never keeps a
        // previous row's checked state.
        if (position != selectedPosition) {
            holder.selectIcon.setImageResource(R.drawable.checkbox_normal_2);
        } else {
            holder.selectIcon.setImageResource(R.drawable.checkbox_pressed_2);
        }
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size; the list must not be null.
        return redHaves.size()==0?0:redHaves.size() ;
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
     * Holds the row's views; detailText1 is looked up but never set by bindHolder.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView selectIcon;
        private TextView moneyText;
        private TextView detailText1;
        private TextView detailText2;
        private TextView detailText3;
        private TextView detailText4;
        private final TextView statusText;
        private final Button sorrowButton;

        public MyHolder(View view) {
            super(view);

            selectIcon = (ImageView) view.findViewById(R.id.iv_select);
            moneyText = (TextView) view.findViewById(R.id.tv_red_money);
            detailText1 = (TextView) view.findViewById(R.id.tv_red_txt_1);
            detailText2 = (TextView) view.findViewById(R.id.tv_red_txt_2);
            detailText3 = (TextView) view.findViewById(R.id.tv_red_txt_3);
            detailText4 = (TextView) view.findViewById(R.id.tv_red_txt_4);
            statusText = (TextView) view.findViewById(R.id.tv_status);
            sorrowButton = (Button) view.findViewById(R.id.btn_sorrow);

        }
    }
}
