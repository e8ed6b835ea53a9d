/*
 * Joins, quits and describes groups through the local server on Relay's worker thread, and keeps
 * TIMManager's joined-group map and its poller up to date. Each result or failure is reported on
 * the main thread, using the server's numeric code or -1.
 */
package com.tencent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Stands in for Tencent IM's group manager: join, quit and details through the local server's IM relay. */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void getGroupDetailInfo(final List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        final List<String> ids = new ArrayList<>(groupIds);
        Relay.run(() -> {
            try {
                List<TIMGroupDetailInfo> infos = new ArrayList<>();
                for (String id : ids) {
                    JSONObject data = Relay.call("/im/group/info", Relay.form("group_id", id), null, null).getJSONObject("data");
                    infos.add(new TIMGroupDetailInfo(data.optString("group_id", id), data.optLong("member_num")));
                }
                Relay.onMain(() -> cb.onSuccess(infos));
            } catch (Exception e) {
                fail(cb, e);
            }
        });
    }

    /** Joins, then starts after the group's newest message so that only later ones are handed over. */
    public void applyJoinGroup(final String groupId, String reason, final TIMCallBack cb) {
        final TIMManager im = TIMManager.getInstance();
        Relay.run(() -> {
            try {
                Relay.post("/im/group/join", "group_id", groupId, "identifier", im.self());
                JSONArray old = im.poll(groupId, 0);
                long seq = 0;
                for (int i = 0; i < old.length(); i++) {
                    seq = Math.max(seq, old.getJSONObject(i).optLong("seq"));
                }
                im.groups.put(groupId, seq);
                im.updatePolling();
                Relay.onMain(cb::onSuccess);
            } catch (Exception e) {
                fail(cb, e);
            }
        });
    }

    public void quitGroup(final String groupId, final TIMCallBack cb) {
        final TIMManager im = TIMManager.getInstance();
        im.groups.remove(groupId);
        im.updatePolling();
        Relay.run(() -> {
            try {
                Relay.post("/im/group/quit", "group_id", groupId, "identifier", im.self());
                Relay.onMain(cb::onSuccess);
            } catch (Exception e) {
                fail(cb, e);
            }
        });
    }

    static void fail(final TIMCallBack cb, Exception e) {
        final int code = e instanceof Relay.Fail ? ((Relay.Fail) e).code : -1;
        Relay.onMain(() -> cb.onError(code, e.getMessage()));
    }

    static void fail(final TIMValueCallBack<?> cb, Exception e) {
        final int code = e instanceof Relay.Fail ? ((Relay.Fail) e).code : -1;
        Relay.onMain(() -> cb.onError(code, e.getMessage()));
    }
}
