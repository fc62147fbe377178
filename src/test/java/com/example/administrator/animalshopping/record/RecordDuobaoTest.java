/*
 * Tests the duobao record screen for user 401 against the server data. The screen holds a hall
 * fragment and a circle fragment, each with an inner pager whose first page lists rounds in
 * progress and whose second page lists revealed rounds. The first test opens the numbers dialog
 * from a row, pages through both fragments, and stops the adapters' timers before it ends. The
 * second test queries the record service directly and checks that rounds split cleanly between in
 * progress and revealed.
 */
package com.example.administrator.animalshopping.record;

import android.app.Dialog;
import android.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.MyDuobaoRecordActivity;
import com.example.administrator.animalshopping.adapter.MyDuobaoRecordAdapter;
import com.example.administrator.animalshopping.adapter.MyDuobaoRecordQZAdapter;
import com.example.administrator.animalshopping.fragment.DuoBaoRecordDTFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Duobao records: hall and circle, in progress and revealed, the numbers dialog; records split by state. */
public class RecordDuobaoTest extends RecordTestBase {

    /**
     * Compares instanceof with the flag, so true picks the DuoBaoRecordDTFragment and false picks
     * the first fragment of any other type; throws when none matches.
     */
    private static ViewPager inner(MyDuobaoRecordActivity activity, boolean hall) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DuoBaoRecordDTFragment == hall) {
                return (ViewPager) fragment.getView().findViewById(R.id.viewpager_inner);
            }
        }
        throw new AssertionError();
    }

    @Test
    public void recordsShowRoundsInProgressThenRevealedWithTheirWinners() {
        login(401);
        MyDuobaoRecordActivity activity = Robolectric.buildActivity(MyDuobaoRecordActivity.class).setup().get();
        waitFor(() -> visibleTexts(activity).containsAll(Arrays.asList("蓝牙音箱", "台灯")));
        // 空气净化器 is a revealed round, so it is absent while the in-progress pages show.
        assertFalse(visibleTexts(activity).contains("空气净化器"));

        row(find(activity.getWindow().getDecorView(), "蓝牙音箱")).findViewById(R.id.tv_seeIndianaNumber).performClick();
        // Polls until the dialog exists and shows 4 shares, the same count the server reports for
        // round 403 in the second test.
        waitFor(() -> dialog(activity) != null && "4".equals(((TextView) dialog(activity).findViewById(R.id.tv_attendCishu)).getText().toString()));
        dialog(activity).findViewById(R.id.btn_yes).performClick();

        // Page 1 of each inner pager lists revealed rounds, with the winner or the lucky number.
        inner(activity, true).setCurrentItem(1);
        waitFor(() -> visibleTexts(activity).containsAll(Arrays.asList("空气净化器", "获奖人：四零一", "电热水壶", "获奖人：139****0402")));
        inner(activity, false).setCurrentItem(1);
        waitFor(() -> visibleTexts(activity).containsAll(Arrays.asList("保温壶", "幸运号码：10000002")));
        // Stops the ticking adapters before the test returns.
        stopCountdowns(activity.getWindow().getDecorView());
    }

    private static Dialog dialog(MyDuobaoRecordActivity activity) {
        // Returns null while the "attendNumberDialog" fragment is not yet added, so the poll above
        // can call it again and again until the dialog appears.
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("attendNumberDialog");
        return fragment == null ? null : fragment.getDialog();
    }

    /** The record adapters tick on timers of their own; stop them so no tick outlives the test. */
    private static void stopCountdowns(View view) {
        // Walks the whole view tree: each RecyclerView with one of the two record adapters has its
        // timer stopped, and since a RecyclerView is a ViewGroup its rows are visited as well.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof MyDuobaoRecordAdapter) {
            ((MyDuobaoRecordAdapter) ((RecyclerView) view).getAdapter()).stopCountdown();
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof MyDuobaoRecordQZAdapter) {
            ((MyDuobaoRecordQZAdapter) ((RecyclerView) view).getAdapter()).stopTimer();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            stopCountdowns(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void eachJoinedRoundIsEitherInProgressOrRevealedWithMyShareCount() {
        // atype 0 asks for rounds in progress and atype 1 for revealed ones, first page of up to
        // 10 each.
        String open = ask("indianaRecords.do?code=8", "[{\"userid\":401,\"atype\":0,\"page\":0,\"pagesize\":10}]");
        String done = ask("indianaRecords.do?code=8", "[{\"userid\":401,\"atype\":1,\"page\":0,\"pagesize\":10}]");
        for (String id : new String[]{"401", "402", "404", "406", "407"}) {
            assertTrue(done.contains("\"indianaid\":\"" + id + "\""));
            assertFalse(open.contains("\"indianaid\":\"" + id + "\""));
        }
        assertTrue(open.contains("\"indianaid\":\"403\"") && open.contains("\"number\":4"));
        // Round 405 appears in neither list for this user.
        assertFalse(done.contains("\"indianaid\":\"403\"") || done.contains("\"indianaid\":\"405\""));
        // Splitting on the key gives one piece more than it has matches, so the two lengths minus
        // 2 count the records in both replies; for example 6 revealed and 1 open give 7 + 2 - 2 =
        // 7.
        assertEquals(7, done.split("\"number\"").length + open.split("\"number\"").length - 2);
    }
}
