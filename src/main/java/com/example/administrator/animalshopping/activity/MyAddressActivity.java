/*
 * Lists the signed-in user's saved addresses, fetched from the server each time the activity
 * resumes, and offers two controls that open the add-address screen. The user id comes from the
 * "sp" preferences. It is wrapped by JsonUtil and encoded by DataCodec into a form field named
 * data, and the decoded reply is parsed as a JSON array of Address objects. The list is rebuilt on
 * the UI thread, and the adapter's data-changed callback sends a fresh request. In selection mode,
 * tapping an address returns it to the caller as the result and closes the screen.
 */
package com.example.administrator.animalshopping.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.adapter.AddressAdapter;
import com.example.administrator.animalshopping.manager.ActivityCollector;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.HttpClientUtil;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.Address;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressActivity extends BaseActivity implements View.OnClickListener {
    ListView listView;
    SharedPreferences preferences;
    List items = new ArrayList();
    Intent intent;
    int userId;
    List<Address> addresses;
    AddressAdapter addressAdapter;
    ImageView addAddressImage;
    private Toolbar toolbar;
    private LinearLayout noDataLayout;
    private Button addAddressButton;
    /**
     * Whether tapping an address returns it to the caller. It is read from the isselect extra on
     * each resume.
     */
    private boolean isSelect;

    private void requestAddressList() {
        // The request body is the user id built as a JSON array by JsonUtil, then encoded by
        // DataCodec and sent as form field data.
        String s = JsonUtil.buildJsonArray("userid", userId) + "";
        String data = DataCodec.encode(String.valueOf(s));
        FormBody.Builder builder = new FormBody.Builder().add("data", data);
        FormBody body = builder.build();
        HttpClientUtil.post(ApiEndpoints.addrsCode1Url, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("异常信息", String.valueOf(e));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(MyAddressActivity.this, "无法与服务端连接");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The raw body is decoded with DataCodec before parsing, matching the encoding
                // applied to the request.
                String result = response.body().string();
                String realResult = DataCodec.decode(result);
                Log.i("返回值", realResult);
                try {
                    // A new local list is filled here and only handed to the field on the UI
                    // thread. A JSON error discards it and skips the view update.
                    final List<Address> list = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(realResult);
                    Log.i("Tag", String.valueOf(jsonArray));
                    // Every field is read with getString or getInt, so one missing key throws
                    // JSONException and the whole list is dropped.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Address address = new Address();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        address.setAuto(jsonObject.getString("auto"));
                        address.setAddress(jsonObject.getString("address"));
                        address.setCity(jsonObject.getString("city"));
                        address.setConsignee(jsonObject.getString("consignee"));
                        address.setId(jsonObject.getInt("id"));
                        address.setUserid(jsonObject.getInt("userid"));
                        address.setPost(jsonObject.getString("post"));
                        address.setMail(jsonObject.getString("mail"));
                        address.setCounty(jsonObject.getString("county"));
                        address.setProvince(jsonObject.getString("province"));
                        address.setExp(jsonObject.getString("exp"));
                        address.setPhone(jsonObject.getString("phone"));
                        list.add(address);
                    }
                    Log.i("地址列表", list.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty array shows the no-data layout and clears the list view.
                            addresses = list;
                            if (addresses.size() <= 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                                listView.setAdapter(null);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                                addressAdapter = new AddressAdapter(MyAddressActivity.this, addresses);
                                listView.setAdapter(addressAdapter);
                                addressAdapter.setOnDataChangedListener(new AddressAdapter.OnDataChangedListener() {
                                    @Override
                                    public void onDataChanged() {
                                        // Any change reported by the adapter re-fetches the full
                                        // list from the server instead of editing it locally.
                                        requestAddressList();
                                    }
                                });
                                // The select listener is attached only in selection mode.
                                // Otherwise tapping an address does not finish the activity.
                                if (isSelect) {
                                    addressAdapter.setOnAddressSelectListener(new AddressAdapter.OnAddressSelectListener() {
                                        @Override
                                        public void onAddressSelected(int position) {
                                            Log.i("MyAddressActivity", "onitemclick");
                                            Intent intent = new Intent();
                                            // The chosen Address goes back to the caller in the
                                            // address extra with RESULT_OK.
                                            intent.putExtra("address", addresses.get(position));
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    });
                                }
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes the current user id to the add screen. The list refreshes through onResume when that
     * screen closes.
     */
    void openAddAddress() {
        intent = new Intent();
        intent.putExtra("userid", userId);
        intent.setClass(this, AddAddressActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header icon and the empty-state button both open the same add screen.
            case R.id.iv_add_address:
            case R.id.btn_add_address:
                openAddAddress();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        ActivityCollector.addActivity(this);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        addAddressButton = (Button) findViewById(R.id.btn_add_address);
        addAddressImage = (ImageView) findViewById(R.id.iv_add_address);

        toolbar = (Toolbar) findViewById(R.id.toolbar_my_address);
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.listView);
        addAddressImage.setOnClickListener(this);
        addAddressButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("MyAddressActivity", "onResume");
        // Selection mode is on unless the caller passes isselect as false.
        isSelect = getIntent().getBooleanExtra("isselect", true);
        preferences = getSharedPreferences("sp", Context.MODE_PRIVATE);
        // Falls back to user id 0 when the preferences hold no userid, and the request is still
        // sent with that value.
        userId = preferences.getInt("userid", 0);
        Log.i("userid", String.valueOf(userId));
        try {
            requestAddressList();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("异常信息", String.valueOf(e));
        }

    }
}
