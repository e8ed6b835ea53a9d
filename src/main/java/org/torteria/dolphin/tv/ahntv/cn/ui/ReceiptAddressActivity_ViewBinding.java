/*
 * Wires ReceiptAddressActivity's views: each id is looked up in the source view, cast and stored
 * in the activity's field. The five clickable views get a debouncing listener that forwards to
 * onViewClick. The views are also kept here so unbind can detach those listeners and null the
 * fields, and unbind may run only once.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.widget.paginte.PagingListView;

public class ReceiptAddressActivity_ViewBinding implements Unbinder {
  private ReceiptAddressActivity target;

  private View view2131296762;

  private View view2131296305;

  private View view2131296307;

  private View view2131296318;

  private View view2131296304;

  @UiThread
  public ReceiptAddressActivity_ViewBinding(ReceiptAddressActivity target) {
    // The window's decor view is the root for every lookup, so the content layout must already be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiptAddressActivity_ViewBinding(final ReceiptAddressActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the field and method in its message.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onViewClick'");
    target.rl_back = Utils.castView(view, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    view2131296762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancel, "field 'bt_cancel' and method 'onViewClick'");
    target.bt_cancel = Utils.castView(view, R.id.bt_cancel, "field 'bt_cancel'", Button.class);
    view2131296305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_edit, "field 'bt_edit' and method 'onViewClick'");
    target.bt_edit = Utils.castView(view, R.id.bt_edit, "field 'bt_edit'", Button.class);
    view2131296307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_setDefault, "field 'bt_setDefault' and method 'onViewClick'");
    target.bt_setDefault = Utils.castView(view, R.id.bt_setDefault, "field 'bt_setDefault'", Button.class);
    view2131296318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", PagingListView.class);
    // bt_add_address has no field in the activity, only the click handler, so only its view is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.bt_add_address, "method 'onViewClick'");
    view2131296304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiptAddressActivity target = this.target;
    // Clearing target first lets a second unbind be detected and rejected before it touches the
    // already-cleared listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
    target.bt_cancel = null;
    target.bt_edit = null;
    target.bt_setDefault = null;
    target.mListView = null;

    view2131296762.setOnClickListener(null);
    view2131296762 = null;
    view2131296305.setOnClickListener(null);
    view2131296305 = null;
    view2131296307.setOnClickListener(null);
    view2131296307 = null;
    view2131296318.setOnClickListener(null);
    view2131296318 = null;
    view2131296304.setOnClickListener(null);
    view2131296304 = null;
  }
}
