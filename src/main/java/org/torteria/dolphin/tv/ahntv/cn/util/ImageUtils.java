/*
 * Supplies Universal Image Loader display options that cache in memory and on disk and decode as
 * RGB_565, which uses two bytes per pixel instead of four.
 */
package org.torteria.dolphin.tv.ahntv.cn.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageUtils {

    public static DisplayImageOptions getDefaultDio() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
