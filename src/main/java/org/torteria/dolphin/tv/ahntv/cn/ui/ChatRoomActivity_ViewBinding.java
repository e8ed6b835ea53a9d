/*
 * Wires ChatRoomActivity's views and click handlers from a root view. The constructor looks up
 * each required view, stores it in the activity's fields and sends clicks on four views to the
 * activity's single onViewClick method. The four clickable views are also kept in private fields
 * so that unbind can detach their listeners. unbind then clears the activity's fields and rejects
 * a second call.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.torteria.dolphin.tv.ahntv.cn.R;

public class ChatRoomActivity_ViewBinding implements Unbinder {
  private ChatRoomActivity target;

  /**
   * Each of these four fields holds a clickable view only so that unbind can remove its listener.
   * The last two have no matching activity field at all.
   */
  private View view2131296567;

  private View view2131296591;

  private View view2131296563;

  private View view2131296562;

  /**
   * Uses the window's decor view as the lookup root, so it must run after the activity has set its
   * content view; otherwise the required lookups throw.
   */
  @UiThread
  public ChatRoomActivity_ViewBinding(ChatRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatRoomActivity_ViewBinding(final ChatRoomActivity target, View source) {
    this.target = target;

    View view;
    // Every findRequired call throws with the quoted field description if the id is absent or the
    // view has the wrong type, so the layout must keep all of these ids.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.iv_follow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'iv_follow'", ImageView.class);
    // A view that is both a field and a click target is looked up once, cast for the field, and
    // the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_give_gift, "field 'iv_give_gift' and method 'onViewClick'");
    target.iv_give_gift = Utils.castView(view, R.id.iv_give_gift, "field 'iv_give_gift'", ImageView.class);
    view2131296567 = view;
    // The debouncing listener drops rapid repeat clicks before forwarding them. All four targets
    // share onViewClick, which must tell them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvTopTextTitle2 = Utils.findRequiredViewAsType(source, R.id.tvTopTextTitle2, "field 'tvTopTextTitle2'", TextView.class);
    target.tvTopTextTitle3 = Utils.findRequiredViewAsType(source, R.id.tvTopTextTitle3, "field 'tvTopTextTitle3'", TextView.class);
    target.civ_head = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civ_head'", CircleImageView.class);
    target.tvTopTextTitle = Utils.findRequiredViewAsType(source, R.id.tvTopTextTitle, "field 'tvTopTextTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_zan, "field 'iv_zan' and method 'onViewClick'");
    target.iv_zan = Utils.castView(view, R.id.iv_zan, "field 'iv_zan'", ImageView.class);
    view2131296591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tv_online_count = Utils.findRequiredViewAsType(source, R.id.tv_online_count, "field 'tv_online_count'", TextView.class);
    target.mGiftContainer = Utils.findRequiredViewAsType(source, R.id.ll_gift_container, "field 'mGiftContainer'", LinearLayout.class);
    target.linear_bottom = Utils.findRequiredViewAsType(source, R.id.linear_bottom, "field 'linear_bottom'", LinearLayout.class);
    // iv_finish and iv_fenxiang have no field in the activity; they are looked up only to attach
    // the click handler.
    view = Utils.findRequiredView(source, R.id.iv_finish, "method 'onViewClick'");
    view2131296563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fenxiang, "method 'onViewClick'");
    view2131296562 = view;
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
    ChatRoomActivity target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of running against fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.iv_follow = null;
    target.iv_give_gift = null;
    target.tvTopTextTitle2 = null;
    target.tvTopTextTitle3 = null;
    target.civ_head = null;
    target.tvTopTextTitle = null;
    target.iv_zan = null;
    target.tv_online_count = null;
    target.mGiftContainer = null;
    target.linear_bottom = null;

    // Removing the listeners stops the retained views from reaching the activity through the
    // anonymous listener classes.
    view2131296567.setOnClickListener(null);
    view2131296567 = null;
    view2131296591.setOnClickListener(null);
    view2131296591 = null;
    view2131296563.setOnClickListener(null);
    view2131296563 = null;
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
  }
}
