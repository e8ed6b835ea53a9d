/*
 * Pairs a string id with an int position, both private with a getter and a setter each.
 */
package org.torteria.dolphin.tv.ahntv.cn.event;

public class SwitchFragmentEvent {

    private String id;
    private int position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
