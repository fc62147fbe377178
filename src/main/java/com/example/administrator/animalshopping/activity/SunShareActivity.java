/*
 * Lists share records either for one activity type or for one user, and shows a no-data panel when
 * the server returns none. onCreate picks the user id, using another user's id from the Intent or
 * the stored one. It reads the mode from the "all" extra and starts one of two requests to the
 * same endpoint, each with a differently keyed encoded payload. Each reply is decoded, read as a
 * CommidityShare list and shown through an InfoAdapter wrapped in an LRecyclerViewAdapter. The
 * replies arrive after onCreate has returned and bound the views, which is why initViews can run
 * after the request starts.
 */
package com.example.administrator.animalshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.adapter.InfoAdapter;
import com.example.administrator.animalshopping.bean.CommidityShare;
import com.example.administrator.animalshopping.manager.ActivityCollector;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/*
晒单
 */
public class SunShareActivity extends BaseActivity {
    LRecyclerView recyclerView;
    /**
     * Holds either the other user's id or the stored user's id; only loadUserShares reads it.
     */
    private int userId;
    private LinearLayout noDataLayout;
    InfoAdapter adapter;
    /*
   初始化view
    */
    private void initViews() {
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        Button startIndiana = (Button) findViewById(R.id.bt_buy);
        Toolbar toolbar =
                (Toolbar) findViewById(R.id.toolbar_sunShare);
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Pull-to-refresh is turned off, so the list is loaded only once, from onCreate.
        recyclerView.setPullRefreshEnabled(false);
        startIndiana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to the main screen and closes this one, so Back will not return here.
                Intent toIndiana = new Intent
                        (SunShareActivity.this, MainActivity.class);
                startActivity(toIndiana);
                finish();
            }
        });
    }

    /**
     * 加载所有的晒单
     */
    private void loadAllShares() {
        String type = getIntent().getStringExtra("activitytype");
        // The payload carries only the activity type from the Intent, with no user id.
        String encodeData = DataCodec.encode(String.valueOf(JsonUtil.buildJsonArray("activitytype", type)));
        // The parameters travel in the URL of a POST, as in loadUserShares.
        String shareUrl = ApiEndpoints.indianaSunCode1Url + "&" + "data=" + encodeData;
        OkHttpUtils.post().url(shareUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                String deResponse = DataCodec.decode(response);
                Log.i(TAG, "gerenfresponse:" + response);
                //解析
                List<CommidityShare> commidityShares = new Gson().fromJson
                        (deResponse, new TypeToken<List<CommidityShare>>() {
                        }.getType());
                // An empty list shows the no-data panel and leaves the recycler without an
                // adapter.
                if (commidityShares.size()<= 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    Log.i(TAG,""+commidityShares.size());
                    if (commidityShares.size() > 0) {
                        recyclerView.setLayoutManager(new LinearLayoutManager
                                (SunShareActivity.this));
                        // The third argument is true here and false in loadUserShares; this is the
                        // only difference between the two lists' adapters.
                        adapter = new
                                InfoAdapter(SunShareActivity.this, commidityShares, true);
                        LRecyclerViewAdapter lAdapter = new
                                LRecyclerViewAdapter(adapter);
                        recyclerView.setAdapter(lAdapter);
                    }
                }
            }
        });
    }
    public static String TAG = "SunShareActivity";

    private void loadUserShares() {
        String encodedData = DataCodec.encode(String.valueOf(JsonUtil.buildJsonArray
                ("userid", userId)));
        // Same endpoint as loadAllShares; only the payload key differs, "userid" instead of
        // "activitytype".
        String shareUrl = ApiEndpoints.indianaSunCode1Url + "&" + "data=" + encodedData;
        Log.i(TAG, shareUrl);
        OkHttpUtils.post().url(shareUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                String deResponse = DataCodec.decode(response);
                Log.i(TAG, "lresponse:" + deResponse);
                //解析
                List<CommidityShare> commidityShares = new
                        Gson().fromJson
                        (deResponse, new TypeToken<List<CommidityShare>>() {
                        }.getType());
                Log.i(TAG, "" + commidityShares.size());
                if (commidityShares.size() <= 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);

                    recyclerView.setLayoutManager(new
                            LinearLayoutManager(SunShareActivity.this));
                    adapter = new InfoAdapter(SunShareActivity.this, commidityShares, false);
                    LRecyclerViewAdapter lAdapter = new LRecyclerViewAdapter
                            (adapter);
                    recyclerView.setAdapter(lAdapter);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sun_share);
        ActivityCollector.addActivity(this);
        // When isOtherUser is true, the "oUserid" extra (0 if missing) replaces the stored user's
        // id.
        boolean isOtherUser = getIntent().getBooleanExtra("isOtherUser", false);
        int oUserId = getIntent().getIntExtra("oUserid", 0);
        if (isOtherUser) {
            userId = oUserId;
        } else {
            userId = UserPrefs.getUserId(this);
        }
        // A missing "all" extra counts as true, so the activity-type list is the default.
        boolean isAll = getIntent().getBooleanExtra("all", true);
        if (isAll) {
            //查询所有
            loadAllShares();
        } else {
            //查询指定用户的
            loadUserShares();
        }
        initViews();
    }
}
