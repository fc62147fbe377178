/*
 * Shows recharge amount choices as items, one selected at a time; the last item holds a custom
 * amount typed into a dialog. A tap toggles the selection and redraws. Tapping the last item opens
 * the input dialog; tapping any other item reports its position to the listener at once. The
 * dialog writes the typed amount into the last item's data and then reports that position. Item
 * data is shown through a String cast, so each MoneyItem's data must be text.
 */
package com.example.administrator.animalshopping.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.RechargeActivity;
import com.example.administrator.animalshopping.bean.MoneyItem;

import java.util.ArrayList;

public class MoneyAdapter extends RecyclerView.Adapter {
    private ArrayList<MoneyItem> items;
    /**
     * Set by the caller. It may stay null, in which case changes are not reported.
     */
    public OnItemChangeListener listener;
    /**
     * Must be a RechargeActivity, since the dialog layout is inflated through a cast to it.
     */
    Context context;

    public MoneyAdapter(Context context, ArrayList<MoneyItem> items) {
        this.context = context;
        this.items = items;
    }
    /**
     * The position argument is not used; the dialog always edits the last item.
     */
    private void showEditDialog(int adapterPosition) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        View inputView = ((RechargeActivity)context).getLayoutInflater().inflate(R.layout.recharge_edit, null);

        final EditText editText = (EditText) inputView.findViewById(R.id.et_charge);

        alertDialog.setView(inputView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Both buttons apply the input the same way: the trimmed text, or "0" when empty.
                // For example, "  50 " is stored as "50".
                String chargeNum = editText.getText().toString().trim();

                if (TextUtils.isEmpty(chargeNum)) {
                    items.get(items.size() - 1).data = "0";

                } else {
                    items.get(items.size() - 1).data = chargeNum;
                }
                notifyDataSetChanged();

                if (listener != null) {
                    listener.onItemChanged(items.size() - 1);
                }

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String chargeNum = editText.getText().toString().trim();

                if (TextUtils.isEmpty(chargeNum)) {
                    items.get(items.size() - 1).data = "0";
                } else {
                    items.get(items.size() - 1).data = chargeNum;
                }
                notifyDataSetChanged();

                if (listener != null) {
                    listener.onItemChanged(items.size() - 1);
                }
            }
        });


        AlertDialog dialog = alertDialog.create();

        // Keeps the keyboard shown as soon as the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();

    }
    /**
     * Starts at 0, so the first item shows as selected before any tap; -1 means nothing is
     * selected.
     */
    private int selectedPosition;//当前选中了哪一个
    class OneViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public OneViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "OneViewHolder: ");
                    int adapterPosition = getAdapterPosition();
                    // Example: with item 2 selected, tapping item 2 sets -1 and clears the
                    // selection, while tapping item 3 moves it to 3.
                    if (selectedPosition == adapterPosition) {//两次点击同一个item时，恢复到初始状态
                        selectedPosition = -1;
                    } else {
                        selectedPosition = adapterPosition;
                    }
                    notifyDataSetChanged();

                    // The last item opens the dialog on every tap, including the tap that
                    // deselects it; its listener call comes later, from the dialog.
                    if (adapterPosition == items.size() - 1) {
                        showEditDialog(adapterPosition);
                    } else {
                        if(listener!=null) {
                            listener.onItemChanged(adapterPosition);
                        }
                    }

                }
            });
        }

        void bindData(Object data) {
            // Null data leaves the text and colours as the reused view had them.
            if (data != null) {
                String itemData = (String) data;
                textView.setText(itemData);
                // The selected item gets the selected state and white text; all others get gray
                // text.
                if (getAdapterPosition() == selectedPosition) {
                    textView.setSelected(true);
                    textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                } else {
                    textView.setSelected(false);
                    textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.app_text_gray));
                }
            }
        }
    }

    public OneViewHolder createHolder(ViewGroup parent, int viewType) {
        return new OneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.one, parent, false));
    }

    public void bindHolder(OneViewHolder holder, int position) {
        holder.bindData(items.get(position).data);
    }

    public interface OnItemChangeListener {
        void onItemChanged(int position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((OneViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
