/*
 * Posts only a message's text elements to the local server, calling back on the main thread.
 */
package com.tencent;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stands in for Tencent IM's group conversation: a message is stored by the local server's /im/send. */
public class TIMConversation {
    private final String peer;

    TIMConversation(String peer) {
        this.peer = peer;
    }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        Relay.run(() -> {
            try {
                JSONArray elems = new JSONArray();
                for (TIMElem e : msg.elems) {
                    if (e instanceof TIMTextElem) {
                        elems.put(new JSONObject().put("type", "text").put("text", ((TIMTextElem) e).getText()));
                    }
                }
                Relay.post("/im/send", "group_id", peer, "identifier", TIMManager.getInstance().self(), "elems", elems.toString());
                Relay.onMain(() -> cb.onSuccess(msg));
            } catch (Exception e) {
                TIMGroupManager.fail(cb, e);
            }
        });
    }
}
