/*
 * Connects a MemberFragment to its inflated layout. The constructor looks up views by id, stores
 * thirteen of them in the fragment's fields and attaches a debounced click listener to fifteen of
 * them. Every listener forwards the clicked view to the fragment's single onClick method. The
 * clickable views are also kept in this object's own fields so that unbind can later detach their
 * listeners. The constructor must run on the UI thread once the layout exists, and unbind must be
 * called only once.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.torteria.dolphin.tv.ahntv.cn.R;

public class MemberFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private MemberFragment target;

  /**
   * Raw views that received click listeners, held only so unbind can remove those listeners; three
   * of them are also stored in typed fragment fields, and the other twelve are not exposed to the
   * fragment at all.
   */
  private View linearLoginClickable;
  private View relativePassportClickable;
  private View tvSignClickable;
  private View rlMsgCenterClickable;
  private View ivSettingClickable;
  private View rlGuanzhuClickable;
  private View rlLishijiluClickable;
  private View rlZhanghaoguanliClickable;
  private View rlGotoScoreClickable;
  private View rlGotoPersonClickable;
  private View rlClickoneClickable;
  private View rlClicktwoClickable;
  private View rlMycccountClickable;
  private View rlClickthreeClickable;
  private View rlGototaskClickable;

  /**
   * source must be the root view that contains every listed id; lookups run in order, and the
   * first missing or mistyped view aborts the constructor with an exception, leaving the fields
   * assigned before it already set on the fragment.
   */
  @UiThread
  public MemberFragment_ViewBinding(final MemberFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each view that needs a listener and, in three cases, a typed
    // field as well.
    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent from source or the
    // view has the wrong class; the quoted text only names the binding in that error message.
    target.tv_qipao = Utils.findRequiredViewAsType(source, R.id.tv_qipao, "field 'tv_qipao'", TextView.class);
    // Looked up as a plain View first, so the same instance can be cast for the fragment field,
    // given a listener and remembered for unbind.
    view = Utils.findRequiredView(source, R.id.linear_login, "field 'linearLogin' and method 'onClick'");
    target.linearLogin = Utils.castView(view, R.id.linear_login, "field 'linearLogin'", LinearLayout.class);
    linearLoginClickable = view;
    // The debouncing listener ignores clicks that arrive before the previous one has been
    // processed, so a quick double tap reaches onClick once; the listener captures target, which
    // is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_score_num = Utils.findRequiredViewAsType(source, R.id.tv_score_num, "field 'tv_score_num'", TextView.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.tv_huzhao = Utils.findRequiredViewAsType(source, R.id.tv_huzhao, "field 'tv_huzhao'", TextView.class);
    target.tv_huzhao_time = Utils.findRequiredViewAsType(source, R.id.tv_huzhao_time, "field 'tv_huzhao_time'", TextView.class);
    target.tv_huzhaoquanyi = Utils.findRequiredViewAsType(source, R.id.tv_huzhaoquanyi, "field 'tv_huzhaoquanyi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_passport, "field 'relative_passport' and method 'onClick'");
    target.relative_passport = Utils.castView(view, R.id.relative_passport, "field 'relative_passport'", RelativeLayout.class);
    relativePassportClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_lel = Utils.findRequiredViewAsType(source, R.id.tv_lel, "field 'tv_lel'", TextView.class);
    target.iv_paint = Utils.findRequiredViewAsType(source, R.id.iv_paint, "field 'iv_paint'", ImageView.class);
    target.civ_head = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civ_head'", CircleImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sign, "field 'tv_sign' and method 'onClick'");
    target.tv_sign = Utils.castView(view, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    tvSignClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // From here on, views are bound for their click only: no fragment field is set, so the
    // fragment sees these views only as the argument passed to onClick.
    view = Utils.findRequiredView(source, R.id.rl_msg_center, "method 'onClick'");
    rlMsgCenterClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onClick'");
    ivSettingClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_guanzhu, "method 'onClick'");
    rlGuanzhuClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lishijilu, "method 'onClick'");
    rlLishijiluClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_zhanghaoguanli, "method 'onClick'");
    rlZhanghaoguanliClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gotoScore, "method 'onClick'");
    rlGotoScoreClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_goto_person, "method 'onClick'");
    rlGotoPersonClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clickone, "method 'onClick'");
    rlClickoneClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clicktwo, "method 'onClick'");
    rlClicktwoClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mycccount, "method 'onClick'");
    rlMycccountClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clickthree, "method 'onClick'");
    rlClickthreeClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gototask, "method 'onClick'");
    rlGototaskClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target once; a null value means the bindings were already cleared, so a second unbind
    // fails fast with IllegalStateException instead of touching stale views.
    MemberFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears only the thirteen fragment fields that the constructor assigned; the twelve
    // click-only views never had a fragment field.
    target.tv_qipao = null;
    target.linearLogin = null;
    target.tv_score_num = null;
    target.iv_vip = null;
    target.tv_huzhao = null;
    target.tv_huzhao_time = null;
    target.tv_huzhaoquanyi = null;
    target.relative_passport = null;
    target.tv_lel = null;
    target.iv_paint = null;
    target.civ_head = null;
    target.tv_nickname = null;
    target.tv_sign = null;

    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // hold the fragment and would otherwise keep it reachable for as long as the views exist.
    linearLoginClickable.setOnClickListener(null);
    linearLoginClickable = null;
    relativePassportClickable.setOnClickListener(null);
    relativePassportClickable = null;
    tvSignClickable.setOnClickListener(null);
    tvSignClickable = null;
    rlMsgCenterClickable.setOnClickListener(null);
    rlMsgCenterClickable = null;
    ivSettingClickable.setOnClickListener(null);
    ivSettingClickable = null;
    rlGuanzhuClickable.setOnClickListener(null);
    rlGuanzhuClickable = null;
    rlLishijiluClickable.setOnClickListener(null);
    rlLishijiluClickable = null;
    rlZhanghaoguanliClickable.setOnClickListener(null);
    rlZhanghaoguanliClickable = null;
    rlGotoScoreClickable.setOnClickListener(null);
    rlGotoScoreClickable = null;
    rlGotoPersonClickable.setOnClickListener(null);
    rlGotoPersonClickable = null;
    rlClickoneClickable.setOnClickListener(null);
    rlClickoneClickable = null;
    rlClicktwoClickable.setOnClickListener(null);
    rlClicktwoClickable = null;
    rlMycccountClickable.setOnClickListener(null);
    rlMycccountClickable = null;
    rlClickthreeClickable.setOnClickListener(null);
    rlClickthreeClickable = null;
    rlGototaskClickable.setOnClickListener(null);
    rlGototaskClickable = null;
  }
}
