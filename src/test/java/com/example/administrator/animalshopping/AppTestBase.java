/*
 * Base for Robolectric tests with a paused main looper. One in-process server per JVM serves the
 * app through system properties, and the screens each test leaves resumed are paused afterwards.
 * Helper methods pump the looper while real network threads answer, start the activity the app
 * last requested, and read the visible texts.
 */
package com.example.administrator.animalshopping;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up: one replacement server on a free loopback port, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        // A host that is already set, by an earlier class or from outside, is reused, so the
        // server starts at most once per JVM.
        if (System.getProperty("ydg.host") == null) {
            //售罄后 10 秒开奖
            System.setProperty("ydg.countdown", "10");
            // The host URL is built from the port the server reports, not from the 0 passed in.
            server.Server s = server.Server.start(0);
            String host = "http://127.0.0.1:" + s.port() + "/";
            System.setProperty("ydg.host", host);
            System.setProperty("ydg.idb", host + "idb/");
        }
    }

    /**
     * Activities currently resumed, filled and emptied by the lifecycle callbacks below.
     */
    private final List<Activity> resumed = new ArrayList<>();

    /** Notes which screens are in front, so that each test can leave them as a user leaving the app would. */
    @Before
    public void trackScreens() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                resumed.add(activity);
            }

            public void onActivityPaused(Activity activity) {
                resumed.remove(activity);
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Pauses the screens a test left in front: their countdown timers stop, as they do when the app goes away. */
    @After
    public void leaveScreens() {
        // Iterates over a copy because each pause fires onActivityPaused, which removes the
        // activity from resumed.
        for (Activity activity : new ArrayList<>(resumed)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        }
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and lets the network threads answer) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 30 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // In paused mode the looper runs only when told to. Each pass advances its clock by 50
            // ms and runs what is due, while the sleep below gives the network threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Pumps the looper the same way for a fixed wall-clock span, for waits that have no condition
     * to check.
     */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts, the way the system would, the activity that the app asked for last: with its own copy of the extras. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> expected) {
        // Takes the intent off the queue, so a later call sees the next one; tests that only look
        // use peekNextStartedActivity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A null intent or one for another class fails, with the intent in the message.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        // The parcel round trip gives the new activity its own extras, not shared with the
        // sender's objects.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Lets parcelable or serializable extras of app classes unmarshal.
        copy.setExtrasClassLoader(expected.getClassLoader());
        // setup drives create, start and resume, so the new screen lands in resumed.
        return Robolectric.buildActivity(expected, copy).setup().get();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts a person sees on the screen, in view-tree order. */
    public static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view drops its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped, and the texts that are kept are trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
