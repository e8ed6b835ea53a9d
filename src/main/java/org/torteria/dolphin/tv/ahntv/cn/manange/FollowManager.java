/*
 * Follows and unfollows items of three kinds, JG, ZB and ZT (types "1", "2" and "3"), and caches
 * the user's followed list of each kind. getJGFollow, getZBFollow and getZTFollow each GET one
 * type's list and store the parsed result in its field. follow and cancelFollow post the change
 * and, on a "000" reply, refetch that type's list before telling the caller. The render methods
 * read the cached fields to set a button's text and enabled state, so a list must be fetched
 * first, for example by getAllFollows. clearFollow empties the cache.
 */
package org.torteria.dolphin.tv.ahntv.cn.manange;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.BaseBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.FollowMyJGBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.FollowMyZBBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.FollowMyZTBean;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;

public class FollowManager {

    private static String TAG = "CodeManager";

    static FollowManager instance;

    /**
     * Type codes sent as the type parameter and used to pick which list to refetch. A type outside
     * these three gets no refetch.
     */
    public static String FOLLOW_TYPE_JG = "1";
    public static String FOLLOW_TYPE_ZB = "2";
    public static String FOLLOW_TYPE_ZT = "3";

    /**
     * Cached lists, one per type. Each is replaced by its getter's response and read by the render
     * methods, and all three are null until fetched or after clearFollow.
     */
    public FollowMyZTBean followZTBean;
    public FollowMyZBBean followZBBean;
    public FollowMyJGBean followJGBean;

    /**
     * After this, every render shows "关注" until the lists are fetched again.
     */
    public void clearFollow() {
        followZTBean = null;
        followZBBean = null;
        followJGBean = null;
    }

    public static FollowManager getInstance() {
        if (instance == null) {
            synchronized (FollowManager.class) {
                instance = new FollowManager();
            }
        }

        return instance;
    }

