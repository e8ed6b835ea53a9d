/*
 * Opens the camera or the gallery as soon as it is created, then copies the chosen image into the
 * app cache and finishes. Callers pick the mode by setting the static TAKE_TYPE before starting
 * it. The MediaStore row made for a capture is kept in cameraUri and survives recreation through
 * the saved state. Only a successful copy sets a result, so any other outcome returns the default
 * cancelled result.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture (TAKE_TYPE 1, into a new MediaStore image) or picks one from the gallery (2),
 * copies it to a file in the cache and returns that file's path as "path" with RESULT_OK.
 */
public class CameraActivity extends Activity {

    /**
     * Read only in onCreate, so it must be set before the activity starts; 1 means capture, and
     * any other value means pick.
     */
    public static int TAKE_TYPE = 1;

    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the pending request is already running, so only the target uri is restored
        // and nothing is started again.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        } else if (TAKE_TYPE == 1) {
            // Makes an empty image row for the camera app to write into; onActivityResult reads
            // the photo back from this uri.
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri), 1);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A capture returns no data uri, so it reads the row made in onCreate; a pick uses the uri
        // in the result intent.
        Uri source = requestCode == 1 ? cameraUri : data == null ? null : data.getData();
        if (resultCode == RESULT_OK && source != null) {
            // The timestamp in the name keeps each copy separate from earlier ones in the cache.
            File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(source);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1 && cameraUri != null) {
            getContentResolver().delete(cameraUri, null, null);
        }
        finish();
    }
}
