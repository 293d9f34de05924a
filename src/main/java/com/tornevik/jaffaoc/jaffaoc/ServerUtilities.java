/*
 * register and unregister each send one form POST through post. Only on HTTP 200 do they update
 * GCMRegistrar's registered-on-server flag and show a message through CommonUtilities. Any I/O
 * failure, including a bad URL or encoding, is logged and reported as false, with no retry.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Tells the app server at CommonUtilities.SERVER_URL about this device's push registration id.
 * The calls block, so they are made off the main thread.
 */
public final class ServerUtilities {

    /**
     * Registers the id with the server; true when the server answered 200.
     */
    public static boolean register(Context context, String regId) {
        boolean ok = post(regId, "register");
        if (ok) {
            // Set only after success, so a failed call leaves the flag as it was.
            GCMRegistrar.setRegisteredOnServer(context, true);
            CommonUtilities.displayMessage(context, "تم تسجيل الجهاز لدى الخادم");
        }
        return ok;
    }

    /**
     * Removes the id from the server; true when the server answered 200.
     */
    public static boolean unregister(Context context, String regId) {
        boolean ok = post(regId, "unregister");
        if (ok) {
            GCMRegistrar.setRegisteredOnServer(context, false);
            CommonUtilities.displayMessage(context, "تم إلغاء تسجيل الجهاز لدى الخادم");
        }
        return ok;
    }

    /**
     * Sends regId and action as a form POST.
     */
    private static boolean post(String regId, String action) {
        HttpURLConnection conn = null;
        try {
            // Both values are URL-encoded, so characters such as & or = in the id cannot break the
            // form.
            byte[] body = ("regId=" + URLEncoder.encode(regId, "UTF-8")
                    + "&action=" + URLEncoder.encode(action, "UTF-8")).getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(CommonUtilities.SERVER_URL).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // Declares the exact body length up front, so the body is streamed without buffering;
            // writing a different number of bytes fails.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // Any other status, such as a redirect or 500, returns false.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            Log.i(CommonUtilities.TAG, action + " failed: " + e);
            return false;
        } finally {
            // Runs on success and failure alike; conn is still null if building the body or the
            // URL failed first.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
