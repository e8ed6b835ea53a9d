package com.tencent;

/** Stands in for Tencent IM's result callback (called on the main thread). */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
