/*
 * Shows a paged list of PayDetail entries from the virtualMoneyDetail endpoint, with expense and
 * income totals, optionally filtered by a year and month picked in a time picker. initData sets up
 * the adapter, pull-to-refresh and load-more, then asks for page 1. loadMore, refreshData and the
 * picker callback all go through getData, which runs the HTTP call as a monitored background task
 * and applies the reply on the UI thread. currentNumber (pages loaded so far), mYear and mMonth
 * are the shared query state. Every reset clears the adapter and zeroes currentNumber before
 * requesting page currentNumber + 1.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.adapter.ZDetailAdapter;
import org.torteria.dolphin.tv.ahntv.cn.bean.PayDetail;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.loadmore.CustomLoadMoreView;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.DensityUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.ToastUtils;
import org.torteria.dolphin.tv.ahntv.cn.widget.SuperDividerItemDecoration;

/**
 * 金币 钻石入口--明细
 */
public class DiamondOrGoldDetailActivityTwo extends BaseActivity {

    @BindView(R.id.tv_showtime)
    TextView tv_showtime;

    @BindView(R.id.tv_text_out)
    TextView tv_text_out;

    @BindView(R.id.tv_text_in)
    TextView tv_text_in;

    @BindView(R.id.fragment_ptr_home_ptr_frame)
    PtrFrameLayout mPtrFrameLayout;

    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    ZDetailAdapter mAdapter;

    /**
     * A reply with fewer items than this is treated as the last page: 7 items ends load-more,
     * while 10 keeps it open for the next page.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Picked dates are formatted as year-month and then split on '-' in onTimeSelect, so the month
     * keeps its leading zero, e.g. "03".
     */
    SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM");

    ArrayList<PayDetail> mList = new ArrayList<PayDetail>();

    /**
     * Number of pages loaded for the current query. Every request asks for page currentNumber + 1,
     * and the count only grows on a "000" reply.
     */
    int currentNumber = 0;


