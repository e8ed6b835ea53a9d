package com.tencent;

import java.util.List;

/** Stands in for Tencent IM's listener of new messages; true stops their handing to later listeners. */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
