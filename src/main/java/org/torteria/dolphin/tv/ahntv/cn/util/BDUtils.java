/*
 * Builds a map of fixed voice parameters as strings; the Context argument is never read.
 */
package org.torteria.dolphin.tv.ahntv.cn.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Baidu TTS voice settings: speaker, volume, speed and pitch.
 */
public class BDUtils {

    public static Map<String, String> getParams(Context context) {
        // A new HashMap on each call, so a caller may change its copy without affecting others.
        Map<String, String> params = new HashMap<>();
        params.put("per", "0");
        params.put("vol", "9");
        params.put("spd", "5");
        params.put("pit", "5");
        return params;
    }
}
