package com.tencent;

/** Stands in for Tencent IM's message element. */
public class TIMElem {
    private final TIMElemType type;

    TIMElem(TIMElemType type) {
        this.type = type;
    }

    public TIMElemType getType() {
        return type;
    }
}
