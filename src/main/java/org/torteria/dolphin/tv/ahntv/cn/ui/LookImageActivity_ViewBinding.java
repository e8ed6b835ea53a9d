/*
 * Connects LookImageActivity to its views. It finds iv_image and rl_back under a root view, stores
 * the image view in the activity's field and sends rl_back clicks to onViewClick; unbind removes
 * both links.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;

public class LookImageActivity_ViewBinding implements Unbinder {
  private LookImageActivity target;

  private View rlBackView;

  @UiThread
  public LookImageActivity_ViewBinding(LookImageActivity target) {
    // Uses the window's decor view as the root, so it must run after the layout has been set, or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookImageActivity_ViewBinding(final LookImageActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type; the quoted text
    // names the field or method in that error.
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    rlBackView = view;
    // DebouncingOnClickListener drops clicks that follow each other too quickly, so a double tap
    // calls onViewClick once.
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
    LookImageActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_image = null;

    // Clears the listener so that the view no longer refers to the activity through this binding.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
