/*
 * Read-only task entry: id, name, image URL, points and an integer status. All are public fields
 * with getters and no setters.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class NewTask {

    public int id;
    public int points;
    public int status;
    public String name;
    public String imgUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getPoints() {
        return points;
    }

    public int getStatus() {
        return status;
    }
}
