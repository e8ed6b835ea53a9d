/*
 * Payment order response. DataBean holds an order id and an AppResponseBean with appid, partnerid,
 * prepayid, noncestr, timestamp and sign, all strings.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class WeixinPaybean extends ResultBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public String order_id;
        /**
         * Null when the response has no app_response object, so check it before reading any of the
         * six fields.
         */
        public AppResponseBean app_response;

        public String getOrder_id() {
            return order_id;
        }

        public AppResponseBean getApp_response() {
            return app_response;
        }

        /**
         * All six fields are read-only through getters. Every one is a String, including
         * timestamp, so no numeric conversion happens here.
         */
        public static class AppResponseBean {

            public String appid;
            public String partnerid;
            public String prepayid;
            public String noncestr;
            public String timestamp;
            public String sign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
