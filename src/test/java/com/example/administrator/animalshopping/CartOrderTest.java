/*
 * Covers checkout from the cart to a paid round. checkout opens OrderActivity for one cart row and
 * waits for the coin balance, and pick drives the red packet picker and confirms. The tests then
 * pay by balance, pay through the online pay page, or see the server refuse. Server state is set
 * and checked through direct endpoint calls, and each test works on a different user id.
 */
package com.example.administrator.animalshopping;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.example.administrator.animalshopping.activity.MainActivity;
import com.example.administrator.animalshopping.activity.MyDuobaoRecordActivity;
import com.example.administrator.animalshopping.activity.OrderActivity;
import com.example.administrator.animalshopping.activity.PayActivity;
import com.example.administrator.animalshopping.activity.PaySucessActivity;
import com.example.administrator.animalshopping.activity.RedPackageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.example.administrator.animalshopping.CartShopTest.ask;
import static com.example.administrator.animalshopping.CartShopTest.cart;
import static com.example.administrator.animalshopping.CartShopTest.cartTab;
import static com.example.administrator.animalshopping.CartShopTest.item;
import static com.example.administrator.animalshopping.CartShopTest.login;
import static com.example.administrator.animalshopping.CartShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout, pay by balance, the online pay page, its result screen (the unpaid answer: CartMoneyTest), red packets. */
public class CartOrderTest extends AppTestBase {

    static OrderActivity checkout(int userid, String row, String balance) {
        MainActivity main = cartTab(userid, row);
        main.findViewById(R.id.tv_go_to_pay).performClick();
        OrderActivity order = next(OrderActivity.class);
        // The balance text comes from the server, so seeing the expected value also shows that the
        // page has loaded.
        waitFor(() -> balance.equals(text(order, R.id.tv_duobi_balance)));
        return order;
    }

    static View page(RedPackageActivity red, int index) {
        // Index 0 is the page of usable packets and index 1 the page of spent ones, as the
        // contents checked in the last test show.
        List<Fragment> pages = red.getSupportFragmentManager().getFragments();
        return pages.get(index).getView();
    }

    /** Opens the packet picker from checkout and confirms, with the 5-coin packet tapped or nothing. */
    static void pick(OrderActivity order, boolean select) {
        order.findViewById(R.id.ll_red_package).performClick();
        RedPackageActivity red = next(RedPackageActivity.class);
        // The 5-coin packet row is awaited before any tap; confirming without a tap clears the
        // choice, as the state text later turning to 无可用 shows.
        waitFor(() -> item(page(red, 0), R.id.tv_red_money, "5") != null);
        if (select) {
            item(page(red, 0), R.id.tv_red_money, "5").performClick();
        }
        page(red, 0).findViewById(R.id.btn_sure_red_package).performClick();
        assertTrue(red.isFinishing());
    }

    @Test
    public void checkoutChecksPayMethodsPacketsAndTheAgreement() {
        // User 309 has 3 coins against a 5-coin total and no packets, so both the packet row and
        // the balance row answer with toasts.
        OrderActivity order = checkout(309, "耳麦", "3");
        assertEquals("5云购币", text(order, R.id.tv_total_duobi));
        waitFor(() -> "无可用".equals(text(order, R.id.tv_red_package_state)));
        order.findViewById(R.id.ll_red_package).performClick();
        assertEquals("无可用红包！", toast());
        order.findViewById(R.id.ll_balance).performClick();
        assertEquals("当前云购币不足，请选择在线支付方式！", toast());
        // The agreement row toggles: the first tap unchecks it, so submit is refused, and the
        // second tap checks it again.
        order.findViewById(R.id.ll_user_agreement).performClick();
        order.findViewById(R.id.btn_submit).performClick();
        assertEquals("请阅读云夺购协议！", toast());
        order.findViewById(R.id.ll_user_agreement).performClick();
        order.findViewById(R.id.cb_weixin).performClick();
        order.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "微信支付！".equals(toast()));
        // After the WeChat toast, no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payingByBalanceWithAPacketGivesTheBuyerNumbersInTheRound() throws Exception {
        // User 303 has 200 coins; the 5-coin packet brings the total down to 7, so the balance
        // drops to 193.00 and the buyer's numbers include 1 and 12.
        OrderActivity order = checkout(303, "耳麦", "200");
        waitFor(() -> "有可用红包".equals(text(order, R.id.tv_red_package_state)));
        pick(order, true);
        waitFor(() -> "5云购币".equals(text(order, R.id.tv_red_package_state)));
        assertEquals("7", text(order, R.id.tv_total_price));
        // Picking without a tap clears the packet, and picking again restores it before paying.
        pick(order, false);
        waitFor(() -> "无可用".equals(text(order, R.id.tv_red_package_state)));
        pick(order, true);
        waitFor(() -> "5云购币".equals(text(order, R.id.tv_red_package_state)));

