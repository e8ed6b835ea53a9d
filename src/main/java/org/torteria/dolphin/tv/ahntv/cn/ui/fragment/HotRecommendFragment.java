/*
 * Shows the home recommendation feed as a pull-to-refresh list with a banner header, fetched from
 * one endpoint and flattened into typed rows (news, schedule, anchors, posts) for one shared
 * adapter. The banner is either a single static image or a pager that a Handler task advances
 * every two seconds, with page dots kept in step. Audio state of post rows is tracked through
 * EventBus events that set or clear play flags on the row whose list index is held in
 * soundPosition, and hiding the page stops playback. A per-post popup offers sharing, with data
 * fetched when it opens, and reporting with one of three reasons.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.adapter.BannerAdapterNew;
import org.torteria.dolphin.tv.ahntv.cn.adapter.HomeRecommendAdapter;
import org.torteria.dolphin.tv.ahntv.cn.bean.BaseBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.HomeHotRecommendBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.HomeRecommendTypeBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.ShareBean;
import org.torteria.dolphin.tv.ahntv.cn.event.PraiseManagerEvent;
import org.torteria.dolphin.tv.ahntv.cn.event.SoundServiceEvent;
import org.torteria.dolphin.tv.ahntv.cn.event.StopSoundEvent;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.http.ServiceUrlManager;
import org.torteria.dolphin.tv.ahntv.cn.manange.ReportManager;
import org.torteria.dolphin.tv.ahntv.cn.manange.ShareManager;
import org.torteria.dolphin.tv.ahntv.cn.ui.WebViewActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.MyBaseFragment;
import org.torteria.dolphin.tv.ahntv.cn.util.GetTimeUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.SoundServiceCommand1;
import org.torteria.dolphin.tv.ahntv.cn.widget.xlistview.XListView;

/**
 * Acts as the list's refresh and load-more listener, but load-more is switched off in
 * processBusiness, so only pull-to-refresh triggers a fetch.
 */
public class HotRecommendFragment extends MyBaseFragment implements XListView.IXListViewListener {

    @BindView(R.id.xListView)
    XListView xListView;
    @BindView(R.id.no_wifi)
    RelativeLayout noWifi;
    /**
     * Root layout that the report/share popup is centred on.
     */
    @BindView(R.id.linear)
    LinearLayout linear;

    // listview adapter
    HomeRecommendAdapter homeAdapter;
    // 存储所有数据的列表
    List<HomeRecommendTypeBean> dataList = new ArrayList<HomeRecommendTypeBean>();
    /**
     * Last parsed response; the emergency banner's click listener reads it when clicked, so after
     * a refresh a click opens the newest first emergency item.
     */
    private HomeHotRecommendBean homeHotRecommendBean;
    /**
     * HH:mm:ss part of currentDate, compared as a string against schedule start and end times in
     * renderData.
     */
    private String currentTime;
    private String currentDate;
    private ViewPager mViewPager;
    private LinearLayout pointgroup;
    private RelativeLayout relativeBanner;
    private LinearLayout llBanner;
    private ImageView imgBanner;
    private RelativeLayout ralative;
    private TextView tvBannerTitle;

