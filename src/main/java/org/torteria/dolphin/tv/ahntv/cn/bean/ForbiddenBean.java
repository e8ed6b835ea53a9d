/*
 * is_forbidden is an int rather than a boolean, and the start and end times are unparsed strings.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class ForbiddenBean {

    public int is_forbidden;
    public String start_time;
    public String end_time;

    public int getIs_forbidden() {
        return is_forbidden;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
