/*
 * Carries a single position string, set and read through its accessors.
 */
package org.torteria.dolphin.tv.ahntv.cn.event;

public class StopSoundEvent {

    private String position;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
