/*
 * Binds HistoryRecordActivity's view fields from its layout and routes clicks on four views (back,
 * both tab selectors and clear-all) to target.onClick. The clicked views are kept in clickViews so
 * that unbind can detach their listeners after nulling the fields. A binding can be unbound only
 * once.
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

public class HistoryRecordActivity_ViewBinding implements Unbinder {
  private HistoryRecordActivity target;

  private View[] clickViews;

  @UiThread
  public HistoryRecordActivity_ViewBinding(HistoryRecordActivity target) {
    // Uses the window's decor view as the root, so views are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryRecordActivity_ViewBinding(final HistoryRecordActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.tv_title_text1 = Utils.findRequiredViewAsType(source, R.id.tv_title_text1, "field 'tv_title_text1'", TextView.class);
    target.tv_title_text2 = Utils.findRequiredViewAsType(source, R.id.tv_title_text2, "field 'tv_title_text2'", TextView.class);
    target.view_bottom1 = Utils.findRequiredView(source, R.id.view_bottom1, "field 'view_bottom1'");
    target.view_bottom2 = Utils.findRequiredView(source, R.id.view_bottom2, "field 'view_bottom2'");
    target.tv_clearAll = Utils.findRequiredViewAsType(source, R.id.tv_clearAll, "field 'tv_clearAll'", TextView.class);
    // tv_clearAll is both a bound field and a click source, so it appears here as well as above.
    int[] ids = {R.id.rl_back, R.id.rl_select_one, R.id.rl_select_two, R.id.tv_clearAll};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // A missing id throws, and the message names the method the view was needed for.
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      // Each view gets its own debounced listener, and every one forwards the clicked view so
      // onClick can tell them apart by id.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryRecordActivity target = this.target;
    // A second unbind throws instead of running again on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tv_title_text1 = null;
    target.tv_title_text2 = null;
    target.view_bottom1 = null;
    target.view_bottom2 = null;
    target.tv_clearAll = null;
    // Detaches the click listeners so the views no longer hold the target through them.
    for (View view : clickViews) view.setOnClickListener(null);
    clickViews = null;
  }
}
