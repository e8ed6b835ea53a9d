/*
 * Connects a QuanYiFragement to its layout by looking up four views by id in source and storing
 * them in the fragment's fields; unbind clears those fields again.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;

public class QuanYiFragement_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; finding it already null makes a repeated unbind throw IllegalStateException
   * rather than clear the fields twice.
   */
  private QuanYiFragement target;

  @UiThread
  public QuanYiFragement_ViewBinding(QuanYiFragement target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested class, so the
    // layout must contain all four.
    target.imgJiasu = Utils.findRequiredViewAsType(source, R.id.img_jiasu, "field 'imgJiasu'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuanYiFragement target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgJiasu = null;
    target.tvName = null;
    target.tvContent = null;
    target.linear = null;
  }
}
