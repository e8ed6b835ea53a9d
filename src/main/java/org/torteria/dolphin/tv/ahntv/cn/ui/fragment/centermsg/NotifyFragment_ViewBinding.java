/*
 * Butter Knife binding for NotifyFragment: the constructor assigns mListView and empty from the
 * inflated view, and unbind sets them back to null.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment.centermsg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.widget.paginte.PagingListView;

public class NotifyFragment_ViewBinding implements Unbinder {
  private NotifyFragment target;

  @UiThread
  public NotifyFragment_ViewBinding(NotifyFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the requested type, and names the field in
    // the message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", PagingListView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyFragment target = this.target;
    // Calling unbind a second time throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.empty = null;
  }
}
