/*
 * Decides whether the logged-in account is still usable on this device. A state that is not logged
 * in is answered at once; otherwise the stored user id is posted to the users endpoint, and the
 * device id in the reply is compared with the one saved locally. The listener gets three values,
 * and info stays "" unless the account is gone ("0") or bound to another device ("1").
 */
package com.example.administrator.animalshopping.util;

import android.app.Activity;
import android.content.Context;

import com.example.administrator.animalshopping.bean.UserInfo;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 检查已登录的账号在本机是否仍然有效，在主线程回调 (isUserExisted, info, isLogin)。
 * 请求 users.do?code=1（表单 data=[{"id":userid}]）：回复 "[]" 表示账号不存在（info "0"，账号异常）；
 * 回复中的 devimei 与本机 deviceId 不同表示已在另一台手机登录（info "1"）。isLogin 为 sp 中的 state。
 */
public class UserStateChecker {

    private Activity activity;

    public UserStateChecker(Activity activity) {
        this.activity = activity;
    }

    public void checkUserState(final UserStateListener listener) {
        // Any state other than 1, including the default 0, skips the request and reports the
        // account as not existing with empty info.
        final String isLogin = String.valueOf(UserPrefs.getState(activity));
        if (!"1".equals(isLogin)) {
            listener.onUserState(false, "", isLogin);
            return;
        }
        final String deviceId = activity.getSharedPreferences("sp", Context.MODE_PRIVATE).getString("deviceId", "");
        FormBody body = new FormBody.Builder()
                .add("data", DataCodec.encode(String.valueOf(JsonUtil.buildJsonArray("id", UserPrefs.getUserId(activity)))))
                .build();
        HttpClientUtil.post(ApiEndpoints.usersCode1Url, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request reports the account as existing, so a network error never
                // counts as a logout.
                listener.onUserState(true, "", isLogin);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = DataCodec.decode(response.body().string());
                if ("[]".equals(result)) {
                    listener.onUserState(false, "0", isLogin);
                    return;
                }
                List<UserInfo> users = GsonProvider.getGson().fromJson(result, new TypeToken<List<UserInfo>>() {
                }.getType());
                String devimei = users.get(0).getDevimei();
                // A null devimei is read as "", so it matches only when no deviceId was stored
                // either.
                boolean sameDevice = (devimei == null ? "" : devimei).equals(deviceId);
                listener.onUserState(sameDevice, sameDevice ? "" : "1", isLogin);
            }
        });
    }

    public interface UserStateListener {
        void onUserState(boolean isUserExisted, String info, String isLogin);
    }
}
