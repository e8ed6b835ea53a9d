/*
 * Binds the activity's views and click handlers by resource id and releases them again. The
 * constructor looks up each required view, assigns it to the activity's field, and sets a
 * debouncing click listener on the period label and the back control, each forwarding to
 * onViewClick. unbind clears the fields and listeners and may be called only once.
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

public class GoldCoinDetailActivity_ViewBinding implements Unbinder {
  private GoldCoinDetailActivity target;

  private View showtimeClickView;
  private View backClickView;

  @UiThread
  public GoldCoinDetailActivity_ViewBinding(GoldCoinDetailActivity target) {
    // Without an explicit source, views are looked up under the window's decor view, so the
    // content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldCoinDetailActivity_ViewBinding(final GoldCoinDetailActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type, naming the field
    // in the message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", PagingListView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_showtime, "field 'tv_showtime' and method 'onViewClick'");
    target.tv_showtime = Utils.castView(view, R.id.tv_showtime, "field 'tv_showtime'", TextView.class);
    // Kept so unbind can detach the listener later.
    showtimeClickView = view;
    // The debouncing listener ignores a click that arrives right after another, so a quick double
    // tap opens the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tv_text_out = Utils.findRequiredViewAsType(source, R.id.tv_text_out, "field 'tv_text_out'", TextView.class);
    target.tv_text_in = Utils.findRequiredViewAsType(source, R.id.tv_text_in, "field 'tv_text_in'", TextView.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    backClickView = view;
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
    GoldCoinDetailActivity target = this.target;
    // A second unbind fails here rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.empty = null;
    target.tv_showtime = null;
    target.tv_text_out = null;
    target.tv_text_in = null;
    target.mPtrFrameLayout = null;

    showtimeClickView.setOnClickListener(null);
    showtimeClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
