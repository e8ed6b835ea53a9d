/*
 * ButterKnife binding for GiftShowFragment: the constructor looks up the dot container and the
 * pager by id in the inflated view and assigns them to the fragment's fields; unbind nulls both
 * and drops the target, so a second unbind throws.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;

public class GiftShowFragment_ViewBinding implements Unbinder {
  private GiftShowFragment target;

  @UiThread
  public GiftShowFragment_ViewBinding(GiftShowFragment target, View source) {
    this.target = target;

    // Lookup fails with the field name in its message if the id is missing or has another view
    // class.
    target.liear_container_point = Utils.findRequiredViewAsType(source, R.id.liear_container_point, "field 'liear_container_point'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftShowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.liear_container_point = null;
    target.mViewPager = null;
  }
}
