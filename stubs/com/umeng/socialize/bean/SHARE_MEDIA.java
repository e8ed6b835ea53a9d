package com.umeng.socialize.bean;

/** Stands in for Umeng's share and sign-in platforms that the app offers. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
