package com.tencent;

/** Stands in for Tencent IM's conversation kinds: only group chats are used. */
public enum TIMConversationType {
    Group
}
