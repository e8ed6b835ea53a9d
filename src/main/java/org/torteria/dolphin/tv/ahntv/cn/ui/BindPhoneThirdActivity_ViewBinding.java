/*
 * Binds the back view of BindPhoneThirdActivity to onViewClick with Butter Knife's debouncing
 * listener, which drops rapid repeat taps; unbind undoes the link. The single-argument constructor
 * uses the decor view as the lookup root.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;

public class BindPhoneThirdActivity_ViewBinding implements Unbinder {
  private BindPhoneThirdActivity target;

  private View backView;

  @UiThread
  public BindPhoneThirdActivity_ViewBinding(BindPhoneThirdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneThirdActivity_ViewBinding(final BindPhoneThirdActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception mentioning onViewClick when the source view has no R.id.back.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener drops the view's reference back to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
