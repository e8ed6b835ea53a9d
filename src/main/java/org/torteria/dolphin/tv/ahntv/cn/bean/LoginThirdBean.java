/*
 * Login-style response in which is_bind sits at the top level beside the ResultBean envelope. The
 * member fields live in the nested DataBean: id, auth key, phone, userid, small logo, nickname and
 * password flag.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class LoginThirdBean extends ResultBean {

    /**
     * Top-level flag read with isIs_bind(). It is false when the JSON omits it, since a primitive
     * boolean defaults to false.
     */
    public boolean is_bind;
    public DataBean data;

    public boolean isIs_bind() {
        return is_bind;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        public int member_id;
        public String auth_key;
        public String phone;
        public String userid;
        public String small_logo;
        public String nick_name;
        public boolean is_password;

        public String getAuth_key() {
            return auth_key;
        }

        public boolean isIs_password() {
            return is_password;
        }

        public String getPhone() {
            return phone;
        }

        public int getMember_id() {
            return member_id;
        }

        public String getUserid() {
            return userid;
        }

        /**
         * Setters exist only for userid, small_logo and nick_name, so callers can overwrite these
         * three after parsing. The other DataBean fields change only through deserialization or
         * direct field writes.
         */
        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getSmall_logo() {
            return small_logo;
        }

        public void setSmall_logo(String small_logo) {
            this.small_logo = small_logo;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }
    }
}
