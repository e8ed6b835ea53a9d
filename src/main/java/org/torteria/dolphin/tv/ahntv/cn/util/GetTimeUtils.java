/*
 * Formats the current time to the minute in the device's default time zone, with a new formatter
 * on each call.
 */
package org.torteria.dolphin.tv.ahntv.cn.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GetTimeUtils {

    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
