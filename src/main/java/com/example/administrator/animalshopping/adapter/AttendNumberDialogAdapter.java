/*
 * Lists every attend number in full for use inside a dialog, one cell per entry, with no label or
 * link row. Each cell shows inumber plus 10000000, or stays blank when inumber is empty.
 */
package com.example.administrator.animalshopping.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.bean.GoHeadAttendNumber;
import com.example.administrator.animalshopping.global.GlobalApp;

import java.util.List;

public class AttendNumberDialogAdapter extends RecyclerView.Adapter {
    List<GoHeadAttendNumber> numbers;

    public AttendNumberDialogAdapter(List<GoHeadAttendNumber> numbers){
        this.numbers=numbers;
    }

    public MyHolder createItemHolder(ViewGroup parent, int viewType) {
        // The row is inflated through the application context from GlobalApp rather than the
        // parent's context, and parent is used only for layout parameters.
        View item = LayoutInflater.from(GlobalApp.getContext()).inflate(R.layout.recycler_attend_number, parent, false);
        return new MyHolder(item);
    }

    public class MyHolder extends RecyclerView.ViewHolder{

        private final TextView numberView;

        public MyHolder(View itemView) {
            super(itemView);
            numberView = (TextView) itemView.findViewById(R.id.tv_indianaNumber);
        }
    }

    public void bindItem(MyHolder h, final int position) {
        // Layout parameters are replaced on every bind, making each cell full width and centered
        // horizontally in its parent.
        RelativeLayout.LayoutParams para_account = new RelativeLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        para_account.addRule(RelativeLayout.CENTER_HORIZONTAL);
        h.numberView.setLayoutParams(para_account);
        // Uses the same offset as the preview adapter, so inumber "42" becomes 10000042.
        if(!TextUtils.isEmpty(numbers.get(position).getInumber())) {
           h.numberView.setText((Integer.parseInt(numbers.get(position).getInumber()) + 10000000) + "");
        } else {
           h.numberView.setText("");
        }
    }

    @Override
    public int getItemCount() {

            // There is one cell per number and no extra rows, so an empty list shows nothing.
            return numbers.size();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
