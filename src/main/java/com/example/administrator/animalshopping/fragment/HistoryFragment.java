/*
 * Shows history records fetched by GET from a fixed endpoint, and pull-to-refresh reloads them.
 * onCreateView finds the views and adds a divider once. onActivityCreated starts the first load
 * and installs the refresh listener. Each reply is decoded with DataCodec, parsed by Gson and
 * shown through a new MyHistoryAdapter.
 */
package com.example.administrator.animalshopping.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.adapter.MyHistoryAdapter;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.DuobaoAllHistoryRecord;
import android.support.v7.widget.DividerItemDecoration;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class HistoryFragment extends Fragment{
  /**
   * Captured in onCreateView and used later when building the layout manager.
   */
  private Context context;
  private View rootView;
  private RecyclerView recyclerView;
  private RecyclerRefreshLayout refreshLayout;
  public void loadHistory(){
    OkHttpUtils.get().url(ApiEndpoints.indianaCode1Type1Url).build().execute(new StringCallback() {
      // Failures are ignored, so the current list stays as it was.
      @Override
      public void onError(Call call, Exception e, int id) {

      }

      @Override
      public void onResponse(String response, int id) {
        String removeQi= DataCodec.decode(response);
        List<DuobaoAllHistoryRecord>histories= GsonProvider.getGson().fromJson(removeQi,new TypeToken<List<DuobaoAllHistoryRecord>>(){}.getType());
           // Each response installs a new layout manager and adapter. The divider is added once in
           // onCreateView.
           recyclerView.setLayoutManager(new LinearLayoutManager(context));
          MyHistoryAdapter adapter=new MyHistoryAdapter();
            adapter.setRecords(histories);
          recyclerView.setAdapter(adapter);
      }
    });
  }
  /**
   * Runs after onCreateView, so recyclerView and refreshLayout are already set.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    loadHistory();
    refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadHistory();
        // The refresh spinner is cleared as soon as the request is queued, not when the reply
        // arrives.
        refreshLayout.setRefreshing(false);
      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView=inflater.inflate(R.layout.fragment_history,null);
    context=getContext();
    recyclerView= (RecyclerView) rootView.findViewById(R.id.rv_underway);
    recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
    refreshLayout= (RecyclerRefreshLayout) rootView.findViewById(R.id.recycler_refresh_layout);
    return rootView;
  }
}
