/*
 * Record with id, name, big_logo and a list of MenuNameBean entries, each wrapping one menu_name
 * string. The list field and the inner field share the name menu_name.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

import java.util.List;

public class ZhuChiRen {

    public String id;
    public String name;
    public String big_logo;
    public List<MenuNameBean> menu_name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBig_logo() {
        return big_logo;
    }

    public List<MenuNameBean> getMenu_name() {
        return menu_name;
    }

    public static class MenuNameBean {

        public String menu_name;

        public String getMenu_name() {
            return menu_name;
        }
    }
}
