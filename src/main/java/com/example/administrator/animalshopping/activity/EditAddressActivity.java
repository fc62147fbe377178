/*
 * Edits an existing delivery address passed in through intent extras and sends the changes to the
 * server. onCreate fills the inputs from the extras. A tap on the region text opens a city picker
 * that overwrites province, city and county. The save button validates the inputs before
 * submitAddress posts them as one JSON array wrapping a head with the address id and a value with
 * the fields. That array is encoded and sent as the form field "data", and a decoded reply of "1"
 * closes the screen.
 */
package com.example.administrator.animalshopping.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.manager.ActivityCollector;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.HttpClientUtil;
import com.example.administrator.animalshopping.util.PhoneValidator;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lljjcoder.citypickerview.widget.CityPickerView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EditAddressActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private EditText phoneInput;
    private EditText nameInput;
    private EditText addressInput;
    /**
     * Shows the region as one string; validation checks this text, not the province, city and
     * county fields.
     */
    TextView cityView;//所在区域
    private Button saveButton;
    private String consignee;
    private String phone;
    private String address;
    /**
     * These start from the extras and change only when the city picker reports a selection, so an
     * untouched region is sent as received.
     */
    private String province;
    private String city;
    private String county;
    int userId;
    /**
     * Address record id from the "id" extra, sent in the request head.
     */
    private int id;

    CityPickerView cityPicker;
    private String region;

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // The window token comes from the focused view, so when nothing has focus the keyboard is
        // left alone.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //保存修改地址
    private void submitAddress() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id",id);

        JsonArray jsonArray = new JsonArray();
        jsonArray.add(jsonObject);

        JsonObject jsonObject2 = new JsonObject();
        jsonObject2.addProperty("consignee",consignee);
        jsonObject2.addProperty("phone",phone);
        jsonObject2.addProperty("address",address);
        jsonObject2.addProperty("province",province);
        jsonObject2.addProperty("city",city);
        jsonObject2.addProperty("county",county);

        JsonArray jsonArray2 = new JsonArray();
        jsonArray2.add(jsonObject2);

        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.add("head", jsonArray);
        jsonObject1.add("value",jsonArray2);

        JsonArray jsonArrayresultstr = new JsonArray();
        jsonArrayresultstr.add(jsonObject1);

        // For id 5 the payload is [{"head":[{"id":5}],"value":[{"consignee":...,"county":...}]}],
        // which is encoded before sending.
        String str = jsonArrayresultstr.toString();
        String encodeUrl = DataCodec.encode(str);

        RequestBody requestBody = new FormBody.Builder()
                .add("data", encodeUrl)
                .build();

        // Logs the unencoded JSON; the real request carries the encoded form in the body, not in
        // the URL.
        Log.e("Editjson",ApiEndpoints.addrsCode2Url + "&data=" + jsonArrayresultstr.toString());

        // The okhttp3 callbacks run off the main thread, so both paths switch to the UI thread
        // before showing toasts or finishing.
        HttpClientUtil.post(ApiEndpoints.addrsCode2Url, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                EditAddressActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(EditAddressActivity.this, "地址修改失败");
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once here and decoded before switching threads.
                String responseData = response.body().string();
                final String decodeStr = DataCodec.decode(responseData);
                Log.i("返回值",decodeStr);
                EditAddressActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the exact decoded text "1" counts as success; any other reply is
                        // reported as a failure and the screen stays open.
                        if ("1".equals(decodeStr)) {
                            ToastUtil.showToast(EditAddressActivity.this, "修改成功");
                            EditAddressActivity.this.finish();
                        } else {
                            ToastUtil.showToast(EditAddressActivity.this, "地址修改失败");
                        }
                    }
                });
            }
        });
    }

    void showCityPicker() {
        hideKeyboard();
        ToastUtil.showToast(getApplicationContext(), "选择城市");
        // A new picker is created on each tap, and its listener is attached right after show().
        cityPicker = new CityPickerView(this);
        cityPicker.show();
        cityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // The picker passes province, city and county in that order.
                province = citySelected[0];
                city = citySelected[1];
                county = citySelected[2];
                Log.i("EditAddressActivity", "provinceStr:" + province + "--cityStr:" + city + "--countyStr" + county);


                if (cityView != null) {
                    cityView.setText("");
                }
                // Joined without separators: "A", "B" and "C" show as "ABC".
                cityView.setText(province + city + county);

            }
        });
    }

    /**
     * Checks, in order, name present, phone present, phone format, detail address and region. The
     * first failure focuses a field and shows a toast; only a full pass submits.
     */
    void validateAndSave() {
        consignee = nameInput.getText().toString();
        phone = phoneInput.getText().toString();
        address = addressInput.getText().toString();
        // This local name shadows the city field, so it reads the region text shown on screen.
        String city = cityView.getText().toString();

        if (TextUtils.isEmpty(consignee)) {
            nameInput.requestFocus();
            ToastUtil.showToast(GlobalApp.getContext(), "请输入收货人！");
        } else if (TextUtils.isEmpty(phone)) {
            phoneInput.requestFocus();
            ToastUtil.showToast(GlobalApp.getContext(), "请输入手机号！");
        } else if (!PhoneValidator.isPhoneNumber(phone)) {
            phoneInput.requestFocus();
            ToastUtil.showToast(GlobalApp.getContext(), "请输入正确手机号码！");
        } else if (TextUtils.isEmpty(address)) {
            addressInput.requestFocus();
            ToastUtil.showToast(GlobalApp.getContext(), "请输入详细地址！");
        } else if (TextUtils.isEmpty(city)) {
            ToastUtil.showToast(GlobalApp.getContext(), "请选择地区！");
            // A missing region puts focus on the detail address input, since the region itself is
            // picked from a TextView.
            addressInput.requestFocus();
        } else {
            //提交修改后的地址信息
            submitAddress();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                showCityPicker();
                break;
            case R.id.save_btn:
                validateAndSave();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address1);
        ActivityCollector.addActivity(this);
        phoneInput = findViewById(R.id.et_phone);
        nameInput = findViewById(R.id.et_name);
        addressInput = findViewById(R.id.et_address);
        cityView = findViewById(R.id.tv_city);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Expects the extras bundle to exist; Bundle.getInt below gives 0 for a missing "userid"
        // or "id".
        consignee = extras.getString("nameTv");
        phone = extras.getString("phoneTv");
        address = extras.getString("addressTv");
        province = extras.getString("province");
        city = extras.getString("city");
        county = extras.getString("county");
        region = extras.getString("ssx");
        // The region text starts from "ssx", separate from the three parts read above.
        cityView.setText(region);
        userId = extras.getInt("userid");
        id=extras.getInt("id");

        nameInput.setText(consignee);
        phoneInput.setText(phone);
        addressInput.setText(address);

        toolbar = findViewById(R.id.toolbar_editaddress);
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditAddressActivity.this.finish();
            }
        });
        saveButton = findViewById(R.id.save_btn);
        // Both views share onClick, which dispatches by view id.
        cityView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }
}
