/*
 * The outer class holds no fields. Only the nested DataBean carries an aname and an inputtime
 * string.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class PassportOrderBean {

    public static class DataBean {

        public String aname;
        public String inputtime;

        public String getAname() {
            return aname;
        }

        public String getInputtime() {
            return inputtime;
        }
    }
}
