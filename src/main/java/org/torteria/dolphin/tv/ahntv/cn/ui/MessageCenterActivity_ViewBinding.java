/*
 * Wires MessageCenterActivity's annotated fields to views found by id under a source view, and
 * routes clicks on the back, tab and clear-all views to onViewClick. Each clickable view is kept
 * in a field so unbind can detach its listener. A required id missing from the layout makes
 * binding fail at once. unbind may run only once, because a second call finds target already null
 * and throws.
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

public class MessageCenterActivity_ViewBinding implements Unbinder {
  private MessageCenterActivity target;

  private View view2131296919;
  private View view2131296762;
  private View view2131296786;
  private View view2131296787;

  @UiThread
  public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageCenterActivity_ViewBinding(final MessageCenterActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.tv_title_text1 = Utils.findRequiredViewAsType(source, R.id.tv_title_text1, "field 'tv_title_text1'", TextView.class);
    target.tv_title_text2 = Utils.findRequiredViewAsType(source, R.id.tv_title_text2, "field 'tv_title_text2'", TextView.class);
    // tv_clearAll is both a field and a click source, so one lookup serves both and castView
    // checks its type.
    view = Utils.findRequiredView(source, R.id.tv_clearAll, "field 'tv_clearAll' and method 'onViewClick'");
    target.tv_clearAll = Utils.castView(view, R.id.tv_clearAll, "field 'tv_clearAll'", TextView.class);
    view2131296919 = view;
    // DebouncingOnClickListener drops repeated taps delivered before the next main-thread pass, so
    // a quick double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.view_bottom1 = Utils.findRequiredView(source, R.id.view_bottom1, "field 'view_bottom1'");
    target.view_bottom2 = Utils.findRequiredView(source, R.id.view_bottom2, "field 'view_bottom2'");
    target.tv_qipao1 = Utils.findRequiredViewAsType(source, R.id.tv_qipao1, "field 'tv_qipao1'", TextView.class);
    target.tv_qipao2 = Utils.findRequiredViewAsType(source, R.id.tv_qipao2, "field 'tv_qipao2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    view2131296762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_one, "method 'onViewClick'");
    view2131296786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_two, "method 'onViewClick'");
    view2131296787 = view;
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
    MessageCenterActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tv_title_text1 = null;
    target.tv_title_text2 = null;
    target.tv_clearAll = null;
    target.view_bottom1 = null;
    target.view_bottom2 = null;
    target.tv_qipao1 = null;
    target.tv_qipao2 = null;

    // Removing each listener drops its reference to the activity along with the stored view.
    view2131296919.setOnClickListener(null);
    view2131296919 = null;
    view2131296762.setOnClickListener(null);
    view2131296762 = null;
    view2131296786.setOnClickListener(null);
    view2131296786 = null;
    view2131296787.setOnClickListener(null);
    view2131296787 = null;
  }
}
