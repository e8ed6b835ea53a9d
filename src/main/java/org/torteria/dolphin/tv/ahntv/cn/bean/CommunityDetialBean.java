/*
 * Models one post in detail: currentNumber plus a single BbsInfoBean with the post's fields, its
 * attachments, and a CommentInfoBean whose ListBean entries are fully settable. Compared with the
 * posts in CommunityBean, there is no flag field and comment_count has no setter. Each comment
 * here also carries its own id, praise count and praise flag. The comment setters cover the same
 * values an AddCommentBean carries, so an entry can be filled field by field.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

import java.io.Serializable;
import java.util.List;

public class CommunityDetialBean extends ResultBean {

    /**
     * currentNumber is a plain int with a getter only and is not derived from the comment list.
     */
    public int currentNumber;
    public BbsInfoBean bbs_info;

    public int getCurrentNumber() {
        return currentNumber;
    }

    public BbsInfoBean getBbs_info() {
        return bbs_info;
    }

    public static class BbsInfoBean {

        public int id;
        public int type;
        public int praise_count;
        public int base_praise_number;
        /**
         * Read-only here, so adding entries to comment_info's list leaves this count unchanged.
         */
        public int comment_count;
        public String big_logo;
        public String name;
        public String content;
        public String create_time;
        public List<AttachmentBean> attachment;
        public CommentInfoBean comment_info;
        /**
         * is_praise and praise_count both have setters and are not linked, so changing one leaves
         * the other as it was. For example, setting is_praise to true keeps praise_count at 10
         * until it is set to 11.
         */
        public boolean is_praise;
        /**
         * play and pause are independent booleans, and nothing here prevents both from being true.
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

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getType() {
            return type;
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

        public List<AttachmentBean> getAttachment() {
            return attachment;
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
         * Serializable, so it can travel in an Intent or Bundle. It is a separate type from the
         * AttachmentBean classes in CommunityBean and HomeHotRecommendBean.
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
             * total is independent of list.size(), so appending to the list does not raise it.
             */
            public int total;
            public List<ListBean> list;

            public int getTotal() {
                return total;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {

                public int id;
                /**
                 * bbs_id is an int here but a String in AddCommentBean's comment, so it needs
                 * parsing when copied over.
                 */
                public int bbs_id;
                /**
                 * bbs_id and member_id have setters but no getters, so read them through the
                 * public fields.
                 */
                public int member_id;
                public int praise_count;
                public String content;
                public String big_logo;
                public String nick_name;
                public String create_time;
                /**
                 * Per-comment praise flag and count, settable like the post-level pair and
                 * likewise not linked to each other.
                 */
                public boolean is_praise;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setBbs_id(int bbs_id) {
                    this.bbs_id = bbs_id;
                }

                public void setMember_id(int member_id) {
                    this.member_id = member_id;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getBig_logo() {
                    return big_logo;
                }

                public void setBig_logo(String big_logo) {
                    this.big_logo = big_logo;
                }

                public String getNick_name() {
                    return nick_name;
                }

                public void setNick_name(String nick_name) {
                    this.nick_name = nick_name;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
                }

                public int getPraise_count() {
                    return praise_count;
                }

                public void setPraise_count(int praise_count) {
                    this.praise_count = praise_count;
                }

                public boolean isIs_praise() {
                    return is_praise;
                }

                public void setIs_praise(boolean is_praise) {
                    this.is_praise = is_praise;
                }
            }
        }
    }
}
