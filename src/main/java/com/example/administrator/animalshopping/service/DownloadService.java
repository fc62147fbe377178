/*
 * Started service that downloads the app's APK asynchronously with its own OkHttp client, writes
 * the whole body to a fixed file in the app's external files directory, and then opens the system
 * package installer on that file. A failed request, an error status, a failed write and a
 * completed installer launch each end with stopSelf.
 */
package com.example.administrator.animalshopping.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.example.administrator.animalshopping.util.ApiEndpoints;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 后台下载新版本 APK 到应用的外部文件目录，下载完打开安装界面，然后结束服务。
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The file name is fixed, so each download overwrites the previous APK.
        final File apk = new File(getExternalFilesDir(null), "YDG.apk");
        Request request = new Request.Builder().url(ApiEndpoints.baseUrl + "/download/YDG.apk").build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                stopSelf();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    stopSelf();
                    return;
                }
                FileOutputStream out = new FileOutputStream(apk);
                try {
                    // bytes() reads the whole APK into memory before writing it.
                    out.write(response.body().bytes());
                } catch (IOException e) {
                    stopSelf();
                    throw e;
                } finally {
                    out.close();
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                // NEW_TASK is required because startActivity is called from a Service, not from an
                // Activity.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(install);
                stopSelf();
            }
        });
        // START_NOT_STICKY means that if the process is killed, the system does not restart the
        // service to try the download again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
