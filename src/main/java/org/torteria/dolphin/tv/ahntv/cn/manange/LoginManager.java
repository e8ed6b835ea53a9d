/*
 * Keeps the signed-in user's session as a lazily created singleton. Password, SMS-code,
 * third-party and phone-binding logins post to the server. A successful login writes the auth key,
 * raw login JSON, login type, password flag, phone and bind type into shared preferences. The
 * in-memory loginBean mirrors that stored JSON and is reloaded by init or getLoginBean, while
 * isLogined looks only at the stored token. After a successful login the member id is used to
 * fetch an IM signature on a background task; the signature is merged into the stored JSON before
 * the IM login is made. clearLoginInfo blanks the same keys, so a later init sees a logged-out
 * state.
 */
package org.torteria.dolphin.tv.ahntv.cn.manange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.tencent.TIMCallBack;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.concurrent.Callable;

import okhttp3.Call;

import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.bean.LoginBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.LoginThirdBean;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.LoginActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.SPConstans;
import org.torteria.dolphin.tv.ahntv.cn.util.SharedPreferenceUtil;

public class LoginManager {

    private static String TAG= "LoginManager";
    /**
     * 登录类型-微信登录
     */
    public static final int LOGIN_TYPE_WITH_THIRD_WECHAT = 1;

    /**
     * Receives the outcome of each login variant. Password, code and bind logins pass the raw
     * server JSON to onSuccess; third-party logins pass a re-serialised LoginThirdBean.
     */
    public interface LoginCallback {
        void onSuccess(String response);

        void onFail();
    }

    public interface LogoutCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * The last parsed login response, or null after clearLoginInfo. processLoginResult overwrites
     * it even when the server reports failure, and getIMSign replaces it by reloading from
     * preferences.
     */
    public LoginBean loginBean;

    /**
     * Serialises the in-memory loginBean back under the login-info key, so later edits to the bean
     * survive a restart.
     */
    public void saveUserInfoToLocal() {
        SharedPreferenceUtil.setInfoToShared(SPConstans.SP_LOGIN_INFO, new Gson().toJson(loginBean));
    }

    /**
     * Restores the session at startup. Both the token and the login JSON must be non-empty;
     * otherwise every session key is cleared, so a token saved without its JSON does not count as
     * logged in.
     */
    public void init() {
        String authKey = getToken();
        String userData = SharedPreferenceUtil.getInfoFromShared(SPConstans.SP_LOGIN_INFO);
        if (TextUtils.isEmpty(userData) || TextUtils.isEmpty(authKey)) {
            clearLoginInfo();
            return;
        }
        loginBean = new Gson().fromJson(userData, LoginBean.class);
    }

    /**
     * Stores a bean passed in rather than the field. getIMSign uses it to persist the bean that
     * carries the new sig.
     */
    public void saveUserInfoToLocalSecond(LoginBean loginBean) {
        SharedPreferenceUtil.setInfoToShared(SPConstans.SP_LOGIN_INFO, new Gson().toJson(loginBean));

    }

    /**
     * Returns nothing. It reloads the loginBean field from the stored JSON and sets the field to
     * null when the stored value is empty.
     */
    public void getLoginBean(){
        String userData = SharedPreferenceUtil.getInfoFromShared(SPConstans.SP_LOGIN_INFO);
        if (!TextUtils.isEmpty(userData) ) {
            loginBean = new Gson().fromJson(userData, LoginBean.class);
        }else {
            loginBean = null;
        }
    }


