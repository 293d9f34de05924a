/*
 * Test helpers that move Robolectric activities forward step by step. idleUntil is the shared wait
 * loop: it advances the main looper's clock and also sleeps for real, so work on other threads can
 * finish. startFromSplash uses it to wait for splash's next intent. follow and open turn a started
 * intent into a set-up, visible activity after checking its target class.
 */
package com.tornevik.jaffaoc.jaffaoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the app the way a user reaches its screens: from splash, through the stub server, and on
 * to each screen an intent opens.
 */
final class AppFlow {

    /** Runs the main looper (and its clock) until the condition holds, for up to 20 s. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Each round moves the looper clock 20 ms, then sleeps 20 ms of real time so work outside
        // the looper, such as network calls, can finish; 1000 rounds cap the looper time at 20 s.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Starts splash, lets it download the config and returns the MainActivity it opens. */
    static MainActivity startFromSplash() throws Exception {
        final splash s = Robolectric.buildActivity(splash.class).setup().get();
        final Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        idleUntil(() -> (next[0] = shadowOf(s).getNextStartedActivity()) != null);
        return open(next[0], MainActivity.class);
    }

    /** The activity that `from` started last, created from that intent. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        return open(next, expected);
    }

    static <T extends Activity> T open(Intent intent, Class<T> expected) {
        // Checks the target before building, so a wrong screen fails with both class names.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().visible().get();
    }
}
