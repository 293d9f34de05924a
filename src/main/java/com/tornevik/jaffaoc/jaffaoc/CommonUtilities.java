package com.tornevik.jaffaoc.jaffaoc;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class used to communicate data between activities.
 */
public final class CommonUtilities {



    /**
     * Tag used on log messages.
     */
    static final String TAG = "jaffaoc";

    /**
     * Intent used to display a message in the screen.
     */
    static final String DISPLAY_MESSAGE_ACTION =
            "com.tornevik.jaffaoc.jaffaoc.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // Any receiver registered for DISPLAY_MESSAGE_ACTION gets this. It reads the text under
        // EXTRA_MESSAGE.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
    /**
     * Push registration endpoint on the same host as the news feeds.
     */
    static final String SERVER_URL = "http://site.example/mobile/android.php";

    /**
     * Sender id used for push registration.
     */
    static final String SENDER_ID = "YOUR_SENDER_ID";
}
