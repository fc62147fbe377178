/*
 * Sets a new password for the phone number passed in the launching intent. The Sure button reads
 * both fields and submits only when the first is non-empty and matches the second. submitPassword
 * MD5-hashes the password and builds [{"head":[{"phone":…}],"value":[{"pwd":hash}]}]. It encodes
 * this with DataCodec and posts it by appending it to the update URL's query. A decoded reply of
 * "1" shows success and opens LoginActivity, and any other reply shows a failure toast.
 */
package com.example.administrator.animalshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.DigestUtil;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.manager.ActivityCollector;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class EditPWDActivity extends BaseActivity implements View.OnClickListener {

    EditText pwdEdit;
    EditText pwdAgainEdit;
    /**
     * Taken from the "phone" intent extra in onCreate and used as the only key in the request
     * head.
     */
    String phone;
    /**
     * pwd and pwdAgain are filled in onClick just before submitPassword reads pwd, so they always
     * hold the values from the latest click.
     */
    String pwd;
    String pwdAgain;
    private Button sureButton;

    private void submitPassword() {

        // Only the hex MD5 digest leaves the device, never the typed password.
        String encodePassword = DigestUtil.md5Hex(pwd);
        JsonObject head = new JsonObject();
        head.addProperty("phone", phone);
        JsonArray array = new JsonArray();
        array.add(head);

        JsonObject value = new JsonObject();
        value.addProperty("pwd", encodePassword);
        JsonArray array2 = new JsonArray();
        array2.add(value);

        // With phone "p" and digest "d", array3 becomes
        // [{"head":[{"phone":"p"}],"value":[{"pwd":"d"}]}].
        JsonObject total = new JsonObject();
        total.add("head", array);
        total.add("value", array2);

        JsonArray array3 = new JsonArray();
        array3.add(total);
        String json = array3.toString();

        String url_data = DataCodec.encode(json);
        Log.e("PWDjson", ApiEndpoints.updateUserUrl);
        // The encoded data is joined with "&", so updateUserUrl must already contain a query
        // string. The request has no form body; the data travels only in the URL.
        OkHttpUtils.post().url(ApiEndpoints.updateUserUrl + "&data=" + url_data).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e("editPwD", "" + e);
                ToastUtil.showToast(getApplicationContext(), "无法与服务器进行连接");
            }

            @Override
            public void onResponse(String response, int i) {
                String jiema = null;

                jiema = DataCodec.decode(response);
                Log.e("修改密码的返回值", jiema);
                // Only the exact decoded text "1" counts as success. Anything else, including an
                // error message, shows "修改失败".
                if (!"1".equals(jiema)) {
                    ToastUtil.showToast(GlobalApp.getContext(), "修改失败");
                    return;
                }
                ToastUtil.showToast(GlobalApp.getContext(), "修改成功");
                // LoginActivity is started on top, and this activity is not finished here.
                Intent intent = new Intent(GlobalApp.getContext(), LoginActivity.class);
                startActivity(intent);

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_btn:
                pwd = pwdEdit.getText().toString();
                pwdAgain = pwdAgainEdit.getText().toString();
                // Emptiness is checked without trimming, so a password made only of spaces passes
                // this check.
                if (pwd.isEmpty()) {
                    ToastUtil.showToast(getApplicationContext(), "密码不能为空");
                } else if (pwd.equals(pwdAgain)) {
                    //提交
                    try {
                        // Any exception thrown while building or sending the request is printed
                        // and swallowed, so the user sees no toast for it.
                        submitPassword();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), "两次输入的密码不一致");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pwd);

        // Registers this screen with ActivityCollector so it can be tracked alongside the app's
        // other activities.
        ActivityCollector.addActivity(this);

        sureButton = (Button) findViewById(R.id.sure_btn);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        pwdAgainEdit = (EditText) findViewById(R.id.et_pwd_again);

        sureButton.setOnClickListener(this);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");

        pwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The trimmed length is checked only when the field loses focus, and the check
                    // only marks the field. onClick tests emptiness and equality alone.
                    if (pwdEdit.getText().toString().trim().length() < 6) {
                        pwdEdit.setError("密码不能小于6位！");
                    }
                }
            }
        });

    }
}
