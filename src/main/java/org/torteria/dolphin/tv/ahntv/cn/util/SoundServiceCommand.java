/*
 * Drives BroadCastReceiveService with Intents. Starting live sound passes the URL with soundStyle
 * 1, a control call passes only a soundStyle, and stop ends the service; controlSound hands off to
 * SoundServiceCommand1.
 */
package org.torteria.dolphin.tv.ahntv.cn.util;

import android.content.Context;
import android.content.Intent;

import org.torteria.dolphin.tv.ahntv.cn.service.BroadCastReceiveService;

/**
 * Drives BaiduSoundService and the live service BroadCastReceiveService, with the extras of
 * SoundServiceCommand1.
 */
public class SoundServiceCommand {

    public static void controlSound(Context context, int soundStyle) {
        SoundServiceCommand1.controlSound(context, soundStyle);
    }

    public static void startLiveSound(Context context, String playUrl) {
        Intent intent = new Intent(context, BroadCastReceiveService.class);
        intent.putExtra("play_url", playUrl);
        intent.putExtra("soundStyle", 1);
        // startService delivers each Intent to the running service and creates it first only if
        // needed, so repeated calls reach one instance.
        context.startService(intent);
    }

    public static void controlLiveSound(Context context, int soundStyle) {
        Intent intent = new Intent(context, BroadCastReceiveService.class);
        intent.putExtra("soundStyle", soundStyle);
        context.startService(intent);
    }

    public static void stopLiveService(Context context) {
        context.stopService(new Intent(context, BroadCastReceiveService.class));
    }
}
