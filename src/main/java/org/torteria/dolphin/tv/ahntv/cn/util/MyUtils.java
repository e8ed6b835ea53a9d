/*
 * Collects stateless Activity and view helpers: status bar colouring, a progress dialog that
 * ignores outside touches, stopping live sound by delegating to StopService.stop, trimming
 * EditText input, readable byte sizes, dumping text to external storage and colouring a text
 * prefix.
 */
package org.torteria.dolphin.tv.ahntv.cn.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

public class MyUtils {

    /**
     * Status bar in the app's red.
     */
    public static void addStatusBarView(Activity activity) {
        // Only the colour changes; the icon colour is left as it is.
        activity.getWindow().setStatusBarColor(Color.parseColor("#ea5024"));
    }

    /**
     * White status bar with dark icons.
     */
    public static void addStatusBarView2(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.WHITE);
        // The light status bar flag exists from API 23, so older devices only get the white
        // colour. Setting this single flag replaces any other system UI flags on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static Dialog createDialog(Activity activity, String text) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(text);
        dialog.setCanceledOnTouchOutside(false);
        // Returned unshown; the caller must call show and later dismiss.
        return dialog;
    }

    /**
     * Stops the live sound and marks it stopped.
     */
    public static void destroyLive(Activity activity) {
        StopService.stop(activity);
    }

    public static String getEditTextContent(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static String getFormatSize(long size) {
        if (size < 1024) {
            // Below 1024 the raw count is printed, e.g. 512 gives 512B.
            return size + "B";
        }
        // Floating division keeps the fraction: 1536 gives 1.50KB and 3145728 gives 3.00MB.
        // Locale.US keeps the decimal point a dot on every device.
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        return String.format(Locale.US, "%.2fMB", kb / 1024);
    }

    /**
     * Writes a server answer to a file on external storage, for reading while debugging.
     */
    public static void lookLog(String content, String fileName) throws IOException {
        // The file is written at the root of external storage and replaces any file with that
        // name. try-with-resources closes the writer even when write fails, and the IOException
        // reaches the caller.
        try (FileWriter writer = new FileWriter(new File(Environment.getExternalStorageDirectory(), fileName))) {
            writer.write(content);
        }
    }

    /**
     * Shows text with its leading prefix in yellow.
     */
    public static void setYellowText(TextView textView, String prefix, SpannableStringBuilder text) {
        // The span covers the first prefix.length() characters, so text must be at least that long
        // or setSpan throws.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb400")), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }
}
