package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/** Stands in for Umeng's share: there is no platform app here, so a share simply completes (onStart, then onResult). */
public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * With a listener set, a share here always succeeds on the main thread, while Umeng opens the
     * platform app, which can also fail or cancel.
     */
    public void share() {
        final SHARE_MEDIA p = platform;
        final UMShareListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                l.onStart(p);
                l.onResult(p);
            });
        }
    }
}
