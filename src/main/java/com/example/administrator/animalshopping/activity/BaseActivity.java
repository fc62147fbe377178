/*
 * Base class for screens. onCreate registers with ActivityCollector, sets activity_base with a
 * NoScrollViewPager and a SearchToolbar, and runs the initView and initData hooks. When a network
 * is available it then checks for a newer app version. The check decodes the server's version list
 * and shows an update dialog when the first entry's edition name is a higher number than the local
 * version code. Either dialog button sets a boolean "update" in the "sp" preferences, and once it
 * is set the dialog is not shown again. onDestroy removes the activity from ActivityCollector.
 */
package com.example.administrator.animalshopping.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.bean.VersionInfo;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.custom.NoScrollViewPager;
import com.example.administrator.animalshopping.custom.SearchToolbar;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.manager.ActivityCollector;
import com.example.administrator.animalshopping.service.DownloadService;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.AppVersionUtil;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/*
  页面基类：包含搜索栏，并检查版本更新
 */
public class BaseActivity extends FragmentActivity {
    private NoScrollViewPager viewPager;
    private String apkUrl = ApiEndpoints.baseUrl + "/download/YDG.apk";
    public SearchToolbar searchToolbar;

    /**
     * Shown only while "update" is false. setCancelable(false) stops back presses and outside taps
     * from closing it, so the user must pick a button, and both buttons set the flag.
     */
    private void showUpdateDialog(List<VersionInfo> versionList) {
        final SharedPreferences sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        boolean apkUpdate = sp.getBoolean("update", false);
        Log.i("BaseActivity", "qian:" + apkUpdate);
        if (!apkUpdate) {
            new AlertDialog.Builder(this)
                    .setTitle("版本更新")
                    .setMessage("有新的版本:" + versionList.get(0).getExp())
                    .setCancelable(false)
                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Starts DownloadService and tells the user that the download runs in
                            // the background.
                            Intent intent = new Intent(BaseActivity.this, DownloadService.class);
                            startService(intent);
                            ToastUtil.showToast(BaseActivity.this, "正在后台下载");
                            editor.putBoolean("update", true);
                            editor.commit();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            editor.putBoolean("update", true);
                            editor.commit();
                            Log.i("BaseActivity", "quxiao:" + sp.getBoolean("update", false));
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Empty hooks for subclasses; they run inside super.onCreate, before a subclass's own onCreate
     * body.
     */
    public void initView() {
    }

    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        setContentView(R.layout.activity_base);
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_container_fragment);
        searchToolbar = (SearchToolbar) findViewById(R.id.toolbar_base);
        // The toolbar gets this activity before the hooks run.
        searchToolbar.setBaseActivity(BaseActivity.this);
        initView();
        initData();
        //版本更新
        if (isNetworkAvailable(GlobalApp.getContext())) {
            // String.valueOf turns the built JSON array into text before DataCodec encodes it for
            // the data query parameter.
            String encodedData = DataCodec.encode(String.valueOf(JsonUtil.buildJsonArray("id", 1)));
            OkHttpUtils.get().url(ApiEndpoints.baseUrl + "/appedition.do?code=1&data=" + encodedData).build().execute(new StringCallback() {
                // Failed version requests are ignored silently.
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    String json = DataCodec.decode(response);
                    // A decoded "[]" means there is no version record, so no dialog appears.
                    if (!"[]".equals(json)) {
                        List<VersionInfo> list = GsonProvider.getGson().fromJson(json, new TypeToken<List<VersionInfo>>() {
                        }.getType());
                        // Both versions go through Integer.parseInt, so each must be a plain
                        // decimal integer, or NumberFormatException is thrown in the callback.
                        // Example: server "12" and local "11" give 11 < 12 and the dialog; equal
                        // or higher local values show nothing.
                        int serverVersion = Integer.parseInt(list.get(0).getEditionname());
                        int localversion = Integer.parseInt(AppVersionUtil.getVersionCode(GlobalApp.getContext()));
                        if (localversion < serverVersion) {
                            showUpdateDialog(list);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call in onCreate.
        ActivityCollector.removeActivity(this);
    }

    /**
     * True only for a non-null context whose active network info exists and reports isAvailable; a
     * null context or no active network gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }
}
