/*
 * Connects a MyFollowActivity to its views. The constructor looks up a pager, two title texts and
 * two bottom views in a view tree and stores them in the activity's fields. It then attaches click
 * listeners to three views, and all three forward to the activity's onClick. The binding keeps
 * those three views in its own fields so that unbind can detach their listeners and clear every
 * reference, after which the binding cannot be used again.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;

public class MyFollowActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null here means the bindings were already
   * released.
   */
  private MyFollowActivity target;

  /**
   * Holds the back view so unbind can detach the listener set on it; the two fields below do the
   * same for the two select views.
   */
  private View view2131296762;

  private View view2131296787;

  private View view2131296786;

  /**
   * Binds against the window's decor view, so the activity's content must already be set or the
   * required lookups fail.
   */
  @UiThread
  public MyFollowActivity_ViewBinding(MyFollowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFollowActivity_ViewBinding(final MyFollowActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.tv_title_text1 = Utils.findRequiredViewAsType(source, R.id.tv_title_text1, "field 'tv_title_text1'", TextView.class);
    target.tv_title_text2 = Utils.findRequiredViewAsType(source, R.id.tv_title_text2, "field 'tv_title_text2'", TextView.class);
    target.view_bottom1 = Utils.findRequiredView(source, R.id.view_bottom1, "field 'view_bottom1'");
    target.view_bottom2 = Utils.findRequiredView(source, R.id.view_bottom2, "field 'view_bottom2'");
    // If no view with this id exists, the required lookup throws, using the description string to
    // name onClick, rather than leaving a listener unattached.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    view2131296762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_two, "method 'onClick'");
    view2131296787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_one, "method 'onClick'");
    view2131296786 = view;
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
    // Reading and nulling this.target before anything else makes any later call throw. Removing
    // the listeners stops the views from reaching the activity through the anonymous listener
    // classes.
    MyFollowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tv_title_text1 = null;
    target.tv_title_text2 = null;
    target.view_bottom1 = null;
    target.view_bottom2 = null;

    view2131296762.setOnClickListener(null);
    view2131296762 = null;
    view2131296787.setOnClickListener(null);
    view2131296787 = null;
    view2131296786.setOnClickListener(null);
    view2131296786 = null;
  }
}
