/*
 * Lists a user's red packets queried with status1 0 from the bonus endpoint with code 1, as a
 * read-only list with a recharge button. onCreateView picks the user id from the arguments or
 * UserPrefs, binds the views and calls loadUsedPackets. That method builds a new adapter from each
 * response and sets pull-to-refresh to call it again. Unlike RedHaveFragment it keeps no parsed
 * list, sends no amount filter, does not use the event bus and shows a toast when a load fails,
 * and the host must be a RedPackageActivity because each adapter gets the activity cast to that
 * type.
 */
package com.example.administrator.animalshopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.activity.RechargeActivity;
import com.example.administrator.animalshopping.activity.RedPackageActivity;
import com.example.administrator.animalshopping.adapter.RedUsedAdapter;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.bean.RedHaveBean;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 红包管理页
 */
public class RedUsedFragment extends Fragment {


    private LRecyclerView recyclerView;
    private LinearLayout noDataLayout;
    /**
     * Either the other user's id from the arguments or the signed-in user's id from UserPrefs.
     */
    private int userId;
    public static String TAG ="RedUsedFragment";

    /**
     * Builds a one-element JSON array with the user id and status1 filter, encodes it with
     * DataCodec and sends it in the query string.
     */
    private void loadUsedPackets(){
        JsonArray ja = new JsonArray();
        JsonObject joo= new JsonObject();
        joo.addProperty("userid",userId);
        joo.addProperty("status1",0);
        ja.add(joo);
        String json = ja.toString();
        String jsons = DataCodec.encode(json);
        OkHttpUtils.get()
                .url(ApiEndpoints.BASE_URL+"/bonus.do?code=1"+"&data="+jsons)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "RedUsedFragment load failed", e);
                        // On failure existing items stay; the no-data view appears only if nothing
                        // has been shown yet.
                        if(recyclerView.getAdapter()==null){
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                        recyclerView.refreshComplete();
                        ToastUtil.showToast(GlobalApp.getContext(), "加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String json = DataCodec.decode(response);
                        Log.i(TAG,"RedUsedFragment："+json);
                        // A bare empty array means no packets; a list shown before is swapped for
                        // an empty adapter so stale items disappear.
                        if("[]".equals(json)){
                            noDataLayout.setVisibility(View.VISIBLE);
                            if(recyclerView.getAdapter()!=null){
                                RedUsedAdapter emptyAdapter = new RedUsedAdapter((RedPackageActivity) getActivity(), new ArrayList<RedHaveBean>());
                                recyclerView.setAdapter(new LRecyclerViewAdapter(emptyAdapter));
                            }
                            recyclerView.refreshComplete();
                        } else{
                            noDataLayout.setVisibility(View.GONE);
                            // The parsed list lives only in the new adapter; nothing else in this
                            // fragment reads it.
                            List<RedHaveBean> redbeans = GsonProvider.getGson().fromJson(json,new TypeToken<List<RedHaveBean>>(){}.getType());

                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            RedUsedAdapter mAllAnimalsAdapter = new RedUsedAdapter((RedPackageActivity) getActivity(), redbeans);
                            LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAllAnimalsAdapter);
                            recyclerView.setAdapter(lRecyclerViewAdapter);
                            recyclerView.refreshComplete();
                        }
                    }
                });
        // The listener is set again on every load, and pull-to-refresh calls this same method.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUsedPackets();
            }
        });

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_red_used,container,false);

        final Bundle args = getArguments();
        // Arguments must be present; missing keys fall back to false and 0.
        boolean isOtherUser = args.getBoolean("isOtherUser");
        int otherUserId = args.getInt("otherUserid");
        if (isOtherUser){
            userId = otherUserId;
        } else{
            userId = UserPrefs.getUserId(GlobalApp.getContext());
        }
        recyclerView = (LRecyclerView) view.findViewById(R.id.LRecyclerView);
        noDataLayout = (LinearLayout) view.findViewById(R.id.ll_nodata);
        View rechargeButton = view.findViewById(R.id.bt_recharge);
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RechargeActivity.class);
                startActivity(intent);
            }
        });
        // The first load runs while the view is being created, so the list fills in once the
        // response arrives.
        loadUsedPackets();
        return view;
    }
}
