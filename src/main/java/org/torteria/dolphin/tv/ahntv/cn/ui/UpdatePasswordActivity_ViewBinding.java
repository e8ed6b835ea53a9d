/*
 * Connects UpdatePasswordActivity to its layout. It sets the two password EditTexts and the two
 * eye ImageViews on the activity and attaches listeners to six views: both eyes, back, confirm and
 * both clears. All six listeners call onViewClick, which switches on the view id. The eye views
 * are both fields and click targets, so each is found once and then cast. unbind nulls the four
 * fields and removes the six listeners, and it may run only once.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
  private UpdatePasswordActivity target;

  /**
   * The six View fields keep the views that received listeners so unbind can remove them; only the
   * eye views are also stored on the activity.
   */
  private View view2131296560;

  private View view2131296561;

  private View view2131296762;

  private View view2131296322;

  private View view2131296555;

  private View view2131296556;

  @UiThread
  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
    // Uses the decor view as the search root, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePasswordActivity_ViewBinding(final UpdatePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.new_password = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'new_password'", EditText.class);
    target.new_password2 = Utils.findRequiredViewAsType(source, R.id.new_password2, "field 'new_password2'", EditText.class);
    // findRequiredView throws IllegalStateException, with this description in the message, if the
    // layout has no view with the id.
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'iv_eye' and method 'onViewClick'");
    // castView checks that the found view really is an ImageView before it is stored on the
    // activity.
    target.iv_eye = Utils.castView(view, R.id.iv_eye, "field 'iv_eye'", ImageView.class);
    view2131296560 = view;
    // The debouncing listener ignores a click that comes right after another, so rapid taps on an
    // eye do not flip its state twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_eye2, "field 'iv_eye2' and method 'onViewClick'");
    target.iv_eye2 = Utils.castView(view, R.id.iv_eye2, "field 'iv_eye2'", ImageView.class);
    view2131296561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    view2131296762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_sure, "method 'onViewClick'");
    view2131296322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onViewClick'");
    view2131296555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear2, "method 'onViewClick'");
    view2131296556 = view;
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
    UpdatePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail at the guard above.
    this.target = null;

    target.new_password = null;
    target.new_password2 = null;
    target.iv_eye = null;
    target.iv_eye2 = null;

    // Each anonymous listener holds the final target, so removing them keeps the views from
    // pointing back to the activity after unbind.
    view2131296560.setOnClickListener(null);
    view2131296560 = null;
    view2131296561.setOnClickListener(null);
    view2131296561 = null;
    view2131296762.setOnClickListener(null);
    view2131296762 = null;
    view2131296322.setOnClickListener(null);
    view2131296322 = null;
    view2131296555.setOnClickListener(null);
    view2131296555 = null;
    view2131296556.setOnClickListener(null);
    view2131296556 = null;
  }
}
