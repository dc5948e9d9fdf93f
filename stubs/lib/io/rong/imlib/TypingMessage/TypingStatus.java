package io.rong.imlib.TypingMessage;

/**
 * Stand-in for RongCloud IMLib's typing state (not served here): the object name (MessageTag value)
 * of the message the other side is typing.
 */
public class TypingStatus {

    private final String typingContentType;

    /**
     * No sender id or sent time here, unlike RongCloud's TypingStatus.
     */
    public TypingStatus(String typingContentType) {
        this.typingContentType = typingContentType;
    }

    public String getTypingContentType() {
        return typingContentType;
    }
}
