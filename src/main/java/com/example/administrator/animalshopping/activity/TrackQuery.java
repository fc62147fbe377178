/*
 * Looks up a shipment's parcel trail and hands it to a listener. queryTrack wraps the company and
 * company code in one JSON object inside an array, encodes it with DataCodec into a GET to
 * track.do, and on reply decodes and parses a list of TrackBean. Both the success and error paths
 * go through deliver, which gives the listener a non-null trace list. setCallback must have been
 * called before a reply or error arrives, because deliver calls the stored listener directly.
 */
package com.example.administrator.animalshopping.activity;

import com.example.administrator.animalshopping.bean.TrackBean;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 物流查询：向服务器查运单轨迹，结果在主线程异步回调，所以回调可以在 queryTrack 之后再设置。
 * 查不到或请求失败时回调一个轨迹为空的 TrackBean。
 */
public class TrackQuery {
    private TrackCallback callback;

    public void setCallback(TrackCallback callback) {
        this.callback = callback;
    }

    public void queryTrack(String company, String companyCode) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("company", company);
        jsonObject.addProperty("company_code", companyCode);
        JsonArray jsonArray = new JsonArray();
        // The query is sent as an array even though it has one entry, so the object goes in as the
        // array's only element.
        jsonArray.add(jsonObject);
        String data = DataCodec.encode(String.valueOf(jsonArray));
        OkHttpUtils.get().url(ApiEndpoints.baseUrl + "/track.do?code=1&data=" + data).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                deliver(new TrackBean());
            }

            @Override
            public void onResponse(String response, int id) {
                List<TrackBean> tracks = GsonProvider.getGson().fromJson(DataCodec.decode(response), new TypeToken<List<TrackBean>>() {
                }.getType());
                // Only the first TrackBean is used. An empty list becomes a fresh TrackBean: a
                // decoded reply of "[]" yields a bean whose traces deliver then sets to an empty
                // list.
                deliver(tracks.isEmpty() ? new TrackBean() : tracks.get(0));
            }
        });
    }

    private void deliver(TrackBean track) {
        // A bean whose reply lacked Traces, or one created here, has null traces. Swapping in an
        // empty list lets the listener iterate without a null check.
        if (track.getTraces() == null) {
            track.setTraces(new ArrayList<TrackBean.TracesBean>());
        }
        callback.onTrackLoaded(track);
    }

    public interface TrackCallback {
        void onTrackLoaded(TrackBean track);
    }
}
