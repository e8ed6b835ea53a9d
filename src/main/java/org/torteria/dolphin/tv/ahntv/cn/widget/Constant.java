/*
 * Shared constants: integer codes for third-party login through WeChat, QQ and Weibo, and string
 * codes for sex. SexType values are strings rather than ints, so compare them with equals, not ==.
 */
package org.torteria.dolphin.tv.ahntv.cn.widget;

/**
 * app通用变量
 */

public class Constant {

    /**
     * 第三方登录类型
     */
    public static class LoginType {
        public static final int LOGIN_TYPE_WITH_THIRD_WECHAT = 1;
        public static final int LOGIN_TYPE_WITH_THIRD_QQ = 2;
        public static final int LOGIN_TYPE_WITH_THIRD_WEIBO = 3;
    }

    /**
     * 性别
     */
    public static class SexType {
        public static String MAN = "1";
        public static String WOMAN = "2";
        public static String UNKNOW = "0";
    }


}
