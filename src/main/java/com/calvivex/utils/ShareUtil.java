/*
 * Shares text through the system share chooser: shareUtil stores the title, content and link, and
 * operShare sends them as one plain-text message.
 */
package com.calvivex.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享: 通过系统分享面板分享标题、内容和链接
 */
public class ShareUtil {

    private Activity mActivity;
    private String contentUrl;
    private String title;
    private String content;

    public ShareUtil(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 设置分享内容; 系统分享只发送文字, 图片地址不随分享发送
     */
    public void shareUtil(String contentUrl, String title, String content, String imgUrl) {
        this.contentUrl = contentUrl;
        this.title = title;
        this.content = content;
    }

    /**
     * 打开分享面板
     */
    public void operShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + contentUrl);
        mActivity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
