package org.torteria.dolphin.tv.ahntv.cn.widgetGift;

/**
 * One floating gift banner: who sent how many of which gift.
 */
public class AnimMessage {

    public String userName;
    public String headUrl;
    public int giftNum;
    public String giftName;
    public String giftImgUrl;

    public AnimMessage(String userName, String headUrl, int giftNum, String giftName, String giftImgUrl) {
        this.userName = userName;
        this.headUrl = headUrl;
        this.giftNum = giftNum;
        this.giftName = giftName;
        this.giftImgUrl = giftImgUrl;
    }
}
