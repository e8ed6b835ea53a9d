/*
 * Shows and dismisses one shared modal progress dialog held in a static field, and builds separate
 * horizontal download dialogs that callers keep themselves. showCircleProgress calls
 * createProgress, which replaces the shared dialog, and then shows it. dismiss hides whatever
 * dialog the field holds last.
 */
package org.torteria.dolphin.tv.ahntv.cn.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public abstract class ProgressDialogTools {
    /**
     * Set by each createProgress call and cleared by dismiss.
     */
    private static ProgressDialog dialog;

    public static void showCircleProgress(Context context, String message) {
        try {
            createProgress(context, message);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ProgressDialog createProgress(Context context, String message) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void dismiss() {
        // The null check lets dismiss run when no dialog exists, and the field is cleared even if
        // the dialog was not showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * This builds a local dialog, not the shared field, so dismiss() never touches it; progress
     * values run from 0 to 100.
     */
    public static ProgressDialog createDownloadProgressDialog(Activity activity, String title, String content) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setMax(100);
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        return dialog;
    }

}
