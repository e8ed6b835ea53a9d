/*
 * Connects BaiDuSoundTestActivity to its layout by assigning the liear_container field and giving
 * each of six clickable views a debouncing listener that forwards to onViewClick. A reference to
 * each clicked view is kept so unbind can detach its listener. Every id must exist in the layout
 * or construction throws, and unbind clears the field and listeners, then throws
 * IllegalStateException on any later call.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;

public class BaiDuSoundTestActivity_ViewBinding implements Unbinder {
    private BaiDuSoundTestActivity target;

    /**
     * Kept only so unbind can remove the listener it attached, one field per bound clickable view.
     */
    private View rlBackView;
    private View btStartView;
    private View btPauseView;
    private View btResumeView;
    private View btStopView;
    private View btPlayAudioView;

    @UiThread
    public BaiDuSoundTestActivity_ViewBinding(BaiDuSoundTestActivity target) {
        // Binds against the decor view, so the activity's content must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaiDuSoundTestActivity_ViewBinding(final BaiDuSoundTestActivity target, View source) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType throw when an id is absent, so the layout
        // must contain all seven ids bound here.
        target.liear_container = Utils.findRequiredViewAsType(source, R.id.liear_container, "field 'liear_container'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
        rlBackView = view;
        // Every listener forwards to the same onViewClick, which tells the buttons apart by view
        // id; an id with no case there falls to default and does nothing.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_start, "method 'onViewClick'");
        btStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_pause, "method 'onViewClick'");
        btPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_resume, "method 'onViewClick'");
        btResumeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_stop, "method 'onViewClick'");
        btStopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_play_audio, "method 'onViewClick'");
        btPlayAudioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaiDuSoundTestActivity target = this.target;
        // target is cleared before the rest, so a repeated unbind throws here instead of
        // dereferencing view fields already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.liear_container = null;

        // Each stored view has its listener removed and is then dropped, releasing the anonymous
        // listeners that capture target.
        rlBackView.setOnClickListener(null);
        rlBackView = null;
        btStartView.setOnClickListener(null);
        btStartView = null;
        btPauseView.setOnClickListener(null);
        btPauseView = null;
        btResumeView.setOnClickListener(null);
        btResumeView = null;
        btStopView.setOnClickListener(null);
        btStopView = null;
        btPlayAudioView.setOnClickListener(null);
        btPlayAudioView = null;
    }
}
