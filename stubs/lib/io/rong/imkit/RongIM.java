package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for RongCloud IMKit (not served here): there is no IM server. connect only checks the
 * token, startPrivateChat opens the app's conversation screen through the IMKit conversation URI,
 * and messages arrive only through {@link #deliver(Message)}, which feeds the receive listener and
 * the unread count.
 */
public class RongIM {

    private static final RongIM instance = new RongIM();
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
    /** 每个会话(targetId)未读消息数 */
    private final Map<String, Integer> unread = new HashMap<>();

    public static RongIM getInstance() {
        return instance;
    }

    /**
     * Nothing to set up: there is no IM server to reach.
     */
    public static void init(Context context) {
    }

    /**
     * A non-empty token connects; the token stands for the user id, as no server maps it to one.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        // The callback runs at once on the calling thread, and onTokenIncorrect is never called.
        // RongCloud's connect answers later, after reaching its server.
        if (token == null || token.length() == 0) {
            callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR);
        } else {
            callback.onSuccess(token);
        }
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /**
     * User info is only shown by IMKit's own conversation UI, which is not here.
     */
    public void setCurrentUserInfo(UserInfo userInfo) {
    }

    public void setMessageAttachedUserInfo(boolean state) {
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
    }

    /**
     * Opens rong://&lt;package&gt;/conversation/private?targetId=…&amp;title=…; opening the
     * conversation reads its messages, so its unread count drops to 0.
     */
    public void startPrivateChat(Context context, String targetId, String title) {
        unread.remove(targetId);
        Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public int getTotalUnreadCount() {
        int total = 0;
        for (int count : unread.values()) {
            total += count;
        }
        return total;
    }

    /**
     * Hands a received message to the app (tests are the only sender): it counts as unread until
     * its conversation is opened, and goes to the receive listener with no messages left.
     */
    public void deliver(Message message) {
        Integer count = unread.get(message.getTargetId());
        unread.put(message.getTargetId(), count == null ? 1 : count + 1);
        if (receiveMessageListener != null) {
            receiveMessageListener.onReceived(message, 0);
        }
    }

    /**
     * 用户信息提供者
     */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
