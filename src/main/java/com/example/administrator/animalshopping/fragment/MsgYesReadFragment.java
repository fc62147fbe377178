/*
 * Shows the current user's read messages in a pull-to-refresh list that can load more rows.
 * loadMessages sends a status-1 query to news.do with code 4, parses the reply into messages,
 * rebuilds the list, and registers the refresh and load-more listeners. Tapping a row calls
 * markAsRead (code 2) and opens a MessageDialog for that row. Load-more compares the server's
 * total with loadedCount and calls loadMoreMessages, which appends rows to the first element's
 * page list. All three methods share messages, adapter and loadedCount, so a refresh resets
 * paging.
 */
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

public class MsgYesReadFragment extends Fragment {


    private LRecyclerView recyclerView;
    private MessageAdapter adapter;
    private List<MessageInfo> messages;
    private LRecyclerViewAdapter lRecyclerAdapter;
    private LinearLayout noDataLayout;

    /**
     * Rows still on the server, recomputed on every load-more as the total minus loadedCount.
     */
    private int pendingCount = 0;
    /**
     * Sent as the "page" field of each load-more request, so it works as a running offset; it is
     * reset to 10 after a full load and grows by 10 after each load-more reply.
     */
    private int loadedCount = 10;

    //加载信息
    private void loadMessages() {
        // Final so the load-more listener below can reuse it when it builds later requests.
        final int userId = UserPrefs.getUserId(GlobalApp.getContext());
        //显示已读信息
        JsonArray array = new JsonArray();
        JsonObject node = new JsonObject();
        // The first request asks for 10 rows from 0; later requests put loadedCount in this same
        // field.
        node.addProperty("page", 0);
        node.addProperty("pagesize", 10);
        node.addProperty("userid", userId);
        node.addProperty("status", 1);
        array.add(node);
        String json = array.toString();
        // The query is a one-element JSON array that DataCodec encodes into the data parameter;
        // the reply is decoded the same way before parsing.
        String encode = DataCodec.encode(json);

        String url = ApiEndpoints.BASE_URL + "/news.do?code=4&data=" + encode;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            public void handleResponse(String response, int id) {
                String decode = DataCodec.decode(response);
                Gson gson = GsonProvider.getGson();
                // Only element 0 of the parsed list is used: its page list holds the rows and its
                // total list holds the overall count.
                messages = gson.fromJson(decode, new TypeToken<List<MessageInfo>>() {
                }.getType());
                // the first page is freshly loaded, so paging starts over
                loadedCount = 10;
                // An empty first page shows the no-data layout instead of the list; both branches
                // call refreshComplete so the refresh indicator stops.
                if (messages.get(0).getPage().size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    recyclerView.refreshComplete();
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    // Every successful load replaces the layout manager, adapter and wrapper, so a
                    // refresh rebuilds the list, and loadMoreMessages then uses this new adapter.
                    recyclerView.setLayoutManager(new LinearLayoutManager(GlobalApp.getContext()));
                    adapter = new MessageAdapter();
                    adapter.setMessages(messages);
                    lRecyclerAdapter = new LRecyclerViewAdapter(adapter);
                    recyclerView.setAdapter(lRecyclerAdapter);
                    recyclerView.refreshComplete();

                    // The click position indexes straight into messages.get(0).getPage(), which
                    // matches the adapter's rows because both use the same list.
                    lRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            markAsRead(position, view);
                            MessageDialog dialog = new MessageDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", messages.get(0).getPage().get(position).getName());
                            bundle.putString("time", messages.get(0).getPage().get(position).getTime());
                            bundle.putString("content", messages.get(0).getPage().get(position).getContent());
                            dialog.setArguments(bundle);
                            // The dialog is shown through the host activity, so a click needs the
                            // fragment to still be attached.
                            dialog.show(getActivity().getFragmentManager(), "messageDialog");
                        }
                    });
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure messages is left as it was and only the indicator and a toast react.
                recyclerView.refreshComplete();
                ToastUtil.showToast(GlobalApp.getContext(), "加载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }
        });


        // Both listeners are registered again on every call; a pull to refresh just reruns this
        // whole load.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With a total of "25": loadedCount 10 gives 15 pending, so 10 rows are requested
                // from 10. The reply raises loadedCount to 20, so 5 pending asks for 5 rows. After
                // that, 30 gives -5, which reaches the no-more branch.
                pendingCount = Integer.parseInt(messages.get(0).getTotal().get(0).getGeshu()) - loadedCount;
                if (pendingCount <= 10 && pendingCount > 0) {
                    //小于10大于0
                    Log.e("加载更多数据", "小于10大于0");
                    JsonArray array1 = new JsonArray();
                    JsonObject node1 = new JsonObject();
                    node1.addProperty("userid", userId);
                    node1.addProperty("status", 1);
                    node1.addProperty("page", loadedCount);
                    node1.addProperty("pagesize", pendingCount);
                    array1.add(node1);
                    String json1 = array1.toString();
                    loadMoreMessages(json1);
                } else if (pendingCount > 10) {
                    Log.e("加载更多数据", "大于10");
                    JsonArray array1 = new JsonArray();
                    JsonObject node1 = new JsonObject();
                    node1.addProperty("userid", userId);
                    node1.addProperty("status", 1);
                    node1.addProperty("page", loadedCount);
                    node1.addProperty("pagesize", 10);
                    array1.add(node1);
                    String json1 = array1.toString();
                    loadMoreMessages(json1);
                } else {
                    Log.e("加载更多数据", "没有更多数据啦");
                    ToastUtil.showToast(GlobalApp.getContext(),"没有更多数据啦");
                }
            }
        });
    }

    //将信息标为已读
    private void markAsRead(int position, final View view) {
        // The payload is [{"value":[{"status":"1"}],"head":[{"id":n}]}]. Here status is sent as
        // the string "1", while the list queries send the number 1.
        JsonArray array = new JsonArray();
        JsonObject node = new JsonObject();
        JsonArray value = new JsonArray();
        JsonObject node1 = new JsonObject();
        node1.addProperty("status", "1");
        value.add(node1);
        JsonArray head = new JsonArray();
        JsonObject node2 = new JsonObject();
        // The row's id arrives as a string and is parsed to an integer; the position must be
        // inside the current page list.
        node2.addProperty("id", Integer.parseInt(messages.get(0).getPage().get(position).getId()));
        head.add(node2);
        node.add("value", value);
        node.add("head", head);
        array.add(node);
        String json = array.toString();
        String encode = DataCodec.encode(json);
        // Same endpoint as the list queries, but with code 2.
        String url = ApiEndpoints.BASE_URL + "/news.do?code=2&data=" + encode;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            public void handleResponse(String response, int id) {
                Log.e("MeaasageActivity", response);
                String decode = DataCodec.decode(response);
                // Only a decoded reply of exactly "1" swaps the row's icons to the read state; any
                // other reply, or an error, leaves the row unchanged without a message.
                if ("1".equals(decode)) {
                    view.findViewById(R.id.iv_yesRead).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.iv_notRead).setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }
        });
    }

    /**
     * Takes the query as plain JSON and encodes it here, so callers must not encode it first; it
     * uses code 4 like the first load.
     */
    public void loadMoreMessages(String json1) {
        String encode1 = DataCodec.encode(json1);
        String url = ApiEndpoints.BASE_URL + "/news.do?code=4&data=" + encode1;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            public void handleResponse(String response, int id) {
                // Adds 10 even when fewer rows come back; for example, a last page of 5 still adds
                // 10, which pushes pending to zero or below and ends paging.
                loadedCount += 10;
                Log.e("duobaoLoad", "" + response);
                String decode2 = DataCodec.decode(response);
                Gson gson = GsonProvider.getGson();
                List<MessageInfo> morelotteryRecords1 = gson.fromJson(decode2, new TypeToken<List<MessageInfo>>() {
                }.getType());
                // New rows are appended to the existing first page list rather than replacing it,
                // so earlier rows and click positions stay valid.
                messages.get(0).getPage().addAll(morelotteryRecords1.get(0).getPage());
                // The adapter gets the same list again and is told to redraw, because the rows
                // were appended to a list it already holds.
                adapter.setMessages(messages);
                adapter.notifyDataSetChanged();
                recyclerView.refreshComplete();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                recyclerView.refreshComplete();
                ToastUtil.showToast(GlobalApp.getContext(), "加载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses the layout that provides the LRecycler list and the ll_nodata panel, which the load
        // callbacks show and hide.
        View view = LayoutInflater.from(GlobalApp.getContext()).inflate(R.layout.fragment_msg, container, false);
        recyclerView = (LRecyclerView) view.findViewById(R.id.LRecycler);
        noDataLayout = (LinearLayout) view.findViewById(R.id.ll_nodata);

        // The first load starts as soon as the views are found, because the callbacks need
        // recyclerView and noDataLayout to be set.
        loadMessages();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed check keeps a visibility change before onCreateView from calling
        // loadMessages while the views are still null; that first load happens in onCreateView.
        if (isVisibleToUser && isResumed()) {
            loadMessages();
        }
    }
}
