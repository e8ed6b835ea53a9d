/*
 * Turns system network broadcasts into EventBus events. A connectivity change posts NetWorkHave or
 * NetWorkNotAvalable. It also posts an EventHotVideo flagged false when the available network is
 * not Wi-Fi. A Wi-Fi state change posts EventHotVideo flagged true when Wi-Fi is switched on and
 * false when it is switched off.
 */
package org.torteria.dolphin.tv.ahntv.cn.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import org.greenrobot.eventbus.EventBus;
import org.torteria.dolphin.tv.ahntv.cn.event.EventHotVideo;
import org.torteria.dolphin.tv.ahntv.cn.event.NetWorkHave;
import org.torteria.dolphin.tv.ahntv.cn.event.NetWorkNotAvalable;
import org.torteria.dolphin.tv.ahntv.cn.util.NetUtils;

public class HotVideoReciver extends BroadcastReceiver {
    private static final String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * The same event object is mutated and reposted every time, so subscribers receive one shared
     * instance carrying the latest flag.
     */
    EventHotVideo mEventHotVideo = new EventHotVideo();
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(ANDROID_NET_CHANGE_ACTION))//获取联网状态的广播
        {
            // When the network is Wi-Fi, this branch posts no Wi-Fi event; the true flag comes
            // only from the state-changed branch below.
            if (NetUtils.isNetworkAvailable(context)) {
                System.out.println("isNetworkAvailable");
                // 有网的情况
                if (!NetUtils.isWifi(context)) {
                    mEventHotVideo.setBooleanWifi(false);
                    EventBus.getDefault().post(mEventHotVideo);
                }

                EventBus.getDefault().post(new NetWorkHave());
            } else {
                System.out.println("isNetworkAvailable  not not");
                // 没网的情况
                EventBus.getDefault().post(new NetWorkNotAvalable());
            }
        }
        // 这个监听wifi的打开与关闭，与wifi的连接无关
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            // Intermediate states such as enabling or disabling post nothing. A missing extra
            // defaults to 0, which matches neither case either.
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    System.out.println("WifiManager 不可用");
                    mEventHotVideo.setBooleanWifi(false);
                    EventBus.getDefault().post(mEventHotVideo);
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    System.out.println("WifiManager 可用");
                    mEventHotVideo.setBooleanWifi(true);
                    EventBus.getDefault().post(mEventHotVideo);
                    break;
            }
        }
    }
}
