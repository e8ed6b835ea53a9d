/*
 * Butter Knife binding for WaterWallTestActivity: the constructor finds the list and
 * pull-to-refresh views under source, stores them in the activity's fields and routes clicks on
 * rl_back to onViewClick through a debouncing listener. unbind undoes this by nulling those fields
 * and removing the listener. The target field doubles as the bound flag, so a second unbind
 * throws.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.torteria.dolphin.tv.ahntv.cn.R;

public class WaterWallTestActivity_ViewBinding implements Unbinder {
  private WaterWallTestActivity target;

  private View rlBackView;

  @UiThread
  public WaterWallTestActivity_ViewBinding(WaterWallTestActivity target) {
    // With no source given, the lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaterWallTestActivity_ViewBinding(final WaterWallTestActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent or the view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WaterWallTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as cleared for the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mPtrFrameLayout = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
