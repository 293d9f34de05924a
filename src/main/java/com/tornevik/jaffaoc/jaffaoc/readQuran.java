/*
 * Shows the full text of one sura chosen by number. The number arrives as the string extra
 * "albom", is parsed to an int, and readNews looks it up in the bundled Quran JSON returned by
 * function.readQuran. It appends every verse with its number to a single TextView set in the quran
 * asset font. The sura title is drawn in the dinar2 font with a white shadow. Back stops any
 * listed media streams and timers before finishing.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.tornevik.jaffaoc.jaffaoc.htmltextview.HtmlTextView;

import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class readQuran extends AppCompatActivity {


    public String title;
    Intent i;
    Bundle extras;
    TextView quran_txt;
    TextView sura;

    private List<NewsFeed> feedItems;
    private ArticleAdapter listAdapter;
    public int id;
    com.android.volley.toolbox.ImageLoader imageLoader;
    public NetworkImageView profilePic;
    public HtmlTextView Details;
    public int fontSize = 16;

    String font6 = "fonts/font2.ttf";
    String font7 = "fonts/dinar2.ttf";
    String font8 ="fonts/quran.ttf";

    public WebView web;
    List<MediaPlayer> streams;
    MediaPlayer mpintro;
    Timer[] timers;
    List<Integer> selectedPositions;
    Handler hand;
    int elapsedMillis = 0;
    public String sura_id;
    private GridView listview;
    private ImageView[] allimgs;
    private RelativeLayout[] rowBackgrounds;
    public String subject;
    public String img;
    public String html;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_quran);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final Intent i = getIntent();
        extras = getIntent().getExtras();
        title = i.getStringExtra("title");
        sura_id  = i.getStringExtra("albom");
        // A missing or non-numeric extra throws NumberFormatException here, before any text is
        // filled in.
        id = Integer.parseInt(sura_id);

        quran_txt=(TextView)findViewById(R.id.quran_txt);
        sura=(TextView)findViewById(R.id.sura);
        sura.setText(title);


        Typeface t = Typeface.createFromAsset(getAssets(), font7);

        sura.setTypeface(t);
        sura.setTextSize(15/getResources().getConfiguration().fontScale);
        // Shadow radius 2, offset 2px right and down, in white.
        sura.setShadowLayer( 2, 2, 2, Color.WHITE );


        Typeface t2 = Typeface.createFromAsset(getAssets(), font8);
        quran_txt.setTypeface(t2);
        // 27 sp divided by fontScale keeps the verse text at the same size whatever the system
        // text scale is.
        quran_txt.setTextSize(27/getResources().getConfiguration().fontScale);


        readNews();

    }

    public void readNews() {
        try {

            function fn = new function();

            String json = fn.readQuran(getApplicationContext());
            JSONObject obj = new JSONObject(json);
            // Expected shape: quran is an object holding a sura array, each sura holds an aya
            // array, and each verse has a text field.
            JSONArray suras= obj.getJSONObject("quran").getJSONArray("sura");
            // Sura numbers start at 1 and the array at 0, so sura 1 is index 0 and sura 114 is
            // index 113.
            int suraIndex = id -1;
            JSONArray verses= suras.getJSONObject(suraIndex).getJSONArray("aya");

            // one entry per verse of the selected sura, each followed by its number in ornate brackets
            for(int i=0; i < verses.length(); i++)
            {

                JSONObject verse= verses.getJSONObject(i);
                quran_txt.append(verse.getString("text"));

                // Numbers come from the loop index, not from the JSON, so they restart at 1 for
                // each sura; the third verse gets 3.
                quran_txt.append(" \ufd3f"+(i+1)+"\ufd3e ");



            }




        } catch (Exception ex) {
            // On any parse or index error, verses already appended stay shown and the rest are
            // skipped.
            ex.printStackTrace();
        }
    }


    private void parseJsonFeed(JSONObject response) {
        try {

            JSONArray suras= response.getJSONArray("quran").getJSONObject(0).getJSONArray("sura");

            JSONArray verses= suras.getJSONObject(id).getJSONArray("aya");

            for(int i=0; i < suras.length(); i++)
            {

                JSONObject verse= verses.getJSONObject(i);
                Log.i("Aya",verse.getString("text"));

            }


            Log.i("AnasheedAllFeed Is:", String.valueOf(feedItems.size()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void Back(View v) {
        // Both the normal path and any exception during cleanup end in finish(), so the screen
        // always closes.
        try {
            for (int x = 0; x <= streams.size(); x++) {

                if (timers[selectedPositions.get(x)] != null) {
                    // stop timer
                    timers[selectedPositions.get(x)].cancel();
                }

                streams.get(x).stop();
                streams.get(x).reset();
            }
            finish();
        } catch (Exception ex) {
            finish();
        }
    }




}
