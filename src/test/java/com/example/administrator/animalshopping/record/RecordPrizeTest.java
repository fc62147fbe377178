/*
 * Tests the win records screen and the claim screens behind it for user 401. The records test
 * checks the step labels and the show-off button, and that rebinding a recycled row repaints its
 * steps. The claim tests step through confirming the number, picking an address and confirming it,
 * and check each step's state on the server through ask. The address list is fed back to the claim
 * screen through a hand-delivered activity result. Other tests cover parcel tracking and a
 * recharge-card prize with copyable passwords.
 */
package com.example.administrator.animalshopping.record;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.MyAddressActivity;
import com.example.administrator.animalshopping.activity.ShareDetailActivity;
import com.example.administrator.animalshopping.activity.ShareDetailActivity1;
import com.example.administrator.animalshopping.activity.ShareRecordActivity;
import com.example.administrator.animalshopping.activity.TrackActivity;
import com.example.administrator.animalshopping.activity.WinRecordActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Win records, claiming a prize (hall and circle), a recharge-card prize, parcel tracking. */
public class RecordPrizeTest extends RecordTestBase {

    /** Picks the named address in the address list the claim screen opened, and hands it back. */
    private static void pickAddress(Activity detail, String consignee) {
        // Peeking leaves the intent queued, so next() can still open the address list from it,
        // while the captured intent is later used to deliver the result.
        Intent asked = shadowOf(detail).peekNextStartedActivityForResult().intent;
        MyAddressActivity addresses = next(MyAddressActivity.class);
        waitFor(() -> find(addresses.getWindow().getDecorView(), consignee) != null);
        row(find(addresses.getWindow().getDecorView(), consignee)).performClick();
        assertTrue(addresses.isFinishing());
        // Robolectric does not pass results back by itself; the list's result intent is delivered
        // to the claim screen as RESULT_OK for the captured request.
        shadowOf(detail).receiveResult(asked, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
    }

    private static String state(String call, String id) {
        // Queries a record by id, for example id 401 gives the body [{"id":401}].
        return ask(call, "[{\"id\":" + id + "}]");
    }

    @Test
    public void winRecordsShowEachPrizeWithItsClaimProgressInHallAndCircle() {
        WinRecordActivity activity = winRecords("空气净化器", "50元话费充值卡", "剃须刀", "加湿器", "保温壶", "幸运号码:10000002");
        List<String> texts = visibleTexts(activity);
        // The labels show that every claim stage, from confirming the number to a finished
        // show-off, appears across the listed prizes.
        assertTrue(texts.containsAll(Arrays.asList("确认号码", "奖品已派发", "已晒单", "晒单", "商品期数:407")));
        assertFalse(texts.contains("电热水壶"));
        row(find(activity.getWindow().getDecorView(), "剃须刀")).findViewById(R.id.btn_show_prize).performClick();
        // The show-off button passes the round id 406 as a string extra.
        assertEquals("406", next(ShareRecordActivity.class).getIntent().getStringExtra("indianaid"));

        // A row recycled from a dispatched prize shows only the first step of a new win.
        View dispatched = row(find(activity.getWindow().getDecorView(), "加湿器"));
        View won = row(find(activity.getWindow().getDecorView(), "剃须刀"));
        RecyclerView list = (RecyclerView) won.getParent();
        // Binds the 剃须刀 position into the 加湿器 row's holder; each later step indicator must then
        // match the freshly bound 剃须刀 row, so binding has to reset colors left from the dispatched
        // prize.
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(dispatched), list.getChildAdapterPosition(won));
        for (int step : new int[]{R.id.ico_static_left_2, R.id.ico_static_right_2, R.id.ico_static_left_3}) {
            assertEquals(((ColorDrawable) won.findViewById(step).getBackground()).getColor(),
                    ((ColorDrawable) dispatched.findViewById(step).getBackground()).getColor());
        }
    }

