/*
 * Binds the views of BroadcastPlayActivity's layout into the activity's fields with ButterKnife,
 * and sends taps on five views (play, back, both use rows, go-to-live) to the activity's single
 * onClick. The constructor does every lookup and sets every listener in one pass, keeping the
 * clicked views in its own fields. unbind may be called at most once afterwards, and it clears
 * both the activity fields and those listeners.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.torteria.dolphin.tv.ahntv.cn.R;

public class BroadcastPlayActivity_ViewBinding implements Unbinder {
  private BroadcastPlayActivity target;

  /**
   * The clicked views are kept here, not on the activity, so that unbind can detach their
   * listeners. rl_back, liear_use1, liear_use2 and tv_goto_live have no matching activity field.
   */
  private View ivPlayView;
  private View rlBackView;
  private View liearUse2View;
  private View tvGotoLiveView;
  private View liearUse1View;

  @UiThread
  public BroadcastPlayActivity_ViewBinding(BroadcastPlayActivity target) {
    // With no explicit root, lookups search the whole window through its decor view. Because
    // required lookups throw when an id is absent, this form only works after the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BroadcastPlayActivity_ViewBinding(final BroadcastPlayActivity target, View source) {
    this.target = target;

    target.iv_animation = Utils.findRequiredViewAsType(source, R.id.iv_animation, "field 'iv_animation'", ImageView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    View view;
    // iv_play is both an activity field and a click source. It is found once as a plain View, cast
    // for the field and then reused for the listener. The description string is used in the error
    // thrown when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClick'");
    target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    ivPlayView = view;
    // DebouncingOnClickListener ignores repeat clicks delivered before the main thread re-enables
    // it, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.tv_cast_title = Utils.findRequiredViewAsType(source, R.id.tv_cast_title, "field 'tv_cast_title'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.ll_scrollview = Utils.findRequiredViewAsType(source, R.id.ll_scrollview, "field 'll_scrollview'", ScrollView.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.liear_use2, "method 'onClick'");
    liearUse2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goto_live, "method 'onClick'");
    tvGotoLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.liear_use1, "method 'onClick'");
    liearUse1View = view;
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
    BroadcastPlayActivity target = this.target;
    // Clearing target first makes a second unbind throw here, before it can touch the view fields
    // that were already set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_animation = null;
    target.ll_main = null;
    target.iv_play = null;
    target.iv_cover = null;
    target.tv_cast_title = null;
    target.tv_name = null;
    target.ll_scrollview = null;
    target.mPtrFrameLayout = null;

    // Detaching each listener removes the anonymous class that holds the activity, so these views
    // no longer keep the activity reachable.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    liearUse2View.setOnClickListener(null);
    liearUse2View = null;
    tvGotoLiveView.setOnClickListener(null);
    tvGotoLiveView = null;
    liearUse1View.setOnClickListener(null);
    liearUse1View = null;
  }
}
