/*
 * Confirms and pays for cart items passed in by intent together with the total price string. On
 * creation it binds views, then fetches the balance, which picks the default payment method, and
 * the usable red packets, as two concurrent requests. A chosen red packet arrives over the Otto
 * bus and sets a deduction that is taken off the first item's money and off the totals shown or
 * paid. Submitting sends one JSON object per cart item, then branches on payMethod: Alipay opens
 * PayActivity, while balance pays by a second request and on success clears the cart by fetching
 * its ids and deleting them. Every request body is JSON encoded by DataCodec into the URL, and
 * every reply is decoded the same way.
 */
package com.example.administrator.animalshopping.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.BusProvider;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.ConfigPrefs;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.IpUtil;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.bean.EventData;
import com.example.administrator.animalshopping.bean.IpInfo;
import com.example.administrator.animalshopping.bean.OrderInfo;
import com.example.administrator.animalshopping.bean.RedHaveBean;
import com.example.administrator.animalshopping.bean.ShopCarNewInfo;
import com.example.administrator.animalshopping.bean.UserInfo;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 订单确认界面
 */
public class OrderActivity extends Activity implements View.OnClickListener {

    /**
     * Created afresh on each submit click; the order and payment callbacks dismiss it, so they
     * rely on a submit having happened first.
     */
    private ProgressDialog progressDialog;
    private LinearLayout userAgreementLayout;
    private Toolbar toolbar;
    private TextView titleText, userAgreementText;
    private TextView totalDuobiText;// 合计云购币
    private TextView redPackageStateText;// 红包状态
    private String balance; // 账户的总额
    private TextView balanceText; // 云购币余额
    private TextView totalPriceText; // 实付款
    /**
     * Deduction from the chosen red packet, 0 until a "redpackage" event arrives; it lowers the
     * first item's money, the Alipay amount and the balance payment.
     */
    private int redPackageMoney; // 红包可以抵扣的云购币数量
    /**
     * Red packet id sent as bonusid on every order item; stays 0 when no packet was picked.
     */
    private int bonusId = 0;
    private ImageView alipayIcon, weixinIcon, balanceIcon;// 三个支付方式的对号按钮
    /**
     * Method number parsed from the clicked row's tag; compared with payMethod to tell whether the
     * choice changed.
     */
    private int selectedPayType; // 1代表支付宝 2代表微信支付 3代表余额支付
    /**
     * Current method as postOrder reads it: 1 Alipay, 2 WeChat, 3 balance; stays -1 until
     * updatePriceView sets 3 or 1 after the balance request ends.
     */
    int payMethod = -1; // 前端选择的支付方式
    /**
     * String from the intent; Integer.parseInt is applied to it in several places, so only a
     * whole-number string works there.
     */
    private String totalPrice; // 合购总共需要的云购币数量
    /**
     * Filled by loadCartIds from the server's cart listing, then sent by deleteCartItems.
     */
    private ArrayList cartIds; // 云购车中的所有id
    private ArrayList<ShopCarNewInfo> shopCartItems;
    private Button submitButton;
    /**
     * Used only to log the total time once a balance payment succeeds.
     */
    private long orderStartTime;// 提交订单的时间
    /**
     * Read in postOrder to decide whether the Alipay path waits before closing the dialog.
     */
    private long submitStartTime;// 点击提交订单按钮的时间
    private boolean hasRedPackage; // 是否有红包可用
    private ImageView agreementCheckIcon;
    /**
     * Starts true because initViews ticks the box; the submit click is refused while it is false.
     */
    boolean agreementChecked = false;
    public static String TAG = "OrderActivity";

