/*
 * Reads two facts from Android: the installed version name, and a name-based UUID built from the
 * ANDROID_ID setting.
 */
package org.torteria.dolphin.tv.ahntv.cn.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.UUID;

public class AndroidUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives an empty string instead of an exception.
            return "";
        }
    }

    /**
     * A stable id of this device, made from ANDROID_ID.
     */
    public static String getDeviceUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // String.valueOf turns a null ANDROID_ID into the text "null", so every device without one
        // gets the same UUID; the same id always maps to the same UUID.
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString();
    }
}
