/*
 * Holds one chat message: text, sender id, avatar, action, nickname, an optional content image
 * with width and height, a command string and an optional RewardGift. It is filled through setters
 * before it is serialized.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

/**
 * A chat-room message; its Gson JSON is the text of the IM message, so the field names are the wire format.
 */
public class MsgBean {

    public String msg;
    public String userId;
    public String headPic;
    public String userAction;
    public String nickName;
    public String contentImg;
    public String cmd;
    /**
     * Width and height are strings, not numbers, so they travel as JSON strings and readers must
     * parse them before doing any arithmetic.
     */
    public String msgWidth;
    public String msgHeight;
    /**
     * Serialized as a nested JSON object. MsgBeanTwo reads the same key into a String and parses
     * it separately.
     */
    public RewardGift gift;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * userId and userAction have setters but no getters, so readers use the public fields
     * directly.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setUserAction(String userAction) {
        this.userAction = userAction;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContentImg() {
        return contentImg;
    }

    public void setContentImg(String contentImg) {
        this.contentImg = contentImg;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getMsgWidth() {
        return msgWidth;
    }

    public void setMsgWidth(String msgWidth) {
        this.msgWidth = msgWidth;
    }

    public String getMsgHeight() {
        return msgHeight;
    }

    public void setMsgHeight(String msgHeight) {
        this.msgHeight = msgHeight;
    }

    public RewardGift getGift() {
        return gift;
    }

    public void setGift(RewardGift gift) {
        this.gift = gift;
    }
}
