/*
 * Shows the user's cart in a pull-to-refresh list, reloads it from the server on every resume, and
 * keeps the quantity total and checkout label in step with it. loadCart posts the encoded user id,
 * then decodes and parses the reply into cartList. rebuildCart filters cartList into cartItems and
 * sends a delete request for each entry whose prize quota equals its total number. It then builds
 * a fresh adapter and posts the shown size on the shared bus. updateTotals keeps adding to
 * totalQuantity across calls, so loadCart zeroes it after each rebuild. bindViews needs rootView
 * inflated first, and the checkout label hands cartItems to OrderActivity.
 */
package com.example.administrator.animalshopping.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.BusProvider;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.activity.OrderActivity;
import com.example.administrator.animalshopping.adapter.ShopCarAdapter;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.EventData;
import com.example.administrator.animalshopping.bean.ShopCarNewInfo;
import com.example.administrator.animalshopping.custom.LoadingView;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ShopCarFragment1 extends Fragment {

    private LRecyclerView recyclerView;
    private ShopCarAdapter adapter;
    /*收银*/
    private TextView goToPayText;
    /*结算总计*/
    private TextView allNumText;
    boolean loaded = false;
    /*用来传送消息*/
    private EventData event;
    /*展示购物车加了*/
    private List<ShopCarNewInfo> cartList;
    /**
     * Entries kept by the quota filter in rebuildCart; these are the rows shown and the list sent
     * to OrderActivity at checkout.
     */
    private ArrayList<ShopCarNewInfo> cartItems;
    /**
     * itemCount is reset at the start of each updateTotals call and counts its rows; totalQuantity
     * sums their spnumber values and is cleared only by loadCart.
     */
    int itemCount = 0;
    int totalQuantity = 0;
    /*初始状态view*/
    private LoadingView loadingView;
    View rootView;
    /**
     * Ids passed to deleteCartItems; rebuildCart clears it before every entry, so each delete
     * request carries at most one id.
     */
    private ArrayList<Integer> deleteIds;
    private LinearLayout emptyLayout;
    private RelativeLayout rootLayout;
    private ProgressBar progressBar;

    /**
     * Counts the rows and adds each row's spnumber to totalQuantity; for example, rows with
     * spnumber "2" and "3" give itemCount 2 and add 5. A non-numeric spnumber throws
     * NumberFormatException here. The labels are updated only while the fragment is added, because
     * getString needs an attached host.
     */
    @SuppressLint("StringFormatMatches")
    private void updateTotals(List<ShopCarNewInfo> list) {
        itemCount = 0;
        for (int i = 0; i < list.size(); i++) {
            ShopCarNewInfo item = list.get(i);
            totalQuantity = totalQuantity + 1 * Integer.parseInt(item.getSpnumber());
            itemCount++;
        }
        // 更新UI显示，检查Fragment状态
        if (isAdded()) {
            // An empty list shows 0 rather than totalQuantity, which may still hold a sum from an
            // earlier call.
            if (list.size() == 0) {
                allNumText.setText("0");
            } else {
                allNumText.setText(totalQuantity + "");
            }
            goToPayText.setText(String.format(getString(R.string.jiesuan), itemCount));
        }
    }

    /**
     * Rebuilds everything shown from cartList, which loadCart must set before calling. Entries
     * whose numbers fail to parse are dropped by the empty catch and are neither shown nor
     * deleted. The totals, adapter, empty-state view, bus event and adapter listeners are all
     * recreated on every call.
     */
    private void rebuildCart() {
        if (cartItems != null) {
            cartItems.clear();
        }
        if (deleteIds != null) {
            deleteIds.clear();
        }
        deleteIds = new ArrayList<Integer>();
        cartItems = new ArrayList<ShopCarNewInfo>();
        for (int i = 0; i < cartList.size(); i++) {
            // Clearing here, inside the loop, makes each deleteCartItems call send only the
            // current entry's id.
            deleteIds.clear();
            ShopCarNewInfo item = cartList.get(i);
            if (cartList.size() > 0) {
                try {
                    // For example, a quota of 50 with total "50" sends a delete and hides the
                    // entry, while a total of "49" keeps it.
                    if (item.getPrizequota() == Integer.parseInt(item.getTotalnumber())) {
                        deleteIds.add(Integer.parseInt(item.getId()));
                        deleteCartItems();
                    } else {
                        cartItems.add(item);
                    }
                } catch (Exception ex) {
                }
            }
        }
        updateTotals(cartItems);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        adapter = new ShopCarAdapter(getActivity());
        adapter.replaceItems(cartItems);
        if (cartItems.size() <= 0) {
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
        // Other components learn the number of shown entries through this event, whose size is
        // sent as a string.
        event = new EventData();
        event.setContent("shopcartSize");
        event.setShopcartSize(cartItems.size() + "");
        // 发送事件 - 使用 BusProvider
        BusProvider.getBus().post(event);

        // onDataChanged only forwards a "shopcartDeletesuccess" bus event; it changes neither
        // cartList nor cartItems.
        adapter.setDataChangedListener(new ShopCarAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                event = new EventData();
                String s = String.valueOf(cartList.size());
                event.setContent("shopcartDeletesuccess");
                // 发送事件 - 使用 BusProvider
                BusProvider.getBus().post(event);
            }
        });

        adapter.setDeleteListener(new ShopCarAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {

                // Removes index position from the adapter's item list and from cartItems, which
                // checkout reads, then tells the view the row is gone.
                adapter.getItems().remove(position);
                cartItems.remove(position);
                adapter.notifyItemRemoved(position);
                // Later rows are rebound so their stored positions stay correct. For example, with
                // 5 rows, removing index 1 leaves 4 and rebinds indices 1 to 3.
                if (position != adapter.getItems().size()) {
                    adapter.notifyItemRangeChanged(position, adapter.getItems().size() - position);
                }
                if (adapter.getItems().size() <= 0) {
                    if (emptyLayout != null) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (emptyLayout != null) {
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The wrapper is attached only when both the list and the loading view exist, and the
        // loading view is hidden at the same moment.
        LRecyclerViewAdapter lrAdapter = new LRecyclerViewAdapter(adapter);
        if (recyclerView != null && loadingView != null) {
            recyclerView.setAdapter(lrAdapter);
            loadingView.setVisibility(View.GONE);
        }
        // Counts reported by the adapter overwrite both labels directly, without going through
        // updateTotals or its running totalQuantity.
        adapter.setCartChangeListener(new ShopCarAdapter.OnCartChangeListener() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void onCartChanged(int itemCount, int totalQuantity) {
                allNumText.setText(totalQuantity + "");
                goToPayText.setText(String.format(getString(R.string.jiesuan), itemCount));
            }

        });
    }

    /**
     * Sends deleteIds wrapped as [{"indianacart":[ids]}], encoded by DataCodec and appended to the
     * delete URL. The call is asynchronous and its reply or error is only logged, so the local
     * lists neither wait for it nor react to a failure.
     */
    private void deleteCartItems() {
        List<Object> lists = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("indianacart", deleteIds);
        lists.add(map);
        Log.i("ShopCarFragment1", "urldel:" + ApiEndpoints.commodityCartCode3DataUrl + JsonUtil.toJson(lists));


        String data = DataCodec.encode(JsonUtil.toJson(lists));
        Log.i("ShopCarFragment1", data);

        OkHttpUtils.post().url(ApiEndpoints.commodityCartCode3DataUrl + data)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.i("ShopCarFragment1", "deleteInfo" + response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("deleteURL", e + "");
            }
        });
    }

    /*初始化组件*/
    public void bindViews() {
        // progressBar is looked up among the host activity's views and everything else in
        // rootView, so onCreateView must set rootView before this runs.
        progressBar = getActivity().findViewById(R.id.pro_header);
        loadingView = rootView.findViewById(R.id.loadingView);
        recyclerView = rootView.findViewById(R.id.lrv_shopcar);
        allNumText = rootView.findViewById(R.id.tv_allNum);
        goToPayText = rootView.findViewById(R.id.tv_go_to_pay);
        /*监听回调*/
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCart();
            }
        });
        // The list is marked as having no further pages, so only pull-to-refresh reloads it.
        recyclerView.setNoMore(true);
        /*结算，支付时跳转*/
        goToPayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout needs at least one entry and a total other than "0". The text of
                // allNumText, which is the quantity total, is what is passed as "totalprice".
                if (cartItems != null && cartItems.size() > 0 && !allNumText.getText().toString().equals("0")) {
                    Intent intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("totalprice", allNumText.getText().toString());
                    /*传参给支付页*/
                    intent.putExtra("temp", cartItems);
                    /*是购物车进入*/
                    intent.putExtra("type",0);
                    getActivity().startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "请选择商品!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootView);
        Button buyButton = (Button) rootView.findViewById(R.id.bt_buy);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_nodata);
        // The empty-state button only posts a "home" event on the bus; whichever subscriber
        // handles that event decides what happens.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*发送home事件*/
                EventData event = new EventData();
                event.setContent("home");
                // 发送事件 - 使用 BusProvider
                BusProvider.getBus().post(event);
            }
        });

    }

    /**
     * Fetches the cart for the stored user id. Both the reply and the error path end the refresh
     * and hide the progress bar. On success, the parsed list becomes cartList, rebuildCart
     * redraws, and totalQuantity is then reset so the next updateTotals starts from zero.
     */
    public void loadCart() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The body is a JSON array built around the user id, encoded by DataCodec and appended to
        // the URL; the log line below shows the array before encoding.
        JsonArray array = JsonUtil.buildJsonArray("userid", UserPrefs.getUserId(GlobalApp.getContext()));
        String data = DataCodec.encode(String.valueOf(array));
        Log.i("ShopCarFragment1", "watch_car:" + ApiEndpoints.indianaCartCode4DataUrl + array);
        OkHttpUtils.post().url(ApiEndpoints.indianaCartCode4DataUrl + data).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                String shopResponse = DataCodec.decode(response);
                Log.i("ShopCarFragment1", "shopresponse:" + shopResponse);
                if (recyclerView != null) {
                    recyclerView.refreshComplete();
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                Log.i("ShopCarFragment1", "response数据: " + shopResponse);
                Gson gson = GsonProvider.getGson();
                // A reply of "[]" parses to an empty list, which rebuildCart shows as the
                // empty-state layout.
                cartList = gson.fromJson(shopResponse, new TypeToken<List<ShopCarNewInfo>>() {
                }.getType());
                String s = String.valueOf(cartList.size());
                rebuildCart();
                totalQuantity = 0;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("ShopCarFragment1", "response异常: " + e);
                if (recyclerView != null) {
                    recyclerView.refreshComplete();
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated with no parent, so the root's layout attributes are not applied.
        // bindViews follows because it reads from rootView.
        rootView = inflater.inflate(R.layout.fragment_shopcar1, null);
        bindViews();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the cart whenever the user returns from another
        // screen, such as OrderActivity.
        loadCart();
    }

}
