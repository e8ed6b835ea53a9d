/*
 * Connects DiamondOrGoldDetailActivity to its layout. It fills the activity's list, empty-view,
 * label, total and pull-to-refresh fields from required views found by id, and sends clicks on
 * tv_showtime and rl_back to onViewClick. Unlike the binding for the Two activity, it binds a
 * PagingListView and an empty LinearLayout instead of a RecyclerView. unbind nulls every field and
 * listener and throws if called again.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.widget.paginte.PagingListView;

public class DiamondOrGoldDetailActivity_ViewBinding implements Unbinder {
  private DiamondOrGoldDetailActivity target;

  private View view7f0902ec;

  private View view7f0901fa;

  @UiThread
  public DiamondOrGoldDetailActivity_ViewBinding(DiamondOrGoldDetailActivity target) {
    // With no source given, lookups run against the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiamondOrGoldDetailActivity_ViewBinding(final DiamondOrGoldDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view has another type, so the layout must
    // contain every one of these views.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", PagingListView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
    // tv_showtime is both a field and a click target. Its view is kept, so unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_showtime, "field 'tv_showtime' and method 'onViewClick'");
    target.tv_showtime = Utils.castView(view, R.id.tv_showtime, "field 'tv_showtime'", TextView.class);
    view7f0902ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tv_text_out = Utils.findRequiredViewAsType(source, R.id.tv_text_out, "field 'tv_text_out'", TextView.class);
    target.tv_text_in = Utils.findRequiredViewAsType(source, R.id.tv_text_in, "field 'tv_text_in'", TextView.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
    // rl_back only takes clicks. No field is set for it, and only the view is kept for unbind.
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
    DiamondOrGoldDetailActivity target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.empty = null;
    target.tv_showtime = null;
    target.tv_text_out = null;
    target.tv_text_in = null;
    target.mPtrFrameLayout = null;

    // Listeners are removed before the view references are dropped, so these views stop calling
    // onViewClick on the old target.
    view7f0902ec.setOnClickListener(null);
    view7f0902ec = null;
    view7f0901fa.setOnClickListener(null);
    view7f0901fa = null;
  }
}
