/*
 * Connects GeTuiWebViewTwoActivity to its layout. It looks up the root container into the
 * activity's field and routes taps on the back row to onViewClick through a debouncing listener.
 * unbind undoes both and may run only once.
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

public class GeTuiWebViewTwoActivity_ViewBinding implements Unbinder {
  private GeTuiWebViewTwoActivity target;

  /**
   * Holds the back row so that unbind can detach its listener.
   */
  private View view2131296762;

  @UiThread
  public GeTuiWebViewTwoActivity_ViewBinding(GeTuiWebViewTwoActivity target) {
    // With no separate source view, every lookup searches the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GeTuiWebViewTwoActivity_ViewBinding(final GeTuiWebViewTwoActivity target, View source) {
    this.target = target;

    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    view2131296762 = view;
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
    GeTuiWebViewTwoActivity target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;

    view2131296762.setOnClickListener(null);
    view2131296762 = null;
  }
}
