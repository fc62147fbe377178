/*
 * Tests the my tab of MainActivity and the screens it opens, by reading the intents Robolectric
 * records for started activities. For user 401 it checks the account fields, each menu row's
 * target and extras, the service call dialog, and the big avatar. Setting state to 0 in "sp" and
 * resuming must then send the user to login. Other tests cover an account the server does not
 * know, and another user's page, which shows only that user's show-offs and wins.
 */
package com.example.administrator.animalshopping.record;

import android.content.Intent;
import android.widget.ImageView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.BigImageActivty;
import com.example.administrator.animalshopping.activity.LoginActivity;
import com.example.administrator.animalshopping.activity.MainActivity;
import com.example.administrator.animalshopping.activity.MessageActivity;
import com.example.administrator.animalshopping.activity.MyAddressActivity;
import com.example.administrator.animalshopping.activity.MyDuobaoRecordActivity;
import com.example.administrator.animalshopping.activity.OtherPersonActivity;
import com.example.administrator.animalshopping.activity.PersonInfoActivity;
import com.example.administrator.animalshopping.activity.SunShareActivity;
import com.example.administrator.animalshopping.activity.WinRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The my tab (menu rows, logged-out handling), the big avatar, another user's page. */
public class RecordMyTabTest extends RecordTestBase {

    private static Intent started() {
        // Removes and returns the next recorded activity intent, or null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void myTabShowsTheAccountItsMenuAndSendsALoggedOutUserToLogin() {
        login(401);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.rb_my).performClick();
        // Waits for the name and the numbers the server returns for account 401.
        waitFor(() -> visibleTexts(main).containsAll(Arrays.asList("四零一", "800401", "123", "678")));
        int[] rows = {R.id.tv_duobao_record, R.id.tv_lucky_record, R.id.tv_get_address, R.id.tv_shaidan, R.id.tv_msg};
        Class<?>[] screens = {MyDuobaoRecordActivity.class, WinRecordActivity.class, MyAddressActivity.class, SunShareActivity.class, MessageActivity.class};
        // Drains intents queued during setup, so each click below is matched with its own intent.
        while (started() != null) {
        }
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent intent = started();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // getBooleanExtra defaults to true, so every row except the address row must leave
            // isselect absent or true, while the address row must pass false.
            assertTrue(intent.getBooleanExtra("isselect", true) == (rows[i] != R.id.tv_get_address));
            // Likewise only the show-off row passes all = false.
            assertTrue(intent.getBooleanExtra("all", true) == (rows[i] != R.id.tv_shaidan));
        }
        main.findViewById(R.id.tv_server).performClick();
        // The service row opens a dialog whose "拨打" button starts an intent with the service
        // number as a tel URI.
        find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拨打").performClick();
        assertEquals("tel:4000000000", started().getDataString());

        main.findViewById(R.id.iv_head_pictrue).performClick();
        PersonInfoActivity person = next(PersonInfoActivity.class);
        assertTrue(visibleTexts(person).contains("四零一"));
        person.findViewById(R.id.iv_head).performClick();
        BigImageActivty big = next(BigImageActivty.class);
        // The avatar URL passed on is the ydg.host system property followed by the user's image
        // path.
        assertEquals(System.getProperty("ydg.host") + "ydg/img/u401.png", big.getIntent().getStringExtra("user_head"));
        assertNotNull((ImageView) big.findViewById(R.id.photoview));

        // state 0 in "sp" counts as logged out, and the resume makes the tab start LoginActivity.
        app().getSharedPreferences("sp", 0).edit().putInt("state", 0).commit();
        controller.pause().resume();
        // Each poll pops one intent, so unrelated intents are skipped until the login one comes
        // up.
        waitFor(() -> {
            Intent intent = started();
            return intent != null && LoginActivity.class.getName().equals(intent.getComponent().getClassName());
        });
    }

    @Test
    public void anAccountTheServerDoesNotKnowIsSentToLoginAgainWhenTheTabComesBack() {
        // Account 9999 is not known to the server; the tab must send it to login both when first
        // shown and after a resume.
        login(9999);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.rb_my).performClick();
        BooleanSupplier sentToLogin = () -> {
            Intent intent = started();
            return intent != null && LoginActivity.class.getName().equals(intent.getComponent().getClassName());
        };
        waitFor(sentToLogin);
        controller.pause().resume();
        waitFor(sentToLogin);
    }

    @Test
    public void anotherUsersPageLinksToTheirShowOffsAndWins() {
        login(401);
        // The page gets the other user's id, name and an empty image path through extras.
        OtherPersonActivity other = Robolectric.buildActivity(OtherPersonActivity.class, new Intent().putExtra("otherUserid", 402)
                .putExtra("otherUserName", "139****0402").putExtra("otherUserImage", "")).setup().get();
        assertTrue(visibleTexts(other).contains("139****0402"));
        other.findViewById(R.id.tv_shaidan).performClick();
        SunShareActivity shares = next(SunShareActivity.class);
        waitFor(() -> visibleTexts(shares).contains("手环很好用"));
        // Only user 402's show-offs are listed; 加湿器 belongs to someone else.
        assertFalse(visibleTexts(shares).contains("加湿器不错"));
        other.findViewById(R.id.tv_lucky_record).performClick();
        WinRecordActivity wins = next(WinRecordActivity.class);
        waitFor(() -> visibleTexts(wins).containsAll(Arrays.asList("智能手环", "电热水壶")));
        // The wins list likewise leaves out prizes of other users.
        assertFalse(visibleTexts(wins).contains("空气净化器"));
    }
}
