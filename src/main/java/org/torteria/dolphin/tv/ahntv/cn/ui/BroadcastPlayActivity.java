/*
 * Runs the live audio broadcast screen: it shows the programme now airing, a play/pause button
 * that drives a sound service, and a popup with the day's schedule. The persisted
 * "broadcast_control" value records the play state across visits: 0 on the first entry, 1 after
 * playback starts, 2 after a pause. When it is 0, getMusicUrl fetches the stream URL and then
 * calls getData; otherwise getData runs directly. getData loads the schedule, marks the entry
 * whose time window contains the server time, moves it to the front of popList and updates the
 * header, then calls controlPlay to match the button, animation and service to the stored state.
 * Pull-to-refresh, the refresh button and network-return events all rerun the URL and schedule
 * fetch, and EventBus events sent from elsewhere mirror play/pause changes in this screen's UI.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.BroadCastUse;
import org.torteria.dolphin.tv.ahntv.cn.event.HomeAniEnd;
import org.torteria.dolphin.tv.ahntv.cn.event.HomeAniStart;
import org.torteria.dolphin.tv.ahntv.cn.event.LiveFinish;
import org.torteria.dolphin.tv.ahntv.cn.event.LiveSoundPause;
import org.torteria.dolphin.tv.ahntv.cn.event.LiveSoundPauseTwo;
import org.torteria.dolphin.tv.ahntv.cn.event.LiveSoundStart;
import org.torteria.dolphin.tv.ahntv.cn.event.LiveSoundStartTwo;
import org.torteria.dolphin.tv.ahntv.cn.event.NetWorkHave;
import org.torteria.dolphin.tv.ahntv.cn.event.NetWorkNotAvalable;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.manange.LoginManager;
import org.torteria.dolphin.tv.ahntv.cn.reciever.HotVideoReciver;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.DensityUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.MyUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.NSharedPreferences;
import org.torteria.dolphin.tv.ahntv.cn.util.NetUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.SoundServiceCommand;
import org.torteria.dolphin.tv.ahntv.cn.util.ToastUtils;

public class BroadcastPlayActivity extends BaseActivity {

    /**
     * PtrDefaultHandler checks this scroll view, so a pull-down refresh can start only when it is
     * scrolled to the top.
     */
    @BindView(R.id.ll_scrollview)protected ScrollView ll_scrollview;
    @BindView(R.id.ll_main) LinearLayout ll_main;
    @BindView(R.id.fragment_ptr_home_ptr_frame)
    protected PtrFrameLayout mPtrFrameLayout;
    @BindView(R.id.iv_animation)ImageView iv_animation;
    @BindView(R.id.iv_cover)ImageView iv_cover;
    @BindView(R.id.tv_name)TextView tv_name;
    @BindView(R.id.tv_cast_title)TextView tv_cast_title;
    @BindView(R.id.iv_play)ImageView iv_play;

    NSharedPreferences myShareSP = null;
    /**
     * Formats server epoch times. Only the "HH:mm:ss" part after the space is kept, and it is
     * compared as a string against schedule times.
     */
    SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * ivAnimateDrawable is the large playing animation on iv_animation. ivAnimateDrawableAdapter
     * holds the row animation last started by the popup adapter, and the popup's dismiss listener
     * stops it.
     */
    AnimationDrawable ivAnimateDrawable;
    AnimationDrawable ivAnimateDrawableAdapter;
    /**
     * Schedule in display order, with the live entry first. makeWindow hands this same list object
     * to the adapter, and getData clears and refills it.
     */
    ArrayList<BroadCastUse> popList = new ArrayList<>();
    /**
     * Stream URL set by getMusicUrl. controlPlay uses it only when the state is 0; states 1 and 2
     * never read it, so it can stay empty on those paths.
     */
    String testUrl = "";
    /**
     * Local copy of "broadcast_control": 0 for first entry, 1 for playing, 2 for paused.
     */
    int soundSwitch = 0;
    /**
     * Chooses what a tap on iv_play does: true means the next tap pauses, false means it resumes.
     */
    boolean currentPlaying = false;
    /**
     * Non-null only while the schedule popup is showing; the liear_use2 click uses it to toggle
     * the popup open or closed.
     */
    PopupWindow popup = null;
    /**
     * Server clock as "HH:mm:ss", taken from the last successful getData response.
     */
    private String serverTime = null;
    /**
     * Id of the entry airing now, passed to ChatRoomActivity.
     */
    private String menu_id = null;

    /**
     * Watches Wi-Fi and connectivity changes. It is registered in initData and unregistered in
     * onDestroy.
     */
    HotVideoReciver mReceiver;
    /**
     * Binds schedule entries to popup rows. It keeps the list reference it is given rather than a
     * copy of the entries.
     */
    private class ItemAdatper extends BaseAdapter {

        private ArrayList<BroadCastUse> mList;
        private Context context;

        public ItemAdatper(ArrayList<BroadCastUse>  mList, Context context) {
            this.mList = mList;
            this.context = context;
        }

        public ArrayList<BroadCastUse> getList() {
            return mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public BroadCastUse getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.cast_pop_item,parent,false);
                viewHolder = new ViewHolder();
                viewHolder.text1 = convertView.findViewById(R.id.text1);
                viewHolder.text2 = convertView.findViewById(R.id.text2);
                viewHolder.text_time = convertView.findViewById(R.id.text_time);
                viewHolder.iv_anim_start = convertView.findViewById(R.id.iv_anim_start);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            BroadCastUse bean = getItem(position);

            viewHolder.text1.setText(bean.getMenu_name());
            viewHolder.text2.setText(bean.getName());

            String start_time = bean.getStart_time();
            String end_time = bean.getEnd_time();
            // An entry running from "23:00:00" shows as "23:00:00-24:00:00", because getData
            // rewrites that end time.
            viewHolder.text_time.setText(start_time + "-" + end_time);


            // The live row gets the small animation and orange text. Every other row has its
            // background cleared and hidden, because a recycled view may still carry the live
            // row's styling.
            if (bean.isCurrentLiving()) {
                viewHolder.iv_anim_start.setVisibility(View.VISIBLE);
                viewHolder.iv_anim_start.setBackgroundResource(R.drawable.animation_small);
                // Each bind of a live row overwrites this field, so only the drawable from the
                // latest bind is stopped on dismiss.
                ivAnimateDrawableAdapter = (AnimationDrawable) viewHolder.iv_anim_start.getBackground();
                ivAnimateDrawableAdapter.start();
                viewHolder.text1.setTextColor(Color.parseColor("#ea5024"));
                viewHolder.text2.setTextColor(Color.parseColor("#ea5024"));
            } else {
                viewHolder.iv_anim_start.setBackground(null);
                viewHolder.iv_anim_start.setVisibility(View.GONE);
                viewHolder.text1.setTextColor(Color.parseColor("#000000"));
                viewHolder.text2.setTextColor(Color.parseColor("#999999"));
            }


            return convertView;
        }
        class ViewHolder {
            public TextView text1;
            public TextView text2;
            public TextView text_time;
            public ImageView iv_anim_start;
        }
    }

    @Override
    protected void addHeadColor() {
           // Header colouring is delegated to the base class.
           addDefaultHeadColor2();
    }

    @Override
    protected void initData() {
        // Asks for dark status-bar icons over a light bar.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // 先判断下是否有网;
        if (! NetUtils.isNetworkAvailable(getMyActivity())) {
            ToastUtils.showLong(getMyActivity(),"网络断开,请重新连接网络…");
        }
        // Listens for Wi-Fi state, network state and connectivity actions. onDestroy unregisters
        // it.
        mReceiver  = new HotVideoReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(mReceiver, filter);

        myShareSP = NSharedPreferences.getInstance(getMyActivity());
        // Defaults to 0 when the key has never been written.
        soundSwitch = myShareSP.get("broadcast_control",0);

        // A nonzero state means playback was started in an earlier visit, so the stream URL is not
        // needed and only the schedule is loaded.
        if (soundSwitch != 0) {      //此处不等于0 则为播放或暂停; 取到播放信息;
            System.out.println("getData");
            getData();
        } else if (soundSwitch == 0) {   //首次进入界面;
            getMusicUrl();
        }

        //下拉刷新动作;
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, ll_scrollview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Invoked by a manual pull and also by autoRefresh from the refresh button and the
                // network-return event.
                refreshData();
            }
        });
        // Stops horizontal swipes from being read as a pull-down.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
    }
    /**
     * Walks the directory tree depth-first and appends the name of each plain file, with no path.
     * Directories are descended into but never added. The path must name a readable directory,
     * because listFiles returns null otherwise and the loop indexes into the result.
     */
    public static void getAllFileName(String path, ArrayList<String> fileName) {
        File file = new File(path);
        File[] files = file.listFiles();
        for(int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                fileName.add(files[i].getName());
            }
            if (files[i].isDirectory()) {
                getAllFileName(files[i].getAbsolutePath(), fileName);
            }
        }
    }
    /**
     * Deletes a file, or a directory tree from the bottom up. File.delete cannot remove a
     * directory that still has entries, so the children are deleted first. A path that does not
     * exist is ignored.
     */
    private void deleteFile (File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0;i < files.length;i++) {
                    deleteFile(files[i]);
                }
                file.delete();
            }
        }
    }

    // 下拉刷新;
    private void refreshData() {
        if (ivAnimateDrawable != null) {
            ivAnimateDrawable.stop();
            ivAnimateDrawable = null;
        }
        SoundServiceCommand.stopLiveService(getMyActivity());
        getMusicUrl();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Matches the UI and service to the persisted state after the schedule loads. currentPlaying
     * is set true first and is reset only in the paused branch. State 1 only restores the pause
     * icon and animation, leaving the service alone. State 0 starts playback. State 2 shows the
     * play icon.
     */
    private void controlPlay() {


        myShareSP = NSharedPreferences.getInstance(getMyActivity());
        soundSwitch = myShareSP.get("broadcast_control",0);

        System.out.println("soundSwitch--:" + soundSwitch);
        currentPlaying = true;
        if (soundSwitch == 1) {
            iv_play.setImageResource(R.drawable.live_btn_music_pause);
            iv_animation.setBackgroundResource(R.drawable.animation_broad);
            ivAnimateDrawable = (AnimationDrawable) iv_animation.getBackground();
            ivAnimateDrawable.start();

        } else if (soundSwitch == 0) {

            iv_play.setImageResource(R.drawable.live_btn_music_pause);
            // State 1 is stored before the service starts, so any later entry to this screen skips
            // getMusicUrl and goes straight to getData.
            myShareSP.update("broadcast_control", 1);
            SoundServiceCommand.startLiveSound(getMyActivity(),testUrl);
            iv_animation.setBackgroundResource(R.drawable.animation_broad);
            ivAnimateDrawable = (AnimationDrawable) iv_animation.getBackground();
            ivAnimateDrawable.start();
            EventBus.getDefault().post(new HomeAniStart());
        } else if (soundSwitch == 2) {
            iv_play.setImageResource(R.drawable.live_btn_music_play);
            currentPlaying =  false;
        }

    }

    /**
     * Handles the refresh, schedule popup, back, play/pause and go-to-live controls.
     */
    @OnClick({R.id.tv_goto_live, R.id.iv_play, R.id.liear_use1, R.id.liear_use2,R.id.rl_back})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.liear_use1 : // 刷新监听; 销毁这个页面; 然后回到刚进入的状态;
                System.out.println("liear_use1");
                // Tears down the live playback through destroyLive, then triggers a refresh after
                // 500 ms. The refresh runs onRefreshBegin, which calls refreshData.
                MyUtils.destroyLive(getMyActivity());
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrameLayout.autoRefresh();
                    }
                }, 500);

                break;
            case R.id.liear_use2 : // 更多直播的监听;
                // Toggles the popup: a tap while it is open dismisses it, and a tap while it is
                // closed builds and shows a new one.
                if (popup != null) {
                    popup.dismiss();
                    popup = null;
                } else {
                    popup = makeWindow();
                    // With clipping disabled, the full-screen popup may extend past the screen
                    // bounds, for example under the status bar.
                    popup.setClippingEnabled(false);
                    popup.showAtLocation(ll_main, Gravity.CENTER,0,0);
                }
                break;
            case R.id.rl_back : // 退出当前界面的;
                this.finish();
                break;

            case R.id.iv_play :
                // Pausing sends command 2 to the service and persists state 2. Resuming sends
                // command 3 and persists 1. Each branch also posts its own animation and sound
                // events.
                if (currentPlaying) {//说明要点击暂停;
                    currentPlaying = false;
                    SoundServiceCommand.controlLiveSound(getMyActivity(),2);
                    myShareSP.update("broadcast_control", 2);
                    // The drawable can be null here, for example after refreshData cleared it and
                    // before controlPlay ran again.
                    if (ivAnimateDrawable != null) {
                        ivAnimateDrawable.stop();
                    }
                    EventBus.getDefault().post(new HomeAniEnd());
                    iv_play.setImageResource(R.drawable.live_btn_music_play);
                    EventBus.getDefault().post(new LiveSoundStart());
                } else {// 说明要点击播放;
                    currentPlaying = true;
                    SoundServiceCommand.controlLiveSound(getMyActivity(),3);
                    myShareSP.update("broadcast_control", 1);
                    iv_animation.setBackgroundResource(R.drawable.animation_broad);
                    ivAnimateDrawable = (AnimationDrawable) iv_animation.getBackground();
                    ivAnimateDrawable.start();
                    EventBus.getDefault().post(new HomeAniStart());

                    iv_play.setImageResource(R.drawable.live_btn_music_pause);
                    EventBus.getDefault().post(new LiveSoundPause());

                }
                break;

            case R.id.tv_goto_live :
                // Nothing happens unless the user is logged in and some schedule entry is
                // currently airing. A null currentUseBean means no entry matched the server time.
                if (checkLogin() && currentUseBean != null) {
                    Intent intent = new Intent(getMyActivity(),ChatRoomActivity.class);
                    intent.putExtra("menu_id",menu_id);
                    intent.putExtra("logo_small",currentUseBean.getCover_image());
                    intent.putExtra("menu_name",currentUseBean.getMenu_name());
                    intent.putExtra("start_time",currentUseBean.getStart_time());
                    intent.putExtra("currentLiving", true);// 传个参数, 标识是否正在直播;
                    startActivity(intent);
                }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so the call is guarded and
        // the exception is only logged.
        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ivAnimateDrawable != null) {
            ivAnimateDrawable.stop();
            ivAnimateDrawable = null;
        }

    }

    /**
     * Builds a full-screen popup over popList. It assigns the popup field itself and also returns
     * the window. The view_click area dismisses it.
     */
    private PopupWindow makeWindow() {

        View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.broad_cast_pop,null);
        view.measure(0, 0);
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        final ListView listView = view.findViewById(R.id.listView);
        ItemAdatper adapter = new ItemAdatper(popList,getMyActivity());
        listView.setAdapter(adapter);

        view.findViewById(R.id.view_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                popup  = null;
            }
        });

        // Runs on every dismissal, including outside touches and the back key. It clears popup so
        // the next liear_use2 tap opens a fresh window, and it stops the live row's animation.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                System.out.println("onDismiss");
                popup = null;
                if (ivAnimateDrawableAdapter != null) {
                    ivAnimateDrawableAdapter.stop();
                    ivAnimateDrawableAdapter = null;
                }

            }
        });

        // A background drawable is set so that, together with outside-touchable, touches outside
        // the content dismiss the window.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        return popup;
    }
    /**
     * Schedule entry airing now, set by getData; it stays null until a live entry is found.
     */
    BroadCastUse currentUseBean = null;
    /**
     * Fetches the schedule on a background task and parses it on the UI thread. A response code of
     * "000" refreshes the header, popList and play controls; any other code changes nothing except
     * releasing the refresh header.
     */
    private void getData() {
        DCTaskMonitorCallBack task = new DCTaskMonitorCallBack(getMyActivity(), false,"请稍后…") {

            @Override
            protected void handleDone(Object result) {
                final String string = (String) result;
                System.out.println("getData-:" + string);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // The refresh header is released before parsing, so a malformed
                            // response cannot leave it spinning.
                            mPtrFrameLayout.refreshComplete();

                            JSONObject jsonObject = new JSONObject(string);
                            String resultCode = jsonObject.optString("resultCode", "");
                            if ("000".equals(resultCode)) {
                                String current_time = jsonObject.getString("current_time");
                                try {
                                    // current_time is in seconds, so it is multiplied by 1000 for
                                    // Date. Formatted output ending in " 14:05:30" leaves
                                    // serverTime as "14:05:30". If parsing fails, serverTime keeps
                                    // its previous value.
                                    String[] split = mFormat.format(new Date(Long.parseLong(current_time) * 1000)).split(" ");
                                    serverTime = split[1];
                                    System.out.println("time1--:" + serverTime);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                List<BroadCastUse> menuList = JSON.parseArray(jsonObject.getString("menu_list"),BroadCastUse.class);
                                if (menuList != null && menuList.size() > 0) {
                                    for (BroadCastUse bean : menuList) {

                                        String start_time = bean.getStart_time();//00:58:20
                                        // The 23:00 slot is given the end time "24:00:00", which
                                        // sorts above every "23:xx:xx" string. A server time of
                                        // "23:30:00" therefore falls inside the slot.
                                        if (start_time.startsWith("23:00")) {
                                            bean.setEnd_time("24:00:00");
                                        }
                                        String end_time = bean.getEnd_time();
                                        // String comparison works because the times are
                                        // zero-padded "HH:mm:ss". With start "08:00:00", end
                                        // "09:00:00" and server "08:15:00", b1 is positive and b2
                                        // negative, so the entry is live. The bounds are
                                        // exclusive, so exactly "08:00:00" is not live.
                                        int b1 = serverTime.compareTo(start_time);
                                        int b2 = serverTime.compareTo(end_time);
                                        if (b1 > 0 && b2 < 0) {
                                                bean.setCurrentLiving(true);
                                                // If more than one entry matches, the last match
                                                // sets the header, currentUseBean and menu_id.
                                                currentUseBean = bean;
                                                menu_id = String.valueOf(bean.getId());
                                                // 刷新最上面的;
                                                tv_cast_title.setText(bean.getMenu_name());
                                                try {
                                                    tv_name.setText(bean.getName());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                // The cover is decoded to a 280dp square with
                                                // RGB_565, which uses half the memory of ARGB_8888,
                                                // and is center-cropped.
                                                int width = DensityUtils.dp2px(getMyActivity(),280.0f);
                                            System.out.println("coverimage--:" + bean.getCover_image());
                                                Picasso.with(getMyActivity()).load(bean.getCover_image()).placeholder(R.drawable.default_img_livehead).config(Bitmap.Config.RGB_565).resize(width, width).centerCrop().into(iv_cover);

                                        } else {
                                            bean.setCurrentLiving(false);
                                        }
                                    }
                                    // Rebuilds popList with the live entry first and the rest in
                                    // server order. If no entry is live, the server order is kept.
                                    popList.clear();
                                    ArrayList<BroadCastUse> tempList = new ArrayList<BroadCastUse>();
                                    BroadCastUse earlyUse = null;
                                    for (BroadCastUse use : menuList) {
                                        if (use.isCurrentLiving()) {
                                            earlyUse = use;
                                        }
                                    }
                                    if (earlyUse != null) {
                                        tempList.add(earlyUse);
                                        menuList.remove(earlyUse);
                                        tempList.addAll(menuList);
                                        popList.addAll(tempList);
                                    } else {
                                        popList.addAll(menuList);
                                    }
                                    // Runs only for a non-empty list, so an empty schedule leaves
                                    // the play button and animation untouched.
                                    controlPlay();
                                }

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
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrameLayout.refreshComplete();
                    }
                });
            }
        };
        // The request runs synchronously inside the monitored task. Any Throwable is wrapped in an
        // Exception, the only checked type Callable.call declares, and the failure goes to
        // handleFailed.
        task.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    HttpUtils util = HttpUtils.build(getMyActivity()).load("/index/menu/getMenuList").headerToken();
                    return util.getString_Sync();
                } catch (Throwable e) {
                    throw new Exception(e);
                }
            }
        });
    }

    /**
     * Opens the login screen when the user is logged out, then returns the login state read again
     * right after. That state is usually still false, because the started activity has not run
     * yet.
     */
    private boolean checkLogin ( ) {
        if (! LoginManager.getInstance().isLogined()) {
            startActivity(new Intent(getMyActivity(), LoginActivity.class));
        }
        return LoginManager.getInstance().isLogined();
    }


    /**
     * Fetches the stream URL and its expiry, stores the expiry seconds under
     * "broadcast_stop_time", and then chains into getData.
     */
    private void getMusicUrl() {
        DCTaskMonitorCallBack task = new DCTaskMonitorCallBack(getMyActivity(), false,"加载中…") {

            @Override
            protected void handleDone(Object result) {
                final String string = (String) result;
                System.out.println("getMusicUrl-:" + string);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            String resultCode = jsonObject.optString("resultCode", "");

                            if ("000".equals(resultCode)) {
                                String message = jsonObject.getString("message");
                                System.out.println("msg--:" + message);
                                JSONObject data = jsonObject.getJSONObject("data");
                                testUrl = data.getString("url");


                                try {
                                    String expire_time = data.getString("expire_time");
                                    System.out.println("expire_time--:" + expire_time);
                                    NSharedPreferences sharePre = NSharedPreferences.getInstance(getMyActivity());
                                    sharePre.get("broadcast_stop_time",0L);
                                    // An empty expire_time skips the update. The parse on the next
                                    // line then throws, and the inner catch absorbs it, so getData
                                    // still runs.
                                    if (!TextUtils.isEmpty(expire_time))
                                    sharePre.update("broadcast_stop_time",Long.parseLong(expire_time));
                                    String daoqi_time = mFormat.format(new Date(Long.parseLong(expire_time) * 1000));
                                    System.out.println("daoqi_time--:" + daoqi_time);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The schedule loads only after testUrl is set, so controlPlay in
                                // state 0 starts the service with a real URL.
                                getData();
                            } else {
                                // getData, which releases the pull-to-refresh header, is not
                                // reached: release it here.
                                mPtrFrameLayout.refreshComplete();
                                String message = jsonObject.getString("message");
                                System.out.println("msg--:" + message);
                            }
                        } catch (Exception e) {
                            // A malformed response ends here without reaching getData, so the
                            // refresh header must be released in this branch as well.
                            mPtrFrameLayout.refreshComplete();
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            protected void handleFailed(Throwable e) {
                e.printStackTrace();
                System.out.println("ThrowableThrowable ");
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request releases the refresh header; testUrl and the schedule
                        // keep their previous values.
                        mPtrFrameLayout.refreshComplete();
                    }
                });
            }
        };
        task.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    HttpUtils util = HttpUtils.build(getMyActivity()).load("/index/broadcast/getUrl").headerToken();
                    return util.getString_Sync();
                } catch (Throwable e) {
                    throw new Exception(e);
                }
            }
        });
    }

    /**
     * Receives app-wide events. The two "Two" events only change this screen's button, animation
     * and currentPlaying flag; they send no service command and leave "broadcast_control" alone.
     * LiveFinish closes the screen, and the network events show a dialog or trigger a refresh.
     */
    @Override
    @Subscribe
    public void onEvent(Object e) {
        if (e instanceof LiveSoundStartTwo) {
            currentPlaying = false;
            if (ivAnimateDrawable != null) {
                ivAnimateDrawable.stop();
            }
            EventBus.getDefault().post(new HomeAniEnd());
            iv_play.setImageResource(R.drawable.live_btn_music_play);
        } else if (e instanceof LiveSoundPauseTwo) {
            currentPlaying = true;
            iv_animation.setBackgroundResource(R.drawable.animation_broad);
            ivAnimateDrawable = (AnimationDrawable) iv_animation.getBackground();
            ivAnimateDrawable.start();
            EventBus.getDefault().post(new HomeAniStart());

            iv_play.setImageResource(R.drawable.live_btn_music_pause);
        } else if (e instanceof  LiveFinish) { //  之前有推出的;
            finish();
        } else if (e instanceof NetWorkNotAvalable) {
            System.out.println("断网了");
            showDialog();
        } else if (e instanceof NetWorkHave) {
            System.out.println("有网络了");
            // After the network returns, a refresh runs after 500 ms, which takes the same path as
            // a manual pull.
            mPtrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrameLayout.autoRefresh();
                }
            }, 500);
        }
    }

    /**
     * Shows a one-button notice that the network dropped. The positive button's colour is set
     * after show(), because getButton returns null until the dialog has been shown.
     */
    private void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("网络断开?");

        builder.setMessage("请重新连接网络后下拉当前页面或点击左下角按钮,刷新试试");

        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        int textColor = Color.parseColor("#ea5024");
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setTextColor(textColor);
    }
    @Override
    protected int getContentLayout() {
        return R.layout.activity_broadcast_play;
    }

    @Override
    public boolean getScreenOnFlg() {
        return true;
    }
}
