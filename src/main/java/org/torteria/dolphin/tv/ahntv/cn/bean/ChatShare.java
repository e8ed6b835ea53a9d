/*
 * Groups three ShareBean.Share entries, which are read through public fields because there are no
 * getters.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class ChatShare {

    public ShareBean.Share wechatFriend;
    public ShareBean.Share wechatFriends;
    public ShareBean.Share weibo;
}
