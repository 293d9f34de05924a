/*
 * Full-screen activity that shows the "title" extra in the dinar font and loads the page built
 * from "youtubeid" into a WebView with JavaScript on. The WebView is destroyed together with the
 * activity.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Plays the YouTube video whose id comes in "youtubeid" through YouTube's embed page.
 */
public class playvideo extends AppCompatActivity {

    WebView web;
    String font7 = "fonts/dinar.ttf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playvideo);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent i = getIntent();
        TextView txt = (TextView) findViewById(R.id.title);
        txt.setText(i.getStringExtra("title"));
        txt.setTypeface(Typeface.createFromAsset(getAssets(), font7));
        // setTextSize takes sp, which already grow with the user's font scale; dividing by
        // fontScale cancels that, so at scale 1.3 the size passed is 16/1.3 ≈ 12.3 sp and it shows
        // like 16 at scale 1.
        txt.setTextSize(16 / getResources().getConfiguration().fontScale);

        web = (WebView) findViewById(R.id.webView);
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl(embedUrl(i.getStringExtra("youtubeid")));
    }

    static String embedUrl(String id) {
        return "https://www.youtube.com/embed/" + id;
    }

    @Override
    protected void onDestroy() {
        // Stops the playback when the screen closes.
        web.destroy();
        super.onDestroy();
    }

    /**
     * The View argument is ignored; it lets a layout click handler act as the back key.
     */
    public void Back(View v) {
        onBackPressed();
    }
}
