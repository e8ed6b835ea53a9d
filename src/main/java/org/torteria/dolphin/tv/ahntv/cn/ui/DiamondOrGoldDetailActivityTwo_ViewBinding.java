/*
 * Connects DiamondOrGoldDetailActivityTwo to its layout. The constructors find each required view
 * by id in the source view, cast it into the activity's fields, and route clicks on tv_showtime
 * and rl_back to onViewClick. unbind reverses this by clearing the fields and listeners, and it
 * works only once per instance.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.torteria.dolphin.tv.ahntv.cn.R;

public class DiamondOrGoldDetailActivityTwo_ViewBinding implements Unbinder {
  private DiamondOrGoldDetailActivityTwo target;

  private View view7f0902ec;

  private View view7f0901fa;

  @UiThread
  public DiamondOrGoldDetailActivityTwo_ViewBinding(DiamondOrGoldDetailActivityTwo target) {
    // With no source given, views are looked up in the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiamondOrGoldDetailActivityTwo_ViewBinding(final DiamondOrGoldDetailActivityTwo target,
      View source) {
    this.target = target;

    View view;
    // tv_showtime is both a field and a click target, so it is found once, cast, and its view is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_showtime, "field 'tv_showtime' and method 'onViewClick'");
    target.tv_showtime = Utils.castView(view, R.id.tv_showtime, "field 'tv_showtime'", TextView.class);
    view7f0902ec = view;
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // does not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tv_text_out = Utils.findRequiredViewAsType(source, R.id.tv_text_out, "field 'tv_text_out'", TextView.class);
    target.tv_text_in = Utils.findRequiredViewAsType(source, R.id.tv_text_in, "field 'tv_text_in'", TextView.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    // rl_back has no field. Only its view is kept, so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    view7f0901fa = view;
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
    DiamondOrGoldDetailActivityTwo target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_showtime = null;
    target.tv_text_out = null;
    target.tv_text_in = null;
    target.mPtrFrameLayout = null;
    target.mRecyclerView = null;

    view7f0902ec.setOnClickListener(null);
    view7f0902ec = null;
    view7f0901fa.setOnClickListener(null);
    view7f0901fa = null;
  }
}
