/*
 * Plain data holder with a name, a creation-time string and an integer points value, read through
 * getters only.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class JinBiDetail {

    public String name;
    public String create_time;
    public int points;

    public String getName() {
        return name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getPoints() {
        return points;
    }
}
