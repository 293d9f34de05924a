/*
 * Implements Html.ImageGetter so that parsing HTML never waits on the network. getDrawable returns
 * an empty LevelListDrawable at once, and an AsyncTask fills it later. The task decodes the
 * picture off the main thread. Back on the main thread it adds the picture as level 1 of that same
 * placeholder and sizes both to the container's inner width. The placeholder object is shared by
 * the spanned text and the task, and the container's text is set again so the result shows.
 */
package com.tornevik.jaffaoc.jaffaoc.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Gives each &lt;img&gt; of the HTML an empty placeholder at once, downloads the picture in the
 * background, then puts it into the placeholder at the width of the text view and redraws the
 * text.
 */
public class HtmlHttpImageGetter implements Html.ImageGetter {

    private TextView container;

    public HtmlHttpImageGetter(TextView textView) {
        this.container = textView;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final LevelListDrawable placeholder = new LevelListDrawable();

        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    InputStream in = new URL(source).openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    return bitmap;
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // On a failed download the placeholder stays empty at zero size.
                if (bitmap == null) {
                    return;
                }
                int width = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
                // Before the view is laid out its width is 0, so the picture keeps its own size.
                if (width <= 0) {
                    width = bitmap.getWidth();
                }
                // Keeps the aspect ratio: an 800×600 picture in a 400 px wide view gives
                // 600*400/800 = 300 px high.
                int height = bitmap.getHeight() * width / bitmap.getWidth();

                Drawable picture = new BitmapDrawable(container.getResources(), bitmap);
                picture.setBounds(0, 0, width, height);
                placeholder.addLevel(1, 1, picture);
                placeholder.setBounds(0, 0, width, height);
                placeholder.setLevel(1);

                // Setting the same text again lays it out anew with the picture's size.
                container.setText(container.getText());
            }
        }.execute();

        return placeholder;
    }
}
