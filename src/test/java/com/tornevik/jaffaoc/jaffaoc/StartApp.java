/*
 * Polls in two phases that mix real sleeps with idling the main looper, so work on background
 * threads, such as the config download, can finish while queued main-thread tasks run. The first
 * loop runs at most 200 rounds of 100 ms, about 20 s, and stops as soon as splash has started an
 * activity. That intent, with its extras, is what MainActivity is built from. The second loop lays
 * the window out at 480 by 800 pixels twenty times, and print() then lists the texts of visible
 * views only, skipping whole hidden subtrees.
 */
package com.tornevik.jaffaoc.jaffaoc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as its launcher does: splash downloads the config from the stub server and hands
 * over to MainActivity, whose visible texts are printed and whose screen is saved as
 * target/main-screen.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        splash s = Robolectric.buildActivity(splash.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(s).getNextStartedActivity();
        }
        // Fails when splash started nothing in time, or started an activity without finishing
        // itself.
        if (next == null || !s.isFinishing()) throw new AssertionError("splash did not hand over to MainActivity");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        View root = main.getWindow().getDecorView();
        // Laid out, the rows ask the stub server for their pictures; they get 2 s to arrive.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Thread.sleep(100);
        }
        System.out.println("MainActivity shows:");
        print(root);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Native graphics mode makes draw() produce real pixels, so the PNG shows the laid-out
            // screen. The quality argument of 100 is ignored for PNG, which is lossless.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
