/*
 * Drives the money screens of the my tab against the test server, logging in as fixed user ids
 * (301, 302, 305, 309). It checks both what the screens show and, through direct endpoint queries,
 * what the server stored. Each test opens its screens through myTab and next, so each entry's
 * click must start exactly the expected activity.
 */
package com.example.administrator.animalshopping;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.example.administrator.animalshopping.activity.CoinRecordActivity;
import com.example.administrator.animalshopping.activity.ExchangeActivity;
import com.example.administrator.animalshopping.activity.IntegralRecordActivity;
import com.example.administrator.animalshopping.activity.InviteActivity;
import com.example.administrator.animalshopping.activity.MainActivity;
import com.example.administrator.animalshopping.activity.PayActivity;
import com.example.administrator.animalshopping.activity.PaySucessActivity;
import com.example.administrator.animalshopping.activity.RechargeActivity;
import com.example.administrator.animalshopping.activity.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.TimeZone;

import static com.example.administrator.animalshopping.CartShopTest.ask;
import static com.example.administrator.animalshopping.CartShopTest.login;
import static com.example.administrator.animalshopping.CartShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Money screens: recharge, points exchange, coin record, points record, sign-in, invite. */
public class CartMoneyTest extends AppTestBase {

    /** Opens the my tab logged in and taps one of its entries. */
    static MainActivity myTab(int userid, int entry) {
        login(userid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_my).performClick();
        main.findViewById(entry).performClick();
        return main;
    }

