/*
 * Lists point records for a user from the integrallog endpoint, and shows a no-data layout when
 * the decoded reply is an empty array. The user is either another user's id from the arguments or
 * the signed-in user's id. loadSources sends a one-element JSON array encoded with DataCodec. A
 * non-empty reply gets a new adapter wrapped in an LRecyclerViewAdapter. Pull-to-refresh calls
 * loadSources again.
 */
package com.example.administrator.animalshopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.activity.IntegralRecordActivity;
import com.example.administrator.animalshopping.activity.MainActivity;
import com.example.administrator.animalshopping.adapter.IntegralSourceAdapter;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.IntegralSourceBean;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class IntegralSourceFragment extends Fragment{
  private LRecyclerView recyclerView;
  private boolean isOtherUser;
  private int otherUserId;
  private int userId;
  private LinearLayout noDataLayout;

  /**
   * Besides sending the request, each call sets the refresh listener again; this happens right
   * after the asynchronous request is queued, before its reply.
   */
  private void loadSources(){
    JsonArray array=new JsonArray();
    JsonObject object=new JsonObject();
    object.addProperty("userid",userId);
    array.add(object);
    String useData= DataCodec.encode(array.toString());
    OkHttpUtils.get().url(ApiEndpoints.baseUrl+"/integrallog.do?code=1&data="+useData)
    .build().execute(new StringCallback() {
      @Override
      public void onError(Call call, Exception e, int id) {
        recyclerView.refreshComplete();
        ToastUtil.showToast(GlobalApp.getContext(),"加载失败");
      }

      @Override
      public void onResponse(String response, int id) {
        String removeQi=DataCodec.decode(response);
        // The empty check is an exact match on the text "[]"; any other text, spacing variants
        // included, goes to Gson.
        if("[]".equals(removeQi)){
          noDataLayout.setVisibility(View.VISIBLE);
          recyclerView.refreshComplete();
        }else {
          noDataLayout.setVisibility(View.GONE);
          List<IntegralSourceBean> sources = GsonProvider.getGson().fromJson(removeQi, new TypeToken<List<IntegralSourceBean>>() {
          }.getType());
          recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
          // The cast requires the hosting activity to be an IntegralRecordActivity.
          IntegralSourceAdapter adapter = new IntegralSourceAdapter(sources, (IntegralRecordActivity) getActivity());
          recyclerView.setAdapter(new LRecyclerViewAdapter(adapter));
          // refreshComplete runs on every outcome, error included, so the pull-to-refresh header
          // always stops.
          recyclerView.refreshComplete();
        }
      }
    });
  recyclerView.setOnRefreshListener(new OnRefreshListener() {
    @Override
    public void onRefresh() {
      loadSources();
    }
  });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view=inflater.inflate(R.layout.fragment_integral_source,container,false);
    Bundle data=getArguments();
    // The fragment must be created with isOtherUser and otherUserid arguments, or getArguments has
    // no bundle to read.
    isOtherUser=data.getBoolean("isOtherUser");
    otherUserId=data.getInt("otherUserid");
    if(isOtherUser){
      userId=otherUserId;
    }else{
      userId=UserPrefs.getUserId(GlobalApp.getContext());
    }
    recyclerView= (LRecyclerView) view.findViewById(R.id.LRecycler);
    noDataLayout= (LinearLayout) view.findViewById(R.id.ll_nodata);
    view.findViewById(R.id.bt_buy).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent=new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        getActivity().finish();
      }
    });
    // Loading starts once the views are found, before the view is returned, so recyclerView is set
    // when the reply arrives.
    loadSources();
    return view;
  }
}
