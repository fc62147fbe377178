/*
 * A dialog for editing a quantity. It reads "count", "remain" and "position" from its arguments
 * and starts an EditAmoutView at count. On confirm, it passes the trimmed text and the position to
 * an OnAmountConfirmListener, looked up on the target fragment or the host activity. Both buttons
 * hide the soft keyboard, and the window asks for the keyboard to stay visible.
 */
package com.example.administrator.animalshopping.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.util.KeyboardUtil;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.view.EditAmoutView;

public class EditAmountDialog extends DialogFragment {
    public EditAmoutView amountView;
    private String count;
    private String remain;
    private OnAmountConfirmListener listener;
    private int position;
    private static String TAG = "EditAmountDialog";

    /**
     * count and remain must both be integer strings; Integer.parseInt throws on null or any other
     * text. The amount field starts with count as its text.
     */
    private void bindViews(View view) {
        amountView = (EditAmoutView) view.findViewById(R.id.amount_view);
        Log.i(TAG, "count" + count);
        amountView.setGoods_storage(Integer.parseInt(count));
        amountView.etAmount.setText(count + "");
        amountView.setGoods_storage(Integer.parseInt(remain));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        count = arguments.getString("count");
        remain = arguments.getString("remain");
        position = arguments.getInt("position");
        // The target fragment is checked first, so it wins when both it and the activity implement
        // the interface; if neither does, listener stays null and confirm only hides the keyboard.
        if (getTargetFragment() instanceof OnAmountConfirmListener) {
            listener = (OnAmountConfirmListener) getTargetFragment();
        } else if (getActivity() instanceof OnAmountConfirmListener) {
            listener = (OnAmountConfirmListener) getActivity();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        setCancelable(false);
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit, null);
        bindViews(dialogView);
        builder
                .setView(dialogView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (listener != null) {
                            // Passes the raw trimmed text, not a parsed number, so the receiver
                            // must cope with empty or non-numeric input; position tells it which
                            // item was edited.
                            listener.onAmountConfirm(amountView.etAmount.getText().toString().trim(), position);
                        }
                        KeyboardUtil.hideKeyboard(dialogView, GlobalApp.getContext());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        KeyboardUtil.hideKeyboard(dialogView, GlobalApp.getContext());
                    }
                });
        AlertDialog dialog = builder.create();
        // Set before the dialog is returned, so the keyboard appears as soon as the window opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return dialog;
    }

    /**
     * Receives the confirmed amount as a string together with the position taken from the
     * arguments.
     */
    public interface OnAmountConfirmListener {
        void onAmountConfirm(String amount, int position);
    }
}
