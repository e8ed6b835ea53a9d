/*
 * Read-only pair of strings, rname and img, with getters and no setters.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class GradeRight {

    public String rname;
    public String img;

    public String getRname() {
        return rname;
    }

    public String getImg() {
        return img;
    }
}
