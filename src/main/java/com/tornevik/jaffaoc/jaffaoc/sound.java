/*
 * A fragment menu for the audio and video sections: each image button starts an activity from the
 * host. AntherSound serves three sections, told apart only by an int "id" extra, with an empty
 * title. newInstance stores two string arguments that onCreate reads back. The public methods
 * taking a View repeat the click actions, but for Quranchild, Doaa and Shaer they send ids 1, 2
 * and 3, while the listeners send 3, 1 and 2.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class sound extends Fragment {

    private OnFragmentInteractionListener mListener;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    public sound() {
        // Required empty public constructor
    }

    /**
     * The parameters go into the arguments bundle rather than fields, because the platform
     * recreates fragments through the empty constructor and restores only the arguments.
     */
    public static sound newInstance(String param1, String param2) {
        sound fragment = new sound();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are null when the fragment was made with the constructor directly; mParam1
        // and mParam2 then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment




        View v = inflater.inflate(R.layout.fragment_sound, container, false);
        // Views are looked up in the freshly inflated v, since it is not yet attached to container
        // (attachToRoot is false).
        ImageView ansheed =(ImageView)v.findViewById(R.id.ansheed);
        ImageView quran= (ImageView)v.findViewById(R.id.quran);
        ImageView Quranchild= (ImageView)v.findViewById(R.id.quranchild);
        ImageView Doaa= (ImageView)v.findViewById(R.id.doaa);
        ImageView Shaer= (ImageView)v.findViewById(R.id.shaer);
        ImageView Video= (ImageView)v.findViewById(R.id.video);


        ansheed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Anasheed.class);
                getActivity().startActivity(i);
            }
        });

        quran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                Intent i = new Intent(getActivity(), Quran.class);
                getActivity().startActivity(i);










            }
        });


        Quranchild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(getActivity(), AntherSound.class);
                // AntherSound receives 3 from this button, 1 from Doaa and 2 from Shaer; the id is
                // all that distinguishes them.
                nextScreen.putExtra("id",3);
                nextScreen.putExtra("title", "");
                getActivity().startActivity(nextScreen);

            }
        });


        Doaa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(getActivity(), AntherSound.class);
               nextScreen.putExtra("id",1);
                nextScreen.putExtra("title", "");
                getActivity().startActivity(nextScreen);

            }
        });

        Shaer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(getActivity(), AntherSound.class);
                nextScreen.putExtra("id",2);
                nextScreen.putExtra("title", "");
                getActivity().startActivity(nextScreen);

            }
        });

        // Video opens its own activity with no extras.
        Video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(getActivity(), video.class);
                getActivity().startActivity(nextScreen);

            }
        });






        return v;


    }

    /**
     * Does nothing while mListener is null; onDetach resets it so no callback reaches a host that
     * has gone.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }




    /**
     * Only this variant catches exceptions, such as getActivity() returning null when detached,
     * and logs them instead of crashing.
     */
    public void Ansheed(View v)
    {try {
        Intent i = new Intent(getActivity(), Anasheed.class);
        getActivity().startActivity(i);
    }catch( Exception ex){
        Log.i("HiDemo:", ex.toString());
    }
    }

    public void Quran(View v)
    {
        Intent i = new Intent(getActivity(), Quran.class);
        getActivity().startActivity(i);

    }

    /**
     * Sends id 1, whereas the Quranchild listener in onCreateView sends 3.
     */
    public void Quranchild(View v)
    {
        Intent nextScreen = new Intent(getActivity(), AntherSound.class);
        nextScreen.putExtra("id",1);
        nextScreen.putExtra("title", "");
        getActivity().startActivity(nextScreen);

    }


    /**
     * Sends id 3, whereas the Shaer listener sends 2.
     */
    public void Shaer(View v)
    {
        Intent nextScreen = new Intent(getActivity(), AntherSound.class);
        nextScreen.putExtra("id",3);
        nextScreen.putExtra("title", "");
        getActivity().startActivity(nextScreen);

    }


    /**
     * Sends id 2, whereas the Doaa listener sends 1.
     */
    public void Doaa(View v)
    {
        Intent nextScreen = new Intent(getActivity(), AntherSound.class);
        nextScreen.putExtra("id",2);
        nextScreen.putExtra("title", "");
        getActivity().startActivity(nextScreen);

    }



    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }





    /**
     * The host receives a Uri describing the interaction; the only shown caller is
     * onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }






}
