/*
 * Covers the pages around a room's rounds: a running round, a drawn round, the winner page, all of
 * a user's numbers, a room's past rounds, and circle records. open launches any activity with the
 * given extras, shows tests that all given texts are visible, and rulesPage follows a rules button
 * to its web page and fetches that page's body from the server. Most checks use round 501
 * (running) and round 502 (drawn) in room 502, viewed by user 503. One test buys round 506 through
 * RoomRulesTest, waits for the server to draw it, and then refreshes the pages.
 */
package com.example.administrator.animalshopping.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.example.administrator.animalshopping.AppTestBase;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.CalculateDetailActivity;
import com.example.administrator.animalshopping.activity.HomeAttendNumberActivity;
import com.example.administrator.animalshopping.activity.HomeBeforeWinActivity;
import com.example.administrator.animalshopping.activity.HomeEndedDetailActivity;
import com.example.administrator.animalshopping.activity.HomeRunningDetailActivity;
import com.example.administrator.animalshopping.activity.MainActivity;
import com.example.administrator.animalshopping.activity.MyDuobaoRecordActivity;
import com.example.administrator.animalshopping.activity.MyHomeActivity;
import com.example.administrator.animalshopping.activity.PrePublishActivity;
import com.example.administrator.animalshopping.activity.WinRecordActivity;

