/*
 * Connects UpdateNameActivity to its layout. It finds the nickname EditText and attaches listeners
 * to the back, save and clear views, all of which call onViewClick; unbind undoes this. The
 * one-argument constructor searches from the activity's decor view, so the content view must
 * already be set.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;

public class UpdateNameActivity_ViewBinding implements Unbinder {
  private UpdateNameActivity target;

  /**
   * Each View field keeps a view that received a listener so unbind can remove it.
   */
  private View view2131296762;

  private View view2131296317;

  private View view2131296555;

  @UiThread
  public UpdateNameActivity_ViewBinding(UpdateNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateNameActivity_ViewBinding(final UpdateNameActivity target, View source) {
    this.target = target;

    View view;
    target.edit_nichen = Utils.findRequiredViewAsType(source, R.id.edit_nichen, "field 'edit_nichen'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    view2131296762 = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap on save sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save, "method 'onViewClick'");
    view2131296317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onViewClick'");
    view2131296555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateNameActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_nichen = null;

    view2131296762.setOnClickListener(null);
    view2131296762 = null;
    view2131296317.setOnClickListener(null);
    view2131296317 = null;
    view2131296555.setOnClickListener(null);
    view2131296555 = null;
  }
}
