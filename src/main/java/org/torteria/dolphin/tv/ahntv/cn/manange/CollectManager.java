/*
 * Adds and removes favourites for the logged-in user and fetches the favourite list from the
 * server, reporting back through the nested Callback. collect and cancelCollect need a login:
 * without one they call startActivityLogin and return without a callback, while getCollect sends
 * its request regardless. The two write calls read the reply with org.json and toast the server
 * message on a non-"000" code. getCollect parses the reply into CollectBean and keeps it in the
 * collectBean field.
 */
package org.torteria.dolphin.tv.ahntv.cn.manange;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.bean.CollectBean;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;

public class CollectManager {

    private static String TAG = "CollectManager";

    static CollectManager instance;

    /**
     * Last list reply parsed by getCollect. It is replaced on every response, including ones that
     * are then reported as failures.
     */
    CollectBean collectBean;

    public static CollectManager getInstance() {
        if (instance == null) {
            synchronized (CollectManager.class) {
                instance = new CollectManager();
            }
        }

        return instance;
    }

    /**
     * Posts object_id and type to add a favourite. A network error toasts and reports onFail. A
     * "000" reply reports onSuccess with the raw body. Any other code toasts the server message
     * and reports onFail.
     */
    public void collect(final Context context, String id, String type, final Callback callback) { //收藏
        if (!LoginManager.getInstance().isLogined()) {
            LoginManager.getInstance().startActivityLogin(context);
            return;
        }
        HttpUtils.build(context)
                .load("/Index/Collection/collection")
                .param("object_id", id)
                .param("type", type) //类型
                .headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        ToastUtils.showShort("收藏失败");
                        if (callback != null) {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("add comment：" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // optString yields an empty string when resultCode is missing, so such
                            // a reply takes the failure branch instead of throwing.
                            if (object.optString("resultCode").equals("000")) {
                                if (callback != null) {
                                    callback.onSuccess(response);
                                }
                                // Returning here skips the shared onFail below, which every other
                                // path reaches.
                                return;
                            } else {
                                ToastUtils.showShort(object.optString("message"));
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON object lands here: there is no toast, only
                            // the trailing onFail.
                            e.printStackTrace();
                        }
                        if (callback != null) {
                            callback.onFail();
                        }
                    }
                });
    }

    /**
     * Same flow as collect, sent to the cancel endpoint, with its own failure toast on a network
     * error.
     */
    public void cancelCollect(final Context context, String id, String type, final Callback callback) { //取消收藏
        if (!LoginManager.getInstance().isLogined()) {
            LoginManager.getInstance().startActivityLogin(context);
            return;
        }
        HttpUtils.build(context)
                .load("/Index/collection/cancelCollection")
                .param("object_id", id)
                .param("type", type) //类型
                .headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        ToastUtils.showShort("取消失败");
                        if (callback != null) {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("add comment：" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optString("resultCode").equals("000")) {
                                if (callback != null) {
                                    callback.onSuccess(response);
                                }
                                return;
                            } else {
                                // An absent message field makes optString return an empty string,
                                // so the toast text is then empty.
                                ToastUtils.showShort(object.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (callback != null) {
                            callback.onFail();
                        }
                    }
                });
    }

    /**
     * Fetches the favourite list with a GET and no login check. The raw body goes to onSuccess
     * only when resultCode is "000".
     */
    public void getCollect(final Context context, final Callback callback) { //获取收藏列表
        HttpUtils.build(context)
                .load("/Account/My/myCollection")
                .headerToken()
                .get(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("getCollect onResponse：" + response);

                        // Gson returns null for an empty body, which the check below reports as
                        // onFail.
                        collectBean = new Gson().fromJson(response, CollectBean.class);

                        if (collectBean == null || !collectBean.resultCode.equals("000")) {
                            if (callback != null) {
                                callback.onFail();
                            }
                            return;
                        }

                        // A "000" code without a list counts as failure.
                        if (collectBean.list != null) {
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
     * Listener for all three requests. Passing null skips notification, though collect and
     * cancelCollect still show their toasts.
     */
    public interface Callback {
        void onSuccess(String json);

        void onFail();
    }

}
