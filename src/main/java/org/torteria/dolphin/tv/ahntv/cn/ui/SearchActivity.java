/*
 * Lets the user search road-condition reports. A keyword, typed or tapped from the history labels,
 * is sent with a paging offset to the road-list endpoint, and the parsed reports fill a list that
 * pages further by pull-up loading. Search history comes from RecordsDao and is shown as labels in
 * the reverse of the order the DAO returns; the labels are hidden once results or an error appear.
 * mCurrentNumber carries the next offset from each response into onLoadMore, and mSearchResultList
 * is shared by the adapter, the sound-event handler and onStop. Sharing a report opens
 * ShareWindow, which fetches share data into mShareBean while the popup is already showing.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.adapter.SearchResultAdapter;
import org.torteria.dolphin.tv.ahntv.cn.adapter.TrafficAdapter;
import org.torteria.dolphin.tv.ahntv.cn.bean.ShareBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.TrafficBean;
import org.torteria.dolphin.tv.ahntv.cn.db.RecordsDao;
import org.torteria.dolphin.tv.ahntv.cn.event.SoundServiceEvent;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.manange.ShareManager;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.GetTimeUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.SoundServiceCommand1;
import org.torteria.dolphin.tv.ahntv.cn.widget.xlistview.XListView;

/**
 * <p>Title:       路况搜索</p>
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private ImageView imgHistoryDelete;//清空历史记录
    private ImageView imgDelete;//清空输入内容
    private TextView cancel;//取消搜索
    private LinearLayout linearWeixin;//微信分享
    private LinearLayout linearWeibo;//微博分享
    private LinearLayout linearPyq;//朋友圈分享
    private LinearLayout linearQqMonment;//QQ空间分享
    private LinearLayout linearQq;//QQ分享
    private LinearLayout linear;//整个页面布局
    private LabelsView labels;//标签布局
    private LinearLayout tvSearhNoResult;//无搜索结果提示
    private LinearLayout llSearchHistory;//历史搜索标签

    /**
     * Bound to mSearchResultList, so each change to that list below is followed by
     * notifyDataSetChanged to redraw the rows.
     */
    private SearchResultAdapter mSearchResultAdapter;

    private EditText edSearch;
    private TextView tvHotSearch;
    private XListView xListView;
    private TextView tvCancel;
    private View view;
    private View view1;

    private List<String> mSearchHistoryList = new ArrayList<>();//倒序后的历史记录
    /**
     * History records in the order RecordsDao returns them; reversedList rebuilds
     * mSearchHistoryList from this list, so the two must be changed together.
     */
    private List<String> tempList = new ArrayList<>();
    /**
     * Rows from every page loaded so far; cleared only when a response arrives for a search
     * started at offset "0".
     */
    private List<TrafficBean.TrafficListBean.ListBean> mSearchResultList = new ArrayList<>();

    private RecordsDao recordsDao;
    /**
     * Holds the most recently parsed road-list response.
     */
    private TrafficBean mTrafficBean;
    /**
     * Stays null until the share request for the latest ShareWindow answers with valid JSON; every
     * share button does nothing while it is null.
     */
    private ShareBean mShareBean;
    /**
     * Id of the report whose share window opened last, so that answers for earlier reports can be
     * dropped.
     */
    private String mShareTrafficId;
    /**
     * Next paging offset, taken from the last successful response and passed as currentNumber by
     * onLoadMore.
     */
    private int mCurrentNumber = 0;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void addHeadColor() {
    }

    @Override
    protected void initData() {
        linear = findViewById(R.id.linear);
        tvSearhNoResult = findViewById(R.id.tv_searh_no_result);
        llSearchHistory = findViewById(R.id.ll_search_history);
        imgHistoryDelete = findViewById(R.id.img_history_delete);
        imgHistoryDelete.setOnClickListener(this);
        edSearch = findViewById(R.id.ed_search);
        imgDelete = findViewById(R.id.img_delete);
        imgDelete.setOnClickListener(this);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        view = findViewById(R.id.view);
        xListView = findViewById(R.id.xListView);
        // Pull-to-refresh is off, which is why onRefresh can stay empty; only pull-up loading
        // triggers requests.
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(true);
        xListView.setRefreshTime(GetTimeUtils.getTime());
        xListView.setXListViewListener(this);
        xListView.setAdapter(mSearchResultAdapter = new SearchResultAdapter(this, mSearchResultList));
        //分享
        mSearchResultAdapter.setOnShareClick(new TrafficAdapter.OnShareClick() {
            @Override
            public void setShareClick(String trafficId) {
                // Each share tap builds a new popup, and its constructor starts a fresh share-data
                // request. Disabling clipping lets the full-size popup extend past the screen
                // bounds.
                ShareWindow shareWindow = new ShareWindow(SearchActivity.this, trafficId);
                shareWindow.setClippingEnabled(false);
                shareWindow.showAtLocation(linear, Gravity.BOTTOM, 0, 0);
            }
        });
        tvHotSearch = findViewById(R.id.tv_hot_search);
        labels = findViewById(R.id.labels);
        labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // The tapped text is put in the box because onLoadMore and the history record in
                // onResponse both read the box, not the label. The word is recorded here and again
                // on a successful response, and the search starts at offset "0".
                edSearch.setText(label.getText().toString().trim());
                recordsDao.addRecords(label.getText().toString());
                getData(label.getText().toString().trim(), "0");
            }
        });
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                /*隐藏软键盘*/
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                // Accepts the keyboard's send action or a hardware Enter key-down; event is null
                // for keyboard actions, hence the null check. Returning false lets the default
                // editor handling go on.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Only a truly empty box is rejected; whitespace-only text passes, and typed
                    // text is sent without trimming, unlike the label path.
                    if (TextUtils.isEmpty(edSearch.getText())) {
                        ToastUtils.showShort("搜索内容不能为空");
                    } else {
                        getData(edSearch.getText().toString(), "0");
                    }
                }
                return false;
            }
        });
        /**初始化历史记录数据*/
        recordsDao = new RecordsDao(this);
        // History is read once, when the screen is created, so searches made here do not add new
        // labels until the screen is opened again.
        tempList.addAll(recordsDao.getRecordsList());
        reversedList();
        // With no records, both the labels and their header are hidden; otherwise the reversed
        // list becomes the labels.
        if (mSearchHistoryList == null || mSearchHistoryList.size() == 0) {
            labels.setVisibility(View.GONE);
            llSearchHistory.setVisibility(View.GONE);
        } else {
            labels.setVisibility(View.VISIBLE);
            llSearchHistory.setVisibility(View.VISIBLE);
            labels.setLabels(mSearchHistoryList);
        }

    }

    /**
     * 获取数据
     *
     * @param keyword       搜索关键字
     * @param currentNumber 分页起始位置，"0" 表示新的搜索
     */
    private void getData(String keyword, String currentNumber) {
        // Sends the keyword and offset with the auth header; the callback decides whether the rows
        // replace or extend the list by comparing currentNumber with "0".
        HttpUtils.build(this)
                .load("/index/road/getRoadList")
                .param("search_content", keyword)
                .param("currentNumber", currentNumber)
                .headerToken()
                .get(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the history and list are hidden and the no-result view is
                        // shown, even during load-more, when earlier pages stay in the list but
                        // are not visible.
                        e.printStackTrace();
                        stopRefreshAndLoadMore();
                        labels.setVisibility(View.GONE);
                        llSearchHistory.setVisibility(View.GONE);
                        xListView.setVisibility(View.GONE);
                        tvSearhNoResult.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("路况搜索：" + response);
                        // Ends the list's loading indicator, after a delay, before the response is
                        // examined.
                        stopRefreshAndLoadMore();
                        mTrafficBean = new Gson().fromJson(response, TrafficBean.class);
                        if (mTrafficBean.getResultCode().equals("000")) {
                            // The server's offset is stored first so that the load-more check
                            // below and the next onLoadMore use it.
                            mCurrentNumber = mTrafficBean.getCurrentNumber();
                            //新的搜索先清空旧结果
                            if ("0".equals(currentNumber)) {
                                mSearchResultList.clear();
                            }
                            // A missing traffic_list or list adds nothing, so an empty result
                            // leaves the list empty for a new search, or unchanged for a later
                            // page.
                            if (mTrafficBean.getTraffic_list() != null && mTrafficBean.getTraffic_list().getList() != null) {
                                mSearchResultList.addAll(mTrafficBean.getTraffic_list().getList());
                            }
                            mSearchResultAdapter.notifyDataSetChanged();
                            // Records the current box text, which happens on every successful
                            // page, load-more pages included.
                            String searchText = edSearch.getText().toString();
                            recordsDao.addRecords(searchText);
                            //判断搜索结果是否为空（含之前已加载的页）
                            if (mSearchResultList.size() > 0) {
                                labels.setVisibility(View.GONE);
                                llSearchHistory.setVisibility(View.GONE);
                                xListView.setVisibility(View.VISIBLE);
                                tvSearhNoResult.setVisibility(View.GONE);
                            } else {
                                labels.setVisibility(View.GONE);
                                llSearchHistory.setVisibility(View.GONE);
                                xListView.setVisibility(View.GONE);
                                tvSearhNoResult.setVisibility(View.VISIBLE);
                            }
                            //判断是否可以加载更多
                            if (mTrafficBean.getTraffic_list() != null && mTrafficBean.getTraffic_list().getTotal() > mCurrentNumber) {
                                xListView.setPullLoadEnable(true);
                            } else {
                                xListView.setPullLoadEnable(false);
                            }
                        } else {
                            // Any result code other than "000" is shown as no result, and the
                            // list's rows are left as they were.
                            labels.setVisibility(View.GONE);
                            llSearchHistory.setVisibility(View.GONE);
                            xListView.setVisibility(View.GONE);
                            tvSearhNoResult.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Fills mSearchHistoryList with tempList back to front, so records [a, b, c] become the labels
     * c, b, a.
     */
    private void reversedList() {
        mSearchHistoryList.clear();
        for (int i = tempList.size() - 1; i >= 0; i--) {
            mSearchHistoryList.add(tempList.get(i));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.img_delete:
                edSearch.setText("");
                break;
            case R.id.img_history_delete: {
                // 1.实例化一个AlertDialog.Builder
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                // 2.设置创建对话框的各种属性
                builder.setTitle("提示") // 标题
                        .setMessage("是否删除历史记录？")// 内容
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both in-memory lists and the stored records are emptied; the
                                // labels view keeps its old labels but is hidden.
                                tempList.clear();
                                reversedList();
                                recordsDao.deleteAllRecords();
                                labels.setVisibility(View.GONE);
                                llSearchHistory.setVisibility(View.GONE);
                            }
                        });

                // 3.通过AlertDialog.Builder创建一个AlertDialog对象
                AlertDialog base_dialog = builder.create();

                // 4.展示对话框
                base_dialog.show();
                // The buttons are looked up only after show(), because an AlertDialog creates its
                // buttons when it is first shown.
                base_dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(Color.parseColor("#177ee5"));
                base_dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(Color.parseColor("#177ee5"));
            }
            break;
        }
    }

    /**
     * 语音播报停止后重置对应条目的播放状态
     *
     * @param event 播报事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SoundServiceEvent event) {
        // An event for a row of an earlier result list that the current one no longer has.
        if (Integer.parseInt(event.getPosition()) >= mSearchResultList.size()) return;
        // A "baidu" event clears the row's dong flag and any other type clears audioDong; the
        // adapter then redraws the row as not playing.
        if (event.getType().equals("baidu")) {
            mSearchResultList.get(Integer.parseInt(event.getPosition())).setDong(false);
        } else {
            mSearchResultList.get(Integer.parseInt(event.getPosition())).setAudioDong(false);
        }
        mSearchResultAdapter.notifyDataSetChanged();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // Continues the current search from the stored offset: after a response with currentNumber
        // 10 this requests "10", and since that is not "0" the new rows are appended.
        getData(edSearch.getText().toString(), mCurrentNumber + "");
    }

    /**
     * The loading indicators are stopped one second later on the list's view, and the refresh time
     * label is reset.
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

    @Override
    protected void onStop() {
        SoundServiceCommand1.controlSound(this, 4);
        SoundServiceCommand1.controlLiveSound(this, 4);
        // Both playing flags are cleared on every row so that none still shows as playing when the
        // screen is seen again.
        for(int i=0;i<mSearchResultList.size();i++){
            mSearchResultList.get(i).setDong(false);
            mSearchResultList.get(i).setAudioDong(false);
        }
        mSearchResultAdapter.notifyDataSetChanged();
        super.onStop();
    }

    /**
     * Never triggered, because pull-to-refresh is disabled in initData.
     */
    @Override
    public void onRefresh() {
    }


    /**
     * Full-screen focusable popup of share targets. Its constructor starts the share-data request,
     * so mShareBean is filled asynchronously while the popup is showing; each target button shares
     * one section of mShareBean through ShareManager and then dismisses. A tap made before the
     * data arrives does nothing and the popup stays open.
     */
    class ShareWindow extends PopupWindow {

        public ShareWindow(Context mContext, String trafficId) {
            super(mContext);
            //获取分享相关数据
            getShareData(trafficId);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // Being focusable lets the popup take key events such as back; since it fills the
            // screen, the cancel text and the view with id "view" are the visible ways to close
            // it.
            setOutsideTouchable(true);
            this.setFocusable(true); // 设置PopupWindow可获得焦点
            View view = LayoutInflater.from(mContext).inflate(R.layout.pop_traffic_share, null, false);
            // The button views are stored in activity fields, which each new popup overwrites.
            linearPyq = view.findViewById(R.id.linear_pyq);
            linearPyq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This target reads the getWechatFriends section; the weixin target reads
                    // getWechatFriend, and the weibo target reads getWeibo.
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(SearchActivity.this,
                                mShareBean.getWechatFriends().getLink(),
                                mShareBean.getWechatFriends().getImgUrl(),
                                mShareBean.getWechatFriends().getTitle(),
                                mShareBean.getWechatFriends().getDesc(),
                                SHARE_MEDIA.WEIXIN_CIRCLE);
                        dismiss();
                    }
                }
            });
            linearWeixin = view.findViewById(R.id.linear_weixin);
            linearWeixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(SearchActivity.this,
                                mShareBean.getWechatFriend().getLink(),
                                mShareBean.getWechatFriend().getImgUrl(),
                                mShareBean.getWechatFriend().getTitle(),
                                mShareBean.getWechatFriend().getDesc(),
                                SHARE_MEDIA.WEIXIN);
                        dismiss();
                    }
                }
            });
            linearWeibo = view.findViewById(R.id.linear_weibo);
            linearWeibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(SearchActivity.this,
                                mShareBean.getWeibo().getLink(),
                                mShareBean.getWeibo().getImgUrl(),
                                mShareBean.getWeibo().getTitle(),
                                mShareBean.getWeibo().getDesc(),
                                SHARE_MEDIA.SINA);
                        dismiss();
                    }
                }
            });
            // The QZONE and QQ targets below both read the getWechatFriend section, changing only
            // the SHARE_MEDIA value.
            linearQqMonment = view.findViewById(R.id.linear_qq_monment);
            linearQqMonment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(SearchActivity.this,
                                mShareBean.getWechatFriend().getLink(),
                                mShareBean.getWechatFriend().getImgUrl(),
                                mShareBean.getWechatFriend().getTitle(),
                                mShareBean.getWechatFriend().getDesc(),
                                SHARE_MEDIA.QZONE);
                        dismiss();
                    }
                }
            });
            linearQq = view.findViewById(R.id.linear_qq);
            linearQq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(SearchActivity.this,
                                mShareBean.getWechatFriend().getLink(),
                                mShareBean.getWechatFriend().getImgUrl(),
                                mShareBean.getWechatFriend().getTitle(),
                                mShareBean.getWechatFriend().getDesc(),
                                SHARE_MEDIA.QQ);
                        dismiss();
                    }
                }
            });
            tvCancel = view.findViewById(R.id.tv_cancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            // A tap on this view, outside the share panel, closes the popup.
            view1 = view.findViewById(R.id.view);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            setContentView(view);

        }
    }

    /**
     * 获取分享数据
     */
    private void getShareData(final String trafficId) {
        // The id is set and the old data cleared before the request, so an answer for an earlier
        // report that arrives later fails the check in onResponse and is ignored.
        mShareTrafficId = trafficId;
        mShareBean = null;
        HttpUtils.build(this)
                .load("/index/share/roadShare")
                .param("traffic_id", trafficId)
                .headerToken()
                .get(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request leaves mShareBean null, so the share buttons stay inert
                        // until another window is opened.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("分享数据：" + response);
                        // The parsed data is kept in one field that every ShareWindow reads, so
                        // only the answer for the report whose window opened last is kept.
                        if (trafficId.equals(mShareTrafficId)) {
                            try {
                                // Malformed JSON is caught and logged, leaving mShareBean null as
                                // on a failed request.
                                mShareBean = new Gson().fromJson(response, ShareBean.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
