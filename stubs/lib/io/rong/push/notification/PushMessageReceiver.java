package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for RongCloud push's receiver (not served here): hands the arrived and clicked push
 * intents to the app; with no push server, only a sender on this device (a test) sends them. It
 * shows no notification of its own, whatever the callbacks return.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = (PushNotificationMessage) intent.getSerializableExtra("message");
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        } else if (ACTION_MESSAGE_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, message);
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
