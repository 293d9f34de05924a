/*
 * Shows the video entries for one id, passed in the launching intent, in a grid, with the intent's
 * title in a custom font above it. onCreate reads the intent extras, binds an ArticleAdapter to an
 * empty list and calls readNews, which posts asynchronously to the server. The response is
 * decoded, logged, and handed to parseJsonFeed, which turns each element of the "Video" array into
 * a NewsFeed item, appends it to the shared list and refreshes the adapter.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class video_show extends AppCompatActivity {
    Intent i;
    Bundle extras;

    String title;
    String youtubeid;
    String img;

    private GridView listview;
    int id;
    private List<NewsFeed> feedItems;
    private ArticleAdapter listAdapter;
    String font6 = "fonts/font2.ttf";
    String font7 = "fonts/dinar.ttf";

    private Context context;
    private tour.OnFragmentInteractionListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_show);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        i = getIntent();
        extras = getIntent().getExtras();
        // A missing id extra becomes 0; readNews builds its URL from this field, so it must be set
        // before readNews runs.
        id = i.getIntExtra("id", 0);
        title = i.getStringExtra("title");
        img = i.getStringExtra("img");
        youtubeid = i.getStringExtra("youtubeid");
        Typeface t = Typeface.createFromAsset(getAssets(), font7);
        TextView txt = (TextView) findViewById(R.id.catname);
        txt.setText(i.getStringExtra("title"));
        txt.setTypeface(t);
        // Dividing by fontScale keeps the title at the size 16 sp has at scale 1; for example, at
        // scale 1.5 it becomes about 10.7 sp.
        txt.setTextSize(16 / getResources().getConfiguration().fontScale);

        listview = (GridView) findViewById(R.id.mNewsList);
        feedItems = new ArrayList<NewsFeed>();
        listAdapter = new ArticleAdapter(this, feedItems);
        listview.setAdapter(listAdapter);
        listview.setVerticalScrollBarEnabled(false);
        // Called after the adapter is attached, so the items parsed later land in the list the
        // grid is already showing.
        readNews();
    }

    public void Back(View v) {

        onBackPressed();


    }

    public void readNews() {

        try {

            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();

            String user = "YOUR_API_USER";
            String auth = "YOUR_API_AUTH_KEY";

            params.put("usr", user);
            params.put("aut", auth);
            // The credentials are sent as POST fields, and the id goes in the query string; with
            // no id extra this asks for id=0.
            client.post("https://app.example/mobile/video.php?id=" + id,
                    params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    String json = null;
                    try {
                        json = new String(responseBody, "UTF-8");
                        // The whole decoded body is logged before parsing.
                        Log.i("Anasheed:", json);
                        try {
                            // Any JSON error is only printed, and the grid keeps its current
                            // contents.
                            parseJsonFeed(new JSONObject(json));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (UnsupportedEncodingException e) {
                        Log.i("Error2:", e.toString());
                    } catch (IOException e1) {
                        Log.i("Error:", e1.toString());
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed request only shows a toast; the activity stays open.
                    Toast.makeText(getApplicationContext(), "تعذر الاتصال بالخادم", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {

            try {
                ex.printStackTrace();

            } catch (Exception ee) {
            }
        }
    }

    private void parseJsonFeed(JSONObject response) {
        try {
            // The body must be an object with a "Video" array; if it is missing, the catch is
            // reached and nothing is added.
            JSONArray feedArray = response.getJSONArray("Video");

            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray.get(i);

                NewsFeed item = new NewsFeed();
                item.setId(feedObj.getInt("id"));
                item.setTitle(feedObj.getString("title"));
                item.setProfilePic(feedObj.getString("img"));
                // The youtubeid value is stored through setHtml, so it travels in that field of
                // the item.
                item.setHtml(feedObj.getString("youtubeid"));

                item.setType(12);

                // A missing key in any entry throws out of the loop; earlier entries stay in the
                // list, but the refresh below is skipped.
                feedItems.add(item);

            }

            // notify data changes to list adapater
            listAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
