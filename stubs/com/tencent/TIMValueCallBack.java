package com.tencent;

/** Stands in for Tencent IM's callback with a value (called on the main thread). */
public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
