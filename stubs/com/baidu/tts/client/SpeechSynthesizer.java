/*
 * Unlike Baidu's synthesizer, this one never delivers audio through onSynthesizeDataArrived, and
 * every call that returns an int answers 0 rather than an SDK error code.
 */
package com.baidu.tts.client;

import java.util.ArrayDeque;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for Baidu's speech synthesizer, without sound. speak queues a text under the utterance id "0", "1", ...
 * and answers 0; each utterance reports onSynthesizeStart, onSynthesizeFinish and onSpeechStart, then
 * onSpeechProgressChanged every 300 ms per 10 characters, then onSpeechFinish, on the engine's own thread.
 * pause holds the progression, resume continues it, stop drops what is queued, release also ends the engine.
 */
public class SpeechSynthesizer {
    private static final SpeechSynthesizer INSTANCE = new SpeechSynthesizer();
    private static final long STEP_MS = 300;
    private static final int CHARS_PER_STEP = 10;

    private final ArrayDeque<String[]> queue = new ArrayDeque<>();
    private SpeechSynthesizerListener listener;
    private ScheduledExecutorService engine;
    private boolean scheduled;
    private boolean paused;
    private int tick;
    private int ids;
    private String id;
    private int length;
    private int spoken;

    public static SpeechSynthesizer getInstance() {
        return INSTANCE;
    }

    public synchronized void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public synchronized int initTts(TtsMode mode) {
        if (engine == null) {
            engine = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "tts");
                t.setDaemon(true);
                return t;
            });
        }
        return 0;
    }

    public synchronized int speak(String text) {
        initTts(TtsMode.ONLINE);
        queue.add(new String[]{String.valueOf(ids++), text});
        if (!scheduled && !paused) {
            schedule(0);
        }
        return 0;
    }

    public synchronized int pause() {
        paused = true;
        tick++;
        scheduled = false;
        return 0;
    }

    public synchronized int resume() {
        if (paused && engine != null) {
            paused = false;
            schedule(id == null ? 0 : STEP_MS);
        }
        return 0;
    }

    public synchronized int stop() {
        queue.clear();
        id = null;
        paused = false;
        tick++;
        scheduled = false;
        return 0;
    }

    public synchronized int release() {
        stop();
        listener = null;
        if (engine != null) {
            engine.shutdownNow();
            engine = null;
        }
        return 0;
    }

    private void schedule(long ms) {
        final int t = ++tick;
        scheduled = true;
        engine.schedule(() -> step(t), ms, TimeUnit.MILLISECONDS);
    }

    private synchronized void step(int t) {
        if (t != tick) {
            return;
        }
        scheduled = false;
        SpeechSynthesizerListener l = listener;
        if (id == null) {
            String[] u = queue.poll();
            if (u == null) {
                return;
            }
            id = u[0];
            length = u[1].length();
            spoken = 0;
            if (l != null) {
                l.onSynthesizeStart(id);
                l.onSynthesizeFinish(id);
                l.onSpeechStart(id);
            }
        } else {
            spoken = Math.min(length, spoken + CHARS_PER_STEP);
            if (l != null) {
                l.onSpeechProgressChanged(id, spoken);
            }
            if (spoken >= length) {
                if (l != null) {
                    l.onSpeechFinish(id);
                }
                id = null;
            }
        }
        if (engine != null && !paused) {
            schedule(id == null ? 0 : STEP_MS);
        }
    }
}
