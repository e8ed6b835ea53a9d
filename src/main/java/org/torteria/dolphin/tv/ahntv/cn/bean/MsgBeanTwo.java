/*
 * Mirrors MsgBean's fields except gift, which is kept as raw JSON text. generateBean() must run
 * after parsing before getGiftUse() returns anything.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

import com.alibaba.fastjson.JSON;

/**
 * A MsgBean read from the chat history with fastjson; gift holds the gift object's JSON.
 */
public class MsgBeanTwo {

    public String msg;
    public String userId;
    public String headPic;
    public String userAction;
    public String nickName;
    public String contentImg;
    public String cmd;
    public String msgWidth;
    public String msgHeight;
    public String gift;
    /**
     * Stays null until generateBean() parses gift, and stays null when gift itself is null.
     */
    private RewardGift giftUse;

    public String getCmd() {
        return cmd;
    }

    public String getMsgWidth() {
        return msgWidth;
    }

    public String getMsgHeight() {
        return msgHeight;
    }

    public void generateBean() {
        if (gift != null) {
            // Re-parses on every call, so calling again after changing gift refreshes giftUse.
            giftUse = JSON.parseObject(gift, RewardGift.class);
        }
    }

    public RewardGift getGiftUse() {
        return giftUse;
    }
}
