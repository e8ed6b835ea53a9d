/*
 * Read-only points entry: an integer amount, its points_name label and a creation-time string.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class ScoreVO {

    public int points;
    public String points_name;
    public String create_time;

    public int getPoints() {
        return points;
    }

    public String getPoints_name() {
        return points_name;
    }

    public String getCreate_time() {
        return create_time;
    }
}
