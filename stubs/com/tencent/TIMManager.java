package com.tencent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for Tencent IM's manager, on the local server's IM relay: while logged in and in a group it polls
 * /im/poll every 0.5 s and hands the other members' messages to the listeners on the main thread.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /** Joined groups and the last seq seen in each. */
    final Map<String, Long> groups = new ConcurrentHashMap<>();
    private volatile String identifier;
    private Thread poller;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void addMessageListener(TIMMessageListener l) {
        listeners.add(l);
    }

    public void removeMessageListener(TIMMessageListener l) {
        listeners.remove(l);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(peer);
    }

    /** The login of LoginBusiness: the sig must be the one the server issued to that member. */
    public void login(final String id, final String sig, final TIMCallBack cb) {
        Relay.run(() -> {
            try {
                Relay.post("/im/login", "identifier", id, "sig", sig);
                identifier = id;
                updatePolling();
                Relay.onMain(cb::onSuccess);
            } catch (Relay.Fail e) {
                TIMGroupManager.fail(cb, e);
            }
        });
    }

    /** Ends the session and its groups' polling (the relay keeps no session to end). */
    public void logout(final TIMCallBack cb) {
        identifier = null;
        groups.clear();
        updatePolling();
        Relay.onMain(cb::onSuccess);
    }

    String self() throws Relay.Fail {
        String id = identifier;
        if (id == null) {
            throw new Relay.Fail(6014, "not logged in");
        }
        return id;
    }

    /** Messages of a group after seq (never the member's own), in seq order. */
    JSONArray poll(String groupId, long after) throws Relay.Fail {
        JSONArray list = Relay.call("/im/poll", Relay.form("group_id", groupId, "identifier", self(), "after", String.valueOf(after)), null, null).optJSONArray("data");
        return list == null ? new JSONArray() : list;
    }

    /** Starts the poller when logged in with a group joined, stops it otherwise. */
    synchronized void updatePolling() {
        boolean on = identifier != null && !groups.isEmpty();
        if (on && poller == null) {
            poller = new Thread(this::pollLoop, "tim-poll");
            poller.setDaemon(true);
            poller.start();
        } else if (!on && poller != null) {
            poller.interrupt();
            poller = null;
        }
    }

    private void pollLoop() {
        while (!Thread.currentThread().isInterrupted()) {
            for (Map.Entry<String, Long> g : groups.entrySet()) {
                try {
                    JSONArray list = poll(g.getKey(), g.getValue());
                    long seq = g.getValue();
                    final List<TIMMessage> msgs = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject m = list.getJSONObject(i);
                        seq = Math.max(seq, m.optLong("seq"));
                        if (!m.optString("sender").equals(identifier)) {
                            msgs.add(toMessage(m.optJSONArray("elems")));
                        }
                    }
                    groups.replace(g.getKey(), g.getValue(), seq);
                    if (!msgs.isEmpty()) {
                        Relay.onMain(() -> {
                            for (TIMMessageListener l : listeners) {
                                if (l.onNewMessages(msgs)) {
                                    break;
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // retried on the next round
                }
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static TIMMessage toMessage(JSONArray elems) {
        TIMMessage msg = new TIMMessage();
        for (int i = 0; elems != null && i < elems.length(); i++) {
            JSONObject e = elems.optJSONObject(i);
            if (e == null) {
                continue;
            }
            String type = e.optString("type");
            if ("text".equals(type)) {
                TIMTextElem t = new TIMTextElem();
                t.setText(e.optString("text"));
                msg.addElement(t);
            } else if ("face".equals(type)) {
                msg.addElement(new TIMFaceElem(e.optInt("index")));
            }
        }
        return msg;
    }
}
