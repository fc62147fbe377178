/*
 * Tests the message screen, whose pager holds an all tab, a read tab and an unread tab, each a
 * fragment. The UI tests wait for the lists to load, tap a message to open its detail dialog and
 * mark it read, then page to the tab where it should now sit. The last test checks on the server
 * alone that read and unread messages split the full list and that marking one read moves it.
 */
package com.example.administrator.animalshopping.record;

import android.app.Dialog;
import android.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.MessageActivity;
import com.example.administrator.animalshopping.fragment.MsgAllFragment;
import com.example.administrator.animalshopping.fragment.MsgNoReadFragment;
import com.example.administrator.animalshopping.fragment.MsgYesReadFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Messages: all / read / unread, a tap marks one read; read and unread split all messages. */
public class RecordMessageTest extends RecordTestBase {

    /**
     * Returns the root view of the first fragment of the given type, and throws with the type when
     * the manager holds none.
     */
    private static View tab(MessageActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type);
    }

    @Test
    public void messagesAreListedByReadStateAndATapOpensAndMarksOne() {
        login(401);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Waits until all three tabs have loaded, since the tab lookup throws while a fragment is
        // still missing.
        waitFor(() -> visibleTexts(tab(activity, MsgAllFragment.class)).containsAll(Arrays.asList("中奖通知", "发货通知", "活动通知"))
                && visibleTexts(tab(activity, MsgNoReadFragment.class)).contains("活动通知")
                && visibleTexts(tab(activity, MsgYesReadFragment.class)).contains("发货通知"));
        // Read and unread tabs must not share a message.
        assertFalse(visibleTexts(tab(activity, MsgNoReadFragment.class)).contains("发货通知"));
        assertFalse(visibleTexts(tab(activity, MsgYesReadFragment.class)).contains("活动通知"));

        View row = row(find(tab(activity, MsgAllFragment.class), "活动通知"));
        row.performClick();
        // The tap marks the message read, which shows the iv_yesRead mark on the same row.
        waitFor(() -> row.findViewById(R.id.iv_yesRead).getVisibility() == View.VISIBLE);
        // The detail dialog is a fragment tagged "messageDialog" in the platform fragment manager.
        Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("messageDialog")).getDialog();
        assertEquals("新一期咖啡机上线", ((TextView) dialog.findViewById(R.id.tv_dialogDetail)).getText().toString());
        dialog.findViewById(R.id.btn_yes).performClick();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor(() -> visibleTexts(tab(activity, MsgYesReadFragment.class)).contains("活动通知"));
    }

    @Test
    public void onceTheOnlyUnreadMessageIsReadTheUnreadTabEmpties() {
        // User 1 has a single unread message, "欢迎", so reading it leaves the unread tab empty.
        login(1);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitFor(() -> visibleTexts(tab(activity, MsgNoReadFragment.class)).contains("欢迎"));
        View row = row(find(tab(activity, MsgAllFragment.class), "欢迎"));
        row.performClick();
        waitFor(() -> row.findViewById(R.id.iv_yesRead).getVisibility() == View.VISIBLE);
        ((DialogFragment) activity.getFragmentManager().findFragmentByTag("messageDialog")).getDialog().findViewById(R.id.btn_yes).performClick();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The empty unread list shows its ll_nodata view.
        waitFor(() -> tab(activity, MsgNoReadFragment.class).findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        assertFalse(visibleTexts(tab(activity, MsgNoReadFragment.class)).contains("欢迎"));
    }

    private static List<String> ids(String reply) {
        // The reply is a JSON array whose first object holds a "page" array of messages and a
        // "total" array whose first object carries "geshu".
        JsonObject page = new JsonParser().parse(reply).getAsJsonArray().get(0).getAsJsonObject();
        List<String> ids = new ArrayList<>();
        for (JsonElement message : page.getAsJsonArray("page")) {
            ids.add(message.getAsJsonObject().get("id").getAsString());
        }
        // The count in "geshu" must equal the number of ids listed on the page.
        assertEquals(page.getAsJsonArray("total").get(0).getAsJsonObject().get("geshu").getAsString(), String.valueOf(ids.size()));
        return ids;
    }

    @Test
    public void everyMessageIsEitherReadOrUnreadAndMarkingMovesIt() {
        // The %s slot adds an optional status filter; an empty string asks for all messages.
        String query = "[{\"userid\":401,\"page\":0,\"pagesize\":10%s}]";
        // Writes status "1" through news.do?code=2 and expects the reply "1"; message 401 must
        // then be among the read ones.
        assertEquals("1", ask("news.do?code=2", "[{\"value\":[{\"status\":\"1\"}],\"head\":[{\"id\":401}]}]"));
        List<String> all = ids(ask("news.do?code=4", String.format(query, "")));
        List<String> unread = ids(ask("news.do?code=4", String.format(query, ",\"status\":0")));
        List<String> read = ids(ask("news.do?code=4", String.format(query, ",\"status\":1")));
        assertTrue(read.contains("401") && !unread.contains("401"));
        // The sizes add up and the loop checks each id sits in exactly one list, since != acts as
        // exclusive or here.
        assertEquals(all.size(), unread.size() + read.size());
        for (String id : all) {
            assertTrue(read.contains(id) != unread.contains(id));
        }
    }
}
