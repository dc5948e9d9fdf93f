package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud's information notification ("小灰条") message (not served here): carries
 * the extra the app reads.
 */
public class InformationNotificationMessage extends MessageContent {

    private final String extra;

    /**
     * No message text here, unlike RongCloud's, which has getMessage.
     */
    public InformationNotificationMessage(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }
}
