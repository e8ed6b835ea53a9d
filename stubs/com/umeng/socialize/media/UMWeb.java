package com.umeng.socialize.media;

/** Stands in for Umeng's shared web page; the stand-in share sends nothing anywhere. */
public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
