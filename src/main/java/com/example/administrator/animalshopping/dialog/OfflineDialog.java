/*
 * A non-cancellable notice shown when the account is logged out or flagged. The "userState"
 * argument picks the text: "0" shows the account-problem notice, and any other value shows the
 * logged-in-elsewhere notice. Both buttons dismiss the dialog, wipe the "sp" preferences, write
 * state 0 and start LoginActivity.
 */
package com.example.administrator.animalshopping.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.LoginActivity;
import com.example.administrator.animalshopping.global.GlobalApp;

public class OfflineDialog extends DialogFragment {

    /**
     * Kept in a field so the click listeners, which setupViews attaches before builder.create(),
     * can dismiss the dialog; a click can only happen after the field has been assigned.
     */
    private AlertDialog dialog;
    private String userState;
    private View dialogView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Bundle arguments = getArguments();
        userState = arguments.getString("userState");
        setCancelable(false);
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.offline_layout, null);

        setupViews();
        builder.setView(dialogView);
        dialog = builder.create();

        return dialog;
    }

    private void setupViews() {

        Button btn_exit = (Button) dialogView.findViewById(R.id.btn_exit);
        Button btn_login = (Button) dialogView.findViewById(R.id.btn_login);
        TextView tv_notice = (TextView) dialogView.findViewById(R.id.tv_offline_tip);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);

        // Any value other than "0", null included, gets the logged-in-elsewhere notice.
        if ("0".equals(userState)) {
            tv_notice.setText("您的账号异常，请联系客服！");
            tv_title.setText("账号异常通知");
        } else {
            tv_notice.setText("您的账号在另一台手机登录,如果不是本人登录，请及时修改密码！");
            tv_title.setText("下线通知");
        }

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedPreferences config = GlobalApp.getContext().getSharedPreferences("sp", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = config.edit();
                // Within one editor, clear() is applied before the puts on commit, whatever the
                // call order, so state 0 survives the wipe.
                editor.clear();
                editor.putInt("state", 0);
                // commit writes synchronously, so the cleared preferences are stored before
                // LoginActivity starts.
                editor.commit();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Performs the same steps as the login button: dismiss, wipe the "sp" preferences, write state
     * 0, then open LoginActivity.
     */
    private void logout() {
        dialog.dismiss();
        SharedPreferences config = GlobalApp.getContext().getSharedPreferences("sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = config.edit();
        editor.clear();
        editor.putInt("state", 0);
        editor.commit();

        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
    }
}
