/*
 * Carries one booleanWifi flag, which has a setter and no getter.
 */
package org.torteria.dolphin.tv.ahntv.cn.event;

public class EventHotVideo {

    private boolean booleanWifi;

    public void setBooleanWifi(boolean booleanWifi) {
        this.booleanWifi = booleanWifi;
    }
}
