package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

/** Stands in for the LiteAV live player, on the stand-in clock described in Playback. */
public class TXLivePlayer extends Playback {
    private volatile ITXLivePlayListener listener;

    public TXLivePlayer(Context context) {
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void enableHardwareDecode(boolean enable) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    /**
     * The type argument is ignored and only the URL decides, while LiteAV uses type to pick how
     * the stream is played.
     */
    public int startPlay(String url, int type) {
        return play(url);
    }

    public void stopRecord() {
    }

    @Override
    void onEvent(int event, Bundle param) {
        ITXLivePlayListener l = listener;
        if (l != null) {
            l.onPlayEvent(event, param);
        }
    }
}
