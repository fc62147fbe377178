/*
 * Opens a hosted payment page in a WebView, building its query from the order code, item name and
 * total price in the intent. It watches every finished page URL for success or failure markers and
 * then opens the result screen. A successful recharge is only flagged for the result screen. A
 * successful purchase also posts an "orderfinish" event on the bus, then fetches the user's cart
 * and deletes those cart entries on the server. The bus registration made in onCreate is released
 * in onDestroy. shopCarIds is filled by the cart-fetch response and read by the delete request, so
 * the delete must always follow the fetch.
 */
package com.example.administrator.animalshopping.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.EventData;
import com.example.administrator.animalshopping.bean.ShopCarNewInfo;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.common.BusProvider;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PayActivity extends BaseActivity {

  private WebView webView;
  private String payCode;
  private String shopName;
  /**
   * Set only inside the loadShopCar response handler. deleteShopCar reads it, so calling the
   * delete before a fetch has completed would put null into the request.
   */
  private ArrayList shopCarIds;
  /**
   * Picks the recharge or purchase branch in onPageFinished when payment succeeds.
   */
  private boolean isRecharge;

  /**
   * Sends the server a list holding one map, whose key "indianacart" maps to the collected cart
   * ids. That list is turned into JSON by JsonUtil.toJson, encoded with DataCodec, and appended to
   * the URL, and the POST itself carries no body. The response and any error are only logged, and
   * a failed delete is not retried.
   */
  private void deleteShopCar() {

    //服务器同步删除数据
    List loadList = new ArrayList<>();
    Map map = new HashMap<>();
    map.put("indianacart", shopCarIds);
    loadList.add(map);
    Log.i("PayActivity", "urldel:" + ApiEndpoints.commodityCartCode3DataUrl + JsonUtil.toJson((loadList)));
    String encodedDelData = DataCodec.encode(JsonUtil.toJson((loadList)));
    Log.i("PayActivity", encodedDelData);
    OkHttpUtils
        .post()
        .url(ApiEndpoints.commodityCartCode3DataUrl + encodedDelData)
        .build()
        .execute(new StringCallback() {
                   @Override
                   public void onError(Call call, Exception e, int i) {

                     Log.e("deleteURL", "" + e);
                   }

                   @Override
                   public void onResponse(String o, int i) {

                     handleDeleteResponse(o, i);
                   }

                   public void handleDeleteResponse(String response, int id) {


                     Log.i("PayActivity", "deleteInfo" + response);
                   }
                 }
        );
  }

  /**
   * Requests the current user's cart by sending the user id, built into JSON and encoded the same
   * way as the delete. The response is decoded with DataCodec and parsed by Gson into a list of
   * ShopCarNewInfo. Each entry's string id is parsed to an int, and then the delete is issued for
   * the whole set.
   */
  public void loadShopCar() {

    Object load_car = JsonUtil.buildJsonArray("userid", UserPrefs.getUserId(GlobalApp.getContext()));
    String encodedLoadData = DataCodec.encode(String.valueOf(load_car));
    Log.i("PayActivity", "watch_car:" + ApiEndpoints.indianaCartCode4DataUrl + encodedLoadData);
    OkHttpUtils
        .post()
        .url(ApiEndpoints.indianaCartCode4DataUrl + encodedLoadData)
        .build()
        .execute(new StringCallback() {

                   @Override
                   public void onError(Call call, Exception e, int i) {

                     Log.i("PayActivity", "response异常: " + e);
                   }

                   @Override
                   public void onResponse(String o, int i) {

                     handleResponse(o, i);
                   }

                   public void handleResponse(String response, int id) {

                     String dataString = DataCodec.decode(response);
                     Log.i("PayActivity", "response数据: " + dataString);
                     Gson gson = GsonProvider.getGson();
                     TypeToken<List<ShopCarNewInfo>> typeToken = new TypeToken<List<ShopCarNewInfo>>() {
                     };
                     List shopCarNewInfoList = gson.fromJson(dataString, typeToken.getType());

                     // A fresh list is made on every response, so ids from an earlier fetch are
                     // never sent again.
                     shopCarIds = new ArrayList<>();
                     for (int i1 = 0; i1 < shopCarNewInfoList.size(); i1++) {

                       ShopCarNewInfo shopCarNewInfo = (ShopCarNewInfo) shopCarNewInfoList.get(i1);
                       // Integer.parseInt throws on a non-numeric id, which ends the handler
                       // before deleteShopCar runs.
                       shopCarIds.add(Integer.parseInt(shopCarNewInfo.getId()));
                     }
                     // Runs only from here, after every id has been collected, which keeps the
                     // fetch-then-delete order.
                     deleteShopCar();
                   }
                 }
        );
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pay);
    // Paired with the unregister in onDestroy.
    BusProvider.getBus().register(this);

    isRecharge = getIntent().getBooleanExtra("recharge", false);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_login);
    toolbar.setNavigationIcon(R.drawable.ico_return);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
    payCode = getIntent().getStringExtra("paycode");
    shopName = getIntent().getStringExtra("shopname");
    // Defaults to 0 when the caller passes no total.
    int totalPrice = getIntent().getIntExtra("totalprice", 0);
    Log.i("PayActivity", "paycode" + payCode);
    webView = (WebView) findViewById(R.id.web_view);
    // Allows the payment page to run its scripts and to open windows on its own.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setDomStorageEnabled(false);
    webView.loadUrl(ApiEndpoints.hostUrl + "Text/index.jsp?WIDout_trade_no=" + payCode + "&WIDsubject=" + shopName + "&WIDtotal_fee=" + totalPrice);
    Log.i("PayActivity", "payUrl：" + ApiEndpoints.hostUrl + "Text/index.jsp?WIDout_trade_no=" + payCode + "&WIDsubject=" + shopName + "&WIDtotal_fee=" + totalPrice);
    webView.setWebViewClient(new WebViewClient() {

                               @Override
                               public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                 super.onPageStarted(view, url, favicon);
                                 Log.e("PayActivity", "onPageStarted" + url);
                               }

                               @Override
                               public boolean shouldOverrideUrlLoading(WebView view, String url) {

                                 boolean isRedirect = false;
                                 // Only http and https URLs load inside the WebView. Any other
                                 // scheme is handed to the system as ACTION_VIEW, and returning
                                 // true stops the WebView from loading it. If no app can handle
                                 // that scheme, the error is logged and the URL is still not
                                 // loaded.
                                 if (!(url.startsWith("http:") || url.startsWith("https:"))) {

                                   isRedirect = true;
                                   Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                   try {
                                     startActivity(intent);
                                   } catch (ActivityNotFoundException e) {
                                     Log.e("PayActivity", "no app for " + url, e);
                                   }
                                 }
                                 return isRedirect;
                               }

                               @Override
                               public void onPageFinished(WebView view, String url) {
                                 super.onPageFinished(view, url);
                                 Log.i("PayActivity", "onPageFinished:" + url);

                                 // Success needs both markers in the finished URL, while
                                 // "is_success=F" alone means failure. Any other URL, such as an
                                 // intermediate page, leaves the screen as it is.
                                 if (url.contains("is_success=T") && url.contains("trade_status=TRADE_SUCCESS")) {

                                   Intent intent = new Intent(PayActivity.this, PaySucessActivity.class);
                                   Log.i("PayActivity", "onPageFinished:" + url + "::");
                                   // For a recharge, isSuccess is not set, so the result screen
                                   // falls back to its default of true.
                                   if (isRecharge) {

                                     // finish only marks the activity to close, so the extras and
                                     // startActivity that follow still take effect.
                                     finish();
                                     intent.putExtra("isRecharge", true);
                                   } else {

                                     finish();
                                     // The event is posted and the cart fetch started before the
                                     // result screen opens. The network callbacks can arrive after
                                     // this activity has already closed.
                                     EventData event = new EventData();
                                     event.setContent("orderfinish");
                                     BusProvider.getBus().post(event);
                                     loadShopCar();
                                     intent.putExtra("isSuccess", true);
                                   }
                                   startActivity(intent);
                                 } else if (url.contains("is_success=F")) {

                                   // Failure opens the same result screen with isSuccess set to
                                   // false, whether or not the payment was a recharge.
                                   Intent intent = new Intent(PayActivity.this, PaySucessActivity.class);
                                   intent.putExtra("isSuccess", false);
                                   startActivity(intent);
                                   finish();
                                 }

                               }
                             }

    );
  }

  @Override
  protected void onDestroy() {

    super.onDestroy();
    BusProvider.getBus().unregister(this);
  }
}
