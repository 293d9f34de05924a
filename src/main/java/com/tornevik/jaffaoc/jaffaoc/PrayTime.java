/*
 * Wraps the adhan library. getPrayerTimes builds calculation parameters from calcMethod and gets
 * the day's instants from the library. It then shifts each instant to local minutes using the
 * timezone and the tune offsets, and formats it. setCalcMethod, tune and setTimeFormat change
 * state read by later calls, so they must be called first.
 */
package com.tornevik.jaffaoc.jaffaoc;

import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Prayer times for one day and place. The sun's positions come from the adhan library; this
 * class picks the angles for the calculation method, adds the tuned minute offsets and formats
 * the times as local times for the given timezone offset.
 */
public class PrayTime {

    // Time formats
    public int Time24 = 0;   // 16:35
    public int Time12 = 1;   // 4:35 pm
    public int Time12NS = 2; // 4:35

    /**
     * 0 gives 24-hour text; any other value gives 12-hour text, with am/pm added only for 1.
     */
    private int timeFormat = Time24;
    // 4: Umm al-Qura (Makkah). 7: custom (Fajr 18, Isha 17). Any other value uses 7.
    private int calcMethod = 7;
    /**
     * Zero until tune is called; one entry per name in timeNames.
     */
    private int[] offsets = new int[7];

    private final ArrayList<String> timeNames = new ArrayList<String>(Arrays.asList(
            "Fajr", "Sunrise", "Dhuhr", "Asr", "Sunset", "Maghrib", "Isha"));

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setCalcMethod(int calcMethod) {
        this.calcMethod = calcMethod;
    }

    /** Minutes added to Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib and Isha, in that order. */
    public void tune(int[] offsetTimes) {
        // The array itself is kept, not copied. It must have at least seven entries, or
        // getPrayerTimes indexes past its end.
        offsets = offsetTimes;
    }

    public ArrayList<String> getTimeNames() {
        return timeNames;
    }

    /** The seven times, in the order of getTimeNames(), for the date's day. */
    public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude,
                                            double timezoneHours) {
        CalculationParameters params;
        if (calcMethod == 4) {
            // The int 90 selects adhan's constructor that takes an Isha interval in minutes after
            // Maghrib instead of an angle.
            params = new CalculationParameters(18.5, 90);
        } else {
            params = new CalculationParameters(18.0, 17.0);
        }
        // Sets the Shafi rule for the Asr shadow length.
        params.madhab = Madhab.SHAFI;

        // Calendar months start at 0; DateComponents months start at 1.
        DateComponents day = new DateComponents(date.get(Calendar.YEAR),
                date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
        PrayerTimes times = new PrayerTimes(new Coordinates(latitude, longitude), day, params);

        // Sunset is the same instant as Maghrib; each gets its own offset.
        Date[] instants = {times.fajr, times.sunrise, times.dhuhr, times.asr,
                times.maghrib, times.maghrib, times.isha};

        ArrayList<String> result = new ArrayList<String>();
        for (int i = 0; i < instants.length; i++) {
            // getTime is milliseconds since the epoch in UTC, so dividing by 60000 and adding the
            // zone gives local minutes since that epoch. For example, 3 hours adds 180 minutes and
            // 5.5 hours adds 330.
            long minutes = Math.round(instants[i].getTime() / 60000.0 + timezoneHours * 60)
                    + offsets[i];
            // The double modulo keeps negative totals in range: -30 gives 1410, which is 23:30 of
            // the previous day.
            result.add(formatTime((int) (((minutes % 1440) + 1440) % 1440)));
        }
        return result;
    }

    private String formatTime(int minutesOfDay) {
        int hours = minutesOfDay / 60;
        int minutes = minutesOfDay % 60;
        if (timeFormat == Time24) {
            return String.format(Locale.US, "%02d:%02d", hours, minutes);
        }
        String suffix = hours >= 12 ? " pm" : " am";
        // Maps hour 0 to 12, 12 to 12 and 13 to 1.
        int hours12 = (hours + 11) % 12 + 1;
        String time = String.format(Locale.US, "%d:%02d", hours12, minutes);
        return timeFormat == Time12 ? time + suffix : time;
    }
}
