/*
 * Presents a version prompt as a DialogFragment. setVersionBean must run before the dialog is
 * created, since onCreateDialog and the click handler both read versionBean.data. onStart replaces
 * the positive button's listener, so a tap queues the APK download without the default dismiss on
 * click.
 */
package org.torteria.dolphin.tv.ahntv.cn.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import org.torteria.dolphin.tv.ahntv.cn.bean.VersionBean;

/**
 * Shows the server's new version and its description. "立即更新" downloads download_url with the
 * DownloadManager; a forced update ("1") has no cancel button and stays open.
 */
public class UpdateDialog extends DialogFragment {

    private VersionBean versionBean;

    public void setVersionBean(VersionBean versionBean) {
        this.versionBean = versionBean;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        VersionBean.Version data = versionBean.data;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("发现新版本 " + data.client_version)
                .setMessage(data.description)
                .setPositiveButton("立即更新", null);
        // Any force_update other than the string "1", null included, counts as optional and gets a
        // cancel button.
        if (!"1".equals(data.force_update)) {
            builder.setNegativeButton("以后再说", null);
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            VersionBean.Version data = versionBean.data;
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(data.download_url))
                    .setTitle("新版本 " + data.client_version)
                    .setMimeType("application/vnd.android.package-archive")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalFilesDir(getActivity(), Environment.DIRECTORY_DOWNLOADS, "update.apk");
            ((DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            Toast.makeText(getActivity(), "正在下载新版本…", Toast.LENGTH_SHORT).show();
            // A forced update keeps the dialog open after queuing, so each further tap queues
            // another download.
            if (!"1".equals(data.force_update)) {
                dismiss();
            }
        });
    }
}
