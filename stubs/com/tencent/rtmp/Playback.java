package com.tencent.rtmp;

import android.os.Bundle;

import com.tencent.Relay;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Not a LiteAV class: the clock of the player stand-ins (no decoding, rendering or sound). A http(s)/rtmp URL
 * reports 2004 (begin) 300 ms after start. A file (not rtmp, .m3u8 or .flv, which are live and never end) then
 * reports 2005 (progress, EVT_PLAY_PROGRESS_MS/EVT_PLAY_DURATION_MS) every 0.5 s and 2006 (end) after 3 s of play;
 * pause holds the clock. An empty or malformed URL reports -2301. Events are handed over on the main thread.
 */
abstract class Playback {
    private static final long BEGIN_MS = 300;
    private static final long TICK_MS = 500;
    private static final int DURATION_MS = 3000;
    private static final ScheduledExecutorService CLOCK = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "txplayer");
        t.setDaemon(true);
        return t;
    });

    private boolean vod;
    private boolean begun;
    private int session;
    private int tick;
    private ScheduledFuture<?> next;
    private long due;
    private long left = -1;
    private int position;

    /** Called on the main thread for the current play only. */
    abstract void onEvent(int event, Bundle param);

    synchronized int play(String url) {
        stopPlay(true);
        String u = url == null ? "" : url.trim().toLowerCase(Locale.ROOT);
        if (!u.matches("(https?|rtmp)://[^\\s/]+.*")) {
            report(-2301, new Bundle());
            return -1;
        }
        vod = !u.startsWith("rtmp") && !u.matches(".*\\.(m3u8|flv)(\\?.*)?");
        begun = false;
        position = 0;
        schedule(BEGIN_MS);
        return 0;
    }

    public synchronized void pause() {
        if (next != null) {
            cancel();
            left = Math.max(0, due - System.currentTimeMillis());
        }
    }

    public synchronized void resume() {
        if (left >= 0) {
            schedule(left);
        }
    }

    public synchronized void stopPlay(boolean clearLastFrame) {
        session++;
        cancel();
        left = -1;
    }

    synchronized float time() {
        return position / 1000f;
    }

    synchronized void seekTo(float seconds) {
        position = Math.max(0, Math.min(DURATION_MS, (int) (seconds * 1000)));
    }

    private void cancel() {
        tick++;
        if (next != null) {
            next.cancel(false);
            next = null;
        }
    }

    private void schedule(long ms) {
        left = -1;
        due = System.currentTimeMillis() + ms;
        final int t = ++tick;
        next = CLOCK.schedule(() -> step(t), ms, TimeUnit.MILLISECONDS);
    }

    private synchronized void step(int t) {
        if (t != tick) {
            return;
        }
        next = null;
        if (!begun) {
            begun = true;
            report(2004, new Bundle());
        } else {
            position = (int) Math.min(DURATION_MS, position + TICK_MS);
            Bundle b = new Bundle();
            b.putInt("EVT_PLAY_PROGRESS_MS", position);
            b.putInt("EVT_PLAY_DURATION_MS", DURATION_MS);
            report(2005, b);
            if (position >= DURATION_MS) {
                report(2006, new Bundle());
                return;
            }
        }
        if (vod) {
            schedule(TICK_MS);
        }
    }

    private void report(final int event, final Bundle param) {
        final int s = session;
        Relay.onMain(() -> {
            synchronized (Playback.this) {
                if (s != session) {
                    return;
                }
            }
            onEvent(event, param);
        });
    }
}
