package com.example.administrator.animalshopping.fragment;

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
import com.example.administrator.animalshopping.adapter.MessageAdapter;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.MessageInfo;
import com.example.administrator.animalshopping.dialog.MessageDialog;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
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

/**
 * 未读消息
 */
public class MsgNoReadFragment extends Fragment {
    private LRecyclerView recyclerView;
    private MessageAdapter messageAdapter;
    private List<MessageInfo> messages;
    private LinearLayout noDataLayout;
    private LRecyclerViewAdapter wrapperAdapter;
    private int remainingCount = 0;
    /**
     * Count of items already requested. It starts at 10 to match the first request's pagesize and
     * grows by 10 after every load-more response.
     */
    private int loadedCount = 10;

    /**
     * Fetches the first 10 unread messages for the stored user and wires refresh and load-more. It
     * runs on create, on pull-to-refresh and when the page becomes visible again, rebuilding the
     * adapter each time.
     */
    private void loadMessages() {

        int userid = UserPrefs.getUserId(GlobalApp.getContext());
        JsonArray requestArray = new JsonArray();
        JsonObject requestObj = new JsonObject();
        // page is an item offset, not a page index: load-more sends loadedCount here.
        requestObj.addProperty("page", 0);
        requestObj.addProperty("pagesize", 10);
        requestObj.addProperty("userid", userid);
        // status 0 limits the query to unread messages. Both load-more requests repeat it so
        // appended rows follow the same filter.
        requestObj.addProperty("status", 0);

        requestArray.add(requestObj);

        String encoded = DataCodec.encode(requestArray.toString());
        OkHttpUtils.get()
                .url(ApiEndpoints.baseUrl + "/news.do?code=4&data=" + encoded)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        recyclerView.refreshComplete();
                        ToastUtil.showToast(GlobalApp.getContext(), "加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String decoded = DataCodec.decode(response);
                        Gson gson = GsonProvider.getGson();
                        // The reply is a list whose first element holds both the rows (getPage)
                        // and the total (getTotal); everything below reads index 0.
                        messages = gson.fromJson(decoded, new TypeToken<List<MessageInfo>>() {
                        }.getType());
                        loadedCount = 10;

                        // An empty first page shows the no-data layout and empties any earlier
                        // adapter.
                        if (messages.get(0).getPage().size() == 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                            if (messageAdapter != null) {
                                messageAdapter.setMessages(messages);
                                messageAdapter.notifyDataSetChanged();
                            }
                            recyclerView.refreshComplete();
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                            recyclerView.setLayoutManager(new LinearLayoutManager(GlobalApp.getContext()));
                            messageAdapter = new MessageAdapter();
                            messageAdapter.setMessages(messages);
                            wrapperAdapter = new LRecyclerViewAdapter(messageAdapter);
                            recyclerView.setAdapter(wrapperAdapter);
                            recyclerView.refreshComplete();
                            wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Marks the row read before opening the dialog; the icon swap
                                    // happens later, when the server answers.
                                    markAsRead(position, view);
                                    MessageDialog messageDialog = new MessageDialog();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", messages.get(0).getPage().get(position).getName());
                                    bundle.putString("time", messages.get(0).getPage().get(position).getTime());
                                    bundle.putString("content", messages.get(0).getPage().get(position).getContent());
                                    messageDialog.setArguments(bundle);
                                    messageDialog.show(getActivity().getFragmentManager(), "messageDialog");
                                }
                            });
                        }
                    }
                });

        // Both listeners are set again on every load and capture the userid read at the top of
        // this call.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With a total of 25: remaining is 15, so fetch offset 10, size 10; then
                // loadedCount is 20 and remaining 5, so fetch offset 20, size 5; after that
                // remaining is -5 and only the toast shows.
                remainingCount = Integer.parseInt(messages.get(0).getTotal().get(0).getGeshu()) - loadedCount;
                if (remainingCount <= 10 && remainingCount > 0) {
                    Log.e("加载更多数据", "小于10大于0");
                    JsonArray requestArray = new JsonArray();
                    JsonObject requestObj = new JsonObject();
                    requestObj.addProperty("userid", userid);
                    requestObj.addProperty("status", 0);
                    requestObj.addProperty("page", loadedCount);
                    requestObj.addProperty("pagesize", remainingCount);
                    requestArray.add(requestObj);

                    // 请求json串
                    String requestStr = requestArray.toString();
                    loadMoreMessages(requestStr);
                } else if (remainingCount > 10) {
                    Log.e("加载更多数据", "大于10");
                    JsonArray requestArray = new JsonArray();
                    JsonObject requestObj = new JsonObject();
                    requestObj.addProperty("userid", userid);
                    requestObj.addProperty("status", 0);
                    requestObj.addProperty("page", loadedCount);
                    requestObj.addProperty("pagesize", 10);
                    requestArray.add(requestObj);

                    // 请求json串
                    String requestStr = requestArray.toString();
                    loadMoreMessages(requestStr);
                } else {
                    Log.e("加载更多数据", "没有更多数据啦");
                    ToastUtil.showToast(GlobalApp.getContext(), "没有更多数据啦");
                }
            }
        });
    }

    /**
     * 点击消息标记已读
     */
    private void markAsRead(int messagePosition, final View view) {
        JsonArray valueArray = new JsonArray();
        JsonObject requestObj = new JsonObject();
        JsonArray requestArray = new JsonArray();
        JsonObject value = new JsonObject();
        value.addProperty("status", "1");
        requestArray.add(value);
        JsonArray keyArray = new JsonArray();
        JsonObject key = new JsonObject();
        // The id arrives as a string and is sent as an int; a non-numeric id throws
        // NumberFormatException here.
        key.addProperty("id", Integer.parseInt(messages.get(0).getPage().get(messagePosition).getId()));
        keyArray.add(key);
        requestObj.add("value", requestArray);
        requestObj.add("head", keyArray);
        // Payload shape: [{"value":[{"status":"1"}],"head":[{"id":<id>}]}].
        valueArray.add(requestObj);

        String encoded = DataCodec.encode(valueArray.toString());
        OkHttpUtils.get()
                .url(ApiEndpoints.baseUrl + "/news.do?code=2&data=" + encoded)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("MeaasageActivity", response);
                        String decoded = DataCodec.decode(response);
                        // A decoded "1" means success. The row only swaps icons and stays in this
                        // unread list until the next reload.
                        if ("1".equals(decoded)) {
                            view.findViewById(R.id.iv_yesRead).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.iv_notRead).setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Fetches the slice described by str and appends its rows to the existing first page, so click
     * positions keep indexing one accumulated list.
     */
    public void loadMoreMessages(String str) {

        String encoded = DataCodec.encode(str);
        OkHttpUtils.get()
                .url(ApiEndpoints.baseUrl + "/news.do?code=4&data=" + encoded)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        recyclerView.refreshComplete();
                        ToastUtil.showToast(GlobalApp.getContext(), "加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadedCount = loadedCount + 10;
                        Log.e("duobaoLoad", "" + response);
                        String decoded = DataCodec.decode(response);
                        Gson gson = GsonProvider.getGson();
                        List<MessageInfo> messageInfo = gson.fromJson(decoded, new TypeToken<List<MessageInfo>>() {
                        }.getType());

                        messages.get(0).getPage().addAll(messageInfo.get(0).getPage());
                        messageAdapter.setMessages(messages);
                        messageAdapter.notifyDataSetChanged();
                        recyclerView.refreshComplete();
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(GlobalApp.getContext()).inflate(R.layout.fragment_msg, container, false);
        recyclerView = (LRecyclerView) view.findViewById(R.id.LRecycler);
        noDataLayout = (LinearLayout) view.findViewById(R.id.ll_nodata);
        loadMessages();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // onCreateView does the first load; this reloads on later visits, and isResumed keeps it
        // from running before the view exists.
        if (isVisibleToUser && isResumed()) {
            loadMessages();
        }
    }
}