import com.github.jdsjlzx.interfaces.OnRefreshListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.example.administrator.animalshopping.room.RoomListTest.login;
import static com.example.administrator.animalshopping.room.RoomListTest.row;
import static com.example.administrator.animalshopping.room.RoomRulesTest.buy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Room rounds: the running room round, the drawn room round, the winner page, all my numbers, past rounds, circle records. */
public class RoomRoundTest extends AppTestBase {

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass overrides any component on the intent, so callers pass only extras.
        return Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
    }

    static boolean shows(Activity activity, String... texts) {
        return visibleTexts(activity).containsAll(Arrays.asList(texts));
    }

    /** The 计算规则 page that the click opened, as the server sends it. */
    static String rulesPage(Activity round, int button) throws Exception {
        round.findViewById(button).performClick();
        WebView web = next(CalculateDetailActivity.class).findViewById(R.id.webview);
        // Fetches the URL the WebView last loaded, so assertions read the server's page text
        // rather than rendered content.
        return RoomRulesTest.fetch(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aRunningRoundShowsProgressAndMyNumbersAndGoesToTheCart() throws Exception {
        login(503);
        HomeRunningDetailActivity round = open(HomeRunningDetailActivity.class,
                new Intent().putExtra("indianaid", 501).putExtra("roomid", 502).putExtra("state", 1));
        // The third number appearing shows that the user's numbers have loaded.
        waitFor(() -> shows(round, "10000003"));
        List<String> texts = visibleTexts(round);
        // Each value follows its label in visible order: 12 needed in total, and this user joined
        // 3 times.
        assertEquals("12", texts.get(texts.indexOf("总需:") + 1));
        assertEquals("3", texts.get(texts.indexOf("您参与了") + 1));
        assertTrue(texts.containsAll(Arrays.asList("蓝牙耳机", "10000001", "10000002")));
        assertTrue(rulesPage(round, R.id.btn_calculateDetail).contains("2024-06-01 11:30:00"));
        ((CheckBox) round.findViewById(R.id.cb_agree)).setChecked(false);
        round.findViewById(R.id.btn_add_shopcart).performClick();
        assertEquals("请同意云夺购用户协议", toast());
        ((CheckBox) round.findViewById(R.id.cb_agree)).setChecked(true);
        round.findViewById(R.id.btn_add_shopcart).performClick();
        waitFor(() -> "添加成功".equals(toast()));
        round.findViewById(R.id.btn_buy).performClick();
        // Buying returns to MainActivity with the shopping-cart tab selected.
        assertTrue(((RadioButton) next(MainActivity.class).findViewById(R.id.rb_shop_car)).isChecked());

        HomeRunningDetailActivity watching = open(HomeRunningDetailActivity.class,
                new Intent().putExtra("indianaid", 501).putExtra("roomid", 502).putExtra("state", 2));
        // State 2 opens the same round in watch mode, where it is not purchasable.
        assertTrue(shows(watching, "不可购买"));
    }

    @Test
    public void aDrawnRoundShowsTheWinnerAndASoldOutOneCountsDownFirst() throws Exception {
        login(503);
        HomeEndedDetailActivity drawn = open(HomeEndedDetailActivity.class, new Intent().putExtra("id", 502));
        waitFor(() -> shows(drawn, "已揭晓", "五三", "10000005", "7人次", "10000007"));
        // The rules page shows the draw: 225964 % 12 = 4 (12 × 18830 = 225960), and 4 + 10000001 =
        // 10000005, the winning number shown above.
        assertTrue(rulesPage(drawn, R.id.tv_calculateGZ).contains("225964 % 12 + 10000001 = 10000005"));
        drawn.findViewById(R.id.rl_attendLayout).performClick();
        HomeAttendNumberActivity numbers = next(HomeAttendNumberActivity.class);
        waitFor(() -> shows(numbers, "10000001", "10000007"));

        // Buys round 506 as user 503; the ended page then shows a countdown instead of the drawn
        // label.
        buy(503, 506, 2);
        HomeEndedDetailActivity round = open(HomeEndedDetailActivity.class, new Intent().putExtra("id", 506));
        waitFor(() -> shows(round, "保温杯", "倒计时"));
        assertFalse(shows(round, "已揭晓"));
        HomeRunningDetailActivity running = open(HomeRunningDetailActivity.class,
                new Intent().putExtra("indianaid", 506).putExtra("roomid", 502).putExtra("state", 1));
        waitFor(() -> shows(running, "揭晓倒计时:"));
        // Blocks until the server has drawn round 506, then triggers the list's refresh listener
        // by reflection in place of a pull gesture.
        RoomRulesTest.waitDrawn(506);
        Object list = ReflectionHelpers.getField(round, "recyclerView");
        ((OnRefreshListener) ReflectionHelpers.getField(list, "refreshListener")).onRefresh();
        waitFor(() -> shows(round, "已揭晓", "五三", "2人次"));
        // The running page counts down on the looper's clock: run it to its end, now that the server has drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> shows(running, "五三", "2人次"));
    }

    @Test
    public void theWinnerPageShowsTheWinnerAndMyNumbers() {
        login(503);
        HomeBeforeWinActivity page = open(HomeBeforeWinActivity.class, new Intent().putExtra("id", 502));
        // Round 502's winner page shows the winner, the winning number, the entry count and the
        // user's last number.
        waitFor(() -> shows(page, "五三", "10000005", "7人次", "10000007"));
    }

    @Test
    public void theRoomsPastRoundsListTheWinnersAndOpenTheRound() {
        MyHomeActivity home = RoomPageTest.room(503, "502");
        home.findViewById(R.id.tv_prePartIn).performClick();
        PrePublishActivity past = next(PrePublishActivity.class);
        waitFor(() -> row(past.getWindow().getDecorView(), "10000005") != null);
        assertTrue(shows(past, "保温杯", "五三", "7"));
        // Tapping the winner's row opens the ended page of that round, round 502.
        row(past.getWindow().getDecorView(), "10000005").findViewById(R.id.review_item).performClick();
        assertEquals(502, next(HomeEndedDetailActivity.class).getIntent().getIntExtra("id", 0));
    }

    @Test
    public void circleRecordsListMyRoomRoundsAndMyRoomWins() {
        login(503);
        Activity wins = open(WinRecordActivity.class, new Intent());
        waitFor(() -> shows(wins, "圈子中奖记录", "商品期数:502", "幸运号码:10000005"));
        Activity bought = open(MyDuobaoRecordActivity.class, new Intent());
        // User 503's circle records list round 502 as a win and round 501 as a purchase with 3
        // entries.
        waitFor(() -> shows(bought, "圈子夺宝记录", "商品期数：501", "我已参与:", "3"));
    }
}
