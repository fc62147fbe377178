/*
 * Checks room rules against the running server, and through the app's room list where a lock is
 * involved: a room takes at most three distinct commodities, a password shows a lock and a dialog
 * while the word 空 removes both, and a sold-out room round is drawn by a sum-of-times rule. Set-up
 * and checks go through call, which builds the request URL, and first, which takes the first
 * object of a JSON array reply. The sold-out test chains buy and waitDrawn, so the draw is checked
 * only after the round has really sold out.
 */
package com.example.administrator.animalshopping.room;

import android.view.View;

import com.example.administrator.animalshopping.AppTestBase;
import com.example.administrator.animalshopping.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.example.administrator.animalshopping.activity.MainActivity;
import com.example.administrator.animalshopping.activity.MyHomeActivity;

import org.junit.Test;

import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.example.administrator.animalshopping.room.RoomListTest.dialog;
import static com.example.administrator.animalshopping.room.RoomListTest.roomsTab;
import static com.example.administrator.animalshopping.room.RoomListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules under rooms: three commodities at most and no repeats, the room password, a round selling out and being drawn. */
public class RoomRulesTest extends AppTestBase {

    /**
     * The endpoint must already carry its query, such as "room.do?code=0", because data is
     * appended with "&data="; the JSON is URL-encoded as UTF-8 and the host comes from the
     * ydg.host system property.
     */
    static String call(String endpoint, String data) throws Exception {
        return fetch(System.getProperty("ydg.host") + "ydg/" + endpoint + "&data=" + URLEncoder.encode(data, "UTF-8"));
    }

    static String fetch(String url) throws Exception {
        // A blocking OkHttp call on the calling thread; the whole body comes back as text.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    static JsonObject first(String reply) {
        // Fails instead of returning null when the reply is not a JSON array or is an empty one.
        return new JsonParser().parse(reply).getAsJsonArray().get(0).getAsJsonObject();
    }

    /** Buys shares of a room round through the cart's order and balance payment. */
    static void buy(int user, int round, int shares) throws Exception {
        // Step one places a room order (type "1") with no bonus and money equal to shares; the
        // reply's code identifies the order to pay.
        String code = first(call("usersorder.do?code=0", "[{\"userid\":" + user + ",\"bonusid\":\"\",\"shopid\":" + round
                + ",\"shopnumber\":" + shares + ",\"type\":\"1\",\"ip\":\"127.0.0.1\",\"pay_type\":3,\"shopname\":\"x\",\"money\":" + shares + "}]")).get("code").getAsString();
        // Step two pays that order by its code with the same amount; any reply but "1" fails the
        // test here.
        assertEquals("1", call("usersorder.do?code=5", "[{\"code\":\"" + code + "\",\"userid\":" + user + ",\"money\":" + shares + "}]"));
    }

    /** Waits until the server has drawn the room round, without running the looper: no page's countdown ends before it. */
    static void waitDrawn(int round) throws Exception {
        // Polls every 100 ms until winningnumber is no longer empty and fails after 30 seconds;
        // Thread.sleep keeps the looper still, so no countdown runs meanwhile.
        for (long end = System.currentTimeMillis() + 30000; first(call("roomactivity.do?code=1", "[{\"id\":" + round + "}]"))
                .get("winningnumber").getAsString().isEmpty(); Thread.sleep(100)) {
            assertTrue("not drawn", System.currentTimeMillis() < end);
        }
    }

    private static String add(String room, int item) throws Exception {
        return add(room, item, 12);
    }

    static String add(String room, int item, int quota) throws Exception {
        // Returns the server's raw reply: "1" when the round is created and "0" when the room
        // refuses it.
        return call("roomactivity.do?code=0", "[{\"roomid\":" + room + ",\"typeid\":\"" + item + "\",\"name\":\"x\",\"prizequota\":" + quota + ",\"unitprice\":1,\"starttime\":\"2024-06-01 10:00:00\",\"state\":0}]");
    }

    @Test
    public void aRoomSellsAtMostThreeDifferentCommodities() throws Exception {
        String room = first(call("room.do?code=0", "[{\"name\":\"五五\",\"userid\":505}]")).get("id").getAsString();
        assertEquals("1", add(room, 3));
        // The same commodity, typeid 3, is refused a second time.
        assertEquals("0", add(room, 3));
        assertEquals("1", add(room, 4));
        assertEquals("1", add(room, 5));
        // Commodities 3, 4 and 5 fill the three places, so a fourth distinct one is refused.
        assertEquals("0", add(room, 1));
        // Exactly three state-0 rounds are stored, so the refused adds left nothing behind.
        assertEquals(3, new JsonParser().parse(call("roomactivity.do?code=1", "[{\"roomid\":\"" + room + "\",\"state\":0}]")).getAsJsonArray().size());
    }

