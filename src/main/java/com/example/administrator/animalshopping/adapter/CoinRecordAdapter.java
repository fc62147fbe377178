/*
 * Binds a list of coin transaction records to the rows of a RecyclerView, one row per record in
 * list order. Each bind reads the record at its position and fills a holder's pay way, time, code,
 * amount and status views. onCreateViewHolder and onBindViewHolder only delegate to the public
 * createHolder and bindHolder. The record list is held by reference, so the row count follows
 * later changes to that list once the adapter is notified.
 */
package com.example.administrator.animalshopping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.CoinRecordActivity;
import com.example.administrator.animalshopping.bean.CoinRecordBean;

import java.util.List;

public  class CoinRecordAdapter extends RecyclerView.Adapter{

    /**
     * Used only as the context for inflating rows in createHolder.
     */
    CoinRecordActivity activity;
    List<CoinRecordBean> records;

    public CoinRecordAdapter(List<CoinRecordBean> records,CoinRecordActivity activity){
        this.records=records;
        this.activity=activity;
    }
    //取小数点前的整数部分
    public int parseCoin(String money){
        // Requires money to contain a '.': with "12.50", dotIndex is 2, the substring is "12" and
        // the result is 12. The fraction is dropped, not rounded.
        int dotIndex = money.indexOf(".");
        String integerPart = money.substring(0,dotIndex);
        return Integer.parseInt(integerPart);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    public MyHolder createHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(activity).inflate(R.layout.item_coin_record, parent, false);
        return new MyHolder(inflate);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        bindHolder(((MyHolder)holder1) , position);
    }
    public void bindHolder(MyHolder holder1, final int position) {
        // Only pay types "1" to "4" set the pay-way text, and each of them uses the record's
        // content. Any other type leaves the view's current text as it is.
        if ("1".equals(records.get(position).getPay_type())){
            holder1.payWayText.setText(records.get(position).getContent());
        }else if("2".equals(records.get(position).getPay_type())){
            holder1.payWayText.setText(records.get(position).getContent());
        }else if("3".equals(records.get(position).getPay_type())){
            holder1.payWayText.setText(records.get(position).getContent());
        }else if("4".equals(records.get(position).getPay_type())){
            holder1.payWayText.setText(records.get(position).getContent());
        }

        holder1.payDateText.setText(records.get(position).getTime());

        holder1.transNumberText.setText(records.get(position).getCode());
        // Pay type "4" is shown as a credit, so money "30.00" becomes "+30" followed by the coin
        // label. Every other type shows only the integer, "30".
        if ("4".equals(records.get(position).getPay_type())){
            holder1.priceText.setText("+"+parseCoin(records.get(position).getMoney())+"云购币");
        }else {
            holder1.priceText.setText(""+parseCoin(records.get(position).getMoney()));
        }
        // State "1" shows the divider and the success text. Otherwise pay type "4" hides both
        // views and every other type shows the failure text. Each branch sets visibility
        // explicitly, so a recycled row never keeps the previous row's choice.
        if ("1".equals(records.get(position).getState())){
            holder1.dividerText.setVisibility(View.VISIBLE);
            holder1.stateText.setVisibility(View.VISIBLE);
            holder1.stateText.setText("成功");
        }else {
            if ("4".equals(records.get(position).getPay_type())){
                holder1.stateText.setVisibility(View.GONE);
                holder1.dividerText.setVisibility(View.GONE);
            }else {
                holder1.dividerText.setVisibility(View.VISIBLE);
                holder1.stateText.setVisibility(View.VISIBLE);
                holder1.stateText.setText("失败");

            }
        }

    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        private TextView payWayText;
        private TextView payDateText;
        private TextView transNumberText ;
        private TextView priceText ;
        private TextView stateText;
        private TextView dividerText ;

        public MyHolder(View itemView) {
            super(itemView);
            // bindHolder shows or hides this view together with stateText, so the two always
            // change as a pair.
            dividerText = (TextView) itemView.findViewById(R.id.tv_fanxiexian);
            payWayText = (TextView)itemView.findViewById(R.id.tv_payWay);
            payDateText = (TextView)itemView.findViewById(R.id.tv_payDate);
            transNumberText = (TextView)itemView.findViewById(R.id.tv_transNumber);
            priceText = (TextView)itemView.findViewById(R.id.tv_price);
            stateText = (TextView)itemView.findViewById(R.id.tv_state);
        }
    }
}
