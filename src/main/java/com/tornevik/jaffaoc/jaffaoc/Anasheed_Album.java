/*
 * Shows one album's tracks in a grid and plays them one at a time from their URLs. The grid is
 * filled after an asynchronous POST whose JSON is parsed into NewsFeed items. A tap toggles the
 * row: an idle row gets a new MediaPlayer and a per-row Timer, and any other player is released. A
 * playing row is stopped instead. Each second the timer counts down the shared elapsedMillis, and
 * when it runs out, play() starts the next row, wrapping to the first. Players, timers and row
 * views sit in fixed arrays indexed by grid position, and selectedPositions records every started
 * position so the stop loops can find them.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tornevik.jaffaoc.jaffaoc.app.AppController;
import com.tornevik.jaffaoc.jaffaoc.htmltextview.HtmlTextView;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Anasheed_Album extends AppCompatActivity {
    private GridView listview;
    public HtmlTextView Details;
    public int id;
    public String title;
    public String html;
    Intent i;
    public String subject;
    public WebView web;
    public String img;
    /**
     * Milliseconds counted since the most recent start. It is compared with that track's duration
     * on each tick, and the stop branches set it to the duration.
     */
    int elapsedMillis = 0;
    public NetworkImageView profilePic;
    ImageLoader imageLoader;
    public int fontSize = 16;
    /**
     * Grid position equals list index, because the adapter is built on this same list and
     * parseJsonFeed only appends.
     */
    private List<NewsFeed> feedItems;
    private ArticleAdapter listAdapter;
    String font6 = "fonts/font2.ttf";
    String font7 = "fonts/dinar2.ttf";
    MediaPlayer mpintro;
    Bundle extras;
    /**
     * Slots are indexed by grid position, 0 to 499, and are created in onCreate after the adapter
     * is set.
     */
    Timer[] timers;
    Handler hand;
    private ImageView[] allimgs;
    private RelativeLayout[] rowBackgrounds;
    /**
     * A non-null slot marks that row as playing or preparing. The tap handler and play() use this
     * as the on/off toggle.
     */
    MediaPlayer[] streams;
    /**
     * Gets an entry on every start or stop request, duplicates included, and is never cleared.
     * Every stop loop walks it rather than the whole arrays.
     */
    List<Integer> selectedPositions;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anasheed__album);

        // Full screen is requested before the views are filled.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent i = getIntent();
        // Receiving the Data
        extras = getIntent().getExtras();
        // A missing "id" extra gives 0, which then goes unchanged into the request URL in
        // readNews.
        id = i.getIntExtra("id", 0);
        title = i.getStringExtra("title");
        img = i.getStringExtra("img");
        profilePic = (NetworkImageView) findViewById(R.id.DetailsImg);
        imageLoader = AppController.getInstance().getImageLoader();
        // Volley's shared loader fetches the cover from the "img" URL. A null URL leaves the view
        // without a remote image.
        profilePic.setImageUrl(img, imageLoader);
        TextView Title = (TextView) findViewById(R.id.title);
        Title.setText(title);
        Typeface t = Typeface.createFromAsset(getAssets(), font7);
        Title.setTypeface(t);
        // setTextSize takes sp, which Android multiplies by fontScale. Dividing cancels the user's
        // text scaling: with fontScale 1.3 this sets about 15.4 sp, which shows at the size of 20
        // sp at scale 1.
        final float scale = getResources().getConfiguration().fontScale;
        Title.setTextSize(20 / scale);
        Title.setShadowLayer(2, 2, 2, Color.WHITE);

        listview = (GridView) findViewById(R.id.gridviewx);
        feedItems = new ArrayList<NewsFeed>();
        // The adapter keeps a reference to feedItems, so items appended later by parseJsonFeed
        // appear after notifyDataSetChanged.
        listAdapter = new ArticleAdapter(Anasheed_Album.this, feedItems);
        listview.setAdapter(listAdapter);
        hand = new Handler();
        listAdapter.notifyDataSetChanged();
        // The request is asynchronous and its callback runs later, so the size logged just below
        // is normally 0.
        readNews();
        Log.i("AnasheedAllFeed Is:", feedItems.size()+"");

        timers = new Timer[500];
        allimgs = new ImageView[500];
        rowBackgrounds = new RelativeLayout[500];
        streams = new MediaPlayer[500];
        selectedPositions = new ArrayList<>();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listAdapter, View view, int position, long id) {
                // Recorded on every tap, including taps that stop the row.
                selectedPositions.add(position);
                // Row views are cached by position so later loops can reset this row's icon and
                // background without the grid.
                rowBackgrounds[position] = (RelativeLayout) view.findViewById(R.id.bg);
                allimgs[position] = (ImageView) view.findViewById(R.id.imageView12);

                final TextView title = (TextView) view.findViewById(R.id.textView5);


                // Shows a loading label until onPrepared puts the track title back.
                title.setText("جاري التحميل");
                final TextView title2 = (TextView) view.findViewById(R.id.textView4);

                final function fn = new function();
                final String url = feedItems.get(position).getUrl();
                Log.i("YourUrl:", url);

                // The duration from fn.getDuration drives the countdown. The tick compares it with
                // elapsedMillis.
                final long duration = fn.getDuration(url);
                // elapsedMillis is shared by every row, so each new start resets the one countdown
                // for whichever track was started last.
                elapsedMillis = 0;
                title2.setText(fn.formateMilliSeccond(duration));

                // A cancelled java.util.Timer cannot take new tasks, so a fresh one is made for
                // each start. While the row is live, its running timer is kept so the stop branch
                // can cancel it.
                if (streams[position] == null) timers[position] = new Timer();

                    // A live player on the tapped row means this tap stops it. The title, time
                    // label, play icon and grey background are restored, and every recorded timer
                    // and player is shut down.
                    if (streams[position] != null) {
                        try {
                            title.setText(feedItems.get(position).getTitle());
                            title2.setText(fn.formateMilliSeccond(duration));
                            allimgs[position].setImageResource(R.mipmap.play);
                            allimgs[position].setTag(R.mipmap.play);
                            // Context.getDrawable(int) exists from API 21, so below Lollipop the
                            // row colour is not changed. The outer JELLY_BEAN check adds nothing
                            // beyond the inner one.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    rowBackgrounds[position].setBackground(getDrawable(R.drawable.grayraduis2));
                                }
                            }
                            // Marks the countdown as used up for this track.
                            elapsedMillis =(int)duration;
                            // Slots that are already null throw on stop(), and the inner catch
                            // skips them so the loop goes on with the rest.
                            for (int x =0;x<selectedPositions.size();x++) {
                                    if (timers[selectedPositions.get(x)] != null) {
                                        timers[selectedPositions.get(x)].cancel();
                                    }
                                    try {
                                        streams[selectedPositions.get(x)].stop();
                                        streams[selectedPositions.get(x)].reset();
                                        streams[selectedPositions.get(x)].release();
                                    } catch (Exception e) {

                                    }
                            }
                            // The slot is cleared so the next tap on this row takes the start
                            // branch.
                            streams[position] = null;

                        } catch (Exception ex) {
                        }
                    } else {
                        // Start branch: nothing is playing on this row, so a new player is created
                        // below.
                        Log.i("PlayIS", "IsStop");

                        try {
                            // Releases every recorded player and empties its slot first, so at
                            // most the new track plays.
                            for (int x =0;x<selectedPositions.size();x++) {
                                try {
                                    streams[selectedPositions.get(x)].stop();
                                    streams[selectedPositions.get(x)].reset();
                                    streams[selectedPositions.get(x)].release();
                                    streams[selectedPositions.get(x)] = null;
                                } catch (Exception ex) {

                                }
                            }
                        } catch (Exception s) {

                        }
                        try {
                            // Other recorded rows get their timers cancelled and their play icon
                            // and grey background restored. The tapped row is skipped, so the
                            // timer just created for it stays usable.
                            for (int x =0;x<selectedPositions.size();x++){
                                if (position != selectedPositions.get(x)) {
                                    if (timers[selectedPositions.get(x)] != null) {
                                        timers[selectedPositions.get(x)].cancel();
                                    }
                                    allimgs[selectedPositions.get(x)].setImageResource(R.mipmap.play);
                                    allimgs[selectedPositions.get(x)].setTag(R.mipmap.play);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            rowBackgrounds[selectedPositions.get(x)].setBackground(getDrawable(R.drawable.grayraduis2));
                                        }
                                    }
                                }

                            }
                        } catch (Exception ex) {
                            Log.i("Excaption:", ex.toString());
                        }
                        // The row is marked yellow with a stop icon at once, before the stream is
                        // ready.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                rowBackgrounds[position].setBackground(getDrawable(R.drawable.yallowraduis2));
                            }
                        }
                        allimgs[position].setImageResource(R.mipmap.stop);
                        allimgs[position].setTag(R.mipmap.stop);
                        try {
                            // prepareAsync returns at once. Playback and the countdown start only
                            // in onPrepared.
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                            mediaPlayer.setDataSource(url);
                            mediaPlayer.prepareAsync();
                            // Stored before the listeners are set, so a tap during preparation
                            // already finds a live slot and stops it.
                            streams[position] = mediaPlayer;
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // Completion runs the countdown out, so its next tick moves
                                    // to the next track.
                                    elapsedMillis = (int)duration;

                                }

                            });
                            // Runs once the stream is ready. It restores the title, schedules the
                            // countdown, and then starts playback.
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                public void onPrepared(MediaPlayer mp) {
                                    // Replaces the loading label set at tap time.
                                    title.setText(feedItems.get(position).getTitle());
                                    try {
                                        // counts the remaining time down every second; when it runs out, the next track starts
                                        timers[position].scheduleAtFixedRate(new TimerTask() {
                                            @Override
                                            public void run() {
                                                // TimerTask runs on the Timer's own thread.
                                                // elapsedMillis and all view changes are updated on
                                                // the UI thread, where taps reset elapsedMillis.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        elapsedMillis += 1000;
                                                        Log.i("INCC:", fn.formateMilliSeccond(duration - elapsedMillis));
                                                        // elapsedMillis grows by 1000 per tick, so the shown
                                                        // value is duration minus whole seconds. For example,
                                                        // with duration 5400 the ticks show 4400, 3400, 2400,
                                                        // 1400 and 400. At elapsedMillis 6000 the remainder is
                                                        // -600, so this branch ends the track.
                                                        if ((duration - elapsedMillis) >= 0.1) {
                                                            // Shows the remaining time, which shrinks by one
                                                            // second per tick.
                                                            title2.setText(fn.formateMilliSeccond(duration - elapsedMillis));

                                                        } else {
                                                            // End of track: the label returns to the full length
                                                            // and the row to its idle look.
                                                            title2.setText(fn.formateMilliSeccond(duration));
                                                            allimgs[position].setImageResource(R.mipmap.play);
                                                            allimgs[position].setTag(R.mipmap.play);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                                    rowBackgrounds[position].setBackground(getDrawable(R.drawable.grayraduis2));
                                                                }
                                                            }
                                                            // The player is stopped but left in its slot. The
                                                            // next start's release loop frees it.
                                                            mediaPlayer.stop();
                                                            if (timers[position] != null) {
                                                                timers[position].cancel();
                                                                // Wraps around. With 10 items, position 9 goes to
                                                                // play(0), and any other position p goes to p + 1.
                                                                if (position == feedItems.size()-1){
                                                                    // The tapped view is only passed along. play() looks
                                                                    // up the target row in the grid itself.
                                                                    play(0,view);
                                                                } else {
                                                                    play(position+1,view);
                                                                }
                                                            }
                                                        }
                                                    }
                                                });


                                            }
                                        }, 1000, 1000);
                                    } catch (Exception ex) {
                                    }

                                    try {
                                        // Starting after scheduling means the first tick comes
                                        // about one second into playback.
                                        mediaPlayer.start();
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            // A bad URL or a failed setDataSource is only logged. The row keeps
                            // its yellow stop look and its slot stays empty.
                            Log.i("Error Media:", ex.toString());
                        }


                    }

            }
        });

    }

    /**
     * Posts the album id in the query string and the usr and aut values as form fields. A
     * successful body is decoded and handed to parseJsonFeed.
     */
    public void readNews() {
        try {

            // A new client is made for each call. Its callbacks arrive on the thread that sent the
            // request, which here is the UI thread.
            final AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();

            final String user = "YOUR_USER";
            final String auth = "YOUR_AUTH_TOKEN";
            params.put("usr", user);
            params.put("aut", auth);
            client.post("https://api.example/mobile/Ansheed.php?id=" + id, params,new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String st = null;
                            // The body is decoded as UTF-8 so the Arabic titles keep their
                            // characters.
                            st = new String(responseBody, "UTF-8");

                        Log.i("Anasheed:", st);

                        try {
                            // Malformed JSON is only printed, which leaves the grid empty.
                            parseJsonFeed(new JSONObject(st));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }catch (UnsupportedEncodingException ex) {
                        Log.i("Error2:",ex.toString());

                    } catch (IOException ex){
                        Log.i("Error:", ex.toString());
                    }
                }

                // On failure a toast tells so; nothing is retried, so the grid stays empty.
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    Toast.makeText(getApplicationContext(), "تعذر الاتصال بالخادم", Toast.LENGTH_SHORT).show();
                }

            });
        } catch (Exception ex) {

            // Errors in setting up the request are printed and otherwise ignored.
            try {
                ex.printStackTrace();
            } catch (Exception ab) {

            }
        }
    }

    /**
     * Reads the "AnsheedAlbum" array and appends one NewsFeed per entry, in server order, so the
     * array index becomes the grid position.
     */
    private void parseJsonFeed(JSONObject response) {
        try {
            JSONArray feedArray = response.getJSONArray("AnsheedAlbum");

            for (int i = 0; i < feedArray.length(); i++) {
                // Each entry needs "title", "id", "audio" and "albom". A missing key throws
                // JSONException into the catch, which skips notifyDataSetChanged even for entries
                // already added.
                JSONObject feedObj = (JSONObject) feedArray.get(i);

                NewsFeed item = new NewsFeed();
                item.setTitle(feedObj.getString("title"));
                int x = feedObj.getInt("id");
                item.setId(x);
                // The "audio" value is the stream URL that the tap handler and play() pass to
                // MediaPlayer.
                item.setUrl(feedObj.getString("audio"));
                item.setCatname(feedObj.getString("albom"));
                // Stores the entry's index within the response.
                item.setInc(i);
                item.setType(8);
                feedItems.add(item);

            }
            Log.i("AnasheedAllFeed Is:", feedItems.size()+"");

            // Redraws the grid with the appended items.
            listAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Takes a View so it can serve as a click handler. It stops recorded timers and players, and
     * then goes through onBackPressed, which runs the same loop again.
     */
    public void Back(View v) {
        Log.i("Stop:", "Stop1");
        try {
            for (int x =0;x<=streams.length;x++ ) {

                // Cancels the recorded position's timer, then stops and resets its player without
                // releasing it. onDestroy releases it later.
                if (timers[selectedPositions.get(x)] != null) {

                    timers[selectedPositions.get(x)].cancel();
                }
                Log.i("Stop:", "Kill Counter");
                if (streams[selectedPositions.get(x)] != null) {
                    streams[selectedPositions.get(x)].stop();
                    Log.i("Stop:", "Stop Stream");
                    streams[selectedPositions.get(x)].reset();
                    Log.i("Stop:", "Reset Strem");
                }
            }
            Log.i("Stop:", "Finsish");
            Log.i("Stop:", "Finsish");
        } catch (Exception vv) {
            Log.i("Stop:", vv.toString());
        }
        // Leaves the screen by the same path as the system back key.
        onBackPressed();
    }
    /**
     * Stops recorded countdowns and players before the default back handling closes the activity.
     * Any exception in the loop is logged, and closing still goes ahead.
     */
    @Override
    public void onBackPressed() {

        Log.i("Stop:", "Stop1");
        try {
            for (int x =0;x<=streams.length;x++ ) {

                // The same per-position shutdown as in Back: cancel the timer, then stop and reset
                // the player.
                if (timers[selectedPositions.get(x)] != null) {

                    timers[selectedPositions.get(x)].cancel();
                }
                Log.i("Stop:", "Kill Counter");
                if (streams[selectedPositions.get(x)] != null) {
                    streams[selectedPositions.get(x)].stop();
                    Log.i("Stop:", "Stop Stream");
                    streams[selectedPositions.get(x)].reset();
                    Log.i("Stop:", "Reset Strem");
                }
            }
            Log.i("Stop:", "Finsish");
            Log.i("Stop:", "Finsish");
        } catch (Exception vv) {
            Log.i("Stop:", vv.toString());
        }
        // Reached after the loop's catch as well, so back always closes the screen.
        super.onBackPressed();
    }
    @Override
    public void onDestroy() {
        // Countdowns and players still running end with the screen, however it closes.
        for (int x =0;x<selectedPositions.size();x++) {
            if (timers[selectedPositions.get(x)] != null) {
                timers[selectedPositions.get(x)].cancel();
            }
            if (streams[selectedPositions.get(x)] != null) {
                // Release frees the native player. Nulling the slot keeps a later loop from
                // touching a released object.
                streams[selectedPositions.get(x)].release();
                streams[selectedPositions.get(x)] = null;
            }
        }
        // finish() is called here ahead of the superclass teardown.
        finish();
        super.onDestroy();
    }
    /**
     * Starts the track at position, just as a tap on its row would. The tick calls it to move on
     * to the next track, and it only reaches the row through the grid.
     */
    public void play(int position,final View v) {
        // Recorded like a tap, so later stop loops include this row.
        selectedPositions.add(position);
        // The grid's row for position; a row scrolled out of sight has no view, so the screen's
        // first row stands in for it.
        View row = listview.getChildAt(position - listview.getFirstVisiblePosition());
        if (row == null) row = getWindow().getDecorView();
        rowBackgrounds[position] = (RelativeLayout) row.findViewById(R.id.bg);
        // Caches the row views found above, which may belong to the window when the row is off
        // screen.
        allimgs[position] = (ImageView) row.findViewById(R.id.imageView12);

        final TextView title = (TextView) row.findViewById(R.id.textView5);


        // Loading label, replaced by the title in onPrepared.
        title.setText("جاري التحميل");
        final TextView title2 = (TextView) row.findViewById(R.id.textView4);

        final function fn = new function();
        final String url = feedItems.get(position).getUrl();
        Log.i("YourUrl:", url);

        // The countdown limit for this track, read as in the tap handler.
        final long duration = fn.getDuration(url);
        // Resets the shared countdown for the track that now starts.
        elapsedMillis = 0;
        title2.setText(fn.formateMilliSeccond(duration));

        // A fresh Timer is needed because the previous one for this slot may already be cancelled.
        if (streams[position] == null) timers[position] = new Timer();

        // After the tick, this slot is normally cleared by the start loop, so this stop branch
        // runs only if a player is still stored for position.
        if (streams[position] != null) {
            try {
                title.setText(feedItems.get(position).getTitle());
                title2.setText(fn.formateMilliSeccond(duration));
                allimgs[position].setImageResource(R.mipmap.play);
                allimgs[position].setTag(R.mipmap.play);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        rowBackgrounds[position].setBackground(getDrawable(R.drawable.grayraduis2));
                    }
                }
                elapsedMillis =(int)duration;
                // Shuts down every recorded timer and player. Empty slots throw on stop() and are
                // skipped.
                for (int x =0;x<selectedPositions.size();x++) {
                    if (timers[selectedPositions.get(x)] != null) {
                        timers[selectedPositions.get(x)].cancel();
                    }
                    try {
                        streams[selectedPositions.get(x)].stop();
                        streams[selectedPositions.get(x)].reset();
                        streams[selectedPositions.get(x)].release();
                    } catch (Exception e) {

                    }
                }
                // Cleared so a later call takes the start branch.
                streams[position] = null;

            } catch (Exception ex) {
            }
        } else {
            Log.i("PlayIS", "IsStop");

            try {
                // Frees every recorded player, including the one the tick just stopped, before the
                // new one is created.
                for (int x =0;x<selectedPositions.size();x++) {
                    try {
                        streams[selectedPositions.get(x)].stop();
                        streams[selectedPositions.get(x)].reset();
                        streams[selectedPositions.get(x)].release();
                        streams[selectedPositions.get(x)] = null;
                    } catch (Exception ex) {

                    }
                }
            } catch (Exception s) {

            }
            try {
                // Resets the other rows' icons and backgrounds and cancels their timers. The row
                // being started is skipped.
                for (int x =0;x<selectedPositions.size();x++){
                    if (position != selectedPositions.get(x)) {
                        if (timers[selectedPositions.get(x)] != null) {
                            timers[selectedPositions.get(x)].cancel();
                        }
                        allimgs[selectedPositions.get(x)].setImageResource(R.mipmap.play);
                        allimgs[selectedPositions.get(x)].setTag(R.mipmap.play);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                rowBackgrounds[selectedPositions.get(x)].setBackground(getDrawable(R.drawable.grayraduis2));
                            }
                        }
                    }

                }
            } catch (Exception ex) {
                Log.i("Excaption:", ex.toString());
            }
            // Highlights the starting row where the API allows getDrawable(int).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rowBackgrounds[position].setBackground(getDrawable(R.drawable.yallowraduis2));
                }
            }
            allimgs[position].setImageResource(R.mipmap.stop);
            allimgs[position].setTag(R.mipmap.stop);
            try {
                // A new player for position's URL. The row keeps the stop icon and the loading
                // label until onPrepared runs.
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
                // Stored at once, so the row counts as live while it is preparing.
                streams[position] = mediaPlayer;
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Completion ends the countdown so its next tick moves on.
                        elapsedMillis = (int)duration;

                    }

                });
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    public void onPrepared(MediaPlayer mp) {
                        // The stream is ready, so the title replaces the loading label.
                        title.setText(feedItems.get(position).getTitle());
                        try {
                            // counts the remaining time down every second; when it runs out, the next track starts
                            timers[position].scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            elapsedMillis+=1000;
                                            Log.i("INCC:", fn.formateMilliSeccond(duration-elapsedMillis));
                                            // The same cut-off as the tap handler's 0.1:
                                            // elapsedMillis only moves in steps of 1000, so on whole
                                            // milliseconds both mean at least 1 ms left.
                                            if((duration-elapsedMillis)>=1){
                                                // Remaining time, counted down in steps of 1000 ms.
                                                title2.setText(fn.formateMilliSeccond(duration-elapsedMillis));

                                            } else {
                                                // Countdown finished: the row goes back to idle and
                                                // the chain moves on.
                                                title2.setText(fn.formateMilliSeccond(duration));
                                                allimgs[position].setImageResource(R.mipmap.play);
                                                allimgs[position].setTag(R.mipmap.play);
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                        rowBackgrounds[position].setBackground(getDrawable(R.drawable.grayraduis2));
                                                    }
                                                }
                                                // Stops this player. The next play() call releases
                                                // it through its release loop.
                                                mediaPlayer.stop();
                                                if (timers[position]!=null) {
                                                    timers[position].cancel();
                                                    if (position == feedItems.size()-1){
                                                        // Wraps from the last item back to the first. The
                                                        // view argument is only passed on.
                                                        play(0,v);
                                                    } else {
                                                        play(position+1,v);
                                                    }
                                                }
                                            }
                                        }
                                    });


                                }
                            }, 1000, 1000);
                        } catch (Exception ex) {
                        }

                        try {
                            // Playback begins once the countdown is scheduled.
                            mediaPlayer.start();
                        } catch (Exception ex) {
                        }
                    }
                });
            } catch (Exception ex) {
                Log.i("Error Media:", ex.toString());
            }


        }
    }
}
