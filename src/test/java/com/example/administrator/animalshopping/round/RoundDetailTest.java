/*
 * Drives the round pages under Robolectric against seeded server data: GoNewActivity and
 * GoNewNewActivity for rounds still selling, AwardDetailActivity for sold-out ones. open builds a
 * page for an id and waits for its name and two fixed section headings, which is how each test
 * knows the detail has loaded. Server set-up and checks go through RoundBase's call, buy and
 * waitDrawn. period looks up a later round of the same goods, which lets the sold-out test follow
 * the draw into the next period and lets the past-winners test sell twelve periods in turn.
 */
package com.example.administrator.animalshopping.round;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.AwardDetailActivity;
import com.example.administrator.animalshopping.activity.CalculateDetailActivity;
import com.example.administrator.animalshopping.activity.GoNewActivity;
import com.example.administrator.animalshopping.activity.GoNewNewActivity;
import com.example.administrator.animalshopping.activity.JoinInMoreActivity;
import com.example.administrator.animalshopping.activity.MainActivity;
import com.example.administrator.animalshopping.activity.ReviewActivity;
import com.example.administrator.animalshopping.dialog.AttendNumberHomeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home draw card and the round detail pages: running detail, add / buy, next period, countdown then winner (its 计算详情 from the next period), joins, past winners, numbers, share. */
public class RoundDetailTest extends RoundBase {

    /**
     * key is the extra the page reads, "indianaid" on running pages and "id" on
     * AwardDetailActivity; the wait fails if name never shows beside "所有参与记录" and "为你推荐".
     */
    static <T extends Activity> T open(Class<T> type, String key, int id, String name) {
        T a = Robolectric.buildActivity(type, new Intent(app(), type).putExtra(key, id)).setup().get();
        waitFor(() -> visibleTexts(a).containsAll(Arrays.asList(name, "所有参与记录", "为你推荐")));
        return a;
    }

    /** The id of a goods' round of this period. */
    static int period(String activitytype, int iperiods) throws Exception {
        String round = call("indiana.do?code=1", "[{\"activitytype\":\"" + activitytype + "\",\"iperiods\":" + iperiods + "}]");
        // Works only when the reply starts with an object whose first field is id:
        // [{"id":"215",... gives 215, and any other shape makes parseInt throw.
        return Integer.parseInt(round.replaceAll("^\\[\\{\"id\":\"(\\d+)\".*", "$1"));
    }

    static List<String> dialogTexts(Activity a, String tag) {
        // Fails with a NullPointerException while no fragment has that tag, so the dialog must
        // already be showing.
        DialogFragment dialog = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
        return visibleTexts(dialog.getDialog().getWindow().getDecorView());
    }

    @Test
    public void runningDetailShowsTheRoundMyNumbersLastWinnerJoinsAndTheirNumbers() {
        login(201);
        GoNewActivity go = open(GoNewActivity.class, "indianaid", 202, "电饭煲");
        // Waits for the seeded values of round 202 to be shown.
        waitFor(() -> visibleTexts(go).containsAll(Arrays.asList("电饭煲", "10", "3", "阿二", "10000006", "10000001", "10000003")));
        assertFalse(visibleTexts(go).contains("查看更多"));
        waitFor(() -> row(go.findViewById(R.id.recycler_attendPerson), "用户:139****0202   IP:127.0.0.1(本地)") != null);
        // Tapping a join's avatar opens that user's numbers in attendNumberDialog.
        row(go.findViewById(R.id.recycler_attendPerson), "用户:139****0202   IP:127.0.0.1(本地)").findViewById(R.id.iv_head_pic).performClick();
        waitFor(() -> dialogTexts(go, "attendNumberDialog").contains("10000007"));
        assertTrue(dialogTexts(go, "attendNumberDialog").containsAll(Arrays.asList("10000004", "10000005", "10000006", "10000007")));

        GoNewNewActivity goNew = open(GoNewNewActivity.class, "indianaid", 203, "充电宝");
        // Round 203 shows 查看更多, which leads to the full list of joins.
        waitFor(() -> visibleTexts(goNew).containsAll(Arrays.asList("充电宝", "20", "11", "10000009", "查看更多")));
        goNew.findViewById(R.id.tv_seemMore).performClick();
        JoinInMoreActivity joins = next(JoinInMoreActivity.class);
        // The full list is checked by one join's time as that page displays it.
        waitFor(() -> visibleTexts(joins).contains("20240603080008"));
    }

