/*
 * Binds and unbinds a third-party account for the logged-in user by posting to the server, and
 * reports the outcome through the nested Callback. Both requests are sent only when LoginManager
 * reports a login; otherwise startActivityLogin is called and the callback is never invoked.
 * Replies are parsed into BaseBean and kept in one shared field, mBean, which each reply
 * overwrites. A bind whose reply code is "000" also asks LoginManager to add points, while unbind
 * only reports success or failure.
 */
package org.torteria.dolphin.tv.ahntv.cn.manange;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.torteria.dolphin.tv.ahntv.cn.bean.BaseBean;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;

public class BindManager {

    private static String TAG = "CollectManager";

    /**
     * Lazily created shared instance: getInstance creates it when it is still null and returns the
     * stored object on later calls.
     */
    static BindManager instance;

    /**
     * Last parsed reply of either bind or unbind. Each onResponse writes it before reading it, so
     * after a call it holds whichever reply arrived last.
     */
    private BaseBean mBean;

    public static BindManager getInstance() {
        if (instance == null) {
            synchronized (BindManager.class) {
                instance = new BindManager();
            }
        }

        return instance;
    }


    /**
     * Posts the bind request with phone, type, userid, nick_name and big_logo. onFail runs on a
     * network error or a reply with no readable resultCode. onSuccess runs for any reply carrying
     * a resultCode, whatever its value.
     */
    public void bind(final Context context, final String phone, final String type, final String userid, final String nick_name, final String big_logo, final Callback callback) {
        if (!LoginManager.getInstance().isLogined()) {
            LoginManager.getInstance().startActivityLogin(context);
            return;
        }

        HttpUtils.build(context)
                .load("/login/login/thirdBind")
                .param("phone", phone) //电话号
                .param("type", type) //类型
                .param("userid", userid) //唯一标识
                .param("nick_name", nick_name) //昵称
                .param("big_logo", big_logo) //头像地址
                .headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("绑定：" + response);
                        // A reply with no resultCode (an error page, an empty body) fails as a
                        // failed request does.
                        try {
                            mBean = new Gson().fromJson(response, BaseBean.class);
                        } catch (JsonSyntaxException e) {
                            mBean = null;
                        }
                        if (mBean == null || mBean.resultCode == null) {
                            // Routes a bad reply through onError so that failures are handled in
                            // one place. onError ignores its call argument, so the null here
                            // causes no error, and the body becomes the exception message.
                            onError(null, new Exception(response), id);
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                        // The caller reads resultCode from the response; points are requested
                        // only when it is "000". Type 1 adds "2", type 2 adds "3" and type 3 adds
                        // "4"; any other type adds none.
                        if (!mBean.resultCode.equals("000")) {
                            return;
                        }
                        if ("1".equals(type)) {
                            LoginManager.getInstance().addpoints(context, "2");
                        } else if ("2".equals(type)) {
                            LoginManager.getInstance().addpoints(context, "3");
                        } else if ("3".equals(type)) {
                            LoginManager.getInstance().addpoints(context, "4");
                        }
                    }
                });
    }

    /**
     * Posts the unbind request for phone, type and userid. Unlike bind, a reply whose resultCode
     * is not "000" reports onFail, and a successful unbind adds no points.
     */
    public void unbind(final Context context, final String phone, final String type, final String userid, final Callback callback) {
        if (!LoginManager.getInstance().isLogined()) {
            LoginManager.getInstance().startActivityLogin(context);
            return;
        }

        HttpUtils.build(context)
                .load("/login/login/unBindPhone")
                .param("phone", phone) //电话号
                .param("type", type) //类型
                .param("userid", userid) //唯一标识
                .headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Logger.i("解绑 onError");
                        if (callback != null) {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("解绑：" + response);
                        try {
                            mBean = new Gson().fromJson(response, BaseBean.class);
                        } catch (JsonSyntaxException e) {
                            mBean = null;
                        }
                        if (mBean == null || mBean.resultCode == null) {
                            // An empty or malformed body fails the same way a network error does,
                            // through onError.
                            onError(null, new Exception(response), id);
                        } else if (mBean.resultCode.equals("000")) {
                            if (callback != null) {
                                callback.onSuccess(response);
                            }
                        } else if (callback != null) {
                            callback.onFail();
                        }
                    }
                });
    }

    /**
     * Result listener for bind and unbind. Both methods accept null here and then skip every
     * notification.
     */
    public interface Callback {
        void onFail();

        void onSuccess(String json);
    }

}
