/*
 * Binds RescueActivity's back image and list view from its layout, and nulls both fields again on
 * unbind.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.widget.xlistview.XListView;

public class RescueActivity_ViewBinding implements Unbinder {
  private RescueActivity target;

  @UiThread
  public RescueActivity_ViewBinding(RescueActivity target) {
    // With no root given, it searches the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RescueActivity_ViewBinding(RescueActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.xListView = Utils.findRequiredViewAsType(source, R.id.xListView, "field 'xListView'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RescueActivity target = this.target;
    // Unbinding twice throws instead of clearing an already-released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.xListView = null;
  }
}
