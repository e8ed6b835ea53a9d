/*
 * Butter Knife view binding for HotRecommendFragment: the constructor looks up the list view, the
 * linear layout and the no_wifi layout by id in the inflated view and assigns them to the
 * fragment's fields, failing if any id is absent. unbind nulls those fields once; a second call
 * throws IllegalStateException because target has already been cleared.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.widget.xlistview.XListView;

public class HotRecommendFragment_ViewBinding implements Unbinder {
  private HotRecommendFragment target;

  @UiThread
  public HotRecommendFragment_ViewBinding(HotRecommendFragment target, View source) {
    this.target = target;

    target.xListView = Utils.findRequiredViewAsType(source, R.id.xListView, "field 'xListView'", XListView.class);
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
    target.noWifi = Utils.findRequiredViewAsType(source, R.id.no_wifi, "field 'noWifi'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotRecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xListView = null;
    target.linear = null;
    target.noWifi = null;
  }
}
