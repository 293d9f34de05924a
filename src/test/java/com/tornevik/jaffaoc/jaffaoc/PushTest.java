/*
 * Checks the GCM push flow driven from `splash`. The first launch starts GCMIntentService with a
 * REGISTRATION intent carrying an id, running that service must add the id to the server's device
 * list, and later launches send the kept id without registering again. Incoming RECEIVE intents
 * must become notifications that open MainActivity, and unregistering must remove the id from the
 * server and clear it locally. Services are run by hand through run. Server state is read through
 * listed, and progress through DISPLAY_MESSAGE_ACTION broadcasts collected by messages.
 */
package com.tornevik.jaffaoc.jaffaoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchRegistersIdOnServer() throws Exception {
        String id = registerThroughSplash();
        assertTrue(id.startsWith("stub-"));
        // Both the GCM confirmation and the server-registration message must have been broadcast.
        assertTrue(messages().contains("Your device registred with GCM"));
        assertTrue(messages().contains("تم تسجيل الجهاز لدى الخادم"));
    }

    @Test
    public void laterLaunchSendsKeptIdFromSplash() throws Exception {
        // The activity is destroyed at once and its registration service is never run, so the id
        // exists locally but not on the server.
        Robolectric.buildActivity(splash.class).setup().destroy();
        String id = shadowOf(app).getNextStartedService().getStringExtra("registration_id");
        assertFalse(listed(id));

        // The second launch must not start registration again. Instead, the kept id must reach the
        // server from splash itself.
        Robolectric.buildActivity(splash.class).setup();
        assertNull("registered again", shadowOf(app).getNextStartedService());
        AppFlow.idleUntil(() -> listed(id));
        AppFlow.idleUntil(() -> messages().contains("تم تسجيل الجهاز لدى الخادم"));
    }

    @Test
    public void pushPostsNotificationOpeningMain() throws Exception {
        AppFlow.startFromSplash();
        // The "price" extra becomes the notification text, and "newsid" becomes the opened
        // intent's "nid".
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("price", "خبر عاجل").putExtra("newsid", "101").putExtra("subject", "s")
                .putExtra("html", "h").putExtra("allimg", "1").putExtra("dates", "2024-05-08")
                .putExtra("img", "i").putExtra("writer", "w");
        Notification n = deliver(push);
        assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("خبر عاجل", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("101", open.getStringExtra("nid"));
        assertEquals("خبر عاجل", open.getStringExtra("message"));
        // MainActivity opened with these push extras must stay open rather than finish.
        assertFalse(AppFlow.open(open, MainActivity.class).isFinishing());

        // Clearing earlier notifications lets deliver's wait for a count of exactly one see only
        // the new one.
        nm().cancelAll();
        Notification d = deliver(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
        assertEquals(app.getString(R.string.app_name), d.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(d.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void unregisterRemovesIdFromServer() throws Exception {
        String id = registerThroughSplash();
        // Unregistering must start a service carrying the current id under "unregistered". Running
        // it removes the id from the server and leaves an empty local id.
        GCMRegistrar.unregister(app);
        Intent gone = shadowOf(app).getNextStartedService();
        assertEquals(id, gone.getStringExtra("unregistered"));
        run(gone);
        AppFlow.idleUntil(() -> !listed(id));
        AppFlow.idleUntil(() -> messages().contains("تم إلغاء تسجيل الجهاز لدى الخادم"));
        assertEquals("", GCMRegistrar.getRegistrationId(app));
    }

    private String registerThroughSplash() throws Exception {
        Robolectric.buildActivity(splash.class).setup();
        Intent reg = shadowOf(app).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTRATION", reg.getAction());
        assertEquals(GCMIntentService.class.getName(), reg.getComponent().getClassName());
        String id = reg.getStringExtra("registration_id");
        assertFalse(listed(id));
        run(reg);
        AppFlow.idleUntil(() -> listed(id));
        AppFlow.idleUntil(() -> messages().contains("تم تسجيل الجهاز لدى الخادم"));
        return id;
    }

    /**
     * This creates the service and sends one start command with startId 1, without waiting for any
     * background work the service starts.
     */
    private void run(Intent intent) {
        Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Both push kinds are expected to post under notification id 1.
     */
    private Notification deliver(Intent push) throws Exception {
        run(push);
        AppFlow.idleUntil(() -> shadowOf(nm()).size() == 1);
        return shadowOf(nm()).getNotification(1);
    }

    private NotificationManager nm() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private List<String> messages() {
        List<String> out = new ArrayList<>();
        // The broadcast list is copied so the loop iterates over a fixed snapshot.
        for (Intent i : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if (CommonUtilities.DISPLAY_MESSAGE_ACTION.equals(i.getAction())) out.add(i.getStringExtra("message"));
        }
        return out;
    }

    /**
     * This reads the server's device list in full and searches it for the id in double quotes, so
     * an id that is only part of a longer one does not count.
     */
    private static boolean listed(String id) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = new URL("http://site.example/mobile/android.php").openStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; ) body.write(b, 0, n);
        }
        return body.toString("UTF-8").contains("\"" + id + "\"");
    }
}
