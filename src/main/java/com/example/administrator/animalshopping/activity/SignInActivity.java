/*
 * Shows whether the stored user has signed in today and how many days in a row they have signed.
 * Every onResume calls checkTodaySignIn, which fetches the user's sign-in record and compares its
 * date with today's date. Pressing the button calls loadSignInStatus, which requests a second
 * endpoint and updates the button image and text from its answer. Both requests put a user-id
 * array, encoded with DataCodec, into the URL and decode the reply the same way. Their callbacks
 * touch signButton and signStatusText, which onCreate binds first.
 */
package com.example.administrator.animalshopping.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.bean.SignInfo;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

//签到
public class SignInActivity extends Activity {
    private Button signButton;
    private TextView signStatusText;

    /*
    加载签到信息
     */
    private void loadSignInStatus() {
        //查询签到名字以及连续签到次数
        String data = String.valueOf(JsonUtil.buildJsonArray("userid", UserPrefs.getUserId(this)));
        // The encoded array is appended directly to the endpoint string, with no separator added
        // here.
        String encodedData = DataCodec.encode(data);
        String signUrl2 = ApiEndpoints.signInCode0DataUrl + encodedData;
        Log.i(TAG, "url:" + signUrl2);
        OkHttpUtils.get().url(signUrl2).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e(TAG, "sign in request failed", e);
                // Only this request shows a failure to the user; the onError in checkTodaySignIn
                // has an empty body.
                ToastUtil.showToast(SignInActivity.this, "签到失败，请检查网络后重试");
            }

            @Override
            public void onResponse(String response, int i) {
                //parse it
                String deresponse = DataCodec.decode(response);
                Log.i(TAG, "deresonse:" + deresponse);
                //判断今日是否已签到
                if ("今日已签到1".equals(deresponse)) {
                    signButton.setBackgroundResource(R.mipmap.signbtny);
                }else {
                    //解析它
                    Type type = new TypeToken<List<SignInfo>>() {
                    }.getType();
                    // Otherwise the reply is read as a list of SignInfo, and only the first entry
                    // is used.
                    List<SignInfo> signInfos = GsonProvider.getGson().fromJson(deresponse, type);
                    String signTime = signInfos.get(0).getTime();
                    String lastTimes = signInfos.get(0).getLianxu();
                    //修改UI，
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();
                    String todayTime = simpleDateFormat.format(date);
                    signButton.setBackgroundResource(R.mipmap.signbtny);
                    // Shows the day count from getLianxu, e.g. "5" gives 您已连续签到5天!.
                    signStatusText.setText("您已连续签到" + lastTimes + "天!");
                }
            }
        });
    }

    /**
     * Log tag shared by both requests.
     */
    public static String TAG = "SignInActivity";

    /**
     * 查询自己的签到情况
     */
    private void checkTodaySignIn() {
        // Same encoded user-id payload as in loadSignInStatus, sent to the other endpoint.
        String data = String.valueOf(JsonUtil.buildJsonArray("userid", UserPrefs.getUserId(this)));
        String encodedData = DataCodec.encode(data);
        String signUrl1 = ApiEndpoints.signInCode1DataUrl + encodedData;
        Log.i(TAG, "url:" + signUrl1);
        OkHttpUtils.get().url(signUrl1).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String response, int i) {
                //parse it
                String deresponse = DataCodec.decode(response);
                Log.i(TAG, "deresonse:" + deresponse);
                //判断是否为空
                if ("[]".equals(deresponse)) {
                    signButton.setBackgroundResource(R.mipmap.signbtn);
                    signStatusText.setText("您今天没有签到!");
                } else {
                    //解析它.
                    Type type = new TypeToken<List<SignInfo>>() {
                    }.getType();
                    List<SignInfo> signInfos = GsonProvider.getGson().fromJson(deresponse, type);
                    String signTime = signInfos.get(0).getTime();
                    String lastTimes = signInfos.get(0).getLianxu();
                    //修改UI，
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();
                    String todayTime = simpleDateFormat.format(date);
                    // If the record's time equals today's string, the signed image and day count
                    // are shown; any other date shows the unsigned image.
                    if (todayTime.equals(signTime)) {
                        Log.i(TAG, "true:");
                        signButton.setBackgroundResource(R.mipmap.signbtny);
                        signStatusText.setText("您已连续签到" + lastTimes + "天!");
                    } else {
                        signButton.setBackgroundResource(R.mipmap.signbtn);
                        Log.i(TAG, "false:");
                        signStatusText.setText("您今天没有签到!");
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        signButton = (Button) findViewById(R.id.bt_sign);
        signStatusText = (TextView) findViewById(R.id.tv_sign);
        Toolbar toolbar =
                (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The button only starts loadSignInStatus; the image and text change when its reply
        // arrives.
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSignInStatus();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs again on every resume, so the display refreshes when the user returns to
        // this screen.
        checkTodaySignIn();
    }
}
