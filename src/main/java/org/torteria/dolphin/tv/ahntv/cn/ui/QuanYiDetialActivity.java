/*
 * Shows passport rights as a row of pages, with a tab strip above and a dot row below. initData
 * finds the views and starts an asynchronous GET request. When the reply's resultCode is "000",
 * each data entry adds one tab title and one QuanYiFragement, and the dots are drawn with the
 * intent's start position highlighted. The pager then gets its adapter, a rotation transformer and
 * a page margin chosen by screen width. A page-change listener moves the highlighted dot and
 * records it in lastPosition, while ViewPagerHelper keeps the MagicIndicator in step with the
 * pager.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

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

import okhttp3.Call;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.adapter.HomeAdapter;
import org.torteria.dolphin.tv.ahntv.cn.bean.QuanyiDetialBean;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.fragment.QuanYiFragement;
import org.torteria.dolphin.tv.ahntv.cn.util.RotationPageTransformer;
import org.torteria.dolphin.tv.ahntv.cn.widget.CustomViewPager;
import org.torteria.dolphin.tv.ahntv.cn.widget.ScaleTransitionPagerTitleView;

public class QuanYiDetialActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;//顶部的头字
    private MagicIndicator magicIndicator;//顶上的tab
    private CustomViewPager mViewPager;
    private ImageView imgBack;//返回按妞
    /**
     * Tab titles, kept in the same order as myFragments, so title i belongs to page i.
     */
    private List<String> mList = new ArrayList<>();
    private ArrayList<Fragment> myFragments = new ArrayList<>();
    /**
     * Page to open first, taken from the intent extra "position"; it is 0 when the extra is
     * absent.
     */
    private int position;
    private LinearLayout relative, pointgroup;
    private HomeAdapter myAdapter;
    /**
     * Index of the dot currently drawn as selected; it starts equal to position.
     */
    private int lastPosition;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_quanyi_detial;
    }

    @Override
    protected void addHeadColor() {

    }

    @Override
    protected void initData() {
        position = getIntent().getIntExtra("position", 0);
        relative = findViewById(R.id.relative);
        pointgroup = findViewById(R.id.pointgroup);//圆点
        imgBack = findViewById(R.id.img_back);//返回键
        imgBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);//头字
        magicIndicator = findViewById(R.id.magicIndicator);//顶上的tab
        mViewPager = findViewById(R.id.mViewPager);
        // Requested only after every view is found, because the response handler uses them.
        getDate();
    }
    private void getDate() {
        HttpUtils.build(QuanYiDetialActivity.this)
                .load("/account/passport/passportRightsDetail")
                .headerToken()
                .get(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("---------------护照权益详情-------:" + response);
                        Gson gson = new Gson();
                        QuanyiDetialBean quanyiDetialBean = gson.fromJson(response, QuanyiDetialBean.class);
                        // Only resultCode "000" builds the screen; on any other code, or on a
                        // network error, the pager stays empty.
                        if (quanyiDetialBean.getResultCode().equals("000")) {
                            // The order of the data list decides both tab order and page order.
                            for (int i = 0; i < quanyiDetialBean.getData().size(); i++) {
                                mList.add(quanyiDetialBean.getData().get(i).getRname());//tab
                                myFragments.add(QuanYiFragement.newInstance(quanyiDetialBean.getData().get(i)));//对应的fragment
                            }
                            // Clearing first keeps the dot count equal to mList.size(), so child
                            // indexes match page indexes.
                            pointgroup.removeAllViews();
                            lastPosition = position;
                            for (int i = 0; i < mList.size(); i++) {
                                ImageView img = new ImageView(QuanYiDetialActivity.this);
                                LinearLayout.LayoutParams layoutParams;
                                int dimension = getResources().getDimensionPixelSize(R.dimen.point_size_new);
                                // Both branches use the same point_size_new square; only the
                                // drawable differs, with banner_pagecontrols1 marking the selected
                                // dot.
                                if (lastPosition == i) {
                                    img.setImageResource(R.drawable.banner_pagecontrols1);
                                    layoutParams = new LinearLayout.LayoutParams(dimension, dimension);
                                } else {
                                    img.setImageResource(R.drawable.banner_pagecontrols2);
                                    layoutParams = new LinearLayout.LayoutParams(dimension, dimension);
                                }
                                layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.point_size_new1);
                                img.setLayoutParams(layoutParams);
                                pointgroup.addView(img);
                            }
                            myAdapter = new HomeAdapter(getSupportFragmentManager(), myFragments);
                            mViewPager.setAdapter(myAdapter);
                            //设置3D效果
                            mViewPager.setPageTransformer(true, new RotationPageTransformer());
                            mViewPager.setOffscreenPageLimit(2);
                            DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
                            int screenWidth = dm.widthPixels;// 屏幕宽
                            // For example, a width of 1080 gives -200, 1440 gives -280 and 720
                            // gives -180; a negative margin pulls the neighbouring pages in so
                            // they overlap the edges of the current one.
                            if (screenWidth > 800 && screenWidth <= 1080) {
                                mViewPager.setPageMargin(-200);
                            } else if (screenWidth > 1080) {
                                mViewPager.setPageMargin(-280);
                            } else {
                                mViewPager.setPageMargin(-180);
                            }
                            // Runs before the page-change listener is attached, so this jump does
                            // not trigger the dot update; the dots already show position from the
                            // loop above.
                            mViewPager.setCurrentItem(position);
                            initMagicIndicator(position);
                            // This replaces the pager's single legacy listener, and the listener
                            // ViewPagerHelper adds later also receives events, so both run on each
                            // page change.
                            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // Reselecting the dot that is already marked changes nothing.
                                    if (position == lastPosition) {
                                        return;
                                    }
                                    // The modulo keeps the index inside the dot row; for example,
                                    // with 3 tabs, selecting page 2 marks dot 2, unmarks the old
                                    // dot and sets lastPosition to 2.
                                    ImageView newPoint = (ImageView) pointgroup.getChildAt(position % mList.size());
                                    ImageView oldPoint = (ImageView) pointgroup.getChildAt(lastPosition);
                                    newPoint.setImageResource(R.drawable.banner_pagecontrols1);
                                    oldPoint.setImageResource(R.drawable.banner_pagecontrols2);
                                    int dimension = getResources().getDimensionPixelSize(R.dimen.point_size_new);
                                    // Fresh params with the same size and margin are applied to
                                    // both dots, matching those set when the row was built.
                                    LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(dimension, dimension);
                                    newParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.point_size_new1);
                                    LinearLayout.LayoutParams oldParams = new LinearLayout.LayoutParams(dimension, dimension);
                                    oldParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.point_size_new1);
                                    newPoint.setLayoutParams(newParams);
                                    oldPoint.setLayoutParams(oldParams);
                                    lastPosition = position % mList.size();
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                }
                            });
                        }
                    }
                });
    }
    /**
     * @describle：viewpager联合magicindicator
     */
    private void initMagicIndicator(int position) {

        // Sets up the tab strip; the strip needs mList to be filled first, because the adapter
        // counts its titles.
        magicIndicator.setBackgroundColor(Color.parseColor("#222222"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // A pivot of 0.65 sets where across the strip the selected tab settles when the strip
        // scrolls.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mList == null ? 0 : mList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mList.get(index));
                simplePagerTitleView.setTextSize(16);

                // The width grows with title length: a 4-character title gets 136 + 4 * 32 = 264
                // pixels.
                simplePagerTitleView.setWidth(136 + mList.get(index).length() * 32);
                simplePagerTitleView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                simplePagerTitleView.setNormalColor(Color.parseColor("#BFA487"));
                // The normal and selected colors are the same, so the text color does not change
                // between states.
                simplePagerTitleView.setSelectedColor(Color.parseColor("#BFA487"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a tab moves the pager, and the helper binding then updates the
                        // indicator.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 30dp width instead of matching the
                // tab's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));


//                指示线颜色
                indicator.setColors( Color.parseColor("#BFA487"));


                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // Marks the starting tab directly, because the pager jumped to position before any
        // indicator listener was attached.
        magicIndicator.onPageSelected(position);
        // From here on, the pager's scroll and selection events drive the indicator.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }
    @Override
    public void onClick(View view) {
        // Only the back image registers this activity as its listener, so img_back is the only
        // case.
        switch (view.getId()){
            case R.id.img_back://返回
                QuanYiDetialActivity.this.onBackPressed();
                break;

        }
    }
}
