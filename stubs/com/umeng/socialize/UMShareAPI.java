package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for Umeng's sign-in: getPlatformInfo answers at once (onStart, then onComplete with action 2) with an
 * identity made from the platform and the device's ANDROID_ID: uid, name, iconurl, gender, and unionid for WeChat.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String uid = id(platform + ":" + device);
        final Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("name", platform.name().toLowerCase() + "_" + uid.substring(0, 6));
        data.put("iconurl", System.getProperty("app.server.url", "http://127.0.0.1:8080") + "/files/avatar.png");
        data.put("gender", "m");
        if (platform == SHARE_MEDIA.WEIXIN) {
            data.put("unionid", id("unionid:" + device));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, 2, data);
        });
    }

    /**
     * This is empty here, while Umeng hands the platform app's result to the pending listener;
     * getPlatformInfo here needs none, since it answers by itself.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String id(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
    }
}
