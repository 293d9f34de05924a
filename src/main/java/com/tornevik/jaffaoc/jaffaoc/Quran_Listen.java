/*
 * Plays the audio tracks of one Quran album, chosen by the id, title and img intent extras, in a
 * grid where tapping a row starts or stops that track. readNews posts to the server
 * asynchronously, and parseJsonFeed fills feedItems and refreshes the adapter. The click listener
 * and play run the same steps on shared state: per-position arrays of players, countdown timers,
 * icons and row backgrounds, the playOrder list of started positions, and one elapsedMs counter.
 * When a countdown runs out, play starts the next position and wraps to the first; Back,
 * onBackPressed and onDestroy cancel the timers and stop or release the players.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.annotation.SuppressLint;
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

public class Quran_Listen extends AppCompatActivity {
    public String title,html,subject,img;
    MediaPlayer mpintro;
    public WebView web;
    /**
     * The album id comes from the intent extra, defaults to 0, and is appended to the request as
     * the id query parameter.
     */
    public int id,fontSize=16;
    /**
     * Indexed by grid position. A Timer is created for a position only when its player slot is
     * null at the moment it is clicked or played.
     */
    Timer[] timers;
    public HtmlTextView Details;
    /**
     * allimgs and rowLayouts hold the play/stop icon and the background of the row last bound to
     * each position, so that other rows can be put back to their idle look.
     */
    private ImageView[] allimgs;
    com.android.volley.toolbox.ImageLoader imageLoader;
    public NetworkImageView profilePic;
    Handler hand;
    /**
     * One player per grid position. A non-null slot is what the click handler and play treat as
     * "this track is playing".
     */
    MediaPlayer[] streams;
    /**
     * Every started or stopped position in call order, duplicates included. The loops walk it to
     * stop the other tracks, and it grows with each tap and each automatic advance.
     */
    List<Integer> playOrder;
    String font6="fonts/font2.ttf";
    String font7="fonts/dinar2.ttf";
    private GridView listview;
    private List<NewsFeed> feedItems;
    private ArticleAdapter listAdapter;

    private RelativeLayout[] rowLayouts;

    Intent intent;
    Bundle extras ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran__listen);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = this.getIntent();
        extras = getIntent().getExtras();
        id=intent.getIntExtra("id",0);
        title =intent.getStringExtra("title");

        img =intent.getStringExtra("img");

        profilePic=(NetworkImageView)findViewById(R.id.DetailsImg);
        imageLoader = AppController.getInstance().getImageLoader();

        profilePic.setImageUrl(img, imageLoader);

        TextView Title=(TextView)findViewById(R.id.title);
        Title.setText(title);
        Typeface t = Typeface.createFromAsset(getAssets(),font7);
        Title.setTypeface(t);
        // setTextSize takes sp, which the system multiplies by fontScale. Dividing by the scale
        // keeps the title's size fixed: at fontScale 1.25 this sets 16 sp, which displays like 20
        // sp at normal scale.
        Title.setTextSize(20/ getResources().getConfiguration().fontScale);
        Title.setShadowLayer(2, 2, 2, Color.WHITE);

        listview = (GridView) findViewById(R.id.gridviewx);
        feedItems = new ArrayList<NewsFeed>();
        listAdapter = new ArticleAdapter(Quran_Listen.this, feedItems);
        listview.setAdapter(listAdapter);
        hand=new Handler();
         // This refresh runs on the still-empty list; the items arrive later through
         // parseJsonFeed.
         listAdapter.notifyDataSetChanged();

        // readNews returns before the response arrives, so the log below reports the list size
        // before parsing has happened.
        readNews();

        Log.i("AnasheedAllFeed Is:",String.valueOf(feedItems.size()));

       // The per-position arrays have 500 slots, so grid positions must stay below 500. They are
       // created before the listener is set, so they exist before any tap.
       timers=new Timer[500];
        allimgs=new ImageView[500];
        rowLayouts=new RelativeLayout[500];
        streams=new MediaPlayer[500];
        playOrder=new ArrayList<>();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onItemClick(AdapterView<?> listAdapter, final View view, final int position, long id) {
                 // The position is appended on every tap, whether the tap starts or stops
                 // playback.
                 playOrder.add(position);
                rowLayouts[position]=(RelativeLayout)view.findViewById(R.id.bg);

                allimgs[position]=(ImageView)view.findViewById(R.id.imageView12);
                   // The status text starts as a fixed loading message and is replaced with the
                   // track title once the player is prepared, or at once when stopping.
                   TextView txt2 = (TextView) view.findViewById(R.id.textView5);txt2.setText("جاري التحميل");
                final TextView txtDu = (TextView) view.findViewById(R.id.textView4);
                final function fn=new function();
                final String url=feedItems.get(position).getUrl();
                Log.i("YourUrl:",String.valueOf(position));
                // The duration comes from function.getDuration for the url, before either branch
                // runs. It drives the on-screen countdown and the automatic advance, not the
                // player's own position.
                final long duration = fn.getDuration(url);

                // elapsedMs is one field shared by all rows, so tapping any row restarts the
                // count.
                elapsedMs = 0;
                txtDu.setText(fn.formateMilliSeccond(duration));

                // A fresh Timer is made only when starting, because a cancelled Timer rejects new
                // tasks and the stop branch cancels these.
                if (streams[position] == null) timers[position] = new Timer();

                // A player in this slot means this row is playing, so the tap stops it.
                if(streams[position]!=null){

                    try {
                        txt2.setText(feedItems.get(position).getTitle());

                        txtDu.setText(fn.formateMilliSeccond(duration));
                        allimgs[position].setImageResource(R.mipmap.play);
                        allimgs[position].setTag(R.mipmap.play);

                        // Context.getDrawable(int) needs API 21, hence the inner Lollipop check.
                        // On older devices the background is left unchanged.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                rowLayouts[position].setBackground(getDrawable(R.drawable.grayraduis2));
                            }
                        }
                        // elapsedMs is set to the full duration, the same value onCompletion uses
                        // to mark a track as done.
                        elapsedMs=(int)duration;

                        // Stops every player in playOrder, not just this one. The per-entry catch
                        // swallows empty slots and players already released, so the loop always
                        // reaches the end.
                        for(int x=0;x<playOrder.size();x++){

                            if(timers[playOrder.get(x)]!=null) {
                                timers[playOrder.get(x)].cancel();
                            }
                            try{
                                streams[playOrder.get(x)].stop();
                                streams[playOrder.get(x)].reset();
                                streams[playOrder.get(x)].release();
                            }
                            catch(Exception e){

                            }
                        }
                        // Only this position's slot is cleared here, so the next tap on this row
                        // starts playback.
                        streams[position] = null;
                    }catch (Exception e){

                    }
                } else {
                    // Starting a track first stops, resets, releases and clears every player
                    // started before it, so only one track sounds at a time.
                    Log.i("PlayIS", "IsStop");
                    try{
                        for(int x=0;x<playOrder.size();x++){
                            try{
                                streams[playOrder.get(x)].stop();
                                streams[playOrder.get(x)].reset();
                                streams[playOrder.get(x)].release();
                                streams[playOrder.get(x)] = null;
                            }
                            catch (Exception e){

                            }
                        }
                    }catch (Exception e){

                    }
                    try {

                        // Every other started row gets its timer cancelled and its icon and
                        // background set back to the idle look, using the views stored when that
                        // row was last started.
                        for(int x=0;x<playOrder.size();x++) {
                            if (position != playOrder.get(x)) {
                                if (timers[playOrder.get(x)] != null) {
                                    timers[playOrder.get(x)].cancel();
                                }
                                allimgs[playOrder.get(x)].setImageResource(R.mipmap.play);
                                allimgs[playOrder.get(x)].setTag(R.mipmap.play);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                {if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    rowLayouts[playOrder.get(x)].setBackground(getDrawable(R.drawable.grayraduis2));
                                }
                                }
                            }
                        }

                    }catch (Exception e){
                        Log.i("Excaption:",e.toString());
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The chosen row gets the highlighted background and the stop icon,
                            // and the icon id is also stored as the view's tag.
                            rowLayouts[position].setBackground(getDrawable(R.drawable.yallowraduis2));
                        }
                    }

                    allimgs[position].setImageResource(R.mipmap.stop);
                    allimgs[position].setTag(R.mipmap.stop);
                    try {
                        // The player streams from the url and prepares asynchronously. Its slot is
                        // filled before preparation ends, so a second tap during loading takes the
                        // stop branch.
                        final MediaPlayer stream = new MediaPlayer();
                                          stream.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                        stream.setDataSource(url);
                                        stream.prepareAsync();
                                        streams[position] = stream;

                        // Completion only sets elapsedMs to the duration. The next timer tick then
                        // sees no time left and runs the advance below.
                        stream.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                elapsedMs = (int)duration;
                            }
                        });

                                        // The listeners are set after prepareAsync. MediaPlayer
                                        // posts its callbacks to the creating thread's looper,
                                        // which cannot run them until this click handler returns.
                                        stream.setOnPreparedListener(
                                                new MediaPlayer.OnPreparedListener() {
                                                    @Override
                                                    public void onPrepared(final MediaPlayer mp) {
                                                        txt2.setText(feedItems.get(position).getTitle());
                                                        try {
                                                            // Ticks start one second after preparation and
                                                            // repeat every second on the Timer's own thread.
                                                            // Each tick posts its work to the UI thread because
                                                            // it changes views.
                                                            timers[position].scheduleAtFixedRate(

                                                                    new TimerTask() {
                                                                        public void run() {

                                                                            runOnUiThread(new Runnable() {
                                                                                public void run() {
                                                                                    // The count follows wall-clock seconds, not the
                                                                                    // player's position. For a 3500 ms duration the
                                                                                    // first three ticks show 2500, 1500 and 500, and the
                                                                                    // fourth, at -500, ends the track.
                                                                                    elapsedMs+=1000;

                                                                                    Log.i("INCC:",fn.formateMilliSeccond(duration-elapsedMs));
                                                                                    // The long remainder is compared with 0.1, so any
                                                                                    // positive remainder counts as time left.
                                                                                    if((duration-elapsedMs)>=0.1){
                                                                                        txtDu.setText(fn.formateMilliSeccond(duration-elapsedMs));

                                                                                    }else{
                                                                                        txtDu.setText(fn.formateMilliSeccond(duration));
                                                                                        allimgs[position].setImageResource(R.mipmap.play);
                                                                                        allimgs[position].setTag(R.mipmap.play);

                                                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                                                                        {
                                                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                                                                rowLayouts[position].setBackground(getDrawable(R.drawable.grayraduis2));
                                                                                            }
                                                                                        }
                                                                                        // The player is only stopped here. It is released
                                                                                        // when another track starts or when the screen is
                                                                                        // destroyed.
                                                                                        stream.stop();
                                                                                        if(timers[position]!=null) {
                                                                                            timers[position].cancel();

                                                                                            // move on to the next track, wrapping to the first
                                                                                            if((position)==(feedItems.size()-1)){
                                                                                                // After the last position, playback wraps to 0. view
                                                                                                // is only passed along so that play can pass it
                                                                                                // again; play looks the row up itself.
                                                                                                play(0,view);
                                                                                            }else{
                                                                                                play((position+1),view);
                                                                                            }
                                                                                        }
                                                                                    }

                                                                                }
                                                                            });
                                                                        }

                                                                    }, 1000, 1000);//Update text every second


                                                        }catch (Exception e){

                                                        }
                                                        // start is called after the timer is scheduled. An
                                                        // exception from either step is swallowed, which
                                                        // leaves the row highlighted with the stop icon.
                                                        try{
                                                            stream.start();
                                                        }catch (Exception e){

                                                        }

                                                    }
                                                });

                    }catch (Exception e){
                        // A failure in creating the player or setting its source is only logged,
                        // and the row keeps its stop icon and highlight.
                        Log.i("Error Media:",e.toString());

                    }
                }

            }
        });

    }



    public void readNews(){
        try{

                    // The client returns at once and calls the handler later. The credentials go
                    // as the form fields usr and aut of a POST, with the album id in the query.
                    AsyncHttpClient client = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    String user = "YOUR_API_USER";
                    String auth = "YOUR_API_AUTH";
                    params.put("usr", user);
                    params.put("aut", auth);
                    client.post("http://media-portal.example/mobile/Quran.php?id="+id, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // called when response HTTP status is "200 OK"
                            try {

                                // The body is decoded as UTF-8 before parsing. A parse failure is
                                // printed and leaves the list unchanged.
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

                        // A failing status or a network error only shows a short toast with a
                        // fixed message, and the grid stays empty.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                            Toast.makeText(getApplicationContext(), "تعذر الاتصال بالخادم", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
        catch (Exception e){
try{
    e.printStackTrace();
}catch (Exception ex){

}

        }


    }
    private void parseJsonFeed(JSONObject response) {
        try {
            // Each element of the "QuranAlbum" array needs title, audio and albom. audio becomes
            // the stream url that the click handler and play read.
            JSONArray feedArray = response.getJSONArray("QuranAlbum");
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray.get(i);

                NewsFeed item = new NewsFeed();
                item.setTitle(feedObj.getString("title"));
                item.setUrl(feedObj.getString("audio"));
                item.setCatname(feedObj.getString("albom"));
                // Every item gets type 10, stored on the NewsFeed that the adapter receives.
                item.setType(10);

                feedItems.add(item);
            }
            // A missing field throws before notifyDataSetChanged, so items added before it stay in
            // the list but the grid is not refreshed.
            Log.i("AnasheedAllFeed Is:",String.valueOf(feedItems.size()));
            // notify data changes to list adapater
            listAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the timers and stops and resets the players by walking playOrder, then delegates to
     * onBackPressed, which walks it again before the activity finishes.
     */
    public void Back(View v){
        Log.i("Stop:","Stop1");
        int x=0;
        try{

            // Any exception in the loop, such as playOrder.get past the list's end, stops the loop
            // and is only logged, so onBackPressed is still called.
            for(x=0;x<=streams.length;x++) {
                if (timers[playOrder.get(x)] != null) {
                    timers[playOrder.get(x)].cancel();
                }
                Log.i("Stop:", "Kill Counter");
                if (streams[playOrder.get(x)] != null) {
                    streams[playOrder.get(x)].stop();
                    Log.i("Stop:", "Stop Stream");
                    streams[playOrder.get(x)].reset();
                    Log.i("Stop:", "Reset Strem");

                }
            }
            Log.i("Stop:","Finsish");

            Log.i("Stop:","Finsish");
        }
        catch (Exception e){
Log.i("Stop:",e.toString());
        }

        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        Log.i("Stop:","Stop1");
        int x=0;
        try{

            // This is the same stop loop as in Back. Players are reset but not released here;
            // onDestroy releases them.
            for(x=0;x<=streams.length;x++) {
                if (timers[playOrder.get(x)] != null) {
                    timers[playOrder.get(x)].cancel();
                }
                Log.i("Stop:", "Kill Counter");
                if (streams[playOrder.get(x)] != null) {
                    streams[playOrder.get(x)].stop();
                    Log.i("Stop:", "Stop Stream");
                    streams[playOrder.get(x)].reset();
                    Log.i("Stop:", "Reset Strem");

                }
            }
            Log.i("Stop:","Finsish");

            Log.i("Stop:","Finsish");
        }
        catch (Exception e){
            Log.i("Stop:",e.toString());
        }
        // super.onBackPressed runs whatever the loop's outcome and finishes the activity.
        super.onBackPressed();
    }

    @Override
    public void onDestroy(){
        // Countdowns and players still running end with the screen, however it closes.
        for(int x=0;x<playOrder.size();x++){
            // Unlike the back handlers, this loop is bounded by playOrder's size and also clears
            // each released slot.
            if(timers[playOrder.get(x)]!=null) {
                timers[playOrder.get(x)].cancel();
            }
            if (streams[playOrder.get(x)] != null) {
                streams[playOrder.get(x)].release();
                streams[playOrder.get(x)] = null;
            }
        }
        finish();

        super.onDestroy();
    }

    /**
     * Shared by the click handler and play. Each start resets it to 0, and every tick of the
     * current timer adds 1000.
     */
    int elapsedMs = 0;
    /**
     * Starts or stops the track at position just as a tap on its row would; it is used for the
     * automatic advance when a countdown runs out. It appends the position to playOrder, finds the
     * row itself and repeats the click handler's steps on that row.
     */
    public void play(final int position,final View view){

        playOrder.add(position);
        // The grid's row for position; a row scrolled out of sight has no view, so the screen's
        // first row stands in for it.
        View row = listview.getChildAt(position - listview.getFirstVisiblePosition());
        if (row == null) row = getWindow().getDecorView();
        rowLayouts[position]=(RelativeLayout)row.findViewById(R.id.bg);

        allimgs[position]=(ImageView)row.findViewById(R.id.imageView12);
        TextView txt2 = (TextView) row.findViewById(R.id.textView5);txt2.setText("جاري التحميل");
        final TextView txtDu = (TextView) row.findViewById(R.id.textView4);
        final function fn=new function();
        final String url=feedItems.get(position).getUrl();
        Log.i("YourUrl:",String.valueOf(position));
        // The duration is recomputed for the new url, and elapsedMs restarts at 0 for it.
        final long duration = fn.getDuration(url);

        elapsedMs = 0;
        txtDu.setText(fn.formateMilliSeccond(duration));

        if (streams[position] == null) timers[position] = new Timer();

        // After an advance, this slot is normally empty, because starting the previous track
        // released and cleared every earlier slot. If it still holds a player, the call stops
        // playback like a second tap.
        if(streams[position]!=null){

            try {
                txt2.setText(feedItems.get(position).getTitle());

                txtDu.setText(fn.formateMilliSeccond(duration));
                allimgs[position].setImageResource(R.mipmap.play);
                allimgs[position].setTag(R.mipmap.play);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        rowLayouts[position].setBackground(getDrawable(R.drawable.grayraduis2));
                    }
                }
                elapsedMs=(int)duration;

                for(int x=0;x<playOrder.size();x++){

                    if(timers[playOrder.get(x)]!=null) {
                        timers[playOrder.get(x)].cancel();
                    }
                    try{
                        streams[playOrder.get(x)].stop();
                        streams[playOrder.get(x)].reset();
                        streams[playOrder.get(x)].release();
                    }
                    catch(Exception e){

                    }
                }
                streams[position] = null;
            }catch (Exception e){

            }
        } else {
            Log.i("PlayIS", "IsStop");
            try{
                for(int x=0;x<playOrder.size();x++){
                    try{
                        streams[playOrder.get(x)].stop();
                        streams[playOrder.get(x)].reset();
                        streams[playOrder.get(x)].release();
                        streams[playOrder.get(x)] = null;
                    }
                    catch (Exception e){

                    }
                }
            }catch (Exception e){

            }
            try {

                for(int x=0;x<playOrder.size();x++) {
                    if (position != playOrder.get(x)) {
                        if (timers[playOrder.get(x)] != null) {
                            timers[playOrder.get(x)].cancel();
                        }
                        allimgs[playOrder.get(x)].setImageResource(R.mipmap.play);
                        allimgs[playOrder.get(x)].setTag(R.mipmap.play);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        {if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            rowLayouts[playOrder.get(x)].setBackground(getDrawable(R.drawable.grayraduis2));
                        }
                        }
                    }
                }

            }catch (Exception e){
                Log.i("Excaption:",e.toString());
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rowLayouts[position].setBackground(getDrawable(R.drawable.yallowraduis2));
                }
            }

            allimgs[position].setImageResource(R.mipmap.stop);
            allimgs[position].setTag(R.mipmap.stop);
            try {


                final MediaPlayer stream = new MediaPlayer();
                stream.setAudioStreamType(AudioManager.STREAM_MUSIC);
                stream.setDataSource(url);
                // Prepared asynchronously; the listeners set below receive their callbacks on this
                // thread's looper after play returns.
                stream.prepareAsync();
                streams[position] = stream;

                stream.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        elapsedMs = (int)duration;
                    }
                });
                stream.setOnPreparedListener(
                        new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(final MediaPlayer mp) {
                                txt2.setText(feedItems.get(position).getTitle());
                                try {
                                    // Each track gets its own Timer, ticking every second after a
                                    // one-second delay, with each tick's work run on the UI
                                    // thread.
                                    timers[position].scheduleAtFixedRate(

                                            new TimerTask() {
                                                public void run() {

                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            elapsedMs+=1000;

                                                            Log.i("INCC:",fn.formateMilliSeccond(duration-elapsedMs));
                                                            if((duration-elapsedMs)>=0.1){
                                                                txtDu.setText(fn.formateMilliSeccond(duration-elapsedMs));

                                                            }else{
                                                                txtDu.setText(fn.formateMilliSeccond(duration));
                                                                allimgs[position].setImageResource(R.mipmap.play);
                                                                allimgs[position].setTag(R.mipmap.play);

                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                                                {
                                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                                        rowLayouts[position].setBackground(getDrawable(R.drawable.grayraduis2));
                                                                    }
                                                                }
                                                                stream.stop();
                                                                if(timers[position]!=null) {
                                                                    timers[position].cancel();

                                                                    // move on to the next track, wrapping to the first
                                                                    if((position)==(feedItems.size()-1)){
                                                                        // Calling play from inside the tick keeps the album
                                                                        // looping: the next position starts at once, and the
                                                                        // last one leads back to 0.
                                                                        play(0,view);
                                                                    }else{
                                                                        play((position+1),view);
                                                                    }
                                                                }
                                                            }

                                                        }
                                                    });
                                                }

                                            }, 1000, 1000);//Update text every second


                                }catch (Exception e){

                                }
                                try{
                                    // Playback begins right after the countdown is scheduled, so
                                    // the display and the audio start together. An exception from
                                    // start is swallowed.
                                    stream.start();
                                }catch (Exception e){

                                }

                            }
                        });

            }catch (Exception e){
                Log.i("Error Media:",e.toString());

            }
        }

    }
}
