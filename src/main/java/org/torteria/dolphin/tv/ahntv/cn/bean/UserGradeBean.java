/*
 * Declares private imageUrl, title1 and title2 strings without accessors.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class UserGradeBean {
    //图片
    private String imageUrl;
    //等级名称
    private String title1;
    private String title2;
}
