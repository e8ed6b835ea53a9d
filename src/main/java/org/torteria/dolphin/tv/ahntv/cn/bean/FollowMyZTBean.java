/*
 * Holds a follow list of ZTItem entries, each with a theme's id, name, image, update time and
 * follow count, plus total and currentNumber strings.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

import java.util.List;

public class FollowMyZTBean extends BaseBean {

    public String total;
    public String currentNumber;

    public List<ZTItem> follow;

    public static class ZTItem {
        public String theme_name;
        public String update_time;
        public String follow_count;
        public String theme_id;
        public String theme_image;
    }
}
