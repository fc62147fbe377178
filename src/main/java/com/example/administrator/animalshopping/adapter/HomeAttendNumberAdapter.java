/*
 * Lists a user's draw numbers, each row pairing the period given at construction with one number
 * from the list supplied later.
 */
package com.example.administrator.animalshopping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.bean.GoHeadAttendNumber;

import java.util.List;

public class HomeAttendNumberAdapter extends RecyclerView.Adapter {

    /**
     * Set only through setItems, which must run before the RecyclerView asks for the count.
     * setItems does not notify the adapter.
     */
    List<GoHeadAttendNumber> items;
    /**
     * The same text is shown on every row.
     */
    String period;

    public HomeAttendNumberAdapter(String period){
        this.period = period;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public MyHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_attend_number, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyHolder) holder,position);
    }

    public void bindHolder(MyHolder holder, int position) {
        holder.periodView.setText(period);
        // Parses inumber as an int and adds 10000000 for display, so "25" becomes "10000025". A
        // non-numeric value makes parseInt throw.
        holder.numberView.setText(String.valueOf(Integer.parseInt(items.get(position).getInumber()) + 10000000));
    }

    public void setItems(List<GoHeadAttendNumber> items){
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        private TextView periodView;
        private TextView numberView;

        public MyHolder(View itemView) {
            super(itemView);
            periodView = itemView.findViewById(R.id.tv_qiShu);
            numberView = itemView.findViewById(R.id.tv_indianaNumber);

        }
    }
}
