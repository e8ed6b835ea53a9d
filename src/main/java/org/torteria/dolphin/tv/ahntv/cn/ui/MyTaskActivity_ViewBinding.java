/*
 * Binds MyTaskActivity's pager, tab texts, title text, underline views and tab row from the
 * activity layout. It also attaches debounced click listeners to the back, first-tab and
 * second-tab rows, and all three call the activity's single onClick, which tells them apart by
 * view id. unbind nulls those fields and removes the listeners, and it throws if run a second
 * time.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;

public class MyTaskActivity_ViewBinding implements Unbinder {
  private MyTaskActivity target;

  private View rlBackView;
  private View rlSelectTwoView;
  private View rlSelectOneView;

  @UiThread
  public MyTaskActivity_ViewBinding(MyTaskActivity target) {
    // The decor view is the root for each lookup, so the layout must already be inflated into the
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTaskActivity_ViewBinding(final MyTaskActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has the wrong type, naming
    // the field in the message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.tv_title_text1 = Utils.findRequiredViewAsType(source, R.id.tv_title_text1, "field 'tv_title_text1'", TextView.class);
    target.tv_title_text2 = Utils.findRequiredViewAsType(source, R.id.tv_title_text2, "field 'tv_title_text2'", TextView.class);
    target.tv_title_task = Utils.findRequiredViewAsType(source, R.id.tv_title_task, "field 'tv_title_task'", TextView.class);
    // The underline views are bound as plain View, so no type check is made for them.
    target.view_bottom1 = Utils.findRequiredView(source, R.id.view_bottom1, "field 'view_bottom1'");
    target.view_bottom2 = Utils.findRequiredView(source, R.id.view_bottom2, "field 'view_bottom2'");
    target.linear_title = Utils.findRequiredViewAsType(source, R.id.linear_title, "field 'linear_title'", LinearLayout.class);
    // All three rows share one handler; each row view is stored so its listener can be removed in
    // unbind.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_two, "method 'onClick'");
    rlSelectTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_one, "method 'onClick'");
    rlSelectOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTaskActivity target = this.target;
    // A repeated call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tv_title_text1 = null;
    target.tv_title_text2 = null;
    target.tv_title_task = null;
    target.view_bottom1 = null;
    target.view_bottom2 = null;
    target.linear_title = null;

    // The listeners hold the activity through their closures, so they are detached before the view
    // references are dropped.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlSelectTwoView.setOnClickListener(null);
    rlSelectTwoView = null;
    rlSelectOneView.setOnClickListener(null);
    rlSelectOneView = null;
  }
}