    private static boolean locked(MainActivity main, int lockIcon) {
        // Null until the list has loaded, which reads as false and keeps waitFor polling.
        View row = row(main.getWindow().getDecorView(), "五五的圈子");
        return row != null && row.findViewById(R.id.image_lock).getVisibility() == lockIcon;
    }

    @Test
    public void aPasswordLocksTheRoomAndTheWordEmptyOpensIt() throws Exception {
        String room = first(call("room.do?code=0", "[{\"name\":\"五五\",\"userid\":505}]")).get("id").getAsString();
        // One update sets both the name and the password, with the room id in head and the new
        // values in value.
        call("room.do?code=2", "[{\"value\":[{\"name\":\"五五的圈子\",\"pwd\":\"abc\"}],\"head\":[{\"id\":\"" + room + "\"}]}]");
        // Reading the room back by its owner shows the server stored the password before the app
        // is asked to show it.
        assertEquals("abc", first(call("room.do?code=1", "[{\"userid\":505}]")).get("pwd").getAsString());
        MainActivity main = roomsTab(503);
        waitFor(() -> locked(main, View.VISIBLE));
        row(main.getWindow().getDecorView(), "五五的圈子").performClick();
        assertTrue(dialog(main, "pwdDialog").getDialog().isShowing());

        // With the password 空 the lock must hide and the row must open directly.
        call("room.do?code=2", "[{\"value\":[{\"name\":\"五五的圈子\",\"pwd\":\"空\"}],\"head\":[{\"id\":\"" + room + "\"}]}]");
        // A new MainActivity is built so the list is loaded again with the updated room.
        MainActivity open = roomsTab(503);
        waitFor(() -> locked(open, View.GONE));
        row(open.getWindow().getDecorView(), "五五的圈子").performClick();
        waitFor(() -> org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertNull(open.getFragmentManager().findFragmentByTag("pwdDialog"));
        // The page opened is the owner's home, user 505.
        assertEquals("505", next(MyHomeActivity.class).getIntent().getStringExtra("userid"));
    }

    @Test
    public void aRoundSoldOutIsDrawnAfterItsCountdownByTheHallRule() throws Exception {
        // Two shares leave the round open, in state 0.
        buy(503, 505, 2);
        assertEquals("0", first(call("roomactivity.do?code=1", "[{\"id\":505}]")).get("state").getAsString());
        // The third share sells it out: state 1, but no winning number or winner row until the
        // draw.
        buy(503, 505, 1);
        JsonObject round = first(call("roomactivity.do?code=1", "[{\"id\":505}]"));
        assertEquals("1", round.get("state").getAsString());
        assertTrue(round.get("winningnumber").getAsString().isEmpty());
        assertEquals(0, round.getAsJsonArray("winning").get(0).getAsJsonObject().getAsJsonArray("page").size());
        assertTrue(call("roomactivity.do?code=4", "[{\"roomid\":502,\"state\":1,\"page\":0,\"pagesize\":3,\"endtime1\":\"sss\"}]").contains("\"id\":\"505\""));
        waitDrawn(505);
        long sum = 0;
        for (com.google.gson.JsonElement record : first(call("roomactivityrecords.do?code=7", "[{\"activityid\":505,\"page\":0,\"pagesize\":10}]")).getAsJsonArray("page")) {
            // Drops every non-digit from each record's time, keeps the digits after the first
            // eight and adds them up.
            sum += Long.parseLong(record.getAsJsonObject().get("time").getAsString().replaceAll("\\D", "").substring(8));
        }
        round = first(call("roomactivity.do?code=1", "[{\"id\":505}]"));
        // The rule is sum % 3 + 1, one of the round's three numbers; for example, parts 100, 200
        // and 305 sum to 605, 605 % 3 = 2, so number 3 wins.
        assertEquals(String.valueOf(sum % 3 + 1), round.get("winningnumber").getAsString());
        JsonObject winner = round.getAsJsonArray("winning").get(0).getAsJsonObject().getAsJsonArray("page").get(0).getAsJsonObject();
        assertEquals("五三", winner.get("username").getAsString());
        // User 503 bought every share, so the winner row names that user.
        assertEquals("3", winner.get("wnumber").getAsString());
    }
}