    /**
     * Posts the unfollow without a login check. callback must be non-null, since every path calls
     * it directly. On "000" the caller's result comes from the refetch of that type's list, so
     * onSuccess receives the new list's JSON, not the unfollow reply.
     */
    public void cancelFollow(final Context context, final String id, final String type, final FollowCallback callback) {
        HttpUtils.build(context)
                .load("/Index/Follow/cancelFollow")
                .param("object_id", id)
                .param("type", type)
                .headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.i("取消失败：" + id);
                        e.printStackTrace();
                        callback.onFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("取消成功：" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optString("resultCode").equals("000")) {
                                // Each branch wraps callback so that the refetch's success or
                                // failure passes straight through. The refetch updates the cached
                                // field before onSuccess runs.
                                if (FOLLOW_TYPE_JG.equals(type)) {
                                    getJGFollow(context, new FollowCallback() {
                                        @Override
                                        public void onSuccess(String json) {
                                            callback.onSuccess(json);
                                        }

                                        @Override
                                        public void onFail() {
                                            callback.onFail();
                                        }
                                    });
                                } else if (FOLLOW_TYPE_ZB.equals(type)) {
                                    getZBFollow(context, new FollowCallback() {
                                        @Override
                                        public void onSuccess(String json) {
                                            callback.onSuccess(json);
                                        }

                                        @Override
                                        public void onFail() {
                                            callback.onFail();
                                        }
                                    });
                                } else if (FOLLOW_TYPE_ZT.equals(type)) {
                                    getZTFollow(context, new FollowCallback() {
                                        @Override
                                        public void onSuccess(String json) {
                                            callback.onSuccess(json);
                                        }

                                        @Override
                                        public void onFail() {
                                            callback.onFail();
                                        }
                                    });
                                }
                                // Returns for every "000" reply, so a type that matches none of
                                // the branches ends with no callback at all.
                                return;
                            } else {
                                ToastUtils.showShort(object.optString("message"));
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON object skips the toast and falls through
                            // to onFail.
                            e.printStackTrace();
                        }
                        callback.onFail();
                    }
                });
    }

    /**
     * Posts a follow only after the login check; without a login, startActivityLogin is called and
     * callback is never invoked. callback must be non-null. As with cancelFollow, success is
     * reported through the refetched list. For example, type "2" refetches via getZBFollow and
     * passes that body to onSuccess.
     */
    public void follow(final Context context, String id, final String type, final FollowCallback callback) {
        if (!LoginManager.getInstance().isLogined()) {
            LoginManager.getInstance().startActivityLogin(context);
            return;
        }
        HttpUtils.build(context)
                .load("/Index/Follow/follow")
                .param("object_id", id)
                .param("type", type)
                .headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.i("关注失败：" + id);
                        e.printStackTrace();
                        callback.onFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("关注成功：" + response);
                        // Only a "000" code triggers a refetch of that type's list, and the
                        // caller's success then reflects the refetch; any other code shows the
                        // server message and fails.
                        BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                        if (!"000".equals(bean.resultCode)) {
                            ToastUtils.showShort(bean.message);
                            callback.onFail();
                        } else if (FOLLOW_TYPE_JG.equals(type)) {
                            getJGFollow(context, new FollowCallback() {
                                @Override
                                public void onSuccess(String json) {
                                    callback.onSuccess(json);
                                }

                                @Override
                                public void onFail() {
                                    callback.onFail();
                                }
                            });
                        } else if (FOLLOW_TYPE_ZB.equals(type)) {
                            getZBFollow(context, new FollowCallback() {
                                @Override
                                public void onSuccess(String json) {
                                    callback.onSuccess(json);
                                }

                                @Override
                                public void onFail() {
                                    callback.onFail();
                                }
                            });
                        } else if (FOLLOW_TYPE_ZT.equals(type)) {
                            getZTFollow(context, new FollowCallback() {
                                @Override
                                public void onSuccess(String json) {
                                    callback.onSuccess(json);
                                }

                                @Override
                                public void onFail() {
                                    callback.onFail();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Fires three independent requests with no callback, only to fill the three cached fields.
     * They may complete in any order, and each updates only its own field.
     */
    public void getAllFollows(Context context) {
        getJGFollow(context, null);
        getZTFollow(context, null);
        getZBFollow(context, null);
    }

    /**
     * 获取公司关注列表
     */
    public void getJGFollow(Context context, final FollowCallback callback) {
        // Any reply, whatever its resultCode, is parsed into followJGBean and reported as
        // onSuccess; only a network error reports onFail. callback may be null.
        HttpUtils.build(context)
                .load("/Account/My/myFollow")
                .param("type", FOLLOW_TYPE_JG)
                .headerToken()
                .get(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.i("getJGFollow onError：" + id);
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("getJGFollow onResponse：" + response);
                        // Overwrites the cached list even when the reply carries an error code. An
                        // empty body leaves the field null, because Gson returns null for it.
                        followJGBean = new Gson().fromJson(response, FollowMyJGBean.class);
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
    }

    /**
     * 获取类型为2的关注列表
     */
    public void getZBFollow(Context context, final FollowCallback callback) {
        // Same flow as getJGFollow for type "2", filling followZBBean.
        HttpUtils.build(context)
                .load("/Account/My/myFollow")
                .param("type", FOLLOW_TYPE_ZB)
                .headerToken()
                .get(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.i("getZBFollow onError：" + id);
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("getZBFollow onResponse：" + response);
                        followZBBean = new Gson().fromJson(response, FollowMyZBBean.class);
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
    }

    /**
     * 获取专题关注列表
     */
    public void getZTFollow(Context context, final FollowCallback callback) {
        // Same flow as getJGFollow for type "3", filling followZTBean.
        HttpUtils.build(context)
                .load("/Account/My/myFollow")
                .param("type", FOLLOW_TYPE_ZT)
                .headerToken()
                .get(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.i("getZTFollow onError：" + id);
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("getZTFollow onResponse：" + response);
                        followZTBean = new Gson().fromJson(response, FollowMyZTBean.class);
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
    }

    /**
     * 获取关注列表
     */
    public void getHomeFollow(Context context, String currentId, final FollowCallback callback) {
        // The request is built first so that the paging parameter can be added conditionally.
        HttpUtils httpUtils = HttpUtils.build(context)
                .load("/Account/My/follow")
                .headerToken();
        // currentNumber is sent only for a non-empty currentId, so null or "" sends the request
        // without it.
        if (!TextUtils.isEmpty(currentId)) {
            httpUtils.param("currentNumber", currentId); //翻页参数
        }
        httpUtils.get(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i("getHomeFollow onError：" + id);
                e.printStackTrace();
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is neither parsed nor cached, and every response, whatever its code,
                // counts as success.
                Logger.i("getHomeFollow onResponse：" + response);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
    }

    /**
     * 渲染公司关注
     */
    public void renderJGFollow(Button btnFollow, String company_id) {
        // Scans the cached JG list for company_id. On a match the button shows "已关注", is disabled
        // and gets shape_share_press_unable_org as its background.
        if (followJGBean != null && followJGBean.follow != null && followJGBean.follow.size() > 0) {
            for (FollowMyJGBean.JGItem item : followJGBean.follow) {
                if (item.company_id.equals(company_id)) {
                    btnFollow.setText("已关注");
                    btnFollow.setEnabled(false);
                    btnFollow.setBackgroundResource(R.drawable.shape_share_press_unable_org);
                    return;
                }
            }
        }
        // Reached when the list is absent, empty or has no matching company_id; the background is
        // left as it was.
        btnFollow.setText("关注");
        btnFollow.setEnabled(true);
    }

    /**
     * 渲染专题关注
     */
    public void renderThemeFollow1(Button btnFollow, String zt_id, boolean isEnable) {
        // Matches zt_id against each cached theme_id. On a match the text becomes "已关注" and
        // enabled is set to isEnable, so passing false keeps a followed button from being pressed.
        // Otherwise the button reads "关注" and is enabled regardless of isEnable.
        if (followZTBean != null && followZTBean.follow != null && followZTBean.follow.size() > 0) {
            for (FollowMyZTBean.ZTItem item : followZTBean.follow) {
                if (item.theme_id.equals(zt_id)) {
                    btnFollow.setText("已关注");
                    btnFollow.setEnabled(isEnable);
                    return;
                }
            }
        }
        btnFollow.setText("关注");
        btnFollow.setEnabled(true);
    }

    public void renderThemeFollow(Button btnFollow, String zt_id, boolean isEnable) {
        // Same rendering as renderThemeFollow1: isEnable applies only to a followed item, and the
        // background is left unchanged in both cases.
        if (followZTBean != null && followZTBean.follow != null && followZTBean.follow.size() > 0) {
            for (FollowMyZTBean.ZTItem item : followZTBean.follow) {
                if (item.theme_id.equals(zt_id)) {
                    btnFollow.setText("已关注");
                    btnFollow.setEnabled(isEnable);
                    return;
                }
            }
        }
        btnFollow.setText("关注");
        btnFollow.setEnabled(true);
    }

    /**
     * Result listener for the follow and list calls; onSuccess gets the raw JSON body of the list
     * or page that was fetched.
     */
    public interface FollowCallback {
        void onSuccess(String json);

        void onFail();
    }

}
