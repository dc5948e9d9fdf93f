package io.rong.push.notification;

import java.io.Serializable;

/**
 * Stand-in for RongCloud push's notification message (not served here): the pushed text, sent in
 * the "message" extra of the push intents.
 */
public class PushNotificationMessage implements Serializable {

    private final String pushContent;

    /**
     * Only the push text, while RongCloud's also has targetId, pushData and more.
     */
    public PushNotificationMessage(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushContent() {
        return pushContent;
    }
}
