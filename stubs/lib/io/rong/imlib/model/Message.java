package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IMLib's message (not served here): who it is from and its content.
 */
public class Message {

    private final String targetId;
    private final MessageContent content;

    private Message(String targetId, MessageContent content) {
        this.targetId = targetId;
        this.content = content;
    }

    /**
     * Takes no conversation type, unlike RongCloud's obtain(targetId, type, content).
     */
    public static Message obtain(String targetId, MessageContent content) {
        return new Message(targetId, content);
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }
}
