/*
 * Connects EditInformationActivity to its layout. The two-argument constructor looks up the
 * avatar, name and main views into the activity's fields and sets click listeners on the back,
 * avatar and name rows. Each listener forwards to onViewClick. The one-argument constructor uses
 * the window's decor view as the root. unbind undoes all of this, and it may run only once.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.torteria.dolphin.tv.ahntv.cn.R;

public class EditInformationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private EditInformationActivity target;

  /**
   * Kept so unbind can remove the click listener from this row.
   */
  private View rlBackView;
  private View rlChangeHeadView;
  private View rlChangeNameView;

  @UiThread
  public EditInformationActivity_ViewBinding(EditInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditInformationActivity_ViewBinding(final EditInformationActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type throws at bind time, and the message names the field
    // through this description string.
    target.civ_head = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civ_head'", CircleImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    rlBackView = view;
    // Butter Knife's debouncing listener drops a click that arrives right after one it has already
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_head, "method 'onViewClick'");
    rlChangeHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_name, "method 'onViewClick'");
    rlChangeNameView = view;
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
    EditInformationActivity target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civ_head = null;
    target.tv_user_name = null;
    target.ll_main = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlChangeHeadView.setOnClickListener(null);
    rlChangeHeadView = null;
    rlChangeNameView.setOnClickListener(null);
    rlChangeNameView = null;
  }
}
