package com.tencent;

/** Stands in for Tencent IM's group details: id and member count from the relay's /im/group/info. */
public class TIMGroupDetailInfo {
    private final String groupId;
    private final long memberNum;

    TIMGroupDetailInfo(String groupId, long memberNum) {
        this.groupId = groupId;
        this.memberNum = memberNum;
    }

    public String getGroupId() {
        return groupId;
    }

    public long getMemberNum() {
        return memberNum;
    }
}
