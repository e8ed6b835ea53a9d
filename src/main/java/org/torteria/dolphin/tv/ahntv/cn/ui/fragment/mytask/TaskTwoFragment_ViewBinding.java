/*
 * Looks up TaskTwoFragment's PagingListView and empty-state LinearLayout by id under the source
 * view, assigns them to the fragment, and nulls both on unbind.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment.mytask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.widget.paginte.PagingListView;

public class TaskTwoFragment_ViewBinding implements Unbinder {
  private TaskTwoFragment target;

  @UiThread
  public TaskTwoFragment_ViewBinding(TaskTwoFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", PagingListView.class);
    // findRequiredViewAsType fails when the view is absent or of another type, so R.id.empty is
    // required as well as the list.
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskTwoFragment target = this.target;
    // A null target shows the bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    // After unbinding, the fragment keeps no reference to either bound view.
    target.empty = null;
  }
}
