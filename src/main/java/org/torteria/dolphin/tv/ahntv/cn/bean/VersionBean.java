/*
 * Wraps one Version made of string fields. Version is non-static, so creating one needs an
 * enclosing VersionBean.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class VersionBean extends BaseBean {

    public Version data;

    public class Version {
        public String client_version;
        public String countdown_time;
        public String description;
        public String download_url;
        public String force_update;

    }
}
