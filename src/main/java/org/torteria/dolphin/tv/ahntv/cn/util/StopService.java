/*
 * Stops the live broadcast service through SoundServiceCommand, then stores 0 under
 * "broadcast_control" in NSharedPreferences.
 */
package org.torteria.dolphin.tv.ahntv.cn.util;

import android.content.Context;

/**
 * 停止后台广播
 */

public class StopService {

    public static void stop(Context context){
        SoundServiceCommand.stopLiveService(context);
        NSharedPreferences.getInstance(context).update("broadcast_control",0);
    }

}
