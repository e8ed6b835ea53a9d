/*
 * Hosts two record lists in a swipeable pager with a tab header, plus a control that clears one of
 * them. Page 0 holds a PingLunRecordFragment and page 1 the fragment kept in liuLanRecordFragment.
 * Tab taps switch pages, and onPageSelected restyles the header and shows the clear control only
 * on page 1. clearAllRecord posts to the server in a background task and, on result code "000",
 * tells that same fragment to reload.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.fragment.historyrecord.LiuLanRecordFragment;
import org.torteria.dolphin.tv.ahntv.cn.ui.fragment.historyrecord.PingLunRecordFragment;

public class HistoryRecordActivity extends BaseActivity {
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.tv_title_text1)
    TextView tv_title_text1 = null;
    @BindView(R.id.tv_title_text2)
    TextView tv_title_text2 = null;
    @BindView(R.id.view_bottom1)
    View view_bottom1 = null;
    @BindView(R.id.view_bottom2)
    View view_bottom2 = null;
    /**
     * Visible only while page 1 is selected.
     */
    @BindView(R.id.tv_clearAll)
    TextView tv_clearAll = null;


    HistoryPagerAdapter pagerAdapter;

    /**
     * Shared by the pager adapter and clearAllRecord, so it must be assigned before the adapter is
     * built.
     */
    LiuLanRecordFragment liuLanRecordFragment = null;

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    @SuppressLint("NewApi")
    protected void initData() {

        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Hidden at start because the pager opens on page 0.
        tv_clearAll.setVisibility(View.GONE);

        // Must be set before the adapter, which stores this exact instance. clearAllRecord
        // refreshes it, so it must be the fragment the pager shows: after a recreation (e.g.
        // rotation) that is the restored one, under the pager's tag for page 1.
        liuLanRecordFragment = (LiuLanRecordFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":1");
        if (liuLanRecordFragment == null) liuLanRecordFragment = LiuLanRecordFragment.newInstance();

        pagerAdapter = new HistoryPagerAdapter(getSupportFragmentManager());
        // With only two pages, a limit of 2 keeps both fragments alive while switching.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(pagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 highlights the first tab and hides the clear control. Any other position,
                // here only page 1, highlights the second tab and shows it.
                if (position == 0) {
                    tv_clearAll.setVisibility(View.GONE);
                    tv_title_text1.setTextColor(Color.parseColor("#ea5024"));
                    tv_title_text2.setTextColor(Color.parseColor("#000000"));
                    view_bottom1.setVisibility(View.VISIBLE);
                    view_bottom2.setVisibility(View.GONE);
                } else {
                    tv_clearAll.setVisibility(View.VISIBLE);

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

    }

    @OnClick({R.id.rl_back,R.id.rl_select_one, R.id.rl_select_two,R.id.tv_clearAll})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_select_one:
                // Moving to a different page fires onPageSelected, which updates the tab styling.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rl_select_two:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_clearAll:
                clearAllRecord();
                break;
        }
    }

    /**
     * Sends the clear request with no parameters. Only result code "000" reloads the fragment;
     * other codes just log the message, and a failure only logs, leaving the list as it was.
     */
    private void clearAllRecord(){
        new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object obj) {
                final String result = (String) obj;
                System.out.println("clearAllRecord-:" + result);
                HistoryRecordActivity.this.getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonResult = new JSONObject(result);
                            String resultCode = jsonResult.optString("resultCode", "");
                            if ("000".equals(resultCode)) {
                                System.out.println("clear success");
                                // Runs inside the runOnUiThread block, so the fragment's reload
                                // starts on the UI thread.
                                liuLanRecordFragment.refreshData();
                            } else {
                                String msg = jsonResult.getString("message");
                                System.out.println("msg--:"+msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable throwable) {
                throwable.printStackTrace();
                System.out.println("ThrowableThrowable ");
                HistoryRecordActivity.this.getMyActivity();

            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    HttpUtils httpUtils = HttpUtils.build(HistoryRecordActivity.this.getMyActivity())
                            .load("/account/my/updateViewerStatus");
                    // Posted with the header added by headerToken; the reply string is passed to
                    // handleDone.
                    return httpUtils.headerToken().postString_Sync();
                } catch (Throwable e) {
                    throw new Exception(e);
                }
            }
        });

    }

    @Override
    protected int getContentLayout() {
        return R.layout.lishijilu_activity_main;
    }

    /**
     * Builds its two fragments once, in page order. FragmentPagerAdapter calls getItem only when
     * the manager holds no fragment for that page, so after recreation the restored fragments are
     * shown instead.
     */
    private class HistoryPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public HistoryPagerAdapter(FragmentManager fm) {
            super(fm);
            // A new PingLunRecordFragment is created each time the activity builds its adapter.
            // After recreation it goes unused, because page 0's restored fragment is shown.
            fragments.add(PingLunRecordFragment.newInstance());
            fragments.add(liuLanRecordFragment);

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }
}
