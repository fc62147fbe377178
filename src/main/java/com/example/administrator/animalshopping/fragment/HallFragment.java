/*
 * Shows a user's records list from the indianaRecords endpoint, with pull-to-refresh and paged
 * load-more. The arguments decide whose list it is: another user's id from the arguments, or the
 * signed-in user's id from UserPrefs. loadRecords fetches the first 10 records and showWinRecords
 * rebuilds the adapters. loadMore appends later pages to element 0's page list, using loadedCount
 * as the offset. Every request is a one-element JSON array encoded with DataCodec, and every reply
 * is decoded before Gson parses it; "step" events from the Otto bus update one row's receiving
 * state.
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
import android.widget.ProgressBar;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.BusProvider;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.activity.MainActivity;
import com.example.administrator.animalshopping.activity.ShareDetailActivity;
import com.example.administrator.animalshopping.adapter.MyWinRecordAdapter;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.EventData;
import com.example.administrator.animalshopping.bean.HallWinInfo;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

public class HallFragment extends Fragment{
  private LRecyclerView recyclerView;
  private List<HallWinInfo> winInfos;
  private MyWinRecordAdapter adapter;
  private LinearLayout noDataLayout;
  View rootView;
  private View footerView;
  private LRecyclerViewAdapter wrapAdapter;
  /**
   * Id whose records are requested; set in onCreateView before any request is sent.
   */
  private int userId;
  /**
   * True when showing another user's records; passed to the adapter, and in that case rows get no
   * click handler.
   */
  private boolean isOtherUser;
  /**
   * Records on the server not yet loaded, recomputed on each load-more from element 0's total
   * minus loadedCount.
   */
  private int remainingCount=0;
  /**
   * Offset sent as page in load-more requests. It is reset to 10 on refresh and resume because the
   * first request fetches 10 records, and it grows by 10 after each load-more reply.
   */
  private int loadedCount=10;
  /**
   * Looked up in the hosting activity rather than in rootView, so the activity's layout must
   * contain pro_header.
   */
  private ProgressBar progressBar;

  /**
   * Issues the first load, then wires refresh and load-more; it must run after initViews because
   * it uses progressBar and recyclerView.
   */
  private void setListeners(){
    loadRecords();
    recyclerView.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Resets paging so the next load-more starts right after the first 10 records.
        remainingCount=0;
        loadedCount=10;
        loadRecords();
        recyclerView.refreshComplete();
      }
    });
    recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        Log.e("loadmore","loadmore");
        progressBar.setVisibility(View.VISIBLE);
        // Request at most 10 of the records not yet loaded
        remainingCount=winInfos.get(0).getTotal()-loadedCount;
        // Example: total 25 and loadedCount 20 give 5, so one request with page 20 and pagesize 5.
        if(remainingCount<=10&&remainingCount>0){
          JsonArray array=new JsonArray();
          JsonObject object=new JsonObject();
          object.addProperty("userid",userId);
          object.addProperty("endtime1","sss");
          object.addProperty("page",loadedCount);
          object.addProperty("pagesize",remainingCount);
          array.add(object);
          String useData=array.toString();
          loadMore(useData);
        }else if(remainingCount>10){
          JsonArray array=new JsonArray();
          JsonObject object=new JsonObject();
          object.addProperty("userid",userId);
          object.addProperty("endtime1","sss");
          object.addProperty("page",loadedCount);
          object.addProperty("pagesize",10);
          array.add(object);
          String useData=array.toString();
          loadMore(useData);
        }else{
          wrapAdapter.removeFooterView();
          progressBar.setVisibility(View.GONE);
          Log.e("加载更多数据","没有更多数据啦");
          ToastUtil.showToast(GlobalApp.getContext(),"没有更多数据啦");
        }
      }
    });
  }

  /**
   * Only element 0 of the decoded array is used. Its total decides the empty state and its page
   * list holds the rows. Any parse or index exception is caught, printed and shows the no-data
   * layout.
   */
  private void showWinRecords(String response){
    try {
      winInfos= GsonProvider.getGson().fromJson(response, new TypeToken<List<HallWinInfo>>(){}.getType());
      if(winInfos.get(0).getTotal()!=0) {
        noDataLayout.setVisibility(View.GONE);
        // Each successful load replaces the layout manager and both adapters, so rows appended by
        // earlier load-mores are dropped.
        recyclerView.setLayoutManager(new LinearLayoutManager(GlobalApp.getContext()));
        adapter = new MyWinRecordAdapter(getActivity(), isOtherUser);
        adapter.setData(winInfos);
          wrapAdapter = new LRecyclerViewAdapter(adapter);
          recyclerView.setAdapter(wrapAdapter);
          // The footer is shown only when element 0's page list is empty; removing it first keeps
          // it from being added twice.
          if (winInfos.get(0).getPage().size() > 0) {
            wrapAdapter.removeFooterView();
          }else{
            wrapAdapter.removeFooterView();
           wrapAdapter.addFooterView(footerView);
          }

          if (!isOtherUser) {
            wrapAdapter.setOnItemClickListener(new OnItemClickListener() {
              @Override
              public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ShareDetailActivity.class);
                // The position indexes element 0's page list, the same list that load-more appends
                // to.
                intent.putExtra("indianaid", winInfos.get(0).getPage().get(position).getId());
                intent.putExtra("data", (Serializable) winInfos.get(0));
                intent.putExtra("position",position);
                startActivity(intent);
                Log.i("HallFragment","tiaoru:"+winInfos.get(0).getPage().get(position).getReceivingstate());
              }
            });
          }
      }else{
        noDataLayout.setVisibility(View.VISIBLE);
        wrapAdapter.removeHeaderView();
      }
    }catch (Exception e){
      e.printStackTrace();
      noDataLayout.setVisibility(View.VISIBLE);
    }
  }
  /**
   * rootView must already be inflated, and the activity must already hold pro_header.
   */
  private void initViews(){
    progressBar= (ProgressBar) getActivity().findViewById(R.id.pro_header);
    recyclerView= (LRecyclerView) rootView.findViewById(R.id.lrv_win_record);
    footerView = View.inflate(getActivity(), R.layout.layout_recyclerview_list_footer_loading1, null);
    noDataLayout= (LinearLayout) rootView.findViewById(R.id.ll_nodata);
  }
  /**
   * Always asks for offset 0 with page size 10; the log prints the plain array, while the request
   * carries the DataCodec-encoded form.
   */
  public void loadRecords(){
    progressBar.setVisibility(View.VISIBLE);
    JsonArray array=new JsonArray();
    JsonObject object=new JsonObject();
    object.addProperty("page",0);
    object.addProperty("pagesize",10);
    object.addProperty("endtime1","sss");
    object.addProperty("userid",userId);
    array.add(object);
    String useData= DataCodec.encode(String.valueOf(array));
    Log.i("HallFragment","hall:"+ApiEndpoints.baseUrl+"/indianaRecords.do?code=4&data="+array);
    // A failed POST hides the progress bar and shows the no-data layout.
    OkHttpUtils.post().url(ApiEndpoints.baseUrl+"/indianaRecords.do?code=4&data="+useData).build().execute(new StringCallback() {
      @Override
      public void onError(Call call, Exception e, int id) {
        Log.e("win",""+e);
        progressBar.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
      }

      @Override
      public void onResponse(String response, int id) {
        // The reply is decoded before showWinRecords parses it as a list of HallWinInfo.
        String jieMiString=DataCodec.decode(response);
        progressBar.setVisibility(View.GONE);
        Log.e("hallresponse",jieMiString);
        showWinRecords(jieMiString);
      }
    });

  }

  /**
   * Takes the plain JSON array built in onLoadMore, encodes it and sends it by GET; the reply's
   * page rows are added to the existing adapter's data instead of rebuilding the adapter.
   */
  public void loadMore(String userData){
    String useData= DataCodec.encode(userData);
    OkHttpUtils.get().url(ApiEndpoints.baseUrl+"/indianaRecords.do?code=4&data="+useData)
    .build().execute(new StringCallback() {
      @Override
      public void onError(Call call, Exception e, int id) {
        progressBar.setVisibility(View.GONE);
        ToastUtil.showToast(GlobalApp.getContext(),"加载失败");
      }

      @Override
      public void onResponse(String response, int id) {
        // Adds 10 even when fewer were requested. Example: total 25, loadedCount 20, request 5;
        // afterwards loadedCount is 30, remainingCount becomes -5 and the next load-more ends
        // paging.
        loadedCount=loadedCount+10;
        Log.e("duobaoLoad",""+response);
        String removeQi=DataCodec.decode(response);
        List<HallWinInfo>moreWin=GsonProvider.getGson().fromJson(removeQi,new TypeToken<List<HallWinInfo>>(){}.getType());
        winInfos.get(0).getPage().addAll(moreWin.get(0).getPage());
        adapter.setData(winInfos);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView=inflater.inflate(R.layout.activity_hall,null);

    Bundle data=getArguments();
    // getArguments must return a bundle, so the fragment must be created with isOtherUser and
    // otherUserid.
    isOtherUser=data.getBoolean("isOtherUser");
    int userid=data.getInt("otherUserid");
    if (isOtherUser) {
         this.userId=userid;
         Log.e("userid 他人",""+userId);
    }else{
      userId= UserPrefs.getUserId(GlobalApp.getContext());
      Log.e("userid 自己",""+userId);
    }
    // The buy button starts MainActivity and finishes the hosting activity.
    rootView.findViewById(R.id.bt_buy).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent=new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        getActivity().finish();
      }
    });
    // Registered here and unregistered in onDestroyView so bus events reach only a live view.
    BusProvider.getBus().register(this);
    // initViews must run before setListeners, which uses the views it finds.
    initViews();
   setListeners();
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    BusProvider.getBus().unregister(this);
  }

  /**
   * Resets paging and reloads on each return to the foreground, so the list restarts from its
   * first 10 records.
   */
  @Override
  public void onResume() {
    super.onResume();
    remainingCount=0;
    loadedCount=10;
    loadRecords();
  }
  /**
   * Handles only "step" events: the row at the event's position in element 0's page list gets the
   * event type, as a string, for its receiving state, and then the list redraws.
   */
  @Subscribe
  public void subscribeEvent(EventData event){
    Log.i("Main","subscribeEvent");
    switch (event.getContent()){
      case "step":
        Log.i("HallFragment","postion:"+event.getPositon()+"::type::"+event.getType());
        winInfos.get(0).getPage().get(event.getPositon()).setReceivingstate(event.getType()+"");
        adapter.notifyDataSetChanged();
        break;
    }
  }
}
