/*
 * Shows the user's score balance, the points about to expire and a paged score history. initData
 * attaches the adapter, sets the empty view and requests the first page with cursor 0. Whenever
 * PagingListView asks for more, onLoadMoreItems requests again with the cursor the server last
 * returned in currentNumber. Each response is parsed on the UI thread, where it updates the header
 * texts, appends rows to the list shared with ScoreAdatper and tells the list whether more pages
 * may follow. A rules button opens a web page.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.ScoreVO;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.http.ServiceUrlManager;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.ToastUtils;
import org.torteria.dolphin.tv.ahntv.cn.widget.paginte.PagingListView;

public class MyScoreActivity extends BaseActivity implements PagingListView.Pagingable{
    @BindView(R.id.listView)
    PagingListView mListView;
    @BindView(R.id.empty)
    LinearLayout empty;
    ScoreAdatper mAdapter;
    ArrayList<ScoreVO> mList = new ArrayList<>();
    @BindView(R.id.tv_self_score)
    TextView tv_self_score;
    @BindView(R.id.expire_score)
    TextView expire_score;
    /**
     * Paging cursor sent with each request. It starts at 0 and is overwritten by the server's
     * currentNumber on every successful response, or by -1 when that key is absent, and -1 is then
     * sent as-is.
     */
    int currentNumber=0;
    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    @Override
    protected void initData() {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        mAdapter = new ScoreAdatper(mList, getMyActivity());
        mListView.setAdapter(mAdapter);
        mListView.setPagingableListener(this);
        // The empty view is shown while the adapter has no rows, for example before the first page
        // arrives or when that page comes back empty.
        mListView.setEmptyView(empty);
        getUserScore(currentNumber);
    }



    @Override
    public void onLoadMoreItems() {
        System.out.println("onLoadMoreItems currentNumber-:"+currentNumber);
        getUserScore(currentNumber);
    }


    @OnClick({R.id.rl_back, R.id.bt_jifenguize})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.bt_jifenguize:
                System.out.println("bt_jifenguize");
                // The page address from ServiceUrlManager.JIFEN_URL is passed under the "url"
                // extra.
                startActivity(new Intent(activity, WebViewActivitySecond.class).putExtra("url", ServiceUrlManager.JIFEN_URL));
               break;
        }
    }

    /**
     * cursor is sent as-is as the currentNumber parameter.
     */
    private void getUserScore(int cursor) {

        // The request runs through executeTaskOnMonitor. handleDone and handleFailed both switch
        // to the UI thread with runOnUiThread before touching views or mList.
        new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object data) {
                final String result = (String) data;
                System.out.println("getUserScore-:"+result);
                MyScoreActivity.this.getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(result);
                            String resultCode = json.optString("resultCode", "");
                            // Only "000" counts as success. Any other code, or a missing one (read
                            // as ""), leaves the list, the cursor and the header texts unchanged and
                            // ends the loading, as a failed request does.
                            if ("000".equals(resultCode)) {
                                currentNumber = json.optInt("currentNumber", -1);
                                try {
                                    // sum and expire_num are read strictly, so if either is
                                    // missing the inner catch skips both header updates. The
                                    // page's list is still processed below.
                                    String sum = json.getString("sum");
                                    String expire_num = json.getString("expire_num");
                                    tv_self_score.setText(sum);
                                    expire_score.setText(expire_num+"积分即将过期积分");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A missing "list" key throws into the outer catch, which
                                // ends the loading.
                                List<ScoreVO> listResult = JSON.parseArray(json.getString("list"), ScoreVO.class);
                                if (listResult != null && listResult.size()>0) {
                                    mList.addAll(listResult);
                                    mAdapter.notifyDataSetChanged();
                                    // A page of 10 or more rows keeps loading enabled and a
                                    // shorter page ends it: 10 new rows pass true, 7 pass false.
                                    mListView.onFinishLoading(listResult.size() >= 10);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                    mListView.onFinishLoading(false);
                                    if (mList.size() > 0)
                                        ToastUtils.showShort(MyScoreActivity.this.getMyActivity(), "没有更多数据了");
                                }
                            } else {
                                mListView.onFinishLoading(false);
                                // If message is absent, getString throws and the outer catch ends
                                // loading a second time.
                                String msg = json.getString("message");
                                System.out.println("msg--:"+msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mListView.onFinishLoading(false);
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable exc) {
                exc.printStackTrace();
                System.out.println("ThrowableThrowable ");
                final Activity activity = MyScoreActivity.this.getMyActivity();
                // The activity is checked for null first because runOnUiThread is called on it.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            mListView.onFinishLoading(false);
                        }
                    });
                }
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    final HttpUtils httpUtils = HttpUtils.build(getMyActivity());
                    // The cursor is sent as a decimal string, so -1 becomes "-1". Any Throwable is
                    // wrapped so that call only has to declare Exception.
                    return httpUtils.load("/account/my/getAllScores").param("currentNumber", String.valueOf(cursor)).headerToken().getString_Sync();
                } catch (Throwable e) {
                    throw new Exception(e);
                }
            }
        });

    }

    /**
     * Requests the score total from a separate endpoint and reads only resultCode; on any code
     * other than "000" it logs message. No field or view is updated from this response.
     */
    private void getTotalScore() {

        new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object data) {
                final String result = (String) data;
                System.out.println("getTotalScore-:"+result);
                MyScoreActivity.this.getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(result);
                            String resultCode = json.optString("resultCode", "");
                            if (!"000".equals(resultCode)) {
                                String msg = json.getString("message");
                                System.out.println("msg--:"+msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable exc) {
                exc.printStackTrace();
                System.out.println("ThrowableThrowable ");
                MyScoreActivity.this.getMyActivity();
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    final HttpUtils httpUtils = HttpUtils.build(getMyActivity());
                    return httpUtils.load("/account/my/scoresNum").headerToken().getString_Sync();
                } catch (Throwable e) {
                    throw new Exception(e);
                }
            }
        });

    }
    @Override
    protected int getContentLayout() {
        return R.layout.activity_myscore;
    }

    /**
     * Holds the same ArrayList the activity appends to, so a page added there shows after
     * notifyDataSetChanged; getCount and getItem read that list directly.
     */
    private class ScoreAdatper extends BaseAdapter {
        private ArrayList<ScoreVO> mList;
        private Context context;

        public ScoreAdatper(ArrayList<ScoreVO> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }


        public ArrayList<ScoreVO> getList() {
            return mList;
        }


        @Override
        public int getCount() {
            return mList.size();
        }


        @Override
        public ScoreVO getItem(int position) {
            return mList.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is none to recycle, finds its three text views once
            // and caches them in a holder on the tag. Recycled rows reuse that holder and are
            // rebound below.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.actiivty_jifen_item, parent, false);
                holder = new ViewHolder();
                holder.tv_score = convertView.findViewById(R.id.tv_score);
                holder.tv_time = convertView.findViewById(R.id.tv_time);
                holder.tv_name = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ScoreVO bean = getItem(position);
            // The score is shown as the value from getPoints with a fixed text suffix appended.
            holder.tv_score.setText(bean.getPoints()+"积分");
            holder.tv_name.setText(bean.getPoints_name());
            holder.tv_time.setText(bean.getCreate_time());

            return convertView;
        }

        class ViewHolder {
            public TextView tv_name;

            public TextView tv_time;

            public TextView tv_score;

        }
    }



}
