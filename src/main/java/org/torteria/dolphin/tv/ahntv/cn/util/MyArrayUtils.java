package org.torteria.dolphin.tv.ahntv.cn.util;

import org.torteria.dolphin.tv.ahntv.cn.http.ServiceUrlManager;

/**
 * Picture lists of the staggered test wall, files on the server.
 */
public class MyArrayUtils {

    private static final String F = ServiceUrlManager.getServiceBaseUrl() + "/files/";

    public static String[] use1 = {F + "cover.png", F + "avatar.png", F + "gift.png"};
    public static String[] use2 = {F + "avatar.png", F + "gift.png", F + "cover.png"};
    public static String[] use3 = {F + "gift.png", F + "cover.png", F + "avatar.png"};
    public static String[] use4 = {F + "cover.png", F + "gift.png"};
    public static String[] use5 = {F + "avatar.png", F + "cover.png"};
    public static String[] use6 = {F + "gift.png", F + "avatar.png"};
    public static String[] use7 = {F + "cover.png", F + "avatar.png", F + "gift.png", F + "cover.png"};
}
