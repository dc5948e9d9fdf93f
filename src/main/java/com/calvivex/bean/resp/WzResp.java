/*
 * Plain string holder for an article reply; no member here decodes, joins or formats anything.
 */
package com.calvivex.bean.resp;

import com.vallalor.common.bean.resp.BaseResp;

/**
 * One article. cre_date (yyyyMMdd) and cre_time (HHmmss) are separate strings, and art_contents
 * is URL-encoded UTF-8 HTML that the caller decodes.
 */
public class WzResp extends BaseResp {
    private String art_title;
    private String art_author;
    /**
     * The 8-digit yyyyMMdd date and the 6-digit HHmmss time are stored apart and combined only by
     * the caller.
     */
    private String cre_date;
    private String cre_time;
    private String art_contents;

    public String getArt_title() {
        return art_title;
    }

    public void setArt_title(String art_title) {
        this.art_title = art_title;
    }

    public String getArt_author() {
        return art_author;
    }

    public void setArt_author(String art_author) {
        this.art_author = art_author;
    }

    public String getCre_date() {
        return cre_date;
    }

    public void setCre_date(String cre_date) {
        this.cre_date = cre_date;
    }

    public String getCre_time() {
        return cre_time;
    }

    public void setCre_time(String cre_time) {
        this.cre_time = cre_time;
    }

    /**
     * Returns the encoded text as received; shown without URL-decoding, it would display percent
     * escapes such as %3C in place of the HTML tags.
     */
    public String getArt_contents() {
        return art_contents;
    }

    public void setArt_contents(String art_contents) {
        this.art_contents = art_contents;
    }
}
