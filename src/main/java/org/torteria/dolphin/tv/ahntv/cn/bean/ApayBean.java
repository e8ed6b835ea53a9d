/*
 * Wraps one DataBean holding two strings, app_response and order_id. It has getters only, and data
 * stays null unless it is assigned.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class ApayBean extends ResultBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public String app_response;
        public String order_id;

        public String getApp_response() {
            return app_response;
        }

        public String getOrder_id() {
            return order_id;
        }
    }
}