    /**
     * Requests collections and follows only when a token is stored; a logged-out caller triggers
     * no network calls.
     */
    public void loadData(Context context) {
        if (!isLogined()) {
            return;
        }
        CollectManager.getInstance().getCollect(context, null);
        FollowManager.getInstance().getAllFollows(context);

    }

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    static volatile LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the login screen from any context. ReportManager uses it to redirect users who are
     * logged out.
     */
    public void startActivityLogin(Context context) {
        Intent intent=new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * The stored auth key is the only source of login state. The empty string written by
     * clearLoginInfo reads as logged out.
     */
    public String getToken() {
        return SharedPreferenceUtil.getInfoFromShared(SPConstans.SP_TOKEN);
    }

    public boolean isLogined() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * Holds the latest third-party login response. When the account is not bound, its data is
     * replaced with profile fields built locally.
     */
    private LoginThirdBean mLoginThirdBean;

    //密码登录
    public void loginWithPwd(Activity context, String mobile, String password, LoginCallback loginCallback) {

        // Posts the phone and password. On a response, processLoginResult stores the session with
        // login type pwd_code and bind type login_type_phone.
        HttpUtils
                .build(context)
                .load("/login/login/login")
                .param("phone", mobile)
                .param("password", password)
                .headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // A network error never reaches processLoginResult, so the stored session
                        // is left as it was.
                        loginCallback.onFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("密码登录结果：" + response);
                        processLoginResult(context, response, "pwd_code","login_type_phone", loginCallback);
                        // Runs after processLoginResult whatever the result code.
                        FollowManager.getInstance().getAllFollows(context);
                    }
                });
    }

    //验证码登录
    public void loginWithCode(Activity activity, String phone, String code, LoginCallback loginCallback) {
        // Same flow as loginWithPwd, with the SMS code in place of the password and
        // login_type_code as the bind type; follows are not refreshed here.
        HttpUtils
                .build(activity)
                .load("/login/login/codeLogin")
                .param("phone", phone)
                .param("code", code)
                .headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        loginCallback.onFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("验证码登录结果：" + response);
                        processLoginResult(activity, response, "pwd_code","login_type_code", loginCallback);

                    }
                });
    }

    //第三方登录
    public void loginWithThird(Activity activity, String id, int type, String unionId, String userName, String userIcon,String login_type_bind, LoginCallback loginCallback) {
        // The builder is kept in a variable so union_id can be added only for type 1 before
        // posting. For example, QQ (type 2) sends just type and userid.
        HttpUtils httpUtils = HttpUtils
                .build(activity)
                .load("/login/login/thirdLogin")
                .param("type", type + "")
                .param("userid", id)
                .headerToken();

        if (type == LoginManager.LOGIN_TYPE_WITH_THIRD_WECHAT) {
            httpUtils.param("union_id", unionId);
        }
        httpUtils.postString(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int requestId) {
                Logger.i("第三方登录失败：");
                e.printStackTrace();
                loginCallback.onFail();
            }


            @Override
            public void onResponse(String response, int requestId) {
                Logger.i("第三方登录结果：" + response);

                mLoginThirdBean = new Gson().fromJson(response, LoginThirdBean.class);
                // Only resultCode "000" counts as success. Any other code calls onFail without
                // writing preferences.
                if (mLoginThirdBean.getResultCode().equals("000")) {
                    // is_bind true means the third-party id already has an account. The session is
                    // stored the same way processLoginResult stores it, with login type "third",
                    // and the IM signature is then requested.
                    if (mLoginThirdBean.isIs_bind()) {//存在
                        SharedPreferenceUtil.setInfoToShared(SPConstans.SP_TOKEN, mLoginThirdBean.getData().getAuth_key());
                        SharedPreferenceUtil.setInfoToShared(SPConstans.SP_LOGIN_INFO, response);
                        SharedPreferenceUtil.setInfoToShared(SPConstans.LOGIN_TYPE, "third");
                        SharedPreferenceUtil.setInfoToShared(SPConstans.IS_PASSWORD, mLoginThirdBean.getData().isIs_password() + "");
                        SharedPreferenceUtil.setInfoToShared(SPConstans.PHONE, mLoginThirdBean.getData().getPhone());
                        SharedPreferenceUtil.setInfoToShared(SPConstans.LOGIN_TYPE_BIND, login_type_bind);
                        getIMSign(activity,mLoginThirdBean.getData().getMember_id()+"");

                        loginCallback.onSuccess(new Gson().toJson(mLoginThirdBean));
                    } else {//不存在
                        // Unbound account: no session is stored, yet the caller still gets
                        // onSuccess. The data is replaced by the platform id, avatar and nickname,
                        // so the caller can read is_bind as false and reuse these fields.
                        LoginThirdBean.DataBean mDataBean = new LoginThirdBean.DataBean();
                        mDataBean.setUserid(id);
                        mDataBean.setSmall_logo(userIcon);
                        mDataBean.setNick_name(userName);
                        mLoginThirdBean.setData(mDataBean);

                        loginCallback.onSuccess(new Gson().toJson(mLoginThirdBean));
                    }
                } else {
                    loginCallback.onFail();
                }
            }
        });
    }


    //绑定第三方使用
    public void loginWithBind(Activity activity, String phone, String code, String type, String id, String userIcon, String userName, LoginCallback loginCallback) {

        // Binds a phone to a third-party id. type "1", "2" or "3" selects the stored bind type
        // login_type_weixin, login_type_qq or login_type_sina, matching the numbering in
        // ShareManager.renderDataBind. Any other type skips result processing, and the callback is
        // not called.
        HttpUtils
                .build(activity)
                .load("/login/login/bindPhone")
                .param("phone", phone)
                .param("code", code)
                .param("type", type)
                .param("userid", id)
                .param("nick_name", userName)
                .param("big_logo", userIcon)
                .headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        loginCallback.onFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("绑定手机号结果：" + response);
                        if("1".equals(type)){
                            processLoginResult(activity, response, "third","login_type_weixin", loginCallback);
                        }else if("2".equals(type)){
                            processLoginResult(activity, response, "third","login_type_qq", loginCallback);
                        }else if("3".equals(type)){
                            processLoginResult(activity, response, "third","login_type_sina", loginCallback);
                        }

                        // Requested after every response from this endpoint, whatever the result
                        // code, with points rule id "1".
                        addpoints(activity,"1");

                    }
                });
    }



    /**
     * 处理登录结果
     * @param context
     * @param json
     */
    private void processLoginResult(Context context, String json,String loginType,String type_bind, LoginCallback callback) {
        // Parses into the shared loginBean field first, so even a failed result replaces the
        // in-memory bean.
        loginBean = new Gson().fromJson(json, LoginBean.class);
        if (loginBean != null) {
            // All six keys are written before getIMSign and onSuccess run, so both see a complete
            // stored session. getIMSign in particular reloads its bean from the SP_LOGIN_INFO
            // value written here.
            if (loginBean.getResultCode().equals("000")) {
                SharedPreferenceUtil.setInfoToShared(SPConstans.SP_TOKEN, loginBean.getData().getAuth_key());
                SharedPreferenceUtil.setInfoToShared(SPConstans.SP_LOGIN_INFO, json);
                SharedPreferenceUtil.setInfoToShared(SPConstans.LOGIN_TYPE,loginType);//类型
                SharedPreferenceUtil.setInfoToShared(SPConstans.IS_PASSWORD, loginBean.getData().isIs_password() + "");
                SharedPreferenceUtil.setInfoToShared(SPConstans.PHONE, loginBean.getData().getPhone());
                SharedPreferenceUtil.setInfoToShared(SPConstans.LOGIN_TYPE_BIND,type_bind);

                System.out.println("------------------------loginBean-------------"+loginBean.data.member_id);
                // The context must be an Activity, or this cast throws ClassCastException;
                // getIMSign needs the Activity for runOnUiThread.
                getIMSign((Activity) context, loginBean.data.member_id+"");
                callback.onSuccess(json);
            } else {
                // Shows the server message and fails. The stored preferences keep the previous
                // session.
                ToastUtils.showShort(loginBean.getMessage());
                callback.onFail();
            }
        } else {
            ToastUtils.showShort("登录失败");
            callback.onFail();
        }
    }



    /**
     * Uses the member id and sig cached in loginBean. It relies on a stored token meaning
     * loginBean was restored by init or a login, and on data.sig having been filled by getIMSign;
     * IM errors are ignored.
     */
    public void loginIm(Context context) {
        if (!isLogined()) {
            return;
        }
        LoginBusiness.loginIm(loginBean.data.member_id + "", loginBean.data.sig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess() {
                System.out.println("首页IM 登录成功");
            }
        });
    }

    /**
     * Writes empty strings rather than removing keys, and both isLogined and init treat those as
     * empty. It also clears the resource URL key, which no login here writes.
     */
    public void clearLoginInfo() {
        loginBean = null;
        SharedPreferenceUtil.setInfoToShared(SPConstans.SP_TOKEN, "");
        SharedPreferenceUtil.setInfoToShared(SPConstans.SP_LOGIN_INFO, "");
        SharedPreferenceUtil.setInfoToShared(SPConstans.SP_RESOURCE_URL, "");
        SharedPreferenceUtil.setInfoToShared(SPConstans.LOGIN_TYPE, "");
        SharedPreferenceUtil.setInfoToShared(SPConstans.IS_PASSWORD, "");
        SharedPreferenceUtil.setInfoToShared(SPConstans.PHONE, "");
        SharedPreferenceUtil.setInfoToShared(SPConstans.LOGIN_TYPE_BIND,"");



    }


    //获取IM签名并登录IM
    private void getIMSign(final Activity activity,final String member_id) {

        DCTaskMonitorCallBack call = new DCTaskMonitorCallBack(activity, false, "加载中…") {
            @Override
            protected void handleDone(Object result) {
                // result is the string returned by the Callable below.
                final String result1 = (String) result;
                System.out.println("getIMSign-:" + result1);
                // JSON handling and the IM login run on the UI thread. Any parsing error is caught
                // there and only printed.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result1);
                            String resultCode = jsonObject.optString("resultCode", "");
                            if ("000".equals(resultCode)) {
                                String sig = jsonObject.getString("sig");

                                if (!TextUtils.isEmpty(sig)) {
                                    // Reloads from preferences instead of using the field, so the
                                    // sig is attached to the JSON just saved by the login step. A
                                    // third-party login's saved response is parsed here as a
                                    // LoginBean.
                                    LoginManager.getInstance().getLoginBean();
                                    LoginBean loginBean = LoginManager.getInstance().loginBean;
                                    if (loginBean != null) {
                                        loginBean.data.sig = sig;
                                        // Saves and then reloads, so the field and storage agree
                                        // and the IM login uses the sig read back from storage.
                                        LoginManager.getInstance().saveUserInfoToLocalSecond(loginBean);
                                        LoginManager.getInstance().getLoginBean();
                                        String sig1 = LoginManager.getInstance().loginBean.data.sig;
                                        System.out.println("ttt--:" + sig1);
                                        LoginBusiness.loginIm(String.valueOf(LoginManager.getInstance().loginBean.data.member_id), sig1, new TIMCallBack() {
                                            @Override
                                            public void onError(int code, String desc) {
                                                System.out.println("TIMManager loginIm onError onError ");
                                                System.out.println("code--:" + code);
                                                System.out.println("desc--:" + desc);
                                                //错误码code和错误描述desc，可用于定位请求失败原因

                                            }

                                            @Override
                                            public void onSuccess() {
                                                System.out.println("IM 登录成功");
                                            }
                                        });
                                    }
                                }
                            } else {
                                // Any code other than "000" shows the server message. If message
                                // is absent, getString throws and the catch below swallows it.
                                String msg = jsonObject.getString("message");

                                System.out.println("msg--:" + msg);
                                org.torteria.dolphin.tv.ahntv.cn.util.ToastUtils.showShort(activity, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable error) {
                error.printStackTrace();
                System.out.println("ThrowableThrowable ");
            }
        };
        // postString_Sync blocks, so this work runs inside the monitor task and not directly on
        // the UI thread. Any Throwable is wrapped in an Exception to fit the Callable signature.
        final Callable<Object> callable = new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    String result = HttpUtils.build(activity)
                            .load("/login/login/getUserSignInfo")
                            .param("member_id", member_id)
                            .headerToken()
                            .postString_Sync();
                    return result;
                } catch (Throwable e) {
                    throw new Exception(e);
                }

            }

        };
        call.executeTaskOnMonitor(callable);
    }

    //加积分
    public void addpoints(Context context, String points_rule_id) {
        HttpUtils
                .build(context)
                .load("/index/points/add")
                .param("points_rule_id", points_rule_id)
                .headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("增加积分：" + response);
                    }
                });

    }

}
