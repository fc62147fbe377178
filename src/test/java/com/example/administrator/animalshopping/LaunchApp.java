/*
 * Starts the app from its launcher intent and prints the visible texts of each screen it reaches.
 * After each settle, the loop takes the next activity the app started and builds it. It follows at
 * most five such steps. On a screen with a tv_jump view, it prints the texts and clicks that view
 * to move on. The loop ends early when nothing new was started, and then the last screen is
 * printed once more.
 */
package com.example.administrator.animalshopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Launches the app the way a user starts it and prints what the screen shows. Not part of the test
 * suite (its name matches no test pattern): run it with `mvn -B test -Dtest=LaunchApp`.
 */
public class LaunchApp extends AppTestBase {

    @Test
    public void launch() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity activity = start(launcher);
        print(activity);
        for (int i = 0; i < 5; i++) {
            settle(1500);
            // getNextStartedActivity takes the intent off the queue, so each start is followed
            // only once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = start(next);
            if (activity.findViewById(R.id.tv_jump) != null) {
                print(activity);
                activity.findViewById(R.id.tv_jump).performClick();
            }
        }
        settle(3000);
        print(activity);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // Rebuilds the activity class from the intent's component name so Robolectric can create
        // it with that same intent.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Gives the main looper 100 ms to run the work posted during setup before the screen is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        for (String text : visibleTexts(activity)) {
            System.out.println("  " + text);
        }
    }
}
