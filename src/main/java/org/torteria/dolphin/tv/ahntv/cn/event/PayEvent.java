package org.torteria.dolphin.tv.ahntv.cn.event;

/**
 * Result of a WeChat payment, posted by wxapi.WXPayEntryActivity.
 */
public class PayEvent {

    private boolean success;
    private String msg;

    public PayEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
