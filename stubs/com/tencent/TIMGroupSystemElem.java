package com.tencent;

/** Stands in for Tencent IM's group system element; the local relay hands out none. */
public class TIMGroupSystemElem extends TIMElem {
    private String groupId;
    private byte[] userData;

    TIMGroupSystemElem() {
        super(TIMElemType.GroupSystem);
    }

    public String getGroupId() {
        return groupId;
    }

    public byte[] getUserData() {
        return userData;
    }
}
