/*
 * Shows one news item passed in through Intent extras: a header image loaded through the shared
 * Volley image loader, the title and date in an asset font, the HTML summary in an HtmlTextView,
 * and the full HTML body in a WebView wrapped with an embedded font and right-to-left justified
 * styling. The font buttons change the summary and the WebView together through the shared
 * fontSize field. share builds a chooser from an email intent plus per-app labeled send intents.
 * When an image target is found, it first downloads the header image with DownloadImage, saves it
 * to private storage, and only then opens the chooser.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.tornevik.jaffaoc.jaffaoc.app.AppController;
import com.tornevik.jaffaoc.jaffaoc.htmltextview.HtmlHttpImageGetter;
import com.tornevik.jaffaoc.jaffaoc.htmltextview.HtmlTextView;
import com.tornevik.jaffaoc.jaffaoc.justify.JustifiedTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class news_details extends AppCompatActivity {

    public int id;
    public String subject;
    public String title;
    public String img;
    public String html;
    public String dates;
    public String youtubeid;

    com.android.volley.toolbox.ImageLoader imageLoader;
    public NetworkImageView profilePic;
    public HtmlTextView Details;
    /**
     * Base size in sp, before the user's font scale is divided out; IncFont and DecFont step it by
     * exactly 1 with no clamp.
     */
    public int fontSize=16;

    String font6= "fonts/font2.ttf";
    String font7="fonts/dinar.ttf";
    public WebView web;
    TextToSpeech tts;






    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);



        setContentView(R.layout.activity_news_details);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final Intent i = getIntent();
        Bundle extras = getIntent().getExtras();


        ImageView playvideo =(ImageView)findViewById(R.id.playvideo);
        // Defaults to 0 when the extra is absent; the value ends up in the share link and is
        // forwarded to the video screen.
        id = i.getIntExtra("id", 0);
        title = i.getStringExtra("title");
        subject = i.getStringExtra("subject");
        img = i.getStringExtra("img");
        html = i.getStringExtra("html");
        dates = i.getStringExtra("dates");
        youtubeid = i.getStringExtra("youtubeid");

        Log.i("youtubeid", youtubeid + "demodd");

        profilePic = (NetworkImageView)findViewById(R.id.DetailsImg);
        imageLoader = AppController.getInstance().getImageLoader();
        profilePic.setImageUrl(img, imageLoader);



        // The play button appears only when a video id string of non-zero length was passed in.
        if( youtubeid.length() == 0 ){
            playvideo.setVisibility(View.GONE);
        }
        else{
            playvideo.setVisibility(View.VISIBLE);
        }




        JustifiedTextView Title= (JustifiedTextView)findViewById(R.id.title);
        Title.setText(title);
        Typeface t = Typeface.createFromAsset(getAssets(), font6);
        TextView date=(TextView)findViewById(R.id.dates);
        date.setText(dates);
        date.setTypeface(t);
        // setTextSize(float) is in sp, which the system multiplies by fontScale, so dividing first
        // cancels it: with fontScale 1.3, 12/1.3 ≈ 9.23 sp renders like 12 sp at scale 1, so the
        // date ignores the accessibility text size.
        date.setTextSize(12/getResources().getConfiguration().fontScale);

        try {
            // An image getter bound to this same view is passed so that img tags inside the
            // summary HTML have something to load them into the view.
            Details= (HtmlTextView)findViewById(R.id.subject);
            Details.setHtml(subject, new HtmlHttpImageGetter(Details));
        }catch(Exception ex){
            ex.printStackTrace();
        }
        Title.setTypeface(t);
        Title.setTextSize(16/getResources().getConfiguration().fontScale);

        Details.setTypeface(t);
        Details.setTextSize(fontSize/getResources().getConfiguration().fontScale);


        web=(WebView)findViewById(R.id.webView);
        web.getSettings().setJavaScriptEnabled(true);

        String text = "<style>@font-face {  font-family: 'demo';  src: url('file:///android_asset/" + "fonts/font2-webfont.eot'); src: url('file:///android_asset/" + "fonts/font2-webfont.eot?#iefix') format('embedded-opentype'), url('file:///android_asset/" + "fonts/font2.ttf') format('truetype'); font-weight: normal; font-style: normal; } img{width:100%;} iframe{ width:100%; height:300px }</style><body style='font-family:demo;  margin:10px; text-align:justify;direction:rtl'>"+html+"</body>";

        web.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);

    }

    /**
     * With the default of 16, one tap gives 17 sp for the summary (scale-cancelled as in onCreate)
     * and a WebView default font size of 17.
     */
    public void IncFont(View v)
    {
        fontSize++;
        Details.setTextSize(fontSize/getResources().getConfiguration().fontScale);
        changeFontSize(fontSize);

    }

    public void DecFont(View v)
    {
        fontSize--;
        Details.setTextSize(fontSize/getResources().getConfiguration().fontScale);
        changeFontSize(fontSize);
    }

    public void Back(View v)
    {
        onBackPressed();
    }

    /**
     * Reads the field rather than value; both callers pass fontSize itself, so the two are equal.
     * The WebView default size only affects text without an explicit CSS size.
     */
    private void changeFontSize(int value)
    {
        web.getSettings().setDefaultFontSize(fontSize);



    }

    /**
     * Any TextToSpeech engine is stopped and shut down on every pause, so it cannot be reused
     * after resuming.
     */
    @Override
    public void onPause() {
        if(tts != null){

            tts.stop();
            tts.shutdown();

        }
        super.onPause();
    }



    public void share(View v) {


        // The item's page link ends in News-<id>.html, e.g. News-42.html for id 42, and is
        // appended to every shared text.
        String url="http://portal.example/News-"+id+".html";
        // Set when the picture is handed on; the chooser then opens once the picture is saved.
        DownloadImage download = null;

        //Share by email
        final Intent emailIntent = new Intent();
        // This intent is the chooser's primary target; its body is the summary flattened from HTML
        // to plain text, followed by the link.
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_TITLE, title);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        emailIntent.putExtra(Intent.EXTRA_TEXT, ((Html.fromHtml(subject) + " "+url)));
        emailIntent.setType("message/rfc822");


        PackageManager pm = getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");


        Intent openInChooser = Intent.createChooser(emailIntent, "\u0634\u0627\u0631\u0643:"+title);


        // Lists every activity that takes plain-text ACTION_SEND. Only packages whose names
        // contain one of the substrings tested below get an entry; everything else is dropped.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();


        for (int i1 = 0; i1 < resInfo.size(); i1++) {


            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i1);
            String packageName = ri.activityInfo.packageName;

            Log.i("PackageName:",packageName);

            // An email package gets no separate entry; the primary email intent is pinned to it
            // instead, and if several match, the last one in the list wins.
            if (packageName.contains("android.email")) {
                emailIntent.setPackage(packageName);
            } else if (packageName.contains("twitter") || packageName.contains("whatsapp") || packageName.contains("facebook") || packageName.contains("instagram") || packageName.contains("mms") || packageName.contains("android.gm")) {
                Intent intent = new Intent();
                // An explicit component makes the entry launch that exact activity instead of
                // opening a second chooser.
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                if(packageName.contains("twitter")) {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TITLE, title+" "+url);
                    intent.putExtra(Intent.EXTRA_TEXT,title+" "+url);

                }else if(packageName.contains("facebook") ){
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, title+" "+url);
                    intent.putExtra(Intent.EXTRA_TITLE, title+" "+url);
                    intent.putExtra(Intent.EXTRA_TEXT, title+" "+url);

                }else if(packageName.contains("instagram") ){
                    intent.setType("image/*");

                    // The Uri points at my_image.png even though the file may not exist yet; the
                    // download writes it before the chooser can open. Checking download for null
                    // starts at most one download per share call.
                    File file =getApplicationContext().getFileStreamPath("my_image.png");
                    if (download == null) {
                        download = new DownloadImage();
                        download.execute(img);
                    }


                    // The authority is the app package name plus ".files" and must match a
                    // FileProvider declared with that authority, or getUriForFile throws.
                    Uri uri=FileProvider.getUriForFile(this, getPackageName() + ".files", file);
                    Log.i("ImagesFile:",file.getAbsolutePath());
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // Grants the receiving app read access to the content Uri; without it, the
                    // target cannot open the file.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }  else if (packageName.contains("whatsapp") ) {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, title+" "+url);

                } else if (packageName.contains("mms") ) {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, title+" "+url);

                }else if (packageName.contains("android.gm")) {
                    intent.putExtra(Intent.EXTRA_TITLE, title);
                    intent.putExtra(Intent.EXTRA_SUBJECT, title);
                    intent.putExtra(Intent.EXTRA_TEXT, ((Html.fromHtml(subject) + " "+url)));
                    intent.setType("message/rfc822");

                }


                // The package name and the resolved label and icon make the entry look like the
                // target app in the chooser.
                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            }



        }








        PackageManager pms = getPackageManager();


        Intent sendIntents = new Intent(Intent.ACTION_SEND);
        sendIntents.setType("image/*");




        List<ResolveInfo> resInfos = pms.queryIntentActivities(sendIntents, 0);

        for (int i1 = 0; i1 < resInfos.size(); i1++) {
            ResolveInfo ri = resInfos.get(i1);
            String packageName = ri.activityInfo.packageName;


            if(packageName.contains("instagram") ){
                Log.i("PackageNamess:",packageName);



                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);

                intent.setType("image/*");

                File file =getApplicationContext().getFileStreamPath("my_image.png");
                if (download == null) {
                    download = new DownloadImage();
                    download.execute(img);
                }


                Uri uri=FileProvider.getUriForFile(this, getPackageName() + ".files", file);
                Log.i("ImagesFile:", file.getAbsolutePath());
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pms), ri.icon));




            }
        }







        // EXTRA_INITIAL_INTENTS wants an array; the chooser shows these entries alongside the
        // email targets.
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        // Setting chooser after execute cannot race: onPostExecute runs on the main thread, which
        // is still inside share, so it always sees the chooser set here.
        if (download != null) download.chooser = openInChooser; else startActivity(openInChooser);



    }


    /**
     * Writes the bitmap as PNG (lossless, so 100 has no effect) into the app-private file,
     * replacing earlier content. A null bitmap throws inside the try and is only logged, after the
     * file has already been opened and truncated.
     */
    public void saveImage(Context context, Bitmap b, String imageName) {
        try (FileOutputStream foStream = context.openFileOutput(imageName, Context.MODE_PRIVATE)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, foStream);
        } catch (Exception e) {
            Log.d("saveImage", "Exception 2, Something went wrong!");
            e.printStackTrace();
        }
    }

    /**
     * Fetches and decodes the image on a background thread, then on the main thread saves it as
     * my_image.png and launches the chooser that share stored in chooser.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        private String TAG = "DownloadImage";
        Intent chooser;

        /**
         * Returns null when the URL fails, the stream is not a decodable image, or anything else
         * throws.
         */
        private Bitmap downloadImageBitmap(String sUrl) {
            Bitmap bitmap = null;
            try {
                InputStream inputStream = new URL(sUrl).openStream();   // Download Image from URL
                bitmap = BitmapFactory.decodeStream(inputStream);       // Decode Bitmap
                inputStream.close();
            } catch (Exception e) {
                Log.d(TAG, "Exception 1, Something went wrong!");
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadImageBitmap(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {



            saveImage(getApplicationContext(), result, "my_image.png");
            // Starts the chooser whether or not the save succeeded.
            startActivity(chooser);




        }
    }


    /**
     * Hands the item's id, title, image URL and video id to the playvideo activity.
     */
    public void playvideo(View v)
    {

        Intent nextScreen = new Intent(this, playvideo.class);
        nextScreen.putExtra("id",id);
        nextScreen.putExtra("title", title);
        nextScreen.putExtra("img", img);
        nextScreen.putExtra("youtubeid", youtubeid);
        startActivity(nextScreen);


    }










}
