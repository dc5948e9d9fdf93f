package com.calvivex.bean;

/**
 * One chat message: the sender's avatar URL and the message text.
 */
public class ChatModel {
    /**
     * Avatar URL. ChatAdapter shows a default picture when it fails to load.
     */
    private String icon;
    private String content;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
