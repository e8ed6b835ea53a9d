/*
 * Connects JieMuFragment's mListView and empty fields to their views by id inside source, and
 * clears both on unbind. The target reference also marks whether unbind has already run.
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

public class JieMuFragment_ViewBinding implements Unbinder {
  private JieMuFragment target;

  @UiThread
  public JieMuFragment_ViewBinding(JieMuFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", PagingListView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JieMuFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.empty = null;
  }
}
