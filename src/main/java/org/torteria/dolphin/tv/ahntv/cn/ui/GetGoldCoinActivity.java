/*
 * Shows the user's coin balance and a two-tab pager of task lists. On creation, initData asks the
 * server for member details. Only when that answer arrives with result code "000" is newbie_task
 * set, the tab rows shown or hidden and the pager adapter built, because the adapter reads
 * newbie_task when it is constructed. Every resume fetches the balance again. Both requests run
 * through DCTaskMonitorCallBack with a loading message, and their replies are parsed on the UI
 * thread because the handlers change views.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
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

public class GetGoldCoinActivity  extends BaseActivity{

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.tv_title_text1)
    TextView tv_title_text1;
    @BindView(R.id.tv_title_text2)
    TextView tv_title_text2;
    @BindView(R.id.view_bottom1)
    View view_bottom1;
    @BindView(R.id.view_bottom2)
    View view_bottom2;
    @BindView(R.id.tv_show_jinbi)
    TextView tv_show_jinbi;
    /**
     * Stays null until the member details load; it is created there.
     */
    GoldCoinAdapter pagerAdapter;

    @BindView(R.id.rl_select_one)
    RelativeLayout rl_select_one;
    @BindView(R.id.rl_select_two)
    RelativeLayout rl_select_two;

    /**
     * Newbie-task flag read from the member details, and -1 until they load. A value of 1 drops
     * the first tab and its page; any other value keeps both.
     */
    int newbie_task = -1;



    @Override
    protected int getContentLayout() {
        return R.layout.get_goldcoin_activity;
    }

    @Override
    protected void addHeadColor() {

    }

    @Override
    protected void initData() {
        getUserInfor();

    }

    /**
     * Fetching the balance on every resume shows a fresh value whenever the screen returns to the
     * front, for example after the coin detail screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getScore();
    }

    /**
     * Calls /account/My/getVirtualMoney with the user token and writes the "points" value into
     * tv_show_jinbi. Any other result code only logs the server's message.
     */
    private void getScore(){
        new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object result) {
                String response = (String)result;
                System.out.println("getTotalScore-:"+response);
                // handleDone posts its work to the UI thread because it sets the text of a view.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JSONObject object = new JSONObject(response);
                            if ("000".equals(object.optString("resultCode", ""))) {
                                // A successful reply without "points" shows -1.
                                int points  = object.getJSONObject("data").optInt("points",-1);
                                tv_show_jinbi.setText(String.valueOf(points));
                            }else {
                                // getString throws when "message" is absent. The catch below logs
                                // that like any other parse failure and leaves the view unchanged.
                                String msg = object.getString("message");
                                System.out.println("msg--:"+msg);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }
                });
            }

            @Override
            protected void handleFailed(Throwable throwable) {
                throwable.printStackTrace();
                System.out.println("ThrowableThrowable ");
                getMyActivity();
            }
        }.executeTaskOnMonitor(new Callable() {
            @Override
            public Object call() throws Exception {
                // The request blocks through getString_Sync. Any Throwable, errors included, is
                // wrapped in an Exception so it fits the declared throws of call.
                try {
                    return HttpUtils
                            .build(getMyActivity()).load("/account/My/getVirtualMoney")
                            .headerToken()
                            .getString_Sync();
                } catch (Throwable e) {
                    throw new Exception(e);
                }
            }
        });

    }

    /**
     * One handler serves all four clickable views and tells them apart by id. The detail button
     * opens GoldCoinDetailActivity, back closes the screen, and each tab row selects its page.
     */
    @OnClick({R.id.rl_back,R.id.bt_mingxi,R.id.rl_select_one,R.id.rl_select_two})
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.bt_mingxi:
                System.out.println("bt_mingxi");
                startActivity(GoldCoinDetailActivity.class);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_select_one:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rl_select_two:
                mViewPager.setCurrentItem(1);
                break;
        }
    }


    /**
     * Calls /account/My/memberDetail with the user token, and fastjson parses the reply's data
     * object into NewUserInfo to read newbie_task. The tabs and pager are set up only after that.
     * A non-"000" reply or a parse failure leaves the pager without an adapter.
     */
    private void getUserInfor(){
        new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object result) {
                String response = (String)result;
                System.out.println("getUserInfor-:"+response);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JSONObject object = new JSONObject(response);
                            if ("000".equals(object.optString("resultCode", ""))) {
                                NewUserInfo user = JSON.parseObject(object.getString("data"), NewUserInfo.class);
                                newbie_task = user.getNewbie_task();
                                System.out.println("newbie_task--:"+newbie_task);
                                // Example: a newbie_task of 1 hides the first tab row and leaves
                                // only the second, while 0 or -1 shows both rows.
                                if (newbie_task == 1){
                                    rl_select_one.setVisibility(View.GONE);
                                    rl_select_two.setVisibility(View.VISIBLE);
                                }else {
                                    rl_select_one.setVisibility(View.VISIBLE);
                                    rl_select_two.setVisibility(View.VISIBLE);
                                }


                                // This must come after newbie_task is assigned, because the
                                // adapter picks its pages from that value in its constructor.
                                pagerAdapter = new GoldCoinAdapter(getSupportFragmentManager());
                                // With at most two pages, a limit of 2 keeps every page attached
                                // while another is shown, so switching tabs does not recreate
                                // their fragments.
                                mViewPager.setOffscreenPageLimit(2);
                                mViewPager.setAdapter(pagerAdapter);
                                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // Page 0 puts the highlight colour and underline on the
                                        // first title. Every other position highlights the second
                                        // title and hides the first underline.
                                        if (position == 0){
                                            tv_title_text1.setTextColor(Color.parseColor("#ea5024"));
                                            tv_title_text2.setTextColor(Color.parseColor("#000000"));
                                            view_bottom1.setVisibility(View.VISIBLE);
                                            view_bottom2.setVisibility(View.GONE);
                                        }else {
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
                            }else {
                                String msg = object.getString("message");
                                System.out.println("msg--:"+msg);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }
                });
            }

            @Override
            protected void handleFailed(Throwable throwable) {
                throwable.printStackTrace();
                System.out.println("ThrowableThrowable ");
                getMyActivity();
            }
        }.executeTaskOnMonitor(new Callable() {
            @Override
            public Object call() throws Exception {
                try {
                    return HttpUtils
                            .build(getMyActivity()).load("/account/My/memberDetail")
                            .headerToken()
                            .getString_Sync();
                } catch (Throwable e) {
                    throw new Exception(e);
                }
            }
        });

    }

    /**
     * Supplies the task fragments for the pager, with the list fixed at construction from
     * newbie_task. When the flag is 1 the list holds only TaskTwoFragment; otherwise it holds
     * TaskOneFragment followed by TaskTwoFragment.
     */
    private class GoldCoinAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();


        public GoldCoinAdapter(FragmentManager fm) {
            super(fm);

            if (newbie_task == 1){
                fragments.add(TaskTwoFragment.newInstance());
            }else {
                fragments.add(TaskOneFragment.newInstance());      //新手任务
                fragments.add(TaskTwoFragment.newInstance());      //日常任务
            }


        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions from 0 to getCount() - 1, so the index always
            // falls inside the list.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
