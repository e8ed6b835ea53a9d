/*
 * Shows a two-column staggered image wall fed from seven fixed batches of URL strings, with
 * pull-to-refresh and load-on-scroll. initData builds every batch into useList, shows batch 0 and
 * wires the scroll and refresh listeners. Scrolling near the bottom calls getData, which waits on
 * a worker thread and then, on the UI thread, appends the next batch to mList, the list handed to
 * the adapter. currentNumber is the index of the last batch appended and isLoadingMore blocks
 * overlapping requests; refreshData resets both and restores batch 0.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.adapter.WaterAdapter;
import org.torteria.dolphin.tv.ahntv.cn.bean.GankItemBean;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.MyArrayUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.ToastUtils;

public class WaterWallTestActivity extends BaseActivity {

    /**
     * recycle
     */
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    /**
     * 加载控件
     */
    @BindView(R.id.fragment_ptr_home_ptr_frame)
    PtrFrameLayout mPtrFrameLayout;

    /**
     * 适配器
     */
    WaterAdapter mAdapter;

    /**
     * staggered
     */
    StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    /**
     * 数据集合
     */
    List<GankItemBean> mList = new ArrayList<>();

    /**
     * 是否在加载更多
     */
    private boolean isLoadingMore = false;

    /**
     * 当前的number
     */
    int currentNumber = 0;

    @Override
    protected int getContentLayout() {
        return R.layout.water_wall_test_main;
    }

    /**
     * 添加头部颜色
     */
    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Replaces the window's system UI flags with only the light-status-bar flag, which draws
        // dark status bar icons.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // 组建数据
        buildData1();
        // Each buildData call appends one batch to useList, so this call order fixes the batch
        // indexes: buildData1 gives index 0 and buildData7 gives index 6.
        buildData2();
        buildData3();
        buildData4();
        buildData5();
        buildData6();
        buildData7();

        // 数据
        mAdapter = new WaterAdapter(getMyActivity(), mList);

        // Two columns laid out vertically; the scroll listener below reads exactly two positions
        // per lookup, so the span count has to stay 2.
        mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        // 设置瀑布流 错落排列属性设置为null
        mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // 关闭预取
        mStaggeredGridLayoutManager.setItemPrefetchEnabled(false);

        mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);

        mRecyclerView.setAdapter(mAdapter);

        // 清除动画
        mRecyclerView.setAnimation(null);

        // Batch 0 is shown first, and currentNumber stays 0 to mark it as the last batch appended.
        ArrayList<GankItemBean> list = useList.get(currentNumber);
        mList.addAll(list);
        mAdapter.notifyItemRangeChanged(0, mList.size());

        // 监听 到达底部
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loading starts when the lowest visible item in either column is one of the last
                // three positions: with 20 items the test is position > 16, so position 17
                // triggers it; dy > 0 limits this to downward scrolls and the flag blocks repeats
                // while a batch is pending.
                super.onScrolled(recyclerView, dx, dy);

                // 获取两列中最后一个可见的Item位置
                int[] lastPositions = mStaggeredGridLayoutManager.findLastVisibleItemPositions(null);

                // 获取最后一个可见View的位置
                if (Math.max(lastPositions[0], lastPositions[1]) > mAdapter.getItemCount() - 4 && !isLoadingMore && dy > 0) {
                    // 表明达到底部
                    isLoadingMore = true;
                    // The flag is cleared again only when getData appends a batch or refreshData
                    // runs.
                    getData(currentNumber + 1);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                /*
                 * 由于瀑布流的Item排列错落，有的会跨2行
                 * 因此滑动停止后要去重新布局一下
                 * */
                int[] positions = new int[2];
                // Fills one entry per column with the position of that column's first fully
                // visible item.
                mStaggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(positions);

                // 说明已经到顶
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When either column's first fully visible item is position 1 the list is near
                    // the top, so span assignments are dropped and recomputed on the next layout
                    // to close gaps left by items of uneven height.
                    if (positions[0] == 1 || positions[1] == 1) {
                        mStaggeredGridLayoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the RecyclerView cannot scroll any further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh runs synchronously on the UI thread and completes at once, with no
                // delay.
                refreshData();
            }
        });

        // Horizontal drags are passed on to the content instead of starting a pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // 当前加载到的number置0
        currentNumber = 0;

        // Clearing first drops every appended batch before batch 0 is added back.
        mList.clear();

        // Back to batch 0, replacing every appended batch. The list may shrink, so the whole
        // data set is reported changed.
        ArrayList<GankItemBean> list = useList.get(currentNumber);
        mList.addAll(list);

        mAdapter.notifyDataSetChanged();

        mPtrFrameLayout.refreshComplete();

        // Re-enables load-more in case a request was pending or had failed past the last batch.
        isLoadingMore = false;
    }

    /**
     * Simulates loading batch num: a worker thread waits 800 ms, then the UI thread appends that
     * batch only if it still follows currentNumber.
     */
    private void getData(final int num) {
        System.out.println("num--:" + num);
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(800);
                // mList and the adapter are touched only on the UI thread, so the result is posted
                // back there.
                WaterWallTestActivity.this.getMyActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // A batch asked for before a refresh reset the list no longer follows it.
                        if (num != currentNumber + 1) {
                            return;
                        }
                        try {
                            // useList holds indexes 0 to 6, so num 7 throws
                            // IndexOutOfBoundsException here and skips the lines below;
                            // isLoadingMore then stays true and no further load is asked for until
                            // a refresh.
                            ArrayList<GankItemBean> arrayList = useList.get(num);

                            isLoadingMore = false;
                            mList.addAll(arrayList);

                            // 分批次通知数据有变化
                            for (int i = mList.size() - 10; i < mList.size(); i++) {
                                // Reports the final ten positions as inserted, one at a time: a
                                // list grown to 30 items notifies positions 20 through 29.
                                mAdapter.notifyItemInserted(i);
                            }

                            // Counted only after a successful append, so the next scroll request
                            // asks for the batch after this one.
                            currentNumber++;
                        } catch (Exception e) {
                            System.out.println("Exception come into");

                            // Reached when the requested batch index runs past the end of useList.
                            ToastUtils.showShort(getMyActivity(), "没有更多数据");

                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Batches indexed by number, filled once by the buildData calls in initData; getData and
     * refreshData read from it but never change it.
     */
    ArrayList<ArrayList<GankItemBean>> useList = new ArrayList<>();

    /**
     * 组建数据
     */
    private void buildData1() {
        // Wraps each string from MyArrayUtils.use1 in a bean as its url, keeping array order.
        final ArrayList<GankItemBean> list = new ArrayList<>();
        String[] arrays = MyArrayUtils.use1;

        for (String s : Arrays.asList(arrays)) {
            GankItemBean bean = new GankItemBean();
            bean.setUrl(s);
            list.add(bean);
        }

        // Appended first, so this is batch 0, the one shown at start and after every refresh.
        useList.add(list);
    }

    private void buildData2() {
        final ArrayList<GankItemBean> list = new ArrayList<>();
        String[] arrays = MyArrayUtils.use2;

        for (String s : Arrays.asList(arrays)) {
            GankItemBean bean = new GankItemBean();
            bean.setUrl(s);
            list.add(bean);
        }

        // Appended second, so this is batch 1, the first one loaded by scrolling.
        useList.add(list);
    }

    private void buildData3() {
        final ArrayList<GankItemBean> list = new ArrayList<>();
        String[] arrays = MyArrayUtils.use3;

        for (String s : Arrays.asList(arrays)) {
            GankItemBean bean = new GankItemBean();
            bean.setUrl(s);
            list.add(bean);
        }

        // Becomes batch 2; buildData4 to buildData7 repeat these steps for batches 3 to 6.
        useList.add(list);
    }

    private void buildData4() {
        final ArrayList<GankItemBean> list = new ArrayList<>();
        String[] arrays = MyArrayUtils.use4;

        for (String s : Arrays.asList(arrays)) {
            GankItemBean bean = new GankItemBean();
            bean.setUrl(s);
            list.add(bean);
        }

        useList.add(list);
    }

    private void buildData5() {
        final ArrayList<GankItemBean> list = new ArrayList<>();
        String[] arrays = MyArrayUtils.use5;

        for (String s : Arrays.asList(arrays)) {
            GankItemBean bean = new GankItemBean();
            bean.setUrl(s);
            list.add(bean);
        }

        useList.add(list);
    }

    private void buildData6() {
        final ArrayList<GankItemBean> list = new ArrayList<>();
        String[] arrays = MyArrayUtils.use6;

        for (String s : Arrays.asList(arrays)) {
            GankItemBean bean = new GankItemBean();
            bean.setUrl(s);
            list.add(bean);
        }

        useList.add(list);
    }

    private void buildData7() {
        final ArrayList<GankItemBean> list = new ArrayList<>();
        String[] arrays = MyArrayUtils.use7;

        for (String s : Arrays.asList(arrays)) {
            GankItemBean bean = new GankItemBean();
            bean.setUrl(s);
            list.add(bean);
        }

        // Last batch, index 6; a request for index 7 ends in the no-more-data toast.
        useList.add(list);
    }

    @OnClick(R.id.rl_back)
    public void onViewClick(View view) {
        // The binding attaches this handler only to rl_back; the id check closes the screen for
        // that view.
        if (view.getId() == R.id.rl_back) {
            // 返回
            finish();
        }
    }
}
