/*
 * Converts a Gregorian date to a Hijri day, month and year and writes them with Arabic month
 * names. It first finds the date's Julian day number, then counts whole 30-year cycles, years and
 * months from a fixed day.
 */
package com.tornevik.jaffaoc.jaffaoc;

import java.util.Calendar;

/**
 * Today's Hijri date in Arabic, by the tabular (Kuwaiti) arithmetic from the Julian day.
 */
public class DateHigri {

    private static final String[] MONTHS = {"محرم", "صفر", "ربيع الأول", "ربيع الآخر",
            "جمادى الأولى", "جمادى الآخرة", "رجب", "شعبان", "رمضان", "شوال",
            "ذو القعدة", "ذو الحجة"};

    public String writeIslamicDate() {
        return writeIslamicDate(Calendar.getInstance());
    }

    public String writeIslamicDate(Calendar date) {
        int day = date.get(Calendar.DAY_OF_MONTH);
        int m = date.get(Calendar.MONTH) + 1;
        int y = date.get(Calendar.YEAR);
        // January and February count as months 13 and 14 of the year before, so the leap day falls
        // at the end of the counted year.
        if (m < 3) {
            y -= 1;
            m += 12;
        }
        // Julian day of the Gregorian date
        double a = Math.floor(y / 100.0);
        double b = 2 - a + Math.floor(a / 4.0);
        // For 1 January 2000: y=1999, m=13, a=19, b=-13, and 2452653 + 428 + 1 - 13 - 1524 =
        // 2451545.
        double jd = Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + day + b - 1524;

        double iyear = 10631.0 / 30.0;
        double epochAstro = 1948084;
        double shift1 = 8.01 / 60.0;
        double z = jd - epochAstro;
        // Each cycle is 10631 days, and iy adds 30 years per cycle, so j is the year within the
        // cycle.
        double cyc = Math.floor(z / 10631.0);
        z = z - 10631 * cyc;
        double j = Math.floor((z - shift1) / iyear);
        int iy = (int) (30 * cyc + j);
        z = z - Math.floor(j * iyear + shift1);
        int im = (int) Math.floor((z + 28.5001) / 29.5);
        // Days near the end of a year can round into a thirteenth month; they are kept in the
        // twelfth.
        if (im == 13) {
            im = 12;
        }
        int id = (int) (z - Math.floor(29.5001 * im - 29));

        return id + " " + MONTHS[im - 1] + " " + iy + " هـ";
    }
}
