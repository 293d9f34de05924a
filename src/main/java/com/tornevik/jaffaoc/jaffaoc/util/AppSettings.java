/*
 * Thin wrapper over the "settings" SharedPreferences. Every setter commits synchronously, so a
 * value can be read as soon as the call returns.
 */
package com.tornevik.jaffaoc.jaffaoc.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Prayer alarm settings kept in the "settings" preferences file. Per-place values are stored
 * under keys ending in the place index.
 */
public class AppSettings {

    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Returns a fresh wrapper on every call; all of them read and write the same file.
     */
    public static AppSettings getInstance(Context context) {
        return new AppSettings(context);
    }

    public void set(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public String getKeyFor(String format, int index) {
        // Locale.US keeps the digits ASCII: ("x_%d", 2) gives "x_2".
        return String.format(Locale.US, format, index);
    }

    /**
     * The index is a String here, so passing "0" writes the key that getCalcMethodFor(0) reads.
     */
    public void setCalcMethodFor(int method, String index) {
        prefs.edit().putInt("calc_method_for_" + index, method).commit();
    }

    public int getCalcMethodFor(int index) {
        return prefs.getInt("calc_method_for_" + index, 7);
    }

    public void setAlarmFor(int index, boolean value) {
        prefs.edit().putBoolean("alarm_for_" + index, value).commit();
    }

    public void setLatFor(int index, double latitude) {
        // SharedPreferences has no double type, so the raw bits go into a long; an unset key reads
        // back as 0.0.
        prefs.edit().putLong("lat_for_" + index, Double.doubleToLongBits(latitude)).commit();
    }

    public double getLatFor(int index) {
        return Double.longBitsToDouble(prefs.getLong("lat_for_" + index, 0));
    }

    public void setLngFor(int index, double longitude) {
        prefs.edit().putLong("lng_for_" + index, Double.doubleToLongBits(longitude)).commit();
    }

    public double getLngFor(int index) {
        return Double.longBitsToDouble(prefs.getLong("lng_for_" + index, 0));
    }
}
