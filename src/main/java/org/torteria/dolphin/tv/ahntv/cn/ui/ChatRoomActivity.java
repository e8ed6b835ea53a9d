/*
 * Runs the chat room of a live audio program: it loads the room's info by menu_id, joins the
 * room's Tencent IM group and shows a list of program, system, text, image and gift rows. Each
 * chat message travels as a Gson-serialized MsgBean inside one TIMTextElem, and its cmd field
 * picks the row: "2" system, "0" text, "7" image, "8" gift. Setup runs initData, then getData;
 * getData's join success leads to getChatRecords, optionally getMusicUrl, and a join notice, so
 * sending relies on conversation, which getData sets. Pictures pass through onActivityResult,
 * getCosSign, uploadImagePhoto and send_IM_ImageMessage, with path and cosSignBean carrying state
 * between them. Gifts are ordered over HTTP first and announced over IM after that succeeds.
 * mList, the popups and userForbidden are fields shared by these callbacks, and onDestroy leaves
 * the group, stops the timer and removes the temp image folder.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFaceElem;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.tencent.cos.utils.SHA1Utils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.adapter.MyChatRoomAdapter;
import org.torteria.dolphin.tv.ahntv.cn.bean.ChatHistoryRecord;
import org.torteria.dolphin.tv.ahntv.cn.bean.ChatRoomMenuInfo;
import org.torteria.dolphin.tv.ahntv.cn.bean.ChatShare;
import org.torteria.dolphin.tv.ahntv.cn.bean.CosSignBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.ForbiddenBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.MsgBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.MsgBeanTwo;
import org.torteria.dolphin.tv.ahntv.cn.bean.MyChatVO;
import org.torteria.dolphin.tv.ahntv.cn.bean.RewardGift;
import org.torteria.dolphin.tv.ahntv.cn.bean.RewardProp;
import org.torteria.dolphin.tv.ahntv.cn.event.HomeAniStart;
import org.torteria.dolphin.tv.ahntv.cn.global.GlobalUse;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.listener.ChatRoomClickLister;
import org.torteria.dolphin.tv.ahntv.cn.listener.IClickCallBack;
import org.torteria.dolphin.tv.ahntv.cn.manange.LoginManager;
import org.torteria.dolphin.tv.ahntv.cn.manange.ShareManager;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.time.Utils;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.fragment.GiftShowFragment;
import org.torteria.dolphin.tv.ahntv.cn.util.AppConstant;
import org.torteria.dolphin.tv.ahntv.cn.util.MyUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.NSharedPreferences;
import org.torteria.dolphin.tv.ahntv.cn.util.PictureUtil;
import org.torteria.dolphin.tv.ahntv.cn.util.ScreenUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.SensitiveUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.SoundServiceCommand;
import org.torteria.dolphin.tv.ahntv.cn.util.ToastUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.UpadateImage;
import org.torteria.dolphin.tv.ahntv.cn.widget.MyEditText;
import org.torteria.dolphin.tv.ahntv.cn.widget.PinglunorHuifuPopupwindow;
import org.torteria.dolphin.tv.ahntv.cn.widgetGift.AnimMessage;
import org.torteria.dolphin.tv.ahntv.cn.widgetGift.LPAnimationManager;

/**
 * The activity is its own click listener for the chat field, the back listener for MyEditText, the
 * layout observer used to detect the soft keyboard and the IM message listener; it registers the
 * last one in initData and removes it in onDestroy.
 */
