/*
 * Forms a self-renewing chain of exact alarms: each alarm broadcast hands its extras to the Alarm
 * service, then setAlarm schedules the next one, so only one alarm is pending at a time. setAlarm
 * computes today's five times for place 0 with prayerTimes and picks the first still ahead with
 * nextPrayer, or tomorrow's Fajr. It then posts a broadcast back to this receiver carrying the
 * prayer's name, index and date. cancelAlarm removes that broadcast, and both methods record the
 * on/off state in "UserInfo".
 */
package com.tornevik.jaffaoc.jaffaoc.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.tornevik.jaffaoc.jaffaoc.Alarm;
import com.tornevik.jaffaoc.jaffaoc.PrayTime;
import com.tornevik.jaffaoc.jaffaoc.util.AppSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Wakes at the next prayer time of the stored place, starts the Alarm service to post the
 * notification and schedules the prayer after it.
 */
public class SalaatAlarmReceiver extends BroadcastReceiver {

    /**
     * Kept in step with INDEXES and with the times prayerTimes returns; entry i goes out as "val"
     * and "ID".
     */
    static final String[] NAMES = {"الفجر", "الظهر", "العصر", "المغرب", "العشاء"};
    // Positions of Fajr, Dhuhr, Asr, Maghrib and Isha in PrayTime's list
    static final int[] INDEXES = {0, 2, 3, 5, 6};

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, Alarm.class);
        // Passes on every extra of this alarm, the name, index and date set in setAlarm.
        service.putExtras(intent);
        context.startService(service);
        setAlarm(context);
    }

    public void setAlarm(Context context) {
        AppSettings settings = AppSettings.getInstance(context);
        double lat = settings.getLatFor(0);
        double lng = settings.getLngFor(0);
        int method = settings.getCalcMethodFor(0);

        Calendar now = Calendar.getInstance();
        Calendar[] today = prayerTimes(now, lat, lng, method);
        int next = nextPrayer(today, now);
        Calendar time;
        // Example: at 22:00, after Isha, nextPrayer returns -1, so the times are computed for
        // tomorrow and Fajr (index 0) is used.
        if (next >= 0) {
            time = today[next];
        } else {
            // The clone leaves now unchanged; prayerTimes takes its date from the Calendar it
            // gets.
            Calendar tomorrow = (Calendar) now.clone();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            next = 0;
            time = prayerTimes(tomorrow, lat, lng, method)[0];
        }

        Intent intent = new Intent(context, SalaatAlarmReceiver.class);
        intent.putExtra("val", NAMES[next]);
        intent.putExtra("ID", next);
        intent.putExtra("year", time.get(Calendar.YEAR));
        intent.putExtra("month", time.get(Calendar.MONTH));
        intent.putExtra("day", time.get(Calendar.DAY_OF_MONTH));
        intent.putExtra("h", time.get(Calendar.HOUR_OF_DAY));
        intent.putExtra("m", time.get(Calendar.MINUTE));

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = pendingIntent(context, intent);
        // setExact exists from API 19; older versions use plain set.
        if (Build.VERSION.SDK_INT >= 19) {
            am.setExact(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pi);
        }

        SharedPreferences.Editor editor = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit();
        editor.putString("Notifcation", "yes");
        editor.commit();
    }

    public void cancelAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // This matches the broadcast from setAlarm because the target and request code 0 are the
        // same, and Intent matching ignores extras.
        am.cancel(pendingIntent(context, new Intent(context, SalaatAlarmReceiver.class)));

        SharedPreferences.Editor editor = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit();
        editor.putString("Notifcation", "no");
        editor.commit();
    }

    /** Index of the first of the five times after now, or -1 when all have passed. */
    public static int nextPrayer(Calendar[] times, Calendar now) {
        // Relies on the times being in ascending order; a time equal to now is not after it, so it
        // counts as passed.
        for (int i = 0; i < times.length; i++) {
            if (times[i].after(now)) {
                return i;
            }
        }
        return -1;
    }

    /** Fajr, Dhuhr, Asr, Maghrib and Isha on the day's date, in the default timezone. */
    static Calendar[] prayerTimes(Calendar day, double lat, double lng, int method) {
        PrayTime prayers = new PrayTime();
        prayers.setTimeFormat(prayers.Time24);
        prayers.setCalcMethod(method);
        // The offset is taken at that day's instant, so daylight saving is respected; +3 h gives
        // 10800000/3600000 = 3.0.
        double timezone = TimeZone.getDefault().getOffset(day.getTimeInMillis()) / 3600000.0;
        ArrayList<String> times = prayers.getPrayerTimes(day, lat, lng, timezone);

        Calendar[] result = new Calendar[INDEXES.length];
        for (int i = 0; i < INDEXES.length; i++) {
            // Time24 makes each entry "HH:mm"; any other text makes parseInt throw.
            String[] hm = times.get(INDEXES[i]).split(":");
            Calendar c = (Calendar) day.clone();
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            result[i] = c;
        }
        return result;
    }

    private PendingIntent pendingIntent(Context context, Intent intent) {
        // FLAG_UPDATE_CURRENT replaces the extras of a broadcast already registered, so a
        // reschedule carries the new prayer.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }
}
