/*
 * Renders an HTML string into this TextView through Html.fromHtml, using the given getter for img
 * tags, and makes its links answer taps.
 */
package com.tornevik.jaffaoc.jaffaoc.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows HTML as styled text, with its images fetched over HTTP and its links
 * clickable.
 */
public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHtml(String html, HtmlHttpImageGetter imageGetter) {
        setText(Html.fromHtml(html, imageGetter, null));
        // Without LinkMovementMethod the URL spans draw as links but taps do nothing; it is set
        // again after the text on every call.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
