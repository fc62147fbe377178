/*
 * Checks the settings screen under Robolectric, reached from the my tab through the iv_settting
 * button. The test seeds a 3 KB file in the app cache, reads the size label, and clears the cache.
 * It then runs the update check and dismisses the offer, and opens the about page. Last it logs
 * out and checks what that does to preferences and to the main screen.
 */
package com.example.administrator.animalshopping.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.AboutActivity;
import com.example.administrator.animalshopping.activity.MainActivity;
import com.example.administrator.animalshopping.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Settings (cache, update check, the about page, logout). */
public class AccountSettingsTest extends AccountBase {

    @Test
    public void settingsShowAndClearTheCacheCheckTheVersionAndLogOut() throws Exception {
        // Writes 3 * 1024 = 3072 zero bytes, so the cache total is at least 3.00KB, which the size
        // pattern checked below depends on.
        try (FileOutputStream out = new FileOutputStream(new File(app().getCacheDir(), "old.tmp"))) {
            out.write(new byte[3 * 1024]);
        }
        MainActivity main = AccountProfileTest.myTab(104);
        main.findViewById(R.id.iv_settting).performClick();
        SettingActivity settings = next(SettingActivity.class);
        TextView cache = (TextView) settings.findViewById(R.id.user_setting_cache);
        // The pattern accepts 3.00KB through 9.99KB, or any size with two or more integer digits
        // in KB or MB, since other cache content may add to the seeded 3 KB.
        assertTrue(cache.getText().toString(), cache.getText().toString().matches("[3-9]\\.\\d\\dKB|\\d{2,}\\.\\d\\d[KM]B"));
        expect(settings, R.id.more_ll_cache, "清除完成!");
        // Once the cache row's "清除完成!" toast has shown, the label reads zero with two decimals.
        assertEquals("0.00KB", cache.getText().toString());

        // Forgets earlier dialogs so the wait below can only be satisfied by the dialog the update
        // row opens.
        ShadowAlertDialog.reset();
        click(settings, R.id.more_ll_update);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(visibleTexts(update.getWindow().getDecorView()).contains("有新的版本1.修复已知问题\n2.优化夺宝体验"));
        // The negative button dismisses the offer without starting any download.
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        click(settings, R.id.more_ll_about);
        assertTrue(visibleTexts(next(AboutActivity.class)).contains("设置"));

        click(settings, R.id.user_quit);
        assertTrue(settings.isFinishing());
        // Logging out empties the whole "sp" preferences file, not just the login keys.
        assertEquals(0, app().getSharedPreferences("sp", 0).getAll().size());
        next(MainActivity.class);
        // After logout the main screen is back on the rb_duobao tab, with the tv_redCirclePoint
        // badge hidden.
        assertTrue(((RadioButton) main.findViewById(R.id.rb_duobao)).isChecked());
        assertEquals(android.view.View.GONE, main.findViewById(R.id.tv_redCirclePoint).getVisibility());
    }
}
