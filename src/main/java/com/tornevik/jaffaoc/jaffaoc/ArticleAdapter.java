/*
 * Binds a list of NewsFeed entries to ListView rows, choosing the row layout, fonts and tap
 * behaviour from each entry's integer type. getView reads the entry at a position and inflates the
 * layout for its type only when no view is handed in. It then fills the image, title and fonts,
 * and attaches click listeners that start a screen with extras copied from that entry. Each
 * position is reported as its own view type, so a view the list recycles is handed back only for
 * the position it was built for. Category rows (type 100) branch on the entry's url string to open
 * a category list, a page, a link, or a mail or share chooser.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.tornevik.jaffaoc.jaffaoc.app.AppController;
import com.tornevik.jaffaoc.jaffaoc.justify.JustifiedTextView;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<NewsFeed> feedItems;
	/**
	 * Asset paths for the two typefaces: font6 is used for most titles, and font7 for types 6, 7
	 * and 9 and for the main title of sound rows.
	 */
	String font6 ="fonts/font2.ttf";
	String font7 ="fonts/dinar.ttf";
	/**
	 * Taken from the AppController singleton when the adapter is constructed, so AppController
	 * must already be set up by then; every NetworkImageView in the rows loads through this one
	 * loader.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	int iinc ;
	TextView ss;
	MediaPlayer mpintro ;
	ImageView imgclick;
	/**
	 * profilePic, title, title2, title3 and imgclick are overwritten on every getView call and end
	 * up holding the views of the row bound most recently; the click listeners never read them,
	 * because they capture the local item instead.
	 */
	public NetworkImageView profilePic;
	public JustifiedTextView title;
	public TextView title2 ;
	public TextView title3;
	int add;
	int ad;
	List<ImageView> allimgs;
	List<MediaPlayer> streams ;
	/**
	 * Keeps a reference to the caller's list rather than a copy, so changes the caller makes to it
	 * appear once the list view is told to refresh.
	 */
	public ArticleAdapter(Activity activity, List<NewsFeed> feedItems) {
		this.activity = activity;
		this.feedItems = feedItems;
	}

	@Override
	public int getCount() {
		// Also drives getViewTypeCount, so the size at the moment the adapter is set decides how
		// many positions can be recycled.
		return feedItems.size();
	}

	@Override
	public Object getItem(int location) {
		return feedItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an entry's id shifts whenever entries are inserted or removed
		// before it.
		return position;
	}

	  /**
	   * Every position is its own view type, so ListView only hands back a convertView that was
	   * built for the same position. That is why each branch inflates only when convertView is
	   * null and never checks which layout it got. When the list is empty, 200 is returned because
	   * ListView rejects a view type count below 1. The list reads this once, when the adapter is
	   * set, so the count it got is kept in viewTypes.
	   */
	  int viewTypes;
	  @Override
	    public int getViewTypeCount() {
	        if(getCount() == 0){
	            return viewTypes = 200;
	        }
	        return viewTypes = getCount();
	    }

	    /**
	     * The returned type must lie in 0 to the count the list read minus 1, so positions added
	     * past it are not recycled.
	     */
	    @Override
	    public int getItemViewType(int position) {
	        // Example: if the list held 5 entries when the adapter was set and later grows to 8,
	        // positions 0 to 4 return their own index and positions 5 to 7 return
	        // IGNORE_ITEM_VIEW_TYPE.
	        return position < viewTypes ? position : IGNORE_ITEM_VIEW_TYPE;
	    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is fetched from the activity on the first bind and reused for every later
		// row.
		if (inflater == null)
			inflater = activity.getLayoutInflater();

		// item is never reassigned, so each anonymous listener below captures the entry for this
		// exact bind, and a tap reads that entry's values when it happens.
		NewsFeed item = feedItems.get(position);
		
			// The chain is tested by type value; a type with no branch leaves convertView as it
			// was handed in.
			if (item.getType() == 1) {
				// news item
			if (convertView == null) 
				convertView = inflater.inflate(R.layout.news_item, null);
		
			// News rows hide the category strip in news_item; types 6, 9 and 12 do the same, while
			// type 5 uses news_item and leaves the strip as the layout declares it.
			FrameLayout catlayout = (FrameLayout) convertView.findViewById(R.id.catlayout);
    		catlayout.setVisibility(View.GONE);
			profilePic = (NetworkImageView) convertView
					.findViewById(R.id.MainNewsImg);
			title = (JustifiedTextView) convertView
					.findViewById(R.id.textView);
	
			// NetworkImageView fetches this URL through the shared Volley loader, so the image
			// appears asynchronously after getView returns.
			profilePic.setImageUrl(item.getProfilePic(), imageLoader);
			// The typeface is built from assets on every bind rather than kept between calls, and
			// each branch repeats this.
			Typeface t = Typeface.createFromAsset(activity.getAssets(), font6);
			title.setTypeface(t);
			title.setText(item.getTitle());
			// setTextSize(float) is in sp, which Android multiplies by fontScale, so dividing
			// first cancels the user's font scale: at fontScale 1.3 this passes about 10.77 sp,
			// which renders like 14 sp at scale 1.0.
			title.setTextSize(14/activity.getResources().getConfiguration().fontScale);
			}else if (item.getType() == 2) {
			
			// about item
			if (convertView == null)
				convertView = inflater.inflate(R.layout.about_item, null);
		
			profilePic = (NetworkImageView) convertView
					.findViewById(R.id.MainNewsImg);
			title = (JustifiedTextView) convertView
					.findViewById(R.id.textView);
			profilePic.setImageUrl(item.getProfilePic(), imageLoader);
			Typeface t = Typeface.createFromAsset(activity.getAssets(), font6);
			title.setTypeface(t);
			title.setText(item.getTitle());
			title.setTextSize(14/activity.getResources().getConfiguration().fontScale);
		    // Shadow with radius 1, offset 1 px right and down, in white behind the title glyphs.
		    title.setShadowLayer ( 1, 1, 1, Color.WHITE);
	
			
			// Only the title is clickable in about rows of type 2; the row itself has no listener,
			// and the entry's html is passed through unchanged.
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent nextScreen = new Intent(activity, about_details.class);
					nextScreen.putExtra("id", item.getId());
					nextScreen.putExtra("title", item.getTitle());
					nextScreen.putExtra("img", item.getProfilePic());
					nextScreen.putExtra("subject", item.getsubject());
					nextScreen.putExtra("html", item.getHtml());
					activity.startActivity(nextScreen);
				}
			});
			}
			
			
			  else if (item.getType() == 3) {
					
				  // Type of Tour items
					if (convertView == null)
						convertView = inflater.inflate(R.layout.tour_cat_item, null);
				
					profilePic = (NetworkImageView) convertView
							.findViewById(R.id.MainNewsImg);
					title = (JustifiedTextView) convertView
							.findViewById(R.id.textView);
					profilePic.setImageUrl(item.getProfilePic(), imageLoader);
					Typeface t = Typeface.createFromAsset(activity.getAssets(), font6);
					title.setTypeface(t);
					title.setText(item.getTitle());
					title.setTextSize(14 / activity.getResources().getConfiguration().fontScale);
				    title.setShadowLayer ( 1, 1, 1, Color.WHITE);
			
					// Setting a click listener makes the title clickable, so it consumes its own
					// taps; the row listener below would not fire for taps on the title, which is
					// why both open the same tour category screen.
					title.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent nextScreen = new Intent(activity, tour_cat.class);
							
							nextScreen.putExtra("id", item.getId());
							nextScreen.putExtra("title", item.getTitle());
							
							activity.startActivity(nextScreen);
						}
					});
					
					// Catches taps on the row outside the title and starts tour_cat with only the
					// id and title.
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//categorytourdetail
							Intent nextScreen = new Intent(activity, tour_cat.class);
							
							nextScreen.putExtra("id", item.getId());
							nextScreen.putExtra("title", item.getTitle());
						
							activity.startActivity(nextScreen);
						}
					});
				
				
		}
			  else if (item.getType() == 4) {
					
					// about item
					if (convertView == null)
						convertView = inflater.inflate(R.layout.about_item, null);
				
					profilePic = (NetworkImageView) convertView
							.findViewById(R.id.MainNewsImg);
					title = (JustifiedTextView) convertView
							.findViewById(R.id.textView);
					profilePic.setImageUrl(item.getProfilePic(), imageLoader);
					Typeface t = Typeface.createFromAsset(activity.getAssets(), font6);
					title.setTypeface(t);
					title.setText(item.getTitle());
					title.setTextSize(14/activity.getResources().getConfiguration().fontScale);
				    title.setShadowLayer ( 1, 1, 1, Color.WHITE);
			
					
					// Type 4 reuses the about layout but sends an empty html extra plus
					// coordinates and typ 1, unlike type 2, which forwards getHtml and no
					// coordinates.
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent nextScreen = new Intent(activity, about_details.class);
							
							nextScreen.putExtra("id", item.getId());
							nextScreen.putExtra("title", item.getTitle());
							nextScreen.putExtra("img", item.getProfilePic());
							nextScreen.putExtra("subject", item.getsubject());
							nextScreen.putExtra("html", "");
							nextScreen.putExtra("xcor", item.getX());
							nextScreen.putExtra("ycor", item.getY());
							nextScreen.putExtra("typ", 1);
							activity.startActivity(nextScreen);
						}
					});
					
					// Same extras as the row listener above, in a different order; the order of
					// putExtra calls has no effect on the receiver.
					title.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						
							Intent nextScreen = new Intent(activity, about_details.class);
							nextScreen.putExtra("id", item.getId());
							nextScreen.putExtra("title", item.getTitle());
							nextScreen.putExtra("img", item.getProfilePic());
							nextScreen.putExtra("subject", item.getsubject());
							nextScreen.putExtra("xcor", item.getX());
							nextScreen.putExtra("ycor", item.getY());
							nextScreen.putExtra("typ", 1);
							nextScreen.putExtra("html", "");
							activity.startActivity(nextScreen);
						}
					});
				
				}
			  else if (item.getType() == 5) {
					
					// alnasheed item
					if (convertView == null)
						convertView = inflater.inflate(R.layout.news_item, null);
				
					profilePic = (NetworkImageView) convertView
							.findViewById(R.id.MainNewsImg);
					title = (JustifiedTextView) convertView
							.findViewById(R.id.textView);
				
					profilePic.setImageUrl(item.getProfilePic(), imageLoader);
					Typeface t = Typeface.createFromAsset(activity.getAssets(), font6);
					title.setTypeface(t);
					title.setText(item.getTitle());
					title.setTextSize(14/activity.getResources().getConfiguration().fontScale);
				    title.setShadowLayer ( 1, 1, 1, Color.WHITE);
			
					
					// Type 5 opens Anasheed_Album with subject, an empty html and the x/y
					// coordinates, in addition to the id, title and image that types 6 and 7 send.
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//nasheeddetail
							Intent nextScreen = new Intent(activity, Anasheed_Album.class);
							
							
							nextScreen.putExtra("id", item.getId());
							nextScreen.putExtra("title", item.getTitle());
							nextScreen.putExtra("img", item.getProfilePic());
							nextScreen.putExtra("subject", item.getsubject());
							nextScreen.putExtra("html", "");
							nextScreen.putExtra("xcor", item.getX());
							nextScreen.putExtra("ycor", item.getY());
							activity.startActivity(nextScreen);
						}
					});
					
					title.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//nasheeddetail
							Intent nextScreen = new Intent(activity, Anasheed_Album.class);
							
							nextScreen.putExtra("id", item.getId());
							nextScreen.putExtra("title", item.getTitle());
							nextScreen.putExtra("img", item.getProfilePic());
							nextScreen.putExtra("subject", item.getsubject());
							nextScreen.putExtra("xcor", item.getX());
							nextScreen.putExtra("ycor", item.getY());
							nextScreen.putExtra("html", "");
							activity.startActivity(nextScreen);
						}
					});
				}
			  
			  else if (item.getType() == 6) {
					
					// alnasheed item
					if (convertView == null)
						convertView = inflater.inflate(R.layout.news_item, null);
				
					profilePic = (NetworkImageView) convertView
							.findViewById(R.id.MainNewsImg);
					title = (JustifiedTextView) convertView
							.findViewById(R.id.textView);
					FrameLayout catlayout = (FrameLayout) convertView.findViewById(R.id.catlayout);
		    		catlayout.setVisibility(View.GONE);
					profilePic.setImageUrl(item.getProfilePic(), imageLoader);
					// font7 replaces font6 here, and no shadow is set, unlike type 5.
					Typeface t = Typeface.createFromAsset(activity.getAssets(), font7);
					title.setTypeface(t);
					title.setText(item.getTitle());
					title.setTextSize(14/activity.getResources().getConfiguration().fontScale);
			
					
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//nasheeddetail
							Intent nextScreen = new Intent(activity, Anasheed_Album.class);
							
							
							nextScreen.putExtra("id", item.getId());
							nextScreen.putExtra("title", item.getTitle());
							nextScreen.putExtra("img", item.getProfilePic());
							activity.startActivity(nextScreen);
						}
					});
					
					title.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent nextScreen = new Intent(activity, Anasheed_Album.class);
							
							nextScreen.putExtra("id", item.getId());
							nextScreen.putExtra("title", item.getTitle());
							nextScreen.putExtra("img", item.getProfilePic());
							activity.startActivity(nextScreen);
						}
					});
				
			
				}
				  
			  
					
					else if (item.getType() == 7) {
						
						// alnasheed item
						if (convertView == null)
							convertView = inflater.inflate(R.layout.top10_item, null);
					
						profilePic = (NetworkImageView) convertView
								.findViewById(R.id.MainNewsImg);
						title = (JustifiedTextView) convertView
								.findViewById(R.id.textView);
					
						profilePic.setImageUrl(item.getProfilePic(), imageLoader);
						Typeface t = Typeface.createFromAsset(activity.getAssets(), font7);
						title.setTypeface(t);
						title.setText(item.getTitle());
						title.setTextSize(10/activity.getResources().getConfiguration().fontScale);
				
						
						// The row and title listeners send identical extras: the id, title and
						// image.
						convertView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//nasheeddetail
								Intent nextScreen = new Intent(activity, Anasheed_Album.class);
								
								
								nextScreen.putExtra("id", item.getId());
								nextScreen.putExtra("title", item.getTitle());
								nextScreen.putExtra("img", item.getProfilePic());
								activity.startActivity(nextScreen);
							}
						});
						
						title.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent nextScreen = new Intent(activity, Anasheed_Album.class);
								
								nextScreen.putExtra("id", item.getId());
								nextScreen.putExtra("title", item.getTitle());
								nextScreen.putExtra("img", item.getProfilePic());
								activity.startActivity(nextScreen);
							}
						});
					
				
					}
						
						
					else if (item.getType() == 8) {
						
						// sound item
						if (convertView == null)
						convertView = inflater.inflate(R.layout.sound_item, null);
			        	// Runs on every bind, not only on inflation, so the tag follows the entry:
			        	// getInc() of 4 gives tag 304.
			        	convertView.setTag(item.getInc()+300);
					    title2 = (TextView) convertView
								.findViewById(R.id.textView5);
						title3 = (TextView) convertView
								.findViewById(R.id.textView4);
						imgclick = (ImageView) convertView
								.findViewById(R.id.imageView12);
			// Sound rows use font7 for the main title at 12 / fontScale and font6 for the second
			// line at 10 / fontScale.
			Typeface t2 = Typeface.createFromAsset(activity.getAssets(), font6);

			Typeface t = Typeface.createFromAsset(activity.getAssets(), font7);
			title2.setTypeface(t);
			
			title2.setText(item.getTitle());
			title2.setTextSize(12/activity.getResources().getConfiguration().fontScale);
			
			title3.setTypeface(t2);
			// The second line is cleared to an empty string on each bind, leaving only its
			// typeface and size set.
			title3.setText("");
			title3.setTextSize(10/activity.getResources().getConfiguration().fontScale);
			
					}
	  else if (item.getType() == 9) {
			
			// Quran item
		  if (convertView == null)
				convertView = inflater.inflate(R.layout.news_item, null);
		
			profilePic = (NetworkImageView) convertView
					.findViewById(R.id.MainNewsImg);
			title = (JustifiedTextView) convertView
					.findViewById(R.id.textView);
			FrameLayout catlayout = (FrameLayout) convertView.findViewById(R.id.catlayout);
    		catlayout.setVisibility(View.GONE);
			profilePic.setImageUrl(item.getProfilePic(), imageLoader);
			Typeface t = Typeface.createFromAsset(activity.getAssets(), font7);
			title.setTypeface(t);
			title.setText(item.getTitle());
			title.setTextSize(14/activity.getResources().getConfiguration().fontScale);
	
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//Quran_Listen
					Intent nextScreen = new Intent(activity, Quran_Listen.class);
					
					nextScreen.putExtra("id", item.getId());
					nextScreen.putExtra("title", item.getTitle());
					nextScreen.putExtra("img", item.getProfilePic());
					activity.startActivity(nextScreen);
				}
			});
			
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent nextScreen = new Intent(activity, Quran_Listen.class);
					
					nextScreen.putExtra("id", item.getId());
					nextScreen.putExtra("title", item.getTitle());
					nextScreen.putExtra("img", item.getProfilePic());
					activity.startActivity(nextScreen);
				}
			});
		
	
	}
		
		
		else if (item.getType() == 10) {
			
			// QURAN SOUND ITEM
			if (convertView == null)
			convertView = inflater.inflate(R.layout.quran_item, null);
        	// Same tag scheme as sound rows: getInc() plus 300, set on every bind of this row.
        	convertView.setTag(item.getInc()+300);
		    title2 = (TextView) convertView
					.findViewById(R.id.textView5);
			title3 = (TextView) convertView
					.findViewById(R.id.textView4);
		 	imgclick = (ImageView) convertView
 					.findViewById(R.id.imageView12);
		     // readq is looked up as a local, so unlike imgclick it is not kept on the adapter
		     // after getView returns.
		     ImageView readq = (ImageView) convertView
						.findViewById(R.id.imageView14);
			Typeface t2 = Typeface.createFromAsset(activity.getAssets(), font6);

			Typeface t = Typeface.createFromAsset(activity.getAssets(), font7);
			title2.setTypeface(t);
			
			title2.setText(item.getTitle());
			title2.setTextSize(12/activity.getResources().getConfiguration().fontScale);
			
			title3.setTypeface(t2);
			title3.setText("");
			title3.setTextSize(10/activity.getResources().getConfiguration().fontScale);
			
			// Opens readQuran with the entry's catname passed under the key albom, together with
			// its id and title.
			readq.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent nextScreen = new Intent(activity, readQuran.class);
					
					nextScreen.putExtra("id", item.getId());
					nextScreen.putExtra("title", item.getTitle());
					nextScreen.putExtra("albom", item.getCatname());
					activity.startActivity(nextScreen);
				}
			});

		}
		  else if (item.getType() == 11) {
				
				// video item
			  if (convertView == null)
					convertView = inflater.inflate(R.layout.video_item, null);
			
				profilePic = (NetworkImageView) convertView
						.findViewById(R.id.MainNewsImg);
				title = (JustifiedTextView) convertView
						.findViewById(R.id.textView);
				
				profilePic.setImageUrl(item.getProfilePic(), imageLoader);
				Typeface t = Typeface.createFromAsset(activity.getAssets(), font6);
				title.setTypeface(t);
				title.setText(item.getTitle());
				// Video rows use the largest title, 16 / fontScale, which is 16 sp at fontScale
				// 1.0.
				title.setTextSize(16/activity.getResources().getConfiguration().fontScale);
		
				
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//videosdetail
						Intent nextScreen = new Intent(activity, video_show.class);
						
						nextScreen.putExtra("id", item.getId());
						nextScreen.putExtra("title", item.getTitle());
						nextScreen.putExtra("img", item.getProfilePic());
						// The html field is forwarded under the key youtubeid, so for type 11
						// entries it carries a video identifier rather than markup.
						nextScreen.putExtra("youtubeid", item.getHtml());
						activity.startActivity(nextScreen);
					}
				});
				
				title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent nextScreen = new Intent(activity, video_show.class);
						
						nextScreen.putExtra("id", item.getId());
						nextScreen.putExtra("title", item.getTitle());
						nextScreen.putExtra("img", item.getProfilePic());
						nextScreen.putExtra("youtubeid", item.getHtml());
						activity.startActivity(nextScreen);
					}
				});
			
				
				
		}	  
		  
		  
		  else if (item.getType() == 12) {
				
				// video item
			  if (convertView == null)
					convertView = inflater.inflate(R.layout.news_item2, null);
			
				profilePic = (NetworkImageView) convertView
						.findViewById(R.id.MainNewsImg);
				title = (JustifiedTextView) convertView
						.findViewById(R.id.textView);
				
				profilePic.setImageUrl(item.getProfilePic(), imageLoader);
				Typeface t = Typeface.createFromAsset(activity.getAssets(), font6);
				title.setTypeface(t);
				title.setText(item.getTitle());
				title.setTextSize(13/activity.getResources().getConfiguration().fontScale);
				// Here the category strip is hidden after the text is set, in news_item2 instead
				// of news_item.
				FrameLayout catlayout = (FrameLayout) convertView.findViewById(R.id.catlayout);
	    		catlayout.setVisibility(View.GONE);

				
				// Type 12 sends the same extras as type 11 but opens playvideo instead of
				// video_show.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//videosdetail
						Intent nextScreen = new Intent(activity, playvideo.class);
						
						nextScreen.putExtra("id", item.getId());
						nextScreen.putExtra("title", item.getTitle());
						nextScreen.putExtra("img", item.getProfilePic());
						nextScreen.putExtra("youtubeid", item.getHtml());
						activity.startActivity(nextScreen);
					}
				});
				
				title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent nextScreen = new Intent(activity, playvideo.class);
						
						nextScreen.putExtra("id", item.getId());
						nextScreen.putExtra("title", item.getTitle());
						nextScreen.putExtra("img", item.getProfilePic());
						nextScreen.putExtra("youtubeid", item.getHtml());
						activity.startActivity(nextScreen);
					}
				});
			
				
				
		}
		  
		  else if (item.getType() == 100) {
				
				// Categ
			  if (convertView == null)
				convertView = inflater.inflate(R.layout.categ, null);
	
			    // Category rows show only a name label in font6 at 15 / fontScale; there is no
			    // image.
			    TextView catnames = (TextView) convertView.findViewById(R.id.cat_name);
			    Typeface t = Typeface.createFromAsset(activity.getAssets(), font6);
			    catnames.setTypeface(t);
			    catnames.setText(item.getTitle());
			    catnames.setTextSize(15/activity.getResources().getConfiguration().fontScale);
			    
			    
			    // Dispatches on getUrl(), which must be non-null here because equals is called on
			    // it; a value matching none of News, Page, Link, ContactUs or Share makes the tap
			    // do nothing.
			    convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(item.getUrl().equals("News")){
						Intent nextScreen = new Intent(activity, CatActivity.class);
						nextScreen.putExtra("id", item.getId());
						nextScreen.putExtra("cattitle", item.getTitle());
						activity.startActivity(nextScreen);
						}
						else if(item.getUrl().equals("Page")){
				    		// The application context only names the package for the component;
				    		// the activity itself starts it, and no extras go to pages.
				    		Intent nextScreen = new Intent(activity.getApplicationContext(), pages.class);
				    		activity.startActivity(nextScreen);
							}else
				    		if(item.getUrl().equals("Link")){
				    			// getHtml() holds the link for Link rows; if no installed app
				    			// handles the parsed URI, startActivity throws
				    			// ActivityNotFoundException.
				    			Intent i= new Intent(Intent.ACTION_VIEW,Uri.parse(item.getHtml()));
				    		    activity.startActivity(i);
				    			
							}else
				    			if(item.getUrl().equals("ContactUs")){
				    				String title = "راسلنا" ;//RASELNA
					    			Intent emailIntent = new Intent();
				    			    emailIntent.setAction(Intent.ACTION_SEND);
				    			    // For ContactUs, getHtml() holds the single recipient address,
				    			    // passed as a one-element array as EXTRA_EMAIL requires; the
				    			    // title, subject and body start empty.
				    			    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{item.getHtml()});
				    			    emailIntent.putExtra(Intent.EXTRA_TITLE, "");
				    			    emailIntent.putExtra(Intent.EXTRA_SUBJECT,"" );
				    			    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
				    			    emailIntent.setType("message/rfc822");
				    			    
				    			    // sendIntent is never started; it serves only as the query for
				    			    // apps that accept a plain-text ACTION_SEND.
				    			    PackageManager pm = activity.getPackageManager();
				    		        Intent sendIntent = new Intent(Intent.ACTION_SEND);     
				    		        sendIntent.setType("text/plain");
				    			    // The chooser is built around emailIntent; the entries
				    			    // collected below are added to it as extra choices.
				    			    Intent openInChooser = Intent.createChooser(emailIntent, title);

				    		        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
				    		        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();        
				    		        for (int i = 0; i < resInfo.size(); i++) {
				    		            // Extract the label, append it, and repackage it in a LabeledIntent
				    		            ResolveInfo ri = resInfo.get(i);
				    		            String packageName = ri.activityInfo.packageName;
				    		            Log.i("PackageName:", packageName);
				    		             
				    		            // A package matching the email substring is pinned as
				    		            // emailIntent's target, so the chooser's main intent
				    		            // resolves to that app instead of to every rfc822 handler.
				    		            if(packageName.contains("android.email")) {
				    		                emailIntent.setPackage(packageName);
				    		            }else
				    		            	if(packageName.contains("android.gm") ) {
				    		                // Each mail-substring package gets its own intent with
				    		                // an explicit component from the ResolveInfo, so it
				    		                // opens that exact activity with the recipient filled
				    		                // in.
				    		                Intent intent= new Intent();
				    		                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
				    		                intent.setAction(Intent.ACTION_SEND);
				    		                if(packageName.contains("android.gm")) {
					    		                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{item.getHtml()});
					    			    		intent.putExtra(Intent.EXTRA_TITLE, "");
					    			    		intent.putExtra(Intent.EXTRA_SUBJECT,"" );
					    			    		intent.putExtra(Intent.EXTRA_TEXT, "");
					    			    		intent.setType("message/rfc822");
				   
				    		                }
				    		                
				    		                
				    		                // LabeledIntent shows this entry with the app's own
				    		                // label and icon in the chooser, the package name
				    		                // serving as the label's source package.
				    		                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));     
				    		            }
				    		        }
				    			        
				    			    // An empty list gives a zero-length array, and the chooser
				    			    // then shows only the resolved main intent.
				    			    LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]);
				    			        
				    			    // EXTRA_INITIAL_INTENTS puts these labelled intents in front
				    			    // of the chooser's own list of targets.
				    			    openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
				    			    activity.startActivity(openInChooser);
				    			}else
				    			if(item.getUrl().equals("Share")){
				    				// For Share rows both the title and the body come from
				    				// getHtml(); the body alone is run through Html.fromHtml.
				    				String title = item.getHtml();
				    				String subject = item.getHtml();
				    			 	
				    			   String url = "http://org-site.example/Share";
				    				Intent emailIntent = new Intent();
				    			    emailIntent.setAction(Intent.ACTION_SEND);
				    			     
				    			    emailIntent.putExtra(Intent.EXTRA_TITLE, title);
				    			    emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
				    			    // Concatenating the Spanned keeps only its text: getHtml() of
				    			    // "<b>New</b> post" gives "New post", then a space and the
				    			    // share URL.
				    			    emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(subject) + " "+ url);
				    			    emailIntent.setType("message/rfc822");
				    			    
				    			    PackageManager pm = activity.getPackageManager();
				    		        Intent sendIntent = new Intent(Intent.ACTION_SEND);     
				    		        sendIntent.setType("text/plain");
				    			    // The chooser heading is the literal prefix followed by the
				    			    // raw getHtml() title.
				    			    Intent openInChooser = Intent.createChooser(emailIntent, "شارك:" + title);

				    		        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
				    		        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();        
				    		        // Queries the same plain-text senders as ContactUs, but
				    		        // accepts a wider set of package substrings as explicit
				    		        // entries.
				    		        for (int i1 = 0; i1 < resInfo.size(); i1++) {
				    		            // Extract the label, append it, and repackage it in a LabeledIntent
				    		            ResolveInfo ri = resInfo.get(i1);
				    		            String packageName = ri.activityInfo.packageName;
				    		            Log.i("PackageName:", packageName);
				    		             
				    		            if(packageName.contains("android.email")) {
				    		                emailIntent.setPackage(packageName);
				    		              } else if(packageName.contains("twitter") || packageName.contains("whatsapp") || packageName.contains("facebook") || packageName.contains("instagram") || packageName.contains("mms") || packageName.contains("android.gm")) {
				    		                // Each matched package gets an explicit component; the
				    		                // inner chain below picks the type and extras by the
				    		                // first substring that matches.
				    		                Intent intent= new Intent();
				    		                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
				    		                intent.setAction(Intent.ACTION_SEND);
				    		                // Plain-text targets receive the raw title with the
				    		                // URL appended, not the HTML-stripped body.
				    		                if(packageName.contains("twitter")) {
					    		                 intent.setType("text/plain");
					    		                 intent.putExtra(Intent.EXTRA_TITLE, title + " "+ url);
					    		                 intent.putExtra(Intent.EXTRA_TEXT, title + " "+ url);
				   
				    		                }else
					    		                if(packageName.contains("facebook")) {
					    		                   intent.setType("text/plain");
					    		                   intent.putExtra(Intent.EXTRA_SUBJECT, title + " "+ url);
					    		                   intent.putExtra(Intent.EXTRA_TITLE, title + " "+ url);
					    		                   intent.putExtra(Intent.EXTRA_TEXT, title + " "+ url);

					    		                }else
					    		                	if(packageName.contains("whatsapp")) {
					    		                       	intent.setType("text/plain");
					    		                       	intent.putExtra(Intent.EXTRA_TEXT, title + " "+ url);

					    		                	} else
					    		                        if(packageName.contains("mms")) {
					    		                           	intent.setType("text/plain");
					    		                           	intent.putExtra(Intent.EXTRA_TEXT, title + " "+ url);
					    		                        }
					    		                else
						    		                if(packageName.contains("android.gm")) {
						    		                   // The mail branch mirrors the main emailIntent: the
						    		                   // title as subject, the stripped body plus URL, and
						    		                   // the rfc822 type.
						    		                   intent.putExtra(Intent.EXTRA_TITLE, title);
					    				    			intent.putExtra(Intent.EXTRA_SUBJECT,title );
					    				    			intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(subject) + " "+ url);
					    				    			intent.setType("message/rfc822");

						    		                }
				    		                // Added for every package matched by the outer test,
				    		                // including one that none of the inner branches
				    		                // filled.
				    		                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));     
				    		            }
				    		        }
				    			        
				    			    LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]);
				    			        
				    			    openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
				    			    // The chooser then lists the pinned email app together with
				    			    // the labelled entries built above.
				    			    activity.startActivity(openInChooser);
				    				
				    			}
				    	
					}
				});
			    
			    // The category name is clickable too, so its taps no longer reach the row; this
			    // listener repeats the row listener's whole dispatch so both behave alike.
			    catnames.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same dispatch as the row listener: News opens CatActivity with the id
						// and the title under cattitle.
						if(item.getUrl().equals("News")){
						Intent nextScreen = new Intent(activity, CatActivity.class);
						nextScreen.putExtra("id", item.getId());
						nextScreen.putExtra("cattitle", item.getTitle());
						activity.startActivity(nextScreen);
						}
						else if(item.getUrl().equals("Page")){
				    		Intent nextScreen = new Intent(activity.getApplicationContext(), pages.class);
				    		activity.startActivity(nextScreen);
							}else
				    		if(item.getUrl().equals("Link")){
				    			Intent i= new Intent(Intent.ACTION_VIEW,Uri.parse(item.getHtml()));
				    		    activity.startActivity(i);
				    			
							}else
				    			if(item.getUrl().equals("ContactUs")){
				    				// ContactUs again builds the empty mail to getHtml() with the
				    				// literal chooser title.
				    				String title = "راسلنا" ;//RASELNA
					    			Intent emailIntent = new Intent();
				    			    emailIntent.setAction(Intent.ACTION_SEND);
				    			    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{item.getHtml()});
				    			    emailIntent.putExtra(Intent.EXTRA_TITLE, "");
				    			    emailIntent.putExtra(Intent.EXTRA_SUBJECT,"" );
				    			    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
				    			    emailIntent.setType("message/rfc822");
				    			    
				    			    PackageManager pm = activity.getPackageManager();
				    		        Intent sendIntent = new Intent(Intent.ACTION_SEND);     
				    		        sendIntent.setType("text/plain");
				    			    Intent openInChooser = Intent.createChooser(emailIntent, title);

				    		        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
				    		        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();        
				    		        // Walks the plain-text senders again, pinning the email app
				    		        // and adding explicit entries for mail-substring packages.
				    		        for (int i = 0; i < resInfo.size(); i++) {
				    		            // Extract the label, append it, and repackage it in a LabeledIntent
				    		            ResolveInfo ri = resInfo.get(i);
				    		            String packageName = ri.activityInfo.packageName;
				    		            Log.i("PackageName:", packageName);
				    		             
				    		            if(packageName.contains("android.email")) {
				    		                emailIntent.setPackage(packageName);
				    		            }else
				    		            	if(packageName.contains("android.gm") ) {
				    		                Intent intent= new Intent();
				    		                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
				    		                intent.setAction(Intent.ACTION_SEND);
				    		                if(packageName.contains("android.gm")) {
					    		                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{item.getHtml()});
					    			    		intent.putExtra(Intent.EXTRA_TITLE, "");
					    			    		intent.putExtra(Intent.EXTRA_SUBJECT,"" );
					    			    		intent.putExtra(Intent.EXTRA_TEXT, "");
					    			    		intent.setType("message/rfc822");
				   
				    		                }
				    		                
				    		                
				    		                // Each entry shows the app's label and icon; ri.icon
				    		                // is a resource id that is 0 when the filter declares
				    		                // no icon of its own.
				    		                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));     
				    		            }
				    		        }
				    			        
				    			    LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]);
				    			        
				    			    openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
				    			    activity.startActivity(openInChooser);
				    			}else
				    			if(item.getUrl().equals("Share")){
				    				// Share again takes both the title and the body from
				    				// getHtml().
				    				String title = item.getHtml();
				    				String subject = item.getHtml();
				    			 	
				    			   String url = "http://org-site.example/Share";
				    				Intent emailIntent = new Intent();
				    			    emailIntent.setAction(Intent.ACTION_SEND);
				    			     
				    			    emailIntent.putExtra(Intent.EXTRA_TITLE, title);
				    			    emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
				    			    // The body is the HTML-stripped text, a space and the share
				    			    // URL, as in the row listener.
				    			    emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(subject) + " "+ url);
				    			    emailIntent.setType("message/rfc822");
				    			    
				    			    PackageManager pm = activity.getPackageManager();
				    		        Intent sendIntent = new Intent(Intent.ACTION_SEND);     
				    		        sendIntent.setType("text/plain");
				    			    Intent openInChooser = Intent.createChooser(emailIntent, "شارك:" + title);

				    		        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
				    		        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();        
				    		        // Same package scan as the row listener's Share branch; the
				    		        // loop index is named i1 there and here alike.
				    		        for (int i1 = 0; i1 < resInfo.size(); i1++) {
				    		            // Extract the label, append it, and repackage it in a LabeledIntent
				    		            ResolveInfo ri = resInfo.get(i1);
				    		            String packageName = ri.activityInfo.packageName;
				    		            Log.i("PackageName:", packageName);
				    		             
				    		            if(packageName.contains("android.email")) {
				    		                emailIntent.setPackage(packageName);
				    		              } else if(packageName.contains("twitter") || packageName.contains("whatsapp") || packageName.contains("facebook") || packageName.contains("instagram") || packageName.contains("mms") || packageName.contains("android.gm")) {
				    		                // Built as in the row listener: an explicit component
				    		                // plus ACTION_SEND, with the type and extras set by
				    		                // the chain below.
				    		                Intent intent= new Intent();
				    		                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
				    		                intent.setAction(Intent.ACTION_SEND);
				    		                if(packageName.contains("twitter")) {
					    		                 intent.setType("text/plain");
					    		                 intent.putExtra(Intent.EXTRA_TITLE, title + " "+ url);
					    		                 intent.putExtra(Intent.EXTRA_TEXT, title + " "+ url);
				   
				    		                }else
					    		                if(packageName.contains("facebook")) {
					    		                   intent.setType("text/plain");
					    		                   intent.putExtra(Intent.EXTRA_SUBJECT, title + " "+ url);
					    		                   intent.putExtra(Intent.EXTRA_TITLE, title + " "+ url);
					    		                   intent.putExtra(Intent.EXTRA_TEXT, title + " "+ url);

					    		                }else
					    		                	if(packageName.contains("whatsapp")) {
					    		                       	intent.setType("text/plain");
					    		                       	intent.putExtra(Intent.EXTRA_TEXT, title + " "+ url);

					    		                	} else
					    		                        if(packageName.contains("mms")) {
					    		                           	intent.setType("text/plain");
					    		                           	intent.putExtra(Intent.EXTRA_TEXT, title + " "+ url);
					    		                        }
					    		                else
						    		                if(packageName.contains("android.gm")) {
						    		                   // The mail branch sends the raw title as the title
						    		                   // and subject, and the stripped body with the URL as
						    		                   // the text.
						    		                   intent.putExtra(Intent.EXTRA_TITLE, title);
					    				    			intent.putExtra(Intent.EXTRA_SUBJECT,title );
					    				    			intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(subject) + " "+ url);
					    				    			intent.setType("message/rfc822");

						    		                }
				    		                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));     
				    		            }
				    		        }
				    			        
				    			    // The collected entries are converted to the array type that
				    			    // EXTRA_INITIAL_INTENTS expects.
				    			    LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]);
				    			        
				    			    openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
				    			    // Starting the chooser hands the choice to the user; nothing
				    			    // is returned to the adapter.
				    			    activity.startActivity(openInChooser);
				    				
				    			}
				    	
					}
				});
		

			}
		
		// For a type matching no branch, the view handed in comes back untouched, which is null
		// when none was handed in.
		return convertView;
	}
	
	

}
