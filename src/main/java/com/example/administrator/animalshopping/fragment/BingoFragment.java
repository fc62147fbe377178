/*
 * Sends a query for the first 10 records of one user to the indianaRecords code=9 endpoint once
 * the host activity exists. onCreateView inflates frag_other and finds its recycler view.
 * onActivityCreated then reads the user id from the arguments and builds and posts the request.
 */
package com.example.administrator.animalshopping.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class BingoFragment extends Fragment {
    View rootView;
    private RecyclerView recyclerView;
    /**
     * Set from the "userid" argument before the request is built.
     */
    private int userId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initArguments();
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        // The arguments must hold "userid" as an Integer. With no arguments bundle, or with no
        // such key, this line throws a NullPointerException, the second case through the unboxing
        // cast.
        userId = (int) bundle.get("userid");
        Log.i("BingoFragment", "userid:" + userId);
        postBingoRequest();
    }

    private void postBingoRequest() {
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", 0);
        jsonObject.addProperty("pagesize", 10);
        jsonObject.addProperty("userid", userId);
        jsonArray.add(jsonObject);
        // String.valueOf calls toString, which gives the array's JSON text.
        String s = String.valueOf(jsonArray);
        String s1 = DataCodec.encode(s);
        Log.i("BingoFragment", "hall:" + ApiEndpoints.baseUrl+ "/indianaRecords.do?code=9&data=" + s1);

        // Although the request is sent as POST, the encoded data travels in the URL's query
        // string.
        OkHttpUtils
                .post()
                .url(ApiEndpoints.baseUrl+ "/indianaRecords.do?code=9&data=" + s1)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("win", ""+e);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.i("BingoFragment", "bingoresponse:" + response);
                        String objectmessage = DataCodec.decode(response);

                    }
                });
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recylerview);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.frag_other, null);
        initViews();
        return rootView;
    }
}
