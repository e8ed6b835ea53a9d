package com.tencent.rtmp;

import android.os.Bundle;

/** Stands in for the LiteAV on-demand player's listener: 2004 begin, 2005 progress, 2006 end, negative = error. */
public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
