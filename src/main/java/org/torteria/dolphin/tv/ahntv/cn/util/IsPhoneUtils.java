package org.torteria.dolphin.tv.ahntv.cn.util;

public class IsPhoneUtils {

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean isPhone(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }
}
