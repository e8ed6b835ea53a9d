package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Stands in for GeTui's intent service, which the app's push receiver extends: the callbacks it overrides for
 * its client id and pass-through messages. Nothing calls them here (no push arrives by itself).
 */
public abstract class GTIntentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onReceiveClientId(Context context, String clientid) {
    }

    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    }
}
