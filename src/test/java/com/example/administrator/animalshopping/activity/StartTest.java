/*
 * Drives the splash, first-run guide and tab switching of MainActivity for a logged-out user. The
 * guide clears the first-run flag, so a second splash goes straight to MainActivity. The other
 * test checks that the cart and my tabs start LoginActivity, and that back first returns home and
 * then only shows an exit toast.
 */
package com.example.administrator.animalshopping.activity;

import android.view.KeyEvent;

import com.example.administrator.animalshopping.AppTestBase;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.util.ConfigPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Start (splash, guide on a first run) and moving between the five tabs, logged out. */
public class StartTest extends AppTestBase {

    private static void splash() {
        // The splash decides where to go and finishes itself; waiting on isFinishing makes sure
        // its next activity has been started.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
    }

    private static String title(MainActivity main) {
        // Uses the first visible text in the search toolbar as the page title.
        return visibleTexts(main.searchToolbar).get(0);
    }

    @Test
    public void firstStartShowsTheGuideAndLaterStartsGoStraightToMain() {
        splash();
        GuideActivity guide = next(GuideActivity.class);
        guide.findViewById(R.id.tv_jump).performClick();
        MainActivity main = next(MainActivity.class);
        // Reads the flag with a default of true, so it is false only when the guide wrote it.
        assertFalse(ConfigPrefs.getBoolean(app(), "is_first_enter", true));
        assertTrue(visibleTexts(main).contains("云夺购"));

        splash();
        next(MainActivity.class);
    }

    @Test
    public void tabsSwitchPagesAndTheCartAndMyTabsAskForLoginWhenLoggedOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_recent).performClick();
        waitFor(() -> title(main).startsWith("全部活动"));

        main.findViewById(R.id.rb_shop_car).performClick();
        // Each of the two protected tabs starts LoginActivity while logged out.
        next(LoginActivity.class);
        main.findViewById(R.id.rb_my).performClick();
        next(LoginActivity.class);

        // The first back press on a non-home page switches back to the home page instead of
        // leaving.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> title(main).startsWith("云夺购"));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // On the home page a back press shows this toast rather than closing.
        assertEquals("亲，你要离开我吗", toast());
    }
}
