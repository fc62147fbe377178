/*
 * Covers the nickname edit chain: my tab, PersonInfoActivity, then EditInfoActivity. The edited
 * name is checked in four places: the preferences, the result handed back to the personal page,
 * that page's text view and the server's user record. myTab writes logged-in preferences for a
 * seed user and waits until the tab shows that user's data.
 */
package com.example.administrator.animalshopping.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.EditInfoActivity;
import com.example.administrator.animalshopping.activity.MainActivity;
import com.example.administrator.animalshopping.activity.PersonInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nickname edit: my tab → PersonInfoActivity → EditInfoActivity. */
public class AccountProfileTest extends AccountBase {

    static MainActivity myTab(int id) {
        loggedIn(id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_my).performClick();
        // Waits for 800000 + id on screen, for example "800104" for user 104.
        waitFor(() -> visibleTexts(main).contains(String.valueOf(800000 + id)));
        return main;
    }

    @Test
    public void theNicknameIsEditedFromThePersonalPage() throws Exception {
        MainActivity main = myTab(104);
        assertTrue(visibleTexts(main).contains("一零四"));
        main.findViewById(R.id.rl_user).performClick();
        PersonInfoActivity person = next(PersonInfoActivity.class);
        TextView nickname = (TextView) person.findViewById(R.id.tv_nickname);
        assertEquals("一零四", nickname.getText().toString());
        nickname.performClick();
        // peek leaves the request queued, so next can still start EditInfoActivity from it.
        // Meanwhile the intent is kept for the result that is delivered later.
        Intent asked = shadowOf(person).peekNextStartedActivityForResult().intent;
        EditInfoActivity edit = next(EditInfoActivity.class);
        assertEquals("一零四", ((TextView) edit.findViewById(R.id.et_txt)).getText().toString());
        click(edit, R.id.ll_clear);
        assertEquals("", ((TextView) edit.findViewById(R.id.et_txt)).getText().toString());
        type(edit, R.id.et_txt, "小四");
        click(edit, R.id.tv_save);
        // Saving finishes the edit screen only after the server accepted the name.
        waitFor(edit::isFinishing);
        assertEquals("小四", app().getSharedPreferences("sp", 0).getString("nickName", ""));
        // The result is delivered by hand with the edit screen's own result intent, so the
        // personal page applies it as it would on a device.
        shadowOf(person).receiveResult(asked, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("小四", nickname.getText().toString());
        assertTrue(call("users.do?code=1", "[{\"id\":104}]").contains("\"nickname\":\"小四\""));
    }

    @Test
    public void aNicknameTheServerRefusesIsNotHandedBack() {
        loggedIn(999);
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class,
                new Intent(app(), EditInfoActivity.class).putExtra("nickName", "九九九")).setup().get();
        type(edit, R.id.et_txt, "小九");
        expect(edit, R.id.tv_save, "修改失败");
        // A refused name keeps the screen open and sets no OK result.
        assertFalse(edit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
    }
}
