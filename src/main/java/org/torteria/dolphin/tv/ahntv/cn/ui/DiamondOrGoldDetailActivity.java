/*
 * Shows a paged list of entries with amounts from the "/account/Award/virtualMoneyDetail"
 * endpoint, with income and expense totals, pull-to-refresh, load-more and a year-month filter.
 * initData wires the adapter and paging listener and requests page 1; getData runs the HTTP call
 * through a DCTaskMonitorCallBack, and handleDone parses the reply on the UI thread, appends rows
 * to mList and tells the list whether more pages may follow. currentNumber, mYear, mMonth and
 * doing are shared between the refresh, picker, load-more and reply paths. Refreshing or picking a
 * month resets the page count and clears the list, and a late reply that no longer matches the
 * page and month is discarded.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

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
import org.torteria.dolphin.tv.ahntv.cn.bean.PayDetail;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.ToastUtils;
import org.torteria.dolphin.tv.ahntv.cn.widget.paginte.PagingListView;

public class DiamondOrGoldDetailActivity extends BaseActivity implements PagingListView.Pagingable {

  @BindView(R.id.listView)
  PagingListView mListView;
  @BindView(R.id.fragment_ptr_home_ptr_frame)
  PtrFrameLayout mPtrFrameLayout;
  ArrayList<PayDetail> mList = new ArrayList<PayDetail>();
  PayAdatper mAdapter;

  @BindView(R.id.empty)
  LinearLayout empty;
  @BindView(R.id.tv_text_in)
  TextView tv_text_in;
  @BindView(R.id.tv_text_out)
  TextView tv_text_out;
  @BindView(R.id.tv_showtime)
  TextView tv_showtime;

  /**
   * Formats a picked date as year and zero-padded month joined by "-", so onTimeSelect can split
   * it into the two strings the request sends.
   */
  SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM");

  @Override
  protected int getContentLayout() {
    return R.layout.diamond_month_detail;
  }

  @Override
  protected void addHeadColor() {
    addDefaultHeadColor2();
  }

  /**
   * Pages loaded so far; every request asks for page currentNumber + 1, and only a reply with
   * resultCode "000" advances it.
   */
  int currentNumber = 0;
  /**
   * mFormat3 parses the full server timestamp, and mFormat2 redisplays it without the year, so
   * "yyyy-MM-dd HH:mm:ss" becomes "MM-dd HH:mm:ss".
   */
  SimpleDateFormat mFormat2 = new SimpleDateFormat("MM-dd HH:mm:ss");
  SimpleDateFormat mFormat3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  /**
   * Keeps load-more and the month picker from starting a second request while one is running. Both
   * handleDone and handleFailed clear it, and so does a month pick, as a request still running is
   * then for the old month.
   */
  boolean doing = false;
  @Override
  protected void initData() {
    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark status-bar icons on a light background.
    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    mAdapter = new PayAdatper(mList, getMyActivity());
    mListView.setAdapter(mAdapter);
    mListView.setPagingableListener(this);
    mListView.setEmptyView(empty);
    // mYear and mMonth are still null here, so this first request carries no year or month
    // parameter.
    getData(currentNumber + 1 , mYear , mMonth);
    Calendar calendar = Calendar.getInstance();
    String yearStr = calendar.get(Calendar.YEAR) + "";
    int month = calendar.get(Calendar.MONTH) + 1;
    System.out.println("yearStr--:" + yearStr);
    System.out.println("month--:" + month);
    tv_showtime.setText(yearStr + "年");
    mPtrFrameLayout.setPtrHandler(new PtrHandler() {
      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only while the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
      }

      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        refreshData();
      }
    });
    mPtrFrameLayout.disableWhenHorizontalMove(true);
  }
  /**
   * Returns to the unfiltered list by clearing year and month, resetting the page counter and
   * list, and reloading page 1.
   */
  private void refreshData() {
    Calendar calendar = Calendar.getInstance();
    String yearStr = calendar.get(Calendar.YEAR) + "";
    tv_showtime.setText(yearStr + "年");
    mYear = null;
    mMonth = null;
    currentNumber = 0;
    mList.clear();
    mAdapter.notifyDataSetChanged();
    getData(currentNumber + 1, mYear , mMonth);
  }

  @OnClick({R.id.tv_showtime, R.id.rl_back})
  public void onViewClick(View view) {
    switch (view.getId()) {
      case R.id.rl_back:
        finish();
        break;
      case R.id.tv_showtime:
        System.out.println("tv_query");
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // Picker range runs from January 1 of last year up to December of 2100.
        startDate.set(Calendar.getInstance().get(Calendar.YEAR)-1, Calendar.JANUARY, 1);
        endDate.set(2100, Calendar.DECEMBER, 1);

        TimePickerView pvTime = new TimePickerBuilder(getMyActivity(), new OnTimeSelectListener() {

          @Override
          public void onTimeSelect(Date date, View v) {
            // Formatted then split on "-", giving the year in time[0] and the two-digit month in
            // time[1].
            String mTime = mFormat.format(date);
            System.out.println("mTime--:"+mTime);
            String[] time = mTime.split("-");
            String year = time[0];
            String month = time[1];
            System.out.println("year-:"+year);
            System.out.println("month-:"+month);
            mYear = year;
            mMonth = month;
            tv_showtime.setText(mYear+"年"+ mMonth+"月");
            // Clearing doing lets a request for the new month start even if one for the old month
            // is still running; the check in handleDone later drops that older reply.
            currentNumber = 0;
            doing = false;
            mList.clear();
            mAdapter.notifyDataSetChanged();
            if (!doing) {
              doing = true;
              getData(currentNumber + 1, mYear , mMonth);
            }
          }
        }).setType(new boolean[]{true, true, false, false, false, false})
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("确定")//确认按钮文字
            .setTitleSize(17)//标题文字大小
            .setTitleText("选择年月")//标题文字
            .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
            .isCyclic(true)//是否循环滚动
            .setTitleColor(Color.parseColor("#ea5024"))//标题文字颜色
            .setSubmitColor(Color.parseColor("#ea5024"))//确定按钮文字颜色
            .setCancelColor(Color.parseColor("#ea5024"))//取消按钮文字颜色
            .setTitleBgColor(Color.WHITE)//标题背景颜色
            .setRangDate(startDate, endDate)//起始终止年月日设定
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .build();

        // The picker opens on the current date.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
        break;
    }
  }

  /**
   * Null means no filter. getData receives these as parameters that shadow the fields, so each
   * request and its stale-reply check use the values from the moment of the call.
   */
  private String mYear = null;
  private String mMonth = null;

  @Override
  public void onLoadMoreItems() {
    // Called by PagingListView when it wants more rows; doing blocks a second request while one is
    // running.
    if (!doing) {
      doing = true;
      getData(currentNumber + 1, mYear , mMonth);
    }
  }

  private void getData(final int page,final String mYear,final String mMonth) {
    System.out.println("page---:" + page);
    new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
      @Override
      protected void handleDone(Object state) {
        final String result = (String) state;
        System.out.println("diamond 明细-:" + result);
        // Cleared before posting to the UI thread, so a new load-more may start before this reply
        // is applied.
        doing = false;
        getMyActivity().runOnUiThread(new Runnable() {

          @Override
          public void run() {
            // A reply for a page or month the list no longer waits for (a month was picked or the
            // list refreshed meanwhile) is dropped.
            if (page != currentNumber + 1 || !TextUtils.equals(mYear, DiamondOrGoldDetailActivity.this.mYear) || !TextUtils.equals(mMonth, DiamondOrGoldDetailActivity.this.mMonth)) {
              return;
            }
            try {
              mPtrFrameLayout.refreshComplete();
              JSONObject jObj = new JSONObject(result);
              // Any other resultCode only logs the message; currentNumber stays put, so the next
              // load-more asks for the same page again.
              if ("000".equals(jObj.optString("resultCode", ""))) {
                currentNumber++;

                try {
                  // optInt gives -1 when a key is missing; a missing "data" object throws, and
                  // this inner catch lets list parsing still be tried.
                  int expense = jObj.getJSONObject("data").optInt("expense",-1);
                  int income = jObj.getJSONObject("data").optInt("income",-1);
                  tv_text_out.setText("支出 "+expense);
                  tv_text_in.setText("收入 " + income);
                } catch (Exception e) {
                  e.printStackTrace();
                }

                // Rows are expected as a JSON array string at data.list.data; a missing key throws
                // into the outer catch and no rows are added.
                List<PayDetail> list = JSON.parseArray(jObj.getJSONObject("data").getJSONObject("list").getString("data"),PayDetail.class);
                if (list != null && list.size() > 0) {
                  mList.addAll(list);
                  mAdapter.notifyDataSetChanged();
                  // A page of 10 or more rows may have a successor, so paging stays on; for
                  // example 7 rows calls onFinishLoading(false) and paging stops.
                  if (list.size() >= 10) {
                    mListView.onFinishLoading(true);
                  } else {
                    mListView.onFinishLoading(false);
                  }
                } else {
                  mAdapter.notifyDataSetChanged();
                  mListView.onFinishLoading(false);
                  // The "no more data" toast appears only when earlier pages exist; an empty first
                  // page leaves the empty view showing instead.
                  if (mList.size() > 0) {
                    ToastUtils.showShort(getMyActivity(), "没有更多数据了");
                  }
                }
              } else {
                String msg = jObj.getString("message");
                System.out.println("msg--:"+msg);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });

      }

      @Override
      protected void handleFailed(Throwable e) {
        e.printStackTrace();
        System.out.println("ThrowableThrowable ");
        doing = false;
        // The activity may be gone by the time a failure arrives, so the UI work is posted only
        // when it is non-null; it stops the refresh indicator and turns paging off.
        final Activity act = getMyActivity();
        if (act != null) {
          act.runOnUiThread(new Runnable() {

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
          HttpUtils http = HttpUtils.build(getMyActivity())
              .load("/account/Award/virtualMoneyDetail")
              .param("page",String.valueOf(page));
          // Year and month are sent only when non-empty, so the unfiltered list sends just the
          // page.
          if (!TextUtils.isEmpty(mYear)) {
            http.param("year", mYear);
          }
          if (!TextUtils.isEmpty(mMonth)) {
            http.param("month",mMonth);
          }
          // The response text returned here is what handleDone receives as state and casts to
          // String.
          return http.headerToken().getString_Sync();
        } catch (Throwable e) {
          // Any Throwable is wrapped so it fits the Exception that Callable.call declares.
          throw new Exception(e);
        }
      }
    });

  }

  /**
   * Shares the activity's own mList object, so rows the activity appends appear after
   * notifyDataSetChanged.
   */
  private class PayAdatper extends BaseAdapter {
    private Context context;
    private ArrayList<PayDetail> mList;

    public PayAdatper(ArrayList<PayDetail> mlList, Context context) {
      this.mList = mlList;
      this.context = context;
    }

    public ArrayList<PayDetail> getList() {
      return mList;
    }

    @Override
    public int getCount() {
      return mList.size();
    }

    @Override
    public PayDetail getItem(int position) {
      return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      // Row views are inflated once and reused; the holder stored in the tag avoids repeating
      // findViewById on recycled rows.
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
      PayDetail item = getItem(position);
      holder.tv_text1.setText(item.getName());
      try {
        // If the timestamp does not match mFormat3, the raw string is shown unchanged.
        String timeStamp = item.getInputtime();
        Date date = mFormat3.parse(timeStamp);
        holder.tv_text2.setText(mFormat2.format(date));
      } catch (Exception e) {
        holder.tv_text2.setText(item.getInputtime());
        e.printStackTrace();
      }
      // Zero and positive amounts get a "+" and orange text, so 5 shows "+5"; negative amounts
      // keep their own sign in black, so -3 shows "-3".
      if (item.getVirtual_money() >= 0) {
        holder.tv_score.setTextColor(Color.parseColor("#ea5024"));
        holder.tv_score.setText("+"+item.getVirtual_money());
      } else {
        holder.tv_score.setTextColor(Color.parseColor("#000000"));
        holder.tv_score.setText(item.getVirtual_money()+"");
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
