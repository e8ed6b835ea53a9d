/*
 * Connects MyHuoDongActivity to its layout. It stores the required list view in mListView and
 * routes clicks on the back and prize buttons to onViewClick through debouncing listeners. unbind
 * clears the field and both listeners and may run only once; a second call throws.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.widget.paginte.PagingListView;

public class MyHuoDongActivity_ViewBinding implements Unbinder {
  private MyHuoDongActivity target;

  private View view2131296762;

  private View view2131296310;

  /**
   * Uses the window's decor view, so the layout must be set before this constructor runs.
   */
  @UiThread
  public MyHuoDongActivity_ViewBinding(MyHuoDongActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyHuoDongActivity_ViewBinding(final MyHuoDongActivity target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", PagingListView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    view2131296762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_jiangping, "method 'onViewClick'");
    view2131296310 = view;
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
    MyHuoDongActivity target = this.target;
    // Copying target to a local and nulling the field first guarantees that a second unbind throws
    // instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    view2131296762.setOnClickListener(null);
    view2131296762 = null;
    view2131296310.setOnClickListener(null);
    view2131296310 = null;
  }
}
