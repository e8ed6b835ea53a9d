/*
 * Shows a paged list of road-traffic entries from /index/road/getRoadList, with pull-to-refresh,
 * load-more, a search button and a sharing popup. processBusiness connects the XListView to a
 * TrafficAdapter built over dataList, then asks for the first page. The callback in getData stores
 * the server's next offset in mCurrentNumber. onLoadMore sends that offset back, and onRefresh
 * resets it to zero. A share click in the adapter opens ShareWindow, which fetches share text into
 * mShareBean while it builds its rows. Each item's setDong and setAudioDong flags are cleared when
 * the page is hidden, when setSoundStop is called, and when a SoundServiceEvent arrives.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.adapter.TrafficAdapter;
import org.torteria.dolphin.tv.ahntv.cn.bean.ShareBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.TrafficBean;
import org.torteria.dolphin.tv.ahntv.cn.event.SoundServiceEvent;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.manange.ShareManager;
import org.torteria.dolphin.tv.ahntv.cn.ui.SearchActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.MyBaseFragment;
import org.torteria.dolphin.tv.ahntv.cn.util.GetTimeUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.SoundServiceCommand1;
import org.torteria.dolphin.tv.ahntv.cn.widget.xlistview.XListView;

public class TrafficFragment extends MyBaseFragment implements XListView.IXListViewListener {
    /**
     * ShareWindow sets this to the popup's R.id.view child. It is not the fragment's root view.
     */
    private View view;
    @BindView(R.id.ed_search_text)
    TextView edSearchText;
    @BindView(R.id.xListView)
    XListView xListView;
    @BindView(R.id.linear)
    LinearLayout linear;
    private LinearLayout linearPyq;
    private LinearLayout linearWeixin;
    private LinearLayout linearWeibo;
    private LinearLayout linearQqMonment;
    private LinearLayout linearQq;
    private TextView tvCancel;

    /**
     * Given to TrafficAdapter in processBusiness. The loops below change flags on its items and
     * then call notifyDataSetChanged to redraw.
     */
    private List<TrafficBean.TrafficListBean.ListBean> dataList = new ArrayList<>();

    private TrafficAdapter mTrafficAdapter;
    private TrafficBean mTrafficBean;
    /**
     * Offset sent as currentNumber. It starts at 0, takes the server's getCurrentNumber after each
     * successful page, and onRefresh sets it back to 0.
     */
    private int mCurrentNumber = 0;
    private ShareBean mShareBean;
    /**
     * Lets the first setUserVisibleHint(false) pass without touching sound or the adapter. It has
     * nothing to do with getData's isFirst parameter, which shadows it.
     */
    private boolean isFirst = true;

    public static synchronized TrafficFragment newInstance() {
        return new TrafficFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_traffic;
    }

    @Override
    protected void getNeedArguments(Bundle arguments) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only the hidden transition does work here; a visible hint goes straight to super. On the
        // second and later hides, this makes the same two sound calls as setSoundStop and clears
        // both flags on every item before redrawing.
        if (!isVisibleToUser){
            if (isFirst){
                isFirst = false;
            }else{
                SoundServiceCommand1.controlSound(getContext(), 4);
                SoundServiceCommand1.controlLiveSound(getContext(), 4);
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).setAudioDong(false);
                    dataList.get(i).setDong(false);
                }
                mTrafficAdapter.notifyDataSetChanged();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 设置停止
     */
    public void setSoundStop() {
        SoundServiceCommand1.controlSound(getActivity(), 4);
        SoundServiceCommand1.controlLiveSound(getActivity(), 4);
        // The sound calls run even when the list is empty. Only the flag reset and the redraw are
        // skipped when dataList is null or empty.
        if (dataList == null || dataList.size() == 0)
            return;
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setAudioDong(false);
            dataList.get(i).setDong(false);
        }
        mTrafficAdapter.notifyDataSetChanged();
    }


    /**
     * Sets the list up once: both pull modes on, this fragment as listener, the adapter over
     * dataList, plus the share and search clicks. It then loads offset 0 with an empty search
     * string.
     */
    @Override
    protected void processBusiness() {
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setRefreshTime(GetTimeUtils.getTime());
        xListView.setXListViewListener(this);
        mTrafficAdapter = new TrafficAdapter(getActivity(), dataList);

        xListView.setAdapter(mTrafficAdapter);
        mTrafficAdapter.setOnShareClick(new TrafficAdapter.OnShareClick() {
            @Override
            public void setShareClick(String traffic_id) {
                ShareWindow shareWindow = new ShareWindow(getContext(), traffic_id);
                shareWindow.setClippingEnabled(false);
                // The popup is anchored to the bound linear layout at the bottom with no offset.
                // It is MATCH_PARENT both ways and clipping is off, so it may extend past the
                // screen edges.
                shareWindow.showAtLocation(linear, Gravity.BOTTOM, 0, 0);
            }
        });
        linearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), SearchActivity.class));
            }
        });
        getData("", mCurrentNumber + "", true);
    }
    @BindView(R.id.linear_search)
    LinearLayout linearSearch;
    @BindView(R.id.no_wifi)
    RelativeLayout noWifi;

    /**
     * 获取数据
     */
    private void getData(String search_content, String currentNumber, final boolean isFirst) {
        // Sends search_content and the offset as a string, with the token header. isFirst goes to
        // the adapter's two-argument notifyDataSetChanged. Callers pass true for offset 0 (the
        // first load and refresh) and false for load-more.
        HttpUtils.build(getContext())
                .load("/index/road/getRoadList")
                .param("search_content", search_content)
                .param("currentNumber", currentNumber)
                .headerToken()
                .get(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // An error only ends the refresh and load-more indicators. The list
                        // contents and the noWifi visibility stay as they were.
                        stopRefreshAndLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("实时路况：" + response);
                        // The indicators are stopped before parsing, so they end even when
                        // resultCode is not "000".
                        stopRefreshAndLoadMore();
                        mTrafficBean = new Gson().fromJson(response, TrafficBean.class);
                        if (mTrafficBean.getResultCode().equals("000")) {//加载数据成功的
                            // The server decides the next offset; the code never adds a page size
                            // itself.
                            mCurrentNumber = mTrafficBean.getCurrentNumber();
                            mTrafficAdapter.notifyDataSetChanged(mTrafficBean.getTraffic_list().getList(), isFirst);
                            // Load-more stays enabled while total > the returned offset. For
                            // example, total 20 and offset 20 turns it off, while offset 19 keeps
                            // it on.
                            if (mTrafficBean.getTraffic_list().getTotal() > mCurrentNumber) {
                                xListView.setPullLoadEnable(true);
                            } else {
                                xListView.setPullLoadEnable(false);
                            }
                            noWifi.setVisibility(View.GONE);
                            xListView.setVisibility(View.VISIBLE);
                        } else {
                            // Any other resultCode hides the list and shows the noWifi layout. A
                            // later successful response switches them back.
                            noWifi.setVisibility(View.VISIBLE);
                            xListView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Runs on the main thread because it changes adapter data. Type "baidu" clears setDong on the
     * item at the event's position, and any other type clears setAudioDong. The position arrives
     * as a decimal string and indexes dataList directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SoundServiceEvent event) {
        if (event.getType().equals("baidu")) {
            dataList.get(Integer.parseInt(event.getPosition())).setDong(false);
        } else {
            dataList.get(Integer.parseInt(event.getPosition())).setAudioDong(false);
        }
        mTrafficAdapter.notifyDataSetChanged();
    }

    /**
     * 获取分享的数据
     */
    private void getShareData(String traffic_id) {
        // Fills mShareBean asynchronously. An error leaves it unchanged, so it stays null if no
        // share response has arrived yet.
        HttpUtils.build(getActivity())
                .load("/index/share/roadShare")
                .param("traffic_id", traffic_id)
                .headerToken()
                .get(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("分享数据：" + response);
                        mShareBean = new Gson().fromJson(response, ShareBean.class);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The offset is reset before the request, so offset 0 is fetched and passed to the adapter
        // with isFirst true. The sound calls are made right after the request starts.
        mCurrentNumber = 0;
        getData("", mCurrentNumber + "", true);
        SoundServiceCommand1.controlSound(getContext(), 4);
        SoundServiceCommand1.controlLiveSound(getContext(), 4);

    }

    @Override
    public void onLoadMore() {
        // Uses the offset from the last successful response. If the previous request failed, the
        // same offset is asked for again.
        getData("", mCurrentNumber + "", false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void stopRefreshAndLoadMore() {
        if (xListView != null) {
            // After a one-second delay, both the refresh and load-more indicators are stopped and
            // the refresh time label is reset. The null check covers xListView having been cleared
            // by unbind.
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

    /**
     * Popup whose constructor both starts the share-data request and builds the content view. As
     * an inner class, it writes the fragment's row fields and reads the fragment's mShareBean.
     */
    class ShareWindow extends PopupWindow {
        public ShareWindow(Context context, String traffic_id) {
            super(context);
            // The request is asynchronous, so each row reads mShareBean when it is tapped, not
            // while the window is being built.
            getShareData(traffic_id);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setOutsideTouchable(true);
            setFocusable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final View view = LayoutInflater.from(context)
                    .inflate(R.layout.pop_traffic_share, null, false);
            linearPyq = view.findViewById(R.id.linear_pyq);
            linearPyq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While mShareBean is null a tap does nothing and the popup stays open.
                    // Otherwise it shares the getWechatFriends block to WEIXIN_CIRCLE and closes.
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(getActivity(),
                                mShareBean.getWechatFriends().getLink(),
                                mShareBean.getWechatFriends().getImgUrl(),
                                mShareBean.getWechatFriends().getTitle(),
                                mShareBean.getWechatFriends().getDesc(), SHARE_MEDIA.WEIXIN_CIRCLE);
                        dismiss();
                    }
                }
            });
            linearWeixin = view.findViewById(R.id.linear_weixin);
            linearWeixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(getActivity(),
                                mShareBean.getWechatFriend().getLink(),
                                mShareBean.getWechatFriend().getImgUrl(),
                                mShareBean.getWechatFriend().getTitle(),
                                mShareBean.getWechatFriend().getDesc(), SHARE_MEDIA.WEIXIN);
                        dismiss();
                    }
                }
            });
            linearWeibo = view.findViewById(R.id.linear_weibo);
            linearWeibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(getActivity(),
                                mShareBean.getWeibo().getLink(),
                                mShareBean.getWeibo().getImgUrl(),
                                mShareBean.getWeibo().getTitle(),
                                mShareBean.getWeibo().getDesc(), SHARE_MEDIA.SINA);
                        dismiss();
                    }
                }
            });
            linearQqMonment = view.findViewById(R.id.linear_qq_monment);
            linearQqMonment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The QZone and QQ rows reuse the getWechatFriend link, image, title and
                    // description, as the WeChat row does. Only the SHARE_MEDIA target differs.
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(getActivity(),
                                mShareBean.getWechatFriend().getLink(),
                                mShareBean.getWechatFriend().getImgUrl(),
                                mShareBean.getWechatFriend().getTitle(),
                                mShareBean.getWechatFriend().getDesc(), SHARE_MEDIA.QZONE);
                        dismiss();
                    }
                }
            });
            linearQq = view.findViewById(R.id.linear_qq);
            linearQq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(getActivity(),
                                mShareBean.getWechatFriend().getLink(),
                                mShareBean.getWechatFriend().getImgUrl(),
                                mShareBean.getWechatFriend().getTitle(),
                                mShareBean.getWechatFriend().getDesc(), SHARE_MEDIA.QQ);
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
            // Tapping the R.id.view child also dismisses the popup, the same as Cancel.
            TrafficFragment.this.view = view.findViewById(R.id.view);
            TrafficFragment.this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The content view is set last, after every row has its click listener.
            setContentView(view);
        }
    }

}
