/*
 * Shows a two-tab prize screen: a ViewPager holds two fragments, and two title texts with
 * underline views act as tab headers. Tapping a header sets the pager's current item. The page
 * change listener then recolors the titles and swaps which underline is visible, so the headers
 * follow the pager for both taps and swipes. The back button finishes the screen.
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
import org.torteria.dolphin.tv.ahntv.cn.ui.fragment.mprize.PrizeOneFragment;
import org.torteria.dolphin.tv.ahntv.cn.ui.fragment.mprize.PrizeTwoFragment;

public class MyPrizeActivity extends BaseActivity {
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
    PrizePagerAdapter pagerAdapter;

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    @Override
    protected void initData() {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        pagerAdapter = new PrizePagerAdapter(getSupportFragmentManager());
        // A limit of 2 covers every other page when there are only two, so both fragments stay
        // alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            @Override
            public void onPageSelected(int position) {
                // Position 0 highlights the first title and shows its underline; any other
                // position, which with two pages means 1, highlights the second. This runs only
                // when the selected page changes, so it sets nothing for the page shown at start.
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


    @OnClick({R.id.rl_back, R.id.rl_select_one, R.id.rl_select_two})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.rl_select_one:
                // setCurrentItem fires onPageSelected above only when the page actually changes,
                // so tapping the header of the current page does nothing.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rl_select_two:
                mViewPager.setCurrentItem(1);
                break;

        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.myprize_activity_main;
    }

    /**
     * Creates both fragments once, in tab order, so position 0 is PrizeOneFragment and position 1
     * is PrizeTwoFragment; getCount follows the list size, which is 2.
     */
    private class PrizePagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();


        public PrizePagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(PrizeOneFragment.newInstance());
            fragments.add(PrizeTwoFragment.newInstance());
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
