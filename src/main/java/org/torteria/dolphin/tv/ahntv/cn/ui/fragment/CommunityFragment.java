/*
 * Shows a community board as a list of posts under a header that holds a horizontal strip of
 * anchors, a post-total label and a sort button. processBusiness wires up the header and the list,
 * then getData loads the first page; each successful first-page load rebuilds the anchor strip
 * with an "all posts" entry at index 0 and replaces the posts, and onLoadMore hands the cursor
 * from the last response to getDataList, which appends more posts. Two inner popups, one for
 * report and share and one for sort, write fragment fields such as object_id, reportContent,
 * order_type and type, and later requests read them. Event handlers update praise, comment and
 * playing state by list position, and pausing or hiding the fragment sends a sound command and
 * clears every play flag.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.adapter.CommunityAdapter;
import org.torteria.dolphin.tv.ahntv.cn.adapter.CommunityHeadAdapter;
import org.torteria.dolphin.tv.ahntv.cn.bean.BaseBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.CommunityBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.ShareBean;
import org.torteria.dolphin.tv.ahntv.cn.event.PraiseManagerEvent;
import org.torteria.dolphin.tv.ahntv.cn.event.SoundServiceEvent;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.manange.LoginManager;
import org.torteria.dolphin.tv.ahntv.cn.manange.ReportManager;
import org.torteria.dolphin.tv.ahntv.cn.manange.ShareManager;
import org.torteria.dolphin.tv.ahntv.cn.ui.LoginActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.MyBaseFragment;
import org.torteria.dolphin.tv.ahntv.cn.util.GetTimeUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.SoundServiceCommand1;
import org.torteria.dolphin.tv.ahntv.cn.widget.HorizontalListView;
import org.torteria.dolphin.tv.ahntv.cn.widget.xlistview.XListView;

/**
 * 社区页面
 */
