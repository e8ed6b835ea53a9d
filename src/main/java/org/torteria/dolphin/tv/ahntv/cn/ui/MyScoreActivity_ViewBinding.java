/*
 * Connects MyScoreActivity's list, its two score text views and its empty-state layout to views in
 * the activity layout. It also sends clicks on the back area and the bt_jifenguize button to the
 * activity's onViewClick. The constructor looks up each view by id and fails at once if one is
 * missing. unbind undoes that work and may run only once per binding.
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

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.widget.paginte.PagingListView;

public class MyScoreActivity_ViewBinding implements Unbinder {
  private MyScoreActivity target;

  private View rlBackView;
  private View btJifenguizeView;

  @UiThread
  public MyScoreActivity_ViewBinding(MyScoreActivity target) {
    // Uses the window's decor view as the root for each lookup, so the activity's content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyScoreActivity_ViewBinding(final MyScoreActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, and the field
    // name appears in the message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", PagingListView.class);
    target.tv_self_score = Utils.findRequiredViewAsType(source, R.id.tv_self_score, "field 'tv_self_score'", TextView.class);
    target.expire_score = Utils.findRequiredViewAsType(source, R.id.expire_score, "field 'expire_score'", TextView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    // The clicked view is kept so that unbind can detach its listener later.
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_jifenguize, "method 'onViewClick'");
    btJifenguizeView = view;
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
    MyScoreActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.tv_self_score = null;
    target.expire_score = null;
    target.empty = null;

    // The listeners capture the activity, so they are removed here as well as the field
    // references.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    btJifenguizeView.setOnClickListener(null);
    btJifenguizeView = null;
  }
}
