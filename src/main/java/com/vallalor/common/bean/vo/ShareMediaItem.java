package com.vallalor.common.bean.vo;

import java.io.Serializable;

/**
 * @ClassName: ShareMediaItem
 * @Description: 网页分享内容, passed to the web screens as the "share" extra.
 */

public class ShareMediaItem implements Serializable {
    /**
     * 分享标题
     */
    private String title;

    /**
     * Serializable, so it can travel in an Intent as the share extra.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
