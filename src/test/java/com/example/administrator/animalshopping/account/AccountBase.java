package com.example.administrator.animalshopping.account;

import android.app.Activity;
import android.widget.EditText;

import com.example.administrator.animalshopping.AppTestBase;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;

import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Helpers for the start and account tests: the SMS gateway's console, typing, and a plain call to the server. */
public abstract class AccountBase extends AppTestBase {

    private static ByteArrayOutputStream console;

    /** The server prints each SMS on its console: keep a copy to read the codes from. */
    @BeforeClass
    public static void readTheConsole() {
        if (console == null) {
            console = new ByteArrayOutputStream();
            final PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    synchronized (console) {
                        console.write(b);
                    }
                }
            }, true));
        }
    }

    /** The last SMS text sent to this phone, or null. */
    static String smsText(String phone) {
        String text;
        synchronized (console) {
            text = new String(console.toByteArray());
        }
        Matcher m = Pattern.compile("SMS to " + phone + ": (.*)").matcher(text);
        String last = null;
        while (m.find()) {
            last = m.group(1);
        }
        return last;
    }

    /** The code in the last SMS sent to this phone, or null. */
    static String sms(String phone) {
        String text = smsText(phone);
        return text == null ? null : text.replaceAll("\\D", "");
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Clicks and waits for this toast. */
    static void expect(Activity screen, int id, String toast) {
        ShadowToast.reset();
        click(screen, id);
        waitFor(() -> toast.equals(toast()));
    }

    /** The prefs LoginActivity writes for this seed user (phone 13900000<id>, this device's id ""), update dialog seen. */
    static void loggedIn(int id) {
        String phone = "13900000" + id;
        app().getSharedPreferences("sp", 0).edit().putString("userName", phone).putString("nickName", phone)
                .putString("defaultName", phone).putInt("state", 1).putInt("userid", id).putString("devimei", "").putBoolean("update", true).commit();
    }

    static int prefInt(String key) {
        return app().getSharedPreferences("sp", 0).getInt(key, 0);
    }

    /** A call as the app makes it: data = the encoded one-object array. */
    static String call(String endpoint, String json) throws Exception {
        URL url = new URL(ApiEndpoints.baseUrl + "/" + endpoint + "&data=" + DataCodec.encode(json));
        try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
            return DataCodec.decode(in.useDelimiter("\\A").hasNext() ? in.next() : "");
        }
    }
}
