/*
 * Supplies rows for a list of NewsFeed items and builds a fresh news_item2 view for each position.
 * Each row shows the item's title in an asset font, a category badge coloured by position, an
 * image fetched through AppController's shared Volley ImageLoader, and a player icon for type-2
 * items. A tap on the row or on the title opens news_details with the item's fields as extras. For
 * items whose inc is 9, a tap on the category header opens CatActivity. The adapter keeps the
 * caller's list object itself rather than a copy.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.tornevik.jaffaoc.jaffaoc.app.AppController;
import com.tornevik.jaffaoc.jaffaoc.justify.JustifiedTextView;

import java.util.List;

public class MNewsAdapter extends BaseAdapter {
    int ad, add;
    public Activity activity;
    String font6 = "fonts/font2.ttf";
    String font7 = "fonts/dinar.ttf";
    int iinc;
    /**
     * The loader is fetched from the AppController singleton once, when the adapter is created,
     * and shared by every row.
     */
    com.android.volley.toolbox.ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    ImageView img;
    private LayoutInflater inflater;
    private List<NewsFeed> feedItems;
    public NetworkImageView profilePic;
    public RelativeLayout rx;
    TextView ss;
    TextView catname;
    FrameLayout catlayout;
    public JustifiedTextView title;

    public MNewsAdapter(Activity activity, List<NewsFeed> feedItems) {
        this.activity = activity;
        this.feedItems = feedItems;
    }

    @Override
    public int getCount() {
        return feedItems.size();
    }

    @Override
    public Object getItem(int location) {
        return feedItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item if the list is reordered.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // In Java, % keeps the sign, so position 0 gives -1 and returns 0. Positions 1, 5, 9 and
        // so on give 0 and return 1.
        if ((position- 1) % 4 != 0) {
            return 0;
        } else {
            return 1;
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final NewsFeed item = feedItems.get(position);

        // convertView is never reused and every call inflates a new row. So state such as an
        // INVISIBLE badge or a visible player icon never carries over from another item and never
        // needs resetting.
        View convertViews = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item2, parent, false);

        JustifiedTextView title = (JustifiedTextView) convertViews.findViewById(R.id.textView);
        RelativeLayout rx = (RelativeLayout) convertViews.findViewById(R.id.rx);
        FrameLayout catlayout = (FrameLayout) convertViews.findViewById(R.id.catlayout);
        TextView catname = (TextView) convertViews.findViewById(R.id.cat_name);

        ImageView img = (ImageView) convertViews.findViewById(R.id.player);

        NetworkImageView profilePics = (NetworkImageView) convertViews.findViewById(R.id.MainNewsImg);

        // NetworkImageView loads the URL through the shared loader, which handles the request and
        // its caching.
        profilePics.setImageUrl(item.getProfilePic(), imageLoader);

        // Only items with inc 9 get a click handler on the category header. The handler passes the
        // category id and name to CatActivity.
        if (item.getInc() == 9) {
            final RelativeLayout catsName = (RelativeLayout) convertViews.findViewById(R.id.cats_name);
            catsName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent nextScreen = new Intent(activity, CatActivity.class);
                    //Sending data to another Activity
                    nextScreen.putExtra("id", item.getCatid());
                    nextScreen.putExtra("cattitle", item.getCatname());
                    activity.startActivity(nextScreen);
                }
            });

        }

        // The typeface is loaded from assets on each getView call and used for both the title and
        // the category name.
        Typeface t = Typeface.createFromAsset(activity.getAssets(), font6);
        title.setTypeface(t);
        title.setText(item.getTitle());
        // The first six rows (positions 0 to 5) use size 14 and later rows use 12. Both are
        // divided by the system fontScale. For example, at fontScale 1.15 the title gets 14 / 1.15
        // ≈ 12.17.
        if (position >= 6) {
            title.setTextSize(12 / activity.getResources().getConfiguration().fontScale);
        } else {
            title.setTextSize(14 / activity.getResources().getConfiguration().fontScale);
        }

        // Type 2 items show the player icon, and all other types hide it without keeping its
        // space.
        if (item.getType() == 2) {
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }

        catname.setTypeface(t);
        catname.setText(item.getCatname());
        catname.setTextSize(12 / activity.getResources().getConfiguration().fontScale);
        // INVISIBLE keeps the badge's space, so titles stay aligned in rows with no category.
        if (item.getCatname().length() == 0) {
            catlayout.setVisibility(View.INVISIBLE);
        }

        // The checks run in order: even (position + 1) gives green, then multiples of 3 give blue,
        // and the rest get red. For example, position 1 → 2 → green, position 2 → 3 → blue,
        // position 5 → 6 → green (the even check wins), and position 4 → 5 → red.
        if ((position + 1) % 2 == 0) {

            catlayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.greenraduis));

        } else if ((position + 1) % 3 == 0) {
            catlayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.blueraduis));
        } else {

            catlayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.redraduis));
        }


        try {

            // The row and the title get identical handlers, so a tap on either opens news_details
            // with the same set of extras.
            rx.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent nextScreen = new Intent(activity, news_details.class);
                    //Sending data to another Activity
                    nextScreen.putExtra("id", item.getId());
                    nextScreen.putExtra("title", item.getTitle());
                    nextScreen.putExtra("img", item.getProfilePic());
                    nextScreen.putExtra("dates", item.getdates());
                    nextScreen.putExtra("subject", item.getsubject());
                    nextScreen.putExtra("ads", item.getads());
                    nextScreen.putExtra("per", item.getPer());
                    nextScreen.putExtra("time", item.getTime());
                    nextScreen.putExtra("share", item.getShare());
                    nextScreen.putExtra("url", item.getUrl());
                    nextScreen.putExtra("allimg", item.getAllimg());
                    nextScreen.putExtra("writer", item.getWriter());
                    nextScreen.putExtra("html", item.getHtml());
                    nextScreen.putExtra("youtubeid", item.getYoutubeid());
                    activity.startActivity(nextScreen);


                }
            });

            title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent nextScreen = new Intent(activity, news_details.class);
                    //Sending data to another Activity
                    nextScreen.putExtra("id", item.getId());
                    nextScreen.putExtra("title", item.getTitle());
                    nextScreen.putExtra("img", item.getProfilePic());
                    nextScreen.putExtra("dates", item.getdates());
                    nextScreen.putExtra("subject", item.getsubject());
                    nextScreen.putExtra("ads", item.getads());
                    nextScreen.putExtra("per", item.getPer());
                    nextScreen.putExtra("time", item.getTime());
                    nextScreen.putExtra("share", item.getShare());
                    nextScreen.putExtra("url", item.getUrl());
                    nextScreen.putExtra("allimg", item.getAllimg());
                    nextScreen.putExtra("writer", item.getWriter());
                    nextScreen.putExtra("html", item.getHtml());
                    nextScreen.putExtra("youtubeid", item.getYoutubeid());
                    activity.startActivity(nextScreen);
                }
            });
        } catch (Exception e) {
        }

        return convertViews;
    }

}
