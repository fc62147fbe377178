/*
 * Shows the list of join records for one indiana id passed in the launching intent, fetched from
 * the indianaRecords endpoint. onCreate reads the id, binds the views, sets up the toolbar, starts
 * the first load and hooks pull-to-refresh to the same loadData. Each load builds a one-element
 * JSON array, encodes it with DataCodec into the query string, and on success rebuilds the list,
 * adapter and wrapper. Both the success and error callbacks end the refresh indicator.
 */
package com.example.administrator.animalshopping.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.adapter.JoinInMoreAdapter;
import com.example.administrator.animalshopping.bean.CurrentJoinInfo;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/** 夺宝详情页面加载更多夺宝用户时的界面 */
public class JoinInMoreActivity extends Activity{
    private Toolbar toolbar;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter wrapAdapter;
    private JoinInMoreAdapter adapter;
    private List<CurrentJoinInfo> joinInfos;
    /**
     * Read from the "indianaid" intent extra, 0 when the extra is absent.
     */
    private int indianaId;
    private int currentPage=0;
    private int pageSize =15;

    /**
     * 加载数据
     */
    private void loadData(){
        // The request body is an array holding one object, e.g. id 7 gives
        // [{"indianaid":7,"page":0,"pagesize":15}] before encoding.
        JsonArray jsonArray=new JsonArray();
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("indianaid",indianaId);
        jsonObject.addProperty("page",0);
        jsonObject.addProperty("pagesize",15);
        jsonArray.add(jsonObject);

        // The encoded string md5Pwd is appended as the data parameter of a code=6 request.
        String md5Pwd= DataCodec.encode(jsonArray.toString());
        Log.i("JoinInMoreActivity","joininmoreurl:"+ApiEndpoints.baseUrl+"/indianaRecords.do?code=6&data="+md5Pwd);
        OkHttpUtils.get()
                .url(ApiEndpoints.baseUrl+"/indianaRecords.do?code=6&data="+md5Pwd)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                String info= DataCodec.decode(response);
                Log.i("JoinInMoreActivity","joinimmoreresponse:"+info);
                Gson gson= GsonProvider.getGson();
                // The decoded reply is read as a JSON array of CurrentJoinInfo and replaces any
                // earlier list.
                joinInfos=gson.fromJson(info,new TypeToken<List<CurrentJoinInfo>>(){}.getType());
                // Each reply builds a new layout manager, adapter and LRecyclerViewAdapter
                // wrapper, so a refresh swaps in a fresh list rather than appending to the old
                // one.
                recyclerView.setLayoutManager(new LinearLayoutManager(GlobalApp.getContext()));
                adapter=new JoinInMoreAdapter(joinInfos,indianaId,getFragmentManager());
                wrapAdapter=new LRecyclerViewAdapter(adapter);
                recyclerView.setAdapter(wrapAdapter);
                // Clears the pull-to-refresh indicator started by onRefresh or by the first load.
                recyclerView.refreshComplete();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("JoinInMoreActivity","joininmore request failed",e);
                // Ending the refresh on failure too keeps the indicator from staying visible.
                recyclerView.refreshComplete();
            }
        });
    }

    public void initToolbar(){
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joinin_more);
        // Must be set before loadData, which puts it in the request.
        indianaId = getIntent().getIntExtra("indianaid", 0);
        recyclerView= (LRecyclerView) findViewById(R.id.lrecycler);
        toolbar= (Toolbar) findViewById(R.id.toolbar_moreJoin);
        initToolbar();
        loadData();
        // Pull-to-refresh reruns the same request as the first load.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }
}
