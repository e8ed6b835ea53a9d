/*
 * Binds MyAccountActivity's two balance text fields by id under a source view, and routes clicks
 * on the back view, both rows and both buttons to onViewClick. Each clickable view is held in a
 * field so unbind can remove its listener. A required id missing from the layout makes binding
 * fail at once.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;

public class MyAccountActivity_ViewBinding implements Unbinder {
  private MyAccountActivity target;

  private View view2131296762;
  private View view2131296621;
  private View view2131296622;
  private View view2131296309;
  private View view2131296308;

  @UiThread
  public MyAccountActivity_ViewBinding(MyAccountActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAccountActivity_ViewBinding(final MyAccountActivity target, View source) {
    this.target = target;

    View view;
    target.tv_show_zs = Utils.findRequiredViewAsType(source, R.id.tv_show_zs, "field 'tv_show_zs'", TextView.class);
    target.tv_show_jinbi = Utils.findRequiredViewAsType(source, R.id.tv_show_jinbi, "field 'tv_show_jinbi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    view2131296762 = view;
    // The debouncing listener lets a quick double tap reach onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearOne, "method 'onViewClick'");
    view2131296621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearSec, "method 'onViewClick'");
    view2131296622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_goPay, "method 'onViewClick'");
    view2131296309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_goJinbi, "method 'onViewClick'");
    view2131296308 = view;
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
    MyAccountActivity target = this.target;
    // target is cleared before anything else, so a second unbind throws instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_show_zs = null;
    target.tv_show_jinbi = null;

    // Detaching the listeners releases their hold on the activity, whose fields were nulled above.
    view2131296762.setOnClickListener(null);
    view2131296762 = null;
    view2131296621.setOnClickListener(null);
    view2131296621 = null;
    view2131296622.setOnClickListener(null);
    view2131296622 = null;
    view2131296309.setOnClickListener(null);
    view2131296309 = null;
    view2131296308.setOnClickListener(null);
    view2131296308 = null;
  }
}
