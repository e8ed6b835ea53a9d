/*
 * Response holding one DataBean: current price, original price and end time, all kept as strings,
 * plus a list of RightsBean entries with an rname and an image each.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

import java.util.List;

public class Passportbean extends ResultBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Prices are strings, so any comparison or arithmetic needs parsing first.
         */
        public String price;
        public String oriprice;
        public String endtime;
        /**
         * Null, not empty, when the JSON lacks the key.
         */
        public List<RightsBean> rights;

        public String getPrice() {
            return price;
        }

        public String getOriprice() {
            return oriprice;
        }

        public String getEndtime() {
            return endtime;
        }

        public List<RightsBean> getRights() {
            return rights;
        }

        public static class RightsBean {

            public String rname;
            public String img;

            public String getRname() {
                return rname;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
