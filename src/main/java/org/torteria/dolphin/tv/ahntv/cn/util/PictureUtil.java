/*
 * Loads an image file at reduced size and writes bitmaps back as JPEG.
 */
package org.torteria.dolphin.tv.ahntv.cn.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class PictureUtil {

    /**
     * Decodes the file down-sampled by a power of two while it stays at least reqWidth x reqHeight.
     */
    public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        // Doubles only while the next halving still meets both limits. A 4000x3000 file asked for
        // at 1000x1000 reaches 2 (2000x1500); 4 would give 1000x750, under 1000 in height, so it
        // stops at 2.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static void saveBitmap(File file, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 80 of 100. Any failure is printed and swallowed, so the caller gets
            // no signal.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
