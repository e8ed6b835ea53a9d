/*
 * Formats a millisecond count as zero-padded hours, minutes and seconds, dropping leftover
 * milliseconds; for example, 3725000 ms gives 01:02:05.
 */
package org.torteria.dolphin.tv.ahntv.cn.time;

import java.util.Locale;

public class Utils {

    /**
     * Milliseconds as "HH:mm:ss".
     */
    public String stringForTimeOther(int timeMs) {
        int totalSeconds = timeMs / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", totalSeconds / 3600, totalSeconds / 60 % 60, totalSeconds % 60);
    }
}
