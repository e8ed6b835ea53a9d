/*
 * Binds UserGradeActivity's views in Butter Knife's generated style. The constructor looks up each
 * required view in the source view, casts it to the field's type and assigns it to the activity.
 * It also hooks bt_desc and rl_back to onMyClick through debouncing listeners. unbind reverses all
 * of this (nulling the fields and detaching both listeners) and works only once.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.widget.GridViewForScrollView;
import org.torteria.dolphin.tv.ahntv.cn.widget.MyChangeScrollView;
import org.torteria.dolphin.tv.ahntv.cn.widget.MyListView;

public class UserGradeActivity_ViewBinding implements Unbinder {

	/**
	 * unbind sets this to null to mark the bindings as cleared; a second unbind then throws.
	 */
	private UserGradeActivity target;

	/**
	 * The two clickable views are kept so unbind can remove their listeners. rl_back has no field
	 * on the activity, so this is its only reference.
	 */
	private View rlBackView;
	private View btDescView;

	@UiThread
	public UserGradeActivity_ViewBinding(UserGradeActivity target) {
		// Using the window's decor view as the source means lookups search the activity's whole
		// layout.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public UserGradeActivity_ViewBinding(final UserGradeActivity target,
                                         View source) {
		this.target = target;
		// findRequiredViewAsType throws if the id is absent or the view has another type. The
		// quoted text names the field in that error.
		target.mListView1 = Utils.findRequiredViewAsType(source,
				R.id.mListView1, "field 'mListView1'", MyListView.class);
		target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView,
				"field 'gridView'", GridViewForScrollView.class);
		target.gridView2 = Utils.findRequiredViewAsType(source, R.id.gridView2,
				"field 'gridView2'", GridViewForScrollView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.bt_desc,
				"field 'bt_desc' and method 'onMyClick'");
		target.bt_desc = Utils.castView(view, R.id.bt_desc, "field 'bt_desc'",
				Button.class);
		btDescView = view;
		// Butter Knife's debouncing listener drops repeat taps that arrive before the previous
		// click has finished, so onMyClick runs once per burst.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMyClick(p0);
			}
		});
		target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title,
				"field 'tv_title'", TextView.class);
		target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left,
				"field 'iv_left'", ImageView.class);
		target.rl_bg = Utils.findRequiredViewAsType(source, R.id.rl_bg,
				"field 'rl_bg'", LinearLayout.class);
		target.sc_mychange = Utils.findRequiredViewAsType(source,
				R.id.sc_mychange, "field 'sc_mychange'",
				MyChangeScrollView.class);
		target.tv_grade_left = Utils.findRequiredViewAsType(source,
				R.id.tv_grade_left, "field 'tv_grade_left'", TextView.class);
		target.tv_grade_right = Utils.findRequiredViewAsType(source,
				R.id.tv_grade_right, "field 'tv_grade_right'", TextView.class);
		target.tv_show_level_desc = Utils.findRequiredViewAsType(source,
				R.id.tv_show_level_desc, "field 'tv_show_level_desc'",
				TextView.class);
		target.tv_level1 = Utils.findRequiredViewAsType(source,
				R.id.tv_level1, "field 'tv_level1'", TextView.class);
		target.tv_total_exp = Utils.findRequiredViewAsType(source,
				R.id.tv_total_exp, "field 'tv_total_exp'", TextView.class);
		target.linear_content = Utils.findRequiredViewAsType(source,
				R.id.linear_content, "field 'linear_content'",
				LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.rl_back, "method 'onMyClick'");
		rlBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMyClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		UserGradeActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first means a failure later in this method still counts as unbound.
		this.target = null;

		target.mListView1 = null;
		target.gridView = null;
		target.gridView2 = null;
		target.bt_desc = null;
		target.tv_title = null;
		target.iv_left = null;
		target.rl_bg = null;
		target.sc_mychange = null;
		target.tv_grade_left = null;
		target.tv_grade_right = null;
		target.tv_show_level_desc = null;
		target.tv_level1 = null;
		target.tv_total_exp = null;
		target.linear_content = null;

		// Detaching the listeners stops the views from calling into an activity whose fields are
		// now null.
		btDescView.setOnClickListener(null);
		btDescView = null;

		rlBackView.setOnClickListener(null);
		rlBackView = null;
	}
}
