/*
 * Handles RongCloud push callbacks. An arriving message is only printed and returns false, so the
 * SDK shows its own notification. A tapped notification opens MainActivity through a PendingIntent
 * and returns true, so the SDK takes no further action.
 */
package com.calvivex.rongcloud;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calvivex.ui.main.MainActivity;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * 融云通知栏监听类
 */

public class RongIMNotificationReceiver extends PushMessageReceiver{
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        //在收到Push消息时触发。
        //return true 表示开发者处理了这条Push消息，SDK不会再对其进行处理。返回 false，SDK会自动弹出通知。
        System.out.println("-------------------------"+pushNotificationMessage.getPushContent());
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        //在用户点击了含有Push消息内容的通知时触发。
        //return true 表示开发者处理了这条Push消息，SDK不会再对其进行处理。返回 false，SDK会自动启动 App 的默认 Activity。
        Intent notificationIntent = createIntent(context);
        // CLEAR_TOP with SINGLE_TOP brings a running MainActivity back by clearing the activities
        // above it, rather than stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and
            // refreshes its extras. send() fires the PendingIntent at once. A cancelled one is
            // only logged, and the method still returns true.
            PendingIntent.getActivity(context, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
        return true;
    }
    public Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        return intent;
    }
}
