package org.torteria.dolphin.tv.ahntv.cn.util;

import org.torteria.dolphin.tv.ahntv.cn.http.ServiceUrlManager;

/**
 * Picture lists of the staggered test wall, files on the server.
 */
public class MyArrayUtils {

    public static String[] use1 = batch(0), use2 = batch(1), use3 = batch(2), use4 = batch(0), use5 = batch(1), use6 = batch(2), use7 = batch(0);

    /** Ten pictures, as WaterWallTestActivity inserts a page of ten. */
    private static String[] batch(int shift) {
        String[] names = {"cover.png", "avatar.png", "gift.png"}, out = new String[10];
        for (int i = 0; i < out.length; i++) {
            out[i] = ServiceUrlManager.getServiceBaseUrl() + "/files/" + names[(i + shift) % 3];
        }
        return out;
    }
}
