/*
 * Activity twin of tour. It shows the category title in the dinar font, reads the saved config and
 * makes each VideoCateg entry a NewsFeed of type 11. The entries are then shown in a grid through
 * ArticleAdapter.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of video categories read from the saved config's "VideoCateg"; a tap opens video_show.
 */
public class video extends AppCompatActivity {

    private List<NewsFeed> feedItems;
    String font7 = "fonts/dinar.ttf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Typeface t = Typeface.createFromAsset(getAssets(), font7);
        TextView txt = (TextView) findViewById(R.id.catname);
        txt.setTypeface(t);
        // Dividing by fontScale cancels the user's font scaling, so the title looks like 16 sp at
        // any scale; at 1.5 the size passed is about 10.7.
        txt.setTextSize(16 / getResources().getConfiguration().fontScale);

        GridView listview = (GridView) findViewById(R.id.gridview);
        feedItems = new ArrayList<NewsFeed>();
        try {
            String data = new function().readFromFile(getApplicationContext());
            parseJsonFeed(new JSONObject(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list is filled before the adapter is set, so the grid reads the final count.
        listview.setAdapter(new ArticleAdapter(this, feedItems));
        listview.setVerticalScrollBarEnabled(false);
    }

    /**
     * Expects {"VideoCateg":[{id,title,img},...]}.
     */
    private void parseJsonFeed(JSONObject response) throws JSONException {
        JSONArray feedArray = response.getJSONArray("VideoCateg");
        for (int i = 0; i < feedArray.length(); i++) {
            JSONObject feedObj = feedArray.getJSONObject(i);
            NewsFeed item = new NewsFeed();
            item.setId(feedObj.getInt("id"));
            item.setTitle(feedObj.getString("title"));
            item.setProfilePic(feedObj.getString("img"));
            item.setType(11);
            feedItems.add(item);
        }
    }

    /**
     * The View argument is ignored; it lets a layout click handler act as the back key.
     */
    public void Back(View v) {
        onBackPressed();
    }
}