    static void type(Activity activity, String amount) {
        // The field is tapped before its text is set, the way a user would reach it.
        activity.findViewById(R.id.other_price_tv).performClick();
        ((EditText) activity.findViewById(R.id.other_price_tv)).setText(amount);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void rechargeChecksTheAmountAndThePayPageLeavesItUnpaid() throws Exception {
        myTab(301, R.id.bt_recharge);
        RechargeActivity recharge = next(RechargeActivity.class);
        // The balance arrives from the server, so the test waits for it before reading the account
        // number.
        waitFor(() -> "200.00".equals(text(recharge, R.id.tv_balance)));
        assertEquals("13900000301", text(recharge, R.id.tv_account_number));
        // An empty amount and an amount of 1001 are each refused with a toast at once, with no
        // waiting.
        type(recharge, "");
        click(recharge, R.id.tvPay);
        assertEquals("请选择金额!", toast());
        type(recharge, "1001");
        click(recharge, R.id.tvPay);
        assertEquals("消费超过该商户支持的限额!", toast());
        click(recharge, R.id.tv_50);
        // WeChat pay only answers with a toast; Alipay is what opens the pay page.
        click(recharge, R.id.cb_weixin);
        click(recharge, R.id.tvPay);
        waitFor(() -> "微信支付！".equals(toast()));
        click(recharge, R.id.cb_alipay);
        click(recharge, R.id.tvPay);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // peekNextStartedActivity leaves the intent queued, so next can still start it.
        Intent payIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(50, payIntent.getIntExtra("totalprice", 0));
        PayActivity pay = next(PayActivity.class);
        WebView web = pay.findViewById(R.id.web_view);
        // Simulates the pay page finishing at the return URL with is_success=F, which is the
        // unpaid answer.
        shadowOf(web).getWebViewClient().onPageFinished(web, System.getProperty("ydg.host") + "Text/return.jsp?is_success=F");
        assertEquals("参与夺宝失败", text(next(PaySucessActivity.class), R.id.tv_tip));
        String records = ask("usersrecharge.do?code=1", "[{\"userid\":301}]");
        // The recharge is recorded under the intent's paycode with state 0, and the balance stays
        // at 200.00.
        assertTrue(records.contains("\"code\":\"" + payIntent.getStringExtra("paycode") + "\"") && records.contains("\"state\":\"0\""));
        assertTrue(ask("users.do?code=1", "[{\"id\":301}]").contains("\"totalmoney\":\"200.00\""));
    }

    @Test
    public void pointsExchangeAtAHundredAPoint() {
        myTab(305, R.id.tv_exchange);
        ExchangeActivity exchange = next(ExchangeActivity.class);
        waitFor(() -> "3000".equals(text(exchange, R.id.tv_integral)));
        assertEquals("100", text(exchange, R.id.tv_coin));
        type(exchange, "");
        click(exchange, R.id.tv_exchange);
        assertEquals("请选择兑换积分数!", toast());
        type(exchange, "31");
        assertEquals("3100", text(exchange, R.id.tv_need_integral));
        click(exchange, R.id.tv_exchange);
        assertEquals("您兑换积分不足!", toast());
        click(exchange, R.id.tv_30);
        click(exchange, R.id.tv_exchange);
        waitFor(() -> "130".equals(text(exchange, R.id.tv_coin)));
        assertEquals("积分兑换成功!", toast());
        assertEquals("0", text(exchange, R.id.tv_integral));
    }

    @Test
    public void coinAndPointsRecordsListRowsOrShowNoData() {
        myTab(305, R.id.tv_coinRecord);
        CoinRecordActivity coins = next(CoinRecordActivity.class);
        // Waits for the recharge row to load, then checks its type, amount and status.
        waitFor(() -> visibleTexts(coins).contains("2024060110000001"));
        assertTrue(visibleTexts(coins).contains("充值") && visibleTexts(coins).contains("50") && visibleTexts(coins).contains("成功"));
        click(coins, R.id.bt_recharge);
        next(RechargeActivity.class);

        MainActivity main = myTab(305, R.id.tv_integralRecord);
        IntegralRecordActivity points = next(IntegralRecordActivity.class);
        waitFor(() -> visibleTexts(points).contains("晒单奖励"));
        assertTrue(visibleTexts(points).contains("2000"));

        // Switches the stored user to 309 and reuses the same MainActivity; its entries then open
        // empty record screens that show ll_nodata.
        login(309);
        click(main, R.id.tv_coinRecord);
        CoinRecordActivity none = next(CoinRecordActivity.class);
        waitFor(() -> none.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        click(main, R.id.tv_integralRecord);
        IntegralRecordActivity nothing = next(IntegralRecordActivity.class);
        waitFor(() -> nothing.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        // The buy button on the empty points screen leads back to MainActivity.
        click(nothing, R.id.bt_buy);
        next(MainActivity.class);
    }

    @Test
    public void signingInOnceADayShowsTheRunOfDays() {
        // The default zone is swapped for the server's zone and restored in finally, so later
        // tests in this JVM keep their own zone.
        TimeZone zone = TimeZone.getDefault();
        //服务器按北京时间记日期
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            myTab(302, R.id.tv_sign_in);
            SignInActivity sign = next(SignInActivity.class);
            waitFor(() -> "您今天没有签到!".equals(text(sign, R.id.tv_sign)));
            click(sign, R.id.bt_sign);
            waitFor(() -> "您已连续签到1天!".equals(text(sign, R.id.tv_sign)));
            // A second screen reloads the state from the server and already shows one day.
            SignInActivity again = Robolectric.buildActivity(SignInActivity.class).setup().get();
            waitFor(() -> "您已连续签到1天!".equals(text(again, R.id.tv_sign)));
            click(again, R.id.bt_sign);
            // A repeat sign-in on the same day is only logged under SignInActivity, and the count
            // stays at one.
            waitFor(() -> ShadowLog.getLogsForTag("SignInActivity").stream().anyMatch(l -> l.msg.endsWith("今日已签到1")));
            assertEquals("您已连续签到1天!", text(again, R.id.tv_sign));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void inviteOpensTheShareSheet() {
        // The invite entry shows the share sheet straight from the tab, and the button on
        // InviteActivity shows it too.
        myTab(302, R.id.tv_inivite);
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(sheet.isShowing());
        sheet.dismiss();

        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        click(invite, R.id.bt_invite);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
