/*
 * Binds the prize fragment's mListView to the PagingListView with id R.id.listView under the
 * source view, and clears that field again on unbind.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment.mprize;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.widget.paginte.PagingListView;

public class PrizeOneFragment_ViewBinding implements Unbinder {
  private PrizeOneFragment target;

  @UiThread
  public PrizeOneFragment_ViewBinding(PrizeOneFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", PagingListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrizeOneFragment target = this.target;
    // A null target means unbind already ran, so a second call fails fast with
    // IllegalStateException and does not silently do nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
