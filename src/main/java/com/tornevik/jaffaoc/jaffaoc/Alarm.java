/*
 * A started service that may post one notification and then stops itself. Each start reads a name,
 * a notification id and year, month, day, hour and minute extras, and builds a Calendar from them
 * that only serves as the notification's timestamp. A notification is posted only when the name is
 * non-empty and the stored "Notifcation" preference is exactly "yes". Any exception, such as a
 * start intent with no extras, is swallowed, and stopSelf still runs.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.Calendar;

public class Alarm extends Service {
    private NotificationManager mManager;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    int count = 0;

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        try {
            String prayerName = intent.getExtras().getString("val");
            int notificationId = intent.getExtras().getInt("ID");

            int intentyear = intent.getExtras().getInt("year");
            int intentmonth = intent.getExtras().getInt("month");
            int intentday = intent.getExtras().getInt("day");
            int intenth = intent.getExtras().getInt("h");
            int intentm = intent.getExtras().getInt("m");

            Calendar calNow = Calendar.getInstance();
            Calendar calSet = (Calendar) calNow.clone();
            // The month goes to Calendar.set unchanged, so it must be zero-based. Seconds become
            // 0, and milliseconds keep the value copied from the current time.
            calSet.set(intentyear, intentmonth, intentday, intenth, intentm, 0);

            if (!prayerName.equals("")) {
                SharedPreferences userInfo = getSharedPreferences("UserInfo", MODE_PRIVATE);
                // With no stored value the default "" fails the "yes" test, so notifications stay
                // off until the preference is set.
                String notifications = userInfo.getString("Notifcation", "" );

                if (notifications.equals("yes")) {
                    mManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    // Clears every notification this app has posted before adding the new one, so
                    // at most one is shown after each start.
                    mManager.cancelAll();

                    Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                    Notification notification = new Notification(R.mipmap.ic_launcher, "حي على الصلاة", calSet.getTimeInMillis());

                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // The notification id is also the request code, so each id gets its own
                    // PendingIntent. FLAG_UPDATE_CURRENT reuses a matching one and updates it.
                    notification.contentIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // hide the notification after its selected
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    // This assignment replaces the flags, leaving FLAG_AUTO_CANCEL as the only
                    // flag. The sound and vibrate defaults set above are kept.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    // A repeated notification id replaces the earlier entry.
                    mManager.notify(notificationId, notification);
                }



            }

        }
        catch (Exception e){
        }
        // Done whether or not a notification was posted.
        this.stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
