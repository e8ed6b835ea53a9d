/*
 * Starts system activities for a picture: the camera with a chosen output location, the gallery
 * picker and the crop screen. Results come back to the Activity's onActivityResult with codes 2, 3
 * and 4. The camera's output location is kept in static fields for that handler to read.
 */
package org.torteria.dolphin.tv.ahntv.cn.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picture sources of the chat room: camera (request 2), gallery (3), crop (4, bitmap in "data").
 */
public class UpadateImage {

    /**
     * Camera output below API 24.
     */
    public static String path;
    /**
     * Camera output from API 24, a MediaStore uri.
     */
    public static Uri imageUriOne;

    public static void takePhoto(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 a file URI may not be passed to another app, so the camera writes into a
            // new, empty MediaStore entry instead.
            imageUriOne = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriOne);
        } else {
            // Named by the current milliseconds so each shot gets its own file; mkdirs creates the
            // folder when it is absent.
            File file = new File(Environment.getExternalStorageDirectory(), "/908temp/" + System.currentTimeMillis() + ".jpg");
            file.getParentFile().mkdirs();
            // Each call overwrites path or imageUriOne, so only the latest shot can be read back.
            path = file.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        activity.startActivityForResult(intent, 2);
    }

    public static void chooseAblum(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 3);
    }

    public static void startPhotoZoom(Uri uri, Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // return-data asks the crop activity to put the 300x300 bitmap itself in the result.
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, 4);
    }
}
