/*
 * Shows a paged list of account point entries with expense and income totals, optionally filtered
 * by a year and month picked in a dialog. initData wires the adapter, the paging callback and
 * pull-to-refresh, then requests page 1 with no filter. refreshData and the month picker reset the
 * list and restart from page 1, and onLoadMoreItems asks for the next page. getData runs each
 * request in a background task and applies the reply on the UI thread, appending rows to mList,
 * which the adapter reads directly. currentNumber, mYear and mMonth together describe the list on
 * screen, and each reply is checked against them before it is used.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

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
import org.torteria.dolphin.tv.ahntv.cn.bean.JinBiDetail;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.ToastUtils;
import org.torteria.dolphin.tv.ahntv.cn.widget.paginte.PagingListView;

/**
 * Implements Pagingable so PagingListView can ask for more rows through onLoadMoreItems.
 */
public class GoldCoinDetailActivity extends BaseActivity implements PagingListView.Pagingable {
    @BindView(R.id.listView)
    PagingListView mListView;
    @BindView(R.id.empty)
    LinearLayout empty;
    /**
     * Serves both as the period label and, through onViewClick, as the button that opens the month
     * picker.
     */
    @BindView(R.id.tv_showtime)
    TextView tv_showtime=null;
    /**
     * Filled from the reply's data.expense and data.income on each successful page.
     */
    @BindView(R.id.tv_text_out)
    TextView tv_text_out=null;
    @BindView(R.id.tv_text_in)
    TextView tv_text_in=null;

    @BindView(R.id.fragment_ptr_home_ptr_frame)
    PtrFrameLayout mPtrFrameLayout;


    PayAdatper mAdapter;
    /**
     * The one list of rows. The adapter holds this same reference, so every change here must be
     * followed by notifyDataSetChanged.
     */
    ArrayList<JinBiDetail> mList = new ArrayList<>();

    /**
     * Formats a picked date as year-month so it can be split on '-', giving a four-digit year and
     * a zero-padded month such as "07".
     */
    SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * Number of pages loaded for the current filter. The next request is always for page
     * currentNumber + 1, and the count rises only on a reply with resultCode "000".
     */
    int currentNumber = 0;
    /**
     * True while a fetch started from load-more or the month picker is in flight. It is cleared in
     * both handleDone and handleFailed, so one failure never blocks later loads, and by a month pick.
     */
    boolean doing = false;

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    /**
     * Null means no filter, and getData then sends neither year nor month. Only the month picker
     * sets these, and refreshData resets them to null.
     */
    private String mYear=null;
    private String mMonth=null;

    @SuppressLint("NewApi")
    protected void initData() {

        // Asks for dark status bar icons. The flag needs API 23, hence the NewApi suppression.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);



        mAdapter = new PayAdatper(mList, getMyActivity());
        mListView.setAdapter(mAdapter);
        mListView.setPagingableListener(this);
        // The empty view shows while mList has no rows, including before the first reply arrives.
        mListView.setEmptyView(empty);

        // First load is page 1 with mYear and mMonth still null, so the unfiltered history is
        // requested.
        getData(currentNumber+1,mYear,mMonth);
        Calendar now = Calendar.getInstance();
        String yearStr = now.get(Calendar.YEAR)+"";
        int month = now.get(Calendar.MONTH)+1;
        System.out.println("yearStr--:"+yearStr);
        System.out.println("month--:"+month);
        // The label shows the current year although no year filter is sent. The month computed
        // above is only logged.
        tv_showtime.setText(yearStr+"年");
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down starts only when the list is scrolled to its top, so scrolling up
                // inside the list does not trigger a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
        // Ignores the pull gesture once the finger moves sideways.
        mPtrFrameLayout.disableWhenHorizontalMove(true);

    }

    /**
     * Drops the month filter, empties the list and fetches page 1 again. The list is redrawn empty
     * before the request, so no old rows remain while it is pending. Unlike the other two entry
     * points, it does not set doing.
     */
    private void refreshData(){

        Calendar now = Calendar.getInstance();
        String yearStr = now.get(Calendar.YEAR)+"";
        tv_showtime.setText(yearStr+"年");
        mYear=null;
        mMonth=null;
        currentNumber = 0;
        mList.clear();
        mAdapter.notifyDataSetChanged();

        getData(currentNumber + 1,mYear,mMonth);

    }

    @OnClick({R.id.rl_back,R.id.tv_showtime})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.tv_showtime:
                System.out.println("tv_query");

