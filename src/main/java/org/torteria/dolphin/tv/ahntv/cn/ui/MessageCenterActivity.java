/*
 * Hosts a two-page message center: page 0 holds a DianZanFragment and page 1 a NotifyFragment,
 * under a pair of header tabs whose colour and underline follow the selected page. On start it
 * asks the server for the unread notification count and shows it in the bubble tv_qipao2. The
 * clear-all button appears only on page 1. Tapping it sends the mark-all request and, on result
 * code "000", fetches the count again and reloads the notification list. The adapter constructor
 * fills the shared notifyFragment field, so initData must have built the pager before clear-all
 * can do its refresh.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.fragment.centermsg.DianZanFragment;
import org.torteria.dolphin.tv.ahntv.cn.ui.fragment.centermsg.NotifyFragment;

/**
 * 消息中心（通知栏）
 */
public class MessageCenterActivity extends BaseActivity {

    @BindView(R.id.tv_clearAll)
    TextView tv_clearAll;
    @BindView(R.id.tv_title_text1)
    TextView tv_title_text1;
    @BindView(R.id.tv_title_text2)
    TextView tv_title_text2;
    @BindView(R.id.view_bottom1)
    View view_bottom1;
    @BindView(R.id.view_bottom2)
    View view_bottom2;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    /**
     * Built in initData; its constructor also assigns notifyFragment.
     */
    MessagePagerAdapter myMessagePagerAdapter;

    @BindView(R.id.tv_qipao1)
    TextView tv_qipao1;
    @BindView(R.id.tv_qipao2)
    TextView tv_qipao2;

    @Override
    protected int getContentLayout() {
        return R.layout.message_center_activity;
    }

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    @Override
    protected void initData() {
        // The light-status-bar flag asks the system to draw dark status bar icons over the light
        // header.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        tv_qipao1.setVisibility(View.GONE);
        // ViewPager does not call onPageSelected for the initial page, so the page-0 state of
        // clear-all is set here by hand.
        tv_clearAll.setVisibility(View.GONE);
        myMessagePagerAdapter = new MessagePagerAdapter(getSupportFragmentManager());
        // With only two pages, a limit of 2 keeps both fragments attached, so switching tabs never
        // destroys and re-creates either page.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(myMessagePagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    tv_title_text1.setTextColor(Color.parseColor("#ea5024"));
                    tv_title_text2.setTextColor(Color.parseColor("#000000"));
                    view_bottom1.setVisibility(View.VISIBLE);
                    view_bottom2.setVisibility(View.GONE);
                    tv_clearAll.setVisibility(View.GONE);
                } else {
                    tv_title_text1.setTextColor(Color.parseColor("#000000"));
                    tv_title_text2.setTextColor(Color.parseColor("#ea5024"));
                    view_bottom1.setVisibility(View.GONE);
                    view_bottom2.setVisibility(View.VISIBLE);
                    tv_clearAll.setVisibility(View.VISIBLE);
                    if (!onlyOnce) {
                        onlyOnce = true;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs once per initData; after that the bubble changes only after a successful clear-all.
        getNotifyNotRead();
    }

    boolean onlyOnce = false;

    /**
     * 获取未读 通知 数量
     */
    public void getNotifyNotRead() {
        // Sends a GET with the login token header; on failure the stack trace is printed and the
        // bubble keeps its current state.
        HttpUtils.build(getMyActivity()).load("/account/my/noticeNum").headerToken().get(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                System.out.println("not read-:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String num = jsonObject.optString("num", "");
                    // Only the exact string "0" hides the bubble; any other value is shown as the
                    // bubble text, e.g. "3" shows a bubble reading 3.
                    if("0".equals(num)){
                        tv_qipao2.setVisibility(View.GONE);
                    }else{
                        tv_qipao2.setVisibility(View.VISIBLE);
                        tv_qipao2.setText(num);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 将某个消息设为已读
     */
    private void setNotifyHavedRead(final String notice_id) {

        System.out.println("notice_id--:" + notice_id);
        new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object value) {
                String result = (String) value;
                System.out.println("setNotifyHavedRead-:" + result);
            }

            @Override
            protected void handleFailed(Throwable e) {
                e.printStackTrace();
                System.out.println("ThrowableThrowable  setNotifyHavedRead");
                getMyActivity();
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    // Any Throwable from the synchronous call is wrapped in an Exception, the only
                    // checked type Callable.call may throw.
                    return HttpUtils.build(getMyActivity()).load("/account/my/updateNoticeType")
                            .param("notice_id", notice_id).headerToken().postString_Sync();
                } catch (Throwable e) {
                    throw new Exception(e);
                }
            }
        });
    }

    /**
     * 将通知状态都更新为已读
     */
    private void clearAllNotify() {
        // Success is judged only by resultCode. On "000" the count is fetched again before the
        // notification fragment reloads, and any other code does nothing.
        HttpUtils.build(getMyActivity()).load("/account/my/updateNoticeStatus").headerToken().get(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                System.out.println("clearAllNotify-:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    /**
                     * 返回结果码
                     */
                    String result_code = jsonObject.optString("resultCode", "");

                    if ("000".equals(result_code)) {
                        getNotifyNotRead();
                        // notifyFragment is the instance the pager shows on page 1, set in the
                        // adapter constructor.
                        notifyFragment.refreshData();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * One handler for all four bound views, dispatched by view id.
     */
    @OnClick({R.id.rl_back, R.id.rl_select_one, R.id.rl_select_two, R.id.tv_clearAll})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_select_one:
                // setCurrentItem fires onPageSelected when the page actually changes, so the
                // header and clear-all update through the listener rather than here.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rl_select_two:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_clearAll:
                clearAllNotify();
                break;
        }
    }

    /**
     * Holds a fixed list of two fragments; the list index is the page position.
     */
    private class MessagePagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public MessagePagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(DianZanFragment.newInstance());
            // After a recreation (e.g. rotation) the pager shows the restored page 1, under its tag:
            // clearAllNotify refreshes that one.
            notifyFragment = (NotifyFragment) fm.findFragmentByTag("android:switcher:" + R.id.mViewPager + ":1");
            // When no fragment was restored under that tag, a fresh one is created and used.
            if (notifyFragment == null) notifyFragment = NotifyFragment.newInstance();
            fragments.add(notifyFragment);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for an item only when the fragment manager has no fragment
            // under that page's tag.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Shared between the adapter, which sets it, and clearAllNotify, which refreshes it; it stays
     * null until the adapter is constructed.
     */
    NotifyFragment notifyFragment = null;
}
