package org.torteria.dolphin.tv.ahntv.cn.taskframework;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.torteria.dolphin.tv.ahntv.cn.util.ProgressDialogTools;

/**
 * Runs a Callable on a worker thread, with a progress dialog while it runs when asked, and hands
 * its result to handleDone on that worker thread, as the callers expect: they post their view
 * changes with runOnUiThread. A failure of the call, or of handleDone itself (such as a screen that
 * is gone by the time the answer comes), goes to handleFailed, also on the worker thread.
 */
public abstract class DCTaskMonitorCallBack {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Activity activity;
    private final boolean showProgress;
    private final String progressText;

    public DCTaskMonitorCallBack(Activity activity, boolean showProgress, String progressText) {
        this.activity = activity;
        this.showProgress = showProgress;
        this.progressText = progressText;
    }

    protected abstract void handleDone(Object result);

    protected abstract void handleFailed(Throwable error);

    public void executeTaskOnMonitor(final Callable<Object> callable) {
        if (showProgress) {
            ProgressDialogTools.showCircleProgress(activity, progressText);
        }
        EXECUTOR.execute(() -> {
            Object result = null;
            Throwable error = null;
            try {
                result = callable.call();
            } catch (Throwable e) {
                error = e;
            }
            if (showProgress) {
                new Handler(Looper.getMainLooper()).post(ProgressDialogTools::dismiss);
            }
            if (error == null) {
                try {
                    handleDone(result);
                } catch (Throwable e) {
                    error = e;
                }
            }
            if (error != null) {
                handleFailed(error);
            }
        });
    }
}
