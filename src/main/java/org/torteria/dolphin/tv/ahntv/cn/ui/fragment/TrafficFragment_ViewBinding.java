/*
 * Connects TrafficFragment's five @BindView fields to views in the given layout. The constructor
 * looks up each id in source and assigns it with the required type, and unbind later sets those
 * fields back to null. If a required id is missing or has another type, construction fails.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.widget.xlistview.XListView;

public class TrafficFragment_ViewBinding implements Unbinder {
  private TrafficFragment target;

  @UiThread
  public TrafficFragment_ViewBinding(TrafficFragment target, View source) {
    this.target = target;

    target.edSearchText = Utils.findRequiredViewAsType(source, R.id.ed_search_text, "field 'edSearchText'", TextView.class);
    target.xListView = Utils.findRequiredViewAsType(source, R.id.xListView, "field 'xListView'", XListView.class);
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
    target.linearSearch = Utils.findRequiredViewAsType(source, R.id.linear_search, "field 'linearSearch'", LinearLayout.class);
    target.noWifi = Utils.findRequiredViewAsType(source, R.id.no_wifi, "field 'noWifi'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrafficFragment target = this.target;
    // unbind works only once. The target reference is dropped first, so a second call throws
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edSearchText = null;
    target.xListView = null;
    target.linear = null;
    target.linearSearch = null;
    target.noWifi = null;
  }
}
