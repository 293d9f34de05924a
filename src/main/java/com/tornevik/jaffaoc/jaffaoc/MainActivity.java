/*
 * Builds the home screen from the config file that function saves. readNews parses it into two
 * NewsFeed lists: one for the news RecyclerView and one for the category ListView. The button
 * handlers then switch which of the three areas is shown, loading a fresh fragment into the
 * content area for sound and tour.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home screen: the news feed and the category menu from the saved config, the sound and tour
 * fragments, and the search box. The word buttons show one part at a time.
 */
public class MainActivity extends AppCompatActivity {

    private RecyclerView newsList;
    private ListView menuList;
    private FrameLayout content;
    private EditText search;
    /**
     * Filled by readNews and passed to NewsAdapter in onCreate.
     */
    private List<NewsFeed> feedItems;
    private List<NewsFeed> menuItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        newsList = (RecyclerView) findViewById(R.id.newsList);
        menuList = (ListView) findViewById(R.id.menuList);
        content = (FrameLayout) findViewById(R.id.content);
        search = (EditText) findViewById(R.id.search);

        // Created before readNews, which only adds to them.
        feedItems = new ArrayList<NewsFeed>();
        menuItems = new ArrayList<NewsFeed>();
        // The list is filled before the adapter is set.
        readNews();

        // A RecyclerView shows nothing without a layout manager; this one stacks rows vertically.
        newsList.setLayoutManager(new LinearLayoutManager(this));
        newsList.setAdapter(new NewsAdapter(this, feedItems));
        menuList.setAdapter(new ArticleAdapter(this, menuItems));
    }

    public void readNews() {
        try {
            // The whole config is read and parsed at once. If the file is missing or is not valid
            // JSON, the catch below leaves both lists empty.
            JSONObject obj = new JSONObject(new function().readFromFile(getApplicationContext()));

            // A missing key or wrong type throws and stops all further parsing. Items already
            // added stay, and the menu is not read at all if the news part fails.
            JSONArray feedArray = obj.getJSONArray("news");
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray.get(i);

                NewsFeed item = new NewsFeed();
                // Some keys differ from the setter names: "img" fills profilePic, "typ" the type
                // and "imginner" allimg.
                item.setId(feedObj.getInt("id"));
                item.setTitle(feedObj.getString("title"));
                item.setProfilePic(feedObj.getString("img"));
                item.setdates(feedObj.getString("dates"));
                item.setComment(feedObj.getInt("comment"));
                item.setType(feedObj.getInt("typ"));
                item.setInc(feedObj.getInt("inc"));
                item.setCatid(feedObj.getInt("catid"));
                item.setCatname(feedObj.getString("catname"));
                item.setsubject(feedObj.getString("subject"));
                item.setPer(feedObj.getInt("per"));
                item.setShare(feedObj.getInt("share"));
                item.setTime(feedObj.getString("time"));
                item.setUrl(feedObj.getString("url"));
                item.setAllimg(feedObj.getInt("imginner"));
                item.setWriter(feedObj.getString("writer"));
                item.setHtml(feedObj.getString("html"));
                item.setYoutubeid(feedObj.getString("youtubeid"));
                feedItems.add(item);
            }

            // Menu entries; ArticleAdapter draws type 100 as a category row and opens its target.
            JSONArray categArray = obj.getJSONArray("Categ");
            for (int i = 0; i < categArray.length(); i++) {
                JSONObject categObj = (JSONObject) categArray.get(i);

                NewsFeed item = new NewsFeed();
                item.setType(100);
                item.setId(categObj.getInt("id"));
                item.setTitle(categObj.getString("title"));
                item.setUrl(categObj.getString("url"));
                item.setHtml(categObj.getString("html"));
                menuItems.add(item);
            }
        } catch (Exception e) {
            // Errors are only printed; the screen still opens with whatever was parsed.
            e.printStackTrace();
        }
    }

    /**
     * Hides all three areas, then shows the one given, so exactly one is visible afterwards; part
     * must be one of the three.
     */
    private void show(View part) {
        newsList.setVisibility(View.GONE);
        menuList.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
        part.setVisibility(View.VISIBLE);
    }

    public void Home(View v) {
        show(newsList);
    }

    public void Menu(View v) {
        show(menuList);
    }

    public void Sound(View v) {
        show(content);
        // replace drops whatever fragment content held before, so only one of sound or tour is
        // present; a new instance is made on every press.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new sound()).commit();
    }

    public void Tour(View v) {
        show(content);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new tour()).commit();
    }

    /**
     * Opens CatActivity with the typed word and no category id, which makes it a search.
     */
    public void Search(View v) {
        Intent i = new Intent(this, CatActivity.class);
        // The typed text is passed as it is, possibly empty.
        i.putExtra("word", search.getText().toString());
        startActivity(i);
    }
}