    //记录上一次点的位置
    private int lastPosition;
    private View mView;
    /**
     * The first false visibility hint is ignored; only later hide events stop sound.
     */
    private boolean isVisibleFirst = true;
    /**
     * Runs the self-reposting banner auto-scroll task; onDestroy clears all its pending posts.
     */
    private Handler mHandler = new Handler();
    /**
     * True while the user drags the banner pager; the auto-scroll task skips its advance
     * meanwhile.
     */
    private boolean isOnScroll = false;
    /**
     * Ensures the auto-scroll task is posted once per fragment, so refreshes that rebuild the
     * banner do not stack extra repeating tasks.
     */
    private boolean isFirst = true;
    /**
     * Decimal string index into dataList of the post row that is playing, or null when none; every
     * handler parses it with Integer.parseInt.
     */
    private String soundPosition;
    /**
     * Share payload set by getSharebbsData when its response arrives; it is null until the first
     * response, and each later response replaces it.
     */
    private ShareBean mShareBean;
    /**
     * Post id the popup was last opened for, used both for the share request and for the report
     * call.
     */
    private String object_id;
    private BaseBean mBaseBean;
    private LinearLayout linear1;
    private ImageView imgZzmg;
    private ImageView imgAdvert;
    private ImageView imgSqds;
    private LinearLayout linear2;
    private LinearLayout linearWeixin;
    private LinearLayout linearPyq;
    private LinearLayout linearYg;
    private LinearLayout linearWeibo;
    private LinearLayout linearQqMonment;
    private LinearLayout llZzmg;
    private LinearLayout llAdvert;
    private LinearLayout llSqds;
    private View view;
    private LinearLayout linearQq;
    private TextView tvJubaoReason;
    private LinearLayout llReport;
    private LinearLayout llShare;
    private LinearLayout linear3;
    private TextView tvClose;
    private TextView tvCommit;
    private TextView tvCancel;
    private TextView tvYg;
    /**
     * Report reason picked in the popup; the popup's dismiss listener resets it to an empty
     * string.
     */
    private String reportContent;

    public static synchronized HotRecommendFragment newInstance() {
        return new HotRecommendFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_hot_recommend;
    }

    @Override
    protected void getNeedArguments(Bundle args) {
    }