public class CommunityFragment extends MyBaseFragment implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * Posts shown by the list. The same list object is given to CommunityAdapter and is only
     * cleared or appended to, never reassigned, so the adapter always sees the current contents.
     */
    private List<CommunityBean.BbsInfoBean.BbsBean.ListBeanX> mDateList = new ArrayList<>();
    private View mView;
    private String anchor_id;
    /**
     * Sort order sent to the server, "1" or "2". Only SortPopWindow changes it, and every reload
     * and load-more call passes it along.
     */
    private String order_type = "1";
    private LinearLayout linearAllBbs;
    private TextView tvAllBbs;
    private TextView tvSort;
    private TextView tvUpdateNum;
    private HorizontalListView hlv;
    private CommunityBean communityBean;
    private CommunityHeadAdapter communityHeadAdapter;
    private CommunityAdapter communityAdapter;
    /**
     * Paging cursor taken from the last successful response as a string. onLoadMore sends it as
     * currentNumber, and getDataList compares it with the post total.
     */
    private String mCurrentNumber;
    /**
     * Index in mHeadList that is marked selected after each first-page load. Index 0 is the "all
     * posts" entry that getData inserts.
     */
    private int selectPosition = 0;
    @BindView(R.id.xListView)
    XListView xListView;
    /**
     * Anchor strip entries. Each successful getData replaces this field with the server's list and
     * passes it to the adapter through notifyDataSetChanged(mHeadList, true), so click handlers
     * must read the field and not a copy held elsewhere.
     */
    private List<CommunityBean.AnchorInfoBean> mHeadList = new ArrayList<>();
    private CommunityBean.AnchorInfoBean mAnchorInfoBean;
    private BaseBean mBaseBean;
    private View mRepotView;
    /**
     * 确认举报
     */
    private TextView tvCommit;
    private LinearLayout linear1;
    private LinearLayout linear2;
    private LinearLayout llZzmg;
    /**
     * 政治敏感
     */
    private ImageView imgZzmg;
    private LinearLayout llAdvert;
    private ImageView imgAdvert;
    private LinearLayout llSqds;
    private ImageView imgSqds;
    /**
     * Report reason picked in RepotPopWindow. It is sent as the report text, and null or "" means
     * no reason is picked. The popup's dismiss listener resets it to "".
     */
    private String reportContent;
    /**
     * Id of the post whose popup is open. The RepotPopWindow constructor sets it, and the report
     * call reads it.
     */
    private String object_id;
    private LinearLayout llReport;
    private LinearLayout llShare;
    private LinearLayout linear3;
    private LinearLayout linearPyq;
    private LinearLayout linearWeixin;
    private LinearLayout linearWeibo;
    private LinearLayout linearQqMonment;
    private LinearLayout linearQq;
    private TextView tvCancel;
    private TextView tvJubaoReason;
    private TextView tvClose;
    @BindView(R.id.linear)
    LinearLayout linear;
    private TextView tvBbsSort;
    private TextView tvHotSort;
    /**
     * Backdrop view of the current SortPopWindow. Tapping it dismisses the popup.
     */
    private View view;
    /**
     * Share data for the post whose popup is open, filled in by getShareData once its response
     * arrives. Each share button acts only when this is non-null.
     */
    private ShareBean mShareBean;
    /**
     * Which sort option the sort popup highlights. It is kept in step with order_type when an
     * option is picked.
     */
    private String type = "1";
    @BindView(R.id.tv_searh_no_result)
    LinearLayout tvSearhNoResult;

    /**
     * Puts anchor_id and selectPosition into the arguments bundle. getNeedArguments reads both
     * back under the same keys.
     */
    public static synchronized CommunityFragment newInstance(String anchor_id, int selectPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("anchor_id", anchor_id);
        bundle.putInt("selectPosition", selectPosition);
        CommunityFragment f = new CommunityFragment();
        f.setArguments(bundle);
        return f;
    }


    @Override
    protected int getLayoutView() {
        return R.layout.fragment_community_page;
    }

    /**
     * Restores the anchor and the selected index from the bundle that newInstance built, before
     * processBusiness issues the first request.
     */
    @Override
    protected void getNeedArguments(Bundle arguments) {
        anchor_id = arguments.getString("anchor_id");
        selectPosition = arguments.getInt("selectPosition");
    }

    /**
     * Builds the header, attaches both adapters and their click callbacks, then starts the first
     * load. The header is inflated with no parent because it is added to the list as a header
     * view, not to a layout.
     */
    @Override
    protected void processBusiness() {
        mView = getLayoutInflater().inflate(R.layout.item_community_head, null);

        linearAllBbs = mView.findViewById(R.id.linear_all_bbs);
        tvAllBbs = mView.findViewById(R.id.tv_all_bbs);
        tvSort = mView.findViewById(R.id.tv_sort);
        tvSort.setOnClickListener(this);
        tvUpdateNum = mView.findViewById(R.id.tv_update_num);
        hlv = mView.findViewById(R.id.hlv);
        // The adapter starts with the initial empty mHeadList; getData later hands it each new
        // list.
        hlv.setAdapter(communityHeadAdapter = new CommunityHeadAdapter(getContext(), mHeadList));
        
        //点击副播下标切换
        hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id becomes the anchor_id string sent to the server. The "all posts" entry
                // has id 0, so picking it sends "0".
                anchor_id =""+ mHeadList.get(position).getId();
                selectPosition = position;
                // A head click requests the first page in the chosen order.
                getData(anchor_id, order_type, "0", selectPosition);
                // Marks the tapped entry selected at once. When the response arrives, getData
                // rebuilds the list and marks the same index again.
                for (int i = 0; i < mHeadList.size(); i++) {
                    if (position == i){
                        mHeadList.get(i).setIs_select(true);
                    }else {
                        mHeadList.get(i).setIs_select(false);
                    }
                }
                communityHeadAdapter.notifyDataSetChanged();
            }
        });
        
        //关注主播，需先登录
        communityHeadAdapter.setOnFollowClick(new CommunityHeadAdapter.OnShareClick() {
            @Override
            public void setShareClick(String anchorId, String position) {
                // checkLogin opens the login screen when the user is not logged in and returns
                // false, so no follow request goes out then.
                if (!checkLogin()) {
                    return;
                }
                // "1" is passed as the object type. The position string is later parsed back into
                // an index into mHeadList.
                follow(anchorId,"1",position);
            }
        });
        
        // The header sits above the posts, so the list's own positions are offset by one header
        // row.
        xListView.addHeaderView(mView);
        xListView.setPullRefreshEnable(true);
        // Load-more starts enabled. Each response then turns it on or off from the post total.
        xListView.setPullLoadEnable(true);
        xListView.setRefreshTime(GetTimeUtils.getTime());
        xListView.setXListViewListener(this);
        xListView.setAdapter(communityAdapter = new CommunityAdapter(getContext(), mDateList));

        communityAdapter.setOnShareClick(new CommunityAdapter.OnShareClick() {
            @Override
            public void setShareClick(String object_id) {
                // Building the popup stores object_id and starts the share-data request for that
                // post.
                RepotPopWindow popWindow = new RepotPopWindow(getContext(), object_id);

                popWindow.setClippingEnabled(false);
                popWindow.showAtLocation(linear, Gravity.CENTER, 0, 0);
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Clearing the reason here means the next popup starts with no reason
                        // picked, which matches its fresh unmarked dots.
                        reportContent = "";
                    }
                });

            }
        });
        // The first load asks for cursor "0" with the current order and selected index.
        getData(anchor_id, order_type, "0", selectPosition);
    }

    /**
     * Reloads the first page for another anchor. Only anchor_id is stored; the index is used for
     * this request alone, and later refreshes use the selectPosition field.
     */
    public void setDate(String anchor_id, int selectPosition) {
        this.anchor_id = anchor_id;
        getData(anchor_id, order_type, "0", selectPosition);
    }

    @Override
    public void onClick(View v) {
        // type chooses which option the new sort popup shows highlighted. The two branches differ
        // only in that argument.
        if (v.getId() == R.id.tv_sort) {
            if (type.equals("1")) {
                SortPopWindow popWindow1 = new SortPopWindow(getContext(),"1");
                popWindow1.setClippingEnabled(false);
                popWindow1.showAtLocation(linear, Gravity.CENTER, 0, 0);
            } else {
                SortPopWindow popWindow1 = new SortPopWindow(getContext(),"2");
                popWindow1.setClippingEnabled(false);
                popWindow1.showAtLocation(linear, Gravity.CENTER, 0, 0);
            }
        }
    }

    /**
     * Full-screen popup for one post. A menu panel, linear1, leads either to report reasons in
     * linear2 or to share targets in linear3; choosing one hides linear1 and shows the other
     * panel. Its view references are stored in fragment fields, so each new popup overwrites those
     * of the last one.
     */
    class RepotPopWindow extends PopupWindow implements View.OnClickListener {
        public RepotPopWindow(Context context, String object_id) {
            super(context);

            // Writes the fragment field, not a popup field, because the report callback reads
            // object_id from the fragment.
            CommunityFragment.this.object_id = object_id;
            getShareData(CommunityFragment.this.object_id);
            // Matching the parent in both directions makes the popup cover the screen, so the
            // layout's backdrop view takes taps outside the panels.
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setOutsideTouchable(true);
            this.setFocusable(true);
            // A transparent background, so the layout's own content decides what shows behind the
            // popup.
            this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            View view = LayoutInflater.from(context).inflate(R.layout.item_pop_repot, null, false);

            // Each findViewById result goes into a fragment field and gets this popup as its click
            // listener.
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
            mRepotView = view.findViewById(R.id.view);
            mRepotView.setOnClickListener(this);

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
            this.setContentView(view);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Reports only once a reason is picked; with none, it shows a toast and stays
                // open. The post is reported with object type "1" and the chosen reason text.
                case R.id.tv_commit://确认举报
                    if (reportContent == null || reportContent.equals("")) {
                        ToastUtils.showShort("请选中举报原因");
                    } else {
                        new ReportManager().report(getActivity(), object_id, "1", reportContent, new ReportManager.Callback() {
                            @Override
                            public void onSuccess(String response) {
                                // The popup closes only on result code "000". Any other code shows
                                // the server's message and keeps it open so the user can try
                                // again.
                                mBaseBean = new Gson().fromJson(response, BaseBean.class);
                                if (mBaseBean.resultCode.equals("000")) {
                                    ToastUtils.showShort("举报成功");
                                    dismiss();
                                } else {
                                    ToastUtils.showShort(mBaseBean.message);
                                }
                            }

                            @Override
                            public void onFail() {
                                ToastUtils.showShort("举报失败");
                            }
                        });
                    }
                    break;
                // Each reason row marks its own dot with the _pre image, resets the other two dots
                // and stores its reason text. Picking again overwrites the earlier choice.
                case R.id.ll_zzmg://政治敏感
                    imgZzmg.setImageResource(R.drawable.community_icon_dot_pre);
                    imgAdvert.setImageResource(R.drawable.community_icon_dot);
                    imgSqds.setImageResource(R.drawable.community_icon_dot);
                    reportContent = "政治敏感";
                    break;
                case R.id.ll_advert://广告
                    imgZzmg.setImageResource(R.drawable.community_icon_dot);
                    imgAdvert.setImageResource(R.drawable.community_icon_dot_pre);
                    imgSqds.setImageResource(R.drawable.community_icon_dot);
                    reportContent = "广告";
                    break;
                case R.id.ll_sqds://色情低俗
                    imgZzmg.setImageResource(R.drawable.community_icon_dot);
                    imgAdvert.setImageResource(R.drawable.community_icon_dot);
                    imgSqds.setImageResource(R.drawable.community_icon_dot_pre);
                    reportContent = "色情低俗";
                    break;
                // Cancel, close and the backdrop all just dismiss. The dismiss listener then
                // clears reportContent.
                case R.id.tv_cancel:
                case R.id.tv_close:
                case R.id.view:
                    dismiss();
                    break;
                // Switches from the menu panel to the share targets; the popup stays open.
                case R.id.ll_share://分享
                    linear1.setVisibility(View.GONE);
                    linear3.setVisibility(View.VISIBLE);
                    break;
                case R.id.ll_report://举报
                    linear1.setVisibility(View.GONE);
                    linear2.setVisibility(View.VISIBLE);
                    break;
                // Each share target passes a link, image, title and description from one section
                // of mShareBean plus a platform constant. Moments reads getWechatFriends, while
                // WeChat friend, QQ Zone and QQ all read getWechatFriend.
                case R.id.linear_pyq://朋友圈
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(getActivity(), mShareBean.getWechatFriends().getLink(), mShareBean.getWechatFriends().getImgUrl(), mShareBean.getWechatFriends().getTitle(), mShareBean.getWechatFriends().getDesc(), SHARE_MEDIA.WEIXIN_CIRCLE);
                        dismiss();
                    }
                    break;
                case R.id.linear_weixin://微信好友
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(getActivity(), mShareBean.getWechatFriend().getLink(), mShareBean.getWechatFriend().getImgUrl(), mShareBean.getWechatFriend().getTitle(), mShareBean.getWechatFriend().getDesc(), SHARE_MEDIA.WEIXIN);
                        dismiss();
                    }
                    break;
                case R.id.linear_weibo://微博
                    // Weibo reads its own getWeibo section of the share data.
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(getActivity(), mShareBean.getWeibo().getLink(), mShareBean.getWeibo().getImgUrl(), mShareBean.getWeibo().getTitle(), mShareBean.getWeibo().getDesc(), SHARE_MEDIA.SINA);
                        dismiss();
                    }
                    break;
                case R.id.linear_qq_monment://QQ空间
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(getActivity(), mShareBean.getWechatFriend().getLink(), mShareBean.getWechatFriend().getImgUrl(), mShareBean.getWechatFriend().getTitle(), mShareBean.getWechatFriend().getDesc(), SHARE_MEDIA.QZONE);
                        dismiss();
                    }
                    break;
                case R.id.linear_qq://QQ好友
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(getActivity(), mShareBean.getWechatFriend().getLink(), mShareBean.getWechatFriend().getImgUrl(), mShareBean.getWechatFriend().getTitle(), mShareBean.getWechatFriend().getDesc(), SHARE_MEDIA.QQ);
                        dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * Full-screen popup with the two sort options. The option matching the type argument gets the
     * orange text and the other gets black, so the user sees the order in use.
     */
    class SortPopWindow extends PopupWindow implements View.OnClickListener {
        public SortPopWindow(Context context,String type) {
            super(context);

            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setOutsideTouchable(true);
            this.setFocusable(true);
            this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            View view = LayoutInflater.from(context).inflate(R.layout.item_pop_sort, null, false);

            tvBbsSort = view.findViewById(R.id.tv_bbs_sort);
            tvBbsSort.setOnClickListener(this);
            tvHotSort = view.findViewById(R.id.tv_hot_sort);
            tvHotSort.setOnClickListener(this);
            // The backdrop view is stored in the fragment's view field and dismisses the popup
            // when tapped.
            CommunityFragment.this.view = view.findViewById(R.id.view);
            CommunityFragment.this.view.setOnClickListener(this);

            if (type.equals("1")) {
                tvBbsSort.setTextColor(Color.parseColor("#ffea5024"));
                tvHotSort.setTextColor(Color.parseColor("#ff000000"));
            } else {
                tvBbsSort.setTextColor(Color.parseColor("#ff000000"));
                tvHotSort.setTextColor(Color.parseColor("#ffea5024"));
            }

            this.setContentView(view);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Picking an order stores it, reloads from cursor "0" and records type so the next
                // popup highlights it. order_type is set before getData so the request uses the
                // new value.
                case R.id.tv_bbs_sort:
                    order_type = "1";
                    getData(anchor_id, order_type, "0", selectPosition);
                    type = "1";
                    dismiss();
                    break;
                case R.id.tv_hot_sort:
                    order_type = "2";
                    getData(anchor_id, order_type, "0", selectPosition);
                    type = "2";
                    dismiss();
                    break;
                case R.id.view:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Loads the first page and rebuilds the header and the post list from it. Both callbacks stop
     * the refresh and load-more indicators. If the result code is not "000", only the server's
     * message is shown and the lists keep their old contents.
     */
    private void getData(String anchor_id, final String order_type, String currentNumber, final int index) {
        HttpUtils.build(getContext()).load("/index/bbs/getAllInfo")
                .param("anchor_id", anchor_id)
                .param("order_type", order_type)
                .param("currentNumber", currentNumber)
                .headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        stopRefreshAndLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("社区：" + response);

                        stopRefreshAndLoadMore();
                        // Stored in a field; getDataList overwrites the same field on later
                        // load-more calls.
                        communityBean = new Gson().fromJson(response, CommunityBean.class);

                        if (communityBean.getResultCode().equals("000")) {
                            // Saves the returned cursor so the next onLoadMore carries on from
                            // this page.
                            mCurrentNumber = "" + communityBean.getCurrentNumber();
                            // Replaces the field with the server's anchor list; the click handlers
                            // and follow then index into this new list.
                            mHeadList = communityBean.getAnchor_info();

                            // A synthetic entry with id 0 named "全部帖子" is inserted at index 0, so
                            // server entry k is shown at position k+1.
                            mAnchorInfoBean = new CommunityBean.AnchorInfoBean();
                            mAnchorInfoBean.setId(0);
                            mAnchorInfoBean.setName("全部帖子");
                            mAnchorInfoBean.setNick_name("全部帖子");
                            mHeadList.add(0,mAnchorInfoBean);
                            // Only the entry at the requested index is marked selected. If index
                            // is beyond the list, no entry is marked.
                            for (int i = 0; i < mHeadList.size(); i++) {
                                if (i == index) {
                                    mHeadList.get(i).setIs_select(true);
                                }else {
                                    mHeadList.get(i).setIs_select(false);
                                }
                            }
                            communityHeadAdapter.notifyDataSetChanged(mHeadList,true);
                            // Each level of bbs_info may be missing, so bbs is null whenever any
                            // part is absent; the lines below handle that as zero posts.
                            CommunityBean.BbsInfoBean.BbsBean bbs = communityBean.getBbs_info() == null ? null : communityBean.getBbs_info().getBbs();
                            mDateList.clear();
                            // The first page replaces the old posts instead of adding to them.
                            if (bbs != null && bbs.getList() != null) mDateList.addAll(bbs.getList());
                            communityAdapter.notifyDataSetChanged();

                            // The label shows the server total, not the loaded count. A total of
                            // 37 gives "全部帖子(37)", and a missing bbs gives "全部帖子(0)".
                            tvAllBbs.setText("全部帖子("+(bbs == null ? 0 : bbs.getTotal())+")");

                            // Load-more is on when the total is at least 10. A total of 10 turns
                            // it on and a total of 9 turns it off.
                            if (bbs != null && bbs.getTotal() >= 10){
                                xListView.setPullLoadEnable(true);
                            }else {
                                xListView.setPullLoadEnable(false);
                            }
                            // An empty or missing post list shows the no-result view and also
                            // turns off pull-to-refresh; a non-empty list hides the view and turns
                            // refresh back on.
                            if (communityBean.getBbs_info() == null
                                    || communityBean.getBbs_info().getBbs() == null || communityBean.getBbs_info().getBbs().getList() == null
                                    || communityBean.getBbs_info().getBbs().getList().size() <= 0) {
                                tvSearhNoResult.setVisibility(View.VISIBLE);
                                xListView.setPullRefreshEnable(false);
                            } else {
                                tvSearhNoResult.setVisibility(View.GONE);
                                xListView.setPullRefreshEnable(true);
                            }
                        } else {
                            ToastUtils.showShort(communityBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Loads the next page from a separate endpoint and appends to mDateList; the header is left as
     * it is. A response whose code is not "000" only stops the indicators.
     */
    private void getDataList(String anchor_id, final String order_type, String currentNumber) {
        HttpUtils.build(getContext()).load("/index/bbs/getPageList")
                .param("anchor_id", anchor_id)
                .param("order_type", order_type)
                .param("currentNumber", currentNumber)
                .headerToken()
                .post(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        stopRefreshAndLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("社区分页：" + response);
                        stopRefreshAndLoadMore();
                        communityBean = new Gson().fromJson(response, CommunityBean.class);
                        if (communityBean.getResultCode().equals("000")) {
                            mCurrentNumber = "" + communityBean.getCurrentNumber();
                            CommunityBean.BbsInfoBean.BbsBean bbs = communityBean.getBbs_info() == null ? null : communityBean.getBbs_info().getBbs();
                            // Appends, so earlier pages stay visible. A missing list adds nothing
                            // but still updates the cursor.
                            if (bbs != null && bbs.getList() != null) mDateList.addAll(bbs.getList());
                            communityAdapter.notifyDataSetChanged();

                            // Load-more stays on while the total is above the returned cursor.
                            // For example, total 25 with cursor 20 keeps it on, and cursor 25
                            // turns it off.
                            if (bbs != null && bbs.getTotal() > Integer.parseInt(mCurrentNumber)) {
                                xListView.setPullLoadEnable(true);
                            } else {
                                xListView.setPullLoadEnable(false);
                            }
                        }
                    }
                });
    }

    /**
     * Sends a follow request for an anchor. On code "000" it marks the mHeadList entry at the
     * parsed position as followed and refreshes the strip; any other code shows the server's
     * message. A network error is only printed.
     */
    private void follow(String objectId, String objectType,final String position) {
        HttpUtils.build(getContext()).load("/Index/Follow/follow")
                .param("object_id",objectId)
                .param("object_type",objectType)
                .headerToken()
                .post(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("关注："+response);
                        mBaseBean = new Gson().fromJson(response,BaseBean.class);
                        if (mBaseBean.resultCode.equals("000")) {
                            ToastUtils.showShort("关注成功");
                            // position is the strip index the adapter reported, parsed from its
                            // string form back to an int.
                            mHeadList.get(Integer.parseInt(position)).setIs_follow(true);
                            communityHeadAdapter.notifyDataSetChanged();
                        }else {
                            ToastUtils.showShort(mBaseBean.message);
                        }
                    }
                });
    }

    /**
     * Works the same as a head click on the current anchor: a first-page reload that also resets
     * the header.
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the first page in the chosen order.
        getData(anchor_id, order_type, "0", selectPosition);
    }

    /**
     * Sends the cursor saved from the last successful response, so pages follow one another.
     */
    @Override
    public void onLoadMore() {
        getDataList(anchor_id, order_type, "" + mCurrentNumber);
    }

    /**
     * Fetches share data for a post with a GET request. The parsed response replaces mShareBean
     * whatever its result code; on error the field keeps its old value.
     */
    private void getShareData(String bbs_id) {
        HttpUtils.build(getActivity()).load("/index/share/bbsShare")
                .param("bbs_id", bbs_id)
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

    /**
     * Stops both indicators and sets the refresh-time label to "刚刚" one second later, posted
     * through the list. It does nothing when xListView is null.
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

    /**
     * Updates one post by its position in mDateList, given as a string. A "comment" event sets the
     * comment count; any other type copies the praise flag and the praise count from the event.
     * The adapter is then refreshed.
     */
    @Subscribe
    public void onEvent(PraiseManagerEvent praiseManagerEvent) {
        if ("comment".equals(praiseManagerEvent.getType())) {
            mDateList.get(Integer.parseInt(praiseManagerEvent.getPosition())).setComment_count(praiseManagerEvent.getCommentNum());
            communityAdapter.notifyDataSetChanged();
        } else {
            // Both branches set the praise count the same way; they differ only in the flag
            // written.
            if (praiseManagerEvent.isPraise()) {
                mDateList.get(Integer.parseInt(praiseManagerEvent.getPosition())).setIs_praise(true);
                mDateList.get(Integer.parseInt(praiseManagerEvent.getPosition())).setPraise_count(praiseManagerEvent.getPraiseNum());
            } else {
                mDateList.get(Integer.parseInt(praiseManagerEvent.getPosition())).setIs_praise(false);
                mDateList.get(Integer.parseInt(praiseManagerEvent.getPosition())).setPraise_count(praiseManagerEvent.getPraiseNum());
            }

            communityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On a "community" sound event every post's play flag is cleared, so no row shows as playing.
     */
    @Subscribe
    public void onEvent(SoundServiceEvent mSoundServiceEvent) {
        if (mSoundServiceEvent.getType().equals("community")) {
            for (int c = 0; c < mDateList.size(); c++) {
                mDateList.get(c).setPlay(false);
            }
            communityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Sends sound command 4, the same one onHiddenChanged sends, and clears every post's play flag
     * before the fragment pauses.
     */
    @Override
    public void onPause() {
        SoundServiceCommand1.controlLiveSound(getActivity(), 4);
        for (int c = 0; c < mDateList.size(); c++) {
            mDateList.get(c).setPlay(false);
        }
        communityAdapter.notifyDataSetChanged();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Opens LoginActivity when the user is not logged in, then returns the login state read again.
     * Right after the login screen starts that read is normally still false, so callers stop.
     */
    private boolean checkLogin() {

        //判断是否登录
        if (!LoginManager.getInstance().isLogined()) {
            Intent toLogin = new Intent(getActivity(), LoginActivity.class);
            startActivity(toLogin);
        }
        return LoginManager.getInstance().isLogined();
    }

    /**
     * Acts only when the fragment is hidden: it sends the same sound command as onPause and clears
     * the play flags. Showing the fragment again changes nothing here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            SoundServiceCommand1.controlLiveSound(getActivity(), 4);
            for (int c = 0; c < mDateList.size(); c++) {
                mDateList.get(c).setPlay(false);
            }
            communityAdapter.notifyDataSetChanged();
        }
        super.onHiddenChanged(hidden);
    }
}
