/*
 * Models a nested reply tree: currentNumber, a list of AnchorInfoBean, and bbs_info → bbs → total
 * plus a list of ListBeanX posts. Each post carries its attachments and a CommentInfoBean preview.
 * Most fields are read-only, but the follow and select flags on anchors, and the praise, comment,
 * play and pause state on posts, have setters so they can be updated in place. The nested types
 * share names with types in CommunityDetialBean and HomeHotRecommendBean but are distinct classes,
 * so instances cannot be passed between them.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

import java.io.Serializable;
import java.util.List;

public class CommunityBean extends ResultBean {

    public int currentNumber;
    public List<AnchorInfoBean> anchor_info;
    public BbsInfoBean bbs_info;

    public int getCurrentNumber() {
        return currentNumber;
    }

    public List<AnchorInfoBean> getAnchor_info() {
        return anchor_info;
    }

    public BbsInfoBean getBbs_info() {
        return bbs_info;
    }

    /**
     * Anchor entry whose id, name and both flags have getters and setters.
     */
    public static class AnchorInfoBean {

        public int id;
        public String name;
        /**
         * nick_name has a setter but no getter, so read it through the public field.
         */
        public String nick_name;
        public String big_logo;
        /**
         * is_follow and is_select are independent flags, and nothing here keeps the number of
         * selected anchors to one.
         */
        public boolean is_follow;
        public boolean is_select;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getBig_logo() {
            return big_logo;
        }

        public boolean isIs_follow() {
            return is_follow;
        }

        public void setIs_follow(boolean is_follow) {
            this.is_follow = is_follow;
        }

        public boolean isIs_select() {
            return is_select;
        }

        public void setIs_select(boolean is_select) {
            this.is_select = is_select;
        }
    }

    /**
     * Only a wrapper; the posts sit one level deeper, in bbs.
     */
    public static class BbsInfoBean {

        public BbsBean bbs;

        public BbsBean getBbs() {
            return bbs;
        }

        public static class BbsBean {

            /**
             * total is its own field and is not derived from list.size(), so a partial page can
             * report a larger total.
             */
            public int total;
            public List<ListBeanX> list;

            public int getTotal() {
                return total;
            }

            public List<ListBeanX> getList() {
                return list;
            }

            public static class ListBeanX {

                public int id;
                /**
                 * flag and type are raw ints with no meaning assigned here. Of the post types in
                 * the three beans, ListBeanX is the only one with flag.
                 */
                public int flag;
                public int type;
                public int praise_count;
                /**
                 * base_praise_number is kept apart from praise_count. Only praise_count has a
                 * setter, so only that count changes after loading.
                 */
                public int base_praise_number;
                public int comment_count;
                public String big_logo;
                public String name;
                public String content;
                public String create_time;
                public List<AttachmentBean> attachment;
                public CommentInfoBean comment_info;
                public boolean is_praise;
                /**
                 * play and pause are separate booleans with their own setters. Nothing stops both
                 * from being true, so whoever sets them must keep them consistent.
                 */
                public boolean play;
                public boolean pause;

                public int getId() {
                    return id;
                }

                public String getBig_logo() {
                    return big_logo;
                }

                public String getName() {
                    return name;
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

                public List<AttachmentBean> getAttachment() {
                    return attachment;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public int getPraise_count() {
                    return praise_count;
                }

                public void setPraise_count(int praise_count) {
                    this.praise_count = praise_count;
                }

                public int getBase_praise_number() {
                    return base_praise_number;
                }

                public int getComment_count() {
                    return comment_count;
                }

                public void setComment_count(int comment_count) {
                    this.comment_count = comment_count;
                }

                public CommentInfoBean getComment_info() {
                    return comment_info;
                }

                public boolean isIs_praise() {
                    return is_praise;
                }

                public void setIs_praise(boolean is_praise) {
                    this.is_praise = is_praise;
                }

                public boolean isPlay() {
                    return play;
                }

                public void setPlay(boolean play) {
                    this.play = play;
                }

                public boolean isPause() {
                    return pause;
                }

                public void setPause(boolean pause) {
                    this.pause = pause;
                }

                /**
                 * Serializable, so attachment lists can be passed in Intent extras or Bundles;
                 * both of its fields are strings.
                 */
                public static class AttachmentBean implements Serializable {

                    public String attachment_url;
                    public String cover_image;

                    public String getAttachment_url() {
                        return attachment_url;
                    }

                    public String getCover_image() {
                        return cover_image;
                    }
                }

                public static class CommentInfoBean {

                    /**
                     * As with the post list, total is separate from list and can exceed the number
                     * of comments actually present.
                     */
                    public int total;
                    public List<ListBean> list;

                    public int getTotal() {
                        return total;
                    }

                    public List<ListBean> getList() {
                        return list;
                    }

                    /**
                     * Comment preview that holds only nick_name and content, both read-only.
                     */
                    public static class ListBean {

                        public String nick_name;
                        public String content;

                        public String getNick_name() {
                            return nick_name;
                        }

                        public String getContent() {
                            return content;
                        }
                    }
                }
            }
        }
    }
}
