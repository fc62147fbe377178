/*
 * Exercises a room's own page, MyHomeActivity, using the login and row helpers of RoomListTest.
 * room opens the page for a given viewer and owner and waits for its commodity list, and fix
 * drives the rename-and-lock dialog and returns the toast it produced. Viewer 503 checks the
 * commodities, records, buying and navigation of user 502's locked room, and also opens a room in
 * locked watch mode. Owner 504 renames and locks the room, adds commodities up to the limit of
 * three, and removes the lock again. These tests change the seeded server rooms, and the rename
 * test restores room 504's name and unlocks it at its end.
 */
package com.example.administrator.animalshopping.room;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.administrator.animalshopping.AppTestBase;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.AddCommodityActivity;
import com.example.administrator.animalshopping.activity.HomeRunningDetailActivity;
import com.example.administrator.animalshopping.activity.MyHomeActivity;
import com.example.administrator.animalshopping.activity.PrePublishActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static com.example.administrator.animalshopping.room.RoomListTest.login;
import static com.example.administrator.animalshopping.room.RoomListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The room page: rename / lock, add a commodity. */
public class RoomPageTest extends AppTestBase {

    static MyHomeActivity room(int viewer, String owner) {
        login(viewer);
        // The owner id is passed as a string; an empty encoded extra opens the page in normal
        // mode, while the watch test passes a non-empty value.
        Intent intent = new Intent(app(), MyHomeActivity.class).putExtra("userid", owner).putExtra("encoded", "");
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class, intent).setup().get();
        // Waits both for the activity's loading flag and for a record row in rl_aw, so the
        // commodities and records have both arrived.
        waitFor(() -> home.loading && row(home.findViewById(R.id.rl_aw), "参与") != null);
        return home;
    }

    static DialogFragment dialog(android.app.Activity activity, String tag) {
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void theRoomPageShowsItsCommoditiesAndRecordsAndBuysIntoThem() {
        MyHomeActivity home = room(503, "502");
        waitFor(() -> visibleTexts(home).containsAll(java.util.Arrays.asList("五二的圈子", "800502", "蓝牙耳机", "502期", "五三")));
        assertEquals(View.VISIBLE, home.findViewById(R.id.image_lock).getVisibility());
        View earphones = row(home.findViewById(R.id.rl_aw), "蓝牙耳机");
        List<String> row = visibleTexts(earphones);
        // The first value after the remaining label in the earphones row must be 7.
        assertEquals("7", row.get(row.indexOf("剩余") + 1));
        earphones.findViewById(R.id.btn_buy).performClick();
        waitFor(() -> "添加成功".equals(toast()));
        earphones.findViewById(R.id.ll_itemLayout).performClick();
        // Tapping the row opens the running round for that commodity, which here is round 501.
        assertEquals(501, next(HomeRunningDetailActivity.class).getIntent().getIntExtra("indianaid", 0));
        home.findViewById(R.id.tv_prePartIn).performClick();
        next(PrePublishActivity.class);
    }

    @Test
    public void watchingALockedRoomEachCommodityOpensWithItsOwnRemainingCount() throws Exception {
        // Takes the id of the first room returned for user 503's room query and adds commodities 4
        // and 5 to it through RoomRulesTest.
        String room = RoomRulesTest.first(RoomRulesTest.call("room.do?code=0", "[{\"name\":\"五三\",\"userid\":503}]")).get("id").getAsString();
        for (int item = 4; item <= 5; item++) {
            RoomRulesTest.add(room, item, item);
        }
        login(503);
        Intent intent = new Intent(app(), MyHomeActivity.class).putExtra("userid", "503").putExtra("encoded", "加密");
        RecyclerView list = Robolectric.buildActivity(MyHomeActivity.class, intent).setup().get().findViewById(R.id.rv_commodity);
        // In this mode both rows must be present and marked not purchasable before their counts
        // are read.
        waitFor(() -> list.getChildCount() == 2 && row(list, "不可购买") != null);
        for (int i = 0; i < 2; i++) {
            List<String> row = visibleTexts(list.getChildAt(i));
            list.getChildAt(i).findViewById(R.id.ll_itemLayout).performClick();
            // Each row's own remaining count must be passed as the shengYu extra; the default of
            // -1 makes a missing extra fail the comparison.
            assertEquals(row.get(row.indexOf("剩余") + 1), "" + next(HomeRunningDetailActivity.class).getIntent().getIntExtra("shengYu", -1));
        }
    }

    @Test
    public void theOwnerRenamesAndLocksTheRoomButNotWithChineseOrAnEmptyName() {
        MyHomeActivity home = room(504, "504");
        // Before a password is set, the edit view reads 加锁.
        assertEquals("加锁", ((android.widget.TextView) home.findViewById(R.id.tv_fix)).getText().toString());
        // A Chinese password is rejected before an empty name, and a name with a latin password
        // succeeds and shows the lock icon.
        assertEquals("圈子密码不能包含中文！", fix(home, "五四的圈子", "密码"));
        assertEquals("圈子名不能为空！", fix(home, "", "abc"));
        assertEquals("修改成功", fix(home, "五四的新圈子", "abc"));
        waitFor(() -> home.findViewById(R.id.image_lock).getVisibility() == View.VISIBLE);
        assertEquals("编辑", ((android.widget.TextView) home.findViewById(R.id.tv_fix)).getText().toString());
        // Saving with an empty password removes the lock, and restores the room for other tests.
        assertEquals("修改成功", fix(home, "五四的圈子", ""));
        waitFor(() -> home.findViewById(R.id.image_lock).getVisibility() == View.GONE);
    }

    private static String fix(MyHomeActivity home, String name, String pwd) {
        home.findViewById(R.id.tv_fix).performClick();
        AlertDialog dialog = (AlertDialog) dialog(home, "fixNameDialog").getDialog();
        ((EditText) dialog.findViewById(R.id.et_homeName)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_homePWD)).setText(pwd);
        // Clearing earlier toasts makes the wait below end only on this submission's toast.
        org.robolectric.shadows.ShadowToast.reset();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for both the toast and the dialog's removal, so the next call to fix starts from a
        // closed dialog.
        waitFor(() -> toast() != null && home.getFragmentManager().findFragmentByTag("fixNameDialog") == null);
        return toast();
    }

    @Test
    public void theOwnerAddsUpToThreeDifferentCommodities() {
        MyHomeActivity home = room(504, "504");
        home.findViewById(R.id.btn_addCommodity).performClick();
        AddCommodityActivity picker = next(AddCommodityActivity.class);
        waitFor(() -> row(picker.getWindow().getDecorView(), "蓝牙耳机") != null);
        // Picks the earphones, which room 504 already holds, to reach the duplicate check.
        row(picker.getWindow().getDecorView(), "蓝牙耳机").findViewById(R.id.rl_itemSonCommodity).performClick();
        AlertDialog dialog = (AlertDialog) dialog(picker, "son").getDialog();
        List<String> texts = visibleTexts(dialog.getWindow().getDecorView());
        // The dialog shows the item's figures and the reward text before anything is added.
        assertTrue(texts.containsAll(java.util.Arrays.asList("10", "12", "举办活动获取50积分.")));
        dialog.findViewById(R.id.btn_add).performClick();
        // Adding without ticking the agreement box is refused first; with the box ticked, the
        // duplicate is refused.
        waitFor(() -> "请同意相关规则".equals(toast()));
        ((CheckBox) dialog.findViewById(R.id.cb_agree)).setChecked(true);
        dialog.findViewById(R.id.btn_add).performClick();
        waitFor(() -> "不能重复添加同一个商品".equals(toast()));
        dialog.dismiss();

        // Switches to the 生活用品 category, whose items load asynchronously.
        row(picker.getWindow().getDecorView(), "生活用品").findViewById(R.id.tv_typeName).performClick();
        waitFor(() -> row(picker.getWindow().getDecorView(), "保温杯") != null);
        row(picker.getWindow().getDecorView(), "保温杯").findViewById(R.id.rl_itemSonCommodity).performClick();
        // This second dialog is looked up under its own tag, son1, not under son.
        AlertDialog cup = (AlertDialog) dialog(picker, "son1").getDialog();
        ((CheckBox) cup.findViewById(R.id.cb_agree)).setChecked(true);
        cup.findViewById(R.id.btn_add).performClick();
        // A successful add closes the picker.
        waitFor(() -> "添加商品成功".equals(toast()) && picker.isFinishing());

        // Reopens the room. It now holds three commodities including the cup, and a further add is
        // refused on the spot with the limit toast.
        MyHomeActivity full = room(504, "504");
        assertTrue(visibleTexts(full).contains("保温杯"));
        full.findViewById(R.id.btn_addCommodity).performClick();
        assertEquals("最多只能添加三个", toast());
    }
}
