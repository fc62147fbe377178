/*
 * Tests the address book for user 401 from the list in manage mode. The list loads the two server
 * addresses; then a new address goes through each save-time form check in turn until the region
 * picker fills the last field. The saved address is then edited and deleted from list rows. Each
 * step is checked both on screen and, through ask, in the server's data, and the list is refreshed
 * with a pause and resume of its controller.
 */
package com.example.administrator.animalshopping.record;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.AddAddressActivity;
import com.example.administrator.animalshopping.activity.EditAddressActivity;
import com.example.administrator.animalshopping.activity.MyAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Addresses: list, add with the region picker and the form checks, edit, delete (picking one is in RecordPrizeTest). */
public class RecordAddressTest extends RecordTestBase {

    /**
     * Clicks save and asserts the toast of the first check that fails, so each call pins down the
     * order of the checks.
     */
    private static void save(AddAddressActivity add, String expected) {
        add.findViewById(R.id.save_btn).performClick();
        assertEquals(expected, toast());
    }

    @Test
    public void anAddressIsAddedAfterEachCheckPassesThenEditedAndDeleted() {
        login(401);
        ActivityController<MyAddressActivity> controller = Robolectric.buildActivity(MyAddressActivity.class,
                new Intent().putExtra("isselect", false)).setup();
        MyAddressActivity list = controller.get();
        waitFor(() -> visibleTexts(list).containsAll(Arrays.asList("张三", "李四", "北京市北京市海淀区中关村大街1号")));
        row(find(list.getWindow().getDecorView(), "张三")).performClick();
        assertFalse(list.isFinishing());

        list.findViewById(R.id.iv_add_address).performClick();
        AddAddressActivity add = next(AddAddressActivity.class);
        save(add, "请输入收货人！");
        ((EditText) add.findViewById(R.id.et_name)).setText("王五");
        // Checks run name, phone, phone format, detail address and then region; each step fills
        // one field to reach the next message.
        save(add, "请输入手机号！");
        ((EditText) add.findViewById(R.id.et_phone)).setText("1390000");
        // Seven digits fail the format check; the eleven-digit number entered next passes it.
        save(add, "请输入正确手机号码！");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000499");
        save(add, "请输入详细地址！");
        ((EditText) add.findViewById(R.id.et_address)).setText("人民路3号");
        save(add, "请选择地区！");
        add.findViewById(R.id.tv_city).performClick();
        // Tapping the region field shows this toast and opens the picker dialog; its positive
        // button accepts the default selection.
        assertEquals("选择城市", toast());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the dialog callback time to write the chosen region into tv_city.
        settle(100);
        assertEquals("北京市北京市东城区", ((TextView) add.findViewById(R.id.tv_city)).getText().toString());
        add.findViewById(R.id.save_btn).performClick();
        waitFor(add::isFinishing);
        assertEquals("地址添加成功", toast());

        // The list is refreshed through a pause and resume cycle, which is how the new row shows
        // up.
        controller.pause().resume();
        waitFor(() -> find(list.getWindow().getDecorView(), "王五") != null);
        row(find(list.getWindow().getDecorView(), "王五")).findViewById(R.id.tv_edit).performClick();
        EditAddressActivity edit = next(EditAddressActivity.class);
        assertEquals("北京市北京市东城区", ((TextView) edit.findViewById(R.id.tv_city)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("王六");
        edit.findViewById(R.id.save_btn).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        // The server copy holds the new consignee together with the phone entered when adding, so
        // the edit kept the fields it did not change.
        assertTrue(ask("addrs.do?code=1", "[{\"userid\":401}]").contains("\"consignee\":\"王六\",\"phone\":\"13900000499\""));

        controller.pause().resume();
        waitFor(() -> find(list.getWindow().getDecorView(), "王六") != null);
        row(find(list.getWindow().getDecorView(), "王六")).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> find(list.getWindow().getDecorView(), "王六") == null);
        // The row disappears and the server no longer lists the address either.
        assertFalse(ask("addrs.do?code=1", "[{\"userid\":401}]").contains("王六"));
    }
}
