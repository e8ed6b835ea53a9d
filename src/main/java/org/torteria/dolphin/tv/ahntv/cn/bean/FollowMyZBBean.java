/*
 * Holds a follow list of ZBItem entries, each with a member id, nick name and image, plus total
 * and currentNumber strings.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

import java.util.List;

public class FollowMyZBBean extends BaseBean {

    public String total;
    public String currentNumber;
    public List<ZBItem> follow;

    public static class ZBItem {
        public String member_id;
        public String nick_name;
        public String image;
    }
}
