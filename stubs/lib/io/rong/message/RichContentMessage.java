package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud's rich (image and text) message (not served here): carries its content.
 */
public class RichContentMessage extends MessageContent {

    private final String content;

    /**
     * No title, image or url here, unlike RongCloud's.
     */
    public RichContentMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
