/*
 * Response whose data is a list of DataBean items, each a Serializable rname, desc and img triple.
 * The list itself is null when data is absent, and only the items are Serializable.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

import java.io.Serializable;
import java.util.List;

public class QuanyiDetialBean extends ResultBean {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        public String rname;
        public String desc;
        public String img;

        public String getRname() {
            return rname;
        }

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }
    }
}
