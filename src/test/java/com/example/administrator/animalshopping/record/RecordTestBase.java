/*
 * Base class for the record tests, configured with a 4000dp-tall screen so that list rows are laid
 * out without scrolling. Before each test it detaches leftover win-list fragments from the event
 * bus. Its static helpers let tests log in a seeded user through shared preferences, open the win
 * records and then a prize's detail, ask the server directly, and locate visible texts and their
 * list rows. Tests usually call login or winRecords first, then open, started or click, and
 * finally ask to check the server's side.
 */
package com.example.administrator.animalshopping.record;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.animalshopping.AppTestBase;
import com.example.administrator.animalshopping.activity.WinRecordActivity;
import com.example.administrator.animalshopping.common.BusProvider;
import com.example.administrator.animalshopping.manager.ActivityCollector;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the record tests (on a tall screen, so whole lists are laid out): log a seeded user in, ask the server directly, find a shown text. */
@Config(qualifiers = "h4000dp")
abstract class RecordTestBase extends AppTestBase {

    /** Screens of earlier tests stay alive; their hall win lists would take this test's claim-step events. */
    @Before
    @SuppressWarnings("unchecked")
    public void unregisterEarlierWinLists() throws Exception {
        // Reads ActivityCollector's static activities set by reflection; get(null) works only
        // because the field is static.
        Field field = ActivityCollector.class.getDeclaredField("activities");
        field.setAccessible(true);
        for (Activity activity : (Set<Activity>) field.get(null)) {
            // Only WinRecordActivity hosts the fragments in question; any other activity
            // contributes an empty list.
            for (Fragment fragment : activity instanceof WinRecordActivity ? ((WinRecordActivity) activity).getSupportFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                try {
                    // The catch skips fragments that were never registered or are already
                    // unregistered.
                    BusProvider.getBus().unregister(fragment);
                } catch (IllegalArgumentException notRegistered) {
                }
            }
        }
    }

    /**
     * commit writes synchronously, so activities built right after see the user. For userid 401
     * the nickname becomes "139000004" + 1 = "1390000041".
     */
    static void login(int userid) {
        app().getSharedPreferences("sp", 0).edit().putInt("userid", userid).putInt("state", 1)
                .putString("nickName", "139000004" + (userid - 400)).commit();
    }

    /**
     * Always logs in as 401 and blocks until every given text is visible, which implies the list
     * has loaded from the server.
     */
    static WinRecordActivity winRecords(String... shown) {
        login(401);
        WinRecordActivity activity = Robolectric.buildActivity(WinRecordActivity.class).setup().get();
        waitFor(() -> visibleTexts(activity).containsAll(Arrays.asList(shown)));
        return activity;
    }

    /**
     * Clicks the row that holds the prize text, then waits for the started detail page to show the
     * winning banner text.
     */
    static <T extends Activity> T open(Activity list, String prize, Class<T> detail) {
        row(find(list.getWindow().getDecorView(), prize)).performClick();
        T activity = started(detail);
        waitFor(() -> visibleTexts(activity).contains("恭喜您,中奖了"));
        return activity;
    }

    /**
     * Waits until some activity start has been recorded, so next is not called before the click's
     * asynchronous work has started anything.
     */
    static <T extends Activity> T started(Class<T> type) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(type);
    }

    /**
     * The settle of 100 ms lets the click's posted work run before the caller checks anything.
     */
    static void click(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
        settle(100);
    }

    /**
     * call must already contain a query string, because data is appended with '&'; the JSON is
     * URL-encoded as UTF-8.
     */
    static String ask(String call, String json) {
        try (InputStream in = new URL(System.getProperty("ydg.host") + "ydg/" + call + "&data=" + URLEncoder.encode(json, "UTF-8")).openStream()) {
            // The \A delimiter makes next() return the whole body; an empty body throws and, like
            // any I/O error, becomes an AssertionError that fails the test.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The visible text view showing exactly this text, or null. */
    static TextView find(View view, String text) {
        // A hidden view hides its whole subtree, so no text under a GONE or INVISIBLE parent is
        // matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        // Depth-first in child order, so the first match in layout order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row (child of a RecyclerView or ListView) holding this view. */
    static View row(View view) {
        // Climbs parents until the parent is a RecyclerView or an AbsListView; the view must sit
        // inside such a list, or the loop runs past the view hierarchy.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView) && !(view.getParent() instanceof android.widget.AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
