package com.umeng.socialize.media;

import android.content.Context;

/** Stands in for Umeng's share image (a URL); the stand-in share sends nothing anywhere. */
public class UMImage {

    public UMImage(Context context, String imageUrl) {
    }
}
