/*
 * Builds each row of a news feed RecyclerView inside onCreateViewHolder. It picks a layout from
 * the NewsFeed item's inc value, and also from its catid when inc is 9, then fills in the title,
 * category badge and picture and opens a details or video screen on tap. Because getItemViewType
 * returns the position, RecyclerView requests a holder per position and passes that position in as
 * the view type, so onBindViewHolder has no work. The inc 9 / catid 40 row opens a mail chooser,
 * and the inc 9 / catid 36 row is a prayer-times panel with a location spinner, compass, alarm
 * toggle and nearby-mosque button, whose listeners share latitude, longitude, offsets, mGPS and
 * spin and persist choices to the "mySettings" preferences and AppSettings. Any exception while
 * building a row is logged, and the row is returned as built so far.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.tornevik.jaffaoc.jaffaoc.app.AppController;
import com.tornevik.jaffaoc.jaffaoc.justify.JustifiedTextView;
import com.tornevik.jaffaoc.jaffaoc.scheduler.SalaatAlarmReceiver;
import com.tornevik.jaffaoc.jaffaoc.util.AppSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

    /**
     * This field and the view fields below it (profilePics, img, catname, catlayout) are
     * reassigned for every row created, so after a call they point at the views of the row built
     * last. Click handlers do not read them later; they capture item instead.
     */
    public JustifiedTextView title;
    NetworkImageView profilePics;
    ImageView img;
    TextView catname;
    FrameLayout catlayout;
    int iinc;
    int ad;
    int add;

    private static final String ARG_PARAM1 = "param1";
    private int mParam1;

    /**
     * Clickable container of the row built last, looked up and given its click listener in
     * onCreateViewHolder.
     */
    public RelativeLayout rx;
    /**
     * Location spinner of the prayer panel. The selection listener, the posted restore runnable
     * and the alarmOff handler all read this field when they run, not a copy taken at creation.
     */
    Spinner spin;
    /**
     * Replaced by a new GPSTracker each time the spinner's device-location entry, the compass, the
     * alarm toggle or the mosque button needs a position.
     */
    GPSTracker mGPS;
    /**
     * Coordinates handed to PrayTime.getPrayerTimes. Fixed coordinates come from the spinner
     * branches, and device coordinates from the GPSTracker reads, including those in the compass
     * and mosque handlers, which overwrite them too.
     */
    double latitude;
    double longitude;
    TextView fajer_val;
    TextView dohor_val;
    TextView aser_val;
    TextView magreb_val;
    TextView isha_val;

    /**
     * Seven values passed to PrayTime.tune before each calculation. Spinner entry 0 and unknown
     * entries use {1, 0, 1, 1, 0, 1, 1}, while entries 1 and 2 in the listener and device location
     * use all zeros.
     */
    int[] offsets;

    /**
     * Asset paths for Typeface.createFromAsset. font6 is used for titles, category names and most
     * panel text, and font8 for the inc 9 category header and the compass and mosque labels.
     */
    String font6 = "fonts/font2.ttf";
    String font7 = "fonts/dinar.ttf";
    String font8 = "fonts/dinar2.ttf";
    TextView ss;

    /**
     * Spinner entries. The selected index is what gets saved under "country" and drives the
     * coordinate choice: 0 and any unknown index use the first fixed coordinates with method 7, 1
     * and 2 use method 4, and 3 uses the device location.
     */
    String[] country = {"توقيت مدينة القدس",
            "توقيت مكة المكرمة",
            "توقيت المسجد النبوي",
            "حسب منطقتك"};
    /**
     * Volley ImageLoader from the AppController singleton, shared by the NetworkImageView of every
     * row.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    public Activity activity;
    /**
     * Read by position in onCreateViewHolder, and its size is the item count.
     */
    private List<NewsFeed> feedItems;

    /**
     * The activity is the context for every inflation, font load, preference read, permission
     * request and screen launch in this adapter.
     */
    public NewsAdapter(Activity activity, List<NewsFeed> feedItems) {
        this.activity = activity;
        this.feedItems = feedItems;
    }


    /**
     * The position doubles as the item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        return feedItems.size();
    }

    /**
     * Left empty on purpose: with one view type per position, a holder is only ever shown at the
     * position it was created for. That holds as long as the list does not shift.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

    }

    /**
     * Example: position 5 yields view type 5, so RecyclerView calls onCreateViewHolder(parent, 5),
     * which reads feedItems.get(5). No two positions share a holder.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    /**
     * The second parameter is the view type, which getItemViewType made equal to the adapter
     * position. That is why it is used as an index into feedItems and as the row position.
     */
    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int position) {
        NewsFeed item = feedItems.get(position);
        // Stays null when inc matches no branch. The first findViewById below then throws, and the
        // catch plus the fallback in the return handle it.
        View convertView = null;
        try{
        LayoutInflater inflater = activity.getLayoutInflater();

        // inc picks the layout. Values 1, 2, 3 and 4 have their own layouts, 2000 is the video
        // row, 9 splits further on catid, and 10 reuses news_item4. Any other value inflates
        // nothing, and the row is left empty.
        if (item.getInc() == 1) {
            convertView = inflater.inflate(R.layout.news_item, parent, false);
        } else if (item.getInc() == 2000)

        {
            convertView = inflater.inflate(R.layout.news_item_video, parent, false);

        } else if (item.getInc() == 2) {
            convertView = inflater.inflate(R.layout.news_item2, parent, false);
        } else if (item.getInc() == 3) {
            convertView = inflater.inflate(R.layout.news_item3, parent, false);
        } else if (item.getInc() == 4) {
            convertView = inflater.inflate(R.layout.news_item4, parent, false);
        } else if (item.getInc() == 9) {
            if (item.getCatid() == 40) {
                convertView = inflater.inflate(R.layout.news_item52, parent, false);
                ImageView sharestory = (ImageView) convertView.findViewById(R.id.ShareStory);
                // Tapping the share icon builds a chooser. Its main entry is a mail intent, and
                // mail apps found among the device's text/plain share targets are added as extra
                // entries.
                sharestory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String title = "شاركنا قصتك ... وسيتم نشرها من قبل فريق الادارة";

                        // Main chooser intent, with message/rfc822 as type and a fixed recipient,
                        // subject and body text.
                        Intent emailIntent = new Intent();
                        emailIntent.setAction(Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "stories@mail.example" });
                        emailIntent.putExtra(Intent.EXTRA_TITLE, "عنوان قصتك؟");
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "عنوان قصتك؟");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "القصة كاملة ... ارفق صورا ان وجدت");

                        emailIntent.setType("message/rfc822");

                        PackageManager pm = activity.getPackageManager();
                        // Used only as a query to list share targets. It is never started.
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");

                        Intent openInChooser = Intent.createChooser(emailIntent, title);

                        // Each resolved activity is sorted by package name. Names containing
                        // "android.email" narrow emailIntent to that package, and names containing
                        // "android.gm" become extra entries. Every other target is dropped.
                        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
                        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
                        for (int i = 0; i < resInfo.size(); i++) {
                            // Repackage the Gmail target in a LabeledIntent with its label and icon
                            ResolveInfo ri = resInfo.get(i);
                            String packageName = ri.activityInfo.packageName;
                            Log.i("PackageName:",packageName);
                            // setPackage pins the chooser's main intent to this app. If several
                            // packages match, the last one in resInfo wins.
                            if(packageName.contains("android.email")) {
                                emailIntent.setPackage(packageName);
                            } else if(packageName.contains("android.gm")) {
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                                intent.setAction(Intent.ACTION_SEND);

                                if (packageName.contains("android.gm")) {
                                    intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "stories@mail.example" });
                                    intent.putExtra(Intent.EXTRA_TITLE, "عنوان قصتك؟");
                                    intent.putExtra(Intent.EXTRA_SUBJECT, "عنوان قصتك؟");
                                    intent.putExtra(Intent.EXTRA_TEXT, "القصة كاملة ... ارفق صورا ان وجدت");
                                    intent.setType("message/rfc822");
                                }

                                // The LabeledIntent keeps the target's own label and icon, so the
                                // chooser entry looks like the app itself.
                                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                            }
                        }

                        LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]);

                        // EXTRA_INITIAL_INTENTS places the collected entries ahead of the apps the
                        // chooser finds for emailIntent.
                        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

                        activity.startActivity(openInChooser);
                    }
                });
            }else   if (item.getCatid() == 36) {
                convertView = inflater.inflate(R.layout.news_item53, parent, false);
                final Typeface t = Typeface.createFromAsset(activity.getAssets(), font6);
                Typeface t2 = Typeface.createFromAsset(activity.getAssets(), font8);

                // Assigned to the field so that the listener and the posted runnable below can
                // reach it.
                spin = (Spinner) convertView.findViewById(R.id.place);

                // Both overrides style each entry the same way: font6, black, centered, 12 divided
                // by fontScale. A new Typeface is loaded from assets on every call.
                ArrayAdapter<CharSequence> placeAdapter = new ArrayAdapter<CharSequence>(activity.getApplicationContext(), R.layout.dropdown, country) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {

                        Typeface t = Typeface.createFromAsset(activity.getAssets(), font6);
                        // The casts assume R.layout.dropdown produces a TextView. Any other root
                        // would throw ClassCastException here.
                        View v = super.getView(position, convertView, parent);

                        ((TextView) v).setTypeface(t);
                        ((TextView) v).setTextColor(Color.BLACK);
                        ((TextView) v).setTextSize(12 / activity.getResources().getConfiguration().fontScale);
                        ((TextView) v).setTypeface(t);
                        ((TextView) v).setGravity(Gravity.CENTER);
                        return v;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        Typeface t = Typeface.createFromAsset(activity.getAssets(), font6);

                        View v = super.getDropDownView(position, convertView, parent);

                        ((TextView) v).setTypeface(t);
                        ((TextView) v).setTextColor(Color.BLACK);
                        ((TextView) v).setTextSize(12 / activity.getResources().getConfiguration().fontScale);
                        ((TextView) v).setTypeface(t);
                        ((TextView) v).setGravity(Gravity.CENTER);
                        return v;
                    }
                };
                placeAdapter.setDropDownViewResource(R.layout.dropdown);
                spin.setAdapter(placeAdapter);

                // These locals shadow the same-named fields and are captured by the listener, so
                // each panel's listener writes into its own row's views.
                final TextView prayer = (TextView) convertView.findViewById(R.id.prayer);
                final TextView hdate = (TextView) convertView.findViewById(R.id.hdate);
                TextView fajer = (TextView) convertView.findViewById(R.id.fajer);
                TextView dohor = (TextView) convertView.findViewById(R.id.dohor);
                TextView aser = (TextView) convertView.findViewById(R.id.aser);
                TextView magreb = (TextView) convertView.findViewById(R.id.magreb);
                TextView isha = (TextView) convertView.findViewById(R.id.isha);

                final TextView fajer_val = (TextView) convertView.findViewById(R.id.fajer_val);
                final TextView dohor_val = (TextView) convertView.findViewById(R.id.dohor_val);
                final TextView aser_val = (TextView) convertView.findViewById(R.id.aser_val);
                final TextView magreb_val = (TextView) convertView.findViewById(R.id.magreb_val);
                final TextView isha_val = (TextView) convertView.findViewById(R.id.isha_val);

                // Runs on each selection, including the ones triggered by setSelection in this
                // file. It saves the index, derives the time zone, chooses coordinates, method and
                // offsets, then recomputes and shows the times.
                spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // commit writes synchronously, so the posted restore and later rows read
                        // the new index at once.
                        SharedPreferences sharedPref = activity.getSharedPreferences("mySettings", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putInt("country", i);
                        editor.commit();
                        // getOffset at the current instant includes daylight saving, so the hour
                        // value follows the season.
                        double timeZoneDiff =TimeZone.getTimeZone(Time.getCurrentTimezone()).getOffset(System.currentTimeMillis());

                        // The device zone's offset now, in hours: -3.5 for GMT-03:30, 0 for UTC.
                        double timezone = timeZoneDiff / 3600000;
                        Log.d("double time",timezone+"");

                        PrayTime prayers = new PrayTime();

                        prayers.setTimeFormat(prayers.Time12NS);

                        // Methods 4 and 7 and the coordinate pairs are passed to PrayTime as they
                        // stand. Index 0 and the final else are identical, so an out-of-range
                        // index behaves like entry 0.
                        if (i == 1) {
                            latitude = 21.4231283;
                            longitude = 39.8258783;
                            prayers.setCalcMethod(4);
                            offsets = new int[]{0, 0, 0, 0, 0, 0, 0};
                        } else if (i == 0) {
                            latitude = 31.7760737;
                            longitude = 35.2379635;
                            prayers.setCalcMethod(7);
                            offsets = new int[]{1, 0, 1, 1, 0, 1, 1};
                        } else if (i == 2) {
                            latitude = 24.4672154;
                            longitude = 39.6133143;
                            prayers.setCalcMethod(4);
                            offsets = new int[]{0, 0, 0, 0, 0, 0, 0};
                        } else if (i == 3) {
                            // A fresh tracker is made for every selection of entry 3.
                            mGPS = new GPSTracker(activity);
                            if (mGPS.canGetLocation) {
                                mGPS.getLocation();

                                latitude = mGPS.getLatitude();
                                longitude = mGPS.getLongitude();

                                Log.i("Current Location:", ((String.valueOf(latitude) + " , "
                                        + String.valueOf(longitude))));
                                // GPSTracker gives 0, 0 when it has no fix. The spinner falls back
                                // to position 0, which fires this listener again with the fixed
                                // values, and location permission is requested.
                                if (latitude == 0 && longitude == 0) {
                                    spin.setSelection(0);
                                    ActivityCompat.requestPermissions(activity,
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            0);

                                    Toast.makeText(activity.getApplication(), "ليس لدى التطبيق صلاحيات", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Only the device-location branch with a fix sets the method
                                    // and zeroes offsets. The no-fix branch goes on to compute
                                    // with 0, 0 and PrayTime's initial method until the re-fired
                                    // listener replaces the times.
                                    prayers.setCalcMethod(7);
                                    offsets = new int[]{0, 0, 0, 0, 0, 0, 0};
                                }
                            } else {
                                // In this branch latitude and longitude keep whatever values they
                                // last held, and the calculation below still runs with them.
                                mGPS.showSettingsAlert();
                                spin.setSelection(0);
                            }

                        } else {
                            latitude = 31.7760737;
                            longitude = 35.2379635;
                            prayers.setCalcMethod(7);
                            offsets = new int[]{1, 0, 1, 1, 0, 1, 1};
                        }

                        // Tuning must precede getPrayerTimes, because the times are produced with
                        // the offsets set at that moment.
                        prayers.tune(offsets);

                        Date now = new Date();
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(now);
                        // The list is indexed from 0 to 6 below. Only indexes 0, 2, 3, 5 and 6 are
                        // shown, in that order, as fajer, dohor, aser, magreb and isha.
                        ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal,
                                latitude, longitude, timezone);
                        ArrayList<String> prayerNames = prayers.getTimeNames();

                        // Console trace of every name and time pair. It needs getTimeNames to be
                        // at least as long as the times list.
                        for (int i2 = 0; i2 < prayerTimes.size(); i2++) {
                            System.out.println(prayerNames.get(i2) + " - " + prayerTimes.get(i2));
                        }

                        fajer_val.setText(prayerTimes.get(0));
                        dohor_val.setText(prayerTimes.get(2));
                        aser_val.setText(prayerTimes.get(3));
                        magreb_val.setText(prayerTimes.get(5));
                        isha_val.setText(prayerTimes.get(6));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // The restore runs after the current work on the UI thread. So the calculation
                // just below sees the spinner's selection as it was before, and the restored index
                // then fires the listener to recompute.
                try {
                    spin.post(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences sharedPref = activity.getSharedPreferences("mySettings", Context.MODE_PRIVATE);

                            spin.setSelection(sharedPref.getInt("country", 0));
                        }
                    });
                }catch (Exception e){

                }


                // Same calculation as the listener, done at creation so the row shows times before
                // any selection callback. It reads the spinner's position instead of the callback
                // index.
                double timeZoneDiff =TimeZone.getTimeZone(Time.getCurrentTimezone()).getOffset(System.currentTimeMillis());

                double timezone = timeZoneDiff / 3600000;
                Log.d("double time",timezone+"");

                PrayTime prayers = new PrayTime();

                prayers.setTimeFormat(prayers.Time12NS);

                // Unlike the listener, entries 1 and 2 here do not assign offsets, so tune
                // receives whatever the field held from earlier calls.
                if (spin.getSelectedItemPosition() == 1) {
                    latitude = 21.4231283;
                    longitude = 39.8258783;
                    prayers.setCalcMethod(4);
                } else if (spin.getSelectedItemPosition() == 0) {
                    latitude = 31.7760737;
                    longitude = 35.2379635;
                    prayers.setCalcMethod(7);
                    offsets = new int[]{1, 0, 1, 1, 0, 1, 1};
                } else if (spin.getSelectedItemPosition() == 2) {
                    latitude = 24.4672154;
                    longitude = 39.6133143;
                    prayers.setCalcMethod(4);
                } else if (spin.getSelectedItemPosition() == 3) {
                    mGPS = new GPSTracker(activity);
                    if (mGPS.canGetLocation ) {
                        mGPS.getLocation();

                        latitude = mGPS.getLatitude();
                        longitude = mGPS.getLongitude();

                        // Resetting to entry 0 fires the listener later, which overwrites the
                        // times computed in this pass.
                        if (latitude == 0 && longitude == 0) {
                            spin.setSelection(0);
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    0);

                            Toast.makeText(activity.getApplication(), "ليس لدى التطبيق صلاحيات", Toast.LENGTH_SHORT).show();
                        } else {
                            prayers.setCalcMethod(7);
                            offsets = new int[]{0, 0, 0, 0, 0, 0, 0};
                        }

                    } else {
                        mGPS.showSettingsAlert();
                        spin.setSelection(0);
                    }
                } else {
                    latitude = 31.7760737;
                    longitude = 35.2379635;
                    prayers.setCalcMethod(7);
                    offsets = new int[]{1, 0, 1, 1, 0, 1, 1};
                }

                prayers.tune(offsets);

                Date now = new Date();
                Calendar cal = Calendar.getInstance();
                cal.setTime(now);
                ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal,
                        latitude, longitude, timezone);
                ArrayList<String> prayerNames = prayers.getTimeNames();

                for (int i = 0; i < prayerTimes.size(); i++) {
                    System.out.println(prayerNames.get(i) + " - " + prayerTimes.get(i));
                }

                fajer_val.setText(prayerTimes.get(0));
                dohor_val.setText(prayerTimes.get(2));
                aser_val.setText(prayerTimes.get(3));
                magreb_val.setText(prayerTimes.get(5));
                isha_val.setText(prayerTimes.get(6));

                prayer.setTypeface(t);

                // Dividing by fontScale cancels the user's font-size setting. With fontScale 1.3,
                // 18 / 1.3 is about 13.85 sp, which renders like 18 at scale 1. The other sizes in
                // this file use the same rule.
                prayer.setTextSize(18 / activity.getResources().getConfiguration().fontScale);
                hdate.setTypeface(t);

                hdate.setTextSize(12 / activity.getResources().getConfiguration().fontScale);


                // The date line comes from DateHigri.writeIslamicDate and is set once, when the
                // row is created.
                DateHigri dt = new DateHigri();
                hdate.setText(dt.writeIslamicDate());


                fajer.setTypeface(t);

                fajer.setTextSize(14 / activity.getResources().getConfiguration().fontScale);
                dohor.setTypeface(t);

                dohor.setTextSize(14 / activity.getResources().getConfiguration().fontScale);
                aser.setTypeface(t);

                aser.setTextSize(14 / activity.getResources().getConfiguration().fontScale);
                magreb.setTypeface(t);

                magreb.setTextSize(14 / activity.getResources().getConfiguration().fontScale);
                isha.setTypeface(t);

                isha.setTextSize(14 / activity.getResources().getConfiguration().fontScale);
                fajer_val.setTypeface(t);

                fajer_val.setTextSize(15 / activity.getResources().getConfiguration().fontScale);
                dohor_val.setTypeface(t);

                dohor_val.setTextSize(15 / activity.getResources().getConfiguration().fontScale);
                aser_val.setTypeface(t);

                aser_val.setTextSize(15 / activity.getResources().getConfiguration().fontScale);

                magreb_val.setTypeface(t);

                magreb_val.setTextSize(15 / activity.getResources().getConfiguration().fontScale);
                isha_val.setTypeface(t);

                isha_val.setTextSize(15 / activity.getResources().getConfiguration().fontScale);


                //Compass
                TextView comp = (TextView) convertView.findViewById(R.id.compasss);
                comp.setText("اتجـــاه\nالقبـلة");
                comp.setTypeface(t2);
                comp.setTextSize(17 / activity.getResources().getConfiguration().fontScale);
                comp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Needs both location availability and a non-zero fix before it opens the
                        // compass activity. It also overwrites the shared coordinates as a side
                        // effect.
                        mGPS = new GPSTracker(activity);
                        if (mGPS.canGetLocation) {
                            mGPS.getLocation();

                            latitude = mGPS.getLatitude();
                            longitude = mGPS.getLongitude();

                            // Same no-fix check as the spinner: permission is requested and the
                            // compass is not opened.
                            if (latitude == 0 && longitude == 0) {
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        0);

                                Toast.makeText(activity.getApplication(), "ليس لدى التطبيق صلاحيات", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent nextScreen = new Intent(activity, compass.class);
                                activity.startActivity(nextScreen);
                            }
                        } else {
                            mGPS.showSettingsAlert();
                        }

                    }
                });

                // The two icons act as one toggle. Only one is visible at a time, and each handler
                // hides itself and shows the other.
                final ImageView alarmOff = (ImageView) convertView.findViewById(R.id.imageView25);
                final ImageView alarmOn = (ImageView) convertView.findViewById(R.id.imageView26);

                // The icon pair mirrors "notify": alarmOff shows when it is false and alarmOn when
                // it is true. The two click handlers swap the icons and rewrite the flag.
                SharedPreferences sharedPref = activity.getSharedPreferences("mySettings", Context.MODE_PRIVATE);
                // Created once per row so the alarmOn handler can cancel through it.
                final SalaatAlarmReceiver sar = new SalaatAlarmReceiver();
                if(sharedPref.getBoolean("notify",false)){
                    alarmOn.setVisibility(View.VISIBLE);
                    alarmOff.setVisibility(View.GONE);

                }else{
                    alarmOff.setVisibility(View.VISIBLE);
                    alarmOn.setVisibility(View.GONE);
                }

                alarmOff.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Enabling notifications first requires a location fix. Only after that
                        // check are the flag, AppSettings and the alarm written, in that order,
                        // with setAlarm called last.
                        mGPS = new GPSTracker(activity);
                        if (mGPS.canGetLocation) {
                            mGPS.getLocation();
                            // Without a fix the alarm would be for 0, 0: permission is asked for
                            // and notifications stay off.
                            if (mGPS.getLatitude() == 0 && mGPS.getLongitude() == 0) {
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        0);

                                Toast.makeText(activity.getApplication(), "ليس لدى التطبيق صلاحيات", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Switches the spinner to device location. This fires the listener,
                            // which saves 3 under "country" and recomputes the panel's times from
                            // the GPS position.
                            spin.setSelection(3);

                            alarmOn.setVisibility(View.VISIBLE);
                            alarmOff.setVisibility(View.GONE);

                            Toast.makeText(activity.getApplicationContext(), "تم تفعيل خدمة اشعار أوقات الصلاة", Toast.LENGTH_SHORT).show();
                            // Sets the "notify" flag that decides which icon shows when the panel
                            // is next created.
                            SharedPreferences sharedPref = activity.getSharedPreferences("mySettings", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putBoolean("notify", true);
                            editor.commit();

                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    0);
                            // Every flag, coordinate and key below is written for index 0, with
                            // keys built by getKeyFor from the pattern and that index.
                            AppSettings settings = AppSettings.getInstance(activity);
                            AppSettings.getInstance(activity).set("has_default_set", true);

                            settings.set(settings.getKeyFor("is_alarm_set_for_%d", 0), true);
                            settings.set(settings.getKeyFor("is_fajr_alarm_set_for_%d", 0), true);
                            settings.set(settings.getKeyFor("is_dhuhr_alarm_set_for_%d", 0), true);
                            settings.set(settings.getKeyFor("is_asr_alarm_set_for_%d", 0), true);
                            settings.set(settings.getKeyFor("is_maghrib_alarm_set_for_%d", 0), true);
                            settings.set(settings.getKeyFor("is_isha_alarm_set_for_%d", 0), true);
                            settings.set("use_adhan", true);
                            settings.set("app_init", true);
                            Log.i("Conf Default:", "Make Defualt");

                            // Stores method 7 under the seven keys "0" to "6", the same method the
                            // spinner uses for device location.
                            settings.setCalcMethodFor(7, "0");
                            settings.setCalcMethodFor(7, "1");
                            settings.setCalcMethodFor(7, "2");
                            settings.setCalcMethodFor(7, "3");
                            settings.setCalcMethodFor(7, "4");
                            settings.setCalcMethodFor(7, "5");
                            settings.setCalcMethodFor(7, "6");

                            // Enables alarms for indexes 0 through 6.
                            settings.setAlarmFor(0, true);
                            settings.setAlarmFor(1, true);
                            settings.setAlarmFor(2, true);
                            settings.setAlarmFor(3, true);
                            settings.setAlarmFor(4, true);
                            settings.setAlarmFor(5, true);
                            settings.setAlarmFor(6, true);

                            // A second tracker is read here. Its coordinates, not the ones checked
                            // above, are the ones stored for index 0.
                            mGPS = new GPSTracker(activity);
                            mGPS.getLocation();

                            latitude = mGPS.getLatitude();
                            longitude = mGPS.getLongitude();

                            settings.setLatFor(0, latitude);
                            settings.setLngFor(0, longitude);
                            // This local receiver shadows the row's sar. Enabling schedules
                            // through a new instance, while disabling cancels through the row's
                            // instance.
                            SalaatAlarmReceiver sar = new SalaatAlarmReceiver();
                            sar.setAlarm(activity);
                        } else {
                            mGPS.showSettingsAlert();
                        }

                    }
                });

                alarmOn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Disabling needs no location. It flips the icons, clears "notify" and
                        // cancels the alarm before resetting the AppSettings flags.
                        alarmOff.setVisibility(View.VISIBLE);
                        alarmOn.setVisibility(View.GONE);
                        Toast.makeText(activity.getApplicationContext(), "تم ايقاف خدمة اشعار أوقات الصلاة", Toast.LENGTH_SHORT).show();
                        SharedPreferences sharedPref = activity.getSharedPreferences("mySettings", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putBoolean("notify", false);
                        editor.commit();
                        sar.cancelAlarm(activity);

                        // Only the enable flags, use_adhan and app_init are reset. The calc
                        // methods, the per-index alarms and the stored coordinates stay as
                        // alarmOff wrote them.
                        final AppSettings settings = AppSettings.getInstance(activity);

                        settings.set(settings.getKeyFor("is_alarm_set_for_%d", 0), false);
                        settings.set(settings.getKeyFor("is_fajr_alarm_set_for_%d", 0), false);
                        settings.set(settings.getKeyFor("is_dhuhr_alarm_set_for_%d", 0), false);
                        settings.set(settings.getKeyFor("is_asr_alarm_set_for_%d", 0), false);
                        settings.set(settings.getKeyFor("is_maghrib_alarm_set_for_%d", 0), false);
                        settings.set(settings.getKeyFor("is_isha_alarm_set_for_%d", 0), false);
                        settings.set("use_adhan", false);
                        settings.set("app_init", false);
                        Log.i("Conf Default:", "Stop Make Defualt");
                    }
                });

                //Near Mosque
                TextView near = (TextView) convertView.findViewById(R.id.near);
                near.setText("مساجد\nقــريبة");
                near.setTypeface(t2);
                near.setTextSize(17 / activity.getResources().getConfiguration().fontScale);
                near.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same location checks as the compass button, but a fix opens MapsActivity
                        // instead.
                        mGPS = new GPSTracker(activity);
                        if (mGPS.canGetLocation) {
                            mGPS.getLocation();

                            latitude = mGPS.getLatitude();
                            longitude = mGPS.getLongitude();

                            if (latitude == 0 && longitude == 0) {
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        0);

                                Toast.makeText(activity.getApplication(), "ليس لدى التطبيق صلاحيات", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent nextScreen = new Intent(activity, MapsActivity.class);
                                activity.startActivity(nextScreen);
                            }
                        } else {
                            mGPS.showSettingsAlert();
                        }

                    }
                });
            } else {
                // Any inc 9 row whose catid is neither 40 nor 36 uses this generic layout.
                convertView = inflater.inflate(R.layout.news_item5, parent, false);
            }

        } else if (item.getInc() == 10) {
            // Inflated with no parent, so root attributes that depend on a parent's LayoutParams
            // are not applied, unlike the other branches, which pass parent with attachToRoot
            // false.
            convertView = inflater.inflate(R.layout.news_item4, null);
        }



            // Every layout above must contain these ids. A missing one throws, the catch below
            // logs it, and the row keeps only what was set before the failure.
            title = (JustifiedTextView) convertView.findViewById(R.id.textView);
            rx = (RelativeLayout) convertView.findViewById(R.id.rx);

            catlayout = (FrameLayout) convertView.findViewById(R.id.catlayout);
            catname = (TextView) convertView.findViewById(R.id.cat_name);
            img = (ImageView) convertView.findViewById(R.id.player);

            // Rows with inc 9 or 10 hide the category badge. The empty-name check further down
            // runs later and can turn GONE back into INVISIBLE, which reserves the space again.
            if (item.getInc() == 9){
                catlayout.setVisibility(View.GONE);
            }else  if (item.getInc() == 10) {
                catlayout.setVisibility(View.GONE);

            }


            // Getting the profile pic url
            profilePics = (NetworkImageView) convertView.findViewById(R.id.MainNewsImg);
            // The default image is set before the URL, so it shows while Volley loads the picture.
            profilePics.setDefaultImageResId(R.mipmap.imgwaiting);
            profilePics.setImageUrl(item.getProfilePic(), imageLoader);
            // A null picture URL throws here. The catch logs it, and the title, fonts and click
            // listeners below are never applied to this row.
            if (item.getProfilePic().length() == 0) {
                profilePics.setDefaultImageResId(R.mipmap.imgwaiting);
            }
            Log.i("Title:",item.getProfilePic()+" - "+item.getTitle());



        // Both fonts are loaded again from assets for every row.
        Typeface t = Typeface.createFromAsset(activity.getAssets(), font6);
        Typeface t2 = Typeface.createFromAsset(activity.getAssets(), font8);

        catname.setTypeface(t);
        catname.setText(item.getCatname());

        catname.setTextSize(12 / activity.getResources().getConfiguration().fontScale);
        // Video rows (inc 2000) show a larger category name: 18 instead of 12, before fontScale.
        if(item.getInc() ==  2000){
            catname.setTextSize(18 / activity.getResources().getConfiguration().fontScale);

        }
        // For inc 9 rows the category header uses font8 at size 17. Tapping it opens CatActivity
        // with the item's catid and category name.
        if (item.getInc() == 9) {
            catname.setTypeface(t2);
            LinearLayout catsName = (LinearLayout) convertView.findViewById(R.id.cats_name);

            catname.setTextSize(17 / activity.getResources().getConfiguration().fontScale);

            catsName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent nextScreen = new Intent(activity, CatActivity.class);
                    nextScreen.putExtra("id", item.getCatid());
                    nextScreen.putExtra("cattitle", item.getCatname());
                    activity.startActivity(nextScreen);
                }
            });
        }

            title.setTypeface(t);

            title.setText(item.getTitle());


            // The first six rows (positions 0 to 5) get size 14, and later rows get 12. For
            // example, position 6 is the first row at 12.
            if (position >= 6) {
                title.setTextSize(12 / activity.getResources().getConfiguration().fontScale);
            } else {
                title.setTextSize(14 / activity.getResources().getConfiguration().fontScale);
            }

            // The player image is shown only for items of type 2.
            if (item.getType() == 2) {
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the badge's space, so rows keep the same layout
            // with no category.
            if (item.getCatname().length() == 0) {
                catlayout.setVisibility(View.INVISIBLE);
            }

            // Badge colour alternates by row number, skipping video rows. Position 0 is row 1
            // (odd, red background) and position 1 is row 2 (even, green).
            int rowNumber = position + 1;


            if (item.getInc() != 2000) {

                if (rowNumber % 2 == 0) {
                    catlayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.greenraduis));


                } else {
                    catlayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.redraduis));

                }
            }

            // Non-video items open news_details with every field of the item. Video items (inc
            // 2000) open playvideo with the title, picture and YouTube id.
            rx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calling a new Activity when user click on List Row

                    if(item.getInc() != 2000) {
                        Intent nextScreen = new Intent(activity, news_details.class);
                        nextScreen.putExtra("id", item.getId());
                        nextScreen.putExtra("title", item.getTitle());
                        nextScreen.putExtra("img", item.getProfilePic());
                        nextScreen.putExtra("dates", item.getdates());
                        nextScreen.putExtra("subject", item.getsubject());
                        nextScreen.putExtra("ads", item.getads());
                        nextScreen.putExtra("per", item.getPer());
                        nextScreen.putExtra("time", item.getTime());
                        nextScreen.putExtra("share", item.getShare());
                        nextScreen.putExtra("url", item.getUrl());
                        nextScreen.putExtra("allimg", item.getAllimg());
                        nextScreen.putExtra("writer", item.getWriter());
                        nextScreen.putExtra("html", item.getHtml());
                        nextScreen.putExtra("youtubeid", item.getYoutubeid());

                        activity.startActivity(nextScreen);
                    }else{
                        Intent nextScreen = new Intent(activity, playvideo.class);
                        // The id extra for video is the constant 2, not the item's id.
                        nextScreen.putExtra("id", 2);
                        nextScreen.putExtra("title", item.getTitle());
                        nextScreen.putExtra("img", item.getProfilePic());

                        nextScreen.putExtra("youtubeid", item.getYoutubeid());
                        activity.startActivity(nextScreen);
                    }
                }
            });

            // Same handler on the title, so a tap on the text opens the same screen as a tap
            // elsewhere on the row.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calling a new Activity when user click on List Row

                    if(item.getInc() != 2000) {
                        Intent nextScreen = new Intent(activity, news_details.class);
                        nextScreen.putExtra("id", item.getId());
                        nextScreen.putExtra("title", item.getTitle());
                        nextScreen.putExtra("img", item.getProfilePic());
                        nextScreen.putExtra("dates", item.getdates());
                        nextScreen.putExtra("subject", item.getsubject());
                        nextScreen.putExtra("ads", item.getads());
                        nextScreen.putExtra("per", item.getPer());
                        nextScreen.putExtra("time", item.getTime());
                        nextScreen.putExtra("share", item.getShare());
                        nextScreen.putExtra("url", item.getUrl());
                        nextScreen.putExtra("allimg", item.getAllimg());
                        nextScreen.putExtra("writer", item.getWriter());
                        nextScreen.putExtra("html", item.getHtml());
                        nextScreen.putExtra("youtubeid", item.getYoutubeid());

                        activity.startActivity(nextScreen);
                    }else{
                        Intent nextScreen = new Intent(activity, playvideo.class);
                        nextScreen.putExtra("id", 2);
                        nextScreen.putExtra("title", item.getTitle());
                        nextScreen.putExtra("img", item.getProfilePic());

                        nextScreen.putExtra("youtubeid", item.getYoutubeid());
                        activity.startActivity(nextScreen);
                    }
                }
            });
        } catch (Exception e){
            // The row position is logged with the stack trace. Whatever was set up before the
            // failure stays on the view.
            Log.e("NewsAdapter", "row " + position, e);
        }
        // When no layout was inflated, a blank View is returned so RecyclerView still gets a
        // non-null holder.
        return new MyViewHolder(convertView != null ? convertView : new View(activity));
    }

    /**
     * Holds only the row's root view. Every lookup and binding is done once in onCreateViewHolder,
     * so nothing is cached here.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{


        public MyViewHolder(final View view) {

            super(view);

        }
    }

}
