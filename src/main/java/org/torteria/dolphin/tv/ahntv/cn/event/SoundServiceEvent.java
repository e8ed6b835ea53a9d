/*
 * Mutable holder pairing a position string with a type string, both private with a getter and a
 * setter each.
 */
package org.torteria.dolphin.tv.ahntv.cn.event;

public class SoundServiceEvent {

    private String position;
    private String type;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
