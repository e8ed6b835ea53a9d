package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.Relay;

import org.json.JSONArray;

/**
 * Stands in for GeTui's push core service, which the app's push service extends. Once created it starts the intent
 * service registered with PushManager with the client id, then every 0.5 s fetches from the local server's
 * /push/fetch (system property app.server.url) the messages pushed to that client id or to all that it has not had
 * yet, and starts the intent service with each one's payload, on the main thread. It stops when destroyed.
 */
public class PushService extends Service {
    private final Thread poller = new Thread(this::pollLoop, "getui-poll");

    @Override
    public void onCreate() {
        poller.setDaemon(true);
        poller.start();
    }

    @Override
    public void onDestroy() {
        poller.interrupt();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void pollLoop() {
        String cid = PushManager.getInstance().getClientid(this);
        deliver(new Intent().putExtra("clientid", cid));
        while (true) {
            try {
                JSONArray list = Relay.call("/push/fetch", Relay.form("cid", cid), null, null).getJSONArray("data");
                for (int i = 0; i < list.length(); i++) {
                    deliver(new Intent().putExtra("payload", list.getString(i).getBytes("UTF-8")));
                }
            } catch (Exception e) {
                // retried on the next round
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void deliver(Intent data) {
        Relay.onMain(() -> startService(data.setClass(this, PushManager.getInstance().intentServiceClass)));
    }
}