    /**
     * 根据当前选择的支付方式点击提交按钮将订单信息上传到服务器
     */
    private void submitOrder(final int payMethod) {
        // Builds one JSON object per cart item, each carrying the same user id, red packet id, pay
        // type and ip, and then hands the whole array to postOrder.
        orderStartTime = System.currentTimeMillis();
        JsonArray jsonArray;
        int userId = UserPrefs.getUserId(this);
        jsonArray = new JsonArray();
        for (int i = 0; i < shopCartItems.size(); i++) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("userid", userId);
            jsonObject.addProperty("bonusid", bonusId);//红包id
            jsonObject.addProperty("shopid", Integer.parseInt(shopCartItems.get(i).getIndianaid()));
            jsonObject.addProperty("shopnumber", shopCartItems.get(i).getSpnumber());//夺宝参与份数
            // Prefers the public ip cached by onResume in "ip(city)" form and falls back to
            // IpUtil.getHostIp while that cache is empty, for example before the first lookup
            // answers.
            if (!TextUtils.isEmpty(ConfigPrefs.getString(this, "netip", ""))) {
                jsonObject.addProperty("ip", ConfigPrefs.getString(this, "netip", ""));
            } else {
                jsonObject.addProperty("ip", IpUtil.getHostIp());
            }
            Log.i(TAG, "hostip:" + IpUtil.getHostIp());
            Log.i(TAG, "ip:" + ConfigPrefs.getString(this, "netip", ""));
            // pay_type is sent as a string even though payMethod is an int.
            jsonObject.addProperty("pay_type", payMethod + "");// 支付类型
            jsonObject.addProperty("type", shopCartItems.get(i).getType());
            jsonObject.addProperty("shopname", "云夺购商品");// 商品名称
            // money is the item's share count, minus the red packet deduction on the first item
            // only; e.g. shares "10" and "5" with a 3-coin packet give 7 and 5. A non-numeric
            // spnumber makes parseInt throw here.
            jsonObject.addProperty("money", Integer.parseInt(shopCartItems.get(i).getSpnumber()) - (i == 0 ? redPackageMoney : 0));
            jsonArray.add(jsonObject);
        }

