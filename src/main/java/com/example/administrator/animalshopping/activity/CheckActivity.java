/*
 * Verifies a phone number by SMS code and then logs the user in. The code button asks the server
 * for a code and starts a 120-second countdown on the button, and the server's reply is parsed
 * into codeList. The confirm button compares the typed code with the first entry of that list. On
 * a match, login() sends phone, device id and current time, stores the returned user in the "sp"
 * preferences and opens MainActivity. onResume fills deviceId and phone, and every request body is
 * JSON passed through DataCodec.
 */
package com.example.administrator.animalshopping.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.manager.ActivityCollector;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.SmsCodeTimer;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.bean.CodeInfo;
import com.example.administrator.animalshopping.bean.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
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

public class CheckActivity extends Activity implements View.OnClickListener {
    public static String TAG = "CheckActivity";
    Intent intent;
    SharedPreferences prefs;
    String phone;
    String pwd;
    /**
     * Set from preferences in onResume; login() sends it as "devimei".
     */
    String deviceId;
    String inputCode;
    TextView phoneView;
    Button codeButton;
    Button sureButton;
    EditText codeInput;
    SmsCodeTimer countDownTimer;
    private String encodedData;
    /**
     * Set by login() before the request and saved as the login time once the server accepts it, so
     * the sent and stored values match.
     */
    String date;
    /**
     * Null until a code reply is parsed; the confirm button treats null as a wrong code, and the
     * rate-limit reply leaves it unchanged.
     */
    private List<CodeInfo> codeList;

    /**
     * Called only after the typed code matches, and relies on phone, deviceId and prefs, which
     * onCreate and onResume set.
     */
    private void login() {
        //获取当前日期
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formats the current time to the second in the device's default time zone.
        date = sf.format(new Date(System.currentTimeMillis()));
        List<Map> mapList = new ArrayList<>();
        Map map;
        map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("devimei", deviceId);
        map.put("lasttime", date);
        mapList.add(map);
        // The body is a JSON array holding one object with phone, devimei and lasttime; it is
        // encoded and sent as the data query value.
        String jsonStringData2 = JsonUtil.toJson(mapList);
        encodedData = DataCodec.encode(jsonStringData2);
        OkHttpUtils.post()
                .url(ApiEndpoints.usersCode6Url + "&data=" + encodedData)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        String decode = DataCodec.decode(response);
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<UserInfo>>() {
                        }.getType();
                        List<UserInfo> userInfoList;
                        try {
                            // A parse error becomes null, so it takes the same failure path as an
                            // empty list.
                            userInfoList = gson.fromJson(decode, type);
                        } catch (JsonParseException e) {
                            userInfoList = null;
                        }
                        if (userInfoList == null || userInfoList.isEmpty()) {
                            ToastUtil.showToast(getApplication(), "登录失败");
                            return;
                        }

                        //存储用户登录数据到SharedPreferences
                        ToastUtil.showToast(getApplication(), "登录成功");
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("state", 1);
                        editor.putString("date", date);
                        editor.putString("userName", phone);
                        // defaultName comes from the server record while userName is the typed
                        // phone; only the first returned user is used.
                        editor.putString("defaultName", userInfoList.get(0).getPhone());
                        editor.putInt("userid", Integer.parseInt(userInfoList.get(0).getId()));
                        // commit writes synchronously, so the stored login state is on disk before
                        // MainActivity starts.
                        editor.commit();

                        Intent intent = new Intent(CheckActivity.this, MainActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast(getApplicationContext(), "无法与服务器进行连接");
                        Log.e("check 异常信息", String.valueOf(e));
                        Log.e("url0", ApiEndpoints.usersCode6Url + "&data=" + encodedData);
                    }
                });
    }

    //请求接口，获取验证码
    public void requestVerifyCode() {
        // The phone is wrapped into a JSON array by JsonUtil and encoded the same way as the login
        // data.
        String dataStr = String.valueOf(JsonUtil.buildJsonArray("phone", phone));
        String encodedData = DataCodec.encode(dataStr);

        OkHttpUtils
                .post()
                .url(ApiEndpoints.appSmsCode0DataUrl + encodedData)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("win", "" + e);
                        // The countdown was started when the button was tapped, so a failed
                        // request stops it and runs its finish step at once.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                        ToastUtil.showToast(getApplicationContext(), "无法与服务器进行连接");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        String decode = DataCodec.decode(response);
                        //返回内容含验证码，不写入日志
                        Log.i(TAG, "decode received");
                        Toast toast;
                        // The server reports the rate limit as this exact decoded string instead
                        // of JSON; only other replies are parsed as a code list.
                        if ("验证码已达上限0".equals(decode)) {
                            toast = Toast.makeText(CheckActivity.this, "验证码已达上限！", Toast.LENGTH_LONG);
                            toast.show();
                        } else {
                            Gson gson = GsonProvider.getGson();
                            Type type = new TypeToken<List<CodeInfo>>() {
                            }.getType();
                            //将String 转为List<CodeInfo>
                            codeList = gson.fromJson(decode, type);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_btn: //点击发送验证码
                requestVerifyCode();
                // The countdown starts right after the request is queued, without waiting for the
                // reply.
                countDownTimer.start();
                break;
            case R.id.sure_btn: //验证确定
                Log.e("sure_btn", "被点击");
                inputCode = codeInput.getText().toString().trim();
                if(codeList!=null){
                    // Compares only with the first code, after trimming the input; when no code
                    // has arrived yet, the else branch below shows the same error.
                    if (inputCode.equals(codeList.get(0).getYzm())) {
                        login();
                    } else {
                        codeInput.requestFocus();
                        Toast toast = Toast.makeText(CheckActivity.this, "验证码错误！",  Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }else {
                        codeInput.requestFocus();
                        Toast toast = Toast.makeText(CheckActivity.this, "验证码错误！",  Toast.LENGTH_SHORT);
                        toast.show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        ActivityCollector.addActivity(this);
        codeButton = findViewById(R.id.code_btn);
        sureButton = findViewById(R.id.sure_btn);
        phoneView = findViewById(R.id.tv_phone);
        codeInput = findViewById(R.id.et_code);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        phoneView.setText(phone);
        codeButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        // 120000 ms in total with a 1000 ms tick gives 120 one-second steps on the code button.
        countDownTimer = new SmsCodeTimer(120000, 1000, codeButton);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取手机唯一标识，生成数据返给服务器
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // This local value shadows the field; it is written to the "sp" file, and the field is
        // then read back from there.
        final String deviceId = tm.getDeviceId();
        Log.i("deviceId", String.valueOf(deviceId));
        //存储一次手机唯一标识
        //以键值对的形式存储到preferences文件中（存数据）
        prefs = getSharedPreferences("sp", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("deviceId", deviceId);
        editor.commit();

        prefs = getSharedPreferences("sp", MODE_PRIVATE);
        this.deviceId = prefs.getString("deviceId", "");

        intent = getIntent();
        // Re-reads the same "phone" extra that onCreate already shows.
        phone = intent.getStringExtra("phone");
        pwd = intent.getStringExtra("pwd");
        phoneView.setText(phone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks that would otherwise keep updating the button after the activity is gone.
        countDownTimer.cancel();
    }
}