    @Test
    public void claimingAHallPrizeGoesStepByStepFromConfirmToAddressToLogistics() {
        ShareDetailActivity detail = open(winRecords("空气净化器"), "空气净化器", ShareDetailActivity.class);
        List<String> texts = visibleTexts(detail);
        assertTrue(texts.containsAll(Arrays.asList("本期参与：5人次", "确认收货地址", "等待奖品派发", "确认收货")));
        // At first only confirming the number is offered; address picking and logistics are
        // hidden.
        assertFalse(texts.contains("选择收货地址 >") || texts.contains("查看物流"));

        click(detail, "确定");
        // "确定" confirms the number, and the server's receivingstate for record 401 moves to "1".
        waitFor(() -> state("indiana.do?code=1", "401").contains("\"receivingstate\":\"1\""));
        assertFalse(visibleTexts(detail).contains("确定") || visibleTexts(detail).contains("查看物流"));
        click(detail, "选择收货地址 >");
        pickAddress(detail, "张三");
        // The picked address shows as province, city, district and street joined by spaces.
        assertTrue(visibleTexts(detail).contains("北京市 北京市 海淀区 中关村大街1号"));

        click(detail, "确认地址");
        // Confirming the address moves receivingstate to "2" and creates a hall logistics entry,
        // type 0, for order 401 with address 401.
        waitFor(() -> state("indiana.do?code=1", "401").contains("\"receivingstate\":\"2\"")
                && ask("userslogistics.do?code=1", "[{\"orderid\":401,\"type\":0}]").contains("\"addrid\":\"401\""));
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("已确认收货地址", "奖品派发成功")));
        click(detail, "查看物流");
        TrackActivity track = started(TrackActivity.class);
        waitFor(() -> visibleTexts(track).contains("奖品已出库，等待揽收"));
        // Dispatch also leaves an unread "奖品已发货" message for the user.
        assertTrue(ask("news.do?code=4", "[{\"userid\":401,\"status\":0,\"page\":0,\"pagesize\":10}]").contains("奖品已发货"));
    }

    @Test
    public void trackingShowsTheWaybillsTracesNewestFirst() {
        ShareDetailActivity detail = open(winRecords("加湿器"), "加湿器", ShareDetailActivity.class);
        // The show-off button is not clickable for this prize.
        assertFalse(detail.findViewById(R.id.bt_sun).isClickable());
        click(detail, "查看物流");
        TrackActivity track = started(TrackActivity.class);
        waitFor(() -> visibleTexts(track).contains("【北京】已揽收"));
        List<String> texts = visibleTexts(track);
        // Traces are listed newest first: delivery, then transit, then pickup.
        assertTrue(texts.indexOf("【北京海淀】派送中") < texts.indexOf("【北京】运输中"));
        assertTrue(texts.indexOf("【北京】运输中") < texts.indexOf("【北京】已揽收"));
        // The newest trace is drawn in blue.
        assertEquals(Color.BLUE, find(track.getWindow().getDecorView(), "【北京海淀】派送中").getCurrentTextColor());
    }

    @Test
    public void aRechargeCardPrizeShowsItsCardsOnceTheUseIsConfirmed() {
        ShareDetailActivity detail = open(winRecords("50元话费充值卡"), "50元话费充值卡", ShareDetailActivity.class);
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("选择使用方式", "充值确认")));
        click(detail, "确定");
        click(detail, "确认");
        waitFor(() -> visibleTexts(detail).containsAll(Arrays.asList("已选择使用方式", "奖品派发成功", "6225880012345678", "6225880087654321")));
        // Climbs two parents from the card number to the card view that holds its copy button.
        View card = (View) find(detail.getWindow().getDecorView(), "6225880087654321").getParent().getParent();
        card.findViewById(R.id.tv_exchange_password_success_password_copy).performClick();
        assertEquals("已复制", toast());
        // Copying puts the card's password on the clipboard, not its number.
        assertEquals("24681357", ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void claimingACirclePrizeTakesTheAddressPickedLast() {
        WinRecordActivity list = winRecords("保温壶");
        ((ViewPager) list.findViewById(R.id.vp_win)).setCurrentItem(1);
        ShareDetailActivity1 detail = open(list, "保温壶", ShareDetailActivity1.class);
        click(detail, "确定");
        // Circle records live in roomactivity.do, and confirming the number moves receivingstate
        // to "1" there too.
        waitFor(() -> ask("roomactivity.do?code=1", "[{\"id\":401}]").contains("\"receivingstate\":\"1\""));
        click(detail, "选择收货地址 >");
        pickAddress(detail, "张三");
        // "其他地址" opens the picker again, and the second pick replaces the first.
        click(detail, "其他地址");
        pickAddress(detail, "李四");
        assertTrue(visibleTexts(detail).contains("上海市 上海市 徐汇区 漕溪北路2号"));
        click(detail, "确认地址");
        // The circle logistics entry, type 1, stores address 402, the one picked last.
        waitFor(() -> ask("userslogistics.do?code=1", "[{\"orderid\":401,\"type\":1}]").contains("\"addrid\":\"402\""));
        assertTrue(visibleTexts(detail).contains("奖品派发成功"));
    }
}
