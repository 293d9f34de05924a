/*
 * Shows a full-screen, right-to-left, two-column grid of Quran entries read from locally stored
 * JSON. onCreate attaches an ArticleAdapter to the feedItems list, then readNews loads the text
 * through function.readFromFile, and parseJsonFeed appends one NewsFeed per array element and
 * notifies the adapter. Loading is synchronous, so the list is full before setDynamicHeight sizes
 * the grid to hold every row, which lets the enclosing ScrollView do the scrolling instead of the
 * grid.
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

public class Quran extends AppCompatActivity {
    private GridView listview, listview2;
    private List<NewsFeed> feedItems,feedItems2;
    private ArticleAdapter listAdapter,listAdapter2;
    ScrollView scrollView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran);



        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            listview = (GridView) findViewById(R.id.gridview);
            scrollView=(ScrollView)findViewById(R.id.scrollview);



            // setLayoutDirection exists only from API 17, so older devices keep the default
            // left-to-right order of grid cells.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                listview.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }





            feedItems = new ArrayList<NewsFeed>();

            listAdapter = new ArticleAdapter(this, feedItems);

            listview.setAdapter(listAdapter);

            // readNews must run after the adapter is attached and before setDynamicHeight, because
            // the height is computed from the item count that readNews leaves behind.
            readNews();


            setDynamicHeight(listview);
            // Both calls return the scroll view to its top after the grid has been resized.
            scrollView.fullScroll(ScrollView.FOCUS_UP);
           scrollView.smoothScrollTo(0, 0);




            Log.i("AllFeed Is:",String.valueOf(feedItems.size()));




        }
        catch(Exception e){
            // Any failure while building the screen, such as a missing view, is only logged, and
            // the activity stays open with whatever was already set up.
            Log.i("Error:",String.valueOf(e));
        }
    }
    public void readNews(){
        try{
            function fn=new function();
            // The file's text is parsed as one JSON object. A parse error is printed and leaves
            // feedItems empty, and any other exception is caught by the outer block.
            String data=fn.readFromFile(getApplicationContext());
            try {
                parseJsonFeed(new JSONObject(data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }


    }
    private void parseJsonFeed(JSONObject response) {
        try {

            // A top-level "Quran" array is expected. If the key is missing, the JSONException is
            // caught below, before the adapter is notified.
            JSONArray feedArray = response.getJSONArray("Quran");

            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray.get(i);

                NewsFeed item = new NewsFeed();
                // id, title and img are required on every element. A missing one throws, which
                // keeps the items already added but skips notifyDataSetChanged.
                item.setId(feedObj.getInt("id"));
                item.setTitle(feedObj.getString("title"));
                item.setProfilePic(feedObj.getString("img"));
               // Every item gets type 9, stored on the NewsFeed that the adapter receives.
               item.setType(9);

                feedItems.add(item);
            }

            // notify data changes to list adapater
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

        int items = gridViewAdapter.getCount();


        // Get a view for the gridview data
        View listItem = gridViewAdapter.getView(0, null, gridView);
        // Measure the size of the view to use for the width of the GridView
        listItem.measure(0, 0);

        //total width of all items
        int totalwidth = listItem.getMeasuredWidth() * (items);
        Log.i("NewH Is:",String.valueOf(totalwidth));
        // Get Layout Parameters for the GridView
        ViewGroup.LayoutParams params = gridView.getLayoutParams();


            params.width = totalwidth;
            gridView.setLayoutParams(params);

    }  private void setDynamicHeight(GridView gridView) {
        // Sizes the grid to the full height of all its rows, measuring only the first cell and
        // assuming every cell is that tall. measure(0, 0) measures it with no constraints.
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null) {
            // pre-condition
            return;
        }

        int items = gridViewAdapter.getCount();


        // Get a view for the gridview data
        View listItem = gridViewAdapter.getView(0, null, gridView);
        // Measure the size of the view to use for the height of the GridView
        listItem.measure(0, 0);

        //two items per row, so height is item height times the row count
        int totalheight;
        // Two columns, so the row count is items/2 rounded up: 5 items of 120 px give 3 rows and
        // 360 px, while 4 items give 2 rows and 240 px.
        if(items%2==0){
             totalheight = listItem.getMeasuredHeight() * (items/2);
        }else{
            totalheight = listItem.getMeasuredHeight() * (1+(items/2));
        }

        Log.i("NewH Is2:",String.valueOf(totalheight));
        // Get Layout Parameters for the GridView
        ViewGroup.LayoutParams params = gridView.getLayoutParams();


        // With a fixed layout height, the grid shows all its rows inside the ScrollView.
        params.height = totalheight;
        gridView.setLayoutParams(params);

    }
    /**
     * Routes a view click to onBackPressed.
     */
    public void Back(View v){
        onBackPressed();
    }
}
