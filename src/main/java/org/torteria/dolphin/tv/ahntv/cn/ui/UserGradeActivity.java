/*
 * Shows the user's level page. getInformation loads "/account/My/getLevel" through a
 * DCTaskMonitorCallBack, then parses the reply on the UI thread into user info, a daily-task list
 * and a rights list. From these it fills the text views, a task list that shows two tasks per row,
 * and one of two rights grids, then animates a progress bar and a marker to the current
 * experience. howList and rightList are the same list objects the adapters read, so parsing fills
 * what the adapters show. onScroll switches the header style as the scroll view moves.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.GradeHowUp;
import org.torteria.dolphin.tv.ahntv.cn.bean.GradeRight;
import org.torteria.dolphin.tv.ahntv.cn.bean.GradeUserInfo;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.ScreenUtils;
import org.torteria.dolphin.tv.ahntv.cn.widget.GridViewForScrollView;
import org.torteria.dolphin.tv.ahntv.cn.widget.MyChangeScrollView;
import org.torteria.dolphin.tv.ahntv.cn.widget.MyListView;

/**
 * Implements the scroll callback so that onScroll can restyle the header, status bar and back icon
 * whenever sc_mychange scrolls.
 */
public class UserGradeActivity extends BaseActivity implements
		MyChangeScrollView.OnScrollListener {

	@BindView(R.id.mListView1)
	MyListView mListView1;
	@BindView(R.id.gridView)
	GridViewForScrollView gridView;
	@BindView(R.id.gridView2)
	GridViewForScrollView gridView2;
	@BindView(R.id.bt_desc)
	Button bt_desc;
	@BindView(R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.iv_left)
	ImageView iv_left;
	@BindView(R.id.rl_bg)
	LinearLayout rl_bg;
	@BindView(R.id.sc_mychange)
	MyChangeScrollView sc_mychange;
	@BindView(R.id.tv_grade_left)
	TextView tv_grade_left;
	@BindView(R.id.tv_grade_right)
	TextView tv_grade_right;
	@BindView(R.id.tv_show_level_desc)
	TextView tv_show_level_desc;
	@BindView(R.id.tv_level1)
	TextView tv_level1;
	@BindView(R.id.tv_total_exp)
	TextView tv_total_exp;
	@BindView(R.id.linear_content)
	LinearLayout linear_content;

	/**
	 * Both adapters stay null until getInformation gets a successful response and creates them.
	 */
	UserGradeAdatper mAdaper;
	SpecialGirdAdatper sPecialAdaper;

	@Override
	protected int getContentLayout() {

		return R.layout.user_grade;
	}

	@Override
	protected void initData() {
		// The white back icon matches the header style that onScroll uses for scroll position 0,
		// which is where the page starts.
		iv_left.setImageResource(R.drawable.icon_backwhi);

		// The listener is registered before data loads so the header follows the scroll position
		// from the first layout on.
		sc_mychange.setOnScrollListener(this);

		getInformation();

		// 延迟后滚回顶部
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The sleep runs on a background thread so the UI is not blocked. The scroll is
				// posted back with runOnUiThread because views may only be touched on the UI
				// thread.
				SystemClock.sleep(500);
				getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						sc_mychange.smoothScrollTo(0, 0);
					}
				});
			}
		}).start();
	}

	@Override
	protected void addHeadColor() {

	}

	/**
	 * The binding class routes clicks on both ids here. bt_desc opens ShowWebViewActivity and
	 * rl_back closes this screen.
	 */
	@OnClick({ R.id.rl_back, R.id.bt_desc })
	public void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.bt_desc:
			System.out.println("bt_desc");
			startActivity(ShowWebViewActivity.class);
			break;
		case R.id.rl_back:
			System.out.println("rl_back");
			this.finish();
			break;
		}
	}

	/**
	 * The adapters hold these exact list instances. getInformation appends with addAll, so each
	 * successful call adds its items to whatever is already in the lists.
	 */
	private ArrayList<GradeHowUp> howList = new ArrayList<GradeHowUp>();
	private ArrayList<GradeRight> rightList = new ArrayList<GradeRight>();
	private GradeUserInfo mUserInfo;

	/** 每行显示两个任务 */
	private class UserGradeAdatper extends BaseAdapter {
		private ArrayList<GradeHowUp> mList;
		private Context context;

		public UserGradeAdatper(ArrayList<GradeHowUp> list, Context mContext) {
			super();
			this.mList = list;
			this.context = mContext;
		}

		public ArrayList<GradeHowUp> getList() {
			return mList;
		}

		@Override
		public int getCount() {
			// Rows are size/2 rounded up: 4 tasks give 2 rows, 5 tasks give 5/2 = 2, then +1 for
			// the odd one, so 3 rows. An empty list gives 0.
			int size = mList.size();
			if (mList != null && size >= 1) {
				if (size % 2 == 0) {
					return size / 2;
				} else {
					return size / 2 + 1;
				}
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// Returns the row index, not a task object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Views are inflated and looked up only once per recycled row, then reused through the
			// tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.user_grade_itemone, parent, false);

				holder.image1 = (ImageView) convertView
						.findViewById(R.id.image1);
				holder.tv_tie1 = (TextView) convertView
						.findViewById(R.id.tv_tie1);
				holder.tv_content1 = (TextView) convertView
						.findViewById(R.id.tv_content1);

				holder.image2 = (ImageView) convertView
						.findViewById(R.id.image2);
				holder.tv_tie2 = (TextView) convertView
						.findViewById(R.id.tv_tie2);
				holder.tv_content2 = (TextView) convertView
						.findViewById(R.id.tv_content2);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Row position p maps to list indexes 2p and 2p+1; for example, row 2 shows tasks 4
			// and 5.
			GradeHowUp k1 = mList.get(position * 2);
			int next = position * 2 + 1;
			if (next >= mList.size()) {// 下一个不存在
				// Only the last row of an odd-length list gets here. The views are recycled, so
				// the GONE set here must be undone in the other branch.
				holder.image2.setVisibility(View.GONE);
				holder.tv_tie2.setVisibility(View.GONE);
				holder.tv_content2.setVisibility(View.GONE);

				holder.tv_tie1.setText(k1.getName());
				// Text reads as current/total, then experience per completion, for example "2/5,
				// 10经验值/次".
				holder.tv_content1.setText(k1.getCurrent() + "/"
						+ k1.getTotal() + ", " + k1.getTask_exp() + "经验值/次");

				try {
					// Picasso shows the placeholder until the icon loads, decodes it as RGB_565
					// and center-crops it to 90x90 px. An exception is only printed, so the row's
					// text still shows.
					Picasso.with(getMyActivity()).load(k1.getIcon())
							.placeholder(R.drawable.userlevel_icon_promote_def)
							.config(Bitmap.Config.RGB_565).resize(90, 90)
							.centerCrop().into(holder.image1);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// Makes the second slot visible again, in case this recycled row last showed an
				// odd trailing task.
				holder.image2.setVisibility(View.VISIBLE);
				holder.tv_tie2.setVisibility(View.VISIBLE);
				holder.tv_content2.setVisibility(View.VISIBLE);

				holder.tv_tie1.setText(k1.getName());
				holder.tv_content1.setText(k1.getCurrent() + "/"
						+ k1.getTotal() + ", " + k1.getTask_exp() + "经验值/次");

				GradeHowUp k2 = mList.get(next);
				holder.tv_tie2.setText(k2.getName());
				holder.tv_content2.setText(k2.getCurrent() + "/"
						+ k2.getTotal() + ", " + k2.getTask_exp() + "经验值/次");

				try {
					Picasso.with(getMyActivity()).load(k1.getIcon())
							.placeholder(R.drawable.userlevel_icon_promote_def)
							.config(Bitmap.Config.RGB_565).resize(90, 90)
							.centerCrop().into(holder.image1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					Picasso.with(getMyActivity()).load(k2.getIcon())
							.placeholder(R.drawable.userlevel_icon_promote_def)
							.config(Bitmap.Config.RGB_565).resize(90, 90)
							.centerCrop().into(holder.image2);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			return convertView;
		}

		class ViewHolder {
			public ImageView image1;
			public TextView tv_tie1;
			public TextView tv_content1;
			public ImageView image2;
			public TextView tv_tie2;
			public TextView tv_content2;
		}
	}

	/**
	 * One grid cell per right, so the count equals the list size.
	 */
	private class SpecialGirdAdatper extends BaseAdapter {
		private ArrayList<GradeRight> mList;
		private Context context;

		public SpecialGirdAdatper(ArrayList<GradeRight> list, Context mContext) {
			super();
			this.mList = list;
			this.context = mContext;
		}

		public ArrayList<GradeRight> getList() {
			return mList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public GradeRight getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.user_grade_itemsingle, parent, false);

				holder.iv_image = (ImageView) convertView
						.findViewById(R.id.iv_image);
				holder.tv_text = (TextView) convertView
						.findViewById(R.id.tv_text);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			GradeRight item = getItem(position);

			holder.tv_text.setText(item.getRname());

			try {
				// Same loading rules as the task icons, but with a 110x110 px crop and a different
				// placeholder.
				Picasso.with(getMyActivity()).load(item.getImg()).placeholder(R.drawable.wode_icon_vip_ruchang)
						.config(Bitmap.Config.RGB_565).resize(110, 110)
						.centerCrop().into(holder.iv_image);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		class ViewHolder {
			public ImageView iv_image;
			public TextView tv_text;
		}
	}

	@Override
	public void onScroll(int scrollY) {
		System.out.println("scrollY--:" + scrollY);

		// scrollY is 0 only at the very top. There the header shows its background image with
		// white text and a white back icon. LAYOUT_STABLE alone clears LIGHT_STATUS_BAR, because
		// setSystemUiVisibility replaces all flags.
		if (scrollY == 0) {
			// 白色文字
			activity.getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			rl_bg.setBackgroundResource(R.drawable.vip_img_bg_top);
			tv_title.setTextColor(getResources().getColor(R.color.my_white));
			bt_desc.setTextColor(getResources().getColor(R.color.my_white));

			iv_left.setImageResource(R.drawable.icon_backwhi);
		} else {
			// Anywhere below the top, the header turns white. LIGHT_STATUS_BAR gives dark
			// status-bar icons so they stay readable on it.
			activity.getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			rl_bg.setBackgroundColor(getResources().getColor(R.color.my_white));
			tv_title.setTextColor(getResources().getColor(R.color.my_black));
			bt_desc.setTextColor(getResources().getColor(R.color.my_black));

			iv_left.setImageResource(R.drawable.icon_back);
		}
	}

	private void getInformation() {
		// handleDone receives the value returned by the Callable passed to executeTaskOnMonitor
		// below.
		new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
			@Override
			protected void handleDone(final Object result) {
				// The cast relies on getString_Sync returning a String. All view work is posted to
				// runOnUiThread.
				String response = (String) result;
				System.out.println("getInformation-:" + response);
				getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject json = new JSONObject(response);
							String code = json.optString("resultCode", "");
							// Only resultCode "000" fills the screen. Any other code just logs the
							// message.
							if ("000".equals(code)) {
								JSONObject mJson = json.getJSONObject("data");
								// "data" holds three parts: a userInfo object and the daily_task
								// and rights arrays, which fastjson maps to beans. A missing key
								// throws, and the catch below then skips the rest of the filling.
								mUserInfo = JSON.parseObject(
										mJson.getString("userInfo"),
										GradeUserInfo.class);
								List<GradeHowUp> tasks = JSON.parseArray(
										mJson.getString("daily_task"),
										GradeHowUp.class);

								List<GradeRight> rights = JSON.parseArray(
										mJson.getString("rights"),
										GradeRight.class);

								howList.addAll(tasks);
								rightList.addAll(rights);

								// my_level
								tv_level1.setText("LV." + mUserInfo.getLevel());
								// msg
								tv_show_level_desc.setText("距升级为(LV."+
										mUserInfo.getNext_level()+")还差"+
										mUserInfo.getDifference()+"经验值");
								
								tv_grade_left.setText("LV."+
										mUserInfo.getLevel());
								tv_grade_right.setText("LV."+
										mUserInfo.getNext_level());
								// The total label shows the experience needed for the next level,
								// which is also the progress bar's maximum.
								tv_total_exp.setText(mUserInfo.getNext_exp()
										+ "");

								mAdaper = new UserGradeAdatper(howList,
										getMyActivity());
								mListView1.setAdapter(mAdaper);

								System.out.println("rightList size-:"
										+ rightList.size());
								sPecialAdaper = new SpecialGirdAdatper(
										rightList, getMyActivity());
								// More than three rights use gridView2; up to three use gridView.
								// Exactly one grid is visible and holds the adapter.
								if(rightList.size()>3) {
									gridView.setVisibility(View.GONE);
									gridView2.setVisibility(View.VISIBLE);
									gridView2.setAdapter(sPecialAdaper);
								} else {
									gridView.setVisibility(View.VISIBLE);
									gridView2.setVisibility(View.GONE);
									gridView.setAdapter(sPecialAdaper);
								}

								// 计算下比例 目前的exp/下级exp
	  							DisplayMetrics dm=new DisplayMetrics();
	  				    	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	  				    	    
				                float density = dm.density;    
				                // 30 dp in pixels, taken off the screen width to give the marker's
				                // travel width; at density 3 that is 90 px.
				                float gg = 30*density;
								int screenWidth=ScreenUtils.getScreenWidth(getMyActivity());
								
								BigDecimal bd1 = new BigDecimal(""+mUserInfo.getCurrent_exp());
								BigDecimal bd2 = new BigDecimal(""+mUserInfo.getNext_exp());
								// Current over next experience, rounded half-up to 3 decimals; for
								// example, 450/1000 gives 0.450. A next value of 0 throws
								// ArithmeticException, which the catch below handles by skipping
								// the rest.
								BigDecimal bd3 = bd1.divide(bd2, 3, RoundingMode.HALF_UP);
								System.out.println("divide--:" + bd3.floatValue());
								
								// With a 1080 px screen at density 3: (1080 − 90) × 0.45 = 445.5,
								// truncated to 445. The next step takes 10 dp (30 px) off, giving
								// 415.
								int left = (int) ((screenWidth*1.0f-gg)*bd3.floatValue());		
								
								int px10 =  (int) (10*density);
								
								left = left-px10;
								
								System.out.println("screenWidth--:" + left);
								
								// Clamps the offset at 0, so a ratio of 0 (445 → −30) leaves the
								// marker at its start.
								if(left<0) {
									left = 0;
								} 
								
								final LinearLayout linear_exp_person = findViewById(R.id.linear_exp_person);
							    final TextView tv_exp_person = findViewById(R.id.tv_exp_person); // 当前exp
								final ProgressBar pro_user = findViewById(R.id.pro_user);															
								// The maximum is set to next experience so the progress value can
								// be the raw current experience.
								pro_user.setMax(mUserInfo.getNext_exp());
																
								int currentExp = mUserInfo.getCurrent_exp();
								// Counts from 0 to current experience over 500 ms, updating the
								// label and the bar on every frame.
								ValueAnimator animator = ValueAnimator.ofInt(0, currentExp);
							    animator.setDuration(500);
							    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							        @Override
							        public void onAnimationUpdate(ValueAnimator animation) {
							            int exp = (int) animation.getAnimatedValue();
							            tv_exp_person.setText(String.valueOf(exp));
							            pro_user.setProgress(exp);
							        }
							    });
							    // Both animators wait 500 ms and run for 500 ms, so the counter
							    // and the marker move together.
							    animator.setStartDelay(500);
								
								// The move starts from the marker's present translation rather
								// than from 0.
								float curTranslationX = linear_exp_person.getTranslationX();
								System.out.println("curTranslationX--:" + curTranslationX);
								
								ObjectAnimator moveIn = ObjectAnimator.ofFloat(linear_exp_person,
										"translationX", curTranslationX, left);
								moveIn.setDuration(500);
								moveIn.setStartDelay(500);
								
							    animator.start();
								moveIn.start();	
								
							} else {
								// getString throws if "message" is missing, and the catch below
								// handles it.
								String msg = json.getString("message");
								System.out.println("msg--:" + msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			protected void handleFailed(Throwable t) {
				// A failure is only logged; the screen keeps its layout defaults.
				t.printStackTrace();
				System.out.println("ThrowableThrowable ");
				getMyActivity();
			}
		}.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// call() may only throw Exception, so any Throwable, including Errors, is wrapped
				// in one.
				try {
					// A synchronous request to the level path with the token header. Its String
					// body is what handleDone casts.
					return HttpUtils.build(getMyActivity())
							.load("/account/My/getLevel").headerToken()
							.getString_Sync();
				} catch (Throwable e) {
					throw new Exception(e);
				}
			}
		});
	}

}
