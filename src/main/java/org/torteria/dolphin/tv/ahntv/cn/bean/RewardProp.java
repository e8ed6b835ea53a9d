/*
 * Serializable gift choice with id, points, type, name and cover image. All of these are read-only
 * through getters.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

import java.io.Serializable;

public class RewardProp implements Serializable {

    public int id;
    public int points;
    public int type;
    public String prop_name;
    public String cover_image;
    /**
     * Starts false and is the only field with a setter, so code can flip it per item after
     * deserialization.
     */
    public boolean needCheck;

    public int getId() {
        return id;
    }

    public String getProp_name() {
        return prop_name;
    }

    public String getCover_image() {
        return cover_image;
    }

    public int getPoints() {
        return points;
    }

    public int getType() {
        return type;
    }

    public boolean isNeedCheck() {
        return needCheck;
    }

    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }
}
