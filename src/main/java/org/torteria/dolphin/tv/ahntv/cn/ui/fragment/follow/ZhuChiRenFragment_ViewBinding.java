/*
 * Binds ZhuChiRenFragment's mListView and empty fields to their views by id inside source, and
 * nulls both on unbind. The stored target shows whether unbind has already run.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.widget.paginte.PagingListView;

public class ZhuChiRenFragment_ViewBinding implements Unbinder {
  private ZhuChiRenFragment target;

  @UiThread
  public ZhuChiRenFragment_ViewBinding(ZhuChiRenFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent or
    // the view is of another type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", PagingListView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhuChiRenFragment target = this.target;
    // Calling unbind a second time throws here, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.empty = null;
  }
}
