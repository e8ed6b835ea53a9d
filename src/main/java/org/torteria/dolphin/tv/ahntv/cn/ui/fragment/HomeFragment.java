/*
 * Builds the home screen as a two-page ViewPager with a tab strip above it and a live-entry image.
 * processBusiness calls initTitles, which creates both child pages, attaches them through
 * HomeAdapter, then builds the MagicIndicator strip and binds it to the pager; titles and pages
 * line up by index. The image opens BroadcastPlayActivity when clicked, and HomeAniStart and
 * HomeAniEnd events arriving in onEvent start and stop its frame animation. Pausing or hiding the
 * fragment stops sound in both child pages, so initTitles must have run first.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.adapter.HomeAdapter;
import org.torteria.dolphin.tv.ahntv.cn.event.HomeAniEnd;
import org.torteria.dolphin.tv.ahntv.cn.event.HomeAniStart;
import org.torteria.dolphin.tv.ahntv.cn.ui.BroadcastPlayActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.MyBaseFragment;
import org.torteria.dolphin.tv.ahntv.cn.widget.ScaleTransitionPagerTitleView;

public class HomeFragment extends MyBaseFragment {

    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.img_live)
    ImageView imgLive;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    Unbinder unbinder;
    /**
     * Pages in pager order; index 0 pairs with the first title and index 1 with the second.
     */
    private ArrayList<Fragment> mFragmentArrays = new ArrayList<>();
    /**
     * Kept alongside the list so onPause and onHiddenChanged can stop sound in each page directly.
     */
    private HotRecommendFragment hotRecommendFragment;
    private TrafficFragment trafficFragment;
    private HomeAdapter homeAdapter;
    private List<String> titleList = new ArrayList<>();
    /**
     * Frame animation currently on imgLive, set by a HomeAniStart event; null before that and
     * after onDestroyView.
     */
    private AnimationDrawable frameAnim;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_home_page;
    }

    public static synchronized HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected void getNeedArguments(Bundle bundle) {
    }

    @Override
    protected void processBusiness() {
        initTitles();
    }


    public void initTitles() {
        // getCount and every title view read this list, so its order must match mFragmentArrays.
        titleList.clear();
        titleList.add("推荐 · 互动");
        titleList.add("路况 · 突发");

        mFragmentArrays.add(hotRecommendFragment = HotRecommendFragment.newInstance());
        mFragmentArrays.add(trafficFragment = TrafficFragment.newInstance());
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        homeAdapter = new HomeAdapter(getChildFragmentManager(), mFragmentArrays);
        mViewPager.setAdapter(homeAdapter);
        // Keeps every page except the current one alive. With two titles the limit is 1, so
        // neither page is torn down when swiping; a single title also gives 1.
        mViewPager.setOffscreenPageLimit(titleList.size() > 1 ? titleList.size() - 1 : 1);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("onPageSelected position--:" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts on the first page.
        mViewPager.setCurrentItem(0);
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the titles across the strip instead of letting it scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setTextSize(15);
                // Each title gets an equal share of the screen width, e.g. 1080 px over two titles
                // gives 540 px each.
                simplePagerTitleView.setWidth(ScreenUtils.getScreenWidth() / titleList.size());
                simplePagerTitleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                // Normal and selected colors are the same, so only the title view's own transition
                // and the line indicator mark the selected tab.
                simplePagerTitleView.setNormalColor(Color.parseColor("#000000"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the pager; the indicator follows through the
                        // binding made at the end of this method.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 50 dp line, 3 dp high with 2 dp rounded corners,
                // instead of matching the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 50));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setColors(getResources().getColor(R.color.tag_text));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the line tracks
        // swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
        // Stops the frame animation and drops the reference so it does not keep running against a
        // discarded view.
        if (frameAnim != null) {
            frameAnim.stop();
            frameAnim = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.img_live)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_live:
                startActivity(BroadcastPlayActivity.class);
                break;
        }
    }


    @Override
    public void onEvent(Object event) {
        if (event instanceof HomeAniStart) {
            System.out.println("start anim");
            if (imgLive != null) {
                // imgLive is null once views are unbound, so a late start event is ignored; the
                // drawable must be an animation-list for the cast below to succeed.
                imgLive.setBackgroundResource(R.drawable.home_frag_animation);
                frameAnim = (AnimationDrawable) imgLive.getBackground();
                frameAnim.start();
            }
        } else if (event instanceof HomeAniEnd) {
            System.out.println("stop anim");
            if (frameAnim != null) {
                // The reference is kept after stopping so onDestroyView can still release it.
                frameAnim.stop();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only the hide transition stops sound; becoming visible again restarts nothing here.
        if (hidden) {
            // Exceptions are caught so super.onHiddenChanged still runs, though a failure in the
            // first page skips the second.
            try {
                hotRecommendFragment.setSoundStop();
                trafficFragment.setSoundStop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        // Both pages are stopped before the superclass pause; unlike onHiddenChanged, exceptions
        // here are not caught.
        hotRecommendFragment.setSoundStop();
        trafficFragment.setSoundStop();
        super.onPause();
    }
}
