/*
 * Drives the `splash` launch activity under Robolectric in two cases. With no active network it
 * must show a toast, finish, start nothing and write no config file. With the server reachable it
 * must finish without a toast, save exactly the body the config endpoint returns, and start
 * MainActivity, whose news list then shows the first saved news title. serverConfig sends the same
 * POST body independently, so the comparison holds only while the endpoint answers both requests
 * identically.
 */
package com.tornevik.jaffaoc.jaffaoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void withoutNetworkSplashShowsToastAndCloses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Setting the active network info to null makes any connectivity check in the app see no
        // network at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        splash s = Robolectric.buildActivity(splash.class).setup().get();
        AppFlow.idleUntil(() -> true);

        assertEquals("تعذر الاتصال بالخادم", ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
        assertNull(shadowOf(s).getNextStartedActivity());
        // A missing file makes readFromFile throw FileNotFoundException, which is the passing
        // outcome here; any readable content fails the test.
        try {
            new function().readFromFile(app);
            fail("config written without a network");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void withServerSplashSavesConfigAndOpensMain() throws Exception {
        splash s = Robolectric.buildActivity(splash.class).setup().get();
        Intent[] next = new Intent[1];
        // The lambda stores the started intent in next[0] as it checks it. Lambdas may only
        // capture effectively final locals, so a one-slot array is used to carry the intent out.
        AppFlow.idleUntil(() -> (next[0] = shadowOf(s).getNextStartedActivity()) != null);
        assertTrue(s.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());

        String saved = new function().readFromFile(RuntimeEnvironment.getApplication());
        // The comparison is exact string equality, so any reformatting of the response before
        // saving it would fail.
        assertEquals(serverConfig(), saved);

        MainActivity main = AppFlow.open(next[0], MainActivity.class);
        // The expected on-screen title is the "title" of the first entry in the saved config's
        // "news" array.
        String first = new JSONObject(saved).getJSONArray("news").getJSONObject(0).getString("title");
        assertTrue("first news title not shown", shows(main.findViewById(R.id.newsList), first));
    }

    /**
     * setDoOutput(true) makes HttpURLConnection send the form body as a POST. The whole response
     * is then read through an 8 KB buffer and decoded as UTF-8.
     */
    private static String serverConfig() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://app.example/mobile/config.php?v=2").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("usr=YOUR_API_USER&aut=YOUR_API_AUTH_KEY".getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) != -1; ) body.write(b, 0, n);
        }
        return body.toString("UTF-8");
    }

    /**
     * This is a depth-first search. A view that is not VISIBLE returns false without its children
     * being checked, so text under a hidden parent never counts. Text must match exactly.
     */
    private static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
