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

/**
 * Posts a prayer-time notification, built from the intent extras "val", "ID", "year", "month",
 * "day", "h" and "m", when the user has turned notifications on.
 */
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
            String IT1 = intent.getExtras().getString("val");
            int 	IT2 = intent.getExtras().getInt("ID");

            int intentyear = intent.getExtras().getInt("year");
            int intentmonth = intent.getExtras().getInt("month");
            int intentday = intent.getExtras().getInt("day");
            int intenth = intent.getExtras().getInt("h");
            int intentm = intent.getExtras().getInt("m");

            Calendar calNow = Calendar.getInstance();
            Calendar calSet = (Calendar) calNow.clone();
            // Month is the zero-based Calendar month. Seconds are zeroed but milliseconds stay as
            // cloned from now. This time becomes the notification's timestamp.
            calSet.set(intentyear, intentmonth, intentday, intenth, intentm, 0);

            // An empty "val" posts nothing.
            if (!IT1.equals("")) {
                SharedPreferences shared2 = getSharedPreferences("UserInfo", MODE_PRIVATE);
                // The key is spelled "Notifcation" and must match the writer exactly. A missing
                // key reads as "" and suppresses the notification.
                String yes = (shared2.getString("Notifcation", "" ));

                if (yes.equals("yes")) {
                    mManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    // Clears every notification from this app first, so only the newest one stays
                    // visible.
                    mManager.cancelAll();

                    Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
                    Notification Notifcation = new Notification(R.mipmap.ic_launcher, "حي على الصلاة", calSet.getTimeInMillis());

                    intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    Notifcation.contentIntent = PendingIntent.getActivity(getApplicationContext(), IT2, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                    // hide the notification after its selected
                    Notifcation.flags |= Notification.FLAG_AUTO_CANCEL;
                    Notifcation.defaults |= Notification.DEFAULT_SOUND;
                    Notifcation.defaults |= Notification.DEFAULT_VIBRATE;
                    Notifcation.flags = Notification.FLAG_AUTO_CANCEL;
                    // IT2 is the notification id, so a repeated ID replaces the earlier entry.
                    mManager.notify(IT2, Notifcation);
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
