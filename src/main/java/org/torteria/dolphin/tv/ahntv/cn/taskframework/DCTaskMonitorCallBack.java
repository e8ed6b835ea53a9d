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
 * its result to handleDone or its failure to handleFailed on the main thread.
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
            final Object done = result;
            final Throwable failed = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (showProgress) {
                    ProgressDialogTools.dismiss();
                }
                if (failed == null) {
                    handleDone(done);
                } else {
                    handleFailed(failed);
                }
            });
        });
    }
}
