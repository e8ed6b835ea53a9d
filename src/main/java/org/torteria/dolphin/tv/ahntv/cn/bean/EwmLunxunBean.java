/*
 * Wraps a DataBean whose only field is an int status, reached through getData().getStatus(); data
 * is null if it was never set.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class EwmLunxunBean extends ResultBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public int status;

        public int getStatus() {
            return status;
        }
    }
}
