/*
 * Exchanges a chosen amount for reputation points at 100 points per unit. Five fixed tiles and a
 * free-entry field make up priceViews. Exactly one is highlighted at a time, and that choice is
 * recorded in selectedPrice; tv_30 is the default. onResume fetches the user's record into
 * userInfos and shows reputation and whole coins from totalmoney. exchange checks the cost against
 * that reputation and calls exchangeIntegral. exchangeIntegral sends the user id and the point
 * cost, then reloads the user record when the decoded reply is "1".
 */
package com.example.administrator.animalshopping.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.KeyboardUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.MyPrice;
import com.example.administrator.animalshopping.bean.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import static android.content.ContentValues.TAG;

/**
 * 积分兑换
 */
public class ExchangeActivity extends Activity implements View.OnClickListener {

    private TextView tv30;
    private TextView tv50;
    private TextView tv100;
    private TextView tv150;
    private TextView tv300;
    private EditText otherPriceEdit;
    private TextView exchangeButton;
    /**
     * Stays null until the first non-"[]" reply arrives. exchange refuses to run while it is null
     * or empty and reads only element 0.
     */
    private List< UserInfo > userInfos;
    private TextView integralText;
    private TextView coinText;
    private TextView needIntegralText;
    /**
     * Holds the id of the highlighted view. The price is set only for the fixed tiles; for the
     * free field, exchange reads the amount from the edit text at click time.
     */
    private MyPrice selectedPrice;
    /**
     * All six selectable views, the free field included. selectPriceButton resets every one of
     * them before highlighting the chosen view.
     */
    private List<TextView> priceViews;

