/*
 * Collects a consignee, phone number, region and street address and posts them to the address-add
 * endpoint. A tap on the region label opens a city picker that fills province, city and county. A
 * tap on save runs validateInput, which calls submitAddress only when every check passes.
 * submitAddress builds JSON from the fields set by the picker and by validateInput, plus the
 * userId read in onResume. It encodes the JSON with DataCodec and posts it as a form; the reply
 * shows a toast and, on success, closes the screen.
 */
package com.example.administrator.animalshopping.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.PhoneValidator;
import com.example.administrator.animalshopping.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

/*
    添加地址
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {
    Intent intent;
    /**
     * Read from the "userid" extra in onResume; it is 0 when the extra is missing, and then 0 is
     * what gets sent.
     */
    int userId;
    EditText nameEdit, phoneEdit, addressEdit;
    TextView cityText;
    private Toolbar toolbar;
    private Button saveButton;
    com.lljjcoder.citypickerview.widget.CityPickerView cityPicker;
    /**
     * Set only by the city picker callback, so they stay null until a region is chosen;
     * validateInput checks the label text, not these fields.
     */
    private String province, city, county;
    /**
     * Copied from the edit texts by validateInput and read afterwards by submitAddress.
     */
    private String consignee, phone, address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ActivityCollector.addActivity(this);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        cityText = (TextView) findViewById(R.id.tv_city);
        addressEdit = (EditText) findViewById(R.id.et_address);
        toolbar = (Toolbar) findViewById(R.id.toolbar_editaddress);
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton = (Button) findViewById(R.id.save_btn);
        cityText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        intent = getIntent();
        userId = intent.getIntExtra("userid", 0);
        Log.i("用户id", String.valueOf(userId));
    }

    //隐藏键盘
    private void hideKeyboard() {
        // getCurrentFocus returns null when nothing in the window has focus; then there is no
        // window token to pass, so nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //城市选择框
    void selectCity() {
        hideKeyboard();
        ToastUtil.showToast(getApplicationContext(), "选择城市");
        // A new picker is built on every tap. The listener reads indexes 0 to 2 as province, city
        // and county, so the callback must pass at least three values.
        cityPicker = new com.lljjcoder.citypickerview.widget.CityPickerView(AddAddressActivity.this);
        cityPicker.show();
        cityPicker.setOnCityItemClickListener(new com.lljjcoder.citypickerview.widget.CityPickerView.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                province = citySelected[0];
                city = citySelected[1];
                county = citySelected[2];
                if (cityText != null) {
                    // The parts are joined without separators, e.g. "A", "B" and "C" give "ABC".
                    cityText.setText(province + city + county);
                }
            }
        });
    }

    //判断输入的内容，并提交
    void validateInput() {
        // Checks run in a fixed order and stop at the first failure, so only one toast shows: with
        // both name and phone empty, only the consignee message appears and focus goes to the name
        // field.
        consignee = nameEdit.getText().toString();
        phone = phoneEdit.getText().toString();
        address = addressEdit.getText().toString();
        String cource = cityText.getText().toString();
        if (TextUtils.isEmpty(consignee)) {
            nameEdit.requestFocus();
            ToastUtil.showToast(GlobalApp.getContext(), "请输入收货人！");
        } else if (TextUtils.isEmpty(phone)) {
            phoneEdit.requestFocus();
            ToastUtil.showToast(GlobalApp.getContext(), "请输入手机号！");
        } else if (!PhoneValidator.isPhoneNumber(phone)) {
            phoneEdit.requestFocus();
            ToastUtil.showToast(GlobalApp.getContext(), "请输入正确手机号码！");
        } else if (TextUtils.isEmpty(address)) {
            addressEdit.requestFocus();
            ToastUtil.showToast(GlobalApp.getContext(), "请输入详细地址！");
        } else if (TextUtils.isEmpty(cource)) {
            ToastUtil.showToast(GlobalApp.getContext(), "请选择地区！");
            addressEdit.requestFocus();
        } else {
            submitAddress();
        }
    }

    //提交收货地址
    private void submitAddress() {
        // The payload is a one-element list holding one map, so the JSON is an array with one
        // object; it is encoded and sent as the single form field "data".
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("userid", String.valueOf(userId));
        map.put("consignee", consignee);
        map.put("phone", phone);
        map.put("province", province);
        map.put("city", city);
        map.put("county", county);
        map.put("address", address);
        list.add(map);
        String json = JsonUtil.toJson(list);
        String data = DataCodec.encode(json);
        FormBody formBody = new FormBody.Builder()
                .add("data", data)
                .build();
        //地址添加
        Log.i("AddAddressActivity", "address_add:" + ApiEndpoints.addrsCode0Url + "&data=" + data);
        HttpClientUtil.post(ApiEndpoints.addrsCode0Url, formBody, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Both the failure and the response callbacks hop to the UI thread before showing
                // a toast or finishing.
                AddAddressActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(AddAddressActivity.this, "地址添加失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String entity = response.body().string();
                final String result = DataCodec.decode(entity);
                Log.i("返回值", result);
                AddAddressActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A decoded reply longer than two characters counts as success: "[]"
                        // (length 2) is a failure, while any longer text such as "[{...}]" closes
                        // the screen.
                        if (result.length() > 2) {
                            ToastUtil.showToast(AddAddressActivity.this, "地址添加成功");
                            finish();
                        } else {
                            ToastUtil.showToast(AddAddressActivity.this, "地址添加失败");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the region label and the save button are routed; other ids fall through unhandled.
        switch (v.getId()) {
            case R.id.tv_city:
                selectCity();
                break;
            case R.id.save_btn:
                validateInput();
                break;
        }
    }
}
