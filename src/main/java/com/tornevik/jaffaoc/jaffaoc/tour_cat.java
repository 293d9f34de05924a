/*
 * Loads the entries for one category, whose id and title come from the launching intent, and shows
 * them in a grid. onCreate creates an empty list, hands it to an ArticleAdapter bound to the grid,
 * and then calls readNews, which starts an asynchronous POST. When the response arrives, onSuccess
 * decodes it and passes it to parseJsonFeed, which appends NewsFeed items to that same list and
 * tells the adapter to refresh. The list object is therefore shared by the adapter and the parser
 * for the life of the activity.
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
import android.widget.AdapterView;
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

public class tour_cat extends AppCompatActivity {
    private Context context;
    private GridView listview;
    Intent i;
    /**
     * This is the same list object the adapter was given, so parseJsonFeed must add to it rather
     * than assign a new list, or the grid would stop seeing updates.
     */
    private List<NewsFeed> feedItems;
    private ArticleAdapter listAdapter;
    Bundle extras;
    String font6 = "fonts/font2.ttf";
    String font7 = "fonts/dinar.ttf";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_cat);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Kept as a field because readNews later reads the id extra from it, so it must be set
        // before readNews is called.
        i = getIntent();
        extras = getIntent().getExtras();
        listview = (GridView) findViewById(R.id.gridview);
        feedItems = new ArrayList<NewsFeed>();
        listAdapter = new ArticleAdapter(this, feedItems);

        listview.setAdapter(listAdapter);
        listview.setVerticalScrollBarEnabled(false);
        // Only starts the request; the grid stays empty until the response has been parsed.
        readNews();
        Typeface t = Typeface.createFromAsset(getAssets(), font7);
        TextView txt = (TextView) findViewById(R.id.catname);
        txt.setText(i.getStringExtra("title"));
        txt.setTypeface(t);
        // Dividing by fontScale cancels the user's font scaling; with fontScale 1.25 the size is
        // 12.8 sp, which renders as 16 sp would at scale 1.
        txt.setTextSize(16 / getResources().getConfiguration().fontScale);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {


            }
        });
    }

    public void readNews() {

        try {

            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();

            String user = "YOUR_API_USER";
            String auth = "YOUR_API_AUTH_KEY";

            params.put("usr", user);
            params.put("aut", auth);
            // A missing id extra falls back to 0, so a request is still sent, with id=0; the
            // credentials go as POST fields, and the id goes in the query string.
            client.post("https://app.example/mobile/tour.php?id=" + i.getIntExtra("id", 0),
                    params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    String json = null;
                    try {
                        json = new String(responseBody, "UTF-8");

                        try {
                            // A malformed body only prints a stack trace, and the grid keeps
                            // whatever it already showed.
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
                    // On failure a toast is shown, but the activity stays open with an empty grid.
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
            // The body must be an object with a "TourItem" array; if the key is missing, the catch
            // below is reached and nothing is added.
            JSONArray feedArray = response.getJSONArray("TourItem");

            // Every field is read with a throwing getter, so one entry missing a key aborts the
            // loop; the items added before it stay in the list, but notifyDataSetChanged is
            // skipped.
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray.get(i);

                NewsFeed item = new NewsFeed();
                item.setTitle(feedObj.getString("title"));
                item.setProfilePic(feedObj.getString("img"));
                item.setId(feedObj.getInt("id"));
                item.setsubject(feedObj.getString("more"));
                item.setX(feedObj.getString("x"));
                item.setY(feedObj.getString("y"));

                item.setType(4);

                Log.i("Title:", feedObj.getString("title"));

                // The list is never cleared, so calling readNews again appends a second copy of
                // the items.
                feedItems.add(item);

            }

            // notify data changes to list adapater
            listAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a View so it can act as a click handler; it just performs the normal back navigation.
     */
    public void Back(View v) {

        onBackPressed();


    }
}
