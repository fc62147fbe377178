/*
 * A dialog that guards entry to a locked room. From the "pwd" and "userid" arguments it builds a
 * display lock id and shows it in the title. The confirm button compares the typed password with
 * the argument and, on a match, calls enterRoom in plain mode; the watch button calls enterRoom in
 * the other mode with no password. enterRoom fetches the room head from room.do with code=1,
 * decodes it into a HomeHeadInfo list, starts MyHomeActivity with that user id and an "encoded"
 * extra, then hides the keyboard and dismisses the dialog.
 */
package com.example.administrator.animalshopping.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.activity.MyHomeActivity;
import com.example.administrator.animalshopping.util.KeyboardUtil;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.HomeHeadInfo;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class PWDDialogFragment extends DialogFragment {

    private EditText pwdEdit;
    private String password;
    private String userId;
    private View dialogView;
    private TextView titleView;
    private int lockId;
    private ImageView dismissIcon;

    /**
     * The mode decides the "encoded" extra: MODE_PLAIN sends "", and MODE_ENCRYPTED sends "加密".
     */
    private final int MODE_PLAIN = 1;
    private final int MODE_ENCRYPTED = 2;

    public PWDDialogFragment() {
    }



    /**
     * Subtracts the 800000 offset added in onCreateDialog to recover the user id for the request;
     * for example, lockId 800025 sends userid 25.
     */
    public void enterRoom(final int lockId, final int mode) {
        JsonArray jsonArray2 = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", lockId - 800000);

        jsonArray2.add(jsonObject);

        String data = jsonArray2.toString();

        String encode = DataCodec.encode(data);
        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl + "/room.do?code=1&data=" + encode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //对话框已关闭
                        if (getDialog() == null) {
                            return;
                        }
                        String jsonString = DataCodec.decode(response);

                        // The reply must decode to a JSON array with at least one entry, since
                        // list.get(0) below throws on an empty list.
                        List<HomeHeadInfo> list = GsonProvider.getGson().fromJson(jsonString,
                                new TypeToken<List<HomeHeadInfo>>() {
                                }.getType());

                        if (mode == MODE_PLAIN) {
                            Intent intent = new Intent(GlobalApp.getContext(), MyHomeActivity.class);

                            // The user id comes from the server reply, not from the arguments.
                            intent.putExtra("userid", list.get(0).getUserid());
                            intent.putExtra("encoded", "");
                            startActivity(intent);

                        } else if (mode == MODE_ENCRYPTED) {
                            Intent intent = new Intent(GlobalApp.getContext(), MyHomeActivity.class);
                            intent.putExtra("userid", list.get(0).getUserid());
                            intent.putExtra("encoded", "加密");
                            startActivity(intent);
                        }
                        KeyboardUtil.hideKeyboard(dialogView, GlobalApp.getContext());
                        getDialog().dismiss();
                    }
                });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        password = arguments.getString("pwd");
        userId = arguments.getString("userid");
        // If "userid" is null or empty, lockId stays 0 and the title shows ID:0; any other
        // non-numeric text makes parseInt throw.
        if (!TextUtils.isEmpty(userId)) {
            // For example, "25" gives lockId 800025, which the title shows.
            lockId = Integer.parseInt(userId) + 800000;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_pwd, null);

        pwdEdit = (EditText) dialogView.findViewById(R.id.et_homePWD);
        Button yes = (Button) dialogView.findViewById(R.id.btn_yes);
        Button watchClockRoom = (Button) dialogView.findViewById(R.id.btn_watch);
        titleView = (TextView) dialogView.findViewById(R.id.tv_clockTitle);
        dismissIcon = (ImageView) dialogView.findViewById(R.id.iv_dismiss);

        titleView.setText("圈子已上锁 (ID:" + lockId + ")");
        builder.setView(dialogView);
        dismissIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(dialogView, GlobalApp.getContext());
                getDialog().dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pwd = pwdEdit.getText().toString().trim();
                //进入圈子
                if (pwd.equals(password)) {
                    enterRoom(lockId, MODE_PLAIN);
                } else {
                    ToastUtil.showToast(getActivity(), "密码错误");
                }
            }
        });

        watchClockRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterRoom(lockId, MODE_ENCRYPTED);
            }
        });

        AlertDialog dialog = builder.create();
        // Keeps the soft keyboard up so the password can be typed at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();

        return dialog;
    }
}
