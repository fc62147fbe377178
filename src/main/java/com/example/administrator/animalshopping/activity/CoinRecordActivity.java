/*
 * Lists the signed-in user's recharge records in a pull-to-refresh list, with a button that opens
 * RechargeActivity. loadRecords sends the user id from UserPrefs to the usersrecharge endpoint as
 * an encoded JSON array. A decoded "[]" shows the empty view; anything else is parsed into
 * CoinRecordBean items and shown through a fresh adapter. Each pull-to-refresh calls loadRecords
 * again, and every reply path ends the refresh indicator.
 */
package com.example.administrator.animalshopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.adapter.CoinRecordAdapter;
import com.example.administrator.animalshopping.bean.CoinRecordBean;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

public class CoinRecordActivity extends Activity {
    public static String TAG="CoinRecordActivity";
    private Toolbar toolbar;
    private LRecyclerView recyclerView;
    /**
     * Shown only when the server returns an empty array, and hidden again on the next non-empty
     * reply.
     */
    private LinearLayout emptyView;



    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar_coinRecord);
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoinRecordActivity.this.finish();
            }
        });
    }

    /**
     * Needs recyclerView and emptyView already found: recyclerView is used right away, and both
     * are used in the callbacks.
     */
    private void loadRecords() {
        int userId = UserPrefs.getUserId(this);
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", userId);
        jsonArray.add(jsonObject);
        // For user id 7 this is [{"userid":7}], which is encoded for the data query value; the log
        // below prints the unencoded form.
        final String coinUrl = jsonArray.toString();
        String encodeUrl = DataCodec.encode(coinUrl);
        Log.i(TAG,"coinurl:"+ ApiEndpoints.baseUrl + "/usersrecharge.do?code=1&data=" + coinUrl);
        OkHttpUtils.get()
                .url(ApiEndpoints.baseUrl + "/usersrecharge.do?code=1&data=" + encodeUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "coin record request failed", e);
                        // Ends the refresh state even on failure, so the list does not stay in
                        // refreshing mode.
                        recyclerView.refreshComplete();
                        ToastUtil.showToast(CoinRecordActivity.this, "加载失败");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        String decode = DataCodec.decode(response);
                        Log.i(TAG,"coindecode:"+decode);
                        // Compares the decoded text with exactly "[]"; any other text, such as an
                        // empty array written with spaces, goes to the parse branch.
                        if ("[]".equals(decode)) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.refreshComplete();
                        } else {
                            emptyView.setVisibility(View.GONE);
                            Gson gson = GsonProvider.getGson();
                            Type type = new TypeToken<List<CoinRecordBean>>() {
                            }.getType();
                            List<CoinRecordBean> coinRecordBeanList = gson.fromJson(decode, type);
                            // The layout manager and adapters are rebuilt on each reply, so a
                            // refresh replaces the whole list rather than appending to it.
                            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            CoinRecordAdapter coinRecordAdapter = new CoinRecordAdapter(coinRecordBeanList, CoinRecordActivity.this);
                            LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(coinRecordAdapter);
                            recyclerView.setAdapter(mLRecyclerViewAdapter);
                            recyclerView.refreshComplete();
                        }
                    }
                });
        // The listener is set again on each load and reruns the same single request.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecords();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_record);
        initToolbar();
        recyclerView = findViewById(R.id.LRecycler);
        emptyView = findViewById(R.id.ll_nodata);
        Button bt_recharge=findViewById(R.id.bt_recharge);
        bt_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CoinRecordActivity.this,RechargeActivity.class);
                startActivity(intent);

            }
        });
        // The first load runs without a pull gesture; later loads come from the refresh listener.
        loadRecords();
    }
}
