/*
 * Handles the callbacks of the GCM helper library. Registration and unregistration are logged,
 * announced through CommonUtilities.displayMessage and passed to ServerUtilities with the
 * registration id. Incoming messages have their extras read and are shown as a system notification
 * that opens MainActivity. Deleted-message and error callbacks show the app name instead of any
 * payload.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GCMIntentService extends GCMBaseIntentService {

    /**
     * The sender id given to the base class tells the GCM library whose messages this service
     * registers for and receives.
     */
    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        // Logging comes first, then the on-screen message, then the server call, so the id appears
        // in the log even if the server call fails.
        Log.i("GCMBaseIntentService", "Device registered: regId = " + registrationId);
        CommonUtilities.displayMessage(context, "Your device registred with GCM");
        ServerUtilities.register(context, registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i("GCMBaseIntentService", "Device unregistered");
        // There is no payload on unregistration, so the app name is shown as the message text.
        CommonUtilities.displayMessage(context, getString(R.string.app_name));
        ServerUtilities.unregister(context, registrationId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i("GCMBaseIntentService", "Received message");
        String message = intent.getExtras().getString("price");
        String id = intent.getExtras().getString("newsid");
        String subject = intent.getExtras().getString("subject");
        String html = intent.getExtras().getString("html");
        String allimg = intent.getExtras().getString("allimg");
        int comment = intent.getExtras().getInt("comment");
        String dates = intent.getExtras().getString("dates");
        String img = intent.getExtras().getString("img");
        String writer = intent.getExtras().getString("writer");


        // The text is broadcast to the UI first and then posted as a system notification, so it
        // reaches the user whether or not an activity is open.
        CommonUtilities.displayMessage(context, message);
        // notifies user
        generateNotification(context, message, id, subject, html, allimg, comment, dates, writer, img);
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i("GCMBaseIntentService", "Received deleted messages notification");
        // A deleted-messages event carries no content, so the app name stands in as the text and
        // every other field is passed as an empty string or 0.
        String message = getString(R.string.app_name);
        CommonUtilities.displayMessage(context, message);
        // notifies user
        generateNotification(context, message, "", "", "", "", 0, "", "", "");
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i("GCMBaseIntentService", "Received error: " + errorId);
        CommonUtilities.displayMessage(context, getString(R.string.app_name));
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        // log message
        Log.i("GCMBaseIntentService", "Received recoverable error: " + errorId);
        CommonUtilities.displayMessage(context, getString(R.string.app_name));
        // Returning the base class result leaves the retry decision on recoverable errors to the
        // GCM library.
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    private static void generateNotification(Context context, String message, String id, String subject, String html,
                                             String allimg, int comment, String dates, String writer, String img) {
        String title = context.getString(R.string.app_name);
        // Of all the arguments, only id (as "nid") and message are put into the intent that
        // MainActivity receives.
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("nid", id);
        notificationIntent.putExtra("message", message);

        int icon = R.mipmap.ic_launcher;
        // A fixed id of 1 means each new notification replaces the one before instead of stacking.
        int mNotificationId = 1;
        // Request code 0 together with FLAG_UPDATE_CURRENT reuses the same PendingIntent and
        // overwrites its extras. A tap therefore always delivers the newest nid and message.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder;

        mBuilder = new NotificationCompat.Builder(context);

        // Auto-cancel clears the notification when it is tapped. BigTextStyle lets a long message
        // expand beyond one line, while setContentText gives the collapsed one-line view.
        Notification notification = mBuilder.setSmallIcon(icon).setTicker(title).setWhen(0)
                .setAutoCancel(true).setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setContentIntent(resultPendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentText(message).build();

        // get NotificationManager
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Build notification and issues it
        notificationManager.notify(mNotificationId, notification);
    }

}
