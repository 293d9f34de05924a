/*
 * Reads everything it shows from the launching intent's extras in onCreate: the title, the HTML
 * subject, the image address, two coordinate strings and "typ". The Map handler later reuses the
 * saved coordinates, and Back only goes back.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.tornevik.jaffaoc.jaffaoc.app.AppController;
import com.tornevik.jaffaoc.jaffaoc.htmltextview.HtmlHttpImageGetter;
import com.tornevik.jaffaoc.jaffaoc.htmltextview.HtmlTextView;

/**
 * Details of an about entry or a tour place: image, title and HTML subject. Places ("typ" 1)
 * also get a button that opens their coordinates in the device's maps.
 */
public class about_details extends AppCompatActivity {

    /**
     * These hold the extras so that Map can still read the coordinates after onCreate.
     */
    String title;
    String subject;
    String img;
    String xcor;
    String ycor;
    int typ;
    public HtmlTextView Details;
    String font6 = "fonts/font2.ttf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_details);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent i = getIntent();
        title = i.getStringExtra("title");
        subject = i.getStringExtra("subject");
        img = i.getStringExtra("img");
        xcor = i.getStringExtra("xcor");
        ycor = i.getStringExtra("ycor");
        // Defaults to 0 when the extra is missing, which hides the map button.
        typ = i.getIntExtra("typ", 0);

        NetworkImageView profilePic = (NetworkImageView) findViewById(R.id.DetailsImg);
        // The image is fetched through the app's shared image loader and its memory cache.
        profilePic.setImageUrl(img, AppController.getInstance().getImageLoader());

        Typeface t = Typeface.createFromAsset(getAssets(), font6);
        TextView Title = (TextView) findViewById(R.id.title);
        Title.setText(title);
        Title.setTypeface(t);
        // setTextSize takes sp, which the system multiplies by fontScale, and dividing first
        // cancels that. With fontScale 1.3 the text is 16/1.3 ≈ 12.3 sp, about 16 dp on screen.
        Title.setTextSize(16 / getResources().getConfiguration().fontScale);

        Details = (HtmlTextView) findViewById(R.id.subject);
        try {
            // If the HTML cannot be set, the exception is ignored and the view keeps no text.
            Details.setHtml(subject, new HtmlHttpImageGetter(Details));
        } catch (Exception ex) {
        }
        Details.setTypeface(t);
        Details.setTextSize(14 / getResources().getConfiguration().fontScale);

        Button map = (Button) findViewById(R.id.map);
        map.setTypeface(t);
        map.setTextSize(14 / getResources().getConfiguration().fontScale);
        if (typ == 1) {
            map.setVisibility(View.VISIBLE);
        } else {
            map.setVisibility(View.GONE);
        }
    }

    /**
     * "ycor" is the latitude and "xcor" the longitude; the geo: address puts latitude first.
     */
    public void Map(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + ycor + "," + xcor + "?q=" + ycor + "," + xcor));
        startActivity(intent);
    }

    public void Back(View v) {
        onBackPressed();
    }
}
