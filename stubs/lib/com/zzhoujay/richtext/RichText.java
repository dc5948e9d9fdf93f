package com.zzhoujay.richtext;

import android.text.Html;
import android.widget.TextView;

/**
 * Stand-in for RichText (com.zzhoujay.richtext, not served here): shows an HTML text in a
 * TextView through Html.fromHtml.
 */
public class RichText {

    private final String html;

    /**
     * No image loads here, unlike RichText, which fetches the pictures of img tags.
     */
    private RichText(String html) {
        this.html = html;
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    public void into(TextView textView) {
        textView.setText(Html.fromHtml(html));
    }
}
