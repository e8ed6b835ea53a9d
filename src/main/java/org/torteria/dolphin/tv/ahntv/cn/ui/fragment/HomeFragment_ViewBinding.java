/*
 * Butter Knife view binding for HomeFragment: the constructor finds the tab strip, live image and
 * pager in the inflated view, writes them into the fragment's fields, fails if any is missing, and
 * routes live-image clicks to onViewClick. unbind clears those fields and the click listener, and
 * throws if called a second time.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.torteria.dolphin.tv.ahntv.cn.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View imgLiveView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.img_live, "field 'imgLive' and method 'onViewClick'");
    target.imgLive = Utils.castView(view, R.id.img_live, "field 'imgLive'", ImageView.class);
    imgLiveView = view;
    // The debouncing listener suppresses rapid repeat clicks before calling onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind throw instead of running again.
    this.target = null;

    target.magicIndicator = null;
    target.imgLive = null;
    target.mViewPager = null;

    imgLiveView.setOnClickListener(null);
    imgLiveView = null;
  }
}
