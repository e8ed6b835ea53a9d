package com.tencent.rtmp;

import android.os.Bundle;

/** Stands in for the LiteAV player's listener: play events (2004 begin, 2006 end, negative = error). */
public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
