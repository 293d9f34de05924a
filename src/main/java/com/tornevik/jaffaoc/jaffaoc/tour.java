/*
 * Fragment that builds a grid of tour categories each time its view is created. It reads the saved
 * config text, turns each TourCateg entry into a NewsFeed of type 3 and hands the list to
 * ArticleAdapter. The host activity becomes the listener only if it implements
 * OnFragmentInteractionListener, and onDetach drops it.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of tour categories read from the saved config's "TourCateg"; a tap opens tour_cat.
 */
public class tour extends Fragment {

    private OnFragmentInteractionListener mListener;
    private List<NewsFeed> feedItems;

    public tour() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tour, container, false);
        GridView listview = (GridView) v.findViewById(R.id.gridview);
        // A new list each time, so coming back to the fragment does not duplicate entries.
        feedItems = new ArrayList<NewsFeed>();
        try {
            String data = new function().readFromFile(getActivity().getApplicationContext());
            parseJsonFeed(new JSONObject(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list is filled before the adapter is set, so the grid reads the final count.
        listview.setAdapter(new ArticleAdapter(getActivity(), feedItems));
        listview.setVerticalScrollBarEnabled(false);
        return v;
    }

    /**
     * Expects {"TourCateg":[{id,title,img},...]}.
     */
    private void parseJsonFeed(JSONObject response) throws JSONException {
        JSONArray feedArray = response.getJSONArray("TourCateg");
        for (int i = 0; i < feedArray.length(); i++) {
            JSONObject feedObj = feedArray.getJSONObject(i);
            NewsFeed item = new NewsFeed();
            item.setId(feedObj.getInt("id"));
            item.setTitle(feedObj.getString("title"));
            item.setProfilePic(feedObj.getString("img"));
            item.setType(3);
            feedItems.add(item);
        }
    }

    /**
     * Does nothing when the host has no listener or the fragment is detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host may leave the interface out; then there is simply no listener.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to an activity it has left.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
