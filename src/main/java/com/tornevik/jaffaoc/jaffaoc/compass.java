/*
 * onCreate computes the Qibla bearing once from the last known place and shows it both as text and
 * as the needle's starting rotation. After that, while the activity is resumed, each orientation
 * reading turns the needle by subtracting the device's heading. The listener is registered in
 * onResume and removed in onPause, so no readings arrive in the background.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Qibla compass: the needle points from the user's place towards the Kaaba, turned by the
 * device's heading.
 */
public class compass extends AppCompatActivity implements SensorEventListener {

    /**
     * The Kaaba's position in degrees, with north and east positive.
     */
    static final double KAABA_LAT = 21.4225;
    static final double KAABA_LNG = 39.8262;

    String font6 = "fonts/font2.ttf";
    SensorManager sensorManager;
    ImageView needle;
    TextView qibla;
    double bearing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        GPSTracker gps = new GPSTracker(this);
        gps.getLocation();
        // Without a known place, GPSTracker gives 0,0 and the bearing is computed from that point.
        bearing = qiblaBearing(gps.getLatitude(), gps.getLongitude());

        Typeface t = Typeface.createFromAsset(getAssets(), font6);
        qibla = (TextView) findViewById(R.id.qibla);
        qibla.setTypeface(t);
        qibla.setTextSize(18 / getResources().getConfiguration().fontScale);
        // Rounded to whole degrees for display only; the needle keeps the fraction.
        qibla.setText("اتجاه القبلة: " + Math.round(bearing) + "°");

        needle = (ImageView) findViewById(R.id.needle);
        needle.setRotation((float) bearing);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    /** Initial great-circle bearing from the place to the Kaaba, in degrees from north (0-360). */
    public static double qiblaBearing(double lat, double lng) {
        double phi1 = Math.toRadians(lat);
        double phi2 = Math.toRadians(KAABA_LAT);
        double dLng = Math.toRadians(KAABA_LNG - lng);
        // From the equator on the Kaaba's longitude, dLng is 0, so y is 0 and x is positive,
        // giving a bearing of 0, due north.
        double y = Math.sin(dLng) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLng);
        // atan2 gives -180 to 180; adding 360 and taking the remainder maps this to 0 to 360, so
        // -90 becomes 270.
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SENSOR_DELAY_UI gives a rate suited to screen updates.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the heading in degrees from north
        needle.setRotation((float) (bearing - event.values[0]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void Back(View v) {
        onBackPressed();
    }
}
