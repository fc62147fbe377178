/*
 * Tests the version check under Robolectric, both the automatic one when MainActivity starts and
 * the one on VersionActivity's check row. Both tests accept the offer through a shared helper that
 * runs DownloadService by hand and inspects the installer intent it starts. The "update" flag in
 * the "sp" preferences connects the two runs of MainActivity in the first test. The second test
 * also opens the protocol page.
 */
package com.example.administrator.animalshopping.account;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.MainActivity;
import com.example.administrator.animalshopping.activity.ProtocolActivity;
import com.example.administrator.animalshopping.activity.VersionActivity;
import com.example.administrator.animalshopping.service.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Version check and update (download of the apk), the protocol page, the version page. */
public class AccountVersionTest extends AccountBase {

    /**
     * Polls until Robolectric has recorded an alert dialog and returns the newest one; callers
     * reset ShadowAlertDialog beforehand whenever an older dialog could otherwise be returned.
     */
    static AlertDialog dialog() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** "更新" starts DownloadService, which fetches the apk and opens the installer. */
    static void update(AlertDialog dialog) throws Exception {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "正在后台下载".equals(toast()));
        // The click only records the service start; Robolectric does not run the service on its
        // own, so the test builds it below from that recorded intent.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        // Creates DownloadService and delivers one start command with flags 0 and start id 1.
        Service service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
        // The service signals the end of the download by stopping itself, so the installer intent
        // is only looked for after that.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips activity intents queued before the installer one until the ACTION_VIEW intent
        // comes up.
        while (!Intent.ACTION_VIEW.equals(install.getAction())) {
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded apk at the intent's data path must be non-empty once read as UTF-8 text.
        assertTrue(new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8").length() > 0);
    }

    @Test
    public void aNewerVersionIsOfferedOnceAndDownloaded() throws Exception {
        // Launching MainActivity triggers the version check without any click.
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog offer = dialog();
        // The launch-time offer puts a colon after "有新的版本", unlike the offer from the version
        // page's row.
        assertTrue(visibleTexts(offer.getWindow().getDecorView()).containsAll(Arrays.asList("版本更新", "有新的版本:1.修复已知问题\n2.优化夺宝体验")));
        update(offer);
        // Accepting the offer stores update = true in "sp".
        assertTrue(app().getSharedPreferences("sp", 0).getBoolean("update", false));

        Robolectric.buildActivity(MainActivity.class).setup();
        settle(1000);
        // After the second launch settles, the newest dialog is still the first offer, so no
        // second offer was shown once the flag was set.
        assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theVersionPageChecksOnItsRowAndTheProtocolPageShows() throws Exception {
        // Presets the flag, so any offer below comes from the explicit row click rather than from
        // the launch check.
        app().getSharedPreferences("sp", 0).edit().putBoolean("update", true).commit();
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
        settle(500);
        // Clears dialogs the page may have shown while settling, so dialog() waits for the one the
        // row click opens.
        ShadowAlertDialog.reset();
        click(version, R.id.rl_checkVersion);
        AlertDialog offer = dialog();
        assertTrue(visibleTexts(offer.getWindow().getDecorView()).contains("有新的版本1.修复已知问题\n2.优化夺宝体验"));
        update(offer);

        assertTrue(visibleTexts(Robolectric.buildActivity(ProtocolActivity.class).setup().get()).contains("用户协议"));
    }
}
