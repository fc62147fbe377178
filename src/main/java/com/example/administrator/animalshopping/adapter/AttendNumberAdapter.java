/*
 * Shows a short preview of attend numbers. Position 0 is a label, the following positions show the
 * numbers, and with more than eight numbers position 9 becomes a link that opens
 * AttendNumberDialog for the full set. The numbers list, indianaId, FragmentManager and dialogName
 * come from the constructor; the last three are used only when the link is tapped.
 */
package com.example.administrator.animalshopping.adapter;

import android.app.FragmentManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.bean.GoHeadAttendNumber;
import com.example.administrator.animalshopping.dialog.AttendNumberDialog;
import com.example.administrator.animalshopping.global.GlobalApp;

import java.util.List;

public class AttendNumberAdapter extends RecyclerView.Adapter {
    List<GoHeadAttendNumber> numbers;
    FragmentManager fragmentManager;
    String dialogName;
    int  indianaId;
    public AttendNumberAdapter(List<GoHeadAttendNumber> numbers,int indianaId, FragmentManager fragmentManager, String dialogName){
        this.numbers=numbers;
        this.fragmentManager=fragmentManager;
        this.dialogName=dialogName;
        this.indianaId = indianaId;
    }

    public MyHolder createItemHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_attend_number, parent, false);
        return new MyHolder(item);
    }

    /**
     * Adapter position p shows numbers.get(p - 1) because the label takes position 0.
     */
    public void bindItem(MyHolder h, final int position) {
        if (position == 0) {
            h.numberView.setText("夺宝号码:");
            // The label is pinned to the left edge at wrap-content size, replacing the layout's
            // own parameters.
            RelativeLayout.LayoutParams para_account = new RelativeLayout.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            para_account.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            h.numberView.setLayoutParams(para_account);

            h.numberView.setTextColor( GlobalApp.getContext().getResources().getColor(R.color.app_text_gray));

        } else if (numbers.size()>8&&position == 9) {
            h. numberView.setText("查看全部");
            h.numberView.setTextColor(GlobalApp.getContext().getResources().getColor(R.color.app_color));
            h.numberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog receives the id as a string, the stored dialog name, flag 1 and a
                    // fixed time value.
                    AttendNumberDialog dialog = new AttendNumberDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("indianaid",indianaId+"");
                    bundle.putString("dialogName",dialogName);
                    bundle.putInt("flag",1);
                    bundle.putString("time", "12");
                    dialog.setArguments(bundle);
                    dialog.show(fragmentManager, "attendNumberDialog");
                }
            });

        } else {
            // Holders are recycled, so a number row clears any link listener and restores the text
            // colors captured when the holder was created.
            h.numberView.setOnClickListener(null);
            h.numberView.setTextColor(h.defaultColors);
            if(position>=1&&(!TextUtils.isEmpty(numbers.get(position-1).getInumber()))) {
                // Each number is shown offset by 10000000, so inumber "5" appears as 10000005, and
                // an empty inumber leaves the cell blank.
                h.numberView.setText((Integer.parseInt(numbers.get(position - 1).getInumber()) + 10000000) + "");
            } else {
                h.numberView.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is 0 for an empty list, the label plus the numbers for up to eight, and a
        // fixed 10 otherwise. For example, 3 numbers give 4 rows, and 12 give 10 rows showing the
        // first eight numbers with the link last.
        if(numbers.size()==0){
            return 0;
        }else if(numbers.size()>8){
            return 10;
        }else{
            return numbers.size()+1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyHolder) holder, position);
    }

    public class MyHolder extends RecyclerView.ViewHolder{

        private  TextView  numberView;
        /**
         * Holds the layout's original text colors, so number rows can undo the gray and accent
         * colors set on label and link rows.
         */
        private  ColorStateList  defaultColors;

        public MyHolder(View itemView) {
            super(itemView);
            numberView = (TextView) itemView.findViewById(R.id.tv_indianaNumber);
            defaultColors = numberView.getTextColors();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
