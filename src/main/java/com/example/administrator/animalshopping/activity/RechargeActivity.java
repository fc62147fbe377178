/*
 * Lets the user top up the account balance. The user picks one of five fixed amounts or types an
 * amount, chooses a payment row, and taps pay to create a recharge order on the server. One
 * onClick handles every tap, keeping the chosen amount in selectedPrice and the chosen payment in
 * selectedPayType. onPayClick reads both and calls createOrder, and an order with pay type 1 and a
 * returned code opens PayActivity. On each resume, loadAccountInfo fetches the user's phone and
 * balance and shows them.
 */
package com.example.administrator.animalshopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.KeyboardUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends Activity implements View.OnClickListener {
    private TextView price30Text;
    private TextView price50Text;
    private TextView price100Text;
    private TextView price150Text;
    private TextView price300Text;

    private EditText otherPriceEdit;
    private TextView payButton;
    public static String tag = "RechargeActivity";
    /**
     * All six amount views in display order, with the edit text last. highlightPrice resets each
     * of them before marking one.
     */
    private List<TextView> priceViews;
    /**
     * The current amount choice. For the custom field only the id is set, and the amount is read
     * from the edit text at pay time.
     */
    private MyPrice selectedPrice;

    /**
     * Starts at -1 and is set to 1 by initViews. Later changes come from the tag of the tapped
     * payment row.
     */
    int selectedPayType = -1;
    private ImageView alipayIcon;
    private ImageView weixinIcon;
    /**
     * Last tag parsed from a payment row. It is compared with selectedPayType so that tapping the
     * current row changes nothing.
     */
    private int payType;

    private TextView accountNumberText;
    private TextView balanceText;
    /**
     * Filled by loadAccountInfo in onResume, which runs before any tap can reach createOrder.
     */
    private int userId;

    /**
     * Finds the views and sets up the amount options before the pay button. It wires the toolbar
     * and both payment rows to this activity's onClick.
     */
    private void initViews() {
        this.price30Text = (TextView) findViewById(R.id.tv_30);
        this.price50Text = (TextView) findViewById(R.id.tv_50);
        this.price100Text = (TextView) findViewById(R.id.tv_100);
        this.price150Text = (TextView) findViewById(R.id.tv_150);
        this.price300Text = (TextView) findViewById(R.id.tv_300);

        this.otherPriceEdit = (EditText) findViewById(R.id.other_price_tv);

        // Needs the five amount views and the edit text found above, because it attaches listeners
        // to them and highlights the first amount.
        this.setupPriceOptions();

        this.payButton = (TextView) findViewById(R.id.tvPay);
        this.accountNumberText = (TextView)findViewById(R.id.tv_account_number);
        this.balanceText = (TextView)findViewById(R.id.tv_balance);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar_recharge);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the message item has a case, yet every item click returns true.
                switch (item.getItemId()) {
                    case R.id.item_msg:
                        Intent intent = new Intent(RechargeActivity.this,MessageActivity.class);
                        startActivity(intent);
                }
                return true;
            }
        });
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RelativeLayout cb_alipay = (RelativeLayout) findViewById(R.id.cb_alipay);
        RelativeLayout cb_weixin = (RelativeLayout) findViewById(R.id.cb_weixin);

        alipayIcon = (ImageView) findViewById(R.id.ico_alipay);
        weixinIcon = (ImageView) findViewById(R.id.ico_weixin);

        cb_alipay.setOnClickListener(this);
        cb_weixin.setOnClickListener(this);
        payButton.setOnClickListener(this);

        //默认选择支付宝，支付类型为1
        alipayIcon.setImageResource(R.drawable.checkbox_pressed_2);
        selectedPayType = 1;
    }

    /**
     * Sends the order as a one-object JSON array with type 0, the amount and the pay type, encoded
     * by DataCodec into the URL. The response's first object must carry code and money.
     * Unparseable JSON or a missing key lands in the JSONException branch, which shows a failure
     * toast.
     */
    private void createOrder(int money, final int pay_type_param) {

        JsonArray root = new JsonArray();
        JsonObject jo = new JsonObject();
        jo.addProperty("userid", userId);
        jo.addProperty("type", 0);
        jo.addProperty("content", "充值");
        jo.addProperty("money", money);
        jo.addProperty("pay_type", pay_type_param);
        root.add(jo);
        String string = String.valueOf(root);
        final String data = DataCodec.encode(string);
        // Logs the plain array, while the URL sent carries the encoded form.
        Log.i(tag, "orderurl:" + ApiEndpoints.usersRechargeCode0DataUrl + root);

        OkHttpUtils.get()
                .url(ApiEndpoints.usersRechargeCode0DataUrl + data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is only logged, and the user sees no message.
                        Log.i(tag, "addorder失败:" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String deResponse = DataCodec.decode(response);
                        Log.i(tag, "deResonse：" + deResponse);

                        String code = "";
                        String rmoney = "";
                        JSONArray jsonArray;
                        try {
                            jsonArray = new JSONArray(deResponse);
                            JSONObject obj = (JSONObject) (jsonArray.get(0));
                            code = (String) obj.get("code");
                            rmoney = (String) obj.get("money");
                            Log.i(tag, "rmoney:" + rmoney);

                            // Uses the pay type sent with the order, not the one current when the
                            // response arrives.
                            if (pay_type_param == 1) {
                                // An empty code opens nothing.
                                if (!"".equals(code)) {
                                    Intent intent1 = new Intent(RechargeActivity.this,PayActivity.class);
                                    intent1.putExtra("paycode",code);
                                    intent1.putExtra("recharge",true);
                                    intent1.putExtra("shopname", "云夺购充值");
                                    // The amount arrives as a string and is truncated to an int,
                                    // so both "30.00" and "30.9" become 30.
                                    intent1.putExtra("totalprice",(int) Double.parseDouble(rmoney));
                                    startActivity(intent1);
                                }
                            } else if (pay_type_param == 2) {
                                // Pay type 2 only shows a toast, and any other type does nothing
                                // after parsing.
                                Toast.makeText(RechargeActivity.this, "微信支付！", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(RechargeActivity.this, "订单创建失败!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }

    /**
     * Takes the amount from selectedPrice: either a fixed option's stored label or the trimmed
     * custom input. Empty or 0 custom input asks the user to choose, a value above 1000 gets the
     * limit toast, and any other value goes to createOrder. For example, 1500 is refused while 200
     * places an order.
     */
    private void onPayClick(View v) {
        int money;
        if (selectedPrice.getId() == R.id.other_price_tv) {
            String s = otherPriceEdit.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                Toast.makeText(this, "请选择金额!", Toast.LENGTH_SHORT).show();
            } else {
                money = Integer.parseInt(s);
                Log.i(tag, "momey:" + money);
                if (money == 0) {
                    Toast.makeText(this, "请选择金额!", Toast.LENGTH_SHORT).show();
                } else if (money > 1000) {
                    Toast.makeText(this, "消费超过该商户支持的限额!", Toast.LENGTH_SHORT).show();
                } else {
                    createOrder(money, selectedPayType);
                }
            }
        } else {
            // Fixed options send their label text, so that text must be a plain integer such as
            // "30" for parseInt to succeed.
            createOrder(Integer.parseInt(selectedPrice.getPrice()), selectedPayType);
        }

    }

    /**
     * Resets every view in priceViews to the grey default, then gives the chosen view white text
     * and the passed background. This leaves one option looking selected.
     */
    private void highlightPrice(TextView priceView, Drawable background) {
        for (int i = 0; i < priceViews.size(); i++) {
            priceViews.get(i).setTextColor(getResources().getColor(R.color.text_2));
            priceViews.get(i).setBackgroundResource(R.drawable.recharge_box_default);
        }
        priceView.setTextColor(getResources().getColor(R.color.white));
        priceView.setBackgroundDrawable(background);
    }

    /**
     * Makes this activity the click listener for all six amount views and builds priceViews. It
     * starts with the 30 option selected, so selectedPrice is never null when pay is tapped.
     */
    private void setupPriceOptions() {
        Drawable orangeDrawable = getResources().getDrawable(R.drawable.recharge_box_press);
        this.price30Text.setOnClickListener(this);
        this.price50Text.setOnClickListener(this);
        this.price100Text.setOnClickListener(this);
        this.price150Text.setOnClickListener(this);
        this.price300Text.setOnClickListener(this);
        this.otherPriceEdit.setOnClickListener(this);
        // Must run before highlightPrice, which walks priceViews.
        collectPriceViews();

        //便于初始化，因为初始化没有点击事件
        highlightPrice(this.price30Text, orangeDrawable);
        String price = price30Text.getText().toString();
        selectedPrice = new MyPrice();
        selectedPrice.setPrice(price);
        selectedPrice.setId(R.id.tv_30);
    }

    private void collectPriceViews() {
        priceViews = new ArrayList<TextView>();
        priceViews.add(price30Text);
        priceViews.add(price50Text);
        priceViews.add(price100Text);
        priceViews.add(price150Text);
        priceViews.add(price300Text);
        // The EditText is stored as a TextView so it can be styled like the fixed options.
        priceViews.add((TextView) otherPriceEdit);
    }

    /**
     * Reads the stored user id, requests that user's record and shows its phone and total money. A
     * decoded "[]" means no record and leaves the views' old text in place. A failed request is
     * ignored.
     */
    private void loadAccountInfo(){
        userId = UserPrefs.getUserId(this);
        String data = DataCodec.encode(JsonUtil.buildJsonArray("id",userId).toString());
        Log.i(tag,"rechargeurl:"+ApiEndpoints.usersCode1Url+"&data="+data);
        OkHttpUtils.get()
                .url(ApiEndpoints.usersCode1Url + "&data=" + data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(tag,"response:"+response);
                        String deData = DataCodec.decode(response);
                        if(!"[]".equals(deData)){
                            Gson gson = GsonProvider.getGson();
                            List<UserInfo> userInfoList = gson.fromJson(deData, new TypeToken<List<UserInfo>>() {
                            }.getType());
                            String totalmoney = userInfoList.get(0).getTotalmoney();
                            String phone = userInfoList.get(0).getPhone();
                            accountNumberText.setText(phone);
                            Log.i(tag,"totalmoney:"+totalmoney);
                            balanceText.setText(totalmoney);
                        }
                    }
                });
    }

    /**
     * Handles every registered click by view id. Each fixed amount greys the custom field, hides
     * the keyboard, highlights itself and stores a new MyPrice with its label and id. The custom
     * field turns its text white and stores only its id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_30:
                // Greys the custom field's text and hint so it no longer looks chosen.
                otherPriceEdit.setTextColor(getResources().getColor(R.color.text_2));
                otherPriceEdit.setHintTextColor(getResources().getColor(R.color.text_2));
                KeyboardUtil.hideKeyboard(otherPriceEdit, RechargeActivity.this);
                highlightPrice(this.price30Text, getResources().getDrawable(R.drawable.recharge_box_press));
                String price30 = price30Text.getText().toString();
                selectedPrice = new MyPrice();
                selectedPrice.setPrice(price30);
                selectedPrice.setId(R.id.tv_30);
                break;
            case R.id.tv_50:
                otherPriceEdit.setTextColor(getResources().getColor(R.color.text_2));
                otherPriceEdit.setHintTextColor(getResources().getColor(R.color.text_2));
                KeyboardUtil.hideKeyboard(otherPriceEdit, RechargeActivity.this);
                highlightPrice(this.price50Text, getResources().getDrawable(R.drawable.recharge_box_press));
                String price50 = price50Text.getText().toString();
                selectedPrice = new MyPrice();
                selectedPrice.setPrice(price50);
                selectedPrice.setId(R.id.tv_50);
                break;
            case R.id.tv_100:
                otherPriceEdit.setTextColor(getResources().getColor(R.color.text_2));
                otherPriceEdit.setHintTextColor(getResources().getColor(R.color.text_2));
                KeyboardUtil.hideKeyboard(otherPriceEdit, RechargeActivity.this);
                highlightPrice(this.price100Text, getResources().getDrawable(R.drawable.recharge_box_press));
                String price100 = price100Text.getText().toString();
                selectedPrice = new MyPrice();
                selectedPrice.setPrice(price100);
                selectedPrice.setId(R.id.tv_100);
                break;
            case R.id.tv_150:
                otherPriceEdit.setTextColor(getResources().getColor(R.color.text_2));
                otherPriceEdit.setHintTextColor(getResources().getColor(R.color.text_2));
                KeyboardUtil.hideKeyboard(otherPriceEdit, RechargeActivity.this);
                highlightPrice(this.price150Text, getResources().getDrawable(R.drawable.recharge_box_press));
                String price150 = price150Text.getText().toString();
                selectedPrice = new MyPrice();
                selectedPrice.setPrice(price150);
                selectedPrice.setId(R.id.tv_150);
                break;
            case R.id.tv_300:
                otherPriceEdit.setTextColor(getResources().getColor(R.color.text_2));
                otherPriceEdit.setHintTextColor(getResources().getColor(R.color.text_2));
                KeyboardUtil.hideKeyboard(otherPriceEdit, RechargeActivity.this);
                highlightPrice(this.price300Text, getResources().getDrawable(R.drawable.recharge_box_press));
                String price300 = price300Text.getText().toString();
                selectedPrice = new MyPrice();
                selectedPrice.setPrice(price300);
                selectedPrice.setId(R.id.tv_300);
                break;
            case R.id.other_price_tv:
                otherPriceEdit.setTextColor(getResources().getColor(R.color.white));
                otherPriceEdit.setHintTextColor(getResources().getColor(R.color.white));
                // Highlighted like a fixed option, but no amount is stored until onPayClick reads
                // the field.
                highlightPrice((TextView) this.otherPriceEdit, getResources().getDrawable(R.drawable.recharge_box_press));
                selectedPrice = new MyPrice();
                selectedPrice.setId(R.id.other_price_tv);
                break;
            case R.id.tvPay:
                onPayClick(v);
                break;
            case R.id.cb_alipay:
                // The row's tag holds its pay type as a string. The icons swap only when it
                // differs from the current choice, so tapping the selected row again changes
                // nothing.
                payType = Integer.parseInt((String) v.getTag());
                if (payType != selectedPayType) {
                    selectedPayType = payType;
                    alipayIcon.setImageResource(R.drawable.checkbox_pressed_2);
                    weixinIcon.setImageResource(R.drawable.checkbox_normal_2);
                }
                break;
            case R.id.cb_weixin:
                // Same as the row above, with the two icons reversed.
                payType = Integer.parseInt((String) v.getTag());
                if (payType != selectedPayType) {
                    selectedPayType = payType;
                    weixinIcon.setImageResource(R.drawable.checkbox_pressed_2);
                    alipayIcon.setImageResource(R.drawable.checkbox_normal_2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the balance is fetched again when the user returns, for example
        // from PayActivity.
        loadAccountInfo();
    }
}
