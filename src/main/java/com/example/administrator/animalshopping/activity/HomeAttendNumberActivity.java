/*
 * Shows the participation records of one activity for the signed-in user. The activity id arrives
 * as the `indianaid` extra and the user id comes from `UserPrefs`. `loadAttendNumbers` sends a GET
 * to `roomactivityrecords.do` with `code=1` and the encoded parameters. It parses the reply into
 * `GoHeadAttendNumber` items and installs a fresh adapter each time. Pull-to-refresh calls the
 * same method again.
 */
package com.example.administrator.animalshopping.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.adapter.HomeAttendNumberAdapter;
import com.example.administrator.animalshopping.bean.GoHeadAttendNumber;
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

public class HomeAttendNumberActivity extends Activity {
    private LRecyclerView recyclerView;
    private Toolbar toolbar;
    /**
     * Comes from the `indianaid` extra. It is sent as `activityid` and handed to the adapter as
     * text.
     */
    private int  activityId;

    private void loadAttendNumbers() {
        int userid = UserPrefs.getUserId(HomeAttendNumberActivity.this);
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("activityid", activityId);
        jsonObject.addProperty("userid", userid);
        jsonArray.add(jsonObject);
        // The request body is a one-element array such as `[{"activityid":5,"userid":7}]`, passed
        // through `DataCodec.encode` before being appended as `data`.
        String requestData = DataCodec.encode(jsonArray.toString());

        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=1&data=" + requestData)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Ends the pull-to-refresh indicator on failure too, so a failed refresh
                        // does not spin forever.
                        recyclerView.refreshComplete();
                        ToastUtil.showToast(HomeAttendNumberActivity.this, "加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        response = DataCodec.decode(response);
                        Gson gson = GsonProvider.getGson();
                        Type type = new TypeToken<List<GoHeadAttendNumber>>() {
                        }.getType();
                        List<GoHeadAttendNumber> goheads = gson.fromJson(response, type);
                        // Every response builds a new layout manager, adapter and wrapper, so a
                        // refresh replaces the whole list instead of appending to it.
                        recyclerView.setLayoutManager(new LinearLayoutManager(HomeAttendNumberActivity.this));
                        HomeAttendNumberAdapter myadapter = new HomeAttendNumberAdapter(activityId + "");
                        myadapter.setItems(goheads);
                        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(myadapter);
                        recyclerView.setAdapter(mLRecyclerViewAdapter);
                        // Drops the footer since no load-more is offered.
                        mLRecyclerViewAdapter.removeFooterView();
                        // Called after the new adapter is installed so the refresh indicator
                        // closes on the updated list.
                        recyclerView.refreshComplete();
                    }
                });
        // Re-registered on each call, so every refresh replaces the previous listener rather than
        // adding a second one.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAttendNumbers();
            }

        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attend_number);
        // Defaults to 0 when the extra is missing, and 0 is then sent as the activity id.
        activityId = getIntent().getIntExtra("indianaid", 0);
        recyclerView = (LRecyclerView) findViewById(R.id.LRecycler);
        toolbar = (Toolbar) findViewById(R.id.toolbar_attend);
        toolbar.setNavigationIcon(R.drawable.returnreturn);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadAttendNumbers();
    }
}
