/*
 * Sends praise and cancel-praise requests for posts and comments, and reports the outcome through
 * a two-method Callback. Each call first checks LoginManager; with no user logged in, it opens the
 * login screen and returns without sending anything or calling the callback. Otherwise it posts
 * the id with the token header through HttpUtils, and the outcome arrives asynchronously. The
 * manager is usually reached through getInstance, and both post handlers write the parsed reply
 * into the shared mBean field.
 */
package org.torteria.dolphin.tv.ahntv.cn.manange;

import android.content.Context;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.torteria.dolphin.tv.ahntv.cn.bean.BaseBean;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;

/**
 * @description: 点赞
 */

public class ZanManager {
    private static String TAG = "CollectManager";
    /**
     * Holds the last reply parsed by either post handler. Each parse overwrites it, so it reflects
     * only the most recent request to finish.
     */
    private BaseBean mBean;

    public interface Callback {
        public abstract void onSuccess(String response);

        public abstract void onFail();
    }

    static ZanManager instance;

    public ZanManager() {
    }

    /**
     * Creates the instance the first time it finds the field null and returns the stored one after
     * that. The public constructor still lets callers make separate instances.
     */
    public static ZanManager getInstance() {
        if (instance == null) {
            synchronized (ZanManager.class) {
                instance = new ZanManager();
            }
        }
        return instance;
    }

    /**
     * Praises a post. The callback's onSuccess fires for every reply the server returns, whatever
     * its code, so callers must inspect the body themselves. Only request errors reach onFail.
     */
    public void bbs_praise(final Context context, String bbs_id, final Callback callback) {
        if (!LoginManager.getInstance().isLogined()) {
            LoginManager.getInstance().startActivityLogin(context);
            return;
        }
        HttpUtils.build(context)
                .load("/index/praise/bbsPraise")
                .param("bbs_id", bbs_id)
                .headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The caller reads resultCode from the response body. After notifying
                        // the caller, it asks LoginManager to add 8 points when that code is
                        // "000".
                        Logger.i("帖子点赞：" + response);
                        if (callback != null)
                            callback.onSuccess(response);
                        // A reply with resultCode "001", for example, has already gone to
                        // onSuccess above but adds no points here.
                        mBean = new Gson().fromJson(response, BaseBean.class);
                        if (mBean.resultCode.equals("000"))
                            LoginManager.getInstance().addpoints(context, "8");
                    }
                });
    }

    /**
     * Cancels a post praise. Unlike bbs_praise, the reply is parsed before anyone is notified:
     * onSuccess runs only for resultCode "000". onFail runs for any other code and for request
     * errors, and no points are changed.
     */
    public void bbs_cancelPraise(final Context context, String bbs_id, final Callback callback) {
        if (!LoginManager.getInstance().isLogined()) {
            LoginManager.getInstance().startActivityLogin(context);
            return;
        }
        HttpUtils.build(context)
                .load("/index/praise/bbsCancelPraise")
                .param("bbs_id", bbs_id)
                .headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Logger.i("cancelPraise onError");
                        if (callback != null)
                            callback.onFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("帖子取消点赞：" + response);
                        mBean = new Gson().fromJson(response, BaseBean.class);
                        if (mBean.resultCode.equals("000")) {
                            if (callback != null)
                                callback.onSuccess(response);
                        } else if (callback != null) {
                            callback.onFail();
                        }
                    }
                });
    }

    /**
     * Praises a comment. The reply is neither parsed nor checked, so onSuccess receives every
     * server response unchanged and onFail gets only request errors. No points are added.
     */
    public void comment_Praise(final Context context, String comment_id, final Callback callback) {
        if (!LoginManager.getInstance().isLogined()) {
            LoginManager.getInstance().startActivityLogin(context);
            return;
        }
        HttpUtils.build(context)
                .load("/index/praise/commentPraise")
                .param("comment_id", comment_id)
                .headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (callback != null)
                            callback.onSuccess(response);
                    }
                });
    }

    /**
     * Mirrors comment_Praise against the cancel endpoint and relays the response without checking
     * it in the same way.
     */
    public void comment_CancelPraise(final Context context, String comment_id, final Callback callback) {
        if (!LoginManager.getInstance().isLogined()) {
            LoginManager.getInstance().startActivityLogin(context);
            return;
        }
        HttpUtils.build(context)
                .load("/index/praise/commentCancelPraise")
                .param("comment_id", comment_id)
                .headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (callback != null)
                            callback.onSuccess(response);
                    }
                });
    }
}
