package com.example.administrator.animalshopping.round;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.animalshopping.AppTestBase;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import static org.junit.Assert.assertTrue;

/** Helpers for the home and round tests: a logged-in seed user, server calls for set-up, pulls and rows found by their text. */
public abstract class RoundBase extends AppTestBase {

    static void login(int userid) {
        app().getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putInt("userid", userid).putInt("state", 1)
                .putString("userName", "139000002" + (userid - 200)).commit();
    }

    /** One server call, as the app makes it. */
    static String call(String endpoint, String json) throws Exception {
        return fetch(System.getProperty("ydg.host") + "ydg/" + endpoint + "&data=" + URLEncoder.encode(json, "UTF-8"));
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    /** The user buys shares of a hall round with coins (order, then pay by balance). */
    static void buy(int userid, int round, int shares) throws Exception {
        String order = call("usersorder.do?code=0", "[{\"userid\":" + userid + ",\"bonusid\":\"0\",\"shopid\":" + round
                + ",\"shopnumber\":" + shares + ",\"ip\":\"127.0.0.1\",\"pay_type\":3,\"type\":\"0\",\"shopname\":\"云夺购\",\"money\":" + shares + "}]");
        String code = order.replaceAll(".*\"code\":\"(\\d+)\".*", "$1");
        if (!"1".equals(call("usersorder.do?code=5", "[{\"code\":\"" + code + "\",\"userid\":" + userid + ",\"money\":" + shares + "}]"))) {
            throw new AssertionError("not paid: " + order);
        }
    }

    /** Waits until the server has drawn the round (it draws once the countdown has run), without running the
     *  looper: its clock can run ahead of the server's, and would end the app's countdowns before the draw. */
    static void waitDrawn(int round) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; call("indiana.do?code=1", "[{\"id\":" + round + "}]")
                .contains("\"winningnumber\":\"\""); Thread.sleep(100)) {
            assertTrue("not drawn", System.currentTimeMillis() < end);
        }
    }

    /** Drags a SmartPullableLayout down (dy > 0) or up (dy < 0) past its threshold and lets go. */
    static void pull(View layout, int dy) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {300, 300 + dy / 4, 300 + dy / 2, 300 + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 50, ys[i], 0));
        }
    }

    /** Scrolls the list until a row shows the text. */
    static View scrollTo(RecyclerView list, String text) {
        for (int p = 0; p < list.getAdapter().getItemCount() && row(list, text) == null; p += 2) {
            list.scrollToPosition(p);
            settle(50);
        }
        return row(list, text);
    }

    /** The list row (child of a RecyclerView) that shows the text. */
    static View row(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            View v = root;
            while (!(v.getParent() instanceof RecyclerView)) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