    private void loadUserInfo() {


        // The user is looked up by the stored id, and the query is passed encoded as the URL's
        // data parameter.
        JsonArray array = JsonUtil.buildJsonArray("id", UserPrefs.getUserId(this));
        String url_data = DataCodec.encode(array.toString());
        Log.i(TAG, "rechargeurl:" + ApiEndpoints.usersCode1Url + "&data=" + url_data);

        OkHttpUtils
                .get()
                .url(ApiEndpoints.usersCode1Url + "&data=" + url_data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(ExchangeActivity.this, "网络错误,用户信息加载失败!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        String decode = DataCodec.decode(response);
                        Log.i(TAG, "response:" + decode);
                        // "[]" means no matching user. In that case the labels and any earlier
                        // userInfos are left as they were.
                        if (!"[]".equals(decode)) {
                            Gson gson = GsonProvider.getGson();
                            userInfos = gson.fromJson(decode, new TypeToken<List<UserInfo>>() {
                            }.getType());
                            String reputation = userInfos.get(0).getReputation();
                            String totalmoney = userInfos.get(0).getTotalmoney();
                            // A missing or empty reputation is shown as "0" and not left blank.
                            if (reputation == null || "".equals(reputation)) {
                                integralText.setText("0");
                            } else {
                                integralText.setText(reputation);
                            }
                            // An empty totalmoney shows 0. Otherwise only the part before the
                            // decimal point is shown, so "12.50" displays as 12.
                            if ("".equals(totalmoney)) {
                                coinText.setText("0");
                            } else {
                                coinText.setText(coinFromMoney(totalmoney) + "");
                            }

                        }
                    }
                });

    }

    private void exchange(View v) {

        int id = selectedPrice.getId();
        if (userInfos == null || userInfos.isEmpty()) {
            Toast.makeText(this, "用户信息未加载,请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }
        String reputation = userInfos.get(0).getReputation();
        // The free-entry field is identified by its view id, and all other ids mean a fixed tile
        // whose text is in selectedPrice.
        if (id == R.id.other_price_tv) {
            String trim = otherPriceEdit.getText().toString().trim();
            if (TextUtils.isEmpty(trim)) {
                Toast.makeText(this, "请选择兑换积分数!", Toast.LENGTH_SHORT).show();
            } else {
                // Each unit costs 100 points. For example, input 5 needs 500, and with reputation
                // "450" that request is refused because 500 > 450. Non-numeric input makes
                // parseInt throw.
                int i = Integer.parseInt(trim);
                if (TextUtils.isEmpty(reputation)) {
                    Toast.makeText(this, "您的积分不足!", Toast.LENGTH_SHORT).show();
                } else if (i * 100 > Integer.parseInt(reputation)) {
                    Toast.makeText(this, "您兑换积分不足!", Toast.LENGTH_SHORT).show();
                } else {
                    exchangeIntegral(trim);
                }

            }
        } else {
            // The tile's text is the amount. For example, "30" requires 3000 points, and the same
            // text is passed on to exchangeIntegral, which multiplies it again.
            String price = selectedPrice.getPrice();

            if (TextUtils.isEmpty(reputation)) {
                Toast.makeText(this, "您的积分不足!", Toast.LENGTH_SHORT).show();
            } else if (Integer.parseInt(price) * 100 > Integer.parseInt(reputation)) {
                Toast.makeText(this, "您兑换积分不足!", Toast.LENGTH_SHORT).show();
            } else {
                exchangeIntegral(price);
            }
        }


    }

    /**
     * All six views go back to the default colour and box first, so only selectButton ends up
     * highlighted. The pressed drawable is supplied by the caller.
     */
    private void selectPriceButton(TextView selectButton, Drawable pressDrawable) {
        for (int i = 0; i < priceViews.size(); i++) {
            priceViews.get(i).setTextColor(getResources().getColor(R.color.text_2));
            priceViews.get(i).setBackgroundResource(R.drawable.recharge_box_default);
        }

        selectButton.setTextColor(getResources().getColor(R.color.white));
        selectButton.setBackgroundDrawable(pressDrawable);


    }


    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_recharge);
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

         integralText = (TextView) findViewById(R.id.tv_integral);
         coinText = (TextView) findViewById(R.id.tv_coin);
        tv30 = (TextView) findViewById(R.id.tv_30);
        tv50 = (TextView) findViewById(R.id.tv_50);
        tv100 = (TextView) findViewById(R.id.tv_100);
        tv150 = (TextView) findViewById(R.id.tv_150);
        tv300 = (TextView) findViewById(R.id.tv_300);
        otherPriceEdit = (EditText) findViewById(R.id.other_price_tv);
        exchangeButton = (TextView) findViewById(R.id.tv_exchange);

         needIntegralText = (TextView) findViewById(R.id.tv_need_integral);

        // Listeners and the default selection need the views found above, so this call has to come
        // after the lookups.
        setListeners();

    }

    private void setListeners() {
        tv30.setOnClickListener(this);
        tv50.setOnClickListener(this);
        tv100.setOnClickListener(this);
        tv150.setOnClickListener(this);
        tv300.setOnClickListener(this);
        otherPriceEdit.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);


        // This must run before selectPriceButton, which walks priceViews.
        initPriceViews();

        // 设置默认值为30
        selectPriceButton(tv30, getResources().getDrawable(R.drawable.recharge_box_press));
        // The default selection records tv_30's own text as the price but leaves needIntegralText
        // as the layout sets it.
        String price = tv30.getText().toString();
        selectedPrice = new MyPrice();
        selectedPrice.setPrice(price);
        selectedPrice.setId(R.id.tv_30);
    }

    private void initData() {

    }

    private void initPriceViews() {
        priceViews = new ArrayList<>();
        priceViews.add(tv30);
        priceViews.add(tv50);
        priceViews.add(tv100);
        priceViews.add(tv150);
        priceViews.add(tv300);
        priceViews.add(otherPriceEdit);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exchange:
                exchange(view);
                break;
            // Every tile case follows the same steps: restore the free field's colours, hide the
            // keyboard, highlight the tile, show amount×100, and replace selectedPrice. For
            // example, tile "50" shows 5000.
            case R.id.tv_30:
                otherPriceEdit.setTextColor(getResources().getColor(R.color.text_2));
                otherPriceEdit.setHintTextColor(getResources().getColor(R.color.text_2));
                KeyboardUtil.hideKeyboard(otherPriceEdit, this);

                selectPriceButton(tv30, getResources().getDrawable(R.drawable.recharge_box_press));
                String price = tv30.getText().toString();
                needIntegralText.setText(Integer.parseInt(price) * 100 + "");
                selectedPrice = new MyPrice();
                selectedPrice.setPrice(price);
                selectedPrice.setId(R.id.tv_30);
                break;
            case R.id.tv_50:
                otherPriceEdit.setTextColor(getResources().getColor(R.color.text_2));
                otherPriceEdit.setHintTextColor(getResources().getColor(R.color.text_2));
                KeyboardUtil.hideKeyboard(otherPriceEdit, this);

                selectPriceButton(tv50, getResources().getDrawable(R.drawable.recharge_box_press));
                String price1 = tv50.getText().toString();
                needIntegralText.setText(Integer.parseInt(price1) * 100 + "");
                selectedPrice = new MyPrice();
                selectedPrice.setPrice(price1);
                selectedPrice.setId(R.id.tv_50);
                break;
            case R.id.tv_100:
                otherPriceEdit.setTextColor(getResources().getColor(R.color.text_2));
                otherPriceEdit.setHintTextColor(getResources().getColor(R.color.text_2));
                KeyboardUtil.hideKeyboard(otherPriceEdit, this);

                selectPriceButton(tv100, getResources().getDrawable(R.drawable.recharge_box_press));
                String price2 = tv100.getText().toString();
                needIntegralText.setText(Integer.parseInt(price2) * 100 + "");
                selectedPrice = new MyPrice();
                selectedPrice.setPrice(price2);
                selectedPrice.setId(R.id.tv_100);
                break;
            case R.id.tv_150:
                otherPriceEdit.setTextColor(getResources().getColor(R.color.text_2));
                otherPriceEdit.setHintTextColor(getResources().getColor(R.color.text_2));
                KeyboardUtil.hideKeyboard(otherPriceEdit, this);

                selectPriceButton(tv150, getResources().getDrawable(R.drawable.recharge_box_press));
                String price3 = tv150.getText().toString();
                needIntegralText.setText(Integer.parseInt(price3) * 100 + "");
                selectedPrice = new MyPrice();
                selectedPrice.setPrice(price3);
                selectedPrice.setId(R.id.tv_150);
                break;
            case R.id.tv_300:
                otherPriceEdit.setTextColor(getResources().getColor(R.color.text_2));
                otherPriceEdit.setHintTextColor(getResources().getColor(R.color.text_2));
                KeyboardUtil.hideKeyboard(otherPriceEdit, this);

                selectPriceButton(tv300, getResources().getDrawable(R.drawable.recharge_box_press));
                String price4 = tv300.getText().toString();
                needIntegralText.setText(Integer.parseInt(price4) * 100 + "");
                selectedPrice = new MyPrice();
                selectedPrice.setPrice(price4);
                selectedPrice.setId(R.id.tv_300);
                break;
            case R.id.other_price_tv:
                otherPriceEdit.setTextColor(getResources().getColor(R.color.white));
                otherPriceEdit.setHintTextColor(getResources().getColor(R.color.white));
                selectPriceButton(otherPriceEdit, getResources().getDrawable(R.drawable.recharge_box_press));
                selectedPrice = new MyPrice();
                // No price is stored for the free field; exchange reads the amount from the field
                // itself.
                selectedPrice.setId(R.id.other_price_tv);
                String trim = otherPriceEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(trim)) {
                    needIntegralText.setText(Integer.parseInt(trim) * 100 + "");
                }


                // Each click on the field adds one more watcher, and each watcher writes the same
                // value. Clearing the field shows "0", and typing "7" shows 700.
                otherPriceEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String trim1 = s.toString().trim();
                        if (!TextUtils.isEmpty(trim1)) {
                            needIntegralText.setText(Integer.parseInt(trim1) * 100 + "");
                        } else {
                            needIntegralText.setText("0");
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    public int coinFromMoney(String money) {
        // Keeps the digits before the first '.', so "12.99" gives 12 and "8" gives 8. parseInt
        // throws on any other non-numeric text.
        return Integer.parseInt(money.indexOf(".") < 0 ? money : money.substring(0,money.indexOf(".")));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        // Only the views are set up here. The user data is fetched in onResume, which follows
        // onCreate.
        initViews();
        initData();


    }

    public void exchangeIntegral(String exString) {
        int userId = UserPrefs.getUserId(this);
        JsonArray array = new JsonArray();
        JsonObject total = new JsonObject();
        total.addProperty("id", userId);
        // The server receives the point cost and not the amount. For example, "30" sends
        // reputation 3000 with the user's id.
        total.addProperty("reputation", Integer.parseInt(exString)*100);
        array.add(total);
        String url_data = DataCodec.encode(array.toString());
        Log.i(TAG, "toExchange:" + ApiEndpoints.businessCode0Url + array.toString());

        OkHttpUtils.get()
                .url(ApiEndpoints.businessCode0Url + "&data=" + url_data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(ExchangeActivity.this, "网络错误,积分兑换失败!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        String decode = DataCodec.decode(response);
                        Log.i(TAG, "toExchangedecode:" + decode);
                        if ("1".equals(decode)) {
                            Toast.makeText(ExchangeActivity.this, "积分兑换成功!", Toast.LENGTH_SHORT).show();
                            // Reloading refreshes both the labels and userInfos, so the next
                            // balance check uses the new reputation.
                            loadUserInfo();
                        } else {
                            Toast.makeText(ExchangeActivity.this, "积分兑换失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here, not in onCreate, refreshes the balance every time the screen returns to
        // the foreground.
        loadUserInfo();
    }
}
