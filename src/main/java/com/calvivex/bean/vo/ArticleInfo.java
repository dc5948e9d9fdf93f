/*
 * Plain string holder for one article list entry, with getters and setters and no logic;
 * art_contenttxt is text only, unlike the HTML body of a full article.
 */
package com.calvivex.bean.vo;

/**
 * One article row on the home screen: id, title, plain-text summary and cover picture URL.
 */
public class ArticleInfo {
    private String art_id;
    private String art_title;
    private String art_contenttxt;
    private String art_cover_url;

    public String getArt_id() {
        return art_id;
    }

    public void setArt_id(String art_id) {
        this.art_id = art_id;
    }

    public String getArt_title() {
        return art_title;
    }

    public void setArt_title(String art_title) {
        this.art_title = art_title;
    }

    public String getArt_contenttxt() {
        return art_contenttxt;
    }

    public void setArt_contenttxt(String art_contenttxt) {
        this.art_contenttxt = art_contenttxt;
    }

    /**
     * The cover is a URL string; loading the image and handling a missing one falls to the view
     * that shows it.
     */
    public String getArt_cover_url() {
        return art_cover_url;
    }

    public void setArt_cover_url(String art_cover_url) {
        this.art_cover_url = art_cover_url;
    }
}
