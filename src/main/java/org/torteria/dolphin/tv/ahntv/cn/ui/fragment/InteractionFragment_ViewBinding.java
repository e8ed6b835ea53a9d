/*
 * Butter Knife view binding for InteractionFragment: the constructor assigns the paging list and
 * the pull-to-refresh frame from the inflated view, failing if either is missing. unbind nulls
 * both fields; target is cleared first, so a second unbind throws IllegalStateException rather
 * than running twice.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.widget.paginte.PagingListView;

public class InteractionFragment_ViewBinding implements Unbinder {
  private InteractionFragment target;

  @UiThread
  public InteractionFragment_ViewBinding(InteractionFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", PagingListView.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mPtrFrameLayout = null;
  }
}
