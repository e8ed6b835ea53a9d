/*
 * Binds GeTuiWebViewActivity's root layout and sends clicks on the back row to its onViewClick
 * through a debouncing listener. unbind clears both the field and the listener, and a second call
 * throws.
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

public class GeTuiWebViewActivity_ViewBinding implements Unbinder {
  private GeTuiWebViewActivity target;

  private View rlBackView;

  @UiThread
  public GeTuiWebViewActivity_ViewBinding(GeTuiWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GeTuiWebViewActivity_ViewBinding(final GeTuiWebViewActivity target, View source) {
    this.target = target;

    View view;
    // Required: if the layout has no root view of type LinearLayout, binding throws right away.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    rlBackView = view;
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
    GeTuiWebViewActivity target = this.target;
    // Throws on a second call, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
