package com.example.administrator.animalshopping;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.animalshopping.activity.MainActivity;
import com.example.administrator.animalshopping.util.HttpClientUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab: quantity / buy the rest / delete. */
public class CartShopTest extends AppTestBase {

    static void login(int userid) {
        app().getSharedPreferences("sp", 0).edit().putInt("userid", userid).putInt("state", 1).commit();
    }

    /** The server's reply to a call the app makes, for checking its state. */
    static String ask(String call, String json) throws Exception {
        URL url = new URL(System.getProperty("ydg.host") + "ydg/" + call + "&data=" + URLEncoder.encode(json, "UTF-8"));
        try (InputStream in = url.openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The user's cart as the server lists it. */
    static String cart(int userid) {
        try {
            return ask("indianacart.do?code=4", "[{\"userid\":" + userid + "}]");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the cart tab. The tab loads the cart at once and again when the user check answers, and
     * each load puts a new list on the screen, so this returns only when the app has no request out
     * (neither HTTP client has a call), no reply left to apply (the main looper has nothing due) and
     * the last list shows its rows.
     */
    static MainActivity cartTab(int userid, String firstRow) {
        login(userid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_shop_car).performClick();
        waitFor(() -> idle(OkHttpUtils.client) && idle(ReflectionHelpers.getStaticField(HttpClientUtil.class, "client"))
                && shadowOf(Looper.getMainLooper()).isIdle() && visibleTexts(main).contains(firstRow));
        return main;
    }

    /** A client's calls end only after their replies are posted to the main looper. */
    static boolean idle(OkHttpClient client) {
        return client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0;
    }

    /** The list row (a RecyclerView child) whose view id shows the given text. */
    static View item(View root, int id, String text) {
        View view = root.findViewById(id);
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            return view;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = item(((ViewGroup) root).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cartDropsSoldOutRowsAndTotalsTheRest() throws Exception {
        MainActivity main = cartTab(301, "书包");
        assertTrue(visibleTexts(main).contains("耳麦"));
        assertFalse(visibleTexts(main).contains("水杯"));
        assertEquals("7", text(main, R.id.tv_allNum));
        assertEquals("结算(2)", text(main, R.id.tv_go_to_pay));
        assertEquals("2", main.redPointText.getText().toString());
        waitFor(() -> !cart(301).contains("\"indianaid\":\"302\""));

        login(308);
        main.findViewById(R.id.rb_duobao).performClick();
        main.findViewById(R.id.rb_shop_car).performClick();
        waitFor(() -> main.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tv_go_to_pay).performClick();
        assertEquals("请选择商品!", toast());
    }

    @Test
    public void rowsChangeTheirAmountBuyTheRestAndDelete() throws Exception {
        MainActivity main = cartTab(302, "书包");
        View bag = item(main.getWindow().getDecorView(), R.id.tv_product_name, "书包");
        ViewGroup amount = bag.findViewById(R.id.amount_view);
        amount.getChildAt(2).performClick();
        assertEquals("4", text(main, R.id.tv_allNum));
        waitFor(() -> cart(302).contains("\"spnumber\":\"3\""));
        bag.findViewById(R.id.btn_package).performClick();
        assertEquals("9", text(main, R.id.tv_allNum));
        waitFor(() -> cart(302).contains("\"spnumber\":\"8\""));

        item(main.getWindow().getDecorView(), R.id.tv_product_name, "耳麦").findViewById(R.id.btnDelete).performClick();
        waitFor(() -> "1".equals(main.redPointText.getText().toString()));
        assertEquals("8", text(main, R.id.tv_allNum));
        assertFalse(cart(302).contains("\"indianaid\":\"303\""));
    }
}
