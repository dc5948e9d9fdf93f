package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud's text message (not served here): carries the extra the app reads.
 */
@MessageTag(value = "RC:TxtMsg")
public class TextMessage extends MessageContent {

    private final String extra;

    /**
     * Only the extra here, while RongCloud's TextMessage also carries the text content.
     */
    public TextMessage(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }
}