        postOrder(jsonArray);
    }

    private void postOrder(JsonArray jsonArray) {
        // The whole array is encoded into the URL of a GET request; the log line below prints the
        // unencoded JSON for reading.
        String orderUrl = DataCodec.encode(String.valueOf(jsonArray));
        Log.i(TAG, "orderurl:" + ApiEndpoints.usersOrderCode0DataUrl + jsonArray);
        OkHttpUtils.get().url(ApiEndpoints.usersOrderCode0DataUrl + orderUrl)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(TAG, "addorder失败:" + e);
                progressDialog.dismiss();
                ToastUtil.showToast(OrderActivity.this, "提交订单失败，请稍后重试！");
            }

            @Override
            public void onResponse(String response, int id) {
                String response1 = DataCodec.decode(response);

                Log.i(TAG, "deResonse：" + response1);
                Log.i(TAG, "totalPrice:" + totalPrice);
                // An empty balance counts as 0; totalPrice is parsed as a double here for the
                // comparison but with Integer.parseInt for the PayActivity amount.
                double tmBalance = TextUtils.isEmpty(balance) ? 0 : Double.parseDouble(balance);//当前账户拥有的云购币
                double totalTmPrice = Double.parseDouble(totalPrice);//合购需要的云购币
                // The reply is read as a list of OrderInfo; only the first entry's code is used,
                // as the payment code for the whole order.
                List<OrderInfo> orderitem = GsonProvider.getGson().fromJson(response1, new
                        TypeToken<List<OrderInfo>>() {
                        }.getType());
                // A null or empty list counts as a failed order and is only logged.
                if (orderitem != null && orderitem.size() > 0) {
                    Log.i(TAG, "orderaddsuccess:添加订单成功");
                    // Branches on the payMethod field as it is when the reply arrives.
                    if (OrderActivity.this.payMethod == 1) {// 支付宝支付
                        // If at least 1500 ms have passed since the submit click, the dialog
                        // closes at once; otherwise the callback sleeps 1300 ms first, e.g. a
                        // reply after 400 ms keeps the dialog up about 1700 ms in all.
                        if (System.currentTimeMillis() - submitStartTime >= 1500) {
                            progressDialog.dismiss();
                        } else {
                            try {
                                Thread.sleep(1300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            progressDialog.dismiss();
                        }
                        Intent intent = new Intent(OrderActivity.this, PayActivity.class);
                        intent.putExtra("paycode", orderitem.get(0).getCode());
                        intent.putExtra("shopname", "云夺购");
                        // Amount handed on is the total minus the deduction, e.g. "20" with a
                        // 3-coin packet gives 17.
                        intent.putExtra("totalprice", Integer.parseInt(OrderActivity.this.totalPrice) - redPackageMoney);
                        Log.i(TAG, "totalprice:" + (Integer.parseInt(OrderActivity.this.totalPrice) - redPackageMoney) + ":::" + OrderActivity.this.totalPrice);
                        startActivity(intent);
                    } else if (OrderActivity.this.payMethod == 2) {// 微信支付
                        progressDialog.dismiss();
                        Toast.makeText(OrderActivity.this, "微信支付！", Toast.LENGTH_LONG).show();
                    } else if (OrderActivity.this.payMethod == 3) {// 余额支付
                        // Checks the balance again with the deduction applied, e.g. balance 18,
                        // total 20 and packet 3 pass because 18 >= 17.
                        if (tmBalance >= totalTmPrice - redPackageMoney) {// 可以支付
                            payByBalance(orderitem.get(0).getCode());
                        } else {
                            progressDialog.dismiss();
                            ToastUtil.showToast(OrderActivity.this, "当前云购币不足，请选择在线支付方式!");
                        }
                    }
                } else {
                    Log.i(TAG, "orderaddsuccess:添加订单失败");
                }
            }
        });
    }

    /**
     * 初始化控件和布局
     */
    private void initViews() {
        // Looks up the views and routes every clickable one to onClick; the agreement box starts
        // ticked.
        userAgreementText = (TextView) findViewById(R.id.tv_user_agreement);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView) findViewById(R.id.tv_title);
        userAgreementLayout = (LinearLayout) findViewById(R.id.ll_user_agreement);
        agreementCheckIcon = (ImageView) findViewById(R.id.ico_user_agreement);
        totalDuobiText = (TextView) findViewById(R.id.tv_total_duobi);
        balanceText = (TextView) findViewById(R.id.tv_duobi_balance);
        totalPriceText = (TextView) findViewById(R.id.tv_total_price);
        redPackageStateText = (TextView) findViewById(R.id.tv_red_package_state);
        LinearLayout totalPriceLayout = (LinearLayout) findViewById(R.id.ll_total_prize);
        LinearLayout redPackageLayout = (LinearLayout) findViewById(R.id.ll_red_package);
        LinearLayout balanceLayout = (LinearLayout) findViewById(R.id.ll_balance);
        RelativeLayout alipayLayout = (RelativeLayout) findViewById(R.id.cb_alipay);
        RelativeLayout weixinLayout = (RelativeLayout) findViewById(R.id.cb_weixin);
        balanceIcon = (ImageView) findViewById(R.id.ico_balance);
        alipayIcon = (ImageView) findViewById(R.id.ico_alipay);
        weixinIcon = (ImageView) findViewById(R.id.ico_weixin);
        submitButton = (Button) findViewById(R.id.btn_submit);
        totalPriceLayout.setOnClickListener(this);
        redPackageLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        agreementCheckIcon.setImageResource(R.drawable.ico_bingo_static_ok_1);
        agreementChecked = true;
    }

    /**
     * 更新合购总金额和支付款
     *
     * @param balance 当前账户的云购币余额
     */
    @SuppressLint("StringFormatMatches")
    private void updatePriceView(String balance) {
        // Runs only from loadBalance's callbacks, so the back arrow, the title and the default
        // payment method appear only after the balance request finishes or fails.
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderActivity.this.onBackPressed();
            }
        });
        titleText.setText("提交订单");
        if ("0".equals(totalPrice)) {
            totalDuobiText.setText("0云购币");
        } else {
            totalDuobiText.setText(totalPrice + "云购币");
        }
        // 当前账户的云购币总额足够支付合购总额
        if (isBalanceEnough(balance)) {
            balanceIcon.setImageResource(R.drawable.checkbox_pressed_2);
            totalPriceText.setVisibility(View.GONE);
            OrderActivity.this.payMethod = 3;
        } else {
            alipayIcon.setImageResource(R.drawable.checkbox_pressed_2);
            totalPriceText.setVisibility(View.VISIBLE);
            totalPriceText.setText("\uffe5" + totalPrice);
            payMethod = 1;
        }
        Log.i(TAG, "inidata:" + payMethod);
    }

    /**
     * 获取当前账户的余额
     */
    private void loadBalance() {


        // Requests user info for the current id; on error the balance becomes "0", and
        // updatePriceView then picks Alipay unless the total is 0 or less.
        int userId = UserPrefs.getUserId(this);
        JsonArray jsonArray = JsonUtil.buildJsonArray("id", userId);
        String rechargeUrl = DataCodec.encode(jsonArray.toString());
        Log.i(TAG, "rechargeurl:" + ApiEndpoints.userInfoUrl + "&data=" + rechargeUrl);
        OkHttpUtils.get().url(ApiEndpoints.userInfoUrl + "&data=" + rechargeUrl)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                balance = "0";
                balanceText.setText("0");
                updatePriceView(balance);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(TAG, "response:" + response);
                String response1 = DataCodec.decode(response);
                // A "[]" reply leaves balance unchanged and does not call updatePriceView, so no
                // default method is set from it.
                if (!"[]".equals(response1)) {
                    List<UserInfo> userinfoitem = GsonProvider.getGson().fromJson(response1, new
                            TypeToken<List<UserInfo>>() {
                            }.getType());
                    // totalmoney may carry decimals; the label shows it cut toward zero, e.g.
                    // "12.8" shows 12, while comparisons use the full double.
                    balance = userinfoitem.get(0).getTotalmoney();//获取当前帐户的云购币余额
                    if ("".equals(balance)) {
                        balanceText.setText("0");
                    } else {
                        balanceText.setText(((int) Double.parseDouble(balance)) + "");
                    }

                    // 支付款是否够用
                    updatePriceView(balance);
                }
            }
        });
    }

    /**
     * 余额支付
     */
    private void payByBalance(String orderCode) {
        // Pays the order code from the balance, for the total minus the red packet deduction, e.g.
        // "20" with a 3-coin packet sends 17.
        int userId = UserPrefs.getUserId(this);
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("code", orderCode);
        jsonObject.addProperty("userid", userId);
        jsonObject.addProperty("money", Integer.parseInt(totalPrice) - redPackageMoney);//所要支付的金额
        jsonArray.add(jsonObject);
        String encode = DataCodec.encode(String.valueOf(jsonArray));
        Log.i(TAG, "paybalance:" + ApiEndpoints.usersOrderCode5DataUrl + encode);
        OkHttpUtils.get().url(ApiEndpoints.usersOrderCode5DataUrl + encode)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progressDialog.dismiss();
                ToastUtil.showToast(OrderActivity.this, "支付失败，请稍后重试！");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(TAG, "paybybalance:" + response);
                String response1 = DataCodec.decode(response);
                long endTime = System.currentTimeMillis();
                progressDialog.dismiss();
                // On a decoded "1" the cart clearing is started, then this activity finishes and
                // opens PaySucessActivity without waiting for the clearing; any other reply shows
                // a toast and keeps the user here.
                if ("1".equals(response1)) {
                    loadCartIds();//用于云购车的删除
                } else {
                    ToastUtil.showToast(OrderActivity.this, "支付失败，请稍后重试！");
                    return;
                }
                finish();
                Intent intent = new Intent(OrderActivity.this, PaySucessActivity.class);
                startActivity(intent);
                long time = System.currentTimeMillis();
                Log.i(TAG, "totaltime:" + (time - orderStartTime) / 1000);
            }
        });
    }

    /**
     * 获取可用的红包数量
     */
    private void loadRedPackage() {
        // Asks for the user's red packets, sending the order total as min_amount and status 0; the
        // reply only sets hasRedPackage and the label, and the actual choice is made in
        // RedPackageActivity.
        int userId = UserPrefs.getUserId(this);
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", userId);
        jsonObject.addProperty("min_amount", Integer.parseInt(totalPrice));
        jsonObject.addProperty("status", 0);
        jsonArray.add(jsonObject);
        String bonusUrl = DataCodec.encode(jsonArray.toString());
        //根据用户id查询该用户具有的红包
        Log.i(TAG, "orderbonus:" + ApiEndpoints.baseUrl + "/bonus.do?code=1&data=" + bonusUrl);
        OkHttpUtils.get().url(ApiEndpoints.baseUrl + "/bonus.do?code=1&data=" + bonusUrl)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                response = DataCodec.decode(response);
                Log.i(TAG, "orderredpackage:" + response);
                if (!"[]".equals(response)) {

                    List<RedHaveBean> redpackageitems = GsonProvider.getGson().fromJson(response, new
                            TypeToken<List<RedHaveBean>>() {
                            }.getType());
                    // hasRedPackage is set for any reply other than the literal "[]", while the
                    // red label changes only when the parsed list has entries.
                    if (redpackageitems.size() > 0) {
                        redPackageStateText.setText("有可用红包");
                        redPackageStateText.setTextColor(Color.RED);
                    }
                    hasRedPackage = true;
                } else {
                    redPackageStateText.setText("无可用");
                    hasRedPackage = false;
                }
            }
        });
    }

    /**
     * 从服务器删除云购车中合购的商品
     */
    private void deleteCartItems() {
        // Wraps the ids as [{"indianacart":[ids]}] and encodes that into the URL of a POST; the
        // outcome is only logged.
        List<Map<String, ArrayList>> lst = new ArrayList<Map<String, ArrayList>>();
        Map<String, ArrayList> map = new HashMap<String, ArrayList>();
        map.put("indianacart", cartIds);
        lst.add(map);
        Log.i(TAG, "urldel:" + ApiEndpoints.commodityCartCode3DataUrl + JsonUtil.toJson(lst));
        String s = DataCodec.encode(JsonUtil.toJson(lst));
        Log.i(TAG, s);
        OkHttpUtils.post().url(ApiEndpoints.commodityCartCode3DataUrl + s)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("deleteURL", e + "");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(TAG, "deleteInfo" + response);
            }
        });
    }

    /**
     * 获取云购车中所有商品的id，然后删除这些商品
     */
    public void loadCartIds() {
        // Fetches the user's cart, collects each entry's id as an Integer and only then calls
        // deleteCartItems, so the listing always comes before the delete.
        JsonArray jsonArray = JsonUtil.buildJsonArray("userid", UserPrefs.getUserId(GlobalApp.getContext()));
        String encode = DataCodec.encode(String.valueOf(jsonArray));
        Log.i(TAG, "watch_car:" + ApiEndpoints.indianaCartCode4DataUrl + encode);
        OkHttpUtils.post().url(ApiEndpoints.indianaCartCode4DataUrl + encode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "response异常: " + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        response = DataCodec.decode(response);
                        Log.i(TAG, "response数据: " + response);
                        List<ShopCarNewInfo> shopCarInfoList = GsonProvider.getGson().fromJson(response, new TypeToken<List<ShopCarNewInfo>>() {
                        }.getType());
                        // cartIds is replaced on each reply rather than added to; an empty cart
                        // still leads to a delete with an empty id list.
                        cartIds = new ArrayList();
                        for (int j = 0; j < shopCarInfoList.size(); j++) {
                            ShopCarNewInfo shopCarInfo = shopCarInfoList.get(j);
                            cartIds.add(Integer.parseInt(shopCarInfo.getId()));
                        }

                        deleteCartItems();
                    }
                });
    }

    /**
     * 检查当前帐户拥有的云购币是否可以支付需要合购的云购币
     *
     * @param balance 当前账户的云购币余额
     * @return 余额为空或足够支付时返回true
     */
    public boolean isBalanceEnough(String balance) {
        // A null or empty balance counts as enough; otherwise the full balance is compared with
        // the total without the deduction, e.g. balance "15" with total "20" gives false and "20"
        // gives true.
        boolean enoughFlag = true;
        Log.i(TAG, "tmtotalmoney:" + balance);
        if (balance != null && !"".equals(balance)) {
            double tmBalance = Double.parseDouble(balance);
            double tp = Double.parseDouble(totalPrice);
            Log.i(TAG, "tm" + tmBalance + "::tp:" + tp);
            if (tmBalance < tp) {
                enoughFlag = false;
            }
        }

        return enoughFlag;
    }

    @Override
    public void onClick(View v) {
        // Each payment row's tag holds its method number as a String; tapping the method already
        // chosen does nothing, except on the balance row, which switches back to Alipay.
        switch (v.getId()) {
            case R.id.ll_red_package:// 红包支付
                if (hasRedPackage) {// 有红包可用
                    Intent in = new Intent(OrderActivity.this, RedPackageActivity.class);
                    // The chosen packet comes back through subscribeEvent as a "redpackage" event.
                    in.putExtra("min_amount", Integer.parseInt(totalPrice));
                    in.putExtra("useRedPackage", true);
                    startActivity(in);
                } else {// 没有红包可用
                    Toast.makeText(this, "无可用红包！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_balance:// 余额支付
                selectedPayType = Integer.parseInt((String) v.getTag());
                if (selectedPayType != payMethod) {
                    // Switches to balance only if the balance covers the total minus the
                    // deduction; an empty balance counts as 0 here, whereas isBalanceEnough treats
                    // it as enough.
                    if ((TextUtils.isEmpty(balance) ? 0 : Double.parseDouble(balance)) >= Double.parseDouble(totalPrice) - redPackageMoney) {// 帐户被额支付的云购币不少于合购所需要的云购币
                        payMethod = selectedPayType;
                        balanceIcon.setImageResource(R.drawable.checkbox_pressed_2);
                        weixinIcon.setImageResource(R.drawable.checkbox_normal_2);
                        alipayIcon.setImageResource(R.drawable.checkbox_normal_2);
                        totalPriceText.setVisibility(View.GONE);
                    } else {
                        ToastUtil.showToast(this, "当前云购币不足，请选择在线支付方式！");
                    }
                } else {// 再次点击余额支付时切换回支付宝支付
                    payMethod = 1;
                    alipayIcon.setImageResource(R.drawable.checkbox_pressed_2);
                    balanceIcon.setImageResource(R.drawable.checkbox_normal_2);
                    totalPriceText.setVisibility(View.VISIBLE);
                    if (!"".equals(redPackageMoney)) {
                        // The cash amount shown subtracts the deduction, e.g. "20" with a 3-coin
                        // packet shows ￥17.
                        totalPriceText.setText("\uffe5" + (Integer.parseInt(totalPrice) - redPackageMoney));
                    } else {
                        totalPriceText.setText("\uffe5" + totalPrice);
                    }
                }
                break;
            case R.id.cb_alipay:// 支付宝支付
                selectedPayType = Integer.parseInt((String) v.getTag());
                if (selectedPayType != payMethod) {
                    payMethod = selectedPayType;
                    alipayIcon.setImageResource(R.drawable.checkbox_pressed_2);
                    weixinIcon.setImageResource(R.drawable.checkbox_normal_2);
                    balanceIcon.setImageResource(R.drawable.checkbox_normal_2);
                    totalPriceText.setVisibility(View.VISIBLE);
                    if (!"".equals(redPackageMoney)) {
                        // Same display rule as for the balance row: total minus the deduction,
                        // with the ￥ prefix.
                        totalPriceText.setText("\uffe5" + (Integer.parseInt(totalPrice) - redPackageMoney));
                    } else {
                        totalPriceText.setText("\uffe5" + totalPrice);
                    }
                }
                break;
            case R.id.cb_weixin:// 微信支付
                selectedPayType = Integer.parseInt((String) v.getTag());
                if (selectedPayType != payMethod) {
                    payMethod = selectedPayType;
                    weixinIcon.setImageResource(R.drawable.checkbox_pressed_2);
                    alipayIcon.setImageResource(R.drawable.checkbox_normal_2);
                    balanceIcon.setImageResource(R.drawable.checkbox_normal_2);
                    totalPriceText.setVisibility(View.VISIBLE);
                    if (!"".equals(redPackageMoney)) {
                        // Same display rule again; WeChat only changes the selection, since
                        // postOrder just shows a toast for method 2.
                        totalPriceText.setText("\uffe5" + (Integer.parseInt(totalPrice) - redPackageMoney));
                    } else {
                        totalPriceText.setText("\uffe5" + totalPrice);
                    }
                }
                break;
            case R.id.ll_user_agreement:// 用户协议页面
                if (!agreementChecked) {
                    agreementCheckIcon.setImageResource(R.drawable.ico_bingo_static_ok_1);
                    agreementChecked = true;
                } else {
                    agreementCheckIcon.setImageResource(R.drawable.ico_bingo_static_ok_0);
                    agreementChecked = false;
                }
                break;
            case R.id.tv_user_agreement:
                Intent intent = new Intent(OrderActivity.this, CalculateDetailActivity.class);
                intent.putExtra("webType", 3);
                startActivity(intent);
                break;
            case R.id.btn_submit:// 提交订单
                // Guards run in order: the agreement first, then a non-empty total; only then is
                // the dialog shown and the click time stored before submitOrder.
                if (!agreementChecked) {
                    ToastUtil.showToast(this, "请阅读云夺购协议！");
                    break;
                }
                if (TextUtils.isEmpty(totalPrice)) {
                    ToastUtil.showToast(this, "数据异常,请稍后重试！");
                    return;
                }
                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle(".提交订单");
                progressDialog.setMessage("正在处理..");
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
                // The back key is swallowed and outside touches are ignored while the dialog is
                // up, so it closes only when a network callback dismisses it.
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialoginterface, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                submitStartTime = System.currentTimeMillis();
                submitOrder(payMethod);
                break;
        }
        Log.i(TAG, "onclik" + payMethod);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Registered here and unregistered in onDestroy; subscribeEvent receives events only
        // between the two calls.
        BusProvider.getBus().register(this);
        totalPrice = getIntent().getStringExtra("totalprice");//获取需要支付的总价
        // "temp" holds the cart items from the caller; submitOrder iterates them, so it needs this
        // extra to be present.
        shopCartItems = (ArrayList) getIntent().getSerializableExtra("temp");
        Log.i(TAG, "totalprice:" + totalPrice);
        initViews();
        // The two requests run concurrently, and their callbacks may arrive in either order.
        loadBalance();
        loadRedPackage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the public ip on each resume and stores it as "ip(city)" under "netip", the
        // key submitOrder reads.
        IpUtil.getInstance().requestIp(new IpUtil.IpCallback() {
            public IpInfo ipInfo;

            @Override
            public void onIpInfo(IpInfo ipInfo) {
                this.ipInfo = ipInfo;
                ConfigPrefs.putString(OrderActivity.this, "netip", ipInfo.getData().getIp() + "(" + ipInfo.getData().getCity() + ")");
            }
        });
    }

    @Override
    protected void onDestroy() {
        BusProvider.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * 监听红包
     *
     * @param eventData 红包选择或订单完成事件
     */
    @Subscribe
    public void subscribeEvent(EventData eventData) {
        // A "redpackage" event stores the deduction and the id; a zero amount only resets the
        // label and leaves the price shown unchanged.
        switch (eventData.getContent()) {
            case "redpackage":
                Log.i(TAG, "orderrpid：" + eventData.getRpid() + "::rpmoney：" + eventData.getRpmoney());
                redPackageMoney = eventData.getRpmoney();// 可以抵扣的金额
                bonusId = eventData.getRpid();// 红包的id
                // 有可用的红包可供抵扣
                if (redPackageMoney == 0) {
                    redPackageStateText.setText("无可用");
                    return;
                }
                redPackageStateText.setText(redPackageMoney + "云购币");
                redPackageStateText.setTextColor(Color.RED);
                int tp = Integer.parseInt(totalPrice);
                // The price becomes the total minus the deduction, e.g. 20 - 3 writes "17",
                // without the ￥ prefix the onClick paths add.
                totalPriceText.setText((tp - redPackageMoney) + "");
                break;
            case "orderfinish":
                // An "orderfinish" event closes this screen.
                finish();
                break;
        }
    }
}
