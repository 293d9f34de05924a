/*
 * Full-screen activity with two grids filled from the same locally stored JSON text, read through
 * function.readFromFile. Elements of the "Singer" array become NewsFeed items of type 6 in the
 * first grid. Elements of "SingerTop" become type 7 items in the second grid. After filling, the
 * first grid's height is set to fit all of its rows at two items per row. The second grid's width
 * is set to hold all of its items side by side, and the surrounding ScrollView returns to the top.
 * Exceptions are logged or printed rather than rethrown.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Anasheed extends AppCompatActivity {


    private ArticleAdapter listAdapter;
    private GridView listview;
    private List<NewsFeed> feedItems;
    ScrollView scrollView;
    private GridView listview2;
    private ArticleAdapter listAdapter2;
    private List<NewsFeed> feedItems2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anasheed);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            listview = (GridView) findViewById(R.id.gridview);
            scrollView = (ScrollView) findViewById(R.id.scrollview);
            listview2 = (GridView) findViewById(R.id.gridview2);

            // Right-to-left layout is applied only on API 17 and later, and only to the first
            // grid.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                listview.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }

            feedItems = new ArrayList<>();
            listAdapter = new ArticleAdapter(this, feedItems);
            listview.setAdapter(listAdapter);

            feedItems2 = new ArrayList<>();
            listAdapter2 = new ArticleAdapter(this, feedItems2);
            listview2.setAdapter(listAdapter2);


            // Both lists must be filled before the resize calls below, because those size each
            // grid from its adapter's item count.
            readNews();
            top10();

            Log.i("AnasheedSAllFeed Is:", String.valueOf(feedItems.size()));
            // If anything earlier in the try block throws, the catch logs it and the resizing and
            // scrolling are skipped.
            setDynamicHeight(listview);
            setDynamicWidth(listview2);
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            scrollView.smoothScrollTo(0, 0);
            Log.i("AllFeed Is:", String.valueOf(feedItems.size()));
        } catch (Exception e) {
            Log.i("Error:", String.valueOf(e));
        }

    }

    public void top10() {

        try {
            function read = new function();
            // The file is read and parsed again here rather than reusing the text read by
            // readNews.
            String Read = read.readFromFile(getApplicationContext());

            try {

                JSONObject reader = new JSONObject(Read);
                parseJsonFeed2(reader);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void readNews() {

        try {
            function read = new function();
            String Read = read.readFromFile(getApplicationContext());

            try {

                JSONObject reader = new JSONObject(Read);
                parseJsonFeed(reader);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseJsonFeed2(final JSONObject response) {
        try {
            // Parsing json array response
            // loop through each json object
            JSONArray feedArray = response.getJSONArray("SingerTop");
            // A missing "id", "title" or "img" key throws JSONException and ends the loop. Items
            // already added stay in the list, but notifyDataSetChanged is skipped.
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray.get(i);
                NewsFeed item = new NewsFeed();
                item.setId(feedObj.getInt("id"));

                String title = feedObj.getString("title");
                item.setTitle(title);
                item.setProfilePic(feedObj.getString("img"));
                item.setType(7); // 7 means Top singers
                feedItems2.add(item);
            }
            // notify data changes to list adapter
            listAdapter2.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseJsonFeed(final JSONObject response) {
        try {
            // Parsing json array response
            // loop through each json object
            JSONArray feedArray = response.getJSONArray("Singer");

            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray.get(i);
                NewsFeed item = new NewsFeed();
                item.setId(feedObj.getInt("id"));

                String title = feedObj.getString("title");
                item.setTitle(title);
                item.setProfilePic(feedObj.getString("img"));
                item.setType(6); // 6 means singers
                feedItems.add(item);
            }
            // notify data changes to list adapter
            listAdapter.notifyDataSetChanged();


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setDynamicWidth(GridView gridView) {
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null) {
            // pre-condition
            return;
        }

        int totalWidth = 0;
        int items = gridViewAdapter.getCount();
        // Only the first item is measured, with unspecified constraints, so every item is treated
        // as that item's width.
        View listItem = gridViewAdapter.getView(0, null, gridView);
        listItem.measure(0, 0);

        // Example: 5 items, each measuring 120 px wide, give a width of 600 px.
        totalWidth = listItem.getMeasuredWidth() * items;


        Log.i("NewH Is:", String.valueOf(totalWidth));
        ViewGroup.LayoutParams params = gridView.getLayoutParams();


        params.width = totalWidth;

        gridView.setLayoutParams(params);
    }

    private void setDynamicHeight(GridView gridView) {
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int rows;
        int items = gridViewAdapter.getCount();
        // As with the width, only the first item's measured height is used for every row.
        View listItem = gridViewAdapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        // two items per row; an odd count needs one extra row
        if (items % 2 == 0) {
            rows = items / 2;
            totalHeight = listItem.getMeasuredHeight() * rows;
        } else {
            // Example: 5 items with an item height of 200 px give 5 / 2 + 1 = 3 rows and a height
            // of 600 px.
            rows = (items / 2) + 1;
            totalHeight = listItem.getMeasuredHeight() * rows;
        }

        Log.i("NewH Is2:", String.valueOf(totalHeight));
        ViewGroup.LayoutParams params = gridView.getLayoutParams();


        params.height = totalHeight;

        gridView.setLayoutParams(params);
    }

    /**
     * Public handler that takes a View and does the same as the system back action.
     */
    public void Back(View v) {
        onBackPressed();
    }
}
