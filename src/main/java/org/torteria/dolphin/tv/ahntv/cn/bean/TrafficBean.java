/*
 * Response that puts currentNumber and traffic_list beside the ResultBean envelope. traffic_list
 * holds an int total and a list of ListBean entries. Each entry carries a road name, content text,
 * company name, creation time, an int flag and type, and a list of attachments with URL and cover
 * image. Besides the parsed data, each entry has four booleans with setters that code changes per
 * entry. All the getters return the stored fields without copying or checking them.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

import java.io.Serializable;
import java.util.List;

public class TrafficBean extends ResultBean {

    /**
     * Separate from traffic_list.total. Both default to 0 when missing, since they are primitive
     * ints.
     */
    public int currentNumber;
    public TrafficListBean traffic_list;

    public int getCurrentNumber() {
        return currentNumber;
    }

    public TrafficListBean getTraffic_list() {
        return traffic_list;
    }

    public static class TrafficListBean {

        public int total;
        /**
         * Null when the key is absent. Gson does not substitute an empty list.
         */
        public List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * id, flag and type default to 0 when the JSON omits them, which is indistinguishable
             * from a real 0.
             */
            public int id;
            public int flag;
            public int type;
            public String road_name;
            public String content;
            public String company_name;
            public String create_time;
            /**
             * AttachmentListBean is Serializable while ListBean is not, so attachment objects can
             * be serialized on their own but a whole entry cannot. The list is null when the key
             * is missing.
             */
            public List<AttachmentListBean> attachment_list;
            /**
             * dong, audioDong, PP and pause are primitive booleans. They start false after parsing
             * unless the JSON sets them, and their setters let code change each entry's values
             * afterwards.
             */
            public boolean dong;
            public boolean audioDong;
            public boolean PP;
            public boolean pause;

            public int getId() {
                return id;
            }

            public String getRoad_name() {
                return road_name;
            }

            public int getFlag() {
                return flag;
            }

            public String getContent() {
                return content;
            }

            public int getType() {
                return type;
            }

            public String getCompany_name() {
                return company_name;
            }

            public String getCreate_time() {
                return create_time;
            }

            public List<AttachmentListBean> getAttachment_list() {
                return attachment_list;
            }

            public boolean isDong() {
                return dong;
            }

            public void setDong(boolean dong) {
                this.dong = dong;
            }

            public boolean isAudioDong() {
                return audioDong;
            }

            public void setAudioDong(boolean audioDong) {
                this.audioDong = audioDong;
            }

            public boolean isPP() {
                return PP;
            }

            public void setPP(boolean PP) {
                this.PP = PP;
            }

            public boolean isPause() {
                return pause;
            }

            public void setPause(boolean pause) {
                this.pause = pause;
            }

            public static class AttachmentListBean implements Serializable {

                public String attachment_url;
                public String cover_image;

                public String getAttachment_url() {
                    return attachment_url;
                }

                public String getCover_image() {
                    return cover_image;
                }
            }
        }
    }
}
