/*
 * Checks the util helpers that the screens rely on. JSON encoded with DataCodec must survive a
 * real HTTP query string sent to a local server and back. buildJsonArray must keep numbers and
 * strings apart. Phone masking and percent formatting must give the exact strings the screens
 * display.
 */
package com.example.administrator.animalshopping.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The request and display rules the screens rest on. */
public class UtilRulesTest {

    /**
     * Reads the whole response body in 4096-byte chunks and turns it into a UTF-8 string. It
     * returns that text after DataCodec.decode.
     */
    private static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return DataCodec.decode(out.toString("UTF-8"));
    }

    @Test
    public void encodedJsonSurvivesARealQueryString() throws Exception {
        // Port 0 lets the server take a free port, which port() reads back. The finally block
        // stops the server even when an assertion fails.
        server.Server s = server.Server.start(0);
        try {
            String base = "http://127.0.0.1:" + s.port() + "/ydg";
            // The nickname holds a space, &, "data=", +, % and both quote marks. Each of these
            // would corrupt the query string if DataCodec.encode left it raw.
            String nickname = "小 明&data=1+2%\"'";
            String phone = "13700009999";
            List<Map<String, Object>> user = new ArrayList<>();
            Map<String, Object> fields = new HashMap<>();
            fields.put("phone", phone);
            // The password is sent as the MD5 hex of the plain text.
            fields.put("pwd", DigestUtil.md5Hex("123456"));
            fields.put("nickname", nickname);
            fields.put("regtime", "2026-01-01 10:00:00");
            user.add(fields);
            get(base + "/users.do?code=0&data=" + DataCodec.encode(JsonUtil.toJson(user)));
            // code=0 above registers the user, and code=1 looks them up by phone. The nickname
            // must come back unchanged.
            String reply = get(base + "/users.do?code=1&data=" + DataCodec.encode(String.valueOf(JsonUtil.buildJsonArray("phone", phone))));
            assertEquals(nickname, new JsonParser().parse(reply).getAsJsonArray().get(0).getAsJsonObject().get("nickname").getAsString());
        } finally {
            s.stop();
        }
    }

    @Test
    public void buildJsonArrayKeepsNumbersAndStringsApart() {
        JsonArray number = JsonUtil.buildJsonArray("id", 1);
        JsonArray text = JsonUtil.buildJsonArray("id", "1");
        // An int becomes a JSON number and a String a quoted string, so the same "1" serializes
        // two ways.
        assertEquals("[{\"id\":1}]", number.toString());
        assertEquals("[{\"id\":\"1\"}]", text.toString());
    }

    @Test
    public void phonesAreMaskedAndPercentsShownAsTheScreensReadThem() {
        // Masking keeps the first three and last four digits, with four asterisks in between.
        assertEquals("138****0001", PhoneMasker.maskPhone("13800000001"));
        // The third argument is the number of decimals: 1/3 with one decimal gives "33.3" and
        // 30/100 with none gives "30". A zero denominator yields "0" rather than an exception.
        assertEquals("33.3", PercentUtil.formatPercent(1, 3, 1));
        assertEquals("30", PercentUtil.formatPercent(30, 100, 0));
        assertEquals("0", PercentUtil.formatPercent(0, 0, 0));
    }
}
