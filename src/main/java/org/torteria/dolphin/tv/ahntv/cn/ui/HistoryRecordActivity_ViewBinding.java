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

/** ButterKnife's binding for HistoryRecordActivity, written as its processor would generate it. */
public class HistoryRecordActivity_ViewBinding implements Unbinder {
  private HistoryRecordActivity target;

  private View[] clickable;

  @UiThread
  public HistoryRecordActivity_ViewBinding(HistoryRecordActivity target) {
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
    target.tv_clearAll = Utils.findRequiredViewAsType(source, R.id.tv_clearAll, "field 'tv_clearAll' and method 'onClick'", TextView.class);
    clickable = new View[]{Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.rl_select_one, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.rl_select_two, "method 'onClick'"), target.tv_clearAll};
    for (View view : clickable) {
      view.setOnClickListener(new DebouncingOnClickListener() {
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tv_title_text1 = null;
    target.tv_title_text2 = null;
    target.view_bottom1 = null;
    target.view_bottom2 = null;
    target.tv_clearAll = null;

    for (View view : clickable) view.setOnClickListener(null);
    clickable = null;
  }
}
