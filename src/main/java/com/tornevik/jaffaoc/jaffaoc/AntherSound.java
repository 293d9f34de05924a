/*
 * Shows one sound category as a grid of tracks and streams them one at a time, moving on to the
 * next track when the countdown ends. onCreate reads the category title and image from a locally
 * stored JSON document. readNews then requests the track list, and parseJsonFeed fills feedItems
 * for the adapter. A tap on a row, or a call to play when a countdown runs out, stops every
 * recorded player and starts a MediaPlayer for that position. It also starts a per-position Timer
 * that counts the remaining time down once a second on the UI thread. The 500-slot arrays streams,
 * timers, allimgs and rowBackgrounds are indexed by grid position and shared by the click handler,
 * play, the back handlers and onDestroy.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.content.Context;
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

public class AntherSound extends AppCompatActivity {
    public String html;
    public HtmlTextView Details;
    /**
     * One-based category number taken from the launching intent; it selects the entry in the
     * stored SoundCateg array and is sent as the id query parameter to the server.
     */
    public int id;
    public WebView web;
    public String subject;
    Intent intent;
    public int fontSize = 16;
    String font6 = "fonts/font2.ttf";
    /**
     * Asset path of the typeface applied to the category title in onCreate.
     */
    String font7 = "fonts/dinar2.ttf";
    public NetworkImageView profilePic;
    public String img;
    public String title;
    com.android.volley.toolbox.ImageLoader imageLoader;
    /**
     * Row container per grid position, captured when the row is tapped or played so its background
     * can be switched between the highlighted and the grey drawable.
     */
    private RelativeLayout[] rowBackgrounds;
    private ArticleAdapter listAdapter;
    private Context context;
    Bundle extras;
    /**
     * Play or stop icon per position; its tag is always set to the same drawable id as the icon.
     */
    private ImageView[]allimgs;
     /**
      * Player per position; a non-null slot is what makes the next tap on that row take the stop
      * branch instead of starting a new stream.
      */
     MediaPlayer[] streams;
    /**
     * Tracks in server order; the adapter holds this same list, so rows appear only after
     * parseJsonFeed appends and calls notifyDataSetChanged.
     */
    private List<NewsFeed> feedItems;
    /**
     * Countdown timer per position; a cancelled java.util.Timer rejects new schedules, so a fresh
     * one is created each time the position is started.
     */
    Timer[]timers;
    Handler hand;
    /**
     * Every position tapped or played, in order and with repeats; all stop and cleanup loops walk
     * this list rather than the whole arrays.
     */
    List<Integer>selectedPositions;
    /**
     * Milliseconds counted by the running countdown; one counter is shared by all positions, so
     * starting a track sets it back to zero.
     */
    int elapsedMillis = 0;
    private GridView listview;
    MediaPlayer mpintro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anasheed__album);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        extras = getIntent().getExtras();
        // With no id extra the value is 0, feedArrays.get(-1) throws a JSONException, and title
        // and img stay null.
        id = intent.getIntExtra("id", 0);
        try {
            function fn = new function();
            context = getApplicationContext();
            // Any failure while reading the stored text lands in the outer catch and also leaves
            // title and img null.
            String data = fn.readFromFile(context);
            JSONArray feedArrays = null;
            try {
                feedArrays = new JSONObject(data).getJSONArray("SoundCateg");
                // The intent's id is one-based, so id 3 reads element 2 of SoundCateg.
                JSONObject feedObjs = (JSONObject) feedArrays.get(id - 1);
                title = feedObjs.getString("title");
                img = feedObjs.getString("img");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {

        }
        profilePic = (NetworkImageView) findViewById(R.id.DetailsImg);
        imageLoader = AppController.getInstance().getImageLoader();
        profilePic.setImageUrl(img, imageLoader);
        TextView Title = (TextView) findViewById(R.id.title);
        Title.setText(title);
        Typeface t = Typeface.createFromAsset(getAssets(), font7);
        Title.setTypeface(t);
        // Dividing by the system font scale cancels the user's text-size setting; at scale 1.3 the
        // value passed is about 15.4, which the scale brings back to roughly 20sp on screen.
        Title.setTextSize(20 / getResources().getConfiguration().fontScale);
        Title.setShadowLayer(2, 2, 2, Color.WHITE);
        listview = (GridView) findViewById(R.id.gridviewx);
        feedItems = new ArrayList<>();
        listAdapter = new ArticleAdapter(this, feedItems);
        listview.setAdapter(listAdapter);
        hand = new Handler();
        listAdapter.notifyDataSetChanged();
        // Only starts the request; feedItems is still empty when its size is logged on the next
        // line, and the rows appear later from parseJsonFeed.
        readNews();
        Log.i("AnasheedAllFeed Is:",String.valueOf(feedItems.size()));
        // The arrays are indexed by grid position, so positions must stay below 500.
        timers = new Timer[500];

        allimgs = new ImageView[500];
        rowBackgrounds = new RelativeLayout[500];
        streams = new MediaPlayer[500];
        selectedPositions =new ArrayList<>();
        // Each tap toggles its row: a row that already has a player stops all playback; any other
        // row stops every recorded player and starts its own stream.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> listAdapter, final View view, final int position, long id) {
                // Recorded first so the stop loops below and the later cleanup also cover this
                // position.
                selectedPositions.add(position);
                // The views are taken from the tapped row so the countdown ticks and later taps
                // can restyle it.
                rowBackgrounds[position] = (RelativeLayout) view.findViewById(R.id.bg);
                allimgs[position] = (ImageView) view.findViewById(R.id.imageView12);
                final TextView title2 = (TextView) view.findViewById(R.id.textView5);
                // Placeholder text stays until onPrepared replaces it with the track title.
                title2.setText("جاري التحميل");
                final TextView title3 = (TextView) view.findViewById(R.id.textView4);
                final function fn = new function();
                final String url = feedItems.get(position).getUrl();
                Log.i("YourUrl:", String.valueOf(position));
                // The countdown relies on this duration from fn.getDuration, not on the player's
                // own position.
                final long  duration  =fn.getDuration(url);

                // Resets the shared counter so the new countdown starts from the full duration.
                elapsedMillis = 0;
                title3.setText(fn.formateMilliSeccond(duration));
                // Only the start branch schedules a timer; the stop branch below cancels timers
                // and never schedules one.
                if (streams[position] == null) timers[position] = new Timer();
                // Stop branch: restore this row's play icon and grey background, then cancel every
                // recorded timer and stop, reset and release every recorded player.
                if( streams[position] !=null){

                    try {
                        title2.setText(feedItems.get(position).getTitle());
                        title3.setText(fn.formateMilliSeccond(duration));
                        allimgs[position].setImageResource(R.mipmap.play);
                        allimgs[position].setTag(R.mipmap.play);
                        // Backgrounds change only on API 21 and above, where
                        // Context.getDrawable(int) exists; older devices see only the icon change.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                rowBackgrounds[position].setBackground(getDrawable(R.drawable.grayraduis2));
                            }
                        }
                        elapsedMillis=(int)duration;
                        for(int x=0;x<selectedPositions.size();x++){
                            if(timers[selectedPositions.get(x)]!=null){
                                timers[selectedPositions.get(x)].cancel();
                            }
                            // The try covers one entry, so a null or already released slot ends
                            // only that entry's cleanup and the loop goes on.
                            try {
                                streams[selectedPositions.get(x)].stop();
                                streams[selectedPositions.get(x)].reset();
                                streams[selectedPositions.get(x)].release();
                            }catch(Exception e){}
                        }
                        // Clearing the slot makes the next tap on this row take the start branch.
                        streams[position]=null;
                    }catch(Exception e){

                    }
                }else{
                    // Start branch: first stop, release and null every recorded player, so only
                    // one stream plays at a time.
                    Log.i("PlayIS","IsStop");
                    try{
                        for(int x=0;x<selectedPositions.size();x++){
                            try {
                                streams[selectedPositions.get(x)].stop();
                                streams[selectedPositions.get(x)].reset();
                                streams[selectedPositions.get(x)].release();
                                streams[selectedPositions.get(x)] = null;
                            }catch(Exception e){}
                        }
                    }catch(Exception e){}
                    try{
                        // Other recorded rows get their timer cancelled and their idle look back;
                        // the tapped row is skipped because it is styled as playing just below.
                        for (int x = 0; x < selectedPositions.size(); x++) {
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
                    }catch(Exception e){
                        Log.i("Excaption:",e.toString());
                    }


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            rowBackgrounds[position].setBackground(getDrawable(R.drawable.yallowraduis2));
                        }
                    }
                    allimgs[position].setImageResource(R.mipmap.stop);
                    allimgs[position].setTag(R.mipmap.stop);
                    try {
                        final MediaPlayer mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setDataSource(url);
                        // prepareAsync returns at once, so playback and the countdown begin only
                        // in onPrepared.
                        mediaPlayer.prepareAsync();
                        // Stored before preparation finishes, so a second tap while loading
                        // already finds a player and takes the stop branch.
                        streams[position] = mediaPlayer;
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // When the stream ends early, the counter jumps to the full
                                // duration, so the next tick finds no time left and advances to
                                // the next track.
                                elapsedMillis=(int)duration;

                            }
                        });
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                title2.setText(feedItems.get(position).getTitle());
                                try {
                                    // Counts down the remaining time every second and moves on to the next item at the end
                                    timers[position].scheduleAtFixedRate(new TimerTask() {
                                        @Override
                                        public void run() {
                                            // TimerTask runs on the Timer's own thread, so each
                                            // tick moves to the UI thread before touching views or
                                            // the shared counter.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    elapsedMillis += 1000;
                                                    Log.i("INCC:",fn.formateMilliSeccond(duration - elapsedMillis));
                                                    // With a duration of 3500 ms, the ticks show 2500,
                                                    // 1500 and 500 remaining; the fourth tick gives -500
                                                    // and takes the else branch.
                                                    if (duration - elapsedMillis >= 1) {

                                                        title3.setText(fn.formateMilliSeccond(duration - elapsedMillis));
                                                    } else {
                                                        // The row goes back to its idle look, with the full
                                                        // duration shown again.
                                                        title3.setText(fn.formateMilliSeccond(duration));
                                                        allimgs[position].setImageResource(R.mipmap.play);
                                                        allimgs[position].setTag(R.mipmap.play);
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                                rowBackgrounds[position].setBackground(getDrawable(R.drawable.grayraduis2));
                                                            }
                                                        }
                                                        mediaPlayer.stop();
                                                        if(timers[position]!=null) {
                                                            timers[position].cancel();
                                                            // After the last track the first one starts, so
                                                            // playback cycles through the whole list until a tap
                                                            // or the back handlers cancel it.
                                                            if(position== feedItems.size()-1) {
                                                                play(0,view);
                                                            }else{
                                                                play(position+1,view);
                                                            }
                                                        }
                                                    }
                                                }
                                            });

                                        }
                                    }, 1000, 1000);

                                } catch (Exception e) {
                                }

                                try {

                                    mediaPlayer.start();
                                } catch (Exception e) {

                                }
                            }
                        });

                    } catch (Exception e) {
                        // Errors from setDataSource or listener setup are only logged; the row
                        // keeps the stop icon and highlighted background set above.
                        Log.i("Error Media:",e.toString());
                    }
                }
            }
        });

    }


    /**
     * Posts to the sound endpoint for this category and passes the decoded body to parseJsonFeed.
     * On a failed request only a connection-error toast is shown, and feedItems stays as it was.
     */
    public void readNews(){
        try {

            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            String user = "YOUR_USER";
            String auth = "YOUR_AUTH";
            params.put("usr", user);
            params.put("aut", auth);
            // The category id goes in the query string, while usr and aut go in the POST form
            // body.
            client.post("http://app.example/mobile/Sound.php?id="+id , params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // The bytes are decoded as UTF-8 before parsing; malformed JSON is only
                        // logged, which leaves the grid empty.
                        String json = new String(responseBody, "UTF-8");
                        Log.i("Anasheed:",json);
                        try {
                            parseJsonFeed(new JSONObject(json));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (UnsupportedEncodingException e) {

                        Log.i("Error2:",e.toString());
                    } catch (IOException e) {

                        Log.i("Error:",e.toString());
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Toast.makeText(getApplicationContext(), "تعذر الاتصال بالخادم", Toast.LENGTH_SHORT).show();
                }
            });
        }catch(Exception e){
            try {
                e.printStackTrace();
            }catch(Exception r){}
        }

    }
    /**
     * Appends one NewsFeed per element of the Sound array, with audio as the stream URL used for
     * playback and the array index as inc. Type is always 8. Calling it again appends duplicates
     * rather than replacing the list. A missing key throws partway through, which skips
     * notifyDataSetChanged even though earlier items are already in the list.
     */
    private void parseJsonFeed(JSONObject response) {
        try {
            JSONArray feedArray = response.getJSONArray("Sound");
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray.get(i);

                NewsFeed item = new NewsFeed();
                item.setTitle(feedObj.getString("title") );
                item.setId(feedObj.getInt("id"));
                item.setUrl(feedObj.getString("audio"));
                item.setCatname(feedObj.getString("albom"));
                item.setInc(i);
                item.setType(8);
                feedItems.add(item);
            }
            Log.i("AnasheedAllFeed Is:",String.valueOf(feedItems.size()));
            listAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Runs from a layout control. It cancels the timers of recorded positions and stops and resets
     * their players, then calls onBackPressed, which repeats the same cleanup before leaving.
     */
    public void Back(View v){

        Log.i("Stop:","Stop1");
        int x = 0;
        try {
            for(;x<=streams.length;x++) {
                if(timers[selectedPositions.get(x)]!=null){
                    timers[selectedPositions.get(x)].cancel();
                }
                Log.i("Stop:", "Kill Counter");
                // Null slots are skipped, so positions already cleared by the start branch are not
                // touched.
                if (streams[selectedPositions.get(x)] != null) {
                    streams[selectedPositions.get(x)].stop();
                    Log.i("Stop:", "Stop Stream");
                    streams[selectedPositions.get(x)].reset();
                    Log.i("Stop:", "Reset Strem");
                }
            }
            Log.i("Stop:", "Finsish");

            Log.i("Stop:", "Finsish");
        }catch(Exception e){

            Log.i("Stop:",e.toString());
        }

        onBackPressed();

    }
    @Override
    public void onBackPressed(){
        Log.i("Stop:","Stop1");
        int x =0;
        try {
            for (; x <= streams.length; x++) {
                if(timers[selectedPositions.get(x)]!=null){
                    timers[selectedPositions.get(x)].cancel();
                }
                Log.i("Stop:", "Kill Counter");
                if(streams[selectedPositions.get(x)]!=null) {
                    streams[selectedPositions.get(x)].stop();
                    Log.i("Stop:", "Stop Stream");
                    streams[selectedPositions.get(x)].reset();
                    Log.i("Stop:", "Reset Strem");
                }
            }
            Log.i("Stop:", "Finsish");
            Log.i("Stop:", "Finsish");
        }catch(Exception e){

            Log.i("Stop:",e.toString());
        }
        super.onBackPressed();

    }
    /**
     * Players are released rather than reset, and each slot is nulled after release, so a position
     * listed twice in selectedPositions is released only once. Cancelling a Timer again has no
     * further effect, so repeats are harmless there too.
     */
    @Override
    public void onDestroy()
    {
        // Countdowns and players still running end with the screen, however it closes.
        for(int x=0;x<selectedPositions.size();x++){
            if(timers[selectedPositions.get(x)]!=null){
                timers[selectedPositions.get(x)].cancel();
            }
            if(streams[selectedPositions.get(x)]!=null){
                streams[selectedPositions.get(x)].release();
                streams[selectedPositions.get(x)] = null;
            }
        }
        this.finish();
        super.onDestroy();
    }

    /**
     * Same start and stop logic as the click handler, for a position chosen by code: the countdown
     * calls it with the next index when a track ends. The row is looked up from the grid instead
     * of being passed in by a click.
     */
    public void play(final int position,final View view){
        selectedPositions.add(position);
        // The grid's row for position; a row scrolled out of sight has no view, so the screen's
        // first row stands in for it.
        View row = listview.getChildAt(position - listview.getFirstVisiblePosition());
        if (row == null) row = getWindow().getDecorView();
        rowBackgrounds[position] = (RelativeLayout) row.findViewById(R.id.bg);
        allimgs[position] = (ImageView) row.findViewById(R.id.imageView12);
        final TextView title2 = (TextView) row.findViewById(R.id.textView5);
        title2.setText("جاري التحميل");
        final TextView title3 = (TextView) row.findViewById(R.id.textView4);
        final function fn = new function();
        final String url = feedItems.get(position).getUrl();
        Log.i("YourUrl:", url);
        // Duration is fetched again for the new track, so each track counts down from its own
        // length.
        final long  duration  =fn.getDuration(url);

        elapsedMillis = 0;
        title3.setText(fn.formateMilliSeccond(duration));
        // When advancing, the finished track's player is still in its slot but the next position's
        // slot is normally empty, so a new Timer is made and the start branch runs.
        if (streams[position] == null) timers[position] = new Timer();
        if( streams[position] !=null){

            try {
                title2.setText(feedItems.get(position).getTitle());
                title3.setText(fn.formateMilliSeccond(duration));
                allimgs[position].setImageResource(R.mipmap.play);
                allimgs[position].setTag(R.mipmap.play);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        rowBackgrounds[position].setBackground(getDrawable(R.drawable.grayraduis2));
                    }
                }
                // Same stop branch as a tap: every recorded timer is cancelled and every recorded
                // player released, so no further track starts.
                elapsedMillis=(int)duration;
                for(int x=0;x<selectedPositions.size();x++){
                    if(timers[selectedPositions.get(x)]!=null){
                        timers[selectedPositions.get(x)].cancel();
                    }
                    try {
                        streams[selectedPositions.get(x)].stop();
                        streams[selectedPositions.get(x)].reset();
                        streams[selectedPositions.get(x)].release();
                    }catch(Exception ex){}
                }
                streams[position]=null;
            }catch(Exception e){

            }
        }else{
            Log.i("PlayIS","IsStop");
            try{
                // The just-finished player is still stored here, so this loop is where it gets
                // reset and released.
                for(int x=0;x<selectedPositions.size();x++){
                    try {
                        streams[selectedPositions.get(x)].stop();
                        streams[selectedPositions.get(x)].reset();
                        streams[selectedPositions.get(x)].release();
                        streams[selectedPositions.get(x)] = null;
                    }catch(Exception e){}
                }
            }catch(Exception e){}
            try{
                for (int x = 0; x < selectedPositions.size(); x++) {
                    // The finished row is restyled idle here, unless it is the same position being
                    // started.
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
            }catch(Exception e){
                Log.i("Excaption:",e.toString());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rowBackgrounds[position].setBackground(getDrawable(R.drawable.yallowraduis2));
                }
            }
            allimgs[position].setImageResource(R.mipmap.stop);
            allimgs[position].setTag(R.mipmap.stop);
            try {
                final MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(url);
                // The loading text stays on the row until preparation completes; a track that
                // never prepares never starts a countdown.
                mediaPlayer.prepareAsync();

                // Stored at once, so the back handlers and onDestroy can reach this player even
                // while it is still preparing.
                streams[position] = mediaPlayer;
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Ending the stream forces the next tick into the advance branch, as in
                        // the click handler.
                        elapsedMillis=(int)duration;

                    }
                });
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        title2.setText(feedItems.get(position).getTitle());
                        try {
                            // Counts down the remaining time every second and moves on to the next item at the end
                            timers[position].scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            elapsedMillis += 1000;
                                            Log.i("INCC:",fn.formateMilliSeccond(duration - elapsedMillis));
                                            // With a duration of 2000 ms, the first tick shows
                                            // 1000 remaining and the second gives 0, which is
                                            // below 1 and advances.
                                            if (duration - elapsedMillis >= 1) {

                                                title3.setText(fn.formateMilliSeccond(duration - elapsedMillis));
                                            } else {
                                                title3.setText(fn.formateMilliSeccond(duration));
                                                allimgs[position].setImageResource(R.mipmap.play);
                                                allimgs[position].setTag(R.mipmap.play);
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                        rowBackgrounds[position].setBackground(getDrawable(R.drawable.grayraduis2));
                                                    }
                                                }
                                                mediaPlayer.stop();
                                                if(timers[position]!=null) {
                                                    timers[position].cancel();
                                                    // The last index wraps to 0, so a three-track list
                                                    // plays 0, 1, 2, 0 and so on.
                                                    if(position== feedItems.size()-1) {
                                                        play(0,view);
                                                    }else{
                                                        play(position+1,view);
                                                    }
                                                }
                                            }
                                        }
                                    });

                                }
                            }, 1000, 1000);

                        } catch (Exception e) {
                        }

                        try {

                            mediaPlayer.start();
                        } catch (Exception e) {

                        }
                    }
                });

            } catch (Exception e) {
                // A failed player setup is only logged; no timer is scheduled, so the chain of
                // automatic advances stops at this track.
                Log.i("Error Media:",e.toString());
            }
        }
    }
}
