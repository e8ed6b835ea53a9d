/*
 * Static helpers that build explicit Intents for two services and hand them to
 * Context.startService or stopService: BaiduSoundService receives spoken content, and
 * BroadCastReceiveService1 receives live stream URLs. Every start or control call goes through
 * startService, so a service that is already running gets the new Intent delivered to its existing
 * instance rather than a second copy being created. Each call is told apart only by the extras it
 * carries and by the integer under "soundStyle".
 */
package org.torteria.dolphin.tv.ahntv.cn.util;

import android.content.Context;
import android.content.Intent;

import org.torteria.dolphin.tv.ahntv.cn.service.BaiduSoundService;
import org.torteria.dolphin.tv.ahntv.cn.service.BroadCastReceiveService1;

/**
 * 创建service的中间者
 */
public class SoundServiceCommand1 {

    /**
     * 开始服务
     *
     * @param context
     * @param content
     * @param position
     */
    public static void startSound(Context context, String content,String position) {
        Intent intent = new Intent(context, BaiduSoundService.class);
        intent.putExtra("mContent", content);
        // Start requests always send soundStyle 1, while controlSound passes the caller's value
        // with no content or position attached.
        intent.putExtra("soundStyle", 1);
        intent.putExtra("position",position);
        context.startService(intent);
    }

    /**
     * 控制service
     *
     * @param context
     * @param soundStyle
     */
    public static void controlSound(Context context, int soundStyle) {
        Intent intent = new Intent(context, BaiduSoundService.class);
        intent.putExtra("soundStyle", soundStyle);
        context.startService(intent);
    }

    //启动直播
    public static void startLiveSound(Context context,String playUrl){
        Intent intent = new Intent(context,BroadCastReceiveService1.class);
        intent.putExtra("play_url",playUrl);
        intent.putExtra("soundStyle", 1);
        context.startService(intent);
    }

    //启动直播2
    public static void startLiveSound1(Context context,String playUrl,String position,String type){
        Intent intent = new Intent(context,BroadCastReceiveService1.class);
        intent.putExtra("play_url",playUrl);
        intent.putExtra("soundStyle", 1);
        // Same as startLiveSound plus the "position" and "type" strings, which are passed through
        // unchanged and may be null.
        intent.putExtra("position",position);
        intent.putExtra("type",type);
        context.startService(intent);
    }

    /**
     * 控制直播service
     * @param context
     * @param soundStyle
     */
    public static void controlLiveSound(Context context,int soundStyle){
        Intent intent = new Intent(context,BroadCastReceiveService1.class);
        intent.putExtra("soundStyle",soundStyle);
        context.startService(intent);
    }

    /**
     * 停止直播service
     * @param context
     */
    public static void stopLiveService(Context context){
        Intent intent = new Intent(context,BroadCastReceiveService1.class);
        // stopService ends the live service in a single call, however many start requests came
        // before it.
        context.stopService(intent);
    }

}
