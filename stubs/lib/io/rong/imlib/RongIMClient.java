package io.rong.imlib;

import java.util.Collection;

import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Stand-in for RongCloud IMLib (not served here): the callback types and the typing listener;
 * typing states arrive only through {@link #deliverTypingStatus}, as there is no IM server.
 */
public class RongIMClient {

    private static TypingStatusListener typingStatusListener;

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    /**
     * Hands the typing states of a conversation to the listener (tests are the only sender).
     */
    public static void deliverTypingStatus(Conversation.ConversationType type, String targetId,
                                           Collection<TypingStatus> typingStatusSet) {
        if (typingStatusListener != null) {
            typingStatusListener.onTypingStatusChanged(type, targetId, typingStatusSet);
        }
    }

    /**
     * Only one code here, while RongCloud's ErrorCode has many.
     */
    public enum ErrorCode {
        /** 参数错误(如token为空) */
        PARAMETER_ERROR
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userid);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        /**
         * @param left 还剩余未拉取消息数目
         */
        boolean onReceived(Message message, int left);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId,
                                   Collection<TypingStatus> typingStatusSet);
    }
}
