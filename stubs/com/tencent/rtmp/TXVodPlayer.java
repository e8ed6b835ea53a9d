package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

/** Stands in for the LiteAV on-demand player, on the stand-in clock described in Playback. */
public class TXVodPlayer extends Playback {
    private volatile ITXVodPlayListener listener;

    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String url) {
        return play(url);
    }

    public float getCurrentPlaybackTime() {
        return time();
    }

    public void seek(float seconds) {
        seekTo(seconds);
    }

    @Override
    void onEvent(int event, Bundle param) {
        ITXVodPlayListener l = listener;
        if (l != null) {
            l.onPlayEvent(this, event, param);
        }
    }
}
