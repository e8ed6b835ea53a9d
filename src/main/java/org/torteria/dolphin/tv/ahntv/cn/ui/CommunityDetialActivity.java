/*
 * Shows one community post with its comments. initData builds a list header for the post, wires
 * the praise, audio, video and comment-input handlers, then calls getData. The getData response
 * fills the header and the first comments and sets the page cursor mCurrentNumber. Pulling up on
 * the XListView calls onLoadMore, which hands that cursor to getDataList to append the next page.
 * Successful praise or comment changes are posted on EventBus as a PraiseManagerEvent, so the
 * screen that opened this one can update its own row. Two popups handle sharing or reporting the
 * post and reporting a single comment, and they share the reportContent field with the activity.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.adapter.CommunityCommentAdapter;
import org.torteria.dolphin.tv.ahntv.cn.adapter.CommunityCommentImaViewAdapter;
import org.torteria.dolphin.tv.ahntv.cn.bean.AddCommentBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.BaseBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.CommunityDetialBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.ShareBean;
import org.torteria.dolphin.tv.ahntv.cn.event.PraiseManagerEvent;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.manange.LoginManager;
import org.torteria.dolphin.tv.ahntv.cn.manange.ReportManager;
import org.torteria.dolphin.tv.ahntv.cn.manange.ShareManager;
import org.torteria.dolphin.tv.ahntv.cn.manange.ZanManager;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.DensityUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.GetTimeUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.ScreenUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.SensitiveUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.SoundServiceCommand1;
import org.torteria.dolphin.tv.ahntv.cn.util.StopService;
import org.torteria.dolphin.tv.ahntv.cn.widget.GridViewForScrollView;
import org.torteria.dolphin.tv.ahntv.cn.widget.xlistview.XListView;

/**
 * Acts as its own click listener for the back and report icons, and as the XListView listener,
 * where only load-more carries a body.
 */
