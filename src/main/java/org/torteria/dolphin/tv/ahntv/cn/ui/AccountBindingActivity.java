/*
 * Shows which phone number, WeChat, QQ and Weibo accounts are linked to the signed-in user, and
 * lets the user bind or unbind each third-party account. initData looks up the rows, fills the
 * phone label from shared preferences and calls getBindData, which fetches the bind state from the
 * server and rewrites each label's text and click listener. A bind tap goes through
 * ShareManager.authLoginBind, and an unbind tap opens UnBindWindow, which calls
 * BindManager.unbind. A successful bind from the fallback branch, or a successful unbind, calls
 * getBindData again so the rows are redrawn from fresh data.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.BaseBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.BindPhoneBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.LoginBean;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.manange.BindManager;
import org.torteria.dolphin.tv.ahntv.cn.manange.LoginManager;
import org.torteria.dolphin.tv.ahntv.cn.manange.ShareManager;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.SPConstans;
import org.torteria.dolphin.tv.ahntv.cn.util.SharedPreferenceUtil;

/**
 * 账号绑定
 */

public class AccountBindingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Root container; UnBindWindow is shown against it at the bottom of the screen.
     */
    private LinearLayout linear;
    private RelativeLayout rlBack;
    private RelativeLayout rlPhoneBind;
    private RelativeLayout rlPhoneBindWx;
    private RelativeLayout rlPhoneBindQq;
    private RelativeLayout rlPhoneBindXl;
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    /**
     * Shows the phone number stored in shared preferences; no server response changes it.
     */
    private TextView tvPhone;
    /**
     * The WeChat, QQ and Weibo labels below both show the bind state and act as the bind or unbind
     * buttons, because getBindData attaches their click listeners.
     */
    private TextView tvWeixinBind;
    private TextView tvQqBind;
    private TextView tvWeiboBind;
    /**
     * This field and the next four are filled by each UnBindWindow constructor, so they always
     * point at the views of the most recently created popup.
     */
    private TextView tv;
    private View view;
    private TextView tvCancel;
    private TextView tvUnbind;
    private View viewBg;
    /**
     * Latest parsed bind-info response, or null after a parse failure. Unbind listeners read it
     * when tapped, so they use the user id from the newest response and not the one present when
     * the listener was attached.
     */
    private BindPhoneBean mBean;
    /**
     * Result of the most recent bind attempt; all bind callbacks share this one field.
     */
    private BaseBean mBindBean;
    /**
     * Result of the most recent unbind request made from UnBindWindow.
     */
    private BaseBean mBaseBean;

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    /**
     * Layout whose views initData looks up by id.
     */
    @Override
    protected int getContentLayout() {
        return R.layout.account_binding_main;
    }

    @Override
    protected void initData() {
        // setSystemUiVisibility replaces every system UI flag with this one, so the status bar
        // gets dark icons and any flags set before this point are cleared.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // These lookups need the layout from getContentLayout to be inflated already, otherwise
        // they return null and the setOnClickListener calls below throw.
        linear = findViewById(R.id.linear);
        rlBack = findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        rlPhoneBind = findViewById(R.id.rl_phone_bind);
        rlPhoneBind.setOnClickListener(this);
        rlPhoneBindWx = findViewById(R.id.rl_phone_bind_wx);
        rlPhoneBindWx.setOnClickListener(this);
        rlPhoneBindQq = findViewById(R.id.rl_phone_bind_qq);
        rlPhoneBindQq.setOnClickListener(this);
        rlPhoneBindXl = findViewById(R.id.rl_phone_bind_xl);
        rlPhoneBindXl.setOnClickListener(this);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        tvPhone = findViewById(R.id.tv_phone);
        tvWeixinBind = findViewById(R.id.tv_weixin_bind);
        tvQqBind = findViewById(R.id.tv_qq_bind);
        tvWeiboBind = findViewById(R.id.tv_weibo_bind);

        LoginManager.getInstance().getLoginBean();
        LoginBean loginBean = LoginManager.getInstance().loginBean;
        // Both branches write the value stored under SPConstans.PHONE, so the label shows that
        // number, or empty text when none is stored.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getInfoFromShared(SPConstans.PHONE, ""))) {
            tvPhone.setText(SharedPreferenceUtil.getInfoFromShared(SPConstans.PHONE, ""));
        } else {
            tvPhone.setText(SharedPreferenceUtil.getInfoFromShared(SPConstans.PHONE, ""));
        }
        // The WeChat, QQ and Weibo rows keep their layout text until this asynchronous request
        // answers.
        getBindData();
    }

    @Override
    public void onClick(View v) {
        // Only the back row does anything here; binding and unbinding run through listeners that
        // getBindData sets on the label text views.
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            // The four account rows are registered as click targets in initData, but a tap on them
            // has no effect.
            case R.id.rl_phone_bind:
                break;
            case R.id.rl_phone_bind_wx:
                break;
            case R.id.rl_phone_bind_qq:
                break;
            case R.id.rl_phone_bind_xl:
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the user's bind state and redraws the three third-party rows. It is called from
     * initData and again after a successful unbind or a successful bind in the fallback branch,
     * and every call sends a new request.
     */
    private void getBindData() {
        // headerToken attaches the login token to the request, so the server answers for the
        // current session.
        HttpUtils
                .build(this)
                .load("/account/my/myBindInfo")
                .headerToken()
                .get(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures and unusable replies only print a stack trace; the rows
                        // stay as they were and the user gets no message.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("绑定数据：" + response);
                        try {
                            // Malformed JSON is turned into null so it takes the same failure path
                            // as a reply that has no result code.
                            mBean = new Gson().fromJson(response, BindPhoneBean.class);
                        } catch (JsonSyntaxException e) {
                            mBean = null;
                        }
                        // Only resultCode "000" updates the rows. Any other code leaves labels and
                        // listeners as the layout or an earlier response set them; a reply with no
                        // code is handled as a failed request.
                        if (mBean == null || mBean.getResultCode() == null) {
                            // Calls this callback's own onError with an exception whose message is
                            // the raw response, so the unexpected reply appears in the printed
                            // trace.
                            onError(null, new Exception(response), id);
                        } else if (mBean.getResultCode().equals("000")) {
                            // Which rows are offered depends on the value stored under
                            // SPConstans.LOGIN_TYPE_BIND: a row for the provider the user logged
                            // in with reads "已登录", and only the other two rows are filled from the
                            // response. Any other value, including an empty one, falls through to
                            // the last branch, which handles all three rows.
                            if ("login_type_sina".equals(SharedPreferenceUtil.getInfoFromShared(SPConstans.LOGIN_TYPE_BIND, ""))) {
                                // Weibo login: the Weibo row is marked as logged in and gets no
                                // new listener, so it keeps whatever listener an earlier response
                                // gave it.
                                tvWeiboBind.setText("已登录");
                                // An empty open_id means WeChat is not linked, so the label offers
                                // binding.
                                if (TextUtils.isEmpty(mBean.getList().getOpen_id())) {
                                    tvWeixinBind.setText("去绑定");
                                    tvWeixinBind.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // In every bind call the WeChat row passes type "3",
                                            // the QQ row "2" and the Weibo row "1", together with
                                            // the stored phone number.
                                            ShareManager.authLoginBind(AccountBindingActivity.this, "3", SharedPreferenceUtil.getInfoFromShared(SPConstans.PHONE), new BindManager.Callback() {

                                                @Override
                                                public void onSuccess(String result) {
                                                    // Any resultCode other than "000" shows the server's
                                                    // message as a toast and leaves the label unchanged.
                                                    mBindBean = new Gson().fromJson(result, BaseBean.class);
                                                    if (mBindBean.resultCode.equals("000")) {
                                                        // In the login-type branches a successful bind only
                                                        // changes the label text to "去解绑"; the listener
                                                        // stays the bind listener and no refresh is
                                                        // requested.
                                                        tvWeixinBind.setText("去解绑");
                                                        ToastUtils.showShort("绑定成功");
                                                    } else {
                                                        ToastUtils.showShort(mBindBean.message);
                                                    }
                                                }

                                                @Override
                                                public void onFail() {

                                                }
                                            });
                                        }
                                    });
                                } else {
                                    // In the login-type branches a bound row gets no unbind
                                    // listener, so a tap does whatever listener it already had.
                                    tvWeixinBind.setText("已绑定");
                                }

                                // An empty qq_user_id means QQ is not linked.
                                if (TextUtils.isEmpty(mBean.getList().getQq_user_id())) {
                                    tvQqBind.setText("去绑定");
                                    tvQqBind.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ShareManager.authLoginBind(AccountBindingActivity.this, "2", SharedPreferenceUtil.getInfoFromShared(SPConstans.PHONE), new BindManager.Callback() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    mBindBean = new Gson().fromJson(result, BaseBean.class);
                                                    if (mBindBean.resultCode.equals("000")) {
                                                        tvQqBind.setText("去解绑");
                                                        ToastUtils.showShort("绑定成功");
                                                    } else {
                                                        ToastUtils.showShort(mBindBean.message);
                                                    }
                                                }

                                                @Override
                                                public void onFail() {

                                                }
                                            });
                                        }
                                    });
                                } else {
                                    tvQqBind.setText("已绑定");
                                }
                            } else if ("login_type_qq".equals(SharedPreferenceUtil.getInfoFromShared(SPConstans.LOGIN_TYPE_BIND, ""))) {
                                tvQqBind.setText("已登录");
                                if (TextUtils.isEmpty(mBean.getList().getOpen_id())) {
                                    tvWeixinBind.setText("去绑定");
                                    tvWeixinBind.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ShareManager.authLoginBind(AccountBindingActivity.this, "3", SharedPreferenceUtil.getInfoFromShared(SPConstans.PHONE), new BindManager.Callback() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    mBindBean = new Gson().fromJson(result, BaseBean.class);
                                                    if (mBindBean.resultCode.equals("000")) {
                                                        tvWeixinBind.setText("去解绑");
                                                        ToastUtils.showShort("绑定成功");
                                                    } else {
                                                        ToastUtils.showShort(mBindBean.message);
                                                    }
                                                }

                                                @Override
                                                public void onFail() {

                                                }
                                            });
                                        }
                                    });
                                } else {
                                    tvWeixinBind.setText("已绑定");
                                }

                                // An empty wb_user_id means Weibo is not linked.
                                if (TextUtils.isEmpty(mBean.getList().getWb_user_id())) {
                                    tvWeiboBind.setText("去绑定");
                                    tvWeiboBind.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ShareManager.authLoginBind(AccountBindingActivity.this, "1", SharedPreferenceUtil.getInfoFromShared(SPConstans.PHONE), new BindManager.Callback() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    mBindBean = new Gson().fromJson(result, BaseBean.class);
                                                    if (mBindBean.resultCode.equals("000")) {
                                                        tvWeiboBind.setText("去解绑");
                                                        ToastUtils.showShort("绑定成功");
                                                    } else {
                                                        ToastUtils.showShort(mBindBean.message);
                                                    }
                                                }

                                                @Override
                                                public void onFail() {

                                                }
                                            });
                                        }
                                    });
                                } else {
                                    tvWeiboBind.setText("已绑定");
                                }
                            } else if ("login_type_weixin".equals(SharedPreferenceUtil.getInfoFromShared(SPConstans.LOGIN_TYPE_BIND, ""))) {
                                tvWeixinBind.setText("已登录");
                                if (TextUtils.isEmpty(mBean.getList().getQq_user_id())) {
                                    tvQqBind.setText("去绑定");
                                    tvQqBind.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ShareManager.authLoginBind(AccountBindingActivity.this, "2", SharedPreferenceUtil.getInfoFromShared(SPConstans.PHONE), new BindManager.Callback() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    mBindBean = new Gson().fromJson(result, BaseBean.class);
                                                    if (mBindBean.resultCode.equals("000")) {
                                                        tvQqBind.setText("去解绑");
                                                        ToastUtils.showShort("绑定成功");
                                                    } else {
                                                        ToastUtils.showShort(mBindBean.message);
                                                    }
                                                }

                                                @Override
                                                public void onFail() {

                                                }
                                            });
                                        }
                                    });
                                } else {
                                    tvQqBind.setText("已绑定");
                                }

                                if (TextUtils.isEmpty(mBean.getList().getWb_user_id())) {
                                    tvWeiboBind.setText("去绑定");
                                    tvWeiboBind.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ShareManager.authLoginBind(AccountBindingActivity.this, "1", SharedPreferenceUtil.getInfoFromShared(SPConstans.PHONE), new BindManager.Callback() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    mBindBean = new Gson().fromJson(result, BaseBean.class);
                                                    if (mBindBean.resultCode.equals("000")) {
                                                        tvWeiboBind.setText("去解绑");
                                                        ToastUtils.showShort("绑定成功");
                                                    } else {
                                                        ToastUtils.showShort(mBindBean.message);
                                                    }
                                                }

                                                @Override
                                                public void onFail() {

                                                }
                                            });
                                        }
                                    });
                                } else {
                                    tvWeiboBind.setText("已绑定");
                                }
                            } else {
                                // Fallback branch, used for a phone login or when no login type is
                                // stored: each of the three rows becomes either a bind button or
                                // an unbind button.
                                if (TextUtils.isEmpty(mBean.getList().getOpen_id())) {
                                    tvWeixinBind.setText("去绑定");
                                    tvWeixinBind.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ShareManager.authLoginBind(AccountBindingActivity.this, "3", SharedPreferenceUtil.getInfoFromShared(SPConstans.PHONE), new BindManager.Callback() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    mBindBean = new Gson().fromJson(result, BaseBean.class);
                                                    if (mBindBean.resultCode.equals("000")) {
                                                        // getBindData answers asynchronously, so the label
                                                        // first shows "已绑定" right away and is rewritten,
                                                        // with an unbind listener, once the new response
                                                        // arrives.
                                                        getBindData();
                                                        tvWeixinBind.setText("已绑定");
                                                        ToastUtils.showShort("绑定成功");
                                                    } else {
                                                        ToastUtils.showShort(mBindBean.message);
                                                    }
                                                }

                                                @Override
                                                public void onFail() {

                                                }
                                            });
                                        }
                                    });
                                } else {
                                    // A bound row opens the unbind confirmation popup when tapped.
                                    tvWeixinBind.setText("已绑定");
                                    tvWeixinBind.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // For WeChat the unbind request passes type "1" with
                                            // the open_id from the current mBean, while the bind
                                            // call for this row passes "3".
                                            UnBindWindow window = new UnBindWindow(AccountBindingActivity.this, SharedPreferenceUtil.getInfoFromShared(SPConstans.PHONE), "1", mBean.getList().getOpen_id());
                                            // With clipping turned off, the full-screen popup may
                                            // extend past the screen edges, for example under the
                                            // status bar.
                                            window.setClippingEnabled(false);
                                            // linear only provides the window token; with
                                            // Gravity.BOTTOM and zero offsets the popup sits at
                                            // the bottom of the screen.
                                            window.showAtLocation(linear, Gravity.BOTTOM, 0, 0);
                                        }
                                    });
                                }

                                if (TextUtils.isEmpty(mBean.getList().getQq_user_id())) {
                                    tvQqBind.setText("去绑定");
                                    tvQqBind.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ShareManager.authLoginBind(AccountBindingActivity.this, "2", SharedPreferenceUtil.getInfoFromShared(SPConstans.PHONE), new BindManager.Callback() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    mBindBean = new Gson().fromJson(result, BaseBean.class);
                                                    if (mBindBean.resultCode.equals("000")) {
                                                        // Asks for fresh bind data so that, once it arrives,
                                                        // this row gets an unbind listener in place of the
                                                        // bind one.
                                                        getBindData();

                                                        tvQqBind.setText("已绑定");
                                                        ToastUtils.showShort("绑定成功");
                                                    } else {
                                                        ToastUtils.showShort(mBindBean.message);
                                                    }
                                                }

                                                @Override
                                                public void onFail() {

                                                }
                                            });
                                        }
                                    });
                                } else {
                                    tvQqBind.setText("已绑定");
                                    tvQqBind.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // For QQ the unbind request passes type "2" with
                                            // qq_user_id, the same type the bind call for this row
                                            // uses.
                                            UnBindWindow window = new UnBindWindow(AccountBindingActivity.this, SharedPreferenceUtil.getInfoFromShared(SPConstans.PHONE), "2", mBean.getList().getQq_user_id());
                                            window.setClippingEnabled(false);
                                            window.showAtLocation(linear, Gravity.BOTTOM, 0, 0);
                                        }
                                    });
                                }

                                if (TextUtils.isEmpty(mBean.getList().getWb_user_id())) {
                                    tvWeiboBind.setText("去绑定");
                                    tvWeiboBind.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ShareManager.authLoginBind(AccountBindingActivity.this, "1", SharedPreferenceUtil.getInfoFromShared(SPConstans.PHONE), new BindManager.Callback() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    mBindBean = new Gson().fromJson(result, BaseBean.class);
                                                    if (mBindBean.resultCode.equals("000")) {
                                                        getBindData();
                                                        tvWeiboBind.setText("已绑定");
                                                        ToastUtils.showShort("绑定成功");
                                                    } else {
                                                        ToastUtils.showShort(mBindBean.message);
                                                    }
                                                }

                                                @Override
                                                public void onFail() {

                                                }
                                            });
                                        }
                                    });
                                } else {
                                    tvWeiboBind.setText("已绑定");
                                    tvWeiboBind.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // For Weibo the unbind request passes type "3" with
                                            // wb_user_id, while the bind call for this row passes
                                            // "1".
                                            UnBindWindow window = new UnBindWindow(AccountBindingActivity.this, SharedPreferenceUtil.getInfoFromShared(SPConstans.PHONE), "3", mBean.getList().getWb_user_id());
                                            window.setClippingEnabled(false);
                                            window.showAtLocation(linear, Gravity.BOTTOM, 0, 0);
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
    }

    //解绑确认弹窗
    class UnBindWindow extends PopupWindow {
        /**
         * Full-screen confirmation popup for one unbind. Cancel or a tap on the background closes
         * it. Confirm sends the unbind request for the given phone, type and user id, then on
         * success refreshes the rows and closes. As an inner class it writes its views into the
         * activity's fields and calls getBindData on the activity.
         */
        public UnBindWindow(final Context context, final String phone, final String type, final String userid) {
            super(context);
            // MATCH_PARENT in both directions makes the popup cover the whole screen, so view_bg
            // can catch taps outside the dialog area.
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setOutsideTouchable(true);
            // Focusable, so the popup takes key events and the back key closes it before it
            // reaches the activity.
            setFocusable(true);
            // A transparent background, so only the inflated layout is drawn.
            this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Inflated with no parent, because the popup becomes the view's container through
            // setContentView.
            View view = LayoutInflater.from(context).inflate(R.layout.pop_unbind, null, false);
            // These are activity fields, so opening a second popup overwrites the references kept
            // for the first one.
            tv = view.findViewById(R.id.tv);
            AccountBindingActivity.this.view = view.findViewById(R.id.view);
            tvCancel = view.findViewById(R.id.tv_cancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            tvUnbind = view.findViewById(R.id.tv_unbind);
            tvUnbind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request uses the phone, type and user id captured when the popup was
                    // created, not values read again at confirm time.
                    BindManager.getInstance().unbind(context, phone, type, userid, new BindManager.Callback() {
                        @Override
                        public void onSuccess(String result) {
                            mBaseBean = new Gson().fromJson(result, BaseBean.class);
                            // Only "000" closes the popup and redraws the rows; any other code
                            // shows the server message and leaves the popup open so the user can
                            // try again or cancel.
                            if (mBaseBean.resultCode.equals("000")) {
                                ToastUtils.showShort("解绑成功");
                                // Refreshes all rows so the unbound account's label returns to
                                // "去绑定" with a bind listener.
                                getBindData();
                                dismiss();
                            } else {
                                ToastUtils.showShort(mBaseBean.message);
                            }
                        }

                        @Override
                        public void onFail() {
                            // Request-level failure: only a toast is shown and the popup stays
                            // open.
                            ToastUtils.showShort("解绑失败");
                        }
                    });
                }
            });
            // Tapping the full-screen background behind the dialog works the same as Cancel.
            viewBg = view.findViewById(R.id.view_bg);
            viewBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            // The content view is set only after every listener is attached, so the popup is
            // complete before showAtLocation displays it.
            setContentView(view);
        }
    }


    //授权结果交给友盟处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on without filtering by request code, so the Umeng SDK can match it
        // to the authorization it started.
        UMShareAPI.get(AccountBindingActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
