/*
 * Declares private imageUrl and content strings without accessors.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class UserSpecialBean {

    //图片地址
    private String imageUrl;
    //特权描述
    private String content;
}
