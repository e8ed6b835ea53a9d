package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Stands in for GeTui's intent service, which the app's push receiver extends: PushService starts it with the client
 * id, then with each pushed message's payload, and it hands them to the callbacks the app overrides.
 */
public abstract class GTIntentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.hasExtra("payload")) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra("payload")));
        } else {
            onReceiveClientId(this, intent.getStringExtra("clientid"));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onReceiveClientId(Context context, String clientid) {
    }

    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    }
}
