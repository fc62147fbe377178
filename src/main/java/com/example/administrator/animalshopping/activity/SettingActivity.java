/*
 * Settings screen with rows for about, version check, cache clearing and logout, plus a quit
 * button. onCreate measures the cache, then finds views, fills them and wires clicks; findViews
 * must run first because the other two use the fields it assigns. onClick dispatches by view id.
 * The version check sends an encoded {"id":1} request, compares the server's edition name with the
 * local version code, and offers to start DownloadService when the server is newer. Logout clears
 * the "sp" preferences, posts an "exit" event on the bus and reopens MainActivity.
 */
package com.example.administrator.animalshopping.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.bean.EventData;
import com.example.administrator.animalshopping.common.BusProvider;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.util.AppVersionUtil;
import com.example.administrator.animalshopping.util.CacheUtil;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.VersionInfo;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.service.DownloadService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class SettingActivity extends Activity implements View.OnClickListener{
    private LinearLayout telLayout;
    private LinearLayout aboutLayout;
    private LinearLayout updateLayout;
    private LinearLayout cacheLayout;
    private Toolbar toolbar;
    private TextView cacheSizeView;
    /**
     * Text of the total cache size, set in onCreate and after clearing; it stays null if computing
     * it throws.
     */
    private String cacheSize;
    private TextView updateView;
    private Button quitButton;
    private TextView titleView;
    private String apkUrl = ApiEndpoints.baseUrl + "/download/YDG.apk";


    private void setListeners() {
        aboutLayout.setOnClickListener(this);
        telLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        quitButton.setOnClickListener(this);
    }

    /**
     * Offers the update using the first version record's description; only the positive button
     * acts.
     */
    private void showUpdateDialog(final List<VersionInfo> list) {
        new AlertDialog.Builder(this)
                .setTitle("版本更新")
                .setMessage("有新的版本" + list.get(0).getExp())
                .setCancelable(false)
                .setPositiveButton("更新",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(SettingActivity.this, DownloadService.class);
                                // The service is started with no extras attached to the intent.
                                startService(intent);
                                ToastUtil.showToast(SettingActivity.this, "正在后台下载");

                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            // Empty handler: the AlertDialog button dismisses the dialog by
                            // itself.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();
    }

    private void setupViews() {

        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setText("设置");
        // cacheSize must already be computed, which onCreate does before calling this.
        cacheSizeView.setText(cacheSize);
        updateView.setText(AppVersionUtil.getVersionName(this));
    }

    private void findViews() {
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        titleView=(TextView)findViewById(R.id.tv_title);
        telLayout = (LinearLayout) findViewById(R.id.more_ll_telphone);

        aboutLayout = (LinearLayout) findViewById(R.id.more_ll_about);
        updateLayout = (LinearLayout) findViewById(R.id.more_ll_update);
        cacheLayout = (LinearLayout) findViewById(R.id.more_ll_cache);
        cacheSizeView = (TextView) findViewById(R.id.user_setting_cache);
        quitButton = (Button) findViewById(R.id.user_quit);
        updateView = (TextView) findViewById(R.id.more_tv_update);
    }

    /**
     * Asks the server for the current edition and shows either the update dialog or a no-update
     * toast.
     */
    private void checkVersion() {

        JsonArray array = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("id", 1);
        array.add(object);
        String data = array.toString();
        String code = DataCodec.encode(data);

        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl+"/appedition.do?code=1&data="+code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {


                    String decodeString = DataCodec.decode(response);
                        Log.e("Version:",decodeString);
                        // "[]" is an empty JSON array, meaning no version record, so nothing is
                        // shown.
                        if (!"[]".equals(decodeString)){
                            Gson gson = GsonProvider.getGson();
                            List<VersionInfo> list = gson.fromJson(decodeString, new TypeToken<List<VersionInfo>>() {
                            }.getType());
                            // The edition name must be a decimal integer string, or parseInt
                            // throws.
                            int serverVersion = Integer.parseInt(list.get(0).getEditionname());

                            // The dialog appears only when the server value is higher; equal counts
                            // as up to date.
                            int localVersion = Integer.parseInt(AppVersionUtil.getVersionCode(GlobalApp.getContext()));
                            // For example, a local code of 3 and a server value of 5 shows the
                            // dialog.
                            if (localVersion < serverVersion) {
                                showUpdateDialog(list);
                            } else {
                                ToastUtil.showToast(SettingActivity.this, "无最新版本");
                            }
                        }


                    }
                });
    }


    /**
     * Signs the user out and returns to MainActivity.
     */
    private void logout(){
        SharedPreferences preferences=GlobalApp.getContext().getSharedPreferences("sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.clear();
        // commit writes synchronously, so the preferences are empty before MainActivity starts.
        editor.commit();
        EventData eventData = new EventData();
        eventData.setContent("exit");
        // Bus subscribers receive an EventData whose content is "exit".
        BusProvider.getBus().post(eventData);
        finish();
        // finish does not return early, so this start still runs and MainActivity opens as this
        // screen closes.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.more_ll_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.more_ll_update:
                checkVersion();
                break;
            case R.id.more_ll_cache:
                // The size is recomputed after clearing so the label shows what remains; the toast
                // appears even if that recomputation throws.
                CacheUtil.clearCache(this);
                try {
                    cacheSize = CacheUtil.getTotalCacheSize(this);
                    cacheSizeView.setText(cacheSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(this, "清除完成!", Toast.LENGTH_SHORT).show();
                break;
            case R.id.user_quit:
                logout();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settting);
        try {
            // Computed before setupViews, which writes this value into the cache label.
            cacheSize = CacheUtil.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViews();
        setupViews();
        setListeners();
    }
}
