/*
 * Renders a list of numbers as cells: a gray header label at position 0, then one cell per item.
 * When there are more than eight items, only the first eight are shown, followed by a "view all"
 * cell that opens AttendNumberHomeDialog. The items, attendId, dialogName and FragmentManager come
 * in through the constructor and are only read afterwards; attendId and dialogName are passed on
 * to the dialog. RecyclerView reaches createHolder and bindHolder through the overridden
 * callbacks, and getItemCount decides which positions exist.
 */
package com.example.administrator.animalshopping.adapter;

import android.app.FragmentManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.bean.GoHeadAttendNumber;
import com.example.administrator.animalshopping.dialog.AttendNumberHomeDialog;
import com.example.administrator.animalshopping.global.GlobalApp;

import java.util.List;

public class AttendNumberHomeAdapter extends RecyclerView.Adapter {

    List<GoHeadAttendNumber> items;
    String dialogName;
    int attendId;
    FragmentManager fragmentManager;

    public AttendNumberHomeAdapter(List<GoHeadAttendNumber> items, int attendId, FragmentManager fragmentManager,String dialogName) {
        this.items = items;
        this.fragmentManager = fragmentManager;
        this.dialogName = dialogName;
        this.attendId = attendId;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView numberView;
        /**
         * Holds the text colors the layout gave the number view, captured once so that a holder
         * recolored as header or "view all" can be restored when it is reused for a number.
         */
        private ColorStateList defaultColors;


        public MyHolder(View view) {
            super(view);
            numberView = (TextView) view.findViewById(R.id.tv_indianaNumber);
            defaultColors = numberView.getTextColors();

        }
    }

    public MyHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_attend_number, parent, false);
        return new MyHolder(view);
    }

    /**
     * Chooses the cell by position: 0 is the header, 9 is "view all" only when there are more than
     * eight items, and any other position shows a number.
     */
    public void bindHolder(MyHolder holder, final int position) {
        if (position == 0) {
            holder.numberView.setText("夺宝号码:");
            RelativeLayout.LayoutParams params = new
                    RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.numberView.setLayoutParams(params);
            holder.numberView.setTextColor(GlobalApp.getContext().getResources().getColor(R.color.app_text_gray));
        }

        else if (items.size() > 8 && (position == 9) ) {
            holder.numberView.setText("查看全部");
            holder.numberView.setTextColor(GlobalApp.getContext().getResources().getColor(R.color.app_color));
            holder.numberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AttendNumberHomeDialog dialog = new AttendNumberHomeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("indianaid", "" + attendId);
                    bundle.putString("dialogName",dialogName);
                    dialog.setArguments(bundle);
                    dialog.show(fragmentManager, "attendNumberDialog");
                }
            });
        } else if (position >= 1) {
            // Clears a listener left over from a time this holder was bound as the "view all"
            // cell, so number cells do nothing on tap.
            holder.numberView.setOnClickListener(null);
            holder.numberView.setTextColor(holder.defaultColors);
            // Position p shows item p - 1 because position 0 is the header. The value is inumber
            // plus 10000000, so "5" shows 10000005, and a non-numeric inumber makes parseInt
            // throw.
            holder.numberView.setText("" + (Integer.parseInt(items.get(position - 1).getInumber()) + 10000000));
        }

    }


    @Override
    public int getItemCount() {
        // An empty list gives no rows, not even the header. Up to eight items give size + 1 rows;
        // for 3 items that is 4. More than eight give 10 rows: the header, eight numbers and "view
        // all" at position 9.
        return items.size() == 0 ? 0 : (items.size() > 8 ? 10 : items.size() + 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
