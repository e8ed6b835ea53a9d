/*
 * Carries a CommentBean together with nick_name and big_logo strings, all as public fields with
 * plain getters and no logic.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class AddCommentBean extends ResultBean {

    public CommentBean comment;
    public String big_logo;
    public String nick_name;

    public CommentBean getComment() {
        return comment;
    }

    public String getBig_logo() {
        return big_logo;
    }

    public String getNick_name() {
        return nick_name;
    }

    public static class CommentBean {

        /**
         * bbs_id is a String here, while the comment ListBean in CommunityDetialBean stores bbs_id
         * as an int, so copying it across needs a conversion.
         */
        public String bbs_id;
        public String content;
        public int member_id;
        public int id;

        public String getBbs_id() {
            return bbs_id;
        }

        public int getMember_id() {
            return member_id;
        }

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }
    }
}