    @Test
    public void addAndBuyNeedTheAgreementAndPutTheRoundInTheCart() throws Exception {
        login(202);
        GoNewActivity go = open(GoNewActivity.class, "indianaid", 207, "鼠标");
        ((CheckBox) go.findViewById(R.id.cb_agree)).setChecked(false);
        go.findViewById(R.id.btn_add_shopcart).performClick();
        assertEquals("请同意云夺购用户协议", toast());
        ((CheckBox) go.findViewById(R.id.cb_agree)).setChecked(true);
        // Buying with the agreement accepted opens MainActivity with the cart tab checked.
        go.findViewById(R.id.btn_buy).performClick();
        assertTrue(((RadioButton) next(MainActivity.class).findViewById(R.id.rb_shop_car)).isChecked());
        waitFor(() -> {
            try {
                // The cart is polled on the server until round 207 shows up; a failing call is
                // rethrown as an AssertionError so the test fails.
                return call("indianacart.do?code=4", "[{\"userid\":202}]").contains("\"indianaid\":\"207\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        GoNewNewActivity goNew = open(GoNewNewActivity.class, "indianaid", 208, "键盘");
        ((CheckBox) goNew.findViewById(R.id.cb_agree)).setChecked(true);
        goNew.findViewById(R.id.btn_add_shopcart).performClick();
        // On GoNewNewActivity the success toast is awaited before the cart is read once.
        waitFor(() -> "添加成功".equals(toast()));
        assertTrue(call("indianacart.do?code=4", "[{\"userid\":202}]").contains("\"indianaid\":\"208\""));
    }

    @Test
    public void nextPeriodOpensTheRealNextRoundOrSaysThereIsNone() {
        AwardDetailActivity award = open(AwardDetailActivity.class, "id", 201, "电饭煲");
        // On drawn round 201, rl_go closes the page and opens the next period, 202.
        award.findViewById(R.id.rl_go).performClick();
        waitFor(() -> award.isFinishing());
        assertEquals(202, next(GoNewActivity.class).getIntent().getIntExtra("indianaid", 0));

        GoNewNewActivity goNew = open(GoNewNewActivity.class, "indianaid", 201, "电饭煲");
        // GoNewNewActivity's next-period button leads from 201 to the same round 202.
        goNew.findViewById(R.id.rl_nextGo).performClick();
        waitFor(() -> goNew.isFinishing());
        assertEquals(202, next(GoNewActivity.class).getIntent().getIntExtra("indianaid", 0));

        GoNewActivity go = open(GoNewActivity.class, "indianaid", 205, "台灯");
        go.findViewById(R.id.rl_nextGo).performClick();
        // Round 205 has no later period, so the page reports it with a toast.
        waitFor(() -> "此商品没有下一期啦".equals(toast()));
    }

    @Test
    public void tappingReviewShareOrNextPeriodBeforeTheDetailHasLoadedLeavesThePageOpen() {
        // Built without open, so the clicks below land before the detail has arrived.
        AwardDetailActivity award = Robolectric.buildActivity(AwardDetailActivity.class,
                new Intent(app(), AwardDetailActivity.class).putExtra("id", 201)).setup().get();
        for (int id : new int[]{R.id.ll_review, R.id.ll_share, R.id.rl_go}) {
            // Each of these buttons needs the loaded detail; tapped early, they must leave the
            // page open.
            award.findViewById(id).performClick();
        }
        waitFor(() -> visibleTexts(award).containsAll(Arrays.asList("电饭煲", "所有参与记录", "为你推荐")));
        assertFalse(award.isFinishing());
        award.findViewById(R.id.ll_review).performClick();
        // Once loaded, review passes round 201's goods type, "20", to ReviewActivity.
        assertEquals("20", next(ReviewActivity.class).getIntent().getStringExtra("activitytype"));
    }

    @Test
    public void aRoundTheServerDoesNotKnowShowsNoOtherRoundAndStopsLoading() {
        open(GoNewActivity.class, "indianaid", 202, "电饭煲");
        for (Class<? extends Activity> type : Arrays.asList(GoNewActivity.class, GoNewNewActivity.class)) {
            // 99999 is an id the server has no round for.
            Activity go = Robolectric.buildActivity(type, new Intent(app(), type).putExtra("indianaid", 99999)).setup().get();
            settle(1500);
            // After 1.5 s the loading header must be hidden and no other round's goods shown.
            assertEquals(View.GONE, go.findViewById(R.id.pro_header).getVisibility());
            assertFalse(visibleTexts(go).contains("电饭煲"));
        }
    }

    @Test
    public void soldOutRoundCountsDownThenShowsTheWinner() throws Exception {
        login(201);
        open(AwardDetailActivity.class, "id", 205, "台灯");
        // Three shares from user 202 and two from 201 sell round 204 out.
        buy(202, 204, 3);
        buy(201, 204, 2);
        RecyclerView draws = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.cv_familiarRecyclerView);
        // The home draw card shows a countdown for the sold-out round.
        waitFor(() -> row(draws, "电动牙刷") != null && row(draws, "电动牙刷").findViewById(R.id.cv_countdownView).getVisibility() == View.VISIBLE);
        AwardDetailActivity award = open(AwardDetailActivity.class, "id", 204, "电动牙刷");
        waitFor(() -> visibleTexts(award).containsAll(Arrays.asList("倒计时", "揭晓倒计时：", "10000004", "10000005")));
        // The server is awaited without running the looper, so the page's countdown cannot end
        // before the draw.
        waitDrawn(204);
        // A downward pull of 600 px refreshes the detail so it shows the result.
        pull(award.findViewById(R.id.smart_pullLoad), 600);
        waitFor(() -> visibleTexts(award).contains("已揭晓"));
        assertTrue(visibleTexts(award).containsAll(Arrays.asList("获奖者：", "幸运号码：")));

        // The winner's nickname is cut from the server reply by regex, to compare with the home
        // card.
        String winner = call("indiana.do?code=6", "[{\"id\":204}]").replaceAll(".*\"nickname\":\"([^\"]*)\".*", "$1");
        // The card drops its countdown once the draw is known; settle gives it 300 ms more before
        // its texts are read.
        waitFor(() -> row(draws, "电动牙刷").findViewById(R.id.cv_countdownView).getVisibility() != View.VISIBLE);
        settle(300);
        assertTrue(visibleTexts(row(draws, "电动牙刷")).contains(winner));

        // Period 2 of goods type "22" is the round after 204.
        int nextId = period("22", 2);
        for (Class<? extends Activity> type : Arrays.asList(GoNewActivity.class, GoNewNewActivity.class)) {
            Activity go = open(type, "indianaid", nextId, "电动牙刷");
            waitFor(() -> go.findViewById(R.id.rl_beforeWin).getVisibility() == View.VISIBLE);
            // On both running pages the previous winner's calculation link points to round 204,
            // not to the running round.
            go.findViewById(R.id.btn_bingo_calculation_rules).performClick();
            assertEquals(204, next(CalculateDetailActivity.class).getIntent().getIntExtra("id", 0));
        }
    }

    @Test
    public void pastWinnersListThePeriodsOfOneGoodsAndLoadMore() throws Exception {
        // Round 212 is period 1 of goods type "32"; sold keeps the last round bought.
        int id = 212, sold = 0;
        for (int period = 1; period <= 12; period++) {
            // Each period gets one share, alternately from users 202 and 201, before the next
            // period's id is looked up.
            buy(201 + period % 2, id, 1);
            sold = id;
            id = period("32", period + 1);
        }
        // Only the twelfth round's draw is awaited.
        waitDrawn(sold);
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class,
                new Intent(app(), ReviewActivity.class).putExtra("activitytype", "32")).setup().get();
        RecyclerView list = review.findViewById(R.id.lrv_Lrecycler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 10);
        // Scrolls to the end up to 40 times until the 没有更多数据啦 toast shows that every page has
        // loaded.
        for (int i = 0; i < 40 && !"没有更多数据啦".equals(toast()); i++) {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            settle(300);
        }
        assertEquals("没有更多数据啦", toast());
        // The first period, round 212, is listed once all pages are in.
        assertTrue(scrollTo(list, "212") != null);
    }

    @Test
    public void roomNumbersDialogShowsTheUsersNumbers() {
        // A bare Activity hosts the dialog, so it is checked apart from any round page.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AttendNumberHomeDialog dialog = new AttendNumberHomeDialog();
        Bundle args = new Bundle();
        // All arguments are strings: round 2, title 小红 and user 2.
        args.putString("indianaid", "2");
        args.putString("dialogName", "小红");
        args.putString("userid1", "2");
        dialog.setArguments(args);
        dialog.show(host.getFragmentManager(), "home");
        waitFor(() -> dialogTexts(host, "home").contains("10000020"));
        assertTrue(dialogTexts(host, "home").containsAll(Arrays.asList("小红", "10000001")));
    }

    @Test
    public void shareListsPlatformsAndReportsThePick() {
        login(201);
        GoNewActivity go = open(GoNewActivity.class, "indianaid", 202, "电饭煲");
        go.findViewById(R.id.iv_sharesdk).performClick();
        // Picks the third entry of the platform list.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        // The pick must be logged as a share.do?code=0 request naming Wechat.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("share.do?code=0") && l.msg.contains("Wechat")));
    }
}
