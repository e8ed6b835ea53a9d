/*
 * Wraps a DataBean whose status is a String, unlike the int status in EwmLunxunBean.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class CheckPayBean extends ResultBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public String status;

        public String getStatus() {
            return status;
        }
    }
}
