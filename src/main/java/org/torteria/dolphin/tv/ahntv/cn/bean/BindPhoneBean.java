/*
 * Holds a single ListBean, which is one object and not a collection despite its name. That object
 * carries three id strings: open_id, qq_user_id and wb_user_id.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class BindPhoneBean extends ResultBean {

    public ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean {

        public String open_id;
        public String qq_user_id;
        public String wb_user_id;

        public String getOpen_id() {
            return open_id;
        }

        public String getQq_user_id() {
            return qq_user_id;
        }

        public String getWb_user_id() {
            return wb_user_id;
        }
    }
}
