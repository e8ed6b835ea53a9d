package org.torteria.dolphin.tv.ahntv.cn.http;

/**
 * The server's base URL (system property app.server.url) and the web pages it serves.
 */
public class ServiceUrlManager {

    public static final String YINSI_URL = getServiceBaseUrl() + "/page/yinsi.html";
    public static final String XIEYI_URL = getServiceBaseUrl() + "/page/xieyi.html";
    public static final String FUWU_URL = getServiceBaseUrl() + "/page/fuwu.html";
    public static final String CHONG_ZHI = getServiceBaseUrl() + "/page/chongzhi.html";
    public static final String JIFEN_URL = getServiceBaseUrl() + "/page/jifen.html";
    /**
     * The emergency id is appended.
     */
    public static final String SHARE_URL = getServiceBaseUrl() + "/page/share.html?type=emergency&id=";

    public static String getServiceBaseUrl() {
        return System.getProperty("app.server.url", "http://127.0.0.1:8080");
    }
}
