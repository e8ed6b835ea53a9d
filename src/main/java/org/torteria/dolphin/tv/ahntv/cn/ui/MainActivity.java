/*
 * Runs the app's main screen: a bottom bar of four tabs, each backed by a fragment placed in one
 * shared container. Every switch, whether from a tab click, an event-bus event or start-up, hides
 * all existing fragments and then adds the chosen one on its first visit or shows it again later;
 * tabStyle records the current tab. On start the screen asks the server for the latest version,
 * shows a privacy consent dialog until the user agrees, records screen density and starts the push
 * SDK. The back key first walks the mall tab's web history and then asks whether to quit.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.PushManager;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.VersionBean;
import org.torteria.dolphin.tv.ahntv.cn.event.DoWork;
import org.torteria.dolphin.tv.ahntv.cn.event.MemberWork;
import org.torteria.dolphin.tv.ahntv.cn.event.SwitchFragmentEvent;
import org.torteria.dolphin.tv.ahntv.cn.global.GlobalUse;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.http.ServiceUrlManager;
import org.torteria.dolphin.tv.ahntv.cn.service.DemoIntentService;
import org.torteria.dolphin.tv.ahntv.cn.service.DemoPushService;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseOtherActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.fragment.CommunityFragment;
import org.torteria.dolphin.tv.ahntv.cn.ui.fragment.HomeFragment;
import org.torteria.dolphin.tv.ahntv.cn.ui.fragment.MemberFragment;
import org.torteria.dolphin.tv.ahntv.cn.ui.fragment.ShoppingMallFragment;
import org.torteria.dolphin.tv.ahntv.cn.util.AndroidUtil;
import org.torteria.dolphin.tv.ahntv.cn.util.NSharedPreferences;
import org.torteria.dolphin.tv.ahntv.cn.util.ProgressDialogTools;
import org.torteria.dolphin.tv.ahntv.cn.util.SPConstans;
import org.torteria.dolphin.tv.ahntv.cn.util.SharedPreferenceUtil;
import org.torteria.dolphin.tv.ahntv.cn.util.SoundServiceCommand;
import org.torteria.dolphin.tv.ahntv.cn.widget.UpdateDialog;

public class MainActivity extends BaseOtherActivity {

    @BindView(R.id.iv_tab1)
    ImageView iv_tab1;
    @BindView(R.id.iv_tab2)
    ImageView iv_tab2;
    @BindView(R.id.iv_tab3)
    ImageView iv_tab3;
    @BindView(R.id.iv_tab4)
    ImageView iv_tab4;
    @BindView(R.id.tv_tab1)
    TextView tv_tab1;
    @BindView(R.id.tv_tab2)
    TextView tv_tab2;
    @BindView(R.id.tv_tab3)
    TextView tv_tab3;
    @BindView(R.id.tv_tab4)
    TextView tv_tab4;
    /**
     * Index of the visible tab, 1 to 4 in bar order. It starts at 1, so initData opens the home
     * tab, and onKeyDown reads it to route the back key.
     */
    int tabStyle = 1;
    /**
     * Assigned in initData before any tab switch uses it.
     */
    private FragmentManager fragmentManager;
    /**
     * One reference per tab fragment, null until that tab is first shown or restored from saved
     * state. The switch code, hideALLFrag and onSaveInstanceState all check these for null.
     */
    HomeFragment homeFrag;
    CommunityFragment communityFragment;
    ShoppingMallFragment shoppingMallFragment;
    MemberFragment memberFragment;
    /**
     * Privacy consent dialog. It is set to null once the user agrees, so a later tap on the agree
     * button does nothing.
     */
    Dialog mDialog;
    TextView tvComment;
    TextView tvNoAgree;
    TextView tvAgree;
    /**
     * Last parsed answer to the version check, read by processVersion.
     */
    private VersionBean versionBean;
    /**
     * Service class handed to the push SDK at start-up.
     */
    private Class userPushService = DemoPushService.class;

    @Override
    protected void addHeadColor() {
    }

    @Override
    protected void processInstanceState(Bundle savedInstanceState) {
        // This runs only when the screen is recreated. The fragments the manager restored are
        // fetched with the same keys that onSaveInstanceState wrote, so the switch code shows them
        // instead of adding duplicates to the container.
        if (savedInstanceState != null) {
            homeFrag = (HomeFragment) getSupportFragmentManager().getFragment(savedInstanceState, "homeFrag");
            communityFragment = (CommunityFragment) getSupportFragmentManager().getFragment(savedInstanceState, "communityFragment");
            shoppingMallFragment = (ShoppingMallFragment) getSupportFragmentManager().getFragment(savedInstanceState, "shoppingMallFragment");
            memberFragment = (MemberFragment) getSupportFragmentManager().getFragment(savedInstanceState, "memberFragment");
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // The version request is asynchronous. Its answer is handled in getVersion's callback
        // after this method returns.
        getVersion();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hides any restored fragments first, so only the one chosen below is visible.
        hideALLFrag(transaction);
        // On a normal start tabStyle is still 1, so the home fragment is added. After recreation a
        // restored home fragment is shown instead.
        switch (tabStyle) {
            case 1:
                selectTabOne();
                if (null == homeFrag) {
                    homeFrag = HomeFragment.newInstance();
                    transaction.add(R.id.frame_maincontent, homeFrag, "homeFrag");
                } else {
                    transaction.show(homeFrag);
                }
                break;
            case 2:
                selectTabTwo();
                if (null == communityFragment) {
                    communityFragment = CommunityFragment.newInstance("0", 0);
                    transaction.add(R.id.frame_maincontent, communityFragment, "communityFragment");
                } else {
                    transaction.show(communityFragment);
                }
                break;
            case 3:
                selectTabThree();
                if (null == shoppingMallFragment) {
                    shoppingMallFragment = ShoppingMallFragment.newInstance();
                    transaction.add(R.id.frame_maincontent, shoppingMallFragment, "shoppingMallFragment");
                } else {
                    transaction.show(shoppingMallFragment);
                }
                break;
            case 4:
                selectTabFour();
                if (null == memberFragment) {
                    memberFragment = MemberFragment.newInstance();
                    transaction.add(R.id.frame_maincontent, memberFragment, "memberFragment");
                } else {
                    transaction.show(memberFragment);
                }
                break;
        }
        transaction.commit();
        // Asks for dark status-bar icons over a light bar. This call replaces any other system UI
        // flags set on the decor view.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The consent dialog shows until "true" is stored, and a missing value reads as "false".
        // Posting to a view defers building the dialog until that view's message queue runs it.
        if ("false".equals(SharedPreferenceUtil.getInfoFromShared(SPConstans.XIEYI_AGREE, "false")))
            iv_tab1.post(new Runnable() {
                @Override
                public void run() {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.pop_yinsi_layout, null);
                    mDialog = new Dialog(activity, R.style.dialogTM);
                    mDialog.setContentView(view);
                    // Neither back nor touches outside the dialog close it, so only the two
                    // buttons below end it.
                    mDialog.setCancelable(false);
                    mDialog.setCanceledOnTouchOutside(false);
                    tvComment = mDialog.findViewById(R.id.tv_comment);
                    //改变字体的颜色
                    SpannableString spanString = new SpannableString(tvComment.getText().toString());
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ea5024"));
                    // Colors characters 52 to 62, since the end index 63 is exclusive. The dialog
                    // text must be at least 63 characters long, or setSpan throws.
                    spanString.setSpan(span, 52, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvComment.setText(spanString);
                    // A tap anywhere on the text opens the privacy page in a web screen. The
                    // dialog stays open behind it.
                    tvComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.startActivity(new Intent(activity, WebViewActivitySecond.class)
                                    .putExtra("url", ServiceUrlManager.YINSI_URL));
                        }
                    });
                    tvNoAgree = mDialog.findViewById(R.id.tv_no_agree);
                    tvNoAgree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining ends the whole process without storing agreement, so the
                            // dialog returns on the next launch.
                            System.exit(0);
                            SharedPreferenceUtil.setInfoToShared(SPConstans.XIEYI_AGREE, "false");
                        }
                    });
                    tvAgree = mDialog.findViewById(R.id.tv_agree);
                    tvAgree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This guards against a second tap after dismissal, because mDialog is
                            // cleared here. Storing "true" stops the dialog from appearing on
                            // later starts.
                            if (mDialog != null) {
                                mDialog.dismiss();
                                mDialog = null;
                                SharedPreferenceUtil.setInfoToShared(SPConstans.XIEYI_AGREE, "true");
                            }
                        }
                    });
                    mDialog.show();
                }
            });
        // Stores the display density in a shared static field. For example, a 480 dpi display
        // gives 3.0 (480 / 160).
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //分辨率密度
        GlobalUse.density = dm.density;
        System.out.println("density--:" + GlobalUse.density);

        // Starts the push SDK with the service class and registers DemoIntentService with it, then
        // logs the client id that the SDK reports.
        PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
        String cid = PushManager.getInstance().getClientid(this);
        System.out.println("个推cid---:" + cid);
        NSharedPreferences nsp = NSharedPreferences.getInstance(getMyActivity());
        nsp.get("getui_status", 0);
        // Marks push as active. Confirming the quit dialog resets this flag to 0.
        nsp.update("getui_status", 1);
    }

    /**
     * Hides every fragment that exists, and the caller then adds or shows exactly one, so the
     * container never shows two tabs at once. Fragments that are still null were never added and
     * need no hiding.
     */
    private void hideALLFrag(FragmentTransaction transaction) {
        if (null != homeFrag)
            transaction.hide(homeFrag);
        if (null != communityFragment)
            transaction.hide(communityFragment);
        if (null != shoppingMallFragment)
            transaction.hide(shoppingMallFragment);
        if (null != memberFragment)
            transaction.hide(memberFragment);
    }

    /**
     * Handles clicks on the four tab containers. Each fragment is created on its first visit and
     * added with its tag; later visits show the same instance, so its state is kept. For example,
     * tapping the mall tab first creates and adds it; tapping home and then mall again only hides
     * and shows.
     */
    @OnClick({R.id.rl_tab1, R.id.rl_tab2, R.id.rl_tab3, R.id.rl_tab4})
    public void buttonClick(View view) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideALLFrag(transaction);
        switch (view.getId()) {
            case R.id.rl_tab1:
                tabStyle = 1;
                selectTabOne();
                if (null == homeFrag) {
                    homeFrag = HomeFragment.newInstance();
                    transaction.add(R.id.frame_maincontent, homeFrag, "homeFrag");
                } else {
                    transaction.show(homeFrag);
                }
                break;
            case R.id.rl_tab2:
                tabStyle = 2;
                selectTabTwo();
                if (null == communityFragment) {
                    communityFragment = CommunityFragment.newInstance("0", 0);
                    transaction.add(R.id.frame_maincontent, communityFragment, "communityFragment");
                } else {
                    transaction.show(communityFragment);
                }
                break;
            case R.id.rl_tab3:
                tabStyle = 3;
                selectTabThree();
                if (null == shoppingMallFragment) {
                    shoppingMallFragment = ShoppingMallFragment.newInstance();
                    transaction.add(R.id.frame_maincontent, shoppingMallFragment, "shoppingMallFragment");
                } else {
                    transaction.show(shoppingMallFragment);
                }
                break;
            case R.id.rl_tab4:
                tabStyle = 4;
                selectTabFour();
                if (null == memberFragment) {
                    memberFragment = MemberFragment.newInstance();
                    transaction.add(R.id.frame_maincontent, memberFragment, "memberFragment");
                } else {
                    transaction.show(memberFragment);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Sets the bar for tab one: its icon gets the selected drawable and its text the selected
     * color, and the other three tabs get unselected ones. The three sibling methods follow the
     * same pattern for their own tab. The mall tab's unselected icon is the gray drawable.
     */
    private void selectTabOne() {
        iv_tab1.setBackgroundResource(R.drawable.home_icon_home_pre);
        tv_tab1.setTextColor(getResources().getColor(R.color.home_bottom_textcolor));
        iv_tab2.setBackgroundResource(R.drawable.home_icon_community_nor);
        tv_tab2.setTextColor(getResources().getColor(R.color.home_bottom_textcolor_unselect));
        iv_tab3.setBackgroundResource(R.drawable.home_icon_mall_nor_gray);
        tv_tab3.setTextColor(getResources().getColor(R.color.home_bottom_textcolor_unselect));
        iv_tab4.setBackgroundResource(R.drawable.home_icon_member_nor);
        tv_tab4.setTextColor(getResources().getColor(R.color.home_bottom_textcolor_unselect));
    }

    private void selectTabTwo() {
        iv_tab1.setBackgroundResource(R.drawable.home_icon_home_nor);
        tv_tab1.setTextColor(getResources().getColor(R.color.home_bottom_textcolor_unselect));
        iv_tab2.setBackgroundResource(R.drawable.home_icon_community_pre);
        tv_tab2.setTextColor(getResources().getColor(R.color.home_bottom_textcolor));
        iv_tab3.setBackgroundResource(R.drawable.home_icon_mall_nor_gray);
        tv_tab3.setTextColor(getResources().getColor(R.color.home_bottom_textcolor_unselect));
        iv_tab4.setBackgroundResource(R.drawable.home_icon_member_nor);
        tv_tab4.setTextColor(getResources().getColor(R.color.home_bottom_textcolor_unselect));
    }

    private void selectTabThree() {
        iv_tab1.setBackgroundResource(R.drawable.home_icon_home_nor);
        tv_tab1.setTextColor(getResources().getColor(R.color.home_bottom_textcolor_unselect));
        iv_tab2.setBackgroundResource(R.drawable.home_icon_community_nor);
        tv_tab2.setTextColor(getResources().getColor(R.color.home_bottom_textcolor_unselect));
        iv_tab3.setBackgroundResource(R.drawable.home_icon_mall_nor);
        tv_tab3.setTextColor(getResources().getColor(R.color.home_bottom_textcolor));
        iv_tab4.setBackgroundResource(R.drawable.home_icon_member_nor);
        tv_tab4.setTextColor(getResources().getColor(R.color.home_bottom_textcolor_unselect));
    }

    private void selectTabFour() {
        iv_tab1.setBackgroundResource(R.drawable.home_icon_home_nor);
        tv_tab1.setTextColor(getResources().getColor(R.color.home_bottom_textcolor_unselect));
        iv_tab2.setBackgroundResource(R.drawable.home_icon_community_nor);
        tv_tab2.setTextColor(getResources().getColor(R.color.home_bottom_textcolor_unselect));
        iv_tab3.setBackgroundResource(R.drawable.home_icon_mall_nor_gray);
        tv_tab3.setTextColor(getResources().getColor(R.color.home_bottom_textcolor_unselect));
        iv_tab4.setBackgroundResource(R.drawable.home_icon_member_pre);
        tv_tab4.setTextColor(getResources().getColor(R.color.home_bottom_textcolor));
    }

    /**
     * Switches to the community tab using the event's id and position. A new fragment receives
     * them at creation, and an existing one receives them through setDate. No thread mode is
     * given, so this runs on the posting thread; because it touches views and fragments, the event
     * must be posted from the main thread.
     */
    @Subscribe
    public void onEvent(SwitchFragmentEvent event) {
        tabStyle = 2;
        selectTabTwo();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideALLFrag(transaction);

        if (null == communityFragment) {
            communityFragment = CommunityFragment.newInstance(event.getId(), event.getPosition());
            transaction.add(R.id.frame_maincontent, communityFragment, "communityFragment");
        } else {
            transaction.show(communityFragment);
            communityFragment.setDate(event.getId(), event.getPosition());
        }
        transaction.commit();
    }

    /**
     * Back never finishes the screen directly; it always asks first.
     */
    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    private void showQuitDialog() {
        // Confirming stops the live sound service, resets the broadcast and push flags to 0, tells
        // the analytics SDK the process is ending, and exits the process. Cancelling just closes
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否退出登录？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundServiceCommand.stopLiveService(getMyActivity());
                NSharedPreferences nsp = NSharedPreferences.getInstance(getMyActivity());
                nsp.update("broadcast_control", 0);
                nsp.update("getui_status", 0);
                // Lets the analytics SDK save its data before System.exit ends the process.
                MobclickAgent.onKillProcess(MainActivity.this);
                System.exit(0);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The dialog buttons exist only after show(), so they must be colored after it; getButton
        // returns null before the dialog is shown.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ea5024"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ea5024"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores a reference to each existing fragment under the key that processInstanceState
        // reads back. The super call then saves the fragment manager's state, from which these
        // references are resolved on restore.
        if (null != homeFrag) {
            getSupportFragmentManager().putFragment(outState, "homeFrag", homeFrag);
        }
        if (null != communityFragment) {
            getSupportFragmentManager().putFragment(outState, "communityFragment", communityFragment);
        }
        if (null != shoppingMallFragment) {
            getSupportFragmentManager().putFragment(outState, "shoppingMallFragment", shoppingMallFragment);
        }
        if (null != memberFragment) {
            getSupportFragmentManager().putFragment(outState, "memberFragment", memberFragment);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Posts the app's version name, client type "1" and device UUID, with the token header. A
     * network failure is only logged, and any progress dialog that is showing is dismissed.
     */
    private void getVersion() {
        HttpUtils.build(activity)
                .load("/index/version/index")
                .param("client_version", AndroidUtil.getVersionName(activity))
                .param("client_type", "1")
                .param("client_id", AndroidUtil.getDeviceUUID(activity))
                .headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Logger.i("版本检查失败：" + e);
                        ProgressDialogTools.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("版本检查结果：" + response);
                        // The response must be JSON shaped like VersionBean. Malformed text, such
                        // as an error page, leaves the app without an update prompt.
                        try {
                            versionBean = new Gson().fromJson(response, VersionBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            return;
                        }
                        processVersion();
                    }
                });
    }

    private void processVersion() {
        // Shows the update dialog whenever the server's version string differs from the app's,
        // whether older or newer. For example, 1.2.0 against an app version of 1.2.0 returns
        // early, but 1.2.1 or even 1.1.0 opens the dialog. The dialog is not cancelable, so its
        // own buttons decide how it closes.
        if (versionBean != null && versionBean.data != null) {
            String versionName = versionBean.data.client_version;
            if (versionName.equals(AndroidUtil.getVersionName(activity))) return;
            UpdateDialog dialog = new UpdateDialog();
            dialog.setCancelable(false);
            dialog.setVersionBean(versionBean);
            // The platform FragmentManager is used here, not the support one, since the dialog is
            // a platform DialogFragment. The answer may come after the state is saved (app in the
            // background): the commit allows that, and the dialog shows once the screen starts again.
            android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.add(dialog, "UpdateDialog").commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the mall tab only, Back first steps back through the web view's history and consumes
        // the key. With no history left, or on another tab, default handling follows, which ends
        // in onBackPressed and the quit dialog.
        if (tabStyle == 3) {//当在商城那个界面的时候，并且有返回键的时候，就直接在商城那个界面返回
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                if (shoppingMallFragment.getWebview().canGoBack()) {
                    shoppingMallFragment.getWebview().goBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Catch-all handler that runs on the main thread, while super keeps the base class's handling.
     * DoWork opens the community tab with the default arguments "0" and 0; unlike the
     * SwitchFragmentEvent handler, it does not update an existing fragment's data. MemberWork
     * opens the member tab, and other event types reach only super.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        super.onEvent(event);
        if (event instanceof DoWork) {
            System.out.println("DoWork");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            hideALLFrag(transaction);
            tabStyle = 2;
            selectTabTwo();
            if (null == communityFragment) {
                communityFragment = CommunityFragment.newInstance("0", 0);
                transaction.add(R.id.frame_maincontent, communityFragment, "communityFragment");
            } else {
                transaction.show(communityFragment);
            }
            transaction.commit();
        } else if (event instanceof MemberWork) {
            System.out.println("MemberWork");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            hideALLFrag(transaction);
            tabStyle = 4;
            selectTabFour();
            if (null == memberFragment) {
                memberFragment = MemberFragment.newInstance();
                transaction.add(R.id.frame_maincontent, memberFragment, "memberFragment");
            } else {
                transaction.show(memberFragment);
            }
            transaction.commit();
        }
    }
}