        order.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PaySucessActivity done = next(PaySucessActivity.class);
        assertEquals("参与夺宝成功", text(done, R.id.tv_tip));
        assertTrue(ask("users.do?code=1", "[{\"id\":303}]").contains("\"totalmoney\":\"193.00\""));
        String numbers = ask("indianaRecords.do?code=9", "[{\"userid\":303,\"indianaid\":303,\"flag\":1,\"time\":\"12\"}]");
        assertTrue(numbers.contains("\"inumber\":\"1\"") && numbers.contains("\"inumber\":\"12\""));
        // No packet with status 0 remains for 303, and the cart ends empty.
        assertEquals("[]", ask("bonus.do?code=1", "[{\"userid\":303,\"status\":0}]"));
        waitFor(() -> "[]".equals(cart(303)));
    }

    @Test
    public void aBalanceThatCoversTheTotalLessThePacketCanBeChosenAndPays() throws Exception {
        // User 1 gets 8 coins and a cart row of 10 on round 209; the 5-coin packet brings the cost
        // to 5, which the balance covers, leaving 3.00.
        assertEquals("1", ask("users.do?code=2", "[{\"value\":[{\"totalmoney\":\"8.00\"}],\"head\":[{\"id\":1}]}]"));
        assertEquals("1", ask("indianacart.do?code=0", "[{\"userid\":1,\"indianaid\":209,\"spnumber\":10,\"state\":1,\"type\":\"0\"}]"));
        OrderActivity order = checkout(1, "U盘", "8");
        waitFor(() -> "有可用红包".equals(text(order, R.id.tv_red_package_state)));
        pick(order, true);
        waitFor(() -> "5云购币".equals(text(order, R.id.tv_red_package_state)));
        order.findViewById(R.id.ll_balance).performClick();
        order.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next(PaySucessActivity.class);
        assertTrue(ask("users.do?code=1", "[{\"id\":1}]").contains("\"totalmoney\":\"3.00\""));
    }

    @Test
    public void aBalancePaymentTheServerRefusesSaysSoAndStaysOnTheOrder() throws Exception {
        assertEquals("1", ask("users.do?code=2", "[{\"value\":[{\"totalmoney\":\"8.00\"}],\"head\":[{\"id\":2}]}]"));
        assertEquals("1", ask("indianacart.do?code=0", "[{\"userid\":2,\"indianaid\":210,\"spnumber\":1,\"state\":1,\"type\":\"0\"}]"));
        OrderActivity order = checkout(2, "背包", "8");
        // The server balance is set to zero after the order page has read 8, so the client offers
        // the balance but the server refuses the payment.
        assertEquals("1", ask("users.do?code=2", "[{\"value\":[{\"totalmoney\":\"0.00\"}],\"head\":[{\"id\":2}]}]"));
        order.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "支付失败，请稍后重试！".equals(toast()));
        // A refusal keeps the order open and starts no activity.
        assertFalse(order.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void thePayPageAnswersUnpaidAndTheResultScreenShowsEitherOutcome() throws Exception {
        // User 304's 3 coins do not cover 5, so submitting goes to the online pay page.
        OrderActivity order = checkout(304, "耳麦", "3");
        order.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        PayActivity pay = next(PayActivity.class);
        WebView web = pay.findViewById(R.id.web_view);
        // The loaded URL carries the intent's paycode as the trade number and 5 as the fee.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("Text/index.jsp?WIDout_trade_no=" + payIntent.getStringExtra("paycode") + "&WIDsubject=云夺购&WIDtotal_fee=5"));
        // A return URL with is_success=T and TRADE_SUCCESS counts as paid: the result screen
        // opens, the pay and order screens finish, and the cart empties.
        shadowOf(web).getWebViewClient().onPageFinished(web, System.getProperty("ydg.host") + "Text/return.jsp?is_success=T&trade_status=TRADE_SUCCESS");
        PaySucessActivity done = next(PaySucessActivity.class);
        assertEquals("参与夺宝成功", text(done, R.id.tv_tip));
        assertTrue(pay.isFinishing() && order.isFinishing());
        waitFor(() -> "[]".equals(cart(304)));
        done.findViewById(R.id.btn_show_buy).performClick();
        next(MyDuobaoRecordActivity.class);

        // Started with isRecharge true, the result screen shows the recharge text without the
        // record button, and back leads to MainActivity.
        PaySucessActivity recharged = Robolectric.buildActivity(PaySucessActivity.class,
                new Intent(app(), PaySucessActivity.class).putExtra("isRecharge", true)).setup().get();
        assertEquals("充值成功！", text(recharged, R.id.tv_tip));
        assertFalse(visibleTexts(recharged).contains("查看夺宝记录"));
        recharged.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        next(MainActivity.class);
    }

    @Test
    public void redPacketsListUsableAndSpentOnes() {
        // For user 306, the 10-coin packet with its 满50元可用 condition is usable and the 1-coin
        // packet is spent; opened from the my tab, the picker has no confirm button.
        login(306);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_my).performClick();
        main.findViewById(R.id.tv_red_package).performClick();
        RedPackageActivity red = next(RedPackageActivity.class);
        waitFor(() -> item(page(red, 0), R.id.tv_red_money, "10") != null && item(page(red, 1), R.id.tv_red_money, "1") != null);
        assertTrue(visibleTexts(page(red, 0)).contains("满50元可用"));
        assertEquals(View.GONE, page(red, 0).findViewById(R.id.btn_sure_red_package).getVisibility());
        assertFalse(visibleTexts(page(red, 1)).contains("10"));
    }
}
