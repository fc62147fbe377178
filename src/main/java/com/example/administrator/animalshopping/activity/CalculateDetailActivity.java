/*
 * Opens a server web page in a WebView, chosen by the "webType" extra, and shows a loading view
 * until the page finishes. The URL is a base address plus a page name; the base comes from the
 * system property "ydg.idb" or a built-in default. For type 2, the "id" and "xq" extras pick the
 * detail record and its type query value.
 */
package com.example.administrator.animalshopping.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.custom.LoadingView;

public class CalculateDetailActivity extends Activity {

    private WebView webView;
    private LoadingView loadingView;
    private Toolbar toolbar;
    private TextView titleView;
    private int detailId;
    private int detailMode;
    private String url;
    private final int typeZero = 0;
    private final int typeOne = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_detail);

        //从上个页面获取传递过来的Type
        final int intExtra = getIntent().getIntExtra("webType", typeZero);
        detailId = getIntent().getIntExtra("id", -1);
        // Both default to -1 when absent, and -1 for "xq" matches neither detail branch below.
        detailMode = getIntent().getIntExtra("xq", -1);

        titleView = (TextView) findViewById(R.id.tv_allaction_title);

        // Type 1 gives the rules page, 2 a detail page and 3 the user agreement; only type 2 with
        // mode 0 and type 3 set a title here.
        switch (intExtra) {
            case 1:
                url = System.getProperty("ydg.idb", "http://203.0.113.10:8080/idb/") + "jsgz.htm";
                break;
            case 2:
                // Modes 0 and 1 differ only in the type query value and in the title, which only
                // mode 0 sets; any other mode leaves url unset.
                if (detailMode == 0) {
                    url = System.getProperty("ydg.idb", "http://203.0.113.10:8080/idb/") + "jsxq.jsp?id=" + detailId + "&type=" + 0;
                    Log.i("CalculateDetailActivity", "url:" + url);
                    titleView.setText("计算规则");
                } else if (detailMode == 1) {
                    url = System.getProperty("ydg.idb", "http://203.0.113.10:8080/idb/") + "jsxq.jsp?id=" + detailId + "&type=" + 1;
                }
                Log.i("CalculateDetailActivity", "calcuurl:" + url);
                break;
            case 3:
                url = System.getProperty("ydg.idb", "http://203.0.113.10:8080/idb/") + "dbyhxy.html";
                titleView.setText("用户协议");
                break;
            default:
                break;
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar_calculate_detail);
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        webView = (WebView) findViewById(R.id.webview);
        //给WebView加载界面，默认Loading
        loadingView.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalculateDetailActivity.this.onBackPressed();
            }
        });
        //开启javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture, while DOM storage stays off, so
        // pages get no localStorage.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(false);
        //加载网页地址
        webView.loadUrl(url);
        //重写WebViewClient，我们要拦截链接在本webView打开
        webView.setWebViewClient(
                new WebViewClient() {
                    //页面完成时调用
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Runs for every finished page, but the loading view is made visible only
                        // once in onCreate, so later pages load without it.
                        super.onPageFinished(view, url);
                        //去掉Loading
                        loadingView.setVisibility(View.GONE);
                    }
                }
        );
    }
}
