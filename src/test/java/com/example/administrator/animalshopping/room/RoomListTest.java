/*
 * Tests the room tab of the main screen and room entry against seeded server users 501 to 504.
 * roomsTab logs a user in through shared preferences, opens MainActivity, switches to the room tab
 * and waits for room rows. row and dialog then find list rows by text and DialogFragments by tag.
 * The tests cover the list order and paging, creating a room when the user has none, and the
 * password dialog of a locked room. The last test holds back the room request to show that closing
 * the dialog cancels entry. RoomPageTest and RoomRoundTest reuse login and row.
 */
package com.example.administrator.animalshopping.room;

import android.app.DialogFragment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.administrator.animalshopping.AppTestBase;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.MainActivity;
import com.example.administrator.animalshopping.activity.MyHomeActivity;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Room lists, create / enter my room, enter another (locked) room. A tall screen lays out every row: rooms
 * other tests create come first in the newest-first list.
 */
@Config(qualifiers = "h2000dp")
public class RoomListTest extends AppTestBase {

    /**
     * Writes the user before any activity is built; for id 502, defaultName and userName both
     * become "13900000502".
     */
    static void login(int id) {
        app().getSharedPreferences("sp", 0).edit().putInt("userid", id).putInt("state", 1)
                .putString("defaultName", "13900000" + id).putString("userName", "13900000" + id).commit();
    }

    /** The row of a list holding this text. */
    static View row(View root, String text) {
        // Recurses through ViewGroups. Directly under a RecyclerView it tests each child's whole
        // visible text list and returns that child, so the match is always a row rather than the
        // inner text view.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                View found = group instanceof RecyclerView ? (visibleTexts(child).contains(text) ? child : null) : row(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static DialogFragment dialog(MainActivity main, String tag) {
        // The dialog is added asynchronously after the click, so the helper polls for the tag
        // before casting.
        waitFor(() -> main.getFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) main.getFragmentManager().findFragmentByTag(tag);
    }

    static MainActivity roomsTab(int user) {
        login(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_myHost).performClick();
        // A row with the owner label means the room list has loaded.
        waitFor(() -> row(main.getWindow().getDecorView(), "房主:") != null);
        return main;
    }

    @Test
    public void listsShowMyRoomFirstThenTheRoomsAndSayWhenThereAreNoMore() {
        MainActivity main = roomsTab(502);
        // Waits for room 800504 as well, because rooms created by other tests can come first and
        // delay its appearance.
        waitFor(() -> row(main.getWindow().getDecorView(), "800504") != null);
        LRecyclerView list = (LRecyclerView) row(main.getWindow().getDecorView(), "800504").getParent();
        List<String> texts = visibleTexts(list);
        // Reads the value that follows each label in visible-text order. indexOf takes the first
        // label, which belongs to the first row: user 502's own room named 五二的圈子 with ID 800502.
        assertEquals("五二的圈子", texts.get(texts.indexOf("期数:") + 1));
        assertEquals("800502", texts.get(texts.indexOf("房间ID:") + 1));
        assertTrue(texts.contains("800504"));
        // User 502 already owns a room, so the create-room button stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.btn_myHost).getVisibility());
        ((OnLoadMoreListener) ReflectionHelpers.getField(list, "loadMoreListener")).onLoadMore();
        assertEquals("没有更多数据啦", toast());
    }

    @Test
    public void withoutARoomTheHostButtonCreatesOneAndOpensIt() {
        MainActivity main = roomsTab(501);
        View host = main.findViewById(R.id.btn_myHost);
        // User 501 owns no room, so the host button appears once the room check returns.
        waitFor(() -> host.getVisibility() == View.VISIBLE);
        host.performClick();
        waitFor(() -> "创建成功".equals(toast()));
        // Creating the room opens it: the room page shows the new ID 800501 and a masked phone,
        // and the owner sees the add-commodity button.
        MyHomeActivity home = next(MyHomeActivity.class);
        waitFor(() -> visibleTexts(home).contains("800501"));
        assertTrue(visibleTexts(home).contains("139****0501"));
        assertTrue(home.findViewById(R.id.btn_addCommodity).isShown());
    }

    @Test
    public void aLockedRoomAsksForThePasswordOrLetsOneWatch() throws Exception {
        MainActivity main = roomsTab(503);
        row(main.getWindow().getDecorView(), "五二的圈子").performClick();
        DialogFragment dialog = dialog(main, "pwdDialog");
        assertTrue(visibleTexts(dialog.getDialog().getWindow().getDecorView()).contains("圈子已上锁 (ID:800502)"));
        ((EditText) dialog.getDialog().findViewById(R.id.et_homePWD)).setText("1111");
        dialog.getDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals("密码错误", toast());
        ((EditText) dialog.getDialog().findViewById(R.id.et_homePWD)).setText("5678");
        dialog.getDialog().findViewById(R.id.btn_yes).performClick();
        // With the right password the dialog closes and the room opens in buying mode: the
        // sold-out label is absent and the owner-only edit view is hidden.
        waitFor(() -> dialog.getDialog() == null);
        MyHomeActivity home = next(MyHomeActivity.class);
        waitFor(() -> visibleTexts(home).contains("蓝牙耳机"));
        assertFalse(visibleTexts(home).contains("不可购买"));
        assertFalse(home.findViewById(R.id.tv_fix).isShown());

        row(main.getWindow().getDecorView(), "五二的圈子").performClick();
        DialogFragment watch = dialog(main, "pwdDialog");
        // Watching enters without a password, in a mode where the commodities show as not
        // purchasable.
        watch.getDialog().findViewById(R.id.btn_watch).performClick();
        waitFor(() -> watch.getDialog() == null);
        MyHomeActivity watching = next(MyHomeActivity.class);
        waitFor(() -> visibleTexts(watching).contains("不可购买"));

        row(main.getWindow().getDecorView(), "五二的圈子").performClick();
        DialogFragment closed = dialog(main, "pwdDialog");
        // The room answer is held back (one request at a time, the slot taken by a call that gets
        // no answer) until the dialog is closed.
        Dispatcher dispatcher = OkHttpUtils.client.dispatcher();
        // The previous limit is saved so the finally block can restore it; otherwise later tests
        // would run with one request at a time.
        int maxRequests = dispatcher.getMaxRequests();
        // Port 0 binds any free port. Nothing ever answers on this socket, so the call below waits
        // and keeps the single dispatcher slot.
        try (ServerSocket silent = new ServerSocket(0)) {
            dispatcher.setMaxRequests(1);
            Call held = OkHttpUtils.client.newCall(new Request.Builder().url("http://127.0.0.1:" + silent.getLocalPort() + "/").build());
            held.enqueue(new Callback() {
                public void onFailure(Call call, IOException e) {
                }

                public void onResponse(Call call, Response response) {
                }
            });
            // The watch click queues the room request behind the held call, and the dismiss closes
            // the dialog before that request can run.
            closed.getDialog().findViewById(R.id.btn_watch).performClick();
            closed.getDialog().findViewById(R.id.iv_dismiss).performClick();
            // Runs the queued main-thread work, including the dismissal, before the held call is
            // cancelled and the slot freed.
            shadowOf(Looper.getMainLooper()).idle();
            held.cancel();
        } finally {
            dispatcher.setMaxRequests(maxRequests);
        }
        // The room request now completes after the dialog is gone, and no activity may be started
        // as a result.
        settle(1000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
