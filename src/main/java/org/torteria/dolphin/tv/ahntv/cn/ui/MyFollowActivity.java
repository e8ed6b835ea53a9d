/*
 * Shows the user's follow lists as two pager pages, JieMuFragment at position 0 and
 * ZhuChiRenFragment at position 1, under two header tabs. Tapping a tab moves the pager. The
 * page-change listener then recolours the tabs and swaps the underline, so the header follows the
 * page whether it was swiped or tapped. No network request is made in this class.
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

import java.util.ArrayList;
import java.util.List;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.fragment.follow.JieMuFragment;
import org.torteria.dolphin.tv.ahntv.cn.ui.fragment.follow.ZhuChiRenFragment;

public class MyFollowActivity extends BaseActivity {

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
    FollowPagerAdapter pagerAdapter;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_my_follow_main;
    }

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    @Override
    protected void initData() {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        pagerAdapter = new FollowPagerAdapter(getSupportFragmentManager());
        // With two pages, a limit of 2 keeps both fragments attached while switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 highlights tab one; any other position (only 1 exists) highlights tab
                // two.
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
    }

    /**
     * setCurrentItem triggers onPageSelected above when the page changes, which updates the
     * header.
     */
    @OnClick({R.id.rl_back, R.id.rl_select_two, R.id.rl_select_one})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_select_two:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.rl_select_one:
                mViewPager.setCurrentItem(0);
                break;
        }
    }

    /**
     * getItem is consulted only for pages with no fragment under the pager's tag in the manager,
     * so after a recreation the restored fragments are shown rather than these new ones.
     */
    private class FollowPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public FollowPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(JieMuFragment.newInstance());
            fragments.add(ZhuChiRenFragment.newInstance());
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