                Calendar firstDate = Calendar.getInstance();
                Calendar lastDate = Calendar.getInstance();
                // Calendar months are zero-based, so 0 is January and 11 is December. The picker
                // range runs from the first month of last year up to the upper year set on the
                // next line.
                firstDate.set(Calendar.getInstance().get(Calendar.YEAR)-1, 0, 1);
                lastDate.set(2100, 11, 1);
                TimePickerView timePicker = new TimePickerBuilder(getMyActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {

                        // With mFormat the picked date becomes "yyyy-MM", so split yields exactly
                        // two parts: the year and a two-digit month.
                        String mTime = mFormat.format(date);
                        System.out.println("mTime--:"+mTime);
                        String[] split = mTime.split("-");
                        String year = split[0];
                        String month = split[1];
                        System.out.println("year-:"+year);
                        System.out.println("month-:"+month);
                        mYear = year;
                        mMonth = month;
                        // A month of "07" gives a label ending in 年07月, so the label shows the
                        // zero-padded month as sent to the server.
                        tv_showtime.setText(mYear+"年"+mMonth+"月");
                        // A new month restarts paging from page 1 with an empty list.
                        // A load still in flight is for the old month, so it no longer counts.
                        currentNumber = 0;
                        doing = false;
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                        // The fetch for the picked month starts here unless load-more has just
                        // asked for it.
                        if (!doing) {
                            doing = true;
                            getData(currentNumber + 1,mYear,mMonth);
                        }

                    }
                }).setType(new boolean[]{true, true, false, false, false, false})// 只显示年月
                        .setCancelText("取消")//取消按钮文字
                        .setSubmitText("确定")//确定按钮文字
                        .setTitleSize(17)//标题文字大小
                        .setTitleText("选择年月")//标题文字
                        .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                        .isCyclic(true)//是否循环滚动
                        .setTitleColor(Color.parseColor("#ea5024"))//标题文字颜色
                        .setSubmitColor(Color.parseColor("#ea5024"))//确定按钮文字颜色
                        .setCancelColor(Color.parseColor("#ea5024"))//取消按钮文字颜色
                        .setTitleBgColor(Color.WHITE)
                        .setRangDate(firstDate,lastDate)//起始终止年月日设定
                        .setLabel("年","月","日","时","分","秒")//默认设置为年月日时分秒
                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                        .build();
                // The picker opens on the current month.
                timePicker.setDate(Calendar.getInstance());
                timePicker.show();
                break;

        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.jinbi_month_detail;
    }


    @Override
    public void onLoadMoreItems() {
        System.out.println("onLoadMoreItems");
        // Keeps a second page request from starting while one is pending. Both handlers clear the
        // flag.
        if (!doing) {
            doing = true;
            getData(currentNumber + 1,mYear,mMonth);
        }
    }

    /**
     * Fetches one page in a background task. The page and filter are captured as final parameters,
     * and the year and month parameters shadow the fields of the same name. Inside the callbacks,
     * the unqualified names are the values this request was sent with, while the names qualified
     * with GoldCoinDetailActivity.this are the current filter.
     */
    private void getData(final int page, final String mYear, final String mMonth) {
        System.out.println("page---:"+page);

        new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {

            @Override
            protected void handleDone(Object obj) {
                final String result = (String) obj;
                System.out.println("jinbi 明细-:" + result);
                doing = false;

                GoldCoinDetailActivity.this.getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply for a page or month the list no longer waits for (a month was
                        // picked or the list refreshed meanwhile) is dropped.
                        if (page != currentNumber + 1 || !TextUtils.equals(mYear, GoldCoinDetailActivity.this.mYear) || !TextUtils.equals(mMonth, GoldCoinDetailActivity.this.mMonth)) {
                            return;
                        }
                        try {
                            // Stops the refresh spinner before parsing, so a malformed reply still
                            // ends it.
                            mPtrFrameLayout.refreshComplete();
                            JSONObject jsonResult = new JSONObject(result);
                            String resultCode = jsonResult.optString("resultCode", "");
                            if ("000".equals(resultCode)) {
                                // Counted before the rows are parsed, so a reply whose list part
                                // fails to parse still advances the page.
                                currentNumber++;
                                try {

                                    // optInt gives -1 when a total is missing. Failures in this
                                    // block are caught on their own, so they never stop the rows
                                    // below from being read.
                                    int expense = jsonResult.getJSONObject("data").optInt("expense", -1);
                                    int income = jsonResult.getJSONObject("data").optInt("income", -1);
                                    tv_text_out.setText("支出 "+expense);
                                    tv_text_in.setText("收入 "+income);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                // Rows are nested at data.list.data as a JSON array, which
                                // fastjson parses into JinBiDetail objects.
                                String data = jsonResult.getJSONObject("data").getJSONObject("list").getString("data");
                                List<JinBiDetail> tempList = JSON.parseArray(data, JinBiDetail.class);
                                if (tempList != null && tempList.size() > 0) {
                                    mList.addAll(tempList);
                                    mAdapter.notifyDataSetChanged();
                                    // a full page of 10 items means more may follow
                                    mListView.onFinishLoading(tempList.size() >= 10);
                                } else {
                                    // On an empty page, paging stops. The toast appears only when
                                    // earlier rows exist, so an empty first page shows the empty
                                    // view instead.
                                    mAdapter.notifyDataSetChanged();
                                    mListView.onFinishLoading(false);
                                    if (mList.size() > 0) {
                                        ToastUtils.showShort(GoldCoinDetailActivity.this.getMyActivity(), "没有更多数据了");
                                    }
                                }

                            } else {
                                // Other result codes only log the message. currentNumber is
                                // unchanged, so the next request asks for the same page again.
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
                // Clears the flag. If the activity is still there, it ends the spinner and passes
                // false to the list, the same call made for an empty page.
                throwable.printStackTrace();
                doing = false;
                System.out.println("ThrowableThrowable ");
                Activity myActivity = GoldCoinDetailActivity.this.getMyActivity();
                if (myActivity != null) {
                    myActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrameLayout.refreshComplete();
                            mListView.onFinishLoading(false);
                        }
                    });
                }
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    // The page is always sent. Year and month are added only when non-empty, so
                    // the null values set by a refresh give the unfiltered list.
                    HttpUtils httpUtils = HttpUtils.build(GoldCoinDetailActivity.this.getMyActivity()).load("/account/My/getAllPoints").param("page", String.valueOf(page));
                    if (!TextUtils.isEmpty(mYear)){
                        httpUtils.param("year", mYear);
                    }
                    if (!TextUtils.isEmpty(mMonth)){
                        httpUtils.param("month", mMonth);
                    }
                    return httpUtils.headerToken().getString_Sync();
                } catch (Throwable e) {
                    // Wraps any Throwable, errors included, so call throws only Exception as its
                    // signature allows.
                    throw new Exception(e);
                }
            }
        });

    }

    /**
     * Adapter over the activity's own mList. It copies nothing, so rows appear after the activity
     * calls notifyDataSetChanged.
     */
    private class PayAdatper extends BaseAdapter {

        private ArrayList<JinBiDetail> mList;

        public ArrayList<JinBiDetail> getList() {
            return mList;
        }

        private Context context;

        public PayAdatper(ArrayList<JinBiDetail> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public JinBiDetail getItem(int position) {
            return mList.get(position);
        }

        SimpleDateFormat mShownTimeFormat = new SimpleDateFormat("MM-dd HH:mm:ss");

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Parses create_time as full year-to-second text. Rows then show it through
         * mShownTimeFormat, which keeps month, day and time but drops the year.
         */
        SimpleDateFormat mCreateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows inflate the layout and cache their three text views in a ViewHolder tag.
            // Recycled rows reuse that holder and skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.diamond_month_item_detail2, parent, false);
                holder = new ViewHolder();
                holder.tv_text1 = convertView.findViewById(R.id.tv_text1);
                holder.tv_text2 = convertView.findViewById(R.id.tv_text2);
                holder.tv_score = convertView.findViewById(R.id.tv_score);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            JinBiDetail item = getItem(position);

            holder.tv_text1.setText(item.getName());

            // On any parse failure, including a null or differently shaped create_time, the raw
            // text is shown as is.
            try {
                String create_time = item.getCreate_time();
                Date createdAt = mCreateTimeFormat.parse(create_time);
                holder.tv_text2.setText(mShownTimeFormat.format(createdAt));
            } catch (Exception e) {
                holder.tv_text2.setText(item.getCreate_time());
                e.printStackTrace();
            }
            // Zero or more is shown in the accent colour with a plus sign, so 5 shows "+5" and 0
            // shows "+0". Negative values are black and keep their own sign, so -3 shows "-3".
            if (item.getPoints() >= 0) {
                holder.tv_score.setTextColor(Color.parseColor("#ea5024"));
                holder.tv_score.setText("+" + item.getPoints());
            } else {
                holder.tv_score.setTextColor(Color.parseColor("#000000"));
                holder.tv_score.setText("" + item.getPoints());
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tv_text1;
            public TextView tv_text2;
            public TextView tv_score;

        }
    }

}
