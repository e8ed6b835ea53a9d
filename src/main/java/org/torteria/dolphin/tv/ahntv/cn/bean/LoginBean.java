/*
 * Login response: the ResultBean envelope plus one DataBean with member id, status, auth key,
 * phone, nickname, logo, sig and password flag. Only some of these fields have getters; the rest
 * are read as public fields.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

/**
 * Login response; LoginManager also keeps it in the preferences as Gson JSON.
 */
public class LoginBean extends ResultBean {

    /**
     * Null when the response has no data object, because Gson leaves absent fields unset.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public int member_id;
        public int status;
        public String auth_key;
        public String phone;
        public String nick_name;
        public String big_logo;
        public String sig;
        public boolean is_password;

        public String getAuth_key() {
            return auth_key;
        }

        public String getPhone() {
            return phone;
        }

        public String getNick_name() {
            return nick_name;
        }

        public boolean isIs_password() {
            return is_password;
        }
    }
}
