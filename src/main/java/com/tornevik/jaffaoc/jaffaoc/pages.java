/*
 * Shows one static page: reads a stored JSON text through function.readFromFile and displays the
 * first entry of its "Pages" array. The title goes in a header TextView and the body in a
 * justified view, both in the dinar asset font at 16 sp divided by fontScale, so the system text
 * size does not change them.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tornevik.jaffaoc.jaffaoc.justify.JustifiedTextView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class pages extends AppCompatActivity {
    TextView txt;
    JustifiedTextView txt2;
    Intent i;
    Bundle extras;
    private Context context;
    String font6= "fonts/font2.ttf";

    String font7="fonts/dinar.ttf";
    private List<NewsFeed> feedItems;
    private ArticleAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pages);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        Typeface t = Typeface.createFromAsset(getAssets(), font7);
        txt=(TextView)findViewById(R.id.catname);
        txt.setTypeface(t);
        txt.setTextSize(16/getResources().getConfiguration().fontScale);


        txt2=(JustifiedTextView)findViewById(R.id.textView);
        txt2.setTypeface(t);
        txt2.setTextSize(16/getResources().getConfiguration().fontScale);


        readNews();

    }

    /**
     * Only element 0 of Pages is shown. An unreadable file, non-JSON data, a missing key or an
     * empty array ends in a logged stack trace, leaving the views with their layout text.
     */
    public void readNews(){
        try {

            function fn = new function();
            context= getApplicationContext();
            String data = fn.readFromFile(context);


            try {
                JSONObject obj = new JSONObject(data);


                JSONArray feedArray = obj.getJSONArray("Pages");





                JSONObject feedObj = (JSONObject) feedArray.get(0);
                txt.setText(feedObj.getString("title"));
                txt2.setText(feedObj.getString("text"));



            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        catch (Exception ex){
            ex.printStackTrace();
        }




    }



    public void Back(View v)
    {
        onBackPressed();
    }
}
