/*
 * Lets the user choose a commodity for the home given by the "homeid" extra. onCreate requests the
 * parent types with type 0 and shows them in typeRecycler. It loads the first type's items through
 * showUpdateDialog and wires setupTypeClicks, so tapping a type highlights it and reloads
 * commodityRecycler with that type's items. Tapping an item opens AddCommodityDialog with the home
 * id, the item's fields and its image list. Every request sends DataCodec-encoded JSON as the data
 * query parameter and decodes the reply before Gson parses it. The activity is on the shared Otto
 * bus from onCreate to onDestroy, and an "AddCommodityDialog" event finishes it.
 */
package com.example.administrator.animalshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.adapter.CommodityTypeAdapter;
import com.example.administrator.animalshopping.adapter.SonCommodityAdapter;
import com.example.administrator.animalshopping.bean.AllCommodityTypeInfo;
import com.example.administrator.animalshopping.bean.EventData;
import com.example.administrator.animalshopping.bean.SonCommodityInfo;
import com.example.administrator.animalshopping.common.BusProvider;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.dialog.AddCommodityDialog;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.manager.ActivityCollector;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

/*
   添加商品
 */
public class AddCommodityActivity extends BaseActivity {

    private String TAG = "AddCommodityActivity";
    /**
     * Null when the extra is absent; passed unchanged to every AddCommodityDialog as "homeid".
     */
    public String homeId;
    private RecyclerView typeRecycler;//商品种类RecyclerView
    private RecyclerView commodityRecycler;//商品RecyclerView

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_commodity);
        ActivityCollector.addActivity(this);
        // Registered here and unregistered in onDestroy, so EventSubscribe receives bus events for
        // the whole life of the activity.
        BusProvider.getBus().register(this);
        Intent intent = getIntent();
        homeId = intent.getStringExtra("homeid");
        Log.i(TAG, "homeid" + homeId);
        typeRecycler = (RecyclerView) findViewById(R.id.recycler_commodityType);
        commodityRecycler = (RecyclerView) findViewById(R.id.recycler_commodity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_add_commodity);
        toolbar.setNavigationIcon(R.drawable.returnreturn);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Builds [{"type":0}]; child requests instead send a parent id as type, plus state 0.
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", 0);
        jsonArray.add(jsonObject);
        String data = DataCodec.encode(jsonArray.toString());
        //父级
        OkHttpUtils.get().url(ApiEndpoints.baseUrl + "/indianatype.do?code=1&data=" + data)
                .build().execute(new StringCallback() {
            // A failed parent request leaves both lists empty and shows no message.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String resp, int id) {
                // The reply is decoded first; the decoded text must be a JSON array to match the
                // list TypeToken.
                String decodeJson = DataCodec.decode(resp);
                // This same typeList is later indexed by setupTypeClicks, so click positions match
                // the rows the adapter shows.
                final List<AllCommodityTypeInfo> typeList = GsonProvider.getGson().fromJson(decodeJson, new TypeToken<List<AllCommodityTypeInfo>>() {
                }.getType());
                typeRecycler.setLayoutManager(new LinearLayoutManager(GlobalApp.getContext()));
                final CommodityTypeAdapter commodityTypeAdapter = new CommodityTypeAdapter(typeList);
                typeRecycler.setAdapter(commodityTypeAdapter);
                // This loads the first type's items right away when there is one;
                // showUpdateDialog reads element 0.
                if (!typeList.isEmpty()) {
                    showUpdateDialog(typeList);
                }
                // The click listener is attached only after the first type's items have been
                // requested, within the same response callback.
                setupTypeClicks(commodityTypeAdapter, typeList);//点击事件显示不同的商品
            }
        });
    }

    //商品种类点击显示商品
    public void setupTypeClicks(final CommodityTypeAdapter commodityTypeAdapter, final List<AllCommodityTypeInfo> typeList) {
        // Replaces the adapter's click listener. Each click stores the new selection, refreshes
        // the rows, then requests the tapped type's items and rebuilds commodityRecycler from the
        // reply.
        commodityTypeAdapter.setItemClickListener(new CommodityTypeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(CommodityTypeAdapter.MyHolder holder, int position) {
                commodityTypeAdapter.setSelectedPosition(position);
                // notifyDataSetChanged rebinds all rows after the selection is stored, so the
                // highlight can move from the old row to the new one.
                commodityTypeAdapter.notifyDataSetChanged();
                //所有子级
                String fatherId = typeList.get(position).getId();
                // The id is a String, so addProperty writes it quoted: id "5" gives
                // [{"type":"5","state":0}].
                JsonArray jsonArray2 = new JsonArray();
                JsonObject jsonObject2 = new JsonObject();
                jsonObject2.addProperty("type", fatherId);
                jsonObject2.addProperty("state", 0);
                jsonArray2.add(jsonObject2);
                String data2 = DataCodec.encode(jsonArray2.toString());
                //子级
                OkHttpUtils.get().url(ApiEndpoints.baseUrl + "/indianatype.do?code=1&data=" + data2)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Clearing the adapter keeps the previous type's items from staying on
                        // screen after a failed request.
                        commodityRecycler.setAdapter(null);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String sonjson = DataCodec.decode(response);
                        Log.e(TAG + "子级", sonjson);
                        // A decoded "[]" means the type has no items. The commodity list is then
                        // cleared.
                        if (!"[]".equals(sonjson)) {
                            // Each reply builds a new layout manager and adapter; list is captured
                            // by the item listener, so positions index the rows just shown.
                            final List<SonCommodityInfo> list = GsonProvider.getGson().fromJson(sonjson, new TypeToken<List<SonCommodityInfo>>() {
                            }.getType());
                            commodityRecycler.setLayoutManager(new LinearLayoutManager(GlobalApp.getContext()));
                            SonCommodityAdapter sonCommodityAdapter = new SonCommodityAdapter(list);
                            commodityRecycler.setAdapter(sonCommodityAdapter);
                            sonCommodityAdapter.setOnItemClickListener(new SonCommodityAdapter.OnSonItemClickListener() {
                                @Override
                                public void onItemClick(int positions) {
                                    // Every tap creates a new dialog whose arguments copy the
                                    // item's fields. Only the first image's type id and file name
                                    // go under "typeId" and "pictrue", so each item needs at least
                                    // one image; the whole image list goes under "ImageBeanList".
                                    AddCommodityDialog addCommodityDialog = new AddCommodityDialog();
                                    Bundle args = new Bundle();
                                    args.putString("homeid", homeId);
                                    args.putString("name", list.get(positions).getFathername());
                                    args.putString("price", list.get(positions).getPrice());
                                    args.putString("id", list.get(positions).getId());
                                    args.putString("typeId", list.get(positions).getImg().get(0).getTypeid());
                                    args.putString("pictrue", list.get(positions).getImg().get(0).getPicname());
                                    args.putSerializable("ImageBeanList", (Serializable) list.get(positions).getImg());
                                    addCommodityDialog.setArguments(args);
                                    // Shown under tag "son1"; the first-type path uses "son".
                                    addCommodityDialog.show(getFragmentManager(), "son1");
                                }
                            });
                        } else {
                            commodityRecycler.setAdapter(null);
                        }
                    }
                });
            }
        });
    }

    //默认显示第一个种类
    public void showUpdateDialog(final List<AllCommodityTypeInfo> typeList) {
        //所有子级
        String fatherId = typeList.get(0).getId();
        // Repeats the child request for element 0, so callers must pass a non-empty list. Unlike
        // the click path it stores no selection, and on an error or a "[]" reply it leaves
        // commodityRecycler as it was.
        JsonArray jsonArray2 = new JsonArray();
        JsonObject jsonObject2 = new JsonObject();
        jsonObject2.addProperty("type", fatherId);
        jsonObject2.addProperty("state", 0);
        jsonArray2.add(jsonObject2);
        String data2 = DataCodec.encode(jsonArray2.toString());
        //子级
        OkHttpUtils.get().url(ApiEndpoints.baseUrl + "/indianatype.do?code=1&data=" + data2)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // Here the raw reply is logged before decoding, while the click path logs the
                // decoded text.
                Log.e(TAG + "子级", response);
                String sonjson = DataCodec.decode(response);
                if (!"[]".equals(sonjson)) {
                    final List<SonCommodityInfo> sonlist = GsonProvider.getGson().fromJson(sonjson, new TypeToken<List<SonCommodityInfo>>() {
                    }.getType());
                    commodityRecycler.setLayoutManager(new LinearLayoutManager(GlobalApp.getContext()));
                    SonCommodityAdapter sonCommodityAdapter = new SonCommodityAdapter(sonlist);
                    commodityRecycler.setAdapter(sonCommodityAdapter);
                    sonCommodityAdapter.setOnItemClickListener(new SonCommodityAdapter.OnSonItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            AddCommodityDialog addCommodityDialog = new AddCommodityDialog();
                            Bundle args = new Bundle();
                            args.putString("homeid", homeId);
                            args.putString("name", sonlist.get(position).getFathername());
                            args.putString("price", sonlist.get(position).getPrice());
                            args.putString("id", sonlist.get(position).getId());
                            args.putString("typeId", sonlist.get(position).getImg().get(0).getTypeid());
                            args.putString("pictrue", sonlist.get(position).getImg().get(0).getPicname());
                            args.putSerializable("ImageBeanList", (Serializable) sonlist.get(position).getImg());
                            addCommodityDialog.setArguments(args);
                            addCommodityDialog.show(getFragmentManager(), "son");
                        }
                    });
                }
            }
        });
    }

    //监听
    @Subscribe
    public void EventSubscribe(EventData eventData) {
        // A string switch calls hashCode on the content, so getContent must not return null; any
        // content other than "AddCommodityDialog" is ignored.
        switch (eventData.getContent()) {
            case "AddCommodityDialog":
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; it is the only unregister in this activity.
        BusProvider.getBus().unregister(this);
    }
}
