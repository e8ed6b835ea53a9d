/*
 * One task row with a name, an image URL, points, a status, and a current/total pair. No ratio is
 * derived here, so with current 2 and total 5 a reader gets both raw numbers.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class DailyTask {

    public String name;
    public String imgUrl;
    public int points;
    public int status;
    public int current;
    public int total;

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

    public int getCurrent() {
        return current;
    }

    public int getTotal() {
        return total;
    }
}
