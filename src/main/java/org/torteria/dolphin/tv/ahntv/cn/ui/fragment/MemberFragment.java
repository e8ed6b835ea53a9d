package org.torteria.dolphin.tv.ahntv.cn.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.Callable;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.LoginBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.NewUserInfo;
import org.torteria.dolphin.tv.ahntv.cn.bean.UserSignIn;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.manange.LoginManager;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.AccountNumberActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.EditInformationActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.HistoryRecordActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.LoginActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.MessageCenterActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.MyAccountActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.MyFollowActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.MyScoreActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.MyTaskActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.PassPortActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.SettingActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.UserGradeActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.MyBaseFragment;
import org.torteria.dolphin.tv.ahntv.cn.util.DensityUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.ToastUtils;

/**
 * Member page. Every resume redraws the avatar and nickname from the locally stored login, then
 * asks the server for member details. A logged-in reply chains on to the unread-notice and sign-in
 * requests.
 */
public class MemberFragment extends MyBaseFragment {
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.linear_login)
    LinearLayout linearLogin;
    @BindView(R.id.relative_passport)
    RelativeLayout relative_passport;
    @BindView(R.id.tv_huzhao)
    TextView tv_huzhao;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_score_num)
    TextView tv_score_num;
    @BindView(R.id.tv_lel)
    TextView tv_lel;
    @BindView(R.id.tv_huzhao_time)
    TextView tv_huzhao_time;
    @BindView(R.id.tv_huzhaoquanyi)
    TextView tv_huzhaoquanyi;
    @BindView(R.id.iv_paint)
    ImageView iv_paint;
    @BindView(R.id.civ_head)
    CircleImageView civ_head;

    public static synchronized MemberFragment newInstance() {
        return new MemberFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_member_page;
    }

    @Override
    protected void getNeedArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void processBusiness() {

    }

    @BindView(R.id.tv_qipao)
    TextView tv_qipao;
    @BindView(R.id.iv_vip)
    ImageView iv_vip;

    /**
     * The default is "0" until a member-details response reports another status.
     */
    private String kaiTong_Status = "0";
    private String time;

    @Override
    public void onResume() {
        super.onResume();

        // The return value is ignored. The loginBean field is read directly on the next line.
        LoginManager.getInstance().getLoginBean();
        LoginBean loginBean = LoginManager.getInstance().loginBean;

        // Both loads decode to a square of 55 dp in pixels with RGB_565, which takes 2 bytes per
        // pixel instead of 4. For example, at 110 px that is 110*110*2 = 24,200 bytes rather than
        // 48,400.
        final int size = DensityUtils.dp2px(getActivity(), 55);
        // When nobody is logged in, loginBean or its data can be null. The dereference then
        // throws, and the catch shows the default avatar at the same size.
        try {
            Picasso.with(getActivity())
                    .load(loginBean.data.big_logo)
                    .placeholder(R.drawable.liveroom_img_me)
                    .config(Bitmap.Config.RGB_565)
                    .resize(size, size)
                    .centerCrop()
                    .into(civ_head);
        } catch (Exception e) {
            Picasso.with(getActivity())
                    .load(R.drawable.liveroom_img_me)
                    .config(Bitmap.Config.RGB_565)
                    .resize(size, size)
                    .centerCrop()
                    .into(civ_head);
            e.printStackTrace();
        }

        // A null nick_name counts as logged out. An empty one takes the else branch and is
        // replaced below.
        if (loginBean == null || loginBean.getData() == null || loginBean.getData().getNick_name() == null) {
            tv_nickname.setText("点击登录");
            tv_score_num.setVisibility(View.GONE);
            iv_paint.setVisibility(View.GONE);
            tv_sign.setText("登录领金币");
        } else {
            // An empty nickname is swapped for a prompt and saved locally, then the login is
            // loaded again, so later reads of LoginManager.loginBean see the prompt instead of an
            // empty name.
            if (TextUtils.isEmpty(loginBean.data.nick_name)) {
                loginBean.data.nick_name = "点击修改昵称";
                LoginManager.getInstance().saveUserInfoToLocalSecond(loginBean);
                LoginManager.getInstance().getLoginBean();
                tv_nickname.setText("点击修改昵称");
            } else {
                tv_nickname.setText(loginBean.data.nick_name);
            }
            tv_score_num.setVisibility(View.VISIBLE);
            tv_sign.setText("签到领金币");

            int member_id = loginBean.data.member_id;
            System.out.println("mmm--:" + member_id);
        }

        // This runs on every resume whether or not the user is logged in. The server's
        // login_status decides what else gets fetched.
        getUserInfor();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void getNotifyNotRead() {
        HttpUtils.build(getActivity())
                .load("/account/my/noticeNum")
                .headerToken()
                .get(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("not read-:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String num = jsonObject.optString("num", "");
                            // Only the exact string "0" hides the bubble. Any other value shows it
                            // with that text, including the empty default when "num" is missing.
                            if ("0".equals(num)) {
                                tv_qipao.setVisibility(View.GONE);
                            } else {
                                tv_qipao.setVisibility(View.VISIBLE);
                                tv_qipao.setText(num);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * These ids must match the cases in the switch below. A view whose id is missing here never
     * reaches this method. A listed id with no case falls through to default and does nothing.
     */
    @OnClick({2131296778, 2131296582, 2131296775, 2131296776, 2131296796, 2131296772, 2131296633, 2131296773,
            2131297005, 2131296749, 2131296768, 2131296770, 2131296779, 2131296769, 2131296774})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_login:
                if (checkLogin()) {
                    startActivity(EditInformationActivity.class);//修改信息
                }
                break;
            case R.id.rl_clickone://用户信息
                if (checkLogin()) {
                    startActivity(EditInformationActivity.class);//修改信息
                }
                break;
            case R.id.rl_lishijilu://历史纪录
                System.out.println("rl_lishijilu");
                if (checkLogin()) {
                    startActivity(HistoryRecordActivity.class);
                }
                break;
            case R.id.rl_gototask:
                System.out.println("rl_gototask");
                if (checkLogin()) {
                    startActivity(MyTaskActivity.class);
                }
                break;
            case R.id.rl_guanzhu:
                System.out.println("rl_guanzhu");
                if (checkLogin()) {
                    startActivity(MyFollowActivity.class);
                }
                break;
            case R.id.rl_zhanghaoguanli:
                if (checkLogin()) {
                    startActivity(AccountNumberActivity.class);
                }
                break;
            case R.id.iv_setting://设置
                System.out.println("设置");
                if (checkLogin()) {
                    startActivity(SettingActivity.class);
                }
                break;
            // The sign label and the rl_clicktwo row both go through addUserScore.
            case R.id.tv_sign:
                System.out.println("签到领积分");
                if (checkLogin()) {
                    addUserScore();
                }
                break;
            case R.id.rl_gotoScore:
                System.out.println("rl_gotoScore");
                if (checkLogin()) {
                    startActivity(MyScoreActivity.class);
                }
                break;
            case R.id.rl_clickthree:
                System.out.println("rl_clickthree");
                if (checkLogin()) {
                    startActivity(UserGradeActivity.class);
                }
                break;
            case R.id.rl_mycccount:
                System.out.println("rl_mycccount");
                if (checkLogin()) {
                    startActivity(MyAccountActivity.class);
                }
                break;
            case R.id.rl_clicktwo:
                System.out.println("签到领积分");
                if (checkLogin()) {
                    addUserScore();
                }
                break;
            case R.id.rl_msg_center: //消息中心
                if (checkLogin()) {
                    startActivity(MessageCenterActivity.class);
                }
                break;
            case R.id.relative_passport://护照
                if (checkLogin()) {
                    // Status and end time come from the most recent member-details response. They
                    // still hold their defaults if that response has not arrived yet.
                    Intent intent = new Intent(getContext(), PassPortActivity.class);
                    intent.putExtra("kaiTong_Status", kaiTong_Status);
                    intent.putExtra("time", time);
                    intent.putExtra("headimg", time);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    //如果没登陆则自动到登录界面
    private boolean checkLogin() {
        // When logged out, this opens the login screen and returns false, so the caller skips its
        // action. The state is read again after startActivity.
        if (!LoginManager.getInstance().isLogined())
            startActivity(new Intent(getActivity(), LoginActivity.class));
        return LoginManager.getInstance().isLogined();
    }

    private void addUserScore() {
        new DCTaskMonitorCallBack(getActivity(), false, "加载中…") {
            @Override
            protected void handleDone(final Object o) {
                final String result = (String) o;
                System.out.println("addUserScore-:" + result);
                // 界面已销毁时不再更新
                if (MemberFragment.this.getActivity() == null) {
                    return;
                }
                // View updates are posted to the main thread before the response is parsed.
                MemberFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.optString("resultCode", "");
                            // "000" is the success code. On success the label always changes to
                            // signed in, but the toast appears only when more than zero points
                            // were awarded.
                            if ("000".equals(code)) {
                                // getString throws when "message" is missing. The catch below then
                                // leaves the label unchanged.
                                String msg = jsonObject.getString("message");
                                int points = jsonObject.optInt("points", 0);
                                if (points > 0) {
                                    ToastUtils.showShort(MemberFragment.this.getActivity(), "+奖励" + points + "个金币");
                                }
                                System.out.println("msg--:" + msg);
                                tv_sign.setText("已签到");
                            } else {
                                // A failure only prints the message, so the label keeps its
                                // current text.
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
            protected void handleFailed(Throwable e) {
                e.printStackTrace();
                System.out.println("ThrowableThrowable ");
                MemberFragment.this.getActivity();
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    return HttpUtils.build(MemberFragment.this.getActivity())
                            .load("/index/points/add")
                            .param("points_rule_id", "6")
                            .headerToken()
                            .postString_Sync();
                } catch (Throwable e) {
                    // Callable.call can only declare Exception, so every Throwable from the
                    // request, including Errors, is wrapped in one.
                    throw new Exception(e);
                }
            }
        });
    }

    private void getUserInfor() {
        new DCTaskMonitorCallBack(getActivity(), false, "加载中…") {
            @Override
            protected void handleDone(final Object o) {
                final String result = (String) o;
                System.out.println("get_user_information-:" + result);
                // 界面已销毁时不再更新
                if (MemberFragment.this.getActivity() == null) {
                    return;
                }
                MemberFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.optString("resultCode", "");
                            // Any code other than "000" takes the else branch at the bottom, which
                            // resets the passport prompts and hides the bubble and the edit icon.
                            if ("000".equals(code)) {
                                iv_paint.setVisibility(View.VISIBLE);
                                String data = jsonObject.getString("data");
                                NewUserInfo newUserInfo = JSON.parseObject(data, NewUserInfo.class);
                                int login_status = newUserInfo.getLogin_status();
                                // Only a login_status of 1 triggers the unread-count and sign-in
                                // requests. Both of those update views from their own callbacks.
                                if (login_status == 1) {

                                    getNotifyNotRead();

                                    userIsSign();
                                    tv_lel.setVisibility(View.VISIBLE);
                                    tv_lel.setText("LV." + newUserInfo.getLevel());
                                    tv_huzhaoquanyi.setVisibility(View.VISIBLE);
                                    tv_huzhao_time.setVisibility(View.VISIBLE);

                                    //member_status用户护照状态
                                    int member_status = newUserInfo.getMember_status();
                                    System.out.println("member_status--:" + member_status);
                                    // kaiTong_Status mirrors member_status as a string and is
                                    // handed to PassPortActivity. For values other than 0, 1 or 2,
                                    // the status, time and passport views keep whatever the
                                    // previous response set.
                                    if (member_status == 0) {
                                        kaiTong_Status = "0";
                                        tv_huzhaoquanyi.setText("立即开通");
                                        tv_huzhao_time.setText("开通即可享受专属特权");
                                        iv_vip.setBackgroundResource(R.drawable.badge_vip_icn_gray);
                                        tv_huzhao.setTextColor(Color.parseColor("#999999"));
                                    } else if (member_status == 1) {
                                        kaiTong_Status = "1";
                                        // time is only assigned for status 1. For status 0 or 2 it
                                        // keeps an earlier value, or null if none was seen.
                                        time = newUserInfo.getPassport_endtime();
                                        tv_huzhaoquanyi.setText("查看护照权益");
                                        tv_huzhao_time.setText(newUserInfo.getPassport_endtime() + "到期");
                                        iv_vip.setBackgroundResource(R.drawable.badge_vip_icn);
                                        tv_huzhao.setTextColor(Color.parseColor("#946d4d"));
                                    } else if (member_status == 2) {
                                        kaiTong_Status = "2";
                                        System.out.println("已过期");
                                        tv_huzhaoquanyi.setText("去续费");
                                        // An expired passport still shows its end date, but with a
                                        // renew prompt.
                                        tv_huzhao_time.setText(newUserInfo.getPassport_endtime() + "到期");
                                        iv_vip.setBackgroundResource(R.drawable.badge_vip_icn);
                                        tv_huzhao.setTextColor(Color.parseColor("#946d4d"));
                                    }
                                } else {
                                    // When the server reports the user as not logged in, the level
                                    // and unread requests are skipped. The sign-in label keeps the
                                    // text set in onResume.
                                    tv_lel.setVisibility(View.GONE);
                                    iv_vip.setBackgroundResource(R.drawable.badge_vip_icn_gray);
                                    tv_huzhao_time.setText("开通即可享受专属特权");
                                }
                            } else {
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                                iv_vip.setBackgroundResource(R.drawable.badge_vip_icn);
                                tv_huzhao.setTextColor(Color.parseColor("#946d4d"));

                                tv_lel.setVisibility(View.GONE);
                                tv_huzhaoquanyi.setVisibility(View.VISIBLE);
                                tv_huzhao_time.setVisibility(View.VISIBLE);
                                tv_huzhaoquanyi.setText("立即开通");
                                tv_huzhao_time.setText("开通即可享受专属特权");
                                iv_paint.setVisibility(View.GONE);
                                tv_qipao.setVisibility(View.GONE);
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
                MemberFragment.this.getActivity();
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    return HttpUtils.build(MemberFragment.this.getActivity())
                            .load("/account/My/memberDetail")
                            .headerToken()
                            .getString_Sync();
                } catch (Throwable e) {
                    throw new Exception(e);
                }
            }
        });
    }

    private void userIsSign() {
        new DCTaskMonitorCallBack(getActivity(), false, "加载中…") {
            @Override
            protected void handleDone(final Object o) {
                final String result = (String) o;
                System.out.println("userIsSign-:" + result);
                // 界面已销毁时不再更新
                if (MemberFragment.this.getActivity() == null) {
                    return;
                }
                MemberFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.optString("resultCode", "");
                            if ("000".equals(code)) {
                                // The whole response is parsed again as UserSignIn, and
                                // data.signIn decides the label.
                                UserSignIn userSignIn = JSON.parseObject(result, UserSignIn.class);
                                boolean signIn = userSignIn.data.signIn;
                                if (signIn) {
                                    tv_sign.setText("已签到");
                                } else {
                                    tv_sign.setText("签到领金币");
                                }
                            } else {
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
            protected void handleFailed(Throwable e) {
                e.printStackTrace();
                System.out.println("ThrowableThrowable ");
                MemberFragment.this.getActivity();
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    return HttpUtils.build(MemberFragment.this.getActivity())
                            .load("/index/index/getSignIn")
                            .headerToken()
                            .getString_Sync();
                } catch (Throwable e) {
                    throw new Exception(e);
                }
            }
        });
    }
}
