/*
 * Shows a paged list of news items for one category, or search results for a word passed in the
 * launching intent, and opens a detail screen when an item is tapped. onCreate builds the base URL
 * from the intent extras, wires up the list, adapter, footer and scroll listener, and asks for
 * page 0. readNews appends a page number to that URL and takes the page from the Volley cache when
 * an entry exists, or else queues a JSON request. Both paths pass the result to parseJsonFeed2,
 * which appends items to feedItems2 and notifies the adapter. The shared counter holds the last
 * page asked for, and pull-to-refresh resets it, clears the cache directory and the list, and
 * starts again at page 0.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tornevik.jaffaoc.jaffaoc.app.AppController;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatActivity extends Activity implements
	SwipeRefreshLayout.OnRefreshListener,SearchView.OnQueryTextListener,SearchView.OnCloseListener,View.OnClickListener{
	    private MediaPlayer mpintro;
	    private ImageView stop;
	    /**
	     * 1000 * 60 * 2 is 120000 milliseconds, which is two minutes.
	     */
	    private static final int INTERVAL = 1000 * 60* 2; 
	    private ListView listView, listView2;
	    private SearchView searchView;  
	     /**
	      * Base URL without a page number; onCreate either appends "?id=" to it or replaces it
	      * with the search URL, and readNews then adds "&c=" and the page.
	      */
	     private String main_news_url = "http://site.example/mobile/NewsInCateg.php";
	     private String[] arraySpinner;
	     DrawerLayout drawer;
	     private String audio;
	     private String email;
	     private String facebookid;
	     private String facebookpage;
	     private String jsonResult;
	 	
	 	boolean loadingMore=false;
	SwipeRefreshLayout mSwipeLayout;

	 private List<NewsFeed> feedItems2;
	 private MNewsAdapter listAdapter2;
	  String font6 ="fonts/font2.ttf";// this for arabic fonts avaliable for use
	  String font7 ="fonts/dinar.ttf";// this for arabic fonts avaliable for use
	  private final Handler handler = new Handler();
	  Typeface mTypeface;
	  Handler mHandler; 
	  TextView catname;
	  Context mContext;
	  /**
	   * Last page number requested; it starts at 0 for the first load and the scroll listener, the
	   * footer tap and refresh all change it.
	   */
	  int counter=0; View footer;
	  Intent intent;
	  AbsoluteLayout loadingform;
	  String cattitle;
	  	int id;
	  	int categoryId;
	  	String word,text; 

	  EndlessScrollListener scrollListener;
	  private ListView mlistview;
	  Intent myIntents;
	  private PendingIntent pendingIntent;
	  View drawerView;
	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_cat);
	        
	        // Hides the status bar while this screen is shown.
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	       		 WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        word ="";

	       Intent i = getIntent();
           // A missing "id" extra gives 0, which selects search mode below.
           id= i.getIntExtra("id", 0);
           cattitle = i.getStringExtra("cattitle");
	        
		     try {
		    	 // word was set to "" just above, so the choice rests on id alone: id 5 gives
		    	 // ".../NewsInCateg.php?id=5", while id 0 builds the search URL and requires a
		    	 // "word" extra.
		    	 if(word.length() ==0 && id !=0)
		    	 {
		    		 main_news_url = main_news_url + "?id=" + id;
	    			 
		    	 } else {
		    		  word = i.getStringExtra("word");
		    		 // Percent-encodes the query as UTF-8 so spaces and non-ASCII letters survive
		    		 // in the URL; a space, for example, becomes "+".
		    		 word = URLEncoder.encode(word, "utf-8");
			            main_news_url = "http://site.example/mobile/Search.php?q=" + word;


		    	 }
		      } catch (UnsupportedEncodingException e) {
		         e.printStackTrace();
		       }
		     Log.i("Url:", main_news_url);
		     // categoryId keeps the category id for the paging callbacks, where the name id refers
		     // to a listener parameter.
		     categoryId=id;

	  Typeface tf2 = Typeface.createFromAsset(getAssets(), font6);
	  catname = (TextView) findViewById(R.id.catname);
	    catname.setTypeface(tf2);

	    // setTextSize takes sp, which the system multiplies by the user's font scale; dividing by
	    // that scale cancels it, so at scale 1.25 this passes 12.8 sp and the title renders as 16
	    // does at scale 1.
	    catname.setTextSize(16 / getResources().getConfiguration().fontScale);

	 catname.setText(cattitle);


	    mlistview = (ListView) findViewById(R.id.mNewsList);
	    loadingform=(AbsoluteLayout)findViewById(R.id.loadingform);


	    mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
	    mSwipeLayout.setOnRefreshListener(this);
	    mSwipeLayout.setColorSchemeResources (android.R.color.holo_blue_bright, android.R.color.holo_green_light,
	                                          android.R.color.holo_orange_light, android.R.color.holo_red_light);

	    feedItems2 = new ArrayList<NewsFeed>();
	    // The adapter holds the same list object, so adding to feedItems2 and calling
	    // notifyDataSetChanged is enough to refresh the rows.
	    listAdapter2 = new MNewsAdapter(this, feedItems2);
	    mlistview.setAdapter(listAdapter2);

	      mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	      	
			@Override
			public void onItemClick(AdapterView<?> listAdapter2, View view, int position, long id) {

			    Intent nextScreen = new Intent(getApplicationContext(), news_details.class);
			    // position indexes feedItems2 directly, and each field of the tapped item is
			    // copied into an extra for the detail screen.
			    nextScreen.putExtra("id", feedItems2.get(position).getId());
			    nextScreen.putExtra("title", feedItems2.get(position).getTitle());
			    nextScreen.putExtra("img", feedItems2.get(position).getProfilePic());
			    nextScreen.putExtra("dates", feedItems2.get(position).getdates());
			    nextScreen.putExtra("subject", feedItems2.get(position).getsubject());
			    nextScreen.putExtra("ads", feedItems2.get(position).getads());
				nextScreen.putExtra("comment",feedItems2.get(position).getComment());
				nextScreen.putExtra("per",  feedItems2.get(position).getPer());
				nextScreen.putExtra("time",  feedItems2.get(position).getTime());
				nextScreen.putExtra("share",  feedItems2.get(position).getShare());
				nextScreen.putExtra("url",  feedItems2.get(position).getUrl());
				nextScreen.putExtra("allimg", feedItems2.get(position).getAllimg());
				nextScreen.putExtra("writer", feedItems2.get(position).getWriter());
				nextScreen.putExtra("html", feedItems2.get(position).getHtml());
				nextScreen.putExtra("youtubeid", feedItems2.get(position).getYoutubeid());
			    startActivity(nextScreen);
			}
		});
	      // The scroll listener and the footer tap share one page count, counter, so each asks
	      // for the page after the last one asked for.
	      mlistview.setOnScrollListener(new EndlessScrollListener() {
              @Override
              public void onLoadMore(int page, int totalItemsCount) {
                  // The page argument from the listener is ignored; the shared counter decides
                  // which page is requested.
                  counter = counter + 1;
                  readNews(categoryId,counter);
              }
          });

         // Inflated without a parent; readNews attaches it to the list only in category mode.
         footer = getLayoutInflater().inflate(R.layout.listviewfooter, null);
	      mlistview.setAdapter(listAdapter2);
	      footer.setOnClickListener(new View.OnClickListener() {
	          @Override
	          public void onClick(View v)
	          {
                  // The first load requests c=0, so the first page asked for next is c=1, then c=2.
                  counter = counter + 1;

                 readNews(categoryId,counter);

	          }

	      });

	      // The first load always asks for page c=0.
	      readNews(categoryId,0);

	    }


	    /**
	     * Compares the given class name with each running service; Integer.MAX_VALUE asks for
	     * every running service, and the first match returns true.
	     */
	    private boolean isMyServiceRunning(Class<?> serviceClass, Context contexts) {
	        ActivityManager manager = (ActivityManager) contexts.getSystemService(Context.ACTIVITY_SERVICE);
	        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

	          if (serviceClass.getName().equals(service.service.getClassName())) {
	      	    Log.i("Service already", "running");

	    	    return true;
	          }
	        }
	        Log.i("Service not", "running");
	        return false;

	      }
  /**
   * Takes a View so a layout can bind it as a click handler; it behaves like the system back key.
   */
  public void Back(View v){
      onBackPressed();

    }
	    private void parseJsonFeeds(JSONObject response) {
	        try {

	      	  Calendar calendar = Calendar.getInstance();
	      	    int year = calendar.get(Calendar.YEAR);
	      	    int month = calendar.get(Calendar.MONTH)+1;
	      	    int day = calendar.get(Calendar.DATE);

                // response.length() counts the object's keys, and that count decides how many of
                // the eight names are looked up: an object with three keys reads only Imsaak, Fajr
                // and Sunrise. A missing name throws JSONException, which ends the loop.
                for (int i =0; i< response.length(); i++){
	 
	            	 if(i==0){
				 response.getString("Imsaak");
                }else if(i==1){

			     response.getString("Fajr");
                }else if(i==2){

			    response.getString("Sunrise");
                }
            	 else if(i==3){
	            	   response.getString("Dhuhr");

                }else if(i==4){

                    response.getString("Asr");

                }else if(i==5){

			    response.getString("Sunset");

                }else if(i==6){

			    response.getString("Maghrib");
                }else if(i==7){
				 response.getString("Isha");

                }
            	 }
	        } catch (JSONException e) {
	            e.printStackTrace();

	        }

	    }
	    
	    public void config(){
	    }
     /**
      * Short toast built on the application context, so it does not depend on this activity's
      * window.
      */
     public void showMessage(String message){
		  Toast toast=Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT);
		  toast.show();
     }

	    public void readNews(int id,int c) {

	        // We first check for cached request

	      try{
         RelativeLayout catsName = (RelativeLayout) findViewById(R.id.cats_name);
            // Category mode only: shows the header bar and the tap-for-more footer.
            if(id !=0) {
                catsName.setVisibility(View.VISIBLE);

                // Removing the footer before adding it keeps a single copy, since this runs once
                // per page.
                mlistview.removeFooterView(footer);

                mlistview.addFooterView(footer);

                TextView moreNews = (TextView) findViewById(R.id.more_tx_categ);
                Typeface tfs = Typeface.createFromAsset(getAssets(), font6);
                moreNews.setTypeface(tfs);
                moreNews.setTextSize(20 / getResources().getConfiguration().fontScale);
                moreNews.setText("انقر هنا لتشاهد المزيد");
            }
		 // The loading overlay covers the list until the cache path or a network callback hides
		 // it.
		 loadingform.setVisibility(View.VISIBLE);

	          // For category 5 and page 2 this gives ".../NewsInCateg.php?id=5&c=2", and a search
	          // gives ".../Search.php?q=word&c=2".
	          String newsurl = main_news_url + "&c="+ c;
		  Log.i("Url:", newsurl);
	          Cache cache = AppController.getInstance().getRequestQueue().getCache();
	          // The lookup key is the same URL string the request is queued with, so a page
	          // fetched earlier is parsed from the cache without touching the network.
	          Cache.Entry entry = cache.get(newsurl);
	          if (entry != null) {
	              // fetch the data from cache
	              try {
	                  // Cached bytes are decoded as UTF-8 before being parsed back into a
	                  // JSONObject.
	                  String data = new String(entry.data, "UTF-8");
	                  try {
	                      parseJsonFeed2(new JSONObject(data));
			      loadingform.setVisibility(View.GONE);

	                     mSwipeLayout.setVisibility(View.VISIBLE);
	                  } catch (JSONException e) {
	                      e.printStackTrace();
	                  }
	              } catch (UnsupportedEncodingException e) {
	                  e.printStackTrace();
	              }
	          } else {
	              // making fresh volley request and getting json

		 	JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET,
		 			newsurl, null, new Response.Listener<JSONObject>() {
				  @Override
		                public void onResponse(JSONObject response) {
		                    // A null response leaves the list unchanged, but the overlay is still
		                    // hidden below.
		                    if (response != null) {

		                        parseJsonFeed2(response);
		                    }
		            		      loadingform.setVisibility(View.GONE);
		                         mSwipeLayout.setVisibility(View.VISIBLE);
		           

		                }
		            }, new Response.ErrorListener() {
		                @Override
		                public void onErrorResponse(VolleyError error) {
		                   // On a network error only the overlay is hidden; the list keeps
		                   // whatever pages it already had.
		                   loadingform.setVisibility(View.GONE);

		                }
		            });
		    	     // The request runs in the background and its listener is called later, so
		    	     // readNews returns before the page arrives.
		    	     AppController.getInstance().addToRequestQueue(jsonReq);

	      }
	      }catch(Exception e){}
	    }

	    /**
	     * Parsing json reponse and passing the data to feed view list adapter
	     * */
	    private void parseJsonFeed2(JSONObject response) {


	        try {
	            // Requires a "news" array and every field below. A missing or mistyped field stops
	            // parsing at that item. Earlier items stay in feedItems2, and the adapter is
	            // notified of them.
	            JSONArray feedArray = response.getJSONArray("news");

	            // Each page appends to feedItems2, so pages add up in request order until refresh
	            // clears the list.
	            for (int i = 0; i < feedArray.length(); i++) {
	                JSONObject feedObj = (JSONObject) feedArray.get(i);

	                NewsFeed item = new NewsFeed();
	                item.setId(feedObj.getInt("id"));
	                item.setTitle(feedObj.getString("title"));

	                String image = feedObj.getString("img");
	                item.setProfilePic(image);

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
	                // The "imginner" field is stored through setAllimg and passed on as the
	                // "allimg" extra.
	                item.setAllimg(feedObj.getInt("imginner"));
	                item.setWriter(feedObj.getString("writer"));
	                item.setHtml(feedObj.getString("html"));
					item.setYoutubeid(feedObj.getString("youtubeid"));
	
                      // an item with id 0 marks the end of the list
                      if(feedObj.getInt("id") ==0){
                          // With the footer gone no further page can be requested by tapping;
                          // continue skips adding this item, but later items in the array are
                          // still read.
                          mlistview.removeFooterView(footer);
                          continue;
                      }

	                // add the feed
	                feedItems2.add(item);
	            }

	            // notify data changes to list adapter
	            listAdapter2.notifyDataSetChanged();
		  

	        } catch (JSONException e) {
	            e.printStackTrace();
	            // Notifies here as well, so items parsed before the failing one are still shown.
	            listAdapter2.notifyDataSetChanged();
	        }
	    }




	    /**
	     * Returns true only when there is an active network and it reports itself connected; no
	     * active network gives null and so false.
	     */
	    private boolean isNetworkConnected() {
	        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
	        if (networkInfo != null && networkInfo.isConnected()) {
	            return true;
	        } else {
	            return false;
	        }

	    }
		/**
		 * Returning false from these SearchView callbacks leaves the default handling to the view.
		 */
		@Override
		public boolean onClose() {
			return false;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {

			return false;
		}

		@Override
		public boolean onQueryTextChange(String newText) {

			return false;
		}

		@Override
		public void onClick(View v) {

		}

		@Override
		public void onRefresh() {
			// Runs after 500 ms. It resets paging, stops the spinner, clears the data, installs
			// a fresh scroll listener so its page count restarts and asks for page 0 again.
			new android.os.Handler().postDelayed(
					new Runnable() {
						@Override
						public void run() {
							// Resetting to 0 means the next scroll or footer tap asks for c=1
							// after the c=0 load below.
							counter=0;

							mSwipeLayout.setRefreshing(false);

	try
	{
	   // Failures while deleting are caught and ignored, so refresh goes on even if some files
	   // remain.
	   File dir = getApplicationContext().getCacheDir();
	   if (dir!= null && dir.isDirectory())
	   {
	      deleteDir(dir);
	   }
	}
	catch (Exception e) {}
							
							feedItems2.clear();
							listAdapter2.notifyDataSetChanged();
							mlistview.setOnScrollListener(new EndlessScrollListener() {
				                @Override
				                public void onLoadMore(int page, int totalItemsCount) {
				                    counter = counter + 1;
				                    readNews(categoryId,counter);
				                }
				            });
							readNews(categoryId,0);
						}
					}, 500);
		}
		/**
		 * Deletes depth first, because a directory can only be removed once it is empty; the first
		 * child that fails stops the walk and returns false, and a plain file skips the loop and
		 * is deleted directly.
		 */
		public static boolean deleteDir(File dir) {
		    if (dir != null && dir.isDirectory())
		    {
		        String[] children = dir.list();
		        for (int i = 0; i < children.length; i++)
		        {
		            boolean success = deleteDir(new File(dir, children[i]));
		            if (!success)
		            {
		                return false;
		            }
		        }
		    }
		    return dir.delete();
		}
		public void watching(String videoId) {
		    Uri uri = Uri.parse(videoId);
		    String vid = uri.getQueryParameter("v");
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v="+vid)));

		}

	}
