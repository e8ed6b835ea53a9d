/*
 * Holds one static handle to the private "app_info" preferences, for reading and writing strings.
 */
package org.torteria.dolphin.tv.ahntv.cn.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings without a Context: MyApplication calls init once with the app context.
 */
public class SharedPreferenceUtil {

    private static SharedPreferences sp;

    public static void init(Context context) {
        // Until init runs, sp is null and every get or set throws NullPointerException.
        sp = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
    }

    public static String getInfoFromShared(String key) {
        // A missing key gives an empty string.
        return getInfoFromShared(key, "");
    }

    public static String getInfoFromShared(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public static void setInfoToShared(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
