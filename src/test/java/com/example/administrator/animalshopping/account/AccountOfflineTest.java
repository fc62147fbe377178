/*
 * Covers the user-state check that runs when MainActivity changes tab. mainAfterTabChange writes
 * the logged-in preferences for a seed user and switches to the recent tab to start the check.
 * notice waits for the dialog tagged "1" and reads its texts. It then presses one of its buttons
 * and checks that LoginActivity opened and that the login preferences were cleared.
 */
package com.example.administrator.animalshopping.account;

import android.app.DialogFragment;
import android.view.View;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.LoginActivity;
import com.example.administrator.animalshopping.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The user-state check on each tab change and the offline notice it raises. */
public class AccountOfflineTest extends AccountBase {

    static MainActivity mainAfterTabChange(int id) {
        loggedIn(id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_recent).performClick();
        return main;
    }

    static List<String> notice(MainActivity main, int button) {
        // The dialog appears only after the server answers, so the fragment is looked up only once
        // it exists.
        waitFor(() -> main.getFragmentManager().findFragmentByTag("1") != null);
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("1");
        View view = dialog.getDialog().getWindow().getDecorView();
        List<String> texts = visibleTexts(view);
        view.findViewById(button).performClick();
        next(LoginActivity.class);
        assertEquals(0, prefInt("state"));
        assertEquals(0, prefInt("userid"));
        return texts;
    }

    @Test
    public void theUserOnThisPhoneStaysLoggedIn() {
        MainActivity main = mainAfterTabChange(104);
        // Leaves time for the check's reply; the dialog is absent afterwards only if the check
        // found nothing wrong.
        settle(1500);
        assertNull(main.getFragmentManager().findFragmentByTag("1"));
        assertEquals(1, prefInt("state"));
    }

    @Test
    public void aLoginOnAnotherPhoneOrAMissingAccountLogsThisOneOut() {
        assertTrue(notice(mainAfterTabChange(105), R.id.btn_login).containsAll(Arrays.asList(
                "下线通知", "您的账号在另一台手机登录,如果不是本人登录，请及时修改密码！")));
        // User 999 has no account, so the notice differs. Its exit button also ends on the login
        // screen with the preferences cleared.
        assertTrue(notice(mainAfterTabChange(999), R.id.btn_exit).containsAll(Arrays.asList(
                "账号异常通知", "您的账号异常，请联系客服！")));
    }
}
