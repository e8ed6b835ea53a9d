/*
 * Gift with id, name and image URL. id has a setter but no getter, so readers use the public
 * field.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

/**
 * The gift inside a MsgBean (IM wire format).
 */
public class RewardGift {

    public String id;
    public String giftName;
    public String giftImgUrl;

    public void setId(String id) {
        this.id = id;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftImgUrl() {
        return giftImgUrl;
    }

    public void setGiftImgUrl(String giftImgUrl) {
        this.giftImgUrl = giftImgUrl;
    }
}
