/*
 * Lets a user prove they own a registered phone number before resetting the password. The check
 * button validates the number, then `checkUser` asks the server whether it is registered, and on
 * success `requestCode` asks for an SMS code while the countdown starts. The code response is
 * parsed into `codeInfos`, and the next button compares the typed code with its first entry before
 * opening `EditPWDActivity` with the phone. An SMS receiver registered in `onStart` fills the code
 * field automatically. The field `country` carries the phone text between the click handler and
 * both requests, and `codeInfos` is set asynchronously, so it stays null until a code response
 * arrives.
 */
package com.example.administrator.animalshopping.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.bean.CodeInfo;
import com.example.administrator.animalshopping.bean.CountryCode;
import com.example.administrator.animalshopping.broadcast.SMSBroadcastReceiver;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.manager.ActivityCollector;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.PhoneValidator;
import com.example.administrator.animalshopping.util.SmsCodeTimer;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

public class ForgetPWDActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText codeEdit;
    private static final String countryCode = CountryCode.country;
    private Button checkButton, nextButton;
    SmsCodeTimer countDownTimer;
    private Toolbar toolbar;
    private SMSBroadcastReceiver smsReceiver;
    /**
     * Stays null until a code response is parsed; the next button treats null the same as a wrong
     * code.
     */
    private List<CodeInfo> codeInfos;
    String code;
    /**
     * Holds the phone number text, not a country. It is reread from `phoneEdit` on each click and
     * in `checkUser`, and `requestCode` reads it from its callback.
     */
    String country;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        // The extra may be absent, which is handled by the first branch below.
        String phone = getIntent().getStringExtra("phone");
        ActivityCollector.addActivity(this);
        checkButton = (Button) this.findViewById(R.id.check_btn);
        phoneEdit = (EditText) this.findViewById(R.id.et_phone);
        nextButton = (Button) this.findViewById(R.id.next_btn);
        codeEdit = (EditText) this.findViewById(R.id.et_code);
        // Counts down 120000 ms (two minutes) in 1000 ms ticks, so 120 ticks, and is given
        // `checkButton`.
        countDownTimer = new SmsCodeTimer(120000L, 1000L, checkButton);
        checkButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar_forgetPWD);
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Empty number: just focus the phone field. An invalid number is prefilled and the phone
        // field is focused so it can be corrected. A valid number is prefilled and focus jumps to
        // the code field.
        if (TextUtils.isEmpty(phone)) {
            phoneEdit.requestFocus();
        } else if (!PhoneValidator.isPhoneNumber(phone)) {
            phoneEdit.setText(phone);
            phoneEdit.requestFocus();
        } else if (PhoneValidator.isPhoneNumber(phone)) {
            phoneEdit.setText(phone);
            codeEdit.requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so ticks stop once the activity is gone.
        countDownTimer.cancel();
        // Releases the receiver registered in `onStart`.
        unregisterReceiver(smsReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // `onStart` can run more than once in the activity's life, so any earlier receiver is
        // unregistered first and only one is registered at a time.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        smsReceiver = new SMSBroadcastReceiver();
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Asks for the largest priority value for this filter, so the receiver ranks as early as
        // possible for the SMS broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(smsReceiver, filter);
        // The listener writes whatever code the receiver extracts straight into the code field.
        smsReceiver.setListener(new SMSBroadcastReceiver.SmsCodeListener() {//重写接口回调
            @Override
            public void onCodeReceived(String messager) {
                codeEdit.setText(messager);
            }
        });
    }

    //===========校验用户是否注册=============
    private void checkUser() {
        // Stored in the field so that `requestCode`, which runs later from the response callback,
        // uses the same number.
        country = phoneEdit.getText().toString();
        JsonObject bodyObject = new JsonObject();
        bodyObject.addProperty("phone", country);
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(bodyObject);
        // The body is a one-element array such as `[{"phone":"..."}]`. It is passed through
        // `DataCodec.encode` and sent as the `data` query parameter.
        String reqData = DataCodec.encode(jsonArray.toString());
        Log.i("ForgetPWDActivity", "checkUser" + ApiEndpoints.usersCode1Url + "&data=" + jsonArray.toString());
        OkHttpUtils.get().url(ApiEndpoints.usersCode1Url + "&data=" + reqData).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                response = DataCodec.decode(response);
                Log.e("checkuser:", response);
                // A decoded reply longer than two characters counts as registered. An empty JSON
                // array `"[]"` has length 2 and falls into the else branch.
                if (response.length() > 2) {
                    requestCode();
                    // The countdown starts only after the number is confirmed registered, right as
                    // the code is requested.
                    countDownTimer.start();
                } else {
                    ToastUtil.showToast(getApplication(), "该手机号没有注册！");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure is only logged: no toast is shown and no code is requested.
                Log.e("checkUser", e + "");
            }
        });

    }

    //===========请求短信验证码===============
    public void requestCode() {
        JsonArray requestDatajsonArray = JsonUtil.buildJsonArray("phone", country);
        String reqData = DataCodec.encode(String.valueOf(requestDatajsonArray));
        Log.i("ForgetPWDActivity", "requestCarPass:" + ApiEndpoints.appSmsCode0DataUrl + reqData);
        OkHttpUtils.post()
                .url(ApiEndpoints.appSmsCode0DataUrl + reqData)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("win", e + "");
                        // Stops the ticking, then calls `onFinish` directly so the timer's finish
                        // step runs at once instead of after the remaining time.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                        ToastUtil.showToast(GlobalApp.getContext(), "获取验证码失败，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("ForgetPWDActivity", "coderesponse received");
                        response = DataCodec.decode(response);
                        // The server signals the daily limit with this exact decoded string. In
                        // that case `codeInfos` keeps its previous value.
                        if ("验证码已达上限0".equals(response)) {
                            Toast.makeText(ForgetPWDActivity.this, "验证码已达上限！", Toast.LENGTH_LONG).show();
                        } else {
                            Gson gson = GsonProvider.getGson();
                            Type type = new TypeToken<List<CodeInfo>>() {
                            }.getType();
                            // Replaces any earlier list, so only the latest code response is
                            // compared on the next click.
                            codeInfos = gson.fromJson(response, type);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_btn://验证手机号
                // Validation runs in this order: empty, then format, and only then the server
                // check.
                country = phoneEdit.getText().toString();
                if (country.isEmpty()) {
                    ToastUtil.showToast(getApplicationContext(), "手机号不能为空！");
                } else if (!PhoneValidator.isPhoneNumber(country)) {
                    ToastUtil.showToast(getApplicationContext(), "手机号格式不对！");
                } else {
                    checkUser();
                }
                break;
            case R.id.next_btn://下一步
                country = phoneEdit.getText().toString();
                code = codeEdit.getText().toString();
                // Checks run in order: empty phone, bad phone format, then empty code. Each
                // failure focuses the field to fix.
                if (country.isEmpty()) {
                    ToastUtil.showToast(GlobalApp.getContext(), "手机号不能为空");
                    phoneEdit.requestFocus();
                } else if (!PhoneValidator.isPhoneNumber(country)) {
                    ToastUtil.showToast(getApplicationContext(), "手机号格式不对！");
                    phoneEdit.requestFocus();
                } else if (code.isEmpty()) {
                    ToastUtil.showToast(GlobalApp.getContext(), "验证码不能为空");
                    codeEdit.requestFocus();
                } else {
                    country = phoneEdit.getText().toString();
                    if (codeInfos != null) {
                        // The code is an exact, case-sensitive string comparison against the first
                        // parsed entry's `yzm`.
                        if (codeInfos.get(0).getYzm().equals(code)) {
                            Intent intent = new Intent(GlobalApp.getContext(), EditPWDActivity.class);
                            intent.putExtra("phone", country);
                            // This activity is not finished, so it stays on the back stack under
                            // `EditPWDActivity`.
                            startActivity(intent);
                        }else {
                            ToastUtil.showToast(GlobalApp.getContext(), "验证码错误");
                        }
                    }else {
                        ToastUtil.showToast(GlobalApp.getContext(), "验证码错误");
                    }
                }
                break;
            default:
                break;
        }
    }
}
