/*
 * Reads the last known place from the location providers when asked; it never requests fresh
 * updates. getLocation must be called before getLatitude and getLongitude, which only read the
 * place it saved. showSettingsAlert offers the system location settings screen.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * The device's place from the GPS or network provider.
 */
public class GPSTracker {

    private final Context mContext;
    private final LocationManager locationManager;
    /**
     * Kept between calls, so a later getLocation that finds nothing still returns the place found
     * earlier.
     */
    private Location location;

    /** True when the GPS or the network provider is enabled. */
    public boolean canGetLocation;

    public GPSTracker(Context context) {
        mContext = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Read once here; later changes to the providers are not reflected.
        canGetLocation = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Last known place from the enabled providers (GPS preferred), or null. */
    public Location getLocation() {
        // Only the fine location permission is checked. Without it, null is returned and the saved
        // place is left as it was.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // Network is read first and GPS second, so a GPS fix overwrites a network one; this is how
        // GPS is preferred.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    location = last;
                }
            }
        }
        return location;
    }

    public double getLatitude() {
        // Returns 0 until getLocation has found a place.
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    /**
     * Builds and shows the dialog at once, so the context must be one that can show dialogs, such
     * as an activity.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("خدمة تحديد الموقع");
        alertDialog.setMessage("خدمة تحديد الموقع غير مفعلة. هل تريد الذهاب إلى الإعدادات لتفعيلها؟");
        alertDialog.setPositiveButton("الإعدادات", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system screen where location providers are switched on.
                mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
