/*
 * Handles push-SDK callbacks. The client id is only printed, and each data message is decoded as
 * UTF-8 JSON and posted as its own notification. Payloads that fail to decode or parse are logged
 * and dropped. Missing title, content or url keys become empty strings through optString.
 */
package org.torteria.dolphin.tv.ahntv.cn.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.ui.GeTuiWebViewActivity;

/**
 * Receives push messages (payload JSON {title, content, url}) and shows each as a notification
 * whose tap opens its url in GeTuiWebViewActivity.
 */
public class DemoIntentService extends GTIntentService {

    private static final String CHANNEL_ID = "channel_id_push";

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        System.out.println("个推clientid---:" + clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        JSONObject payload;
        try {
            payload = new JSONObject(new String(msg.getPayload(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        // Channels exist only from Android 8 (API 26). Re-creating an existing channel id on each
        // message does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(CHANNEL_ID);
        }
        // NEW_TASK is required because the activity is started from a service context rather than
        // an activity.
        Intent intent = new Intent(context, GeTuiWebViewActivity.class)
                .putExtra("mUrl", payload.optString("url"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The current time in milliseconds, truncated to int, serves as both the notification id
        // and the PendingIntent request code. Messages arriving in different milliseconds
        // therefore get separate notifications and intents instead of replacing each other.
        int id = (int) System.currentTimeMillis();
        builder.setSmallIcon(R.drawable.appicon)
                .setContentTitle(payload.optString("title"))
                .setContentText(payload.optString("content"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
    }
}
