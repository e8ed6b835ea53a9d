/*
 * Shows the user's tasks in a ViewPager whose pages depend on whether the newbie tasks are done.
 * initData starts a background request for the member details. On a "000" reply, newbie_task is
 * stored, and only then is FollowPagerAdapter built, because its constructor reads that field to
 * choose one page or two. The row of two tabs is shown only in the two-page case, and a
 * page-change listener recolors the tab texts and swaps their underline views. Clicks on the tab
 * rows move the pager, and the back row closes the activity.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.NewUserInfo;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.fragment.mytask.TaskOneFragment;
import org.torteria.dolphin.tv.ahntv.cn.ui.fragment.mytask.TaskTwoFragment;

public class MyTaskActivity extends BaseActivity {
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    @BindView(R.id.tv_title_text1)
    TextView tv_title_text1;
    @BindView(R.id.tv_title_text2)
    TextView tv_title_text2;
    @BindView(R.id.tv_title_task)
    TextView tv_title_task;
    @BindView(R.id.view_bottom1)
    View view_bottom1;
    @BindView(R.id.view_bottom2)
    View view_bottom2;
    @BindView(R.id.linear_title)
    LinearLayout linear_title;
    FollowPagerAdapter pagerAdapter;
    /**
     * Stays -1 until the member details arrive; the adapter reads it at construction, and -1
     * yields the two-page layout.
     */
    int newbie_task = -1;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_my_task;
    }

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    @Override
    protected void initData() {
        // Replaces all system UI flags with the light-status-bar flag, so the status bar icons are
        // drawn dark.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getUserInfor();
    }

    @OnClick({R.id.rl_back, R.id.rl_select_two, R.id.rl_select_one})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_select_two:
                // Index 1 exists only when the adapter holds two fragments; in the one-fragment
                // case the tab row holding this view is hidden.
                mViewPager.setCurrentItem(1);
                break;
            case R.id.rl_select_one:
                mViewPager.setCurrentItem(0);
                break;
        }
    }

    private void getUserInfor() {

        // handleDone or handleFailed receives the outcome of the Callable passed to
        // executeTaskOnMonitor; the constructor takes the activity, a flag and a loading text.
        new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object obj) {
                String result = (String) obj;
                System.out.println("getUserInfor-:" + result);
                // The handling is posted to the UI thread because it changes views and uses the
                // fragment manager.
                MyTaskActivity.this.getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //需要在主线程中执行
                        try {
                            JSONObject json = new JSONObject(result);
                            String resultCode = json.optString("resultCode", "");
                            // Only resultCode "000" counts as success; any other code just prints
                            // the server's message, and the pager never gets an adapter.
                            if ("000".equals(resultCode)) {
                                NewUserInfo userInfo = JSON.parseObject(json.getString("data"), NewUserInfo.class);
                                newbie_task = userInfo.getNewbie_task();
                                System.out.println("newbie_task--:" + newbie_task);
                                // For example, newbie_task 1 gives a single TaskTwoFragment page,
                                // hides the tab row and retitles the screen, while 0 or any other
                                // value gives two pages with both tabs visible.
                                if (newbie_task == 1) {
                                    //1 完成全部新手任务
                                    linear_title.setVisibility(View.GONE);
                                    tv_title_task.setText("日常任务");
                                } else {
                                    linear_title.setVisibility(View.VISIBLE);
                                }
                                // Must come after newbie_task is assigned, because the adapter's
                                // constructor picks its fragments from that field.
                                pagerAdapter = new FollowPagerAdapter(getSupportFragmentManager());
                                // A limit of 2 keeps both pages alive, so switching tabs does not
                                // recreate either fragment.
                                mViewPager.setOffscreenPageLimit(2);
                                mViewPager.setAdapter(pagerAdapter);
                                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // Position 0 colors the first tab text #ea5024 and shows
                                        // its underline; any other position does the same for the
                                        // second tab and turns the first black.
                                        if (position == 0) {
                                            tv_title_text1.setTextColor(Color.parseColor("#ea5024"));
                                            tv_title_text2.setTextColor(Color.parseColor("#000000"));
                                            view_bottom1.setVisibility(View.VISIBLE);
                                            view_bottom2.setVisibility(View.GONE);
                                        } else {
                                            tv_title_text1.setTextColor(Color.parseColor("#000000"));
                                            tv_title_text2.setTextColor(Color.parseColor("#ea5024"));
                                            view_bottom1.setVisibility(View.GONE);
                                            view_bottom2.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });
                            } else {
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
            protected void handleFailed(Throwable ex) {
                ex.printStackTrace();
                System.out.println("ThrowableThrowable ");
                MyTaskActivity.this.getMyActivity();
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    // Runs synchronously inside the task framework; any Throwable is wrapped so
                    // that call() only throws Exception.
                    return HttpUtils.build(getMyActivity())
                            .load("/account/My/memberDetail")
                            .headerToken()
                            .getString_Sync();
                } catch (Throwable e) {
                    throw new Exception(e);
                }
            }
        });
    }

    /**
     * The fragment list is fixed at construction, so a later change to newbie_task has no effect
     * on an existing adapter.
     */
    private class FollowPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public FollowPagerAdapter(FragmentManager fm) {
            super(fm);
            if (newbie_task == 1) {
                fragments.add(TaskTwoFragment.newInstance());
            } else {
                fragments.add(TaskOneFragment.newInstance());
                fragments.add(TaskTwoFragment.newInstance());
            }

        }

        @Override
        public Fragment getItem(int position) {
            // ViewPager asks only for positions from 0 to getCount() minus 1.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
