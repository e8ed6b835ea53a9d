/*
 * Asks ConnectivityManager for the active network; when there is none, both checks return false.
 */
package org.torteria.dolphin.tv.ahntv.cn.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    private static NetworkInfo activeNetwork(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only the type is checked, so a Wi-Fi network that is still connecting also counts.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