    @Override
    protected void processBusiness() {
        // The banner header is inflated without a parent and added to the list before the adapter
        // is set.
        mView = getLayoutInflater().inflate(R.layout.item_banner, null);
        relativeBanner = mView.findViewById(R.id.relative_banner);
        llBanner = mView.findViewById(R.id.ll_banner);
        imgBanner = mView.findViewById(R.id.img_banner);
        mViewPager = mView.findViewById(R.id.mViewPager);
        pointgroup = mView.findViewById(R.id.pointgroup);
        linearYg = mView.findViewById(R.id.linear_yg);
        tvYg = mView.findViewById(R.id.tv_yg);
        ralative = mView.findViewById(R.id.ralative);
        tvBannerTitle = mView.findViewById(R.id.tv_banner_title);
        xListView.addHeaderView(mView);
        xListView.setPullRefreshEnable(true);
        // Load-more stays disabled, which is why onLoadMore is empty.
        xListView.setPullLoadEnable(false);
        xListView.setRefreshTime(GetTimeUtils.getTime());
        xListView.setXListViewListener(this);
        // The adapter holds this same dataList instance; renderData clears and refills it in
        // place, so the field must not be reassigned.
        homeAdapter = new HomeRecommendAdapter(getActivity(), dataList);
        xListView.setAdapter(homeAdapter);
        // Each share click builds a new popup for that post id.
        homeAdapter.setOnShareClick(new HomeRecommendAdapter.OnShareClick() {
            @Override
            public void setShareClick(String object_id) {
                RepotPopWindow mRepotPopWindow = new RepotPopWindow(getContext(), object_id);
                // With clipping off, the full-screen popup may extend past the screen bounds.
                mRepotPopWindow.setClippingEnabled(false);
                mRepotPopWindow.showAtLocation(linear, Gravity.CENTER, 0, 0);
                mRepotPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Clears the chosen reason so the next popup starts with none selected.
                        reportContent = "";
                    }
                });
            }
        });

        // The initial load passes isMore false; refreshes pass true.
        getHomeData(false);

    }

    // 切换fragment 停掉声音
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only hide events act; show events fall straight through to the super call.
        if (!isVisibleToUser) {
            if (isVisibleFirst) {
                isVisibleFirst = false;
            } else {
                // Sends the same command pair as setSoundStop to both sound controls.
                SoundServiceCommand1.controlSound(getActivity(), 4);
                SoundServiceCommand1.controlLiveSound(getActivity(), 4);
                // Clears the play flag on the playing post row so the adapter redraws it idle; the
                // cast assumes that index still holds a type 4 row.
                if (soundPosition != null && soundPosition != "") {
                    ((HomeHotRecommendBean.BbsInfoBean.BbsBean) dataList.get(Integer.parseInt(soundPosition)).object).setPlay(false);
                    homeAdapter.notifyDataSetChanged();
                }
            }
        }
        // Runs for every value, after any sound handling.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the auto-scroll task, which otherwise would keep reposting itself and touching
        // mViewPager after the fragment is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    // 停止播放声音
    public void setSoundStop() {
        // Public entry that stops playback unconditionally, unlike the hide path in
        // setUserVisibleHint.
        SoundServiceCommand1.controlSound(getActivity(), 4);
        SoundServiceCommand1.controlLiveSound(getActivity(), 4);
        if (soundPosition != null && soundPosition != "") {
            ((HomeHotRecommendBean.BbsInfoBean.BbsBean) dataList.get(Integer.parseInt(soundPosition)).object).setPlay(false);
            homeAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 获取首页数据
     */
    private void getHomeData(final boolean isMore) {
        // GET with the token header; both callbacks end the refresh animation, while isMore is
        // only passed on to renderData.
        HttpUtils.build(getContext()).
                load("/index/index/index").headerToken().
                get(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the list keeps its current rows and the no-network
                        // view is not shown.
                        e.printStackTrace();
                        stopRefreshAndLoadMore();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Logger.i("首页推荐：" + s);
                        stopRefreshAndLoadMore();
                        // A result code of "000" means success; any other code hides the list and
                        // shows the no-network view.
                        homeHotRecommendBean = new Gson().fromJson(s, HomeHotRecommendBean.class);
                        if (homeHotRecommendBean.getResultCode().equals("000")) {
                            // The banner is rebuilt before the rows on every successful response.
                            renderBanner(homeHotRecommendBean.getBanner());
                            // Only the first emergency item is shown; the text view is selected so
                            // its marquee scrolling runs.
                            if (homeHotRecommendBean.getEmergency() != null && homeHotRecommendBean.getEmergency().size() != 0) {
                                linearYg.setVisibility(View.VISIBLE);
                                tvYg.setSelected(true);//跑马灯
                                tvYg.setText(homeHotRecommendBean.getEmergency().get(0).getTitle());
                                linearYg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Opens a web page at the share base URL plus the item id,
                                        // also passing the id as a string and the type tag.
                                        startActivity(new Intent(getActivity(), WebViewActivity.class).
                                                putExtra("url", ServiceUrlManager.SHARE_URL + homeHotRecommendBean.getEmergency().get(0).getId()).
                                                putExtra("id", homeHotRecommendBean.getEmergency().get(0).getId() + "").
                                                putExtra("type", "yingji"));
                                    }
                                });
                            } else {
                                linearYg.setVisibility(View.GONE);
                            }
                            renderData(homeHotRecommendBean, isMore);
                            xListView.setVisibility(View.VISIBLE);
                            noWifi.setVisibility(View.GONE);
                        } else {
                            xListView.setVisibility(View.GONE);
                            noWifi.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 变换以后渲染数据
     *
     * @param hot
     * @param isMore
     */
    private void renderData(HomeHotRecommendBean hot, boolean isMore) {

        // Formats now with a space between date and time, so the split keeps only the time part,
        // for example 14:05:09.
        currentDate = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(System.currentTimeMillis()));
        currentTime = currentDate.split(" ")[1];
        // Every call rebuilds all rows, so a refresh replaces the list rather than appending to
        // it, whatever isMore is.
        dataList.clear();
        // The rows are new, so a playing row's index from before no longer holds.
        soundPosition = null;
        // Counts the non-empty sections; setTypeNumber gets the running count after each section
        // is added.
        int n = 0;
        if (homeAdapter == null) {
            homeAdapter = new HomeRecommendAdapter(getActivity(), dataList);
        }
        // When the list view is not bound it returns before any rows are added.
        if (xListView == null) return;

        //先获取新闻数据
        if (hot.getNews() != null && hot.getNews().size() > 0) {
            for (int i = 0; i < hot.getNews().size(); i++) {
                // Type 1 is a news row; the last argument is true only for the first row of its
                // section.
                HomeRecommendTypeBean bean = new HomeRecommendTypeBean(1, hot.getNews().get(i), i == 0);
                dataList.add(bean);
            }
            n++;
            homeAdapter.setTypeNumber(n);
        }
        //获取节目单数据
        if (hot.getMenu() != null && hot.getMenu().size() > 0) {

            for (int i = 0; i < hot.getMenu().size(); i++) {
                HomeRecommendTypeBean bean = new HomeRecommendTypeBean(2, hot.getMenu().get(i), i == 0);
                // A slot starting at 23:00:00 is given end 24:00:00, so any time from 23:00:01 to
                // 23:59:59 compares below its end.
                if (hot.getMenu().get(i).getStart_time().equals("23:00:00")) {
                    hot.getMenu().get(i).setEnd_time("24:00:00");
                }
                // Zero-padded HH:mm:ss strings compare in time order. Both bounds are strict: with
                // now 14:05:09, start 14:00:00 and end 15:00:00 the show is marked live, but at
                // exactly 14:00:00 it is not.
                int startTime = currentTime.compareTo(hot.getMenu().get(i).getStart_time());
                int endTime = currentTime.compareTo(hot.getMenu().get(i).getEnd_time());
                if (startTime > 0 && endTime < 0) {
                    hot.getMenu().get(i).setStart(true);
                } else {
                    hot.getMenu().get(i).setStart(false);
                }
                dataList.add(bean);
            }
            n++;
            homeAdapter.setTypeNumber(n);
        }
        //获取主播数据
        if (hot.getBbs_info() != null && hot.getBbs_info().getAnchor() != null && hot.getBbs_info().getAnchor().size() > 0) {
            // Type 3 is one row carrying the whole anchor list.
            HomeRecommendTypeBean beans = new HomeRecommendTypeBean(3, hot.getBbs_info().getAnchor());
            dataList.add(beans);
            n++;
            homeAdapter.setTypeNumber(n);
        }
        // 然后获取帖子数据
        if (hot.getBbs_info() != null && hot.getBbs_info().getBbs() != null && hot.getBbs_info().getBbs().size() > 0) {
            for (int i = 0; i < hot.getBbs_info().getBbs().size(); i++) {
                // Type 4 rows hold post beans; the event handlers cast dataList entries at an
                // index to this bean, and that index counts the rows of every earlier section.
                HomeRecommendTypeBean bean = new HomeRecommendTypeBean(4, hot.getBbs_info().getBbs().get(i), i == 0);
                dataList.add(bean);
            }
            n++;
            homeAdapter.setTypeNumber(n);
        }

        // 设置适配器
        xListView.setAdapter(homeAdapter);
        // Passes the news row count, or 0 when there is no news, together with isMore.
        if (hot.getNews() != null && hot.getNews().size() > 0) {
            homeAdapter.notifyDataSetChanged(hot.getNews().size(), isMore);
        } else {
            homeAdapter.notifyDataSetChanged(0, isMore);
        }

    }

    private void renderBanner(final List<HomeHotRecommendBean.BannerBean> bannerList) {
        // Three cases: no banners hides the header, one shows a static image, and two or more use
        // the pager.
        if (bannerList == null || bannerList.size() == 0) {
            relativeBanner.setVisibility(View.GONE);
        } else if (bannerList.size() == 1) {
            relativeBanner.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            pointgroup.setVisibility(View.GONE);
            ralative.setVisibility(View.VISIBLE);
            tvBannerTitle.setText(bannerList.get(0).getTitle());
            // If building the image request throws, for example on an empty path, the default
            // banner drawable is loaded instead.
            try {
                Picasso.with(getContext()).
                        load(bannerList.get(0).getCover_image()).
                        fit().into(imgBanner);
            } catch (Exception e) {
                Picasso.with(getContext()).
                        load(R.drawable.default_img_banner).
                        fit().into(imgBanner);
            }

            // The click listener reads the list captured for this render, so it opens the link of
            // the banner shown now.
            ralative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), WebViewActivity.class).
                            putExtra("url", bannerList.get(0).getLink_url()).
                            putExtra("type", "banner"));
                }
            });
        } else {
            relativeBanner.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            pointgroup.setVisibility(View.VISIBLE);
            ralative.setVisibility(View.GONE);
            //代表第一个点的位置,或者说当前显示第一张图片
            lastPosition = 0;
            // Turning clipping off on the pager and its parent lets pages draw outside the pager
            // bounds.
            mViewPager.setClipChildren(false);
            llBanner.setClipChildren(false);
            //.添加适配器
            BannerAdapterNew ban = new BannerAdapterNew(getActivity(), bannerList);
            mViewPager.setAdapter(ban);
            // Starts at 100 × size, a multiple of the banner count, so position % size is 0 and
            // the first dot matches; for 3 banners that is item 300.
            mViewPager.setCurrentItem(100 * bannerList.size()); //跳到中间某个位置
            // Clears old dots so a refresh does not append a second set.
            pointgroup.removeAllViews();
            // 添加点
            for (int i = 0; i < bannerList.size(); i++) {
                // 准备点,代表轮播的个数
                ImageView point = new ImageView(getActivity());
                LinearLayout.LayoutParams mLayoutParams;
                // Both dot size and left margin come from the same dimension.
                int mSize = getActivity().getResources().getDimensionPixelSize(R.dimen.point_size_new);
                int mMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.point_size_new);
                // Only the dot at lastPosition, index 0 here, gets the selected drawable.
                if (lastPosition == i) {
                    point.setImageResource(R.drawable.banner_pagecontrols1);
                    mLayoutParams = new LinearLayout.LayoutParams(mSize, mSize);
                } else {
                    point.setImageResource(R.drawable.banner_pagecontrols2);
                    mLayoutParams = new LinearLayout.LayoutParams(mSize, mSize);
                }
                mLayoutParams.leftMargin = mMargin;
                point.setLayoutParams(mLayoutParams);
                pointgroup.addView(point);
            }

            // The task reposts itself every 2000 ms until onDestroy removes it. It only skips the
            // advance while the user is dragging.
            Runnable autoScrollTask = new Runnable() {
                @Override
                public void run() {
                    if (!isOnScroll) {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                    }
                    mHandler.postDelayed(this, 2000);
                }
            };

            // Later rebuilds reuse the task already running; it reads mViewPager, so it keeps
            // advancing whatever adapter is set there.
            if (isFirst) {
                if (bannerList.size() != 1) {
                    mHandler.postDelayed(autoScrollTask, 2000);
                    isFirst = false;
                }
            }


            // setOnPageChangeListener replaces the previous listener, so after a rebuild only the
            // listener holding the current bannerList is active.
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // The settling state leaves the flag unchanged, so auto-scroll waits until
                    // the page has fully stopped.
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            isOnScroll = false;
                            break;

                        case ViewPager.SCROLL_STATE_DRAGGING:
                            isOnScroll = true;
                            break;
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Skips the redraw when the reported position equals the stored dot index.
                    if (position == lastPosition) {
                        return;
                    }
                    // The dot at position % size gets the selected drawable and the dot at
                    // lastPosition the unselected one. With 3 banners, moving from 300 to 301
                    // selects dot 1, clears dot 0 and stores 1.
                    ImageView oldpoint = (ImageView) pointgroup.getChildAt(position % bannerList.size());
                    ImageView newpoint = (ImageView) pointgroup.getChildAt(lastPosition);

                    oldpoint.setImageResource(R.drawable.banner_pagecontrols1);
                    newpoint.setImageResource(R.drawable.banner_pagecontrols2);


                    // Both dots get fresh layout params of the same size and left margin.
                    int size = getActivity().getResources().getDimensionPixelSize(R.dimen.point_size_new);
                    int margin = getActivity().getResources().getDimensionPixelSize(R.dimen.point_size_new);
                    LinearLayout.LayoutParams oldLayoutParams = new LinearLayout.LayoutParams(size, size);
                    oldLayoutParams.leftMargin = margin;
                    LinearLayout.LayoutParams newLayoutParams = new LinearLayout.LayoutParams(size, size);
                    newLayoutParams.leftMargin = margin;
                    oldpoint.setLayoutParams(oldLayoutParams);
                    newpoint.setLayoutParams(newLayoutParams);

                    lastPosition = position % bannerList.size();
                }
            });
        }
    }

    /**
     * Fetches share data for a post; the result is only stored in mShareBean, and an error leaves
     * the previous value in place.
     */
    private void getSharebbsData(String bbs_id) {
        HttpUtils.build(getActivity()).load("/index/share/bbsShare").param("bbs_id", bbs_id).headerToken().get(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String s, int id) {
                Logger.i("分享数据：" + s);
                mShareBean = new Gson().fromJson(s, ShareBean.class);

            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh re-runs the full home fetch with isMore true.
        getHomeData(true);
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Ends the refresh and load-more states 1000 ms later on the list's message queue and sets the
     * refresh time label to "刚刚".
     */
    private void stopRefreshAndLoadMore() {
        if (xListView != null) {
            xListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    xListView.setRefreshTime("刚刚");
                }
            }, 1000);
        }
    }


    @Subscribe
    public void onEvent(PraiseManagerEvent praiseManagerEvent) {
        // Only events typed "homerecommendfragment" act; their position is a string index into
        // dataList pointing at a post row.
        if (praiseManagerEvent.getType().equals("homerecommendfragment")) {
            // Both branches copy the event's praise count; they differ only in the praise flag.
            if (praiseManagerEvent.isPraise()) {
                HomeHotRecommendBean.BbsInfoBean.BbsBean post = (HomeHotRecommendBean.BbsInfoBean.BbsBean) dataList.get(Integer.parseInt(praiseManagerEvent.getPosition())).object;
                post.setIs_praise(true);
                post.setPraise_count(praiseManagerEvent.getPraiseNum());
            } else {
                HomeHotRecommendBean.BbsInfoBean.BbsBean post = (HomeHotRecommendBean.BbsInfoBean.BbsBean) dataList.get(Integer.parseInt(praiseManagerEvent.getPosition())).object;
                post.setPraise_count(praiseManagerEvent.getPraiseNum());
                post.setIs_praise(false);
            }
            // One redraw after the update shows the new count and flag.
            homeAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe//EventBus监听
    public void onEvent(StopSoundEvent stopSoundEvent) {
        // Records the new playing row, then sets its play flag and clears the flag on every other
        // post row; rows of other types are skipped by the type 4 check. With three news rows and
        // position "5", only dataList[5] is marked playing.
        soundPosition = stopSoundEvent.getPosition();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).type == 4) {
                if (i == Integer.parseInt(soundPosition)) {
                    ((HomeHotRecommendBean.BbsInfoBean.BbsBean) dataList.get(Integer.parseInt(soundPosition)).object).setPlay(true);
                } else {
                    ((HomeHotRecommendBean.BbsInfoBean.BbsBean) dataList.get(i).object).setPlay(false);
                }
            }
        }
        // Redraws after all flags are set.
        homeAdapter.notifyDataSetChanged();
    }

    @Subscribe//EventBus监听
    public void onEvent(SoundServiceEvent soundServiceEvent) {
        if (soundServiceEvent.getType().equals("recommend") && soundServiceEvent.getPosition().equals(soundPosition)) {
            // Only events tagged "recommend" for the row still playing belong to this list (a
            // refresh clears soundPosition). Both the play and pause flags are cleared on that row.
            HomeHotRecommendBean.BbsInfoBean.BbsBean post = (HomeHotRecommendBean.BbsInfoBean.BbsBean) dataList.get(Integer.parseInt(soundServiceEvent.getPosition())).object;
            post.setPlay(false);
            post.setPause(false);
            homeAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Full-screen popup with three panels: linear1 picks share or report, linear2 lists report
     * reasons and linear3 lists share targets. Its views and choices are stored in fragment
     * fields, so each new popup overwrites them.
     */
    class RepotPopWindow extends PopupWindow implements View.OnClickListener {

        public RepotPopWindow(Context context, String object_id) {
            super(context);
            // Stores the id on the fragment and starts the share request at once, so share data
            // can arrive after the popup is already shown.
            HotRecommendFragment.this.object_id = object_id;
            getSharebbsData(HotRecommendFragment.this.object_id);
            // The popup covers the whole window. A background drawable, even a transparent one,
            // is set so outside touches and back can dismiss it.
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setOutsideTouchable(true);
            setFocusable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Inflated without a parent; it becomes the popup content only at the end of the
            // constructor.
            View view = LayoutInflater.from(context).inflate(R.layout.item_pop_repot, null, false);
            HotRecommendFragment.this.view = view.findViewById(R.id.view);
            tvJubaoReason = view.findViewById(R.id.tv_jubao_reason);
            tvJubaoReason.setOnClickListener(this);
            linear1 = view.findViewById(R.id.linear1);
            linear2 = view.findViewById(R.id.linear2);
            llZzmg = view.findViewById(R.id.ll_zzmg);
            llZzmg.setOnClickListener(this);
            imgZzmg = view.findViewById(R.id.img_zzmg);
            llAdvert = view.findViewById(R.id.ll_advert);
            llAdvert.setOnClickListener(this);
            imgAdvert = view.findViewById(R.id.img_advert);
            llSqds = view.findViewById(R.id.ll_sqds);
            llSqds.setOnClickListener(this);
            imgSqds = view.findViewById(R.id.img_sqds);
            tvCommit = view.findViewById(R.id.tv_commit);
            tvCommit.setOnClickListener(this);
            llShare = view.findViewById(R.id.ll_share);
            llShare.setOnClickListener(this);
            llReport = view.findViewById(R.id.ll_report);
            llReport.setOnClickListener(this);
            tvClose = view.findViewById(R.id.tv_close);
            tvClose.setOnClickListener(this);
            HotRecommendFragment.this.view = view.findViewById(R.id.view);
            // Tapping this overlay view dismisses the popup, like the close and cancel buttons.
            HotRecommendFragment.this.view.setOnClickListener(this);
            linear3 = view.findViewById(R.id.linear3);
            linearPyq = view.findViewById(R.id.linear_pyq);
            linearPyq.setOnClickListener(this);
            linearWeixin = view.findViewById(R.id.linear_weixin);
            linearWeixin.setOnClickListener(this);
            linearWeibo = view.findViewById(R.id.linear_weibo);
            linearWeibo.setOnClickListener(this);
            linearQqMonment = view.findViewById(R.id.linear_qq_monment);
            linearQqMonment.setOnClickListener(this);
            linearQq = view.findViewById(R.id.linear_qq);
            linearQq.setOnClickListener(this);
            tvCancel = view.findViewById(R.id.tv_cancel);
            tvCancel.setOnClickListener(this);

            setContentView(view);
        }

        /**
         * Dispatches on the clicked view id; share targets, reasons, panel switches and dismiss
         * buttons all come here.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.linear_pyq:
                    // Each share button does nothing while mShareBean is null, leaving the popup
                    // open; on success it shares and dismisses.
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(getActivity(), mShareBean.getWechatFriends().getLink(), mShareBean.getWechatFriends().getImgUrl(), mShareBean.getWechatFriends().getTitle(), mShareBean.getWechatFriends().getDesc(), SHARE_MEDIA.WEIXIN_CIRCLE);
                        dismiss();
                    }
                    break;
                case R.id.linear_qq:
                    if (mShareBean != null) {
                        // This target, the two after it and linear_weixin all use the
                        // getWechatFriend payload, while linear_pyq uses getWechatFriends and
                        // linear_weibo uses getWeibo.
                        ShareManager.shareLiveShare(getActivity(), mShareBean.getWechatFriend().getLink(), mShareBean.getWechatFriend().getImgUrl(), mShareBean.getWechatFriend().getTitle(), mShareBean.getWechatFriend().getDesc(), SHARE_MEDIA.QQ);
                        dismiss();
                    }
                    break;
                case R.id.linear_qq_monment:
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(getActivity(), mShareBean.getWechatFriend().getLink(), mShareBean.getWechatFriend().getImgUrl(), mShareBean.getWechatFriend().getTitle(), mShareBean.getWechatFriend().getDesc(), SHARE_MEDIA.QZONE);
                        dismiss();
                    }
                    break;
                case R.id.linear_weibo:
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(getActivity(), mShareBean.getWeibo().getLink(), mShareBean.getWeibo().getImgUrl(), mShareBean.getWeibo().getTitle(), mShareBean.getWeibo().getDesc(), SHARE_MEDIA.SINA);
                        dismiss();
                    }
                    break;
                case R.id.linear_weixin:
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(getActivity(), mShareBean.getWechatFriend().getLink(), mShareBean.getWechatFriend().getImgUrl(), mShareBean.getWechatFriend().getTitle(), mShareBean.getWechatFriend().getDesc(), SHARE_MEDIA.WEIXIN);
                        dismiss();
                    }
                    break;
                // The three reason rows are exclusive: the chosen one gets the selected dot, the
                // others are reset, and reportContent takes that reason's label.
                case R.id.ll_advert:
                    imgZzmg.setImageResource(R.drawable.community_icon_dot);
                    imgAdvert.setImageResource(R.drawable.community_icon_dot_pre);
                    imgSqds.setImageResource(R.drawable.community_icon_dot);
                    reportContent = "广告";
                    break;
                // Swaps the first panel for the report reason panel; ll_share swaps it for the
                // share panel.
                case R.id.ll_report:
                    linear1.setVisibility(View.GONE);
                    linear2.setVisibility(View.VISIBLE);
                    break;
                case R.id.ll_share:
                    linear1.setVisibility(View.GONE);
                    linear3.setVisibility(View.VISIBLE);
                    break;
                case R.id.ll_sqds:
                    imgZzmg.setImageResource(R.drawable.community_icon_dot);
                    imgAdvert.setImageResource(R.drawable.community_icon_dot);
                    imgSqds.setImageResource(R.drawable.community_icon_dot_pre);
                    reportContent = "色情低俗";
                    break;
                case R.id.ll_zzmg:
                    imgZzmg.setImageResource(R.drawable.community_icon_dot_pre);
                    imgAdvert.setImageResource(R.drawable.community_icon_dot);
                    imgSqds.setImageResource(R.drawable.community_icon_dot);
                    reportContent = "政治敏感";
                    break;
                // Cancel, close and the overlay all simply dismiss, which also clears the reason.
                case R.id.tv_cancel:
                    dismiss();
                    break;
                case R.id.tv_close:
                    dismiss();
                    break;
                case R.id.tv_commit:
                    // Commit requires a chosen reason; otherwise it shows a toast and the popup
                    // stays open.
                    if (reportContent == null || reportContent.equals("")) {
                        ToastUtils.showShort("请选中举报原因");
                        break;
                    }
                    ReportManager mReportManager = new ReportManager();
                    // Sends the stored post id, the fixed type "1" and the chosen reason.
                    mReportManager.report(getActivity(), object_id, "1", reportContent, new ReportManager.Callback() {
                        @Override
                        public void onSuccess(String result) {
                            // A result code of "000" shows success and dismisses; other codes show
                            // the server message and the popup stays open.
                            mBaseBean = new Gson().fromJson(result, BaseBean.class);
                            if (mBaseBean.resultCode.equals("000")) {
                                ToastUtils.showShort("举报成功");
                                RepotPopWindow.this.dismiss();
                            } else {
                                ToastUtils.showShort(mBaseBean.message);
                            }
                        }

                        @Override
                        public void onFail() {
                            // On failure only a toast is shown, so the user can retry from the
                            // same popup.
                            ToastUtils.showShort("举报失败");
                        }
                    });
                    break;
                case R.id.view:
                    dismiss();
                    break;
            }
        }
    }
}