public class CommunityDetialActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private RelativeLayout linear;
    private ImageView back;
    private ImageView imgRepot;
    private XListView xListView;
    private View mHeadView;
    private TextView tvNoComment;
    private CircleImageView imgAudioHead;
    private TextView tvAudioName;
    private TextView tvTraffic;
    private ImageView imgVideo;
    private RelativeLayout relativeVideo;
    private GridViewForScrollView imgGridview;
    private LinearLayout linearAudio;
    private TextView tvFabu;
    private ImageView imgZan;
    private TextView tvZanNum;
    private ImageView imgPinglun;
    private TextView tvPinglunNum;
    private TextView tvCommentNum;
    private ImageView imgPlayAudio;
    private ImageView imgAudioDonghua;
    private AnimationDrawable frameAnim_audio;
    private TextView tvAudioTime;
    private LinearLayout linearPraise;
    private LinearLayout linearComment;
    private LinearLayout linearWeixin;
    private LinearLayout linearPyq;
    private LinearLayout linearWeibo;
    private LinearLayout linearQqMonment;
    private LinearLayout linearQq;
    private TextView tvCancel;
    /**
     * Filled asynchronously by getShareData when a RepotPopWindow is built. It stays null until
     * that response parses, and every share button checks it before using it.
     */
    private ShareBean mShareBean;
    /**
     * Post id taken from the intent. It is sent with the detail, comment-page and praise requests.
     */
    private String bbs_id;
    /**
     * Set only when the caller passed this extra. If it is non-null, praise events are typed for
     * the community list and comment events are posted; otherwise praise events go out with
     * recommend_position and no comment event is sent.
     */
    private String communtity_position;
    private String recommend_position;
    /**
     * Holds the parsed detail response and stays null until the first response arrives. Click
     * handlers test it before reading bbs_info, and praise handlers update its counters in place.
     */
    private CommunityDetialBean communityDetialBean;
    private BaseBean baseBean;
    /**
     * Paging cursor kept as text. It starts at "0", is replaced by each response's currentNumber,
     * and is parsed back to an int to decide whether load-more stays on.
     */
    private String mCurrentNumber = "0";
    private List<CommunityDetialBean.BbsInfoBean.AttachmentBean> mCommentImgList = new ArrayList<>();
    /**
     * The same list instance is handed to CommunityCommentAdapter, so the code appends or inserts
     * here and then calls notifyDataSetChanged instead of giving the adapter a new list.
     */
    private List<CommunityDetialBean.BbsInfoBean.CommentInfoBean.ListBean> mComList = new ArrayList<>();
    private CommunityCommentAdapter communityCommentAdapter;
    private EditText etComment;
    private AddCommentBean addCommentBean;
    private CommunityDetialBean.BbsInfoBean.CommentInfoBean.ListBean mListBean;
    /**
     * Starts from the post's comment_count in getData and goes up by one for each successful
     * addComment. It feeds both comment-count labels and the comment event.
     */
    private int totalCommentSize;
    private PraiseManagerEvent praiseManagerEvent;
    /**
     * Page responses are parsed into this separate bean, so communityDetialBean keeps the header
     * data that the praise, comment and report handlers read.
     */
    private CommunityDetialBean communityDetialBean1;
    private TextView tvClose;
    private View view;
    private LinearLayout linear1;
    private LinearLayout linear2;
    private TextView tvJubaoReason;
    private LinearLayout llZzmg;
    private ImageView imgZzmg;
    private LinearLayout llAdvert;
    private ImageView imgAdvert;
    private LinearLayout llSqds;
    private ImageView imgSqds;
    private TextView tvCommit;
    private LinearLayout llShare;
    private LinearLayout llReport;
    private LinearLayout linear3;
    private BaseBean mBaseBean;
    private View juView;
    private TextView juTvJubaoReason;
    private LinearLayout juLlZzmg;
    private ImageView juImgZzmg;
    private LinearLayout juLlAdvert;
    private ImageView juImgAdvert;
    private LinearLayout juLlSqds;
    private ImageView juImgSqds;
    private TextView juTvCommit;
    /**
     * Report reason text shared by both popups. A reason button sets it, commit requires it to be
     * non-empty, and the dismiss listeners reset it to "" so the next popup starts with no reason
     * chosen.
     */
    private String reportContent;
    /**
     * Id of the comment being reported. The JuBaoPopWindow constructor stores it here and its
     * commit reads it back.
     */
    private String object_id;
    private CommunityCommentImaViewAdapter communityCommentImaViewAdapter;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_community_detial;
    }

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    @Override
    protected void initData() {
        // The three extras may be absent, in which case the fields stay null.
        bbs_id = getIntent().getStringExtra("bbs_id");
        communtity_position = getIntent().getStringExtra("communtity_position");
        recommend_position = getIntent().getStringExtra("recommend_position");
        // setSystemUiVisibility replaces the whole flag set, so only the light-status-bar flag
        // stays on; it switches the status bar to dark icons.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        //头布局
        mHeadView = getLayoutInflater().inflate(R.layout.item_community_detial_head, null);
        tvNoComment = mHeadView.findViewById(R.id.tv_no_comment);
        imgAudioHead = mHeadView.findViewById(R.id.img_audio_head);
        tvAudioName = mHeadView.findViewById(R.id.tv_audio_name);
        tvTraffic = mHeadView.findViewById(R.id.tv_traffic);
        imgVideo = mHeadView.findViewById(R.id.img_video);
        relativeVideo = mHeadView.findViewById(R.id.relative_video);
        // Opens the video player with the first attachment's cover and URL. The bean is read at
        // tap time, so it only works once getData has stored a response.
        imgVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (communityDetialBean.getBbs_info().getAttachment() != null) {
                    startActivity(new Intent(CommunityDetialActivity.this, VodActivity.class)
                            .putExtra("cover_img", communityDetialBean.getBbs_info().getAttachment().get(0).getCover_image())
                            .putExtra("play_url", communityDetialBean.getBbs_info().getAttachment().get(0).getAttachment_url()));
                }
            }
        });
        imgGridview = mHeadView.findViewById(R.id.img_gridview);
        linearAudio = mHeadView.findViewById(R.id.linear_audio);
        tvFabu = mHeadView.findViewById(R.id.tv_fabu);
        imgZan = mHeadView.findViewById(R.id.img_zan);
        tvZanNum = mHeadView.findViewById(R.id.tv_zan_num);
        imgPinglun = mHeadView.findViewById(R.id.img_pinglun);
        tvPinglunNum = mHeadView.findViewById(R.id.tv_pinglun_num);
        tvCommentNum = mHeadView.findViewById(R.id.tv_comment_num);
        imgPlayAudio = mHeadView.findViewById(R.id.img_play_audio);
        // Play-button state machine driven by the bean's play and pause flags. Not playing but
        // paused resumes the sound; not playing and not paused starts the first attachment's URL;
        // playing pauses. Each branch flips the icon, the frame animation and both flags together.
        // StopService.stop runs before any of this on every tap.
        imgPlayAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StopService.stop(CommunityDetialActivity.this);
                if (!communityDetialBean.getBbs_info().isPlay()) {//是否在播放中  如果没播放
                    //判断是不是有暂停
                    if (communityDetialBean.getBbs_info().isPause()) {
                        SoundServiceCommand1.controlLiveSound(CommunityDetialActivity.this, 3);//播放
                        imgPlayAudio.setImageResource(R.drawable.home_icon_audioplay1);//改变播放按钮
                        frameAnim_audio.start();
                        communityDetialBean.getBbs_info().setPlay(true);
                        communityDetialBean.getBbs_info().setPause(false);
                    } else {
                        if (communityDetialBean.getBbs_info().getAttachment() != null) {
                            try {
                                // The attachment URL arrives percent-encoded, so it is URL-decoded
                                // as UTF-8 before it goes to the sound service. For example,
                                // "a%20b.mp3" becomes "a b.mp3".
                                SoundServiceCommand1.startLiveSound(CommunityDetialActivity.this, URLDecoder.decode(communityDetialBean.getBbs_info().getAttachment().get(0).getAttachment_url(), "utf-8"));//开始播放
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        imgPlayAudio.setImageResource(R.drawable.home_icon_audioplay1);//改变播放按钮
                        frameAnim_audio.start();
                        communityDetialBean.getBbs_info().setPlay(true);
                        communityDetialBean.getBbs_info().setPause(false);
                    }
                } else {//如果在播放
                    SoundServiceCommand1.controlLiveSound(CommunityDetialActivity.this, 2);//暂停
                    imgPlayAudio.setImageResource(R.drawable.home_icon_audioplay);//改变播放按钮
                    frameAnim_audio.stop();
                    communityDetialBean.getBbs_info().setPlay(false);
                    communityDetialBean.getBbs_info().setPause(true);
                }
            }
        });
        imgAudioDonghua = mHeadView.findViewById(R.id.img_audio_donghua);
        // The background is set from an animation resource and read straight back as an
        // AnimationDrawable. That cast depends on the resource being a frame animation. The stored
        // drawable is later started and stopped by the play button, onStop and onBackPressed.
        imgAudioDonghua.setBackgroundResource(R.drawable.traffic_audio_animation);
        frameAnim_audio = (AnimationDrawable) imgAudioDonghua.getBackground();
        tvAudioTime = mHeadView.findViewById(R.id.tv_audio_time);
        linearPraise = mHeadView.findViewById(R.id.linear_praise);
        // Toggles praise for the post. The current is_praise flag picks the cancel or praise
        // request, and local counts change only after the server answers with resultCode "000".
        // Other codes show the server message.
        linearPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点赞
                if (communityDetialBean != null) {
                    if (communityDetialBean.getBbs_info().isIs_praise()) {//已经点赞--取消点赞
                        // Cancels the praise. On success it clears the flag, restores the plain
                        // icon, lowers praise_count by one and posts an event for the list screen.
                        ZanManager.getInstance().bbs_cancelPraise(CommunityDetialActivity.this, "" + bbs_id, new ZanManager.Callback() {
                            @Override
                            public void onSuccess(String data) {
                                baseBean = new Gson().fromJson(data, BaseBean.class);
                                if (baseBean.resultCode.equals("000")) {
                                    ToastUtils.showShort("取消点赞成功");
                                    communityDetialBean.getBbs_info().setIs_praise(false);
                                    imgZan.setBackgroundResource(R.drawable.home_icon_good);
                                    // Only praise_count changes here; the label adds
                                    // base_praise_number on top. For example, count 5 with base 10
                                    // shows 15, and after a cancel the count becomes 4 and the
                                    // label 14. The event carries the raw count, 4, without the
                                    // base.
                                    communityDetialBean.getBbs_info().setPraise_count(communityDetialBean.getBbs_info().getPraise_count() - 1);
                                    tvZanNum.setText("" + (communityDetialBean.getBbs_info().getPraise_count() + communityDetialBean.getBbs_info().getBase_praise_number()));
                                    // The event type tells receivers which list the position
                                    // belongs to: community list if communtity_position was
                                    // passed, otherwise the recommend list with
                                    // recommend_position, which may itself be null.
                                    if (communtity_position != null) {
                                        praiseManagerEvent = new PraiseManagerEvent();
                                        praiseManagerEvent.setPosition(communtity_position);
                                        praiseManagerEvent.setPraise(false);
                                        praiseManagerEvent.setPraiseNum(communityDetialBean.getBbs_info().getPraise_count());
                                        praiseManagerEvent.setType("communtityfragment");
                                        EventBus.getDefault().post(praiseManagerEvent);
                                    } else {
                                        praiseManagerEvent = new PraiseManagerEvent();
                                        praiseManagerEvent.setPosition(recommend_position);
                                        praiseManagerEvent.setPraise(false);
                                        praiseManagerEvent.setPraiseNum(communityDetialBean.getBbs_info().getPraise_count());
                                        praiseManagerEvent.setType("homerecommendfragment");
                                        EventBus.getDefault().post(praiseManagerEvent);
                                    }
                                } else {
                                    ToastUtils.showShort(baseBean.message);
                                }
                            }

                            @Override
                            public void onFail() {
                                ToastUtils.showShort("取消点赞失败");
                            }
                        });
                    } else {
                        // Adds a praise and mirrors the cancel path with the opposite changes. The
                        // flag is set, the highlighted icon is shown and praise_count rises by
                        // one. For example, count 5 with base 10 becomes 6 and the label shows 16.
                        ZanManager.getInstance().bbs_praise(CommunityDetialActivity.this, "" + bbs_id, new ZanManager.Callback() {
                            @Override
                            public void onSuccess(String data) {
                                baseBean = new Gson().fromJson(data, BaseBean.class);
                                if (baseBean.resultCode.equals("000")) {
                                    ToastUtils.showShort("点赞成功");
                                    communityDetialBean.getBbs_info().setIs_praise(true);
                                    imgZan.setBackgroundResource(R.drawable.home_icon_good_pre);
                                    communityDetialBean.getBbs_info().setPraise_count(communityDetialBean.getBbs_info().getPraise_count() + 1);
                                    tvZanNum.setText("" + (communityDetialBean.getBbs_info().getPraise_count() + communityDetialBean.getBbs_info().getBase_praise_number()));
                                    if (communtity_position != null) {
                                        praiseManagerEvent = new PraiseManagerEvent();
                                        praiseManagerEvent.setPosition(communtity_position);
                                        praiseManagerEvent.setPraise(true);
                                        praiseManagerEvent.setPraiseNum(communityDetialBean.getBbs_info().getPraise_count());
                                        praiseManagerEvent.setType("communtityfragment");
                                        EventBus.getDefault().post(praiseManagerEvent);
                                    } else {
                                        praiseManagerEvent = new PraiseManagerEvent();
                                        praiseManagerEvent.setPosition(recommend_position);
                                        praiseManagerEvent.setPraise(true);
                                        praiseManagerEvent.setPraiseNum(communityDetialBean.getBbs_info().getPraise_count());
                                        praiseManagerEvent.setType("homerecommendfragment");
                                        EventBus.getDefault().post(praiseManagerEvent);
                                    }
                                } else {
                                    ToastUtils.showShort(baseBean.message);
                                }
                            }

                            @Override
                            public void onFail() {
                                ToastUtils.showShort("点赞失败");
                            }
                        });
                    }
                }
            }
        });
        // Views of the activity layout itself; the header views above live in mHeadView.
        linear = findViewById(R.id.linear);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        imgRepot = findViewById(R.id.img_repot);
        imgRepot.setOnClickListener(this);
        xListView = findViewById(R.id.xListView);
        // The header is added before setAdapter runs below. Older ListView versions reject
        // addHeaderView once an adapter is set.
        xListView.addHeaderView(mHeadView);
        linearComment = findViewById(R.id.linear_comment);
        etComment = findViewById(R.id.et_comment);
        // Reads the window's visible frame and gives the comment box that height. For example, a
        // frame from top 60 to bottom 1920 gives a height of 1860 pixels. The result depends on
        // how far the window is laid out when initData runs.
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) etComment.getLayoutParams();
        par.height = rect.bottom - rect.top;
        etComment.setLayoutParams(par);
        //初始化上下拉刷新
        xListView.setPullRefreshEnable(false);
        // Load-more starts on, and getData's response then turns it on or off by comparing the
        // total with the cursor.
        xListView.setPullLoadEnable(true);
        xListView.setRefreshTime(GetTimeUtils.getTime());
        xListView.setXListViewListener(this);
        communityCommentAdapter = new CommunityCommentAdapter(this, mComList);
        xListView.setAdapter(communityCommentAdapter);
        // The share action on a comment row opens the comment-report popup for the id the adapter
        // passes. Clearing reportContent on dismiss keeps a reason picked in one popup from being
        // submitted by the next.
        communityCommentAdapter.setOnShareClick(new CommunityCommentAdapter.OnShareClick() {
            @Override
            public void setShareClick(String bbs_id) {
                CommunityDetialActivity.JuBaoPopWindow popWindow = new CommunityDetialActivity.JuBaoPopWindow(CommunityDetialActivity.this, bbs_id);
                popWindow.setClippingEnabled(false);
                popWindow.showAtLocation(linear, Gravity.CENTER, 0, 0);
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        reportContent = "";
                    }
                });
            }
        });

        // Sends a comment from the keyboard action. The soft input mode is set to hidden first,
        // for every action.
        etComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                // Accepts the IME send action, or a hardware Enter on key-down. event is null for
                // plain IME actions, so it is null-checked before its key code is read.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //发送评论
                    if (TextUtils.isEmpty(etComment.getText().toString())) {
                        ToastUtils.showShort("评论内容不能为空");
                    } else {
                        // The post id comes from the loaded bean, so sending is refused with a
                        // failure toast until getData has stored bbs_info.
                        if (communityDetialBean != null && communityDetialBean.getBbs_info() != null) {
                            // checkLogin opens the login screen when needed. The text is sent only
                            // if the user is logged in, after SensitiveUtils filters it.
                            if (checkLogin()) {
                                addComment("" + communityDetialBean.getBbs_info().getId(), SensitiveUtils.filterChatContent(getMyActivity(),
                                        etComment.getText().toString()));
                            }
                            // Consumes the action whether or not the user was logged in. The
                            // empty-text and no-data paths fall through to return false.
                            return true;
                        } else {
                            ToastUtils.showShort("评论失败");
                        }
                    }
                }
                return false;
            }
        });
        // The first load uses the initial cursor "0".
        getData(bbs_id, mCurrentNumber);
    }

    /**
     * Loads the post detail and its first page of comments. Only bbs_id and the token header are
     * sent; the page position is taken from the response.
     */
    private void getData(String bbs_id, String currentNumber) {
        HttpUtils.build(this).load("/index/bbs/getBbsDetail")
                .param("bbs_id", bbs_id)
                .headerToken()
                .post(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // The footer is reset on error as well as on success, so a failed load
                        // does not leave the load-more spinner running.
                        stopRefreshAndLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("社区详情：" + response);
                        stopRefreshAndLoadMore();
                        // Parsed before the result code is checked, so communityDetialBean is
                        // non-null after any parseable response, even one that reports failure.
                        communityDetialBean = new Gson().fromJson(response, CommunityDetialBean.class);
                        if (communityDetialBean.getResultCode().equals("000")) {
                            mCurrentNumber = "" + communityDetialBean.getCurrentNumber();
                            // If building the Picasso request throws, the default anchor image is
                            // loaded instead, so the header never stays without an avatar.
                            try {
                                Picasso.with(CommunityDetialActivity.this).load(communityDetialBean.getBbs_info().getBig_logo()).fit().placeholder(R.drawable.default_img_anchor).into(imgAudioHead);
                            } catch (Exception e) {
                                Picasso.with(CommunityDetialActivity.this).load(R.drawable.default_img_anchor).fit().into(imgAudioHead);
                            }
                            tvAudioName.setText(communityDetialBean.getBbs_info().getName());
                            tvTraffic.setText(communityDetialBean.getBbs_info().getContent());
                            tvFabu.setText(communityDetialBean.getBbs_info().getCreate_time());
                            // The shown praise number is the real count plus a base offset. For
                            // example, praise_count 3 and base_praise_number 20 display 23.
                            tvZanNum.setText("" + (communityDetialBean.getBbs_info().getPraise_count() + communityDetialBean.getBbs_info().getBase_praise_number()));
                            tvPinglunNum.setText("" + communityDetialBean.getBbs_info().getComment_count());
                            tvCommentNum.setText("全部评论 " + communityDetialBean.getBbs_info().getComment_count());
                            // Seeds the running comment total that addComment increments.
                            totalCommentSize = communityDetialBean.getBbs_info().getComment_count();
                            if (communityDetialBean.getBbs_info().isIs_praise()) {
                                imgZan.setBackgroundResource(R.drawable.home_icon_good_pre);
                            } else {
                                imgZan.setBackgroundResource(R.drawable.home_icon_good);
                            }
                            // The post type picks which media block is shown: 1 is the image grid
                            // fed by the attachments, 2 is the video cover, 3 is the audio bar,
                            // and any other value hides all three.
                            if (communityDetialBean.getBbs_info().getType() == 1) {
                                imgGridview.setVisibility(View.VISIBLE);
                                linearAudio.setVisibility(View.GONE);
                                relativeVideo.setVisibility(View.GONE);
                                communityCommentImaViewAdapter = new CommunityCommentImaViewAdapter(CommunityDetialActivity.this, communityDetialBean.getBbs_info().getAttachment());
                                imgGridview.setAdapter(communityCommentImaViewAdapter);
                            } else if (communityDetialBean.getBbs_info().getType() == 2) {
                                imgGridview.setVisibility(View.GONE);
                                linearAudio.setVisibility(View.GONE);
                                relativeVideo.setVisibility(View.VISIBLE);
                                try {
                                    // The cover is resized to the full screen width by 195dp and
                                    // kept centred inside that box. RGB_565 stores 2 bytes per
                                    // pixel instead of 4, halving the bitmap's memory.
                                    int video_height = DensityUtils.dp2px(getMyActivity(), 195);
                                    int video_width = ScreenUtils.getScreenWidth(getMyActivity());
                                    if (communityDetialBean.getBbs_info().getAttachment() != null) {
                                        Picasso.with(getMyActivity()).load(communityDetialBean.getBbs_info().getAttachment().get(0).getCover_image()).placeholder(R.drawable.default_img_postone).config(Bitmap.Config.RGB_565).resize(video_width, video_height).centerInside().into(imgVideo);
                                    }
                                } catch (Exception e) {
                                    Picasso.with(CommunityDetialActivity.this).load(R.drawable.default_img_postone).fit().into(imgVideo);
                                }
                            } else if (communityDetialBean.getBbs_info().getType() == 3) {
                                imgGridview.setVisibility(View.GONE);
                                linearAudio.setVisibility(View.VISIBLE);
                                relativeVideo.setVisibility(View.GONE);
                            } else {
                                imgGridview.setVisibility(View.GONE);
                                linearAudio.setVisibility(View.GONE);
                                relativeVideo.setVisibility(View.GONE);
                            }
                            // Each level of the comment data may be missing, so every level is
                            // checked before the first page is appended. With no comments, the "no
                            // comment" hint is shown instead.
                            if (communityDetialBean.getBbs_info() != null && communityDetialBean.getBbs_info().getComment_info() != null && communityDetialBean.getBbs_info().getComment_info().getList() != null && communityDetialBean.getBbs_info().getComment_info().getList().size() != 0) {
                                mComList.addAll(communityDetialBean.getBbs_info().getComment_info().getList());
                                communityCommentAdapter.notifyDataSetChanged();
                                tvNoComment.setVisibility(View.GONE);
                            } else {
                                tvNoComment.setVisibility(View.VISIBLE);
                            }
                            // Load-more stays enabled while the total is above the new cursor.
                            // For example, a total of 25 with cursor 20 keeps it on, and cursor 25
                            // turns it off. The cursor is always numeric because it is built from
                            // an int.
                            if (communityDetialBean.getBbs_info().getComment_info().getTotal() > Integer.parseInt(mCurrentNumber)) {
                                xListView.setPullLoadEnable(true);
                            } else {
                                xListView.setPullLoadEnable(false);
                            }
                            // Each successful detail load records a view of the post; the personal
                            // view log is written only for logged-in users.
                            addViver("" + communityDetialBean.getBbs_info().getId(), "1");
                            if (LoginManager.getInstance().isLogined()) {
                                addViverLog("" + communityDetialBean.getBbs_info().getId());
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the next page of comments, starting at the given cursor, and appends it to the list.
     */
    private void getDataList(String bbs_id, String currentNumber) {
        HttpUtils.build(this).load("/index/bbs/getPageComment")
                .param("bbs_id", bbs_id)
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
                        Logger.i("评论分页：" + response);
                        stopRefreshAndLoadMore();
                        communityDetialBean1 = new Gson().fromJson(response, CommunityDetialBean.class);
                        // Failure codes are ignored silently; the cursor and the load-more state
                        // stay as they were.
                        if (communityDetialBean1.getResultCode().equals("000")) {
                            // A page without comments (e.g. past the last one) ends loading more.
                            if (communityDetialBean1.getBbs_info() == null || communityDetialBean1.getBbs_info().getComment_info() == null || communityDetialBean1.getBbs_info().getComment_info().getList() == null) {
                                xListView.setPullLoadEnable(false);
                                return;
                            }
                            // Advances the cursor to what the server returned. For example, "10"
                            // becomes "20" when the response says 20, and the next onLoadMore
                            // sends "20".
                            mCurrentNumber = "" + communityDetialBean1.getCurrentNumber();
                            mComList.addAll(communityDetialBean1.getBbs_info().getComment_info().getList());
                            communityCommentAdapter.notifyDataSetChanged();
                            if (communityDetialBean1.getBbs_info().getComment_info().getTotal() > Integer.parseInt(mCurrentNumber)) {
                                xListView.setPullLoadEnable(true);
                            } else {
                                xListView.setPullLoadEnable(false);
                            }
                        }
                    }
                });
    }

    /**
     * Posts a new comment through postString. On success the comment is inserted into the list
     * locally rather than by reloading the page.
     */
    private void addComment(String bbs_id, String content_text) {
        HttpUtils.build(this).load("/index/comment/addComment")
                .param("bbs_id", bbs_id)
                .param("content_text", content_text)
                .headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        ToastUtils.showShort("评论失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("添加评论：" + response);
                        addCommentBean = new Gson().fromJson(response, AddCommentBean.class);
                        if (addCommentBean.getResultCode().equals("000")) {
                            // Clears the box and hides the "no comment" hint, because the list now
                            // holds at least this comment.
                            etComment.setText("");
                            tvNoComment.setVisibility(View.GONE);
                            //隐藏软键盘
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            // The new row is built from the response and local data. The post id
                            // comes back as text and is parsed to int, the time is the device
                            // clock in the list's date format, and the praise state starts at zero
                            // and not praised.
                            mListBean = new CommunityDetialBean.BbsInfoBean.CommentInfoBean.ListBean();
                            mListBean.setBbs_id(Integer.parseInt(addCommentBean.getComment().getBbs_id()));
                            mListBean.setMember_id(addCommentBean.getComment().getMember_id());
                            mListBean.setContent(addCommentBean.getComment().getContent());
                            mListBean.setId(addCommentBean.getComment().getId());
                            mListBean.setBig_logo(addCommentBean.getBig_logo());
                            mListBean.setNick_name(addCommentBean.getNick_name());
                            mListBean.setCreate_time(new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(System.currentTimeMillis())));
                            mListBean.setPraise_count(0);
                            mListBean.setIs_praise(false);
                            // Index 0 puts the user's comment at the top of the loaded list.
                            mComList.add(0, mListBean);
                            totalCommentSize = ++totalCommentSize;
                            // Both count labels show the incremented total. For example, 12
                            // becomes 13 after one successful comment.
                            tvPinglunNum.setText("" + totalCommentSize);
                            tvCommentNum.setText("全部评论 " + totalCommentSize);
                            communityCommentAdapter.notifyDataSetChanged();
                            // Comment-count events are posted only when the screen was opened from
                            // the community list.
                            if (communtity_position != null) {
                                praiseManagerEvent = new PraiseManagerEvent();
                                praiseManagerEvent.setPosition(communtity_position);
                                praiseManagerEvent.setCommentNum(totalCommentSize);
                                praiseManagerEvent.setType("comment");
                                EventBus.getDefault().post(praiseManagerEvent);
                            }
                            LoginManager.getInstance().addpoints(CommunityDetialActivity.this, "7");
                        } else {
                            ToastUtils.showShort(addCommentBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Records one view of the given object. The result is only logged and the screen does not
     * depend on it.
     */
    private void addViver(String object_id, String object_type) {
        HttpUtils.build(this).load("/index/viewer/addViewer")
                .param("object_id", object_id)
                .param("object_type", object_type)
                .headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("增加浏览数：" + response);
                    }
                });
    }

    /**
     * Adds this post to the logged-in user's view history. Failures are only printed.
     */
    private void addViverLog(String object_id) {
        HttpUtils.build(this).load("/account/my/addViewerLog")
                .param("bbs_id", object_id)
                .headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("增加浏览数日志：" + response);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Goes through onBackPressed so the audio is stopped the same way as with the
                // system back key.
                onBackPressed();
                break;
            case R.id.img_repot:
                // The post popup needs the post id from the loaded bean, so the icon does nothing
                // before the first response.
                if (communityDetialBean != null) {
                    CommunityDetialActivity.RepotPopWindow popWindow = new CommunityDetialActivity.RepotPopWindow(this, "" + communityDetialBean.getBbs_info().getId());
                    popWindow.setClippingEnabled(false);
                    popWindow.showAtLocation(linear, Gravity.CENTER, 0, 0);
                    popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            reportContent = "";
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Requests the page after the last cursor the server returned.
     */
    @Override
    public void onLoadMore() {
        getDataList(bbs_id, "" + mCurrentNumber);
    }

    /**
     * Full-screen popup for the post with three panels. linear1 offers share or report, linear3
     * lists share targets, and linear2 lists report reasons. Building it starts the share-data
     * request for the post.
     */
    class RepotPopWindow extends PopupWindow implements View.OnClickListener {

        public RepotPopWindow(Context mContext, String bbs_id) {
            super(mContext);
            getShareData(bbs_id);
            // MATCH_PARENT in both directions lets the popup cover the screen, so its backdrop
            // view can catch taps meant to close it.
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setOutsideTouchable(true);
            // Focusable lets the popup take key events, including back, ahead of the activity.
            this.setFocusable(true);
            // Fully transparent. A non-null background is
            // still needed so that outside touches and the back key can dismiss the popup on older
            // platform versions.
            this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_pop_repot, null, false);
            CommunityDetialActivity.this.view = view.findViewById(R.id.view);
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
            CommunityDetialActivity.this.view = view.findViewById(R.id.view);
            // Tapping the backdrop view closes the popup.
            CommunityDetialActivity.this.view.setOnClickListener(this);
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
            // The content view is set last, after every child has its listener.
            this.setContentView(view);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linear_pyq:
                    // Each share target needs mShareBean from getShareData. Until that response
                    // arrives, the tap does nothing and the popup stays open.
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(CommunityDetialActivity.this, mShareBean.getWechatFriends().getLink(), mShareBean.getWechatFriends().getImgUrl(),
                                mShareBean.getWechatFriends().getTitle(), mShareBean.getWechatFriends().getDesc(), SHARE_MEDIA.WEIXIN_CIRCLE);
                        dismiss();
                    }
                    break;
                case R.id.linear_weixin:
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(CommunityDetialActivity.this, mShareBean.getWechatFriend().getLink(), mShareBean.getWechatFriend().getImgUrl(),
                                mShareBean.getWechatFriend().getTitle(), mShareBean.getWechatFriend().getDesc(), SHARE_MEDIA.WEIXIN);
                        dismiss();
                    }
                    break;
                case R.id.linear_weibo:
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(CommunityDetialActivity.this, mShareBean.getWeibo().getLink(), mShareBean.getWeibo().getImgUrl(),
                                mShareBean.getWeibo().getTitle(), mShareBean.getWeibo().getDesc(), SHARE_MEDIA.SINA);
                        dismiss();
                    }
                    break;
                case R.id.linear_qq_monment:
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(CommunityDetialActivity.this, mShareBean.getWechatFriend().getLink(), mShareBean.getWechatFriend().getImgUrl(),
                                mShareBean.getWechatFriend().getTitle(), mShareBean.getWechatFriend().getDesc(), SHARE_MEDIA.QZONE);
                        dismiss();
                    }
                    break;
                case R.id.linear_qq:
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(CommunityDetialActivity.this, mShareBean.getWechatFriend().getLink(), mShareBean.getWechatFriend().getImgUrl(),
                                mShareBean.getWechatFriend().getTitle(), mShareBean.getWechatFriend().getDesc(), SHARE_MEDIA.QQ);
                        dismiss();
                    }
                    break;
                // Swaps the menu panel for the share targets; the report button below swaps it for
                // the reason list.
                case R.id.ll_share:
                    linear1.setVisibility(View.GONE);
                    linear3.setVisibility(View.VISIBLE);
                    break;
                case R.id.ll_report:
                    linear1.setVisibility(View.GONE);
                    linear2.setVisibility(View.VISIBLE);
                    break;
                // The three reason buttons behave like radio buttons. The tapped one gets the
                // selected dot, the other two are cleared, and reportContent takes that reason's
                // text, so the last tap wins.
                case R.id.ll_zzmg:
                    imgZzmg.setImageResource(R.drawable.community_icon_dot_pre);
                    imgAdvert.setImageResource(R.drawable.community_icon_dot);
                    imgSqds.setImageResource(R.drawable.community_icon_dot);
                    reportContent = "政治敏感";
                    break;
                case R.id.ll_advert:
                    imgZzmg.setImageResource(R.drawable.community_icon_dot);
                    imgAdvert.setImageResource(R.drawable.community_icon_dot_pre);
                    imgSqds.setImageResource(R.drawable.community_icon_dot);
                    reportContent = "广告";
                    break;
                case R.id.ll_sqds:
                    imgZzmg.setImageResource(R.drawable.community_icon_dot);
                    imgAdvert.setImageResource(R.drawable.community_icon_dot);
                    imgSqds.setImageResource(R.drawable.community_icon_dot_pre);
                    reportContent = "色情低俗";
                    break;
                case R.id.tv_cancel:
                    dismiss();
                    break;
                case R.id.tv_commit:
                    // Commit needs both the loaded post and a chosen reason. The popup closes only
                    // when the server returns "000", so after a failure the user can retry without
                    // choosing again.
                    if (communityDetialBean != null && communityDetialBean.getBbs_info() != null) {
                        if (reportContent != null && !reportContent.equals("")) {
                            new ReportManager().report(CommunityDetialActivity.this, "" + communityDetialBean.getBbs_info().getId(),
                                    "1", reportContent, new ReportManager.Callback() {
                                        @Override
                                        public void onSuccess(String data) {
                                            mBaseBean = new Gson().fromJson(data, BaseBean.class);
                                            if (mBaseBean.resultCode.equals("000")) {
                                                ToastUtils.showShort("举报成功");
                                                RepotPopWindow.this.dismiss();
                                            } else {
                                                ToastUtils.showShort(mBaseBean.message);
                                            }
                                        }

                                        @Override
                                        public void onFail() {
                                            ToastUtils.showShort("举报失败");
                                        }
                                    });
                        } else {
                            ToastUtils.showShort("请选中举报原因");
                        }
                    } else {
                        ToastUtils.showShort("为获取到数据，举报失败");
                    }
                    break;
                case R.id.tv_close:
                    dismiss();
                    break;
                case R.id.view:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Full-screen popup that reports a single comment. It shares reportContent and the
     * reason-button pattern with RepotPopWindow, but it has no share panel and stores the comment
     * id in the activity.
     */
    class JuBaoPopWindow extends PopupWindow implements View.OnClickListener {
        public JuBaoPopWindow(Context mContext, String object_id) {
            super(mContext);
            CommunityDetialActivity.this.object_id = object_id;
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setOutsideTouchable(true);
            this.setFocusable(true);
            this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_pop_jubao, null, false);
            juView = view.findViewById(R.id.ju_view);
            juView.setOnClickListener(this);
            juTvJubaoReason = view.findViewById(R.id.ju_tv_jubao_reason);
            juLlZzmg = view.findViewById(R.id.ju_ll_zzmg);
            juLlZzmg.setOnClickListener(this);
            juImgZzmg = view.findViewById(R.id.ju_img_zzmg);
            juLlAdvert = view.findViewById(R.id.ju_ll_advert);
            juLlAdvert.setOnClickListener(this);
            juImgAdvert = view.findViewById(R.id.ju_img_advert);
            juLlSqds = view.findViewById(R.id.ju_ll_sqds);
            juLlSqds.setOnClickListener(this);
            juImgSqds = view.findViewById(R.id.ju_img_sqds);
            juTvCommit = view.findViewById(R.id.ju_tv_commit);
            juTvCommit.setOnClickListener(this);
            this.setContentView(view);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ju_ll_zzmg:
                    juImgZzmg.setImageResource(R.drawable.community_icon_dot_pre);
                    juImgAdvert.setImageResource(R.drawable.community_icon_dot);
                    juImgSqds.setImageResource(R.drawable.community_icon_dot);
                    reportContent = "政治敏感";
                    break;
                case R.id.ju_ll_advert:
                    juImgZzmg.setImageResource(R.drawable.community_icon_dot);
                    juImgAdvert.setImageResource(R.drawable.community_icon_dot_pre);
                    juImgSqds.setImageResource(R.drawable.community_icon_dot);
                    reportContent = "广告";
                    break;
                case R.id.ju_ll_sqds:
                    juImgZzmg.setImageResource(R.drawable.community_icon_dot);
                    juImgAdvert.setImageResource(R.drawable.community_icon_dot);
                    juImgSqds.setImageResource(R.drawable.community_icon_dot_pre);
                    reportContent = "色情低俗";
                    break;
                case R.id.ju_tv_commit:
                    if (reportContent != null && !reportContent.equals("")) {
                        new ReportManager().report(CommunityDetialActivity.this, object_id,
                                "2", reportContent, new ReportManager.Callback() {
                                    @Override
                                    public void onSuccess(String data) {
                                        mBaseBean = new Gson().fromJson(data, BaseBean.class);
                                        if (mBaseBean.resultCode.equals("000")) {
                                            ToastUtils.showShort("举报成功");
                                            JuBaoPopWindow.this.dismiss();
                                        } else {
                                            ToastUtils.showShort(mBaseBean.message);
                                        }
                                    }

                                    @Override
                                    public void onFail() {
                                        ToastUtils.showShort("举报失败");
                                    }
                                });
                    } else {
                        ToastUtils.showShort("请选中举报的原因");
                    }
                    break;
                // Tapping the backdrop closes this popup, which runs the dismiss listener that
                // clears the reason.
                case R.id.ju_view:
                    this.dismiss();
                    break;
            }
        }
    }

    /**
     * Fetches share texts and links for the post with a GET request. A parse error is caught and
     * leaves mShareBean unchanged, so share buttons keep checking it for null.
     */
    private void getShareData(String bbs_id) {
        HttpUtils.build(this).load("/index/share/bbsShare")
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
                        try {
                            mShareBean = new Gson().fromJson(response, ShareBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Ends the pull and load-more animations one second after a response, so a fast reply does not
     * make the spinner flash. The refresh time label is set to "just now" at the same moment.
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
     * Stops the audio whenever the screen leaves the foreground. Clearing the play flag lets the
     * next tap on the play button skip the pause branch.
     */
    @Override
    protected void onStop() {
        // 详情可能尚未加载成功
        if (communityDetialBean != null && communityDetialBean.getBbs_info() != null) {
            communityDetialBean.getBbs_info().setPlay(false);
        }
        // frameAnim_audio is assigned in initData, which is why onStop can call it without a null
        // check.
        frameAnim_audio.stop();
        imgPlayAudio.setImageResource(R.drawable.home_icon_audioplay);//改变播放按钮
        SoundServiceCommand1.controlLiveSound(CommunityDetialActivity.this, 4);//停止
        super.onStop();
    }

    /**
     * Does the same audio cleanup as onStop before leaving. Running both is harmless, because the
     * stop command is sent again either way.
     */
    @Override
    public void onBackPressed() {
        if (communityDetialBean != null && communityDetialBean.getBbs_info() != null) {
            communityDetialBean.getBbs_info().setPlay(false);
        }
        frameAnim_audio.stop();
        imgPlayAudio.setImageResource(R.drawable.home_icon_audioplay);//改变播放按钮
        SoundServiceCommand1.controlLiveSound(CommunityDetialActivity.this, 4);//停止
        super.onBackPressed();
    }

    /**
     * When not logged in, it starts LoginActivity and then returns the login state read again.
     * Starting the screen does not log the user in, so a caller that gets false simply stops.
     */
    private boolean checkLogin() {
        if (!LoginManager.getInstance().isLogined()) {
            startActivity(new Intent(CommunityDetialActivity.this, LoginActivity.class));
        }
        return LoginManager.getInstance().isLogined();
    }
}
