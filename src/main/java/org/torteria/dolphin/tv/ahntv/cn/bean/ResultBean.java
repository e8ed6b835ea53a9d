package org.torteria.dolphin.tv.ahntv.cn.bean;

/**
 * Response envelope with the getters the Gson beans' callers use.
 */
public class ResultBean extends BaseBean {

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }
}
