/*
 * Plain string holder for the share reply; nothing is trimmed, checked or defaulted, so any field
 * never set reads back as null.
 */
package com.calvivex.bean.resp;

import com.vallalor.common.bean.resp.BaseResp;

/**
 * Share content for the app: the link, title, text and image URL.
 */
public class ShareResp extends BaseResp {
    private String content_url;
    private String title;
    private String content;
    private String img_url;

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the image address as a string; loading the picture is left to the caller.
     */
    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
