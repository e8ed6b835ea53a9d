/*
 * Holds one Share block for each of three targets: wechatFriend, wechatFriends and weibo. Each
 * block gives a link, an image URL, a title and a description.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class ShareBean {

    /**
     * Any of the three is null when its key is missing from the JSON, so callers must check before
     * reading its fields.
     */
    public Share wechatFriend;
    public Share wechatFriends;
    public Share weibo;

    public Share getWechatFriend() {
        return wechatFriend;
    }

    public Share getWechatFriends() {
        return wechatFriends;
    }

    public Share getWeibo() {
        return weibo;
    }

    /**
     * Also the block type of ChatShare, which reads the fields.
     */
    public static class Share {

        public String link;
        public String imgUrl;
        public String title;
        public String desc;

        public String getLink() {
            return link;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }
}
