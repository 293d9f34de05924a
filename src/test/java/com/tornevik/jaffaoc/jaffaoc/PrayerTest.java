/*
 * Tests the prayer-times row in MainActivity's news feed, its alarm toggle, notification, compass
 * and nearby-mosque links, and what happens without location access. It also tests PrayTime,
 * DateHigri and SalaatAlarmReceiver.nextPrayer directly. Expected panel values are computed with
 * PrayTime itself, through expected and times, from fixed coordinates, methods and per-time
 * offsets. The panel tests therefore check how place, method, tuning and time zone are wired in,
 * while the fixed-day tests pin absolute values. A place chosen in one start from splash is
 * expected to survive into the next start within the same test.
 */
package com.tornevik.jaffaoc.jaffaoc;

import static java.util.Calendar.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.location.*;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.tornevik.jaffaoc.jaffaoc.scheduler.SalaatAlarmReceiver;
import com.tornevik.jaffaoc.jaffaoc.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PrayerTest {
    /**
     * These are the five displayed times in screen order. They match entries 0, 2, 3, 5 and 6 of
     * PrayTime's seven-entry list, which expected selects; entries 1 and 4 are not shown.
     */
    static final int[] VALS = {R.id.fajer_val, R.id.dohor_val, R.id.aser_val, R.id.magreb_val, R.id.isha_val};
    /**
     * Each pair is latitude then longitude, as times passes place[0] and place[1] to
     * getPrayerTimes.
     */
    static final double[] JER = {31.7760737, 35.2379635}, MAK = {21.4231283, 39.8258783};
    /**
     * There are seven per-entry minute offsets for PrayTime.tune, one per entry of the full list.
     * NONE is all zeros.
     */
    static final int[] JER_OFF = {1, 0, 1, 1, 0, 1, 1}, NONE = new int[7];
    static final String GPS = "gps", NO_PERMISSION = "ليس لدى التطبيق صلاحيات";
    final Application app = RuntimeEnvironment.getApplication();
    final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Test
    public void panelShowsTimesAndHijriDateForChosenPlaceAndKeepsChoice() throws Exception {
        View row = panel(AppFlow.startFromSplash());
        Spinner place = row.findViewById(R.id.place);
        // The default selection corresponds to JER with method 7, JER_OFF and expected's default
        // zone of 3.
        assertEquals("توقيت مدينة القدس", place.getSelectedItem());
        assertEquals(expected(JER, 7, JER_OFF), shown(row));
        assertEquals(new DateHigri().writeIslamicDate(Calendar.getInstance()), text(row, R.id.hdate));

        List<String> makkah = expected(MAK, 4, NONE);
        place.setSelection(1);
        // The new selection may be applied after layout or background work, so the test waits
        // until the row matches rather than checking at once.
        AppFlow.idleUntil(() -> shown(row).equals(makkah));
        // The selected spinner position is stored as "country" in "mySettings". The -1 default
        // would only appear if nothing had been stored.
        assertEquals(1, app.getSharedPreferences("mySettings", 0).getInt("country", -1));
        // Items 3 and 4 of the shown list are full-list entries 5 and 6. With method 4, the last
        // time is expected exactly 90 minutes after the one before it.
        assertEquals(90, minutes(makkah.get(4)) - minutes(makkah.get(3)));

        // A fresh start must restore position 1 and its times from the stored choice, without any
        // new selection.
        View again = panel(AppFlow.startFromSplash());
        AppFlow.idleUntil(() -> ((Spinner) again.findViewById(R.id.place)).getSelectedItemPosition() == 1);
        AppFlow.idleUntil(() -> shown(again).equals(makkah));
    }

    @Test
    public void panelTimesFollowAZoneWestOfGmtWithHalfHours() throws Exception {
        // TimeZone.setDefault is global to the JVM, so the previous zone is restored in finally to
        // keep later tests unaffected.
        TimeZone saved = TimeZone.getDefault();
        try {
            // The expected values use zone -3.5 instead of 3. The panel must therefore take its
            // offset from the default zone, including both the negative sign and the half hour.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-03:30"));
            View row = panel(AppFlow.startFromSplash());
            assertEquals(expected(JER, 7, JER_OFF, -3.5), shown(row));
            ((Spinner) row.findViewById(R.id.place)).setSelection(1);
            AppFlow.idleUntil(() -> shown(row).equals(expected(MAK, 4, NONE, -3.5)));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void alarmToggleSchedulesNextPrayerNotifiesAndCancels() throws Exception {
        giveLocation(32.0553, 34.7520);
        View row = panel(AppFlow.startFromSplash());
        View on = row.findViewById(R.id.imageView25), off = row.findViewById(R.id.imageView26);
        // With location available, switching the alarm on also switches the panel to times for the
        // device's coordinates, using method 7 and no offsets.
        on.performClick();
        List<String> here = expected(new double[]{32.0553, 34.7520}, 7, NONE);
        AppFlow.idleUntil(() -> shown(row).equals(here));
        assertEquals(View.GONE, on.getVisibility());
        assertEquals(View.VISIBLE, off.getVisibility());
        assertEquals("yes", app.getSharedPreferences("UserInfo", 0).getString("Notifcation", ""));

        // Only one alarm is scheduled, for the next prayer, not one for each of the five.
        assertEquals(1, alarms().size());
        ScheduledAlarm alarm = alarms().get(0);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The "ID" extra indexes the five prayer names in screen order, and "val" must carry the
        // name at that index.
        int id = fired.getIntExtra("ID", -1);
        assertEquals(new String[]{"الفجر", "الظهر", "العصر", "المغرب", "العشاء"}[id], fired.getStringExtra("val"));
        Calendar at = Calendar.getInstance(), now = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertTrue(at.after(now));
        assertEquals(at.get(DATE) + " " + at.get(HOUR_OF_DAY) + ":" + at.get(MINUTE),
                fired.getIntExtra("day", 0) + " " + fired.getIntExtra("h", 0) + ":" + fired.getIntExtra("m", 0));
        // Shown times are in 12-hour form without a suffix, so both sides are compared modulo 720.
        // For example, "1:05" gives 65, and a trigger at 13:05 gives 785 % 720 = 65.
        int diff = minutes(here.get(id)) % 720 - (at.get(HOUR_OF_DAY) * 60 + at.get(MINUTE)) % 720;
        // An alarm for today must match the shown time exactly. One that falls on a later day may
        // differ by up to 2 minutes, because the shown times belong to today.
        assertTrue(at.getTime() + " vs " + here, Math.abs(diff) <= (at.get(DATE) == now.get(DATE) ? 0 : 2));

        while (shadowOf(app).getNextStartedService() != null) ;
        // Calling the receiver directly with the alarm's saved intent stands in for the alarm
        // going off.
        new SalaatAlarmReceiver().onReceive(app, fired);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(Alarm.class.getName(), service.getComponent().getClassName());
        assertEquals(fired.getStringExtra("val"), service.getStringExtra("val"));
        // The notification is looked up under the prayer's ID, so the Alarm service must post it
        // with that same id.
        Robolectric.buildService(Alarm.class, service).create().startCommand(0, 1);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        assertNotNull("no notification posted", n);
        assertEquals("حي على الصلاة", n.tickerText.toString());
        // Both times are compared at whole-second precision.
        assertEquals(alarm.triggerAtTime / 1000, n.when / 1000);
        n.contentIntent.send();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Switching off must cancel the scheduled alarm, show the on icon again and store "no".
        off.performClick();
        assertEquals(View.VISIBLE, on.getVisibility());
        assertTrue(alarms().isEmpty());
        assertEquals("no", app.getSharedPreferences("UserInfo", 0).getString("Notifcation", ""));
    }

    @Test
    public void compassShowsBearingAndNearbyOpensMapsSearch() throws Exception {
        giveLocation(51.5074, -0.1278);
        MainActivity main = AppFlow.startFromSplash();
        View row = panel(main);
        row.findViewById(R.id.compasss).performClick();
        compass c = AppFlow.follow(main, compass.class);
        // For the given location the expected bearing is 119°. The label shows it as text, and the
        // needle's rotation must equal it within half a degree.
        assertEquals("اتجاه القبلة: 119°", text(c.getWindow().getDecorView(), R.id.qibla));
        assertEquals(119f, c.findViewById(R.id.needle).getRotation(), 0.5f);

        row.findViewById(R.id.near).performClick();
        MapsActivity maps = AppFlow.follow(main, MapsActivity.class);
        // MapsActivity is expected to start a VIEW intent itself and then finish. The URI is
        // decoded because the query text arrives percent-encoded.
        Intent geo = shadowOf(maps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertEquals("geo:51.5074,-0.1278?q=مسجد", Uri.decode(geo.getData().toString()));
        assertTrue(maps.isFinishing());
    }

    @Test
    public void withoutLocationAsksPermissionOrOpensSettingsAlert() throws Exception {
        MainActivity main = AppFlow.startFromSplash();
        View row = panel(main);
        row.findViewById(R.id.compasss).performClick();
        // No location permission has been granted, so the compass tap must only start
        // Robolectric's permission-request activity and not open the compass.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(NO_PERMISSION, ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        ShadowToast.reset();
        Spinner place = row.findViewById(R.id.place);
        // Position 3 needs location. Without permission the panel shows the toast and falls back
        // to position 0, keeping the JER times.
        place.setSelection(3);
        AppFlow.idleUntil(() -> NO_PERMISSION.equals(ShadowToast.getTextOfLatestToast()) && place.getSelectedItemPosition() == 0);
        assertEquals(expected(JER, 7, JER_OFF), shown(row));

        ShadowToast.reset();
        View on = row.findViewById(R.id.imageView25);
        on.performClick();
        assertEquals(NO_PERMISSION, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, on.getVisibility());
        assertTrue(alarms().isEmpty());

        // With both providers disabled and still no permission, the nearby tap must show the
        // location-settings alert instead of opening maps.
        shadowOf(lm).setProviderEnabled(GPS, false);
        shadowOf(lm).setProviderEnabled("network", false);
        row.findViewById(R.id.near).performClick();
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no settings alert", alert);
        assertEquals("خدمة تحديد الموقع", shadowOf(alert).getTitle().toString());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] next = new Intent[1];
        AppFlow.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next[0].getAction());

        ShadowAlertDialog.reset();
        // The alarm toggle in the same state also brings up an alert and schedules nothing.
        row.findViewById(R.id.imageView25).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void prayTimeMethodsOffsetsAndFormat() {
        Calendar day = new GregorianCalendar(2026, DECEMBER, 15);
        // These are MAK values in zone 3 with method 4 and 24-hour format 0. near allows one
        // minute of difference. A null skips the last entry, which the next line checks as 90
        // minutes after entry 5.
        List<String> mk = times(day, MAK, 3, 4, NONE, 0);
        near(mk, "05:29", "06:51", "12:16", "15:20", "17:41", "17:41", null);
        assertEquals(90, minutes(mk.get(6)) - minutes(mk.get(5)));
        near(times(day, JER, 2, 7, NONE, 0), "05:04", "06:31", "11:34", "14:19", "16:37", "16:37", "17:59");

        // tune adds its i-th value in minutes to entry i, so entry i must move by exactly i + 1
        // minutes.
        List<String> tuned = times(day, MAK, 3, 4, new int[]{1, 2, 3, 4, 5, 6, 7}, 0);
        for (int i = 0; i < 7; i++) assertEquals(minutes(mk.get(i)) + i + 1, minutes(tuned.get(i)));

        // Format 2 is 12-hour without a suffix and format 1 adds " am" or " pm". For example,
        // 17:41 gives m = 1061, and (17 + 11) % 12 + 1 = 5, which yields "5:41" and "5:41 pm".
        // Hour 0 gives 12. There is no leading zero on the hour.
        List<String> ns = times(day, MAK, 3, 4, NONE, 2), ampm = times(day, MAK, 3, 4, NONE, 1);
        for (int i = 0; i < 7; i++) {
            int m = minutes(mk.get(i));
            String h12 = ((m / 60 + 11) % 12 + 1) + ":" + mk.get(i).substring(3);
            assertEquals(h12, ns.get(i));
            assertEquals(h12 + (m >= 720 ? " pm" : " am"), ampm.get(i));
        }
    }

    @Test
    public void hijriDateOfKnownDays() {
        DateHigri h = new DateHigri();
        // One day falls mid-month and the other two fall on the first day of a month, so the month
        // boundaries are checked.
        assertEquals("6 رجب 1448 هـ", h.writeIslamicDate(new GregorianCalendar(2026, DECEMBER, 15)));
        assertEquals("1 شعبان 1448 هـ", h.writeIslamicDate(new GregorianCalendar(2027, JANUARY, 9)));
        assertEquals("1 شوال 1448 هـ", h.writeIslamicDate(new GregorianCalendar(2027, MARCH, 9)));
    }

    @Test
    public void nextPrayerIsTheFirstAheadOrTomorrowsFajr() {
        // These are five times on one fixed day. nextPrayer returns the index of the first time
        // strictly after now, so 15:20 equal to entry 2 gives 3. It returns -1 once all have
        // passed.
        Calendar[] day = {at(5, 29), at(12, 16), at(15, 20), at(17, 41), at(19, 11)};
        assertEquals(0, SalaatAlarmReceiver.nextPrayer(day, at(3, 0)));
        assertEquals(2, SalaatAlarmReceiver.nextPrayer(day, at(13, 0)));
        assertEquals(3, SalaatAlarmReceiver.nextPrayer(day, at(15, 20)));
        assertEquals(-1, SalaatAlarmReceiver.nextPrayer(day, at(21, 0)));

        TimeZone saved = TimeZone.getDefault();
        try {
            // utc is the current minute of the day in UTC. off is the zone offset in minutes, kept
            // in [-720, 720), that makes the local clock read 23:30. For example, utc = 600 gives
            // (810 + 2160) % 1440 - 720 = -630, and 600 - 630 wraps to 23:30 the previous day.
            long utc = System.currentTimeMillis() / 60000 % 1440;
            int off = (int) (((23 * 60 + 30 - utc) % 1440 + 1440 + 720) % 1440 - 720);
            TimeZone.setDefault(new SimpleTimeZone(off * 60000, "LateEvening"));
            AppSettings s = AppSettings.getInstance(app);
            s.setLatFor(0, 0.5);
            // A longitude of off / 4 degrees matches the zone offset at 4 minutes per degree, so
            // solar time tracks the clock. At 23:30 every prayer of the day has passed, and the
            // next one is tomorrow's first, near 4 to 5 o'clock close to the equator.
            s.setLngFor(0, off / 4.0);
            new SalaatAlarmReceiver().setAlarm(app);
            ScheduledAlarm a = alarms().get(0);
            assertEquals("الفجر", shadowOf(a.operation).getSavedIntent().getStringExtra("val"));
            Calendar t = Calendar.getInstance(), tomorrow = Calendar.getInstance();
            t.setTimeInMillis(a.triggerAtTime);
            tomorrow.add(DATE, 1);
            assertEquals(tomorrow.get(DATE), t.get(DATE));
            assertTrue(t.getTime().toString(), t.get(HOUR_OF_DAY) >= 4 && t.get(HOUR_OF_DAY) <= 5);
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    /**
     * RecyclerView only creates children for positions near the visible area, so each adapter
     * position is scrolled to and laid out before its attached children are searched for
     * R.id.place. The matching row is scrolled into place and must be attached before it is
     * returned.
     */
    private View panel(MainActivity main) throws Exception {
        RecyclerView list = main.findViewById(R.id.newsList);
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            AppFlow.idleUntil(() -> !list.isLayoutRequested());
            for (int i = 0; i < list.getChildCount(); i++) {
                View c = list.getChildAt(i);
                if (c.findViewById(R.id.place) == null) continue;
                list.scrollToPosition(list.getChildAdapterPosition(c));
                AppFlow.idleUntil(() -> !list.isLayoutRequested() && c.isAttachedToWindow());
                return c;
            }
        }
        throw new AssertionError("no prayer-times row in the feed");
    }

    private void giveLocation(double lat, double lng) {
        // This grants fine-location permission, enables GPS and sets a last known GPS fix at the
        // given coordinates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(lm).setProviderEnabled(GPS, true);
        Location l = new Location(GPS);
        l.setLatitude(lat);
        l.setLongitude(lng);
        shadowOf(lm).setLastKnownLocation(GPS, l);
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static List<String> expected(double[] place, int method, int[] offsets) {
        return expected(place, method, offsets, 3);
    }

    /**
     * This takes full-list entries 0, 2, 3, 5 and 6 for today in format 2, which matches the
     * panel's 12-hour text without a suffix.
     */
    private static List<String> expected(double[] place, int method, int[] offsets, double zone) {
        List<String> all = times(Calendar.getInstance(), place, zone, method, offsets, 2);
        return Arrays.asList(all.get(0), all.get(2), all.get(3), all.get(5), all.get(6));
    }

    /**
     * Format, method and offsets are all set before getPrayerTimes is called, so they apply to the
     * returned list.
     */
    private static List<String> times(Calendar day, double[] place, double tz, int method, int[] off, int format) {
        PrayTime p = new PrayTime();
        p.setTimeFormat(format);
        p.setCalcMethod(method);
        p.tune(off);
        return p.getPrayerTimes(day, place[0], place[1], tz);
    }

    /**
     * Each wanted time must be within one minute of the computed one. A null entry is not checked.
     */
    private static void near(List<String> got, String... want) {
        for (int i = 0; i < want.length; i++)
            assertTrue(i + ": " + got, want[i] == null || Math.abs(minutes(got.get(i)) - minutes(want[i])) <= 1);
    }

    private static List<String> shown(View row) {
        List<String> out = new ArrayList<>();
        for (int id : VALS) out.add(text(row, id));
        return out;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The split is on a colon or a space, so "5:41 pm" gives 341. The suffix is ignored and no
     * 12-hour adjustment is made.
     */
    private static int minutes(String hm) {
        String[] p = hm.split("[: ]");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    /**
     * Every time falls on the same fixed day, so only the hour and minute differ.
     */
    private static Calendar at(int h, int m) {
        return new GregorianCalendar(2026, DECEMBER, 15, h, m);
    }
}
