/*
 * Connects GetGoldCoinActivity to its layout. It fills the activity's six display fields and two
 * tab-row fields from the source view, and sends taps on the two tab rows, the back row and the
 * detail button to onViewClick through debouncing listeners. Each clicked view is also kept in a
 * field of its own so unbind can detach its listener. unbind then sets every field to null and may
 * run only once.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;

public class GetGoldCoinActivity_ViewBinding implements Unbinder {
  private GetGoldCoinActivity target;

  /**
   * view2131296786 holds rl_select_one, view2131296787 holds rl_select_two, view2131296762 holds
   * rl_back and view2131296312 holds bt_mingxi. Each is kept only so its listener can be cleared
   * in unbind.
   */
  private View view2131296786;

  private View view2131296787;

  private View view2131296762;

  private View view2131296312;

  @UiThread
  public GetGoldCoinActivity_ViewBinding(GetGoldCoinActivity target) {
    // Without a separate source view, every lookup searches the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetGoldCoinActivity_ViewBinding(final GetGoldCoinActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup stops binding with an error that names the quoted field when its id is not
    // found in the source view.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.tv_title_text1 = Utils.findRequiredViewAsType(source, R.id.tv_title_text1, "field 'tv_title_text1'", TextView.class);
    target.tv_title_text2 = Utils.findRequiredViewAsType(source, R.id.tv_title_text2, "field 'tv_title_text2'", TextView.class);
    target.view_bottom1 = Utils.findRequiredView(source, R.id.view_bottom1, "field 'view_bottom1'");
    target.view_bottom2 = Utils.findRequiredView(source, R.id.view_bottom2, "field 'view_bottom2'");
    target.tv_show_jinbi = Utils.findRequiredViewAsType(source, R.id.tv_show_jinbi, "field 'tv_show_jinbi'", TextView.class);
    // Each tab row is both a field and a click target, so one lookup serves both: the view is cast
    // for the field, and the same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.rl_select_one, "field 'rl_select_one' and method 'onViewClick'");
    target.rl_select_one = Utils.castView(view, R.id.rl_select_one, "field 'rl_select_one'", RelativeLayout.class);
    view2131296786 = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a fast double tap
    // does not, for example, open the detail screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_two, "field 'rl_select_two' and method 'onViewClick'");
    target.rl_select_two = Utils.castView(view, R.id.rl_select_two, "field 'rl_select_two'", RelativeLayout.class);
    view2131296787 = view;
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
    view = Utils.findRequiredView(source, R.id.bt_mingxi, "method 'onViewClick'");
    view2131296312 = view;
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
    GetGoldCoinActivity target = this.target;
    // A second unbind fails here rather than touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tv_title_text1 = null;
    target.tv_title_text2 = null;
    target.view_bottom1 = null;
    target.view_bottom2 = null;
    target.tv_show_jinbi = null;
    target.rl_select_one = null;
    target.rl_select_two = null;

    // Removing the listeners from the kept views means they no longer reach the activity after
    // unbinding.
    view2131296786.setOnClickListener(null);
    view2131296786 = null;
    view2131296787.setOnClickListener(null);
    view2131296787 = null;
    view2131296762.setOnClickListener(null);
    view2131296762 = null;
    view2131296312.setOnClickListener(null);
    view2131296312 = null;
  }
}
