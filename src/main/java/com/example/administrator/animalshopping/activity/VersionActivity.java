/*
 * Shows the installed version name. When the check row is tapped, it asks the server for version
 * records and compares the first record's edition number with the local version code. It then
 * either reports that nothing is newer or opens an update dialog. The request is a GET whose data
 * parameter passes through DataCodec.encode, and the reply passes through DataCodec.decode before
 * Gson parses it into VersionInfo objects. Accepting the dialog starts DownloadService and shows a
 * toast saying the download runs in the background.
 */
package com.example.administrator.animalshopping.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.bean.VersionInfo;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.manager.ActivityCollector;
import com.example.administrator.animalshopping.service.DownloadService;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.AppVersionUtil;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

public class VersionActivity extends BaseActivity {

    private String apkUrl = ApiEndpoints.baseUrl + "/download/YDG.apk";
    private TextView versionNameView;
    private RelativeLayout updateRow;
    private DownloadManager downloadManager;

    /**
     * Takes the parsed server list and reads only its first entry, whose exp text is appended to
     * the message, so the list must hold at least one element.
     */
    private void showUpdateDialog(List<VersionInfo> vi) {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle("版本更新");
        ad.setMessage("有新的版本" + vi.get(0).getExp());
        // The dialog is not cancelable, so the back key or a touch outside cannot close it, and
        // the user has to pick one of the two buttons.
        ad.setCancelable(false);
        ad.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(VersionActivity.this, DownloadService.class);
                startService(intent);
                ToastUtil.showToast(VersionActivity.this,"正在后台下载");
            }
        });
        // The listener is empty, so pressing this button only closes the dialog, which an
        // AlertDialog button does by itself.
        ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        ad.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        ActivityCollector.addActivity(this);
        downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar_versionInfo);
        updateRow = (RelativeLayout) findViewById(R.id.rl_checkVersion);
        versionNameView = (TextView) findViewById(R.id.tv_version_name);
        Log.e("版本Name", AppVersionUtil.getVersionName(VersionActivity.this));
        versionNameView.setText(AppVersionUtil.getVersionName(VersionActivity.this));
        tb.setNavigationIcon(R.drawable.returnreturn);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        updateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query sends code=1 and an encoded JSON array carrying id 1. It is built on
                // every tap, so repeated taps issue repeated requests.
                OkHttpUtils
                        .get()
                        .url(ApiEndpoints.baseUrl + "/appedition.do?code=1&data=" + DataCodec.encode("[{\"id\":1}]"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.e("Version:", "check failed", e);
                                ToastUtil.showToast(VersionActivity.this, "检查更新失败，请稍后重试");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                response = DataCodec.decode(response);
                                Log.e("Version:", response);
                                // A decoded body of exactly [] means the server returned no
                                // version records, and then neither the dialog nor a toast
                                // appears.
                                if (!"[]".equals(response)) {
                                    Gson gson = GsonProvider.getGson();
                                    // The anonymous TypeToken subclass captures the full generic
                                    // type, so Gson builds VersionInfo elements instead of generic
                                    // maps.
                                    Type type = new TypeToken<List<VersionInfo>>() {
                                    }.getType();
                                    List<VersionInfo> vi = gson.fromJson(response, type);
                                    // Both sides are compared as integers. With an editionname of
                                    // "5" and a local version code of "4", 4 < 5 opens the dialog,
                                    // while an equal or higher local code shows the no-new-version
                                    // toast.
                                    int serverVersion = Integer.parseInt(vi.get(0).getEditionname());
                                    int localVersion = Integer.parseInt(AppVersionUtil.getVersionCode(GlobalApp.getContext()));
                                    if (localVersion < serverVersion) {
                                        showUpdateDialog(vi);
                                    } else {
                                        ToastUtil.showToast(VersionActivity.this, "无最新版本");
                                    }
                                }
                            }
                        });
            }
        });
    }
}
