/*
 * Passes the user's place to an external maps app and closes at once, so it has no screen of its
 * own.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Nearby mosques: opens the device's maps at the user's place, searching for mosques.
 */
public class MapsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GPSTracker gps = new GPSTracker(this);
        // The result is not checked; without a place, the coordinates read as 0.
        gps.getLocation();
        double lat = gps.getLatitude();
        double lng = gps.getLongitude();

        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + lat + "," + lng + "?q=" + Uri.encode("مسجد"))));
        // Finishing removes this empty activity from the back stack.
        finish();
    }
}
