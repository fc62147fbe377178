/*
 * Wraps one shared OkHttpClient so that asynchronous calls report back on the main thread. enqueue
 * reads the response body fully on OkHttp's worker thread, builds a copy of the response around
 * those bytes, and posts the callback to a Handler on the main looper. post is a shortcut for a
 * POST request with the given body.
 */
package com.example.administrator.animalshopping.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp3 请求。回调在主线程执行，响应体已在子线程读入内存，回调里可直接改界面。
 */
public class HttpClientUtil {

    /**
     * Package-private so other classes in this package can share it; FileUploader uses it
     * directly.
     */
    static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(String url, RequestBody body, Callback callback) {
        enqueue(new Request.Builder().url(url).post(body).build(), callback);
    }

    static void enqueue(Request request, final Callback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // The original body can be read only once and the read does I/O, so it is buffered
                // here and the main thread then reads it from memory.
                final Response buffered = response.newBuilder()
                        .body(ResponseBody.create(body.contentType(), body.bytes())).build();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onResponse(call, buffered);
                        } catch (IOException e) {
                            // An IOException thrown by the caller's onResponse is passed to that
                            // caller's own onFailure.
                            callback.onFailure(call, e);
                        }
                    }
                });
            }
        });
    }
}
