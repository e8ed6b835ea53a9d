/*
 * Handles the live-audio notification actions. Each one sends a control code to the live sound
 * service, stores a broadcast_control value and posts the matching EventBus events. The play
 * action sends code 3, stores 1 and posts the pause events. The pause action sends code 2, stores
 * 2 and posts the start events. Delete stops the service, stores 0 and posts LiveFinish.
 */
package org.torteria.dolphin.tv.ahntv.cn.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.torteria.dolphin.tv.ahntv.cn.event.LiveFinish;
import org.torteria.dolphin.tv.ahntv.cn.event.LiveSoundPause;
import org.torteria.dolphin.tv.ahntv.cn.event.LiveSoundPauseTwo;
import org.torteria.dolphin.tv.ahntv.cn.event.LiveSoundStart;
import org.torteria.dolphin.tv.ahntv.cn.event.LiveSoundStartTwo;
import org.torteria.dolphin.tv.ahntv.cn.util.NSharedPreferences;
import org.torteria.dolphin.tv.ahntv.cn.util.SoundServiceCommand;

public class LiveStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("LiveStatusReceiver_notifycation_play")) {
            //直播播放暂停指令
            SoundServiceCommand.controlLiveSound(context, 3);
            //记录播放状态
            NSharedPreferences.getInstance(context).update("broadcast_control", 1);
            // Both LiveSoundPause and LiveSoundPauseTwo are posted, so subscribers of either type
            // see the change. The start branch below posts its own pair the same way.
            EventBus.getDefault().post(new LiveSoundPause());
            EventBus.getDefault().post(new LiveSoundPauseTwo());
        }
        if (action.equals("LiveStatusReceiver_notifycation_pause")) {
            //直播播放指令
            SoundServiceCommand.controlLiveSound(context, 2);
            //记录播放状态
            NSharedPreferences.getInstance(context).update("broadcast_control", 2);
            EventBus.getDefault().post(new LiveSoundStart());
            EventBus.getDefault().post(new LiveSoundStartTwo());
        }
        if (action.equals("LiveStatusReceiver_notifycation_delete")) {
            //直播播放删除指令
            SoundServiceCommand.stopLiveService(context);
            NSharedPreferences.getInstance(context).update("broadcast_control", 0);
            EventBus.getDefault().post(new LiveFinish());
        }
        // This action only logs; it changes no service state, preference or event.
        if (action.equals("LiveStatusReceiver_notifycation_nothing")) {
            System.out.println("LiveStatusReceiver_notifycation_nothing");
        }

    }
}
