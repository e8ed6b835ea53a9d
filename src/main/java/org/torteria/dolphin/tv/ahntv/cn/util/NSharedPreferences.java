/*
 * Reads and writes int and long values in the private "app_state" preferences file. getInstance
 * builds a new wrapper on each call, while the platform hands back the same underlying preferences
 * for the same file name.
 */
package org.torteria.dolphin.tv.ahntv.cn.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Int and long settings, such as broadcast_control and broadcast_stop_time.
 */
public class NSharedPreferences {

    private final SharedPreferences sp;

    private NSharedPreferences(Context context) {
        sp = context.getSharedPreferences("app_state", Context.MODE_PRIVATE);
    }

    public static NSharedPreferences getInstance(Context context) {
        return new NSharedPreferences(context);
    }

    public int get(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public long get(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public void update(String key, int value) {
        // apply writes to disk in the background, but a later get in this process sees the value
        // at once. Reading a key through the get of the other type throws ClassCastException.
        sp.edit().putInt(key, value).apply();
    }

    public void update(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
