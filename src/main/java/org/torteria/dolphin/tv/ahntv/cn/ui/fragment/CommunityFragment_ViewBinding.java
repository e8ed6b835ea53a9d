/*
 * ButterKnife binding for CommunityFragment: the constructor finds three views in the inflated
 * source by id and writes them into the fragment's fields, and unbind clears those fields once.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.widget.xlistview.XListView;

public class CommunityFragment_ViewBinding implements Unbinder {
  private CommunityFragment target;

  @UiThread
  public CommunityFragment_ViewBinding(CommunityFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is not of the given class,
    // naming the field in its message.
    target.xListView = Utils.findRequiredViewAsType(source, R.id.xListView, "field 'xListView'", XListView.class);
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
    target.tvSearhNoResult = Utils.findRequiredViewAsType(source, R.id.tv_searh_no_result, "field 'tvSearhNoResult'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityFragment target = this.target;
    // Clearing target first makes any later unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xListView = null;
    target.linear = null;
    target.tvSearhNoResult = null;
  }
}