    /**
     * Current filter, where null means no year or month parameter is sent. refreshData clears both
     * together and the picker sets both together.
     */
    private String mYear = null;
    private String mMonth = null;


    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.diamond_month_detail_testrecyclerview;
    }

    @Override
    protected void initData() {


        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        //1 设置layoutManager 必须
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));//这里用线性显示 类似于listview
        //2 创建adapter 必须
        mAdapter = new ZDetailAdapter(mList);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        //3 加载跟多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        SuperDividerItemDecoration superDividerItemDecoration = new SuperDividerItemDecoration.Builder(this)
                .setDividerWidth(DensityUtils.dp2px(this, 0.5f))
                .setOrientation(RecyclerView.VERTICAL)
                .setDividerColor(getResources().getColor(R.color.list_divider)).build();

        // 设置默认分割线
        mRecyclerView.addItemDecoration(superDividerItemDecoration);
        mRecyclerView.setAdapter(mAdapter);

        // The empty view is attached to the RecyclerView's parent, so it shows whenever the
        // adapter holds no items, including right after a reset.
        mAdapter.setEmptyView(R.layout.list_empty_showview, (ViewGroup) mRecyclerView.getParent());
        // Load-more stays off until a current reply arrives, so the footer cannot fire a second
        // request for page 1 while the first is pending.
        mAdapter.setEnableLoadMore(false);

        // mYear and mMonth are still null here, so page 1 is requested without a month filter.
        getData(currentNumber + 1, mYear, mMonth);


        // The label starts as the current year alone, matching the unfiltered first request.
        Calendar ca = Calendar.getInstance();
        String yearStr = "" + ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH) + 1;
        System.out.println("yearStr--:" + yearStr);
        System.out.println("month--:" + month);
        tv_showtime.setText(yearStr + "年");

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });

        mPtrFrameLayout.disableWhenHorizontalMove(true);

        //条目点击监听
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                System.out.println("setOnItemClickListener");
            }
        });
    }

    /**
     * Called by the adapter when the footer comes into view. It asks for the page after the last
     * one loaded.
     */
    private void loadMore() {
        getData(currentNumber + 1, mYear, mMonth);
    }

    /**
     * Drops the month filter and restarts from page 1. Turning load-more off keeps the footer from
     * requesting page 2 of the old list. Zeroing currentNumber and clearing the filter make
     * getData's stale check discard replies still in flight for the old query.
     */
    private void refreshData() {
        String yearStr = "" + Calendar.getInstance().get(Calendar.YEAR);
        tv_showtime.setText(yearStr + "年");
        mYear = null;
        mMonth = null;
        mAdapter.setNewData(null);
        mAdapter.setEnableLoadMore(false);
        currentNumber = 0;
        getData(currentNumber + 1, mYear, mMonth);
    }


    @OnClick({R.id.rl_back, R.id.tv_showtime})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                DiamondOrGoldDetailActivityTwo.this.finish();
                break;
            case R.id.tv_showtime:
                System.out.println("tv_query");
                // The picker opens on today and shows only year and month columns. Its range
                // starts at January of the previous year and ends at the date set in endDate.
                Calendar startDate = Calendar.getInstance();
                int year = Calendar.getInstance().get(Calendar.YEAR);
                startDate.set(year - 1, Calendar.JANUARY, 1);
                Calendar endDate = Calendar.getInstance();
                endDate.set(2100, Calendar.DECEMBER, 1);
                TimePickerView pvTime = new TimePickerBuilder(getMyActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // Formatting and then splitting on '-' gives the four-digit year and a
                        // zero-padded month, e.g. "03" for March, which are sent exactly as shown.
                        String mTime = mFormat.format(date);
                        System.out.println("mTime--:" + mTime);
                        String[] split1 = mTime.split("-");
                        String year = split1[0];
                        String month = split1[1];
                        System.out.println("year-:" + year);
                        System.out.println("month-:" + month);
                        // This is the same reset as refreshData but keeps the new filter. Clearing
                        // the list and zeroing currentNumber before getData makes replies for the
                        // old month fail the stale check.
                        mYear = year;
                        mMonth = month;
                        tv_showtime.setText(mYear + "年" + mMonth + "月");
                        mAdapter.setNewData(null);
                        mAdapter.setEnableLoadMore(false);
                        currentNumber = 0;
                        getData(currentNumber + 1, mYear, mMonth);

                    }
                }).setType(new boolean[]{true, true, false, false, false, false})
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setTitleSize(17)
                        .setTitleText("选择年月")
                        .setOutSideCancelable(true)
                        .isCyclic(true)
                        .setTitleColor(Color.parseColor("#ea5024"))
                        .setSubmitColor(Color.parseColor("#ea5024"))
                        .setCancelColor(Color.parseColor("#ea5024"))
                        .setTitleBgColor(Color.WHITE)
                        .setRangDate(startDate, endDate)
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .isCenterLabel(false).build();
                pvTime.setDate(Calendar.getInstance());
                pvTime.show();
                break;
        }
    }

    /**
     * Requests one page for the given filter on a background task. page, year and month are
     * captured as finals, so the reply can be compared with the query state when it arrives.
     */
    private void getData(final int page, final String year, final String month) {

        System.out.println("page---:" + page);

        new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object retObj) {
                final String result = (String) retObj;
                System.out.println("diamond 明细-:" + result);
                // State changes and the stale check both run on the UI thread, as do the picker
                // and refresh handlers, so they cannot interleave.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply for a page or month the list no longer waits for (a month was
                        // picked or the list refreshed meanwhile) is dropped.
                        if (page != currentNumber + 1 || !TextUtils.equals(year, mYear) || !TextUtils.equals(month, mMonth)) {
                            return;
                        }
                        try {
                            // The spinner is stopped and load-more re-enabled on every current
                            // reply, including error codes and parse failures.
                            mPtrFrameLayout.refreshComplete();
                            mAdapter.setEnableLoadMore(true);
                            // A body that is not JSON throws here and is only logged. By then the
                            // spinner has already stopped and load-more is on.
                            JSONObject json = new JSONObject(result);
                            String code = json.optString("resultCode", "");
                            if ("000".equals(code)) {
                                // The count advances before the list is parsed. For example, after
                                // page 1 arrives it becomes 1, and the next loadMore asks for page
                                // 2.
                                currentNumber++;
                                try {
                                    // The totals have their own try block. A missing field shows
                                    // -1 from optInt, and a failure here does not stop the list
                                    // from being read.
                                    int expense = json.getJSONObject("data").optInt("expense", -1);
                                    int income = json.getJSONObject("data").optInt("income", -1);
                                    tv_text_out.setText("支出 " + expense);
                                    tv_text_in.setText("收入 " + income);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Items are nested as data.list.data, a JSON array string that
                                // fastjson maps to PayDetail. A null result counts as zero items.
                                List<PayDetail> list = JSON.parseArray(json.getJSONObject("data").getJSONObject("list").getString("data"), PayDetail.class);
                                int size = (list == null) ? 0 : list.size();
                                if (size > 0) {
                                    mAdapter.addData(list);
                                }
                                // A short page ends load-more and shows a toast, and an empty page
                                // counts as short. A full page of 10 leaves the footer ready for
                                // the next request.
                                if (size < PAGE_SIZE) {
                                    mAdapter.loadMoreEnd(false);
                                    ToastUtils.showShort(getMyActivity(), "没有更多数据了");
                                } else {
                                    mAdapter.loadMoreComplete();
                                }
                            } else {
                                // A non-"000" code leaves currentNumber unchanged, so a later
                                // loadMore asks for the same page again. A missing message key
                                // throws and is caught below.
                                mAdapter.loadMoreFail();
                                String msg = json.getString("message");
                                System.out.println("msg--:" + msg);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                    }
                });
            }

            @Override
            protected void handleFailed(Throwable e) {
                e.printStackTrace();
                System.out.println("ThrowableThrowable ");
                // A transport failure only stops the spinner and marks the footer failed.
                // currentNumber is untouched, so the next loadMore repeats the page.
                Activity myActivity = getMyActivity();
                if (myActivity != null) {//回调时Activity对象可能为空
                    myActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrameLayout.refreshComplete();
                            mAdapter.setEnableLoadMore(true);
                            mAdapter.loadMoreFail();
                        }
                    });
                }
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    // page is sent with every request, while year and month are added only when
                    // non-empty, so an unfiltered query carries just the page.
                    HttpUtils httpBuilder = HttpUtils.build(getMyActivity()).load("/account/Award/virtualMoneyDetail")
                            .param("page", String.valueOf(page));
                    if (!TextUtils.isEmpty(year)) {
                        httpBuilder.param("year", year);
                    }
                    if (!TextUtils.isEmpty(month)) {
                        httpBuilder.param("month", month);
                    }
                    return httpBuilder.headerToken().getString_Sync();
                } catch (Throwable e) {
                    // Callable.call may only throw Exception, so any Throwable, including an
                    // Error, is wrapped to fit that signature.
                    throw new Exception(e);
                }
            }
        });


    }

}
