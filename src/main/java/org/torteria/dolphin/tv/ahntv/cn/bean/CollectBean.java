/*
 * Holds a list of ItemBean entries plus total and currentNumber strings, on top of the inherited
 * resultCode and message. Each entry describes one video with its member, its theme and its count
 * fields.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

import java.util.List;

public class CollectBean extends BaseBean {

    public String total;
    public String currentNumber;
    public List<ItemBean> list;

    public static class ItemBean {
        public String video_id;
        /**
         * type is the only numeric field in an item, and every other field is a string, the counts
         * included.
         */
        public int type;
        public String coverImage;
        public String title;
        public String member_id;
        public String create_time;
        public String duration;
        public String nick_name;
        public String image;
        public String theme_id;
        public String theme_name;
        public String is_free;
        public String collection_count;
        public String viewer_count;
    }
}
