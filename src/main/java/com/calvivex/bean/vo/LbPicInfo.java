package com.calvivex.bean.vo;

/**
 * One home banner picture: the image URL and the link a tap opens. The link may be empty.
 */
public class LbPicInfo {
    private String pic_url;
    private String pic_link_url;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    /**
     * The link can be empty, so check for null or empty before opening it.
     */
    public String getPic_link_url() {
        return pic_link_url;
    }

    public void setPic_link_url(String pic_link_url) {
        this.pic_link_url = pic_link_url;
    }
}
