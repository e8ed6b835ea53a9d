/*
 * Wires AddAddressActivity to its layout. The constructor finds the four views by id and assigns
 * them to the activity's package-private fields, then gives the back and save views debouncing
 * listeners that forward to onViewClick. unbind reverses this, clearing fields and listeners and
 * dropping the target, so it works only once.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;

public class AddAddressActivity_ViewBinding implements Unbinder {
    private AddAddressActivity target;

    private View rlBackView;
    private View btSaveView;

    @UiThread
    public AddAddressActivity_ViewBinding(AddAddressActivity target) {
        // This form searches the window's whole decor view, so it must run after the content view
        // is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", EditText.class);
        target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
        target.edit_address = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'edit_address'", EditText.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
        rlBackView = view;
        // DebouncingOnClickListener ignores further clicks until its re-enable post runs on the
        // main thread, which limits double saves from rapid taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_save, "method 'onViewClick'");
        btSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddAddressActivity target = this.target;
        // Clearing target first makes a second unbind fail fast here rather than touch views
        // already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edit_name = null;
        target.edit_phone = null;
        target.edit_address = null;
        target.tv_title = null;

        // Listeners are removed so the views stop holding anonymous classes that reference the
        // activity.
        rlBackView.setOnClickListener(null);
        rlBackView = null;
        btSaveView.setOnClickListener(null);
        btSaveView = null;
    }
}
