/*
 * A dialog for renaming a room and setting its password. It pre-fills the fields from the
 * "homeName" and "homePWD" arguments and flags Chinese characters in the password as they are
 * typed. On confirm it checks the input again, builds a nested JSON payload with the name, the
 * password and the room id, encodes it with DataCodec, and sends it with a GET to room.do with
 * code=2. On success it shows a toast and posts a "showLock" EventData that carries the new
 * password. roomId is not read from the arguments, so setRoomId must be called before the user
 * confirms.
 */
package com.example.administrator.animalshopping.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.BusProvider;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.EventData;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class FixNameDialogFragment extends DialogFragment {

    private EditText nameEdit;
    private EditText pwdEdit;
    private String roomId;
    private TextInputLayout pwdLayout;
    private String name;
    private String pwd;

    /**
     * Matches any single character from U+4E00 to U+9FA5, the core CJK ideograph block, and
     * returns true on the first hit: "ab中" gives true, while "abc" and "" give false. Chinese
     * punctuation lies outside this range and is not matched.
     */
    public static boolean containsChinese(String s) {
        Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher matcher = pattern.matcher(s);
        return matcher.find();
    }

    /**
     * An empty public constructor is required because the framework recreates fragments through
     * it.
     */
    public FixNameDialogFragment() {
    }

    /**
     * This is the only place roomId is set; it becomes the "id" in the request head, so if it is
     * never called the head carries a null id.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        String homeName = arguments.getString("homeName");
        String homePWD = arguments.getString("homePWD");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        setCancelable(false);

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_fix_dialog, null);

        nameEdit = (EditText) dialogView.findViewById(R.id.et_homeName);
        pwdEdit = (EditText) dialogView.findViewById(R.id.et_homePWD);
        pwdLayout = (TextInputLayout) dialogView.findViewById(R.id.textInputLayout);

        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every keystroke, so the inline error appears and clears as soon as
                // Chinese text enters or leaves the field.
                if (containsChinese(s.toString())) {
                    pwdLayout.setErrorEnabled(true);
                    pwdLayout.setError("不能包含中文");
                } else {
                    pwdLayout.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (!TextUtils.isEmpty(homeName)) {
            nameEdit.setText(homeName);
        }
        // "空" is the placeholder this dialog sends for an empty password, so it is shown as an
        // empty field rather than as text.
        if (!TextUtils.isEmpty(homePWD)&&!"空".equals(homePWD)) {
            pwdEdit.setText(homePWD);
        }else{
            pwdEdit.setText("");
        }

        builder.setView(dialogView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The live error only warns, so the check runs again here. The AlertDialog
                        // positive button closes the dialog after this listener returns, so a
                        // failed check shows a toast and the typed values are discarded.
                        if (containsChinese(pwdEdit.getText().toString().trim())) {
                            ToastUtil.showToast(GlobalApp.getContext(), "圈子密码不能包含中文！");
                        } else {

                            pwdLayout.setErrorEnabled(false);
                            name = nameEdit.getText().toString().trim();
                            pwd = pwdEdit.getText().toString().trim();

                            // The name has already been trimmed, so names made only of spaces are
                            // rejected too.
                            if ("".equals(name)) {
                                ToastUtil.showToast(GlobalApp.getContext(), "圈子名不能为空！");
                            } else {
                                JsonArray jsonArray = new JsonArray();
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("name", name);
                                // An empty password is sent as the "空" placeholder, matching the
                                // check made when the dialog opens.
                                jsonObject.addProperty("pwd", "".equals(pwd)?"空":pwd);
                                jsonArray.add(jsonObject);

                                JsonArray head = new JsonArray();
                                JsonObject headObject = new JsonObject();
                                headObject.addProperty("id", roomId);
                                head.add(headObject);


                                // Final shape:
                                // [{"value":[{"name":..,"pwd":..}],"head":[{"id":roomId}]}]. For
                                // example, name "A", an empty password and roomId "12" give
                                // [{"value":[{"name":"A","pwd":"空"}],"head":[{"id":"12"}]}].
                                JsonArray jsonArray1 = new JsonArray();
                                JsonObject jsonObject1 = new JsonObject();

                                jsonObject1.add("value", jsonArray);
                                jsonObject1.add("head", head);
                                jsonArray1.add(jsonObject1);

                                String data = jsonArray1.toString();
                                String encode = DataCodec.encode(data);
                                OkHttpUtils
                                        .get()
                                        .url(ApiEndpoints.baseUrl + "/room.do?code=2&data=" + encode)
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                ToastUtil.showToast(GlobalApp.getContext(), "修改失败");
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                Log.e("fix", response);
                                                ToastUtil.showToast(GlobalApp.getContext(), "修改成功");
                                                EventData eventData = new EventData();
                                                eventData.setContent("showLock");
                                                // Carries the trimmed password, which may be empty,
                                                // not the "空" placeholder, so subscribers receive ""
                                                // when there is no password.
                                                eventData.setContentStr(pwd);
                                                BusProvider.getBus().post(eventData);
                                            }
                                        });
                            }
                        }
                    }
                })
                .setNegativeButton("取消", null);
        return builder.create();
    }
}
