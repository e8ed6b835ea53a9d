/*
 * Binds the views of a DiamondDetailActivity into its fields and routes clicks on six views to the
 * activity's single onViewClick method. The constructor looks up each view under a root view,
 * stores five views in the activity's fields and attaches a debouncing click listener to six more,
 * keeping those six here. unbind clears the activity's fields, detaches the listeners and may run
 * only once per binding.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.widget.GridViewForScrollView;

public class DiamondDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null; a null target is how a second unbind call is
   * detected.
   */
  private DiamondDetailActivity target;

  /**
   * Each click-target view is kept only so that unbind can remove its listener later.
   */
  private View viewRlBack;

  private View viewBtMingxi;

  private View viewBtSure;

  private View viewRlZhifubao;

  private View viewRlZhixin;

  private View viewLinearXieyi;

  @UiThread
  public DiamondDetailActivity_ViewBinding(DiamondDetailActivity target) {
    // The window's decor view is used as the root, so the lookups search the whole window
    // hierarchy of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiamondDetailActivity_ViewBinding(final DiamondDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class; the quoted text names the field in that error message.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridViewForScrollView.class);
    target.iv_select2 = Utils.findRequiredViewAsType(source, R.id.iv_select2, "field 'iv_select2'", ImageView.class);
    target.iv_select1 = Utils.findRequiredViewAsType(source, R.id.iv_select1, "field 'iv_select1'", ImageView.class);
    target.tv_text_xieyi = Utils.findRequiredViewAsType(source, R.id.tv_text_xieyi, "field 'tv_text_xieyi'", TextView.class);
    target.tv_show_jinbi = Utils.findRequiredViewAsType(source, R.id.tv_show_jinbi, "field 'tv_show_jinbi'", TextView.class);
    // All six click targets forward to the same onViewClick, so that method has to tell them apart
    // by view id.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    viewRlBack = view;
    // The debouncing listener filters out rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_mingxi, "method 'onViewClick'");
    viewBtMingxi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_sure, "method 'onViewClick'");
    viewBtSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_zhifubao, "method 'onViewClick'");
    viewRlZhifubao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_zhixin, "method 'onViewClick'");
    viewRlZhixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_xieyi, "method 'onViewClick'");
    viewLinearXieyi = view;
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
    DiamondDetailActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.iv_select2 = null;
    target.iv_select1 = null;
    target.tv_text_xieyi = null;
    target.tv_show_jinbi = null;

    // Clearing each listener drops that anonymous listener's reference to the activity, so a view
    // that outlives the binding no longer holds it.
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewBtMingxi.setOnClickListener(null);
    viewBtMingxi = null;
    viewBtSure.setOnClickListener(null);
    viewBtSure = null;
    viewRlZhifubao.setOnClickListener(null);
    viewRlZhifubao = null;
    viewRlZhixin.setOnClickListener(null);
    viewRlZhixin = null;
    viewLinearXieyi.setOnClickListener(null);
    viewLinearXieyi = null;
  }
}