public class ChatRoomActivity extends BaseActivity implements View.OnClickListener, MyEditText.BackListener,
        ViewTreeObserver.OnGlobalLayoutListener, TIMMessageListener {


    @BindView(R.id.linear_bottom)
    LinearLayout linear_bottom;
    @BindView(R.id.iv_give_gift)
    ImageView iv_give_gift;
    @BindView(R.id.iv_zan)
    ImageView iv_zan;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.civ_head)
    CircleImageView civ_head;
    @BindView(R.id.tv_online_count)
    TextView tv_online_count;
    @BindView(R.id.iv_follow)
    ImageView iv_follow;
    @BindView(R.id.tvTopTextTitle)
    TextView tvTopTextTitle;
    @BindView(R.id.tvTopTextTitle2)
    TextView tvTopTextTitle2;
    @BindView(R.id.tvTopTextTitle3)
    TextView tvTopTextTitle3;
    /**
     * Program name from the intent; it becomes both the top title and the text of the first list
     * row.
     */
    private String menu_name;
    /**
     * Image URL from the intent, loaded by Picasso into civ_head in initData.
     */
    private String logo_small;
    @BindView(R.id.ll_gift_container)
    LinearLayout mGiftContainer;
    /**
     * Root view of the layout: its height drives keyboard detection in onGlobalLayout, and it is
     * the anchor for the gift, photo and share popups.
     */
    View mroot;
    //点评或者回复按钮 弹窗
    PinglunorHuifuPopupwindow pinglunorHuifuPopupwindow;
    EditText et_chat;
    //输入法管理器
    InputMethodManager imm;
    /**
     * Read by the comment popup's dismiss listener: when true, dismissing that popup toggles the
     * soft input closed. onGlobalLayout and both send paths set it.
     */
    private boolean needHide = true;
    MyChatRoomAdapter mAdapter;
    /**
     * Rows behind mAdapter. MyChatVO type picks the row kind: 1 program title, 2 system message, 3
     * text, 4 image, 5 gift. Rows are only appended, then notifyDataSetChanged is called.
     */
    ArrayList<MyChatVO> mList = new ArrayList<>();
    private String menu_id = null;
    private String start_time = null;
    /**
     * Elapsed live time in milliseconds. getCurrentLiveTime seeds it and dRunnable adds 1000 per
     * tick; it is cast to int for display, which holds up to about 24.8 days of milliseconds.
     */
    long lastUse = 0;
    /**
     * Created in initData before the first post, so dRunnable always finds it set.
     */
    Handler handler = null;
    ForbiddenBean forbiddenUseBean = null;
    /**
     * Set by invokeDoNotSay; the Enter handler and every send_IM method except the join notice
     * check it before sending.
     */
    boolean userForbidden = false;
    /**
     * Fixed-width, zero-padded pattern, so two strings in this format compare with
     * String.compareTo in the same order as the times they show; invokeDoNotSay relies on that.
     */
    SimpleDateFormat mFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    boolean currentLiving = false;
    /**
     * Copy of the "broadcast_control" preference read after joining; 0, also the default, triggers
     * getMusicUrl.
     */
    int soundSwitch = -1;
    String play_url = null;

    /**
     * 直播时间
     */
    private Runnable dRunnable = new Runnable() {

        @Override
        public void run() {
            // Each tick adds one second, hands the total to handler as arg1 for display and
            // reposts itself one second later, so the timer runs until onDestroy removes the
            // callback.
            lastUse = lastUse + 1000;
            Message message = new Message();
            // arg1 is an int; the long total is narrowed here, e.g. 3,661,000 ms stays 3661000.
            message.arg1 = (int) lastUse;
            handler.sendMessage(message);
            handler.postDelayed(dRunnable, 1000);
        }
    };

    @Override
    protected void addHeadColor() {

    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_chat_room;
    }

    @Override
    public boolean getScreenOnFlg() {
        return true;
    }

    @Override
    protected void initData() {
        // Views are looked up by hand here as well as bound with BindView; et_chat and mroot come
        // from these calls.
        mroot = findViewById(R.id.mRoot);
        et_chat = findViewById(R.id.et_chat);
        et_chat.setOnClickListener(this);
        // Adds this as global layout listener, so onGlobalLayout runs after every layout pass,
        // including when the soft keyboard resizes the root.
        mroot.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // 获取系统的输入法管理器
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //animation
        LPAnimationManager.init(this);
        // The animation manager is initialised with this activity and given the gift container;
        // onDestroy releases it.
        LPAnimationManager.addGiftContainer(mGiftContainer);
        Intent intent = getIntent();
        logo_small = intent.getStringExtra("logo_small");
        menu_name = intent.getStringExtra("menu_name");
        start_time = intent.getStringExtra("start_time");
        play_url = intent.getStringExtra("play_url");
        currentLiving = intent.getBooleanExtra("currentLiving", false);
        System.out.println("currentLiving--:" + currentLiving);
        // getCurrentLiveTime returns 0 when start_time is null or not three colon-separated
        // numbers, so the timer then starts from zero.
        lastUse = getCurrentLiveTime(start_time);
        Utils utils = new Utils();
        String title2 = utils.stringForTimeOther((int) lastUse);
        tvTopTextTitle2.setText(title2);
        // Only one subtitle is visible: the running timer when currentLiving is true,
        // tvTopTextTitle3 otherwise. The timer still ticks when hidden.
        if (currentLiving) {
            tvTopTextTitle2.setVisibility(View.VISIBLE);
            tvTopTextTitle3.setVisibility(View.GONE);
        } else {
            tvTopTextTitle2.setVisibility(View.GONE);
            tvTopTextTitle3.setVisibility(View.VISIBLE);
        }
        //添加节目名称
        MyChatVO vo = new MyChatVO();
        // The type 1 row holding only the program name is added before the adapter exists, so it
        // is always the first row.
        MsgBean bean1 = new MsgBean();
        bean1.setMsg(menu_name);
        vo.setmBean(bean1);
        vo.setType(1);
        mList.add(vo);
        mAdapter = new MyChatRoomAdapter(mList, getMyActivity());
        listView.setAdapter(mAdapter);
        // Scroll-to-end call used after each change to mList.
        listView.setSelection(listView.getBottom());

        // Read after the adapter is set; an empty id skips getData, and then no group is joined
        // and conversation stays null.
        menu_id = getIntent().getStringExtra("menu_id");
        System.out.println("menu_id--:" + menu_id);
        mPicDialog = MyUtils.createDialog(getMyActivity(), "请稍后…");
        // This loading dialog stays up until getChatRecords finishes, joining the group fails or
        // the live-info request fails.
        // When menu_id is empty no request is made, and nothing here dismisses it.
        mPicDialog.show();
        if (!(TextUtils.isEmpty(menu_id))) {
            getData(menu_id);
        }

        // No filter on group id happens in onNewMessages, so every message this listener is handed
        // is parsed as chat.
        TIMManager.getInstance().addMessageListener(this);

        // Fills rewardPropList; the gift popup copies that list when it opens, so opening it
        // before this returns shows no props.
        getChatProps();
        //设置页面信息
        tvTopTextTitle.setText(menu_name);
        try {
            // RGB_565 and an 80x80 center crop keep the header bitmap small; the catch keeps an
            // exception thrown while building the request from stopping the rest of initData.
            Picasso.with(getMyActivity())
                    .load(logo_small)
                    .placeholder(R.drawable.liveroom_img_me)
                    .config(Bitmap.Config.RGB_565)
                    .resize(80, 80)
                    .centerCrop()
                    .into(civ_head);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 计时的Handler
        handler = new Handler() {
            // The Handler is made on the UI thread with the no-argument constructor, so it uses
            // that thread's looper and handleMessage may update the subtitle directly.
            @Override
            public void handleMessage(Message msg) {
                int t = msg.arg1;
                Utils utils = new Utils();
                String title2 = utils.stringForTimeOther(t);
                tvTopTextTitle2.setText(title2);
            }
        };
        // First tick after one second; from then on dRunnable reschedules itself.
        handler.postDelayed(dRunnable, 1000);
        // getData delivers its result through runOnUiThread, and initData sets up views on that
        // same thread. So groupInfoCallback is assigned before getData's result passes it to
        // getGroupDetailInfo, even though groupInfoCallback is created after the request starts.
        groupInfoCallback = new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            // A failed group-info query only logs, leaving the online count as it was.
            @Override
            public void onError(int i, String s) {
                System.out.println("code--:" + i);
                System.out.println("desc--:" + s);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                // groupList holds one id, so the loop normally runs once. Shown count =
                // base_viewer + multipul * members; e.g. base 100, multiple 3 and 20 members gives
                // 160 "人收听".
                for (TIMGroupDetailInfo timGroupDetailInfo : timGroupDetailInfos) {
                    System.out.println("groupId-:" + timGroupDetailInfo.getGroupId());
                    System.out.println("group member num-:" + timGroupDetailInfo.getMemberNum());
                    long member_num = timGroupDetailInfo.getMemberNum();
                    // The SDK returns a long member count, narrowed to int before the sum.
                    int member_num_int = (int) member_num;
                    int sum = base_viewer + multipul * member_num_int;
                    tv_online_count.setText(sum + "人收听");
                }
            }
        };

        // Without login the mute status is never fetched, so userForbidden stays false.
        if (!LoginManager.getInstance().isLogined()) {
            System.out.println("没有登录 不能调接口");

        } else {
            invokeDoNotSay();
        }

    }

    /**
     * Shared by getData's first query and by each cmd "2" message in onNewMessages, so the online
     * count is refreshed whenever a system message arrives.
     */
    TIMValueCallBack<List<TIMGroupDetailInfo>> groupInfoCallback;

    /**
     * 得到当前直播时间
     */

    private long getCurrentLiveTime(String start_time) {
        // Parses start_time as "H:M:S", moves a Calendar of today to that time of day and returns
        // now minus it. Example: start "08:30:00" at 09:15:10 gives about 2,710,000 ms. A start
        // later today gives a negative value; null, too few parts or non-numbers are caught and
        // give 0.
        long time_difference = 0;
        try {
            //给当前系统时间的时分秒赋值
            String[] timeArr = start_time.split(":");
            int hour = Integer.parseInt(timeArr[0]);
            int minute = Integer.parseInt(timeArr[1]);
            int second = Integer.parseInt(timeArr[2]);
            System.out.println("hour---:" + hour);
            System.out.println("minute---:" + minute);
            System.out.println("second---:" + second);

            // getInstance keeps today's date and the current millisecond field; only hour, minute
            // and second are replaced, so the difference carries no date component.
            Calendar startCale = Calendar.getInstance();
            startCale.set(Calendar.HOUR_OF_DAY, hour);
            startCale.set(Calendar.MINUTE, minute);
            startCale.set(Calendar.SECOND, second);
            //开始直播毫秒
            long start_mileSecond = startCale.getTime().getTime();
            long current_mileSecond = System.currentTimeMillis();
            time_difference = current_mileSecond - start_mileSecond;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time_difference;
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, e.g. after GetGoldCoinActivity or
        // DiamondDetailActivity opened from the gift popup, so the shown points and diamonds
        // refresh.
        super.onResume();
        getTotalScore();
    }

    @Override
    protected void onDestroy() {
        // identify is set only once getData has parsed the room, so an activity closed before that
        // skips quitting the group; the quit result is only logged.
        if (!TextUtils.isEmpty(identify)) {
            TIMGroupManager.getInstance().quitGroup(identify, new TIMCallBack() {
                @Override
                public void onError(int code, String msg) {
                    Logger.i("退群失败 code=" + code + ";message=" + msg);
                    System.out.println("退群失败");
                }

                @Override
                public void onSuccess() {
                    Logger.i("退群成功");
                    System.out.println("退群成功");
                }

            });
        }
        if (handler != null) {
            // Stops the one-second timer; without this dRunnable would keep reposting after the
            // activity is gone.
            handler.removeCallbacks(dRunnable);
        }
        // Unregisters the IM listener added in initData, so no later message reaches this
        // instance.
        TIMManager.getInstance().removeMessageListener(this);
        LPAnimationManager.release();

        try {
            // The same /908temp/ folder holds every picture written by onActivityResult and
            // lastBitmapPath; the folder is created if missing and then deleteFile removes its
            // files and the folder itself.
            File tempPathFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/908temp/");
            if (!tempPathFile.exists())
                tempPathFile.mkdirs();
            deleteFile(tempPathFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }


    /**
     * 显示评论窗口
     */
    private void showpinglunpop(View v) {
        // Shows the comment popup along the bottom of the anchor, dims the window to 0.8, gives
        // the popup's EditText focus and toggles the soft input so the keyboard comes up.
        pinglunorHuifuPopupwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        //设置背景为灰色的代码
        backgroundAlpha(activity, 0.8f);
        pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().setFocusable(true);
        //设置可以获取光标
        pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().requestFocus();
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //设置背景透明度
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        // Changes the whole window's alpha attribute; 0.8f dims behind the comment popup and its
        // dismiss listener restores 1f.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 键盘是否弹起
     */
    @Override
    public void onGlobalLayout() {
        // The keyboard counts as up when the root is more than 200 px shorter than the screen.
        // Example: screen 1920 px, root 1100 px, and 1100 < 1720 sets needHide true; root 1800 px
        // sets it false.
        if (mroot.getHeight() < getResources().getDisplayMetrics().heightPixels - 200) {
            needHide = true;
            //键盘弹起
        } else {
            needHide = false;
            //键盘收起
        }
    }

    /**
     * 监听到输入框软键盘消失
     *
     * @param tv_huifu_pinglun
     */
    @Override
    public void back(TextView tv_huifu_pinglun) {
        // MyEditText calls this when its soft keyboard goes away; here it only logs.
        System.out.println("back back 2222");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the keyboard, closes the gift and comment popups if they are up, and asks to
        // leave only when neither was open. Since the gift popup's dismiss listener nulls popup, a
        // non-null popup means it is showing. Every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("back back");
            //隐藏键盘
            imm.hideSoftInputFromWindow(getMyActivity().getWindow().getDecorView().getWindowToken(), 0);
            boolean shouldIntercept = false;
            if (popup != null) {
                popup.dismiss();
                shouldIntercept = true;
            }
            if (pinglunorHuifuPopupwindow != null && pinglunorHuifuPopupwindow.isShowing()) {
                pinglunorHuifuPopupwindow.dismiss();
                shouldIntercept = true;
            }
            if (!shouldIntercept) {
                //弹出退出确认对话框
                exit();
            }

        }
        return false;
    }

    /**
     * Shared by the exit dialog and the room dialog; createSelfDialog and createDialogRoom both
     * assign it, and their buttons null it after dismissing.
     */
    Dialog mDialog = null;

    private void exit() {
        // The confirm button dismisses and finishes; the cancel button is wired inside
        // createSelfDialog.
        mDialog = createSelfDialog("确认退出吗?", "亲爱的听友,退出后就无法和主播互动了哦,真的要退出嘛?", new ChatRoomClickLister() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mDialog = null;
                finish();
            }
        });

        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the chat field is routed here. The first tap builds the comment popup and wires its
        // listeners; later taps reuse it while the field is non-null. Sending text or choosing a
        // picture sets the field to null, so the next tap builds a fresh popup.
        switch (v.getId()) {
            case R.id.et_chat:
                if (pinglunorHuifuPopupwindow == null) {
                    // Built lazily on the first tap and shown before its listeners are attached.
                    pinglunorHuifuPopupwindow = new PinglunorHuifuPopupwindow(activity);
                    //评论和回复弹窗
                    showpinglunpop(v);
                    /**
                     * 内容监听
                     */
                    pinglunorHuifuPopupwindow.setMyCallLister(new IClickCallBack() {
                        // The popup's extra button closes the comment and gift popups, then
                        // toggles the photo-source popup. The 300 ms wait runs on a new thread so
                        // the UI thread is not blocked, and the toggle itself goes back through
                        // runOnUiThread.
                        @Override
                        public void onMyClick() {
                            System.out.println("onMyClick");
                            needHide = true;
                            if (pinglunorHuifuPopupwindow != null) {
                                if (pinglunorHuifuPopupwindow.isShowing()) {
                                    System.out.println("showing showing");
                                    pinglunorHuifuPopupwindow.dismiss();
                                    pinglunorHuifuPopupwindow = null;
                                }
                            }
                            if (popup != null) {
                                popup.dismiss();
                                popup = null;
                            }

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    SystemClock.sleep(300);
                                    getMyActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // Acts as a toggle: an open photo popup is closed,
                                            // otherwise a new one is made and centred on the root.
                                            if (popupSecond != null) {
                                                popupSecond.dismiss();
                                                popupSecond = null;
                                            } else {
                                                popupSecond = makeWindowPhoto();
                                                popupSecond.setClippingEnabled(false);
                                                popupSecond.showAtLocation(mroot, Gravity.CENTER, 0, 0);
                                            }

                                        }
                                    });

                                }
                            }).start();

                        }
                    });
                    //恢复为原来的背景
                    pinglunorHuifuPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        // Runs on every way the comment popup closes: restores window alpha, hides
                        // the keyboard when needHide is true and clears the typed text.
                        @Override
                        public void onDismiss() {
                            backgroundAlpha(activity, 1f);
                            if (needHide) {
                                //收起键盘来
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            //清除弹窗里面的内容值
                            pinglunorHuifuPopupwindow.clearContent();

                        }
                    });
                    /**
                     * 监听输入框enter键
                     */
                    pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().setOnKeyListener(new View.OnKeyListener() {
                        // Acts only on Enter key-down. Empty trimmed text shows a toast and
                        // consumes the key; other keys return false so the EditText still handles
                        // them.
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_ENTER &&
                                    event.getAction() == KeyEvent.ACTION_DOWN) {
                                String content = pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().getText().toString().trim();
                                if (TextUtils.isEmpty(content)) {
                                    Toast.makeText(activity, "请输入聊天内容", Toast.LENGTH_LONG).show();
                                    return true;
                                }
                                // The popup is dismissed and dropped before sending, so the next
                                // tap on the chat field builds a new one.
                                needHide = true;
                                if (pinglunorHuifuPopupwindow != null) {
                                    if (pinglunorHuifuPopupwindow.isShowing()) {
                                        pinglunorHuifuPopupwindow.dismiss();
                                        pinglunorHuifuPopupwindow = null;
                                    }
                                }

                                System.out.println("content--:" + content);
                                if (userForbidden) {
                                    //说明被禁言
                                    ToastUtils.showShort(getMyActivity(), "您已经被禁言");
                                } else {
                                    // The filtered text is both shown locally and sent, so sender
                                    // and receivers see the same words.
                                    String mStr = SensitiveUtils.filterChatContent(getMyActivity(), content);
                                    //发送文本消息
                                    MsgBean bean = createNormalMessage(mStr);
                                    MyChatVO vo = new MyChatVO();
                                    vo.setType(3);
                                    vo.setmBean(bean);
                                    mList.add(vo);
                                    mAdapter.notifyDataSetChanged();
                                    listView.setSelection(listView.getBottom());

                                    // send_IM_MessageToOther checks userForbidden again before
                                    // sending.
                                    send_IM_MessageToOther(mStr);

                                }
                            }
                            return false;
                        }
                    });

                } else {
                    //评论和回复弹窗
                    showpinglunpop(v);
                }
                break;
        }
    }

    @OnClick({R.id.iv_give_gift, R.id.iv_zan, R.id.iv_finish, R.id.iv_fenxiang})
    public void onViewClick(View view) {
        // The share and gift buttons toggle their popups: an open popup is closed, otherwise a new
        // one is built and centred. Liking needs chat_id from getData; until then a tap does
        // nothing. A like also adds points with addUserScore, a cancel does not.
        switch (view.getId()) {
            case R.id.iv_fenxiang:
                if (popupChat != null) {
                    popupChat.dismiss();
                    popupChat = null;
                } else {
                    popupChat = makeWindowChat();
                    popupChat.setClippingEnabled(false);
                    popupChat.showAtLocation(mroot, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.iv_finish:
                exit();
                break;
            case R.id.iv_give_gift:
                if (popup != null) {
                    popup.dismiss();
                    popup = null;
                } else {
                    popup = makeWindow();
                    popup.setClippingEnabled(false);
                    popup.showAtLocation(mroot, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.iv_zan:
                // isZan comes from getData and changes only after a like or cancel request
                // succeeds, so quick repeat taps can send the same request twice.
                if (!isZan) {
                    if (!TextUtils.isEmpty(chat_id)) {
                        chatZan(chat_id);
                        addUserScore();
                    }
                } else {
                    if (!TextUtils.isEmpty(chat_id)) {
                        chatCancelZan(chat_id);

                    }
                }
                break;
        }
    }

    /**
     * Gift popup; its dismiss listener sets it back to null, which the toggle in onViewClick and
     * the back key rely on.
     */
    PopupWindow popup = null;
    /**
     * Content view of the gift popup, kept so the overridden findViewById can find R.id.gift_frame
     * inside it.
     */
    View pppView = null;
    /**
     * Points and diamond labels of the open gift popup; getTotalScore updates them when they are
     * non-null and dismissal nulls them.
     */
    TextView tv_window_jifen = null;
    TextView tv_window_zhuanshi = null;
    LinearLayout linear_jinbi = null;
    LinearLayout linear_zuanshi = null;
    /**
     * IM group id from getData; used for the conversation, joining, history and quitting in
     * onDestroy.
     */
    private String identify = null;
    /**
     * Menu id from the room info, passed to followAnchor.
     */
    String jiemu_id = null;
    /**
     * Room id from the room info, used for share data, the viewer count and likes.
     */
    String chat_id = null;
    /**
     * Group conversation made in getData; every send_IM method sends through it.
     */
    TIMConversation conversation = null;
    /**
     * Base and multiplier from getData for the shown online count.
     */
    int base_viewer = 0;
    int multipul = 0;
    /**
     * Holds the one group id passed to getGroupDetailInfo; cleared and refilled in getData.
     */
    ArrayList<String> groupList = new ArrayList<>();

    /**
     * 显示礼物
     *
     * @return
     */
    private PopupWindow makeWindow() {
        // Inflates the gift layout as a full-screen popup. The backdrop closes it, the points and
        // diamond rows open their pages, the reward button orders the selected prop, and a
        // GiftShowFragment lists the props.
        pppView = null;
        View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.gift_pop_window, null);
        // pppView must be set before the fragment transaction: the support fragment manager finds
        // the container id through the activity's findViewById, which is overridden to search
        // inside pppView.
        pppView = view;
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view_mengceng = view.findViewById(R.id.view_mengceng);
        view_mengceng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popup.dismiss();
                popup = null;
            }
        });

        tv_window_jifen = view.findViewById(R.id.tv_window_jifen);
        tv_window_zhuanshi = view.findViewById(R.id.tv_window_zhuanshi);
        // Shows the last known balances; they are null until getTotalScore first succeeds, and
        // getTotalScore fills the labels later while the popup is open.
        tv_window_jifen.setText(userTotalScore);
        tv_window_zhuanshi.setText(userTotalScore2);

        linear_jinbi = view.findViewById(R.id.linear_jinbi);
        linear_jinbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(GetGoldCoinActivity.class);
            }
        });

        // Catches taps on this area so they don't fall through to the backdrop below and close the
        // popup.
        View linear_nouse = view.findViewById(R.id.linear_nouse);
        linear_nouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("do nothing");
            }
        });

        linear_zuanshi = view.findViewById(R.id.linear_zuanshi);
        linear_zuanshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DiamondDetailActivity.class);
            }
        });

        View iv_dashang = view.findViewById(R.id.iv_dashang);
        iv_dashang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("iv_dashang");
                // GlobalUse.currentSelect is the prop chosen in the fragment; this class only
                // reads it and clears it when the popup closes.
                RewardProp propUse = GlobalUse.currentSelect;
                if (propUse == null) {
                    ToastUtils.showShort(getMyActivity(), "请选择礼物");
                    return;
                }
                int jifen = propUse.getPoints();
                System.out.println("积分--:" + propUse.getPoints());
                System.out.println("name--:" + propUse.getProp_name());
                String mStr = "亲爱的听友,这次打赏将扣除您" + jifen + "积分哦，确认打赏嘛?";

                // Type 1 is paid in points and checked locally first; type 2 goes to the diamond
                // order with no local check; any other type does nothing.
                int type = propUse.getType();
                if (type == 1) {
                    try {
                        // Balance "50" with a 30-point prop orders it; with an 80-point prop the
                        // toast shows instead. A balance that doesn't parse (still null, for one)
                        // lands in the catch, which orders without the local check.
                        int leftNumber = Integer.parseInt(userTotalScore);
                        System.out.println("leftScore--:" + leftNumber);
                        if (leftNumber >= propUse.getPoints()) {
                            // One item is ordered, for the prop's point cost.
                            giveReward("" + propUse.getId(), menu_id, jifen, 1);
                        } else {
                            ToastUtils.showShort(getMyActivity(), "抱歉,您当前积分不足,暂无法打赏");
                        }

                    } catch (Exception e) {
                        giveReward("" + propUse.getId(), menu_id, jifen, 1);
                        e.printStackTrace();
                    }
                } else if (type == 2) {
                    System.out.println("钻石打赏");
                    giveReward2("" + propUse.getId(), menu_id);
                }
            }
        });

        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        LinkedList<RewardProp> list_use = new LinkedList<>();
        // Clears needCheck on each prop before copying, so every opening starts from the same
        // state; the copy is a new list but holds the same prop objects.
        for (RewardProp rewardPropone : rewardPropList) {
            rewardPropone.setNeedCheck(false);
        }
        list_use.addAll(rewardPropList);
        GiftShowFragment fragment = GiftShowFragment.newInstance(list_use);
        tran.replace(R.id.gift_frame, fragment);
        // The commit runs later, when the container is looked up through pppView; the popup is
        // shown right after this method returns.
        tran.commit();

        // Drops every reference to the popup's views and clears the selected prop, so the next
        // opening starts with nothing chosen.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                System.out.println("onDismiss");
                popup = null;
                pppView = null;
                tv_window_jifen = null;
                tv_window_zhuanshi = null;
                linear_jinbi = null;
                linear_zuanshi = null;
                GlobalUse.currentSelect = null;
            }
        });
        // A background drawable is set together with setOutsideTouchable below, so a touch outside
        // the content closes the popup.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setAnimationStyle(R.style.pop_bottom_anim);
        /* 触摸的时候让popuWindow消失 */
        popup.setOutsideTouchable(true);
        return popup;
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // Only R.id.gift_frame is redirected, and only while a gift popup view exists; every other
        // id and a closed popup use the normal lookup.
        if (id == R.id.gift_frame) {
            if (pppView != null) {
                return pppView.findViewById(id);
            }
        }
        return super.findViewById(id);
    }

    private Dialog createSelfDialog(String titleStr, String contentStr, View.OnClickListener listener) {
        // Builds the two-button dialog from chat_room_dialog and stores it in mDialog too. An
        // empty title or text keeps the layout's own. Back closes it, a touch outside does not.
        // The confirm button runs the given listener; cancel dismisses and nulls mDialog.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.chat_room_dialog, null);

        mDialog = new Dialog(getMyActivity(), R.style.dialogTM);
        mDialog.setContentView(layout);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        TextView tv_text1 = mDialog.findViewById(R.id.tv_text1);
        if (!TextUtils.isEmpty(titleStr)) {
            tv_text1.setText(titleStr);
        }
        TextView tv_text2 = mDialog.findViewById(R.id.tv_text2);
        if (!TextUtils.isEmpty(contentStr)) {
            tv_text2.setText(contentStr);
        }
        View tv_sure = mDialog.findViewById(R.id.tv_sure);

        tv_sure.setOnClickListener(listener);

        View tv_cancel = mDialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mDialog = null;
            }
        });
        return mDialog;
    }

    /**
     * Loads the live-room info for menu_id and drives the rest of setup: share data, viewer count,
     * like and follow state, online count, then joining the IM group. Any resultCode other than
     * "000", or a failed request, closes the activity.
     */
    private void getData(final String menu_id) {
        // Both result handlers switch to the UI thread with runOnUiThread before touching fields
        // and views.
        new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object result) {
                final String result_use = (String) result;
                System.out.println("getData-:" + result_use);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result_use);
                            String resultCode = jsonObject.optString("resultCode", "");
                            if ("000".equals(resultCode)) {
                                String menu_info = jsonObject.getString("menu_info");
                                System.out.println("menu_info--:" + menu_info);
                                // menu_info is a JSON string inside the response and is parsed
                                // again by fastjson into ChatRoomMenuInfo.
                                ChatRoomMenuInfo bean = JSON.parseObject(menu_info, ChatRoomMenuInfo.class);
                                // Kept final for the join callback: status 10 leads to history,
                                // sound and the join notice, any other value shows the room dialog
                                // after joining.
                                final int status = bean.getStatus();
                                System.out.println("status--:" + status);
                                base_viewer = bean.getBase_viewer_number();
                                multipul = bean.getMultiple();
                                System.out.println("base_viewer--:" + base_viewer);
                                System.out.println("multipul--:" + multipul);
                                jiemu_id = bean.getMenu_id() + "";
                                chat_id = bean.getId() + "";

                                // The share, viewer-count and follow requests run on their own;
                                // nothing waits for them.
                                getChatRoomShare(chat_id);

                                addUserViewerCount(chat_id);
                                System.out.println("chat_id--:" + chat_id);
                                System.out.println("jiemu_id--:" + jiemu_id);
                                // The like icon and isZan start from the server's like state.
                                if (bean.isIs_praise()) {
                                    isZan = true;
                                    iv_zan.setBackgroundResource(R.drawable.liveroom_icon_zan_pre);
                                } else {
                                    isZan = false;
                                    iv_zan.setBackgroundResource(R.drawable.liveroom_icon_zan);
                                }

                                System.out.println("isIs_follow--:" + bean.isIs_follow());
                                if (bean.isIs_follow()) {
                                    iv_follow.setVisibility(View.GONE);
                                } else {
                                    iv_follow.setVisibility(View.VISIBLE);
                                    // The follow listener is set only when not yet followed;
                                    // followAnchor hides the button again once it succeeds.
                                    iv_follow.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            followAnchor(jiemu_id);
                                        }
                                    });
                                }
                                identify = bean.getGroup_id();
                                groupList.clear();
                                groupList.add(identify);
                                // First online-count query, answered through groupInfoCallback,
                                // which initData has already assigned.
                                TIMGroupManager.getInstance().getGroupDetailInfo(groupList, groupInfoCallback);

                                final TIMConversationType type = TIMConversationType.Group;
                                //构造一个群聊会话
                                conversation = TIMManager.getInstance().getConversation(type, identify);
                                System.out.println("identify--:" + identify);

                                // With an empty group id there is no join, so nothing dismisses
                                // the loading dialog and no history is loaded.
                                if (!TextUtils.isEmpty(identify)) {
                                    // The join request carries no reason text.
                                    TIMGroupManager.getInstance().applyJoinGroup(identify, null, new TIMCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            System.out.println("加入聊天室成功");
                                            if (status != 10) {
                                                //没有正在进行的 不能加入  提示弹窗

                                                mDialog = createDialogRoom();
                                                // The room dialog lets the user go to the broadcast
                                                // page or leave; both buttons finish this activity.
                                                mDialog.show();
                                            } else {
                                                //拉取历史数据
                                                getChatRecords(identify);
                                                //直接播放音乐
                                                NSharedPreferences sp = NSharedPreferences.getInstance(getMyActivity());
                                                // Default 0 when the key is missing; only 0 starts
                                                // playback, and getMusicUrl stores 1 once it starts.
                                                soundSwitch = sp.get("broadcast_control",
                                                        0);
                                                System.out.println("soundSwitch----:" + soundSwitch);
                                                if (soundSwitch == 0) {
                                                    getMusicUrl();
                                                }
                                                // Sends an empty cmd "2" message to the group;
                                                // receivers add a system row and refresh their
                                                // online count from it. The mute flag is not checked
                                                // for this notice.
                                                send_IM_Message("");
                                            }
                                        }

                                        @Override
                                        public void onError(int code, String reason) {
                                            System.out.println("入群失败");
                                            System.out.println("code--:" + code);
                                            System.out.println("reason--:" + reason);
                                            // Closes the loading dialog before the room dialog
                                            // replaces it.
                                            dismissPicDialog();

                                            mDialog = createDialogRoom();
                                            mDialog.show();
                                        }
                                    });

                                }

                            } else {
                                // failed
                                String msg = jsonObject.getString("message");
                                // A parse error in this block is only printed and the activity
                                // stays open; a non-"000" code finishes it.
                                System.out.println("msg--:" + msg);
                                System.out.println("code--:" + resultCode);
                                finish();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable throwable) {
                // Network or task errors close the loading dialog and leave the screen.
                throwable.printStackTrace();
                System.out.println("ThrowableThrowable ");
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissPicDialog();
                        finish();
                    }
                });
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    return HttpUtils.build(getMyActivity()).load("/index/menu/getMenuLiveInfo")
                            .param("menu_id", menu_id)
                            .headerToken()
                            .postString_Sync();
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * Fetches a playback URL; on "000" it sets "broadcast_control" to 1, starts the live sound
     * with that URL and posts HomeAniStart on EventBus. Failures are only logged.
     */
    private void getMusicUrl() {
        new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object result) {
                final String result_use = (String) result;
                System.out.println("getMusicUrl-:" + result_use);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result_use);
                            String resultCode = jsonObject.optString("resultCode", "");
                            if ("000".equals(resultCode)) {
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                                JSONObject data = jsonObject.getJSONObject("data");
                                String playUrl = data.getString("url");
                                System.out.println("playUrl-:" + playUrl);
                                //直接播放
                                NSharedPreferences sp = NSharedPreferences.getInstance(getMyActivity());
                                // Stored before playback starts, so later rooms read 1 and skip
                                // getMusicUrl.
                                sp.update("broadcast_control", 1);
                                SoundServiceCommand.startLiveSound(getMyActivity(), playUrl);
                                //通知首页 更改状态
                                EventBus.getDefault().post(new HomeAniStart());

                                try {
                                    // expire_time is read as seconds and multiplied by 1000 for
                                    // Date, e.g. 90 becomes 90,000 ms; the result is only logged,
                                    // and a missing or non-numeric value is caught here without
                                    // affecting playback.
                                    String daoqi = data.getString("expire_time");
                                    String format = mFormat2.format(new Date(Long.parseLong(daoqi) * 1000));
                                    System.out.println("daoqi_time--:" + format);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // failed
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable throwable) {
                throwable.printStackTrace();
                System.out.println("ThrowableThrowable ");
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    return HttpUtils.build(getMyActivity()).load("/index/broadcast/getUrl")
                            .headerToken()
                            .getString_Sync();
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }


    @Override
    protected void onStop() {

        super.onStop();
    }

    /**
     * 接收到新消息（实现TIMMessageListener类）
     *
     * @param msgs
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        // Each message's elements are collected, its text is rebuilt with getReceiveString and
        // parsed as a MsgBean, and its cmd picks the row type. An exception in one message ends
        // the loop for the rest of the batch; rows added before it remain. The method returns
        // false for every batch.
        System.out.println("receive onNewMessages");
        System.out.println("onNewMessages list--:" + msgs.size());
        try {
            for (TIMMessage msg : msgs) {
                List<TIMElem> elementList = new ArrayList<>();
                // Copies the elements so the system check and getReceiveString read the same list.
                for (int i = 0; i < msg.getElementCount(); i++) {
                    elementList.add(msg.getElement(i));
                }
                for (int i = 0; i < elementList.size(); i++) {
                    TIMElem elem = elementList.get(i);
                    if (elem.getType() == TIMElemType.GroupSystem) {
                        System.out.println("GroupSystem");
                        //系统消息
                        TIMGroupSystemElem e = (TIMGroupSystemElem) elem;
                        // The group id and custom data are only logged; the JSON probe below has
                        // its own catch, so bad data never stops the message.
                        String groupId = e.getGroupId();
                        System.out.println("groupId--:" + groupId);
                        byte[] mCustomData = e.getUserData();
                        String mContent = new String(mCustomData, "utf-8");
                        System.out.println("mContent--:" + mContent);
                        try {
                            JSONObject json = new JSONObject(mContent);
                            json.getString("live");
                        } catch (Exception e1) {
                            System.out.println("Exception Exception ");
                            e1.printStackTrace();
                        }

                    }
                }
                // Text elements add their text and face elements add digits, so a text message
                // carrying one JSON payload rebuilds exactly that JSON.
                SpannableStringBuilder spannableStringBuilder = getReceiveString(elementList, getMyActivity());
                System.out.println("消息内容--:" + spannableStringBuilder.toString());
                Gson gson = new Gson();
                // A text that is no chat message (not JSON, or a group system element, which reads
                // as empty) is skipped, and the rest of the batch still shows.
                MsgBean bean;
                try {
                    // Gson returns null for an empty string, which the null check below also
                    // skips.
                    bean = gson.fromJson(spannableStringBuilder.toString(), MsgBean.class);
                } catch (JsonSyntaxException e1) {
                    bean = null;
                }
                if (bean == null) {
                    continue;
                }
                // cmd table: "2" becomes a type 2 row, "0" type 3, "7" type 4, "8" type 5; any
                // other cmd is dropped with no row.
                String mCmd = bean.getCmd();
                if ("2".equals(mCmd)) {
                    //系统信息
                    //构造数据源并刷新列表
                    MyChatVO vo = new MyChatVO();
                    vo.setType(2);
                    vo.setmBean(bean);
                    mList.add(vo);
                    mAdapter.notifyDataSetChanged();
                    listView.setSelection(listView.getBottom());

                    // A system message also refreshes the online count.
                    TIMGroupManager.getInstance().getGroupDetailInfo(groupList, groupInfoCallback);

                } else if ("0".equals(mCmd)) {
                    //普通信息
                    //构造数据源并刷新列表
                    MyChatVO vo = new MyChatVO();
                    vo.setType(3);
                    vo.setmBean(bean);
                    mList.add(vo);
                    mAdapter.notifyDataSetChanged();
                    listView.setSelection(listView.getBottom());
                } else if ("7".equals(mCmd)) {
                    //图片消息
                    //构造数据源并刷新列表
                    MyChatVO vo = new MyChatVO();
                    vo.setType(4);
                    vo.setmBean(bean);
                    mList.add(vo);
                    mAdapter.notifyDataSetChanged();

                    // Image rows scroll to the end one second later, through a sleeping background
                    // thread and runOnUiThread; the other kinds scroll at once.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(1000);
                            getMyActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    System.out.println("smooth scroll to receive");
                                    listView.setSelection(listView.getBottom());
                                }
                            });

                        }
                    }).start();

                } else if ("8".equals(mCmd)) {
                    //礼物消息
                    //构造数据源并刷新列表
                    MyChatVO vo = new MyChatVO();
                    vo.setType(5);
                    vo.setmBean(bean);
                    mList.add(vo);
                    mAdapter.notifyDataSetChanged();
                    listView.setSelection(listView.getBottom());

                    // A cmd "8" message without a gift makes getGiftName throw; the outer catch
                    // stops the rest of the batch, but this row has already been added.
                    RewardGift bean1 = bean.getGift();
                    System.out.println("收到--:" + bean1);
                    // One animation per gift message, with a count of 1.
                    LPAnimationManager.addAnimalMessage(new AnimMessage(bean.getNickName(), bean.getHeadPic(), 1, bean1.getGiftName(), bean1
                            .getGiftImgUrl
                                    ()));

                }

            }

        } catch (Exception e) {
            System.out.println("onNewMessages Exception");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Props for the gift popup; getChatProps only appends, so each successful call adds to what is
     * there.
     */
    LinkedList<RewardProp> rewardPropList = new LinkedList<>();

    /**
     * GET of the prop list; the "data" array is parsed by fastjson and a null or empty list leaves
     * rewardPropList unchanged. Failures are only logged.
     */
    private void getChatProps() {
        new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object result) {
                final String result_use = (String) result;
                System.out.println("getChatProps-:" + result_use);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result_use);
                            String resultCode = jsonObject.optString("resultCode", "");
                            if ("000".equals(resultCode)) {
                                // "data" is read as a string and parsed again, so a missing key
                                // throws and is caught below.
                                List<RewardProp> list = JSON.parseArray(jsonObject.getString("data"), RewardProp.class);
                                if (list != null) {
                                    if (list.size() > 0) {
                                        rewardPropList.addAll(list);
                                        System.out.println("rewardPropList size-:" + rewardPropList.size());
                                    }
                                }

                            } else {
                                // failed
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable throwable) {
                throwable.printStackTrace();
                System.out.println("ThrowableThrowable  setNotifyHavedRead");
                getMyActivity();
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    return HttpUtils.build(getMyActivity()).load("/index/menu/getPropList")
                            .headerToken()
                            .getString_Sync();
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }


    /**
     * POSTs a points order: prop id, menu id, order_points as the prop's cost and order_number. On
     * "000" it shows the server message, refreshes balances, announces the gift over IM and closes
     * the gift popup; otherwise it shows the server message.
     */
    private void giveReward(String prop_id, String menu_id, final int nums, final int order_number) {
        new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object result) {
                final String result_use = (String) result;
                System.out.println("giveReward-:" + result_use);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result_use);
                            String resultCode = jsonObject.optString("resultCode", "");
                            if ("000".equals(resultCode)) {
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                                ToastUtils.showShort(getMyActivity(), msg);

                                getTotalScore();

                                //发送消息通知其他人 本人发的礼物
                                RewardGift rewardGift = new RewardGift();

                                // The gift is built from GlobalUse.currentSelect before the popup
                                // is dismissed below, since the popup's dismiss listener sets that
                                // field to null. If the popup was closed while the request ran,
                                // this throws and the catch only prints, so no gift message goes
                                // out.
                                rewardGift.setId("" + GlobalUse.currentSelect.getId());
                                rewardGift.setGiftImgUrl(GlobalUse.currentSelect.getCover_image());
                                rewardGift.setGiftName(GlobalUse.currentSelect.getProp_name());
                                String rewardGiftStr = new Gson().toJson(rewardGift);

                                // The local row and the animation appear only after the IM send
                                // succeeds, inside send_IM_Gift.
                                send_IM_Gift(rewardGiftStr, rewardGift);

                                if (popup != null) {
                                    popup.dismiss();
                                    popup = null;
                                }

                            } else {
                                // failed
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                                ToastUtils.showShort(getMyActivity(), msg);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable throwable) {
                throwable.printStackTrace();
                System.out.println("ThrowableThrowable  setNotifyHavedRead");
                getMyActivity();
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    return HttpUtils.build(getMyActivity()).load("/index/menu/addOrder")
                            .param("prop_id", prop_id)
                            .param("menu_id", menu_id)
                            .param("order_points", nums + "")
                            .param("order_number", order_number + "")
                            .headerToken()
                            .postString_Sync();
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }


    /**
     * Diamond order for one item ("virtual_number" 1). On success it does the same as giveReward;
     * on failure it shows the server message for longer and opens DiamondDetailActivity.
     */
    private void giveReward2(String prop_id, String menu_id) {
        new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object result) {
                final String result_use = (String) result;
                System.out.println("giveReward-diamond-:" + result_use);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result_use);
                            String resultCode = jsonObject.optString("resultCode", "");
                            if ("000".equals(resultCode)) {
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                                ToastUtils.showShort(getMyActivity(), msg);

                                getTotalScore();

                                //发送消息通知其他人 本人发的礼物
                                RewardGift rewardGift = new RewardGift();

                                // Read before the dismissal below for the same reason as in
                                // giveReward: the dismiss listener clears the selection.
                                rewardGift.setId("" + GlobalUse.currentSelect.getId());
                                rewardGift.setGiftImgUrl(GlobalUse.currentSelect.getCover_image());
                                rewardGift.setGiftName(GlobalUse.currentSelect.getProp_name());
                                String rewardGiftStr = new Gson().toJson(rewardGift);

                                send_IM_Gift(rewardGiftStr, rewardGift);

                                if (popup != null) {
                                    popup.dismiss();
                                    popup = null;
                                }

                            } else {
                                // failed
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                                ToastUtils.showLong(getMyActivity(), msg);
                                startActivity(DiamondDetailActivity.class);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable throwable) {
                throwable.printStackTrace();
                System.out.println("ThrowableThrowable  giveReward2");
                getMyActivity();
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    return HttpUtils.build(getMyActivity()).load("/index/menu/addVirtualOrder")
                            .param("prop_id", prop_id)
                            .param("menu_id", menu_id)
                            .param("virtual_number", "1")
                            .headerToken()
                            .postString_Sync();
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }


    /**
     * Room dialog from chat_room_dialog2, not closable by back or outside touch, so the user must
     * pick a button. Both buttons finish this activity; tv_gotocast opens BroadcastPlayActivity
     * first.
     */
    private Dialog createDialogRoom() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.chat_room_dialog2, null);

        mDialog = new Dialog(getMyActivity(), R.style.dialogTM);
        mDialog.setContentView(layout);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        //tv_gotocast
        View tv_gotocast = mDialog.findViewById(R.id.tv_gotocast);
        tv_gotocast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                //跳转到广播播放页
                startActivity(BroadcastPlayActivity.class);
                finish();
            }
        });

        View tv_cancel = mDialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                finish();
            }
        });
        return mDialog;
    }

    /**
     * Balances as strings: points in userTotalScore, "virmoney" in userTotalScore2. Both are null
     * until getTotalScore first succeeds.
     */
    String userTotalScore = null;
    String userTotalScore2 = null;

    /**
     * GET of the user's balances; missing "virmoney" or "points" read as 0. The popup labels are
     * refreshed only while the gift popup is open, and failures are only logged.
     */
    private void getTotalScore() {
        new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object result) {
                final String result_use = (String) result;
                System.out.println("getTotalScore-:" + result_use);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result_use);
                            String resultCode = jsonObject.optString("resultCode", "");
                            if ("000".equals(resultCode)) {
                                JSONObject data2 = jsonObject.getJSONObject("data");
                                int amounts = data2.optInt("virmoney", 0);
                                int scores = data2.optInt("points", 0);
                                userTotalScore = String.valueOf(scores);
                                userTotalScore2 = String.valueOf(amounts);

                                if (tv_window_jifen != null) {
                                    tv_window_jifen.setText(userTotalScore);
                                }
                                if (tv_window_zhuanshi != null) {
                                    tv_window_zhuanshi.setText(userTotalScore2);
                                }

                            } else {
                                // failed
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable throwable) {
                throwable.printStackTrace();
                System.out.println("ThrowableThrowable ");
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    return HttpUtils.build(getMyActivity()).load("/account/My/getVirtualMoney")
                            .headerToken()
                            .getString_Sync();
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }


    /**
     * Follows with object_type "2" and the id passed in, which getData gives as jiemu_id. Success
     * hides the follow button; a failure leaves it visible and only logs.
     */
    private void followAnchor(String menu_id) {
        new DCTaskMonitorCallBack(getMyActivity(), true, "请稍后…") {
            @Override
            protected void handleDone(Object result) {
                final String result_use = (String) result;
                System.out.println("followAnchor-:" + result_use);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result_use);
                            String resultCode = jsonObject.optString("resultCode", "");
                            if ("000".equals(resultCode)) {
                                ToastUtils.showShort(getMyActivity(), "关注成功");
                                iv_follow.setVisibility(View.GONE);
                            } else {
                                // failed
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable throwable) {
                throwable.printStackTrace();
                System.out.println("ThrowableThrowable ");
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    return HttpUtils.build(getMyActivity()).load("/index/follow/follow")
                            .param("object_id", menu_id)
                            .param("object_type", "2")
                            .headerToken()
                            .postString_Sync();
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }


    /**
     * Asynchronous POST through the okhttp callback rather than DCTaskMonitorCallBack. "000" sets
     * isZan, swaps in the pressed icon and shows a toast; other codes show the server message;
     * errors are only printed.
     */
    private void chatZan(String chat_id) {
        HttpUtils.build(this)
                .load("/index/praise/chatPraise")
                .param("chat_id", chat_id)
                .headerToken()
                .post(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("response addComment");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String resultCode = jsonObject.optString("resultCode", "");
                            if ("000".equals(resultCode)) {
                                isZan = true;
                                iv_zan.setBackgroundResource(R.drawable.liveroom_icon_zan_pre);
                                ToastUtils.showShort(getMyActivity(), "点赞成功");
                            } else {
                                // failed
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                                ToastUtils.showShort(getMyActivity(), msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    boolean isZan = false;

    /**
     * Mirror of chatZan: "000" clears isZan and restores the plain icon.
     */
    private void chatCancelZan(String chat_id) {
        HttpUtils.build(this)
                .load("/index/praise/chatCancelPraise")
                .param("chat_id", chat_id)
                .headerToken()
                .post(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("response addComment");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String resultCode = jsonObject.optString("resultCode", "");
                            if ("000".equals(resultCode)) {
                                isZan = false;
                                iv_zan.setBackgroundResource(R.drawable.liveroom_icon_zan);
                                ToastUtils.showShort(getMyActivity(), "取消成功");
                            } else {
                                // failed
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                                ToastUtils.showShort(getMyActivity(), msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 回调
        super.onActivityResult(requestCode, resultCode, data);
        // Case 2 handles the picture UpadateImage took, case 3 a gallery pick from data, case 4 a
        // Bitmap in the "data" extra. Cases 2 and 3 shrink the picture to screen size and shrink
        // it again at half size above 1 MiB; each case that gets a path starts the upload with
        // getCosSign.
        switch (requestCode) {
            case 2:
                // The camera was closed without a picture: nothing to send.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // On API 24 and later the picture is read back from UpadateImage.imageUriOne
                // through MediaStore, written to the temp folder and shrunk there. Below API 24
                // the file at UpadateImage.path goes to startPhotoZoom instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri imageUriOne = UpadateImage.imageUriOne;

                    //7.0 取bitmap 再缩放保存到另一个文件中去

                    Bitmap bitmap = getBitmapFromUri(imageUriOne, getMyActivity());

                    // The full bitmap is saved first, because getSmallBitmap takes a file path.
                    File tempPathFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/908temp/");
                    if (!tempPathFile.exists())
                        tempPathFile.mkdirs();
                    File mFileText = new File(tempPathFile, System.currentTimeMillis() + ".jpg");
                    PictureUtil.saveBitmap(mFileText, bitmap);

                    String mPathString = mFileText.getAbsolutePath();
                    System.out.println("mPathString--:" + mPathString);
                    Bitmap mBitmap_before = PictureUtil.getSmallBitmap(mPathString,
                            ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));


                    File tempPathFile2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/908temp/");
                    if (!tempPathFile2.exists())
                        tempPathFile2.mkdirs();
                    File mFileText2 = new File(tempPathFile2, System.currentTimeMillis() + ".jpg");
                    PictureUtil.saveBitmap(mFileText2, mBitmap_before);
                    path = mFileText2.getAbsolutePath();
                    long mSize = new File(path).length();

                    String mStringSize = MyUtils.getFormatSize(mSize);
                    System.out.println(" mSize2--:" + mStringSize);
                    // Integer division: more than 1024 KB means at least 1,049,600 bytes. Example:
                    // 1,200,000 bytes gives 1171, so the half-size pass runs; 1,049,000 bytes
                    // gives 1024 and it doesn't.
                    if (mSize / 1024 > 1024) {
                        System.out.println("再次压缩");
                        String mPathStringLast = lastBitmapPath(path);
                        path = mPathStringLast;
                    }

                    long mSize3 = new File(path).length();
                    String mStringSize2 = MyUtils.getFormatSize(mSize3);
                    System.out.println(" mSize3-aaa2019-:" + mStringSize2);

                    if (!TextUtils.isEmpty(path)) {
                        System.out.println("result take photo--:" + path);
                        // getCosSign starts the upload chain; each of its outcomes ends in
                        // dismissPicDialog, which closes the dialog created next.
                        getCosSign();
                        mPicDialog = MyUtils.createDialog(getMyActivity(), "发送中,请稍后");
                        mPicDialog.show();
                    }

                } else {

                    // An empty path skips the crop, so nothing is sent.
                    String path = UpadateImage.path;
                    //如果获取不到路径的话 直接返回
                    if (!TextUtils.isEmpty(path)) {
                        //裁剪
                        File fileUri = new File(path);
                        Uri uri = Uri.fromFile(fileUri);
                        UpadateImage.startPhotoZoom(uri, this);
                    }
                }

                break;
            case 4:
                if (data == null || data.getExtras() == null) {
                    break;
                }
                // The image arrives as a Bitmap extra and is saved unchanged, without the size
                // passes of the other cases.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                File tempPathFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/908temp/");
                if (!tempPathFile.exists())
                    tempPathFile.mkdirs();
                File mFileText = new File(tempPathFile, System.currentTimeMillis() + ".jpg");
                PictureUtil.saveBitmap(mFileText, bitmap);
                String mPathString = mFileText.getAbsolutePath();
                path = mPathString;
                System.out.println("mPathString-UPLOAD_IMAGE-:" + path);
                if (!TextUtils.isEmpty(path)) {
                    System.out.println("result UPLOAD_IMAGE--:" + path);
                    getCosSign();
                    //提示正在上传
                    mPicDialog = MyUtils.createDialog(getMyActivity(), "发送中,请稍后");
                    mPicDialog.show();
                }
                break;

            case 3:
                try {
                    // managedQuery maps the gallery Uri to a file path through the DATA column; a
                    // null data Intent or missing column throws and is caught below, so nothing is
                    // sent.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = managedQuery(data.getData(), proj, null, null, null);

                    if (cursor != null && cursor.moveToNext()) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        //将光标移动到开头
                        cursor.moveToFirst();
                        //根据索引值获取图片路径
                        String albumPath = cursor.getString(column_index);

                        System.out.println(" 相册--:" + albumPath);
                        String mSize = MyUtils.getFormatSize(new File(albumPath).length());
                        System.out.println(" mSize--:" + mSize);

                        // The album file is shrunk to screen size before saving; the original is
                        // left in place.
                        Bitmap mBitmap = PictureUtil.getSmallBitmap(albumPath,
                                ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
                        File tempPathFile2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/908temp/");
                        if (!tempPathFile2.exists())
                            tempPathFile2.mkdirs();
                        File mFileText2 = new File(tempPathFile2, System.currentTimeMillis() + ".jpg");
                        PictureUtil.saveBitmap(mFileText2, mBitmap);
                        path = mFileText2.getAbsolutePath();
                        long mSize2 = new File(path).length();

                        String mStringSize = MyUtils.getFormatSize(mSize2);
                        System.out.println(" mSize2-aaa2019-:" + mStringSize);
                        if (mSize2 / 1024 > 1024) {
                            System.out.println("再次压缩");
                            String mPathStringLast = lastBitmapPath(path);
                            path = mPathStringLast;
                        }

                        long mSize3 = new File(path).length();
                        String mStringSize2 = MyUtils.getFormatSize(mSize3);
                        System.out.println(" mSize3-aaa2019-:" + mStringSize2);

                        if (!TextUtils.isEmpty(path)) {
                            System.out.println("result take photo--:" + path);
                            getCosSign();
                            //提示正在上传
                            mPicDialog = MyUtils.createDialog(getMyActivity(), "发送中,请稍后");
                            mPicDialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 二次压缩
     */
    private String lastBitmapPath(String path) {
        // Decodes the file at half the screen size, saves it as a new jpg in /908temp/ and returns
        // that path; null if decoding returns null or anything throws.
        Bitmap mBitmap = null;
        try {
            mBitmap = PictureUtil.getSmallBitmap(path, ScreenUtils.getScreenWidth(activity) / 2, ScreenUtils.getScreenHeight(activity) / 2);
            if (mBitmap != null) {
                File sysImageFile = new File(Environment.getExternalStorageDirectory(), "/908temp/");
                if (!sysImageFile.exists()) {
                    sysImageFile.mkdirs();
                }
                File mFileText = new File(sysImageFile, System.currentTimeMillis() + ".jpg");
                PictureUtil.saveBitmap(mFileText, mBitmap);
                return mFileText.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    PopupWindow popupSecond = null;

    /**
     * Photo-source popup: the backdrop and cancel only close it, album and camera close it and
     * hand off to UpadateImage, whose result comes back to onActivityResult. Each route nulls
     * popupSecond, which the toggle in the comment popup's extra button relies on.
     */
    private PopupWindow makeWindowPhoto() {

        View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.select_photo_pop, null);
        popupSecond = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view_head = view.findViewById(R.id.view_click);
        view_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupSecond.dismiss();
                popupSecond = null;
            }
        });

        //相册
        View tv_xiangche = view.findViewById(R.id.tv_xiangche);
        tv_xiangche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("tv_xiangche");
                popupSecond.dismiss();
                popupSecond = null;
                UpadateImage.chooseAblum(getMyActivity());
            }
        });
        //拍照
        View tv_photo = view.findViewById(R.id.tv_photo);
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("tv_photo");
                popupSecond.dismiss();
                popupSecond = null;
                UpadateImage.takePhoto(getMyActivity());
            }
        });
        //取消 tv_cancel
        View tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("tv_cancel");
                popupSecond.dismiss();
                popupSecond = null;
            }
        });
        popupSecond.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                System.out.println("onDismiss");
                popupSecond = null;
            }
        });
        // Focusable with a background set, so back and outside touches close this popup and its
        // dismiss listener nulls the field.
        popupSecond.setFocusable(true);
        popupSecond.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupSecond.setOutsideTouchable(true);
        return popupSecond;
    }


    /**
     * Concatenates a message's text and face elements; other types add nothing. A face loads
     * "emoticon/<index>.gif" from assets, doubles its size, appends the index digits and covers
     * them with an ImageSpan. Example: index 12 after 5 chars appends "12" and spans 5 to 7.
     */
    public SpannableStringBuilder getReceiveString(List<TIMElem> elems, Context context) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        for (int i = 0; i < elems.size(); ++i) {
            TIMElem elem = elems.get(i);
            switch (elem.getType()) {
                case Text:
                    sb.append(((TIMTextElem) elems.get(i)).getText());
                    break;

                case Face:
                    TIMFaceElem faceElem = (TIMFaceElem) elems.get(i);
                    int size = sb.length();
                    InputStream inputStream = null;
                    try {
                        // An IOException from opening or closing the asset breaks out of the
                        // switch, so that face adds nothing.
                        inputStream = context.getAssets().open(String.format("emoticon/%d" + ".gif", faceElem.getIndex()));
                        if (inputStream == null) {
                            continue;
                        }

                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                        Matrix matrix = new Matrix();
                        int height = bitmap.getHeight();
                        int width = bitmap.getWidth();

                        float scale = 2f;
                        matrix.postScale(scale, scale);
                        // createBitmap with a 2x matrix doubles both sides, e.g. 24x24 becomes
                        // 48x48.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

                        ImageSpan imageSpan = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE);

                        sb.append(String.valueOf(faceElem.getIndex()));

                        int length = getNumLength(faceElem.getIndex());
                        // The span covers exactly the digits appended, measured by getNumLength.
                        sb.setSpan(imageSpan, size, size + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        break;
                    }
                    break;
                default:
                    break;
            }
        }
        return sb;
    }

    /**
     * Character count of the decimal form, including a minus sign for negative numbers.
     */
    private int getNumLength(int num) {
        return String.valueOf(num).length();
    }

    /**
     * 群发送消息
     *
     * @param textNer
     */
    private void send_IM_Message(String textNer) {
        // Sends a cmd "2" MsgBean carrying the user's id, avatar, status, nickname and the given
        // text to the group. The result is only logged and no row is added here.
        LoginManager.getInstance().getLoginBean();
        MsgBean mgBean = new MsgBean();
        mgBean.setMsg(textNer);
        // Profile fields are read straight from LoginManager's loginBean.data; numbers become
        // strings by concatenation with "".
        String userId = LoginManager.getInstance().loginBean.data.member_id + "";
        mgBean.setUserId(userId);
        mgBean.setHeadPic(LoginManager.getInstance().loginBean.data.big_logo);
        String userAction = LoginManager.getInstance().loginBean.data.status + "";
        mgBean.setUserAction(userAction);
        mgBean.setNickName(LoginManager.getInstance().loginBean.data.nick_name);
        mgBean.setContentImg("");
        mgBean.setCmd("2");

        Gson gson = new Gson();
        String textNer_real = gson.toJson(mgBean);
        //发送消息
        TIMMessage msg = new TIMMessage();
        // Every chat message is one text element whose text is the JSON from Gson; onNewMessages
        // parses it back.
        TIMTextElem elem = new TIMTextElem();
        elem.setText(textNer_real);
        msg.addElement(elem);

        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                System.out.println("发送消息失败--:" + code + "  desc--:" + desc);

            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                System.out.println("发送 消息 成功  加入群消息");

            }
        });
    }


    /**
     * Sends a cmd "0" text message with the same profile fields. The caller has already added the
     * local row, so success only logs; a failure shows a toast.
     */
    private void send_IM_MessageToOther(final String textNer) {
        if (userForbidden) {
            //说明被禁言
            ToastUtils.showShort(getMyActivity(), "您已经被禁言");
            return;
        }
        LoginManager.getInstance().getLoginBean();
        MsgBean mgBean = new MsgBean();
        mgBean.setMsg(textNer);
        String userId = LoginManager.getInstance().loginBean.data.member_id + "";
        mgBean.setUserId(userId);
        mgBean.setHeadPic(LoginManager.getInstance().loginBean.data.big_logo);
        String userAction = LoginManager.getInstance().loginBean.data.status + "";
        mgBean.setUserAction(userAction);
        mgBean.setNickName(LoginManager.getInstance().loginBean.data.nick_name);
        mgBean.setContentImg("");
        mgBean.setCmd("0");

        Gson gson = new Gson();
        String textNer_real = gson.toJson(mgBean);

        //发送消息
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(textNer_real);
        msg.addElement(elem);

        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                System.out.println("发送消息失败--:" + code + "  desc--:" + desc);
                ToastUtils.showShort(getMyActivity(), "抱歉,消息发送失败,请重新发送");
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                System.out.println("发送 普通消息 成功");
            }
        });
    }

    /**
     * Builds the same cmd "0" bean that send_IM_MessageToOther serializes, so the local row
     * matches what others receive.
     */
    private MsgBean createNormalMessage(String textNer) {
        LoginManager.getInstance().getLoginBean();
        MsgBean mgBean = new MsgBean();
        mgBean.setMsg(textNer);
        String userId = LoginManager.getInstance().loginBean.data.member_id + "";
        mgBean.setUserId(userId);
        mgBean.setHeadPic(LoginManager.getInstance().loginBean.data.big_logo);
        String userAction = LoginManager.getInstance().loginBean.data.status + "";
        mgBean.setUserAction(userAction);
        mgBean.setNickName(LoginManager.getInstance().loginBean.data.nick_name);
        mgBean.setContentImg("");
        mgBean.setCmd("0");
        return mgBean;
    }


    /**
     * Bucket and signature from the latest getCosSign response; uploadImagePhoto reads it, so it
     * must be set before that call.
     */
    CosSignBean cosSignBean;

    /**
     * 获取cos签名
     */

    private void getCosSign() {
        // Asynchronous GET of an upload signature. With resultCode "000" the upload starts;
        // otherwise the server message, or "上传失败" when the bean is null, is shown and the dialog
        // closes.
        HttpUtils.build(activity)
                .load("/account/cosSign/getSign")
                .headerToken()
                .get(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        ToastUtils.showShort(getMyActivity(), "上传失败");
                        dismissPicDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("onResponse-2222-");
                        cosSignBean = new Gson().fromJson(response, CosSignBean.class);
                        if (cosSignBean != null && cosSignBean.resultCode.equals("000")) {
                            String name = Thread.currentThread().getName();
                            System.out.println("thread name--cosThread:" + name);
                            //上传
                            uploadImagePhoto();
                        } else {
                            if (cosSignBean != null) {
                                ToastUtils.showShort(getMyActivity(), cosSignBean.message);
                                dismissPicDialog();
                            } else {
                                ToastUtils.showShort(getMyActivity(), "上传失败");
                                dismissPicDialog();
                            }
                        }
                    }
                });
    }

    /**
     * Path of the picture to upload, set by onActivityResult and read by uploadImagePhoto.
     */
    String path = null;
    /**
     * Loading or sending dialog; getData, getChatRecords and the upload steps close it through
     * dismissPicDialog.
     */
    Dialog mPicDialog = null;

    /**
     * Closes the loading or sending dialog, if one is up.
     */
    private void dismissPicDialog() {
        // Nulling after dismiss lets the many callbacks call this in any order without closing the
        // dialog twice.
        if (mPicDialog != null) {
            mPicDialog.dismiss();
            mPicDialog = null;
        }
    }

    /**
     * 读取图片宽高并上传到 COS
     */
    public void uploadImagePhoto() {
        // Bounds-only decode reads the picture's pixel size without loading it; the size goes out
        // with the image message as msgWidth and msgHeight. Example: a 1080x1920 file sends "1080"
        // and "1920".
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置inJustDecodeBounds为true后，decodeFile并不分配空间，但可计算出原始图片的长度和宽度，即options.outWidth和options.outHeight。
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        final int imgWidth = options.outWidth;
        final int imgHeight = options.outHeight;
        System.out.println("imgWidth--:" + imgWidth);
        System.out.println("imgHeight--:" + imgHeight);
        File file = new File(path);
        String fileName = file.getName();
        /**
         * 初始化 Cos 服务
         */
        COSClientConfig config = new COSClientConfig();
        // The client uses the COS_SH endpoint with the app's APPID and persistence id from
        // AppConstant.TencentCloud.
        config.setEndPoint(COSEndPoint.COS_SH);

        COSClient cosClient = new COSClient(getApplicationContext(), AppConstant.TencentCloud.APPID,
                config, AppConstant.TencentCloud.PERSISTENCEID);
        // 创建上传
        PutObjectRequest putObjectRequest = new PutObjectRequest();
        putObjectRequest.setBucket(cosSignBean.data.bucket);
        // The object goes under /android/chat/photo/ with the local file name, e.g. "1234.jpg"
        // becomes "/android/chat/photo/1234.jpg".
        putObjectRequest.setCosPath("/android/chat/photo" + File.separator + fileName);//COS上的路径要以/开头
        putObjectRequest.setSrcPath(path);//本地文件所在路径
        putObjectRequest.setInsertOnly("0");
        putObjectRequest.setSign(cosSignBean.data.sign);
        // Sliced upload in 1024*1024 = 1,048,576-byte parts with the file's SHA-1 attached.
        putObjectRequest.setSliceFlag(true);
        putObjectRequest.setSlice_size(1024 * 1024);
        putObjectRequest.setSha(SHA1Utils.getFileSha1(path));
        //设置上传结果回调
        putObjectRequest.setListener(new IUploadTaskListener() {

            @Override
            public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                // Only code 0 with msg "SUCCESS" counts; then source_url is sent as the image on
                // the UI thread. A null result does nothing, which leaves the dialog up.
                final PutObjectResult putObjectResult = (PutObjectResult) cosResult;
                /**
                 * code == 0 且 msg 为 SUCCESS 时成功，source_url 为文件地址
                 */
                if (putObjectResult != null) {
                    System.out.println("source_url-:" + putObjectResult.source_url);
                    if (putObjectResult.code == 0 && putObjectResult.msg.equals("SUCCESS")) {
                        String name2 = Thread.currentThread().getName();
                        System.out.println("thread name--uploadImagePhoto:" + name2);
                        //source_url 就是最终的文件资源地址
                        final String useUrl = putObjectResult.source_url;
                        getMyActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String name3 = Thread.currentThread().getName();
                                System.out.println("thread name--runOnUiThread:" + name3);
                                send_IM_ImageMessage(useUrl, String.valueOf(imgWidth), String.valueOf(imgHeight));
                            }
                        });
                    } else {
                        ToastUtils.showShort(getMyActivity(), "上传失败");
                        getMyActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissPicDialog();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(COSRequest cosRequest, final COSResult cosResult) {
                System.out.println("onFailed  cos  cos");
                // Failure and cancel both show a toast and close the dialog on the UI thread; no
                // message is sent.
                Log.w("TEST", "An error occurred during the upload: ret =" + cosResult.code + "; msg =" + cosResult.msg);
                ToastUtils.showShort(getMyActivity(), cosResult.msg);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissPicDialog();
                    }
                });
            }

            @Override
            public void onCancel(COSRequest cosRequest, COSResult cosResult) {
                ToastUtils.showShort(getMyActivity(), "上传失败");
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissPicDialog();
                    }
                });
            }

            @Override
            public void onProgress(COSRequest request, long currentSize, long totalSize) {

            }
        });

        //开始上传
        cosClient.putObjectAsyn(putObjectRequest);
    }

    /**
     * Sends a cmd "7" message with the uploaded URL and pixel size. A muted user gets a toast and
     * the dialog closes. Unlike text, the local row is added only after the send succeeds, and
     * every outcome closes the dialog.
     */
    private void send_IM_ImageMessage(final String imgUrl, final String width, final String height) {
        if (userForbidden) {
            //说明被禁言
            ToastUtils.showShort(getMyActivity(), "您已经被禁言");
            dismissPicDialog();
            return;
        }
        LoginManager.getInstance().getLoginBean();
        final MsgBean mgBean = new MsgBean();
        mgBean.setMsg("11111");
        String userId = LoginManager.getInstance().loginBean.data.member_id + "";
        mgBean.setUserId(userId);
        mgBean.setHeadPic(LoginManager.getInstance().loginBean.data.big_logo);
        String userAction = LoginManager.getInstance().loginBean.data.status + "";
        mgBean.setUserAction(userAction);
        mgBean.setNickName(LoginManager.getInstance().loginBean.data.nick_name);
        mgBean.setContentImg(imgUrl);
        mgBean.setCmd("7");
        mgBean.setMsgWidth(width);
        mgBean.setMsgHeight(height);

        Gson gson = new Gson();
        String textNer_real = gson.toJson(mgBean);
        System.out.println("tupian--:" + textNer_real);
        //发送消息
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(textNer_real);
        msg.addElement(elem);

        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                System.out.println("发送消息失败--:" + code + "  desc--:" + desc);
                ToastUtils.showShort(getMyActivity(), "抱歉,消息发送失败,请重新发送");
                dismissPicDialog();
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                dismissPicDialog();
                String name3 = Thread.currentThread().getName();
                System.out.println("thread name--send_IM_ImageMessage:" + name3);
                System.out.println("发送 图片消息 成功");

                //构造数据源并刷新列表
                MyChatVO vo = new MyChatVO();
                vo.setType(4);
                vo.setmBean(mgBean);
                mList.add(vo);
                mAdapter.notifyDataSetChanged();
                // The image row scrolls to the end one second later, as for received images.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(1000);
                        getMyActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("smooth scroll to SEND");
                                listView.setSelection(listView.getBottom());
                            }
                        });

                    }
                }).start();
            }
        });
    }

    /**
     * Sends a cmd "8" message with the gift. A muted user returns here after the order request has
     * already succeeded, so no gift message or animation follows. The local row and animation come
     * only on success.
     */
    private void send_IM_Gift(String giftStr, final RewardGift giftBeanUse) {
        if (userForbidden) {
            //说明被禁言
            ToastUtils.showShort(getMyActivity(), "您已经被禁言");
            return;
        }
        LoginManager.getInstance().getLoginBean();
        final MsgBean mgBean = new MsgBean();
        mgBean.setMsg("");
        String userId = LoginManager.getInstance().loginBean.data.member_id + "";
        mgBean.setUserId(userId);
        mgBean.setHeadPic(LoginManager.getInstance().loginBean.data.big_logo);
        String userAction = LoginManager.getInstance().loginBean.data.status + "";
        mgBean.setUserAction(userAction);
        mgBean.setNickName(LoginManager.getInstance().loginBean.data.nick_name);
        mgBean.setContentImg("");
        mgBean.setGift(giftBeanUse);
        mgBean.setCmd("8");

        Gson gson = new Gson();
        String textNer_real = gson.toJson(mgBean);
        System.out.println("sendMsg--送出礼物--:" + textNer_real);
        //发送消息
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(textNer_real);
        msg.addElement(elem);

        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                System.out.println("发送消息失败--:" + code + "  desc--:" + desc);
                ToastUtils.showShort(getMyActivity(), "抱歉,消息发送失败,请重新发送");
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                System.out.println("发送 礼物消息 成功");

                //构造数据源并刷新列表
                MyChatVO vo = new MyChatVO();
                vo.setType(5);
                vo.setmBean(mgBean);
                mList.add(vo);
                mAdapter.notifyDataSetChanged();
                listView.setSelection(listView.getBottom());
                LPAnimationManager.addAnimalMessage(new AnimMessage(mgBean.getNickName(), mgBean.getHeadPic(), 1, giftBeanUse.getGiftName(),
                        giftBeanUse.getGiftImgUrl()));
            }
        });

    }


    /**
     * Opens LoginActivity when not logged in and returns the login state read again afterwards, so
     * the caller gets false in that case.
     */
    private boolean checkLogin() {
        if (!LoginManager.getInstance().isLogined()) {
            startActivity(new Intent(getMyActivity(), LoginActivity.class));
        }
        return LoginManager.getInstance().isLogined();
    }


    /**
     * GET of the mute status. The user counts as muted only when is_forbidden is 2 and the current
     * time lies strictly between start_time and end_time, all compared as "yyyy-MM-dd HH:mm:ss"
     * strings. A null bound throws and is caught, leaving userForbidden unchanged.
     */
    private void invokeDoNotSay() {
        new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object result) {
                final String result_use = (String) result;
                System.out.println("invokeDoNotSay-:" + result_use);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result_use);
                            String resultCode = jsonObject.optString("resultCode", "");
                            if ("000".equals(resultCode)) {
                                forbiddenUseBean = JSON.parseObject(result_use, ForbiddenBean.class);
                                int is_forbidden = forbiddenUseBean.getIs_forbidden();
                                String start_time = forbiddenUseBean.getStart_time();
                                String end_time = forbiddenUseBean.getEnd_time();
                                String currentTime = mFormat2.format(new Date());
                                System.out.println("is_forbidden--:" + is_forbidden);
                                System.out.println("start_time--:" + start_time);
                                System.out.println("end_time--:" + end_time);
                                System.out.println("currentTime--:" + currentTime);
                                // Positive means now is after start_time; the next result negative
                                // means now is before end_time. A time equal to either bound
                                // counts as not muted.
                                int result1 = currentTime.compareTo(start_time);
                                int result2 = currentTime.compareTo(end_time);
                                System.out.println("result1--:" + result1);
                                System.out.println("result2--:" + result2);
                                if (result1 > 0 && result2 < 0 && is_forbidden == 2) {
                                    //说明被禁言
                                    userForbidden = true;
                                } else {
                                    userForbidden = false;
                                }
                            } else {
                                // failed
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable throwable) {
                throwable.printStackTrace();
                System.out.println("ThrowableThrowable ");
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    return HttpUtils.build(getMyActivity()).load("/account/my/warning")
                            .headerToken()
                            .getString_Sync();
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }


    /**
     * POSTs points rule "10" after a like; the result is only logged and the balances are not
     * refreshed here.
     */
    private void addUserScore() {
        new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object result) {
                final String result_use = (String) result;
                System.out.println("addUserScore-:" + result_use);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result_use);
                            String resultCode = jsonObject.optString("resultCode", "");
                            if ("000".equals(resultCode)) {

                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);

                            } else {
                                // failed
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable throwable) {
                throwable.printStackTrace();
                System.out.println("ThrowableThrowable ");
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    return HttpUtils.build(getMyActivity()).load("/index/points/add")
                            .param("points_rule_id", "10")
                            .headerToken()
                            .postString_Sync();
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }


    /**
     * Counts this visit with object_type "2" and the room's chat_id; the result is only logged.
     */
    private void addUserViewerCount(String object_id) {
        new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object result) {
                final String result_use = (String) result;
                System.out.println("addUserViewerCount-:" + result_use);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result_use);
                            String resultCode = jsonObject.optString("resultCode", "");
                            if ("000".equals(resultCode)) {

                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);

                            } else {
                                // failed
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable throwable) {
                throwable.printStackTrace();
                System.out.println("ThrowableThrowable ");
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    return HttpUtils.build(getMyActivity()).load("/index/viewer/addViewer")
                            .param("object_id", object_id)
                            .param("object_type", "2")
                            .headerToken()
                            .postString_Sync();
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }


    /**
     * chatShare stays null until this succeeds, and the share popup's buttons do nothing till then.
     */
    private void getChatRoomShare(String chat_id) {
        // GET of the share data for chat_id; the whole response is parsed into ChatShare, and
        // failures leave chatShare null.
        new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object result) {
                final String result_use = (String) result;
                System.out.println("getChatRoomShare-:" + result_use);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result_use);
                            String resultCode = jsonObject.optString("resultCode", "");
                            if ("000".equals(resultCode)) {
                                chatShare = JSON.parseObject(result_use, ChatShare.class);

                            } else {
                                // failed
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable throwable) {
                throwable.printStackTrace();
                System.out.println("ThrowableThrowable ");
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    return HttpUtils.build(getMyActivity()).load("/index/share/chatShare")
                            .param("chat_id", chat_id)
                            .headerToken()
                            .getString_Sync();
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }


    /**
     * Share targets read from getChatRoomShare; null until that succeeds.
     */
    ChatShare chatShare = null;

    /**
     * Share popup, nulled by its dismiss listener so the toggle in onViewClick knows when it is
     * closed.
     */
    PopupWindow popupChat = null;

    /**
     * Share popup. Each target reads its entry from chatShare, then closes the popup. A tap before
     * the share data has come does nothing and the popup stays open.
     */
    private PopupWindow makeWindowChat() {

        // Each button reads its target's link, image, title and description from chatShare and
        // passes them with the SHARE_MEDIA constant to ShareManager.
        View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.pop_traffic_share2, null);
        popupChat = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The backdrop closes the popup.
        View viewhead = view.findViewById(R.id.view);
        viewhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupChat.dismiss();
                popupChat = null;
            }
        });

        //朋友圈
        View linear_pyq = view.findViewById(R.id.linear_pyq);
        linear_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("linear_pyq");
                if (chatShare == null) {
                    return;
                }
                //朋友圈
                ShareManager.shareLiveShare(getMyActivity(), chatShare.wechatFriends.link, chatShare.wechatFriends.imgUrl,
                        chatShare.wechatFriends.title, chatShare.wechatFriends.desc, SHARE_MEDIA.WEIXIN_CIRCLE);
                popupChat.dismiss();
                popupChat = null;
            }
        });

        //微信好友
        View linear_weixin = view.findViewById(R.id.linear_weixin);
        linear_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("linear_weixin");
                if (chatShare == null) {
                    return;
                }
                //微信好友
                ShareManager.shareLiveShare(getMyActivity(), chatShare.wechatFriend.link, chatShare.wechatFriend.imgUrl,
                        chatShare.wechatFriend.title, chatShare.wechatFriend.desc, SHARE_MEDIA.WEIXIN);
                popupChat.dismiss();
                popupChat = null;
            }
        });

        //微博
        View linear_weibo = view.findViewById(R.id.linear_weibo);
        linear_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("linear_weibo");
                if (chatShare == null) {
                    return;
                }
                //微博
                ShareManager.shareLiveShare(getMyActivity(), chatShare.weibo.link, chatShare.weibo.imgUrl, chatShare.weibo.title, chatShare
                        .weibo.desc, SHARE_MEDIA.SINA);
                popupChat.dismiss();
                popupChat = null;
            }
        });

        //QQ空间
        View linear_qq_monment = view.findViewById(R.id.linear_qq_monment);
        linear_qq_monment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("linear_qq_monment");
                if (chatShare == null) {
                    return;
                }
                //QQ空间
                ShareManager.shareLiveShare(getMyActivity(), chatShare.wechatFriend.link, chatShare.wechatFriend.imgUrl,
                        chatShare.wechatFriend.title, chatShare.wechatFriend.desc, SHARE_MEDIA.QZONE);
                popupChat.dismiss();
                popupChat = null;
            }
        });

        //QQ好友
        View linear_qq = view.findViewById(R.id.linear_qq);
        linear_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("linear_qq");
                if (chatShare == null) {
                    return;
                }
                //QQ好友
                ShareManager.shareLiveShare(getMyActivity(), chatShare.wechatFriend.link, chatShare.wechatFriend.imgUrl,
                        chatShare.wechatFriend.title, chatShare.wechatFriend.desc, SHARE_MEDIA.QQ);
                popupChat.dismiss();
                popupChat = null;
            }
        });

        //取消 tv_cancel
        View tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("tv_cancel");
                popupChat.dismiss();
                popupChat = null;
            }
        });
        // Nulls the field on every kind of dismissal, including back and outside touches, which
        // the focusable setting below allows.
        popupChat.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                System.out.println("onDismiss");

                popupChat = null;
            }
        });
        popupChat.setFocusable(true);
        popupChat.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupChat.setOutsideTouchable(true);
        return popupChat;
    }

    /**
     * POSTs for the group's stored history. The loading dialog closes on every outcome; records
     * whose cmd is "2" are skipped and the rest are copied into MsgBean and appended by
     * buildHistoryChatData.
     */
    private void getChatRecords(final String group_id) {
        new DCTaskMonitorCallBack(getMyActivity(), false, "请稍后…") {
            @Override
            protected void handleDone(Object result) {
                final String result_use = (String) result;
                System.out.println("getChatRecords-:" + result_use);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        dismissPicDialog();

                        try {
                            JSONObject jsonObject = new JSONObject(result_use);
                            String resultCode = jsonObject.optString("resultCode", "");
                            if ("000".equals(resultCode)) {
                                List<ChatHistoryRecord> beans = JSON.parseArray(jsonObject.getString("list"), ChatHistoryRecord.class);
                                if (beans != null) {
                                    if (beans.size() > 0) {
                                        ArrayList<MsgBean> mChatLitsSecond = new ArrayList<>();
                                        for (ChatHistoryRecord bean : beans) {
                                            // generateBean fills msgBean on the record, and the
                                            // call on MsgBeanTwo prepares its own fields, before
                                            // they are copied.
                                            bean.generateBean();
                                            MsgBeanTwo mBean = bean.msgBean;
                                            mBean.generateBean();
                                            if (mBean != null) {
                                                //跳过 cmd 为 2 的消息
                                                if (!"2".equals(mBean.getCmd())) {
                                                    // Copies every field into a MsgBean, so history rows
                                                    // render the same way as live ones.
                                                    MsgBean be = new MsgBean();
                                                    be.setMsg(mBean.msg);
                                                    be.setCmd(mBean.cmd);
                                                    be.setContentImg(mBean.contentImg);

                                                    be.setHeadPic(mBean.headPic);

                                                    be.setNickName(mBean.nickName);
                                                    be.setUserAction(mBean.userAction);
                                                    be.setUserId(mBean.userId);
                                                    be.setGift(mBean.getGiftUse());
                                                    be.setMsgWidth(mBean.getMsgWidth());
                                                    be.setMsgHeight(mBean.getMsgHeight());
                                                    mChatLitsSecond.add(be);
                                                }

                                            }

                                        }
                                        System.out.println("mChatLitsSecond size--:" + mChatLitsSecond.size());
                                        buildHistoryChatData(mChatLitsSecond);

                                        // A second scroll to the end 600 ms later, after the one
                                        // in buildHistoryChatData.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                SystemClock.sleep(600);
                                                getMyActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        listView.setSelection(listView.getBottom());
                                                    }
                                                });

                                            }
                                        }).start();
                                    }
                                }
                            } else {
                                // failed
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable throwable) {
                throwable.printStackTrace();
                System.out.println("ThrowableThrowable  setNotifyHavedRead");
                if (getMyActivity() != null) {
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissPicDialog();
                        }
                    });
                }
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    return HttpUtils.build(getMyActivity()).load("/index/menu/getChatMessageList")
                            .param("group_id", group_id)
                            .headerToken()
                            .postString_Sync();
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * Maps cmd "0" to type 3, "7" to type 4 and "8" to type 5; any other cmd is dropped. Example:
     * cmds 0, 7, 5, 8 give rows of type 3, 4 and 5. One notify covers the whole batch.
     */
    private void buildHistoryChatData(ArrayList<MsgBean> mList_all) {
        for (MsgBean bean : mList_all) {
            String mCmd = bean.getCmd();
            if ("0".equals(mCmd)) {
                //            普通信息
                MyChatVO vo = new MyChatVO();
                vo.setType(3);
                vo.setmBean(bean);
                mList.add(vo);
            } else if ("7".equals(mCmd)) {
                //            图片信息
                MyChatVO vo = new MyChatVO();
                vo.setType(4);
                vo.setmBean(bean);
                mList.add(vo);
            } else if ("8".equals(mCmd)) {
                //            礼物信息
                //构造数据源并刷新列表
                MyChatVO vo = new MyChatVO();
                vo.setType(5);
                vo.setmBean(bean);
                mList.add(vo);
            }
        }
        mAdapter.notifyDataSetChanged();
        listView.setSelection(listView.getBottom());
    }

    /**
     * Decodes the full-size picture through MediaStore; any failure is printed and gives null.
     */
    public Bitmap getBitmapFromUri(Uri uri, Context context) {
        try {
            return MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Deletes depth-first: files directly, folders after their contents, so the folder is empty
     * when its own delete runs. A missing file does nothing.
     */
    private void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
                file.delete();
            }
        }
    }
}
