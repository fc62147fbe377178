/*
 * Registers a phone-number account. It checks the phone, password and confirmation fields as the
 * user types and when focus changes, asks the server whether the number is taken, requests an SMS
 * code, registers the user and then logs in. Every request wraps its fields in a one-element JSON
 * array, passes it through DataCodec.encode, appends it to an endpoint URL, and runs the reply
 * through DataCodec.decode. The bt_code click validates input and calls checkPhoneAndSendCode;
 * only for a free number does that call requestVerifyCode and start countDownTimer.
 * requestVerifyCode fills codeInfos, which the sure_btn click compares with the typed code before
 * registerUser, whose success calls loginAfterRegister. The shared fields phone and password are
 * refreshed from the inputs on each click, and the network callbacks read them whenever their
 * reply arrives.
 */
package com.example.administrator.animalshopping.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.broadcast.SMSBroadcastReceiver;
import com.example.administrator.animalshopping.bean.CodeInfo;
import com.example.administrator.animalshopping.bean.CountryCode;
import com.example.administrator.animalshopping.bean.EventData;
import com.example.administrator.animalshopping.bean.UserInfo;
import com.example.administrator.animalshopping.common.BusProvider;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.manager.ActivityCollector;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.DigestUtil;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.PhoneMasker;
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
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class RegisterActivity extends Activity implements View.OnClickListener {
    /**
     * Log tag used by most of the log calls below.
     */
    public static String TAG="RegisterActivity";
    Intent intent;
    EditText codeEdit;
    EditText phoneEdit;
    EditText pwdEdit;
    /**
     * The "sp" preferences file, opened in onCreate. It holds deviceId and, after a successful
     * login, the user fields written in loginAfterRegister.
     */
    SharedPreferences sharedPreferences;
    // 国家代码
    private static final String countryCode = CountryCode.country;
    /**
     * Overwritten from phoneEdit on each click and each server check. Callbacks read the field
     * when their reply arrives, so a later edit changes what they send or store.
     */
    private String phone;
    /**
     * Set only in onClick. It is hashed for the register and login requests and passed unhashed to
     * CheckActivity.
     */
    private String password;
    /**
     * Read from codeEdit, untrimmed, only in the sure_btn branch.
     */
    private String verifyCode;
    Button sureButton;
    Button codeButton;
    private String againPwd;
    EditText againPwdEdit;
    private CheckBox pwdVisibleCheckBox;
    private LinearLayout againPwdLayout;
    /**
     * Mirrors the visibility checkbox. While true, the confirmation row is hidden and both
     * confirmation checks in onClick are skipped.
     */
    private boolean pwdVisible = false;
    private EditText inviteCodeEdit;
    /**
     * Filled in onCreate and sent as devimei when logging in.
     */
    private String deviceId;
    /**
     * Set in loginAfterRegister before the request is sent. It is sent as lasttime and later saved
     * under "date", so both hold the same timestamp.
     */
    private String lastTime;
    /**
     * Created anew in each onStart and unregistered in onDestroy.
     */
    private SMSBroadcastReceiver smsReceiver;
    /**
     * Null until a code response has been parsed. The sure_btn check compares the typed code only
     * with the first element's getYzm.
     */
    private List<CodeInfo> codeInfos;
    /**
     * Started when a free number requests a code. It is stopped on code-request failure and in
     * onDestroy.
     */
    private SmsCodeTimer countDownTimer;

    /**
     * 设置输入校验：密码长度提示，以及手机号、密码、确认密码输入框的焦点校验。
     */
    private void setupValidation() {
        // After every edit, a trimmed password shorter than 6 characters gets an error mark.
        // Longer input sets no new error.
        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() < 6) {
                    pwdEdit.setError("不能少于6位");
                }
            }
        });
        // Runs when the phone field loses focus (b is false). The checks go in order: empty, then
        // PhoneValidator format, and only a well-formed number triggers the server lookup.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                        phoneEdit.setError("手机号码不能为空！");
                    } else if(!PhoneValidator.isPhoneNumber(phoneEdit.getText().toString().trim())){
                        phoneEdit.setError("请输入正确的手机号码！");
                    }else {
                        // Checks only; unlike checkPhoneAndSendCode it never requests a code.
                        checkPhoneRegistered();
                    }
                }
            }
        });
        // When the password field gains focus, a phone of fewer than 11 trimmed characters is
        // flagged on the phone field, not the password field.
        pwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (phoneEdit.getText().toString().trim().length() < 11) {
                        phoneEdit.setError("手机号不能少于11位数字");
                    }
                }
            }
        });
        // When the confirmation field gains focus, it rechecks both earlier fields by length only.
        // Format and match are left to onClick.
        againPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (phoneEdit.getText().toString().trim().length() < 11) {
                        phoneEdit.setError("不能少于11位数字");
                    }
                    if (pwdEdit.getText().toString().trim().length() < 6) {
                        pwdEdit.setError("不能少于6位");
                    }
                }
            }
        });
    }

    /**
     * 为手机号输入框添加输入监听，位数少于 11 时提示错误。
     */
    private void addPhoneWatcher() {
        // Flags the phone after every edit while it is under 11 trimmed characters. For example,
        // "1380013" (7 characters) shows the error, and format is not checked here.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() < 11) {
                    phoneEdit.setError("不能少于11位数字");
                }
            }
        });
    }

    /**
     * 检查手机号是否已被注册，若已注册则通过 Toast 提示用户。
     */
    private void checkPhoneRegistered() {
        // Builds the payload [{"phone": ...}] from the current field value before encoding.
        phone = phoneEdit.getText().toString().trim();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phone", phone);
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(jsonObject);
        String data = DataCodec.encode(jsonArray.toString());
        Log.i(TAG,"checkUser"+ApiEndpoints.USERS_CODE_1_URL + "&data=" + data);
        OkHttpUtils.get().url(ApiEndpoints.USERS_CODE_1_URL + "&data=" + data)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                String s1 = DataCodec.decode(s);
                Log.e("register", s1);
                // A decoded reply longer than two characters counts as "already registered". A
                // reply of two characters or fewer, such as an empty array "[]", is treated as
                // free and shows nothing.
                if (s1.length() > 2) {
                    ToastUtil.showToast(getApplication(),"该手机号已被注册！");
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // Network errors are only logged; the user sees no message.
                Log.e("checkUser", "" + e);
            }
        });

    }

    /**
     * 手机号未注册时请求验证码并开始倒计时。
     */
    private void checkPhoneAndSendCode() {
        // Sends the same lookup as checkPhoneRegistered; only the handling of a free number
        // differs.
        phone = phoneEdit.getText().toString().trim();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phone", phone);
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(jsonObject);
        String data = DataCodec.encode(jsonArray.toString());
        Log.i(TAG,"checkUser"+ApiEndpoints.USERS_CODE_1_URL + "&data=" + data);
        OkHttpUtils.get().url(ApiEndpoints.USERS_CODE_1_URL + "&data=" + data)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                String string = DataCodec.decode(s);
                Log.e("register", string);
                if (string.length() > 2) {
                    ToastUtil.showToast(getApplication(),"该手机号已被注册！");
                }else {
                    // Makes the phone field unfocusable, so the number the code was requested for
                    // cannot be edited afterwards.
                    phoneEdit.setFocusable(false);
                    // The timer starts right after the code request is sent, without waiting for
                    // its reply. requestVerifyCode's onError stops it again.
                    requestVerifyCode() ;
                    countDownTimer.start();
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e("checkUser", "" + e);
            }
        });

    }

    /**
     * 提交注册请求到服务器。
     * 对密码进行 MD5 加密并构造 JSON Key-Value 数据后发送。
     */
    private void registerUser() {
        // Only the MD5 hex digest of the password is sent, never the plain text.
        String pwdmd5 = DigestUtil.md5Hex(password);
        String nickName = PhoneMasker.maskPhone(phone);
        // Registration time is local time in 24-hour "yyyy-MM-dd HH:mm:ss" form. java.sql.Date
        // extends java.util.Date, so SimpleDateFormat accepts it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String regTime = simpleDateFormat.format(date);
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("regtime", regTime);
        map.put("phone", phone);
        map.put("nickname", nickName);
        map.put("pwd", pwdmd5);
        String inviteCode = inviteCodeEdit.getText().toString().trim();
        // invitecode is added only when the field is non-empty after trimming, so an empty invite
        // code is omitted from the request.
        if (!TextUtils.isEmpty(inviteCode)) {
            map.put("invitecode", inviteCode);
        }
        list.add(map);
        // A list holding one map serialises to a one-element JSON array, matching the shape of the
        // other requests.
        String requestdata = JsonUtil.toJson(list);
        String datas = DataCodec.encode(requestdata);
        //请求数据含密码摘要，不写入日志
        Log.e("registData", "sent");
        // The encoded data travels in the GET query string.
        OkHttpUtils.get().url(ApiEndpoints.USERS_CODE_0_URL + "&data=" + datas).build().execute(new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                String string = DataCodec.decode(s);
                try {
                    Log.e("RegistResponse", s);
                    // A reply that fails to parse, or that makes userInfo null so that size()
                    // throws, lands in the catch and shows the failure toast.
                    List<UserInfo> userInfo = GsonProvider.getGson().fromJson(string, new TypeToken<List<UserInfo>>() {
                    }.getType());
                    // Success needs both a non-empty list and a decoded reply longer than two
                    // characters. A non-empty list that passes the first test shows neither toast
                    // if the second fails.
                    if (userInfo.size() != 0) {
                        if (string.length() > 2) {
                            ToastUtil.showToast(RegisterActivity.this, "注册成功");
                            loginAfterRegister();

                        }
                    } else {
                        ToastUtil.showToast(RegisterActivity.this, "注册失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(RegisterActivity.this, "注册失败");
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // Network failure is only logged, and the screen stays as it is.
                Log.e("regist()", "" + e);
            }
        });
    }

    /**
     * 注册成功后自动登录，存储用户信息到 SharedPreferences 并跳转到主界面。
     */
    private void loginAfterRegister(){
        // Recomputes the same digest registerUser sent, so the login matches the just-created
        // account.
        String pwdmd5 = DigestUtil.md5Hex(password);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        // Stored in the field rather than a local so the response callback can save the same value
        // under "date".
        lastTime=simpleDateFormat.format(date);
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("pwd", pwdmd5);
        map.put("lasttime", lastTime);
        map.put("devimei", deviceId);
        // Sent as the fixed state "1" together with the device id.
        map.put("userstate", "1");
        list.add(map);
        String requestdata = JsonUtil.toJson(list);
        String datas = DataCodec.encode(requestdata);
        //请求数据含密码摘要，不写入日志
        Log.e("login", "sent");
        // A POST whose data is still carried in the URL query; no form body is added.
        OkHttpUtils.post().url(ApiEndpoints.USERS_CODE_4_URL + "&data=" + datas).build().execute(new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                String string = DataCodec.decode(s);
                // The decoded reply picks the branch. "1" opens CheckActivity with the plain
                // password and closes this screen. "0" means bad credentials. Longer replies are a
                // user list. Any other reply of two characters or fewer shows "no data returned".
                if (string.equals("1")) {
                    intent = new Intent();
                    intent.putExtra("phone", phone);
                    intent.putExtra("pwd", password);
                    intent.setClass(getApplicationContext(), CheckActivity.class);
                    startActivity(intent);
                    finish();
                } else if (string.equals("0")) {
                    ToastUtil.showToast(getApplication(), "用户名或者密码错误");
                } else if (string.length() > 2) {
                    Log.e("login", "登陆成功");
                    List<UserInfo> list = GsonProvider.getGson().fromJson(string, new TypeToken<List<UserInfo>>() {
                    }.getType());
                    try {
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("userName", phone);
                        edit.putString("nickName", phone);
                        // Only the first user in the list is used, for both defaultName and
                        // userid.
                        edit.putString("defaultName", list.get(0).getPhone());
                        edit.putInt("state", 1);
                        edit.putString("date", lastTime);
                        // A non-numeric id throws NumberFormatException here, before commit.
                        // Nothing is saved, MainActivity is not started, and the screen stays
                        // open.
                        edit.putInt("userid", Integer.parseInt(list.get(0).getId()));
                        edit.commit();
                        intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        EventData eventData = new EventData();
                        eventData.setContent("loginsuccess");
                        // The "loginsuccess" event is posted after MainActivity is started but
                        // before this activity finishes.
                        BusProvider.getBus().post(eventData);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The toast is routed through runOnUiThread, unlike the other branches.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(getApplicationContext(), "服务端没有返回数据");
                        }
                    });
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e("URL1", ApiEndpoints.USERS_CODE_4_URL);
                Log.e("Exception...", "" + e);
            }
        });

    }

    /**
     * 请求短信验证码。
     */
    public void requestVerifyCode() {

        // The phone is wrapped by JsonUtil.buildJsonArray, then encoded. The result is appended
        // directly to the endpoint, without the "&data=" prefix the other requests add.
        String data = DataCodec.encode(String.valueOf(JsonUtil.buildJsonArray("phone",phone)));
        Log.i(TAG,"requestCarPass:"+ApiEndpoints.APP_SMS_CODE_0_DATA_URL +data);
        OkHttpUtils.post().url(ApiEndpoints.APP_SMS_CODE_0_DATA_URL + data).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        //返回内容含验证码，不写入日志
                        Log.i(TAG,"coderesponse received");

                        String string= DataCodec.decode(s);

                        // An exact match on this decoded text means the daily limit is reached.
                        // Any other reply is parsed as a CodeInfo list and replaces codeInfos.
                        if("验证码已达上限0".equals(string)){

                            Toast.makeText(RegisterActivity.this, "验证码已达上限！", Toast.LENGTH_LONG).show();

                        }else {

                            Gson gson= GsonProvider.getGson();
                            Type type = new TypeToken<List<CodeInfo>>(){}.getType();
                            codeInfos = gson.fromJson(string, type);


                        }

                    }
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("win", "" + e);
                        // onFinish is called by hand after cancel, so the end-of-countdown
                        // handling also runs when the request fails.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                        ToastUtil.showToast(getApplication(), "获取验证码失败，请重试");
                    }
                });

    }

    /**
     * 点击事件处理：根据点击控件不同触发获取验证码或注册。
     */
    @Override
    public void onClick(View view) {
        // Both branches read the current inputs before the switch, so the validation below sees
        // fresh values.
        phone = phoneEdit.getText().toString().trim();
        password = pwdEdit.getText().toString().trim();
        String againPwdStr = againPwdEdit.getText().toString().trim();
        switch (view.getId()) {
            case R.id.sure_btn://确定
                if (phoneEdit == null || pwdEdit == null) return;
                // Unlike the other inputs, the code is not trimmed, so a stray space makes it fail
                // the match below.
                verifyCode=codeEdit.getText().toString();

                // 检测输入
                if (phone.equals("")) {
                    ToastUtil.showToast(getApplication(), "手机号码为空!");
                    phoneEdit.requestFocus();
                    return;
                } else if (!PhoneValidator.isPhoneNumber(phone)) {
                    ToastUtil.showToast(getApplication(), "手机号码格式错误!");
                    phoneEdit.requestFocus();
                    return;
                } else if ("".equals(password)) {
                    ToastUtil.showToast(getApplication(), "密码为空!");
                    pwdEdit.requestFocus();
                    return;
                } else if (password.length() < 6) {
                    ToastUtil.showToast(getApplication(), "密码不能小于6位");
                    pwdEdit.requestFocus();
                    return;
                } else if (!pwdVisible && "".equals(againPwdStr)) {
                    ToastUtil.showToast(getApplication(), "确认密码为空!");
                    againPwdEdit.requestFocus();
                    return;
                } else if (!pwdVisible && !againPwdStr.equals(password)) {
                    Log.i(TAG, "againPwd does not match pwdStr");
                    ToastUtil.showToast(getApplication(), "两次密码不一致!");
                    againPwdEdit.requestFocus();
                    return;

                } else if (verifyCode.isEmpty()){
                    ToastUtil.showToast(getApplicationContext(), "请输入验证码");
                    codeEdit.requestFocus();
                    return;
                } else if (codeInfos == null || !verifyCode.equals(codeInfos.get(0).getYzm())) {
                    ToastUtil.showToast(getApplicationContext(), "验证码错误!");
                    codeEdit.requestFocus();
                    return;
                }



                Log.i(TAG, "phoneStr:" +phone + "country:" + countryCode);
                registerUser();
                break;
            // Runs the same checks as sure_btn minus the code checks. It uses againPwdStr from the
            // top of onClick for the confirmation.
            case R.id.bt_code:
                phone = phoneEdit.getText().toString().trim();
                password = pwdEdit.getText().toString().trim();
                againPwd = againPwdEdit.getText().toString().trim();
                // 检测输入
                if (phone.equals("")) {
                    ToastUtil.showToast(getApplication(), "手机号码为空!");
                    phoneEdit.requestFocus();
                    return;
                } else if (!PhoneValidator.isPhoneNumber(phone)) {
                    ToastUtil.showToast(getApplication(), "手机号码格式错误!");
                    phoneEdit.requestFocus();
                    return;
                } else if ("".equals(password)) {
                    ToastUtil.showToast(getApplication(), "密码为空!");
                    pwdEdit.requestFocus();
                    return;
                } else if (password.length() < 6) {
                    ToastUtil.showToast(getApplication(), "密码不能小于6位");
                    pwdEdit.requestFocus();
                    return;
                } else if (!pwdVisible && "".equals(againPwdStr)) {
                    ToastUtil.showToast(getApplication(), "确认密码为空!");
                    againPwdEdit.requestFocus();
                    return;
                } else if (!pwdVisible && !againPwdStr.equals(password)) {
                    Log.i(TAG, "againPwd does not match pwdStr");
                    ToastUtil.showToast(getApplication(), "两次密码不一致!");
                    againPwdEdit.requestFocus();
                    return;
                }
                // Passing all checks leads to the server lookup; the code is requested only if the
                // number is free.
                checkPhoneAndSendCode();
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Registers this activity with ActivityCollector.
        ActivityCollector.addActivity(this);
        inviteCodeEdit = (EditText) findViewById(R.id.et_invite_code);
        againPwdLayout = (LinearLayout) findViewById(R.id.ll_again);
        codeEdit = (EditText) findViewById(R.id.et_code);
        phoneEdit = (EditText) findViewById(R.id.et_phone);

        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        againPwdEdit = (EditText) findViewById(R.id.again_pwd);
        codeButton = (Button) findViewById(R.id.bt_code);
        sureButton = (Button) findViewById(R.id.sure_btn);
        pwdVisibleCheckBox = (CheckBox) findViewById(R.id.cbPwdVisible);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_register);

        mToolbar.setNavigationIcon(R.drawable.ico_return);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        codeButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        // At creation the field is normally empty, so this value is replaced on the first click.
        phone = phoneEdit.getText().toString().trim();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission and may return null.
        deviceId = telephonyManager.getDeviceId();
        sharedPreferences=getSharedPreferences("sp",MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("deviceId", deviceId);
        // Writing then rereading is not a pure round trip. If getDeviceId returned null, putString
        // removes the key, so the reread yields the "" default.
        edit.commit();
        deviceId=sharedPreferences.getString("deviceId","");

        // The timer is built with the code button, and the two numbers are passed through as
        // milliseconds.
        countDownTimer = new SmsCodeTimer(120000, 1000, codeButton);
        // Checking the box shows the password in plain text and hides the confirmation row.
        // Unchecking masks it again and shows the row, and pwdVisible follows the box.
        pwdVisibleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pwdVisible = true;
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    againPwdLayout.setVisibility(View.GONE);
                } else {
                    pwdVisible = false;
                    pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    againPwdLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Both helpers only attach listeners, so they can run once all views are found.
        addPhoneWatcher();
        setupValidation();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep running after the screen is gone.
        countDownTimer.cancel();
        // Unregisters the receiver created in the last onStart.
        unregisterReceiver(smsReceiver);
        //销毁回调监听接口
        SMSSDK.unregisterAllEventHandler();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Drops the receiver from an earlier onStart before creating a new one, so repeated starts
        // do not leave two receivers registered.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        smsReceiver = new SMSBroadcastReceiver();
        //实例化过滤器
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        //注册广播
        registerReceiver(smsReceiver, intentFilter);
        //接口回调，自动填入收到的验证码
        smsReceiver.setListener(new SMSBroadcastReceiver.SmsCodeListener() {
            @Override
            public void onCodeReceived(String code) {
                // An SMS code caught by the receiver is written straight into the code field. The
                // user still has to press confirm.
                codeEdit.setText(code);
            }
        });
    }
}
