/*
 * A read-only dialog that shows a message's title, time and content from its arguments, with one
 * button that closes it.
 */
package com.example.administrator.animalshopping.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.global.GlobalApp;

public class MessageDialog extends DialogFragment {


    private Button confirmButton;
    private TextView timeView;
    private TextView titleView;
    private TextView detailView;
    private String content;
    private String title;
    private String time;

    public MessageDialog() {
    }

    /**
     * Must run after onCreateDialog has looked up the views; before that the TextView fields are
     * null.
     */
    private void fillViews() {
        timeView.setText(time);
        titleView.setText(title);
        detailView.setText(content);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        title = arguments.getString("title");
        time = arguments.getString("time");
        content = arguments.getString("content");
        View dialogView = View.inflate(GlobalApp.getContext(), R.layout.dialog_message, null);

        titleView = (TextView) dialogView.findViewById(R.id.tv_dialogTitle);
        timeView = (TextView) dialogView.findViewById(R.id.tv_dialogTime);
        detailView = (TextView) dialogView.findViewById(R.id.tv_dialogDetail);
        // The close button lives in the custom layout rather than among the builder's buttons, so
        // closing goes through getDialog().dismiss().
        confirmButton = (Button) dialogView.findViewById(R.id.btn_yes);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        fillViews();
        builder.setView(dialogView);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
        return builder.create();
    }
}
