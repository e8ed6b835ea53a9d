/*
 * Wraps the Umeng social SDK for two jobs: sharing a web link to a chosen platform, and fetching a
 * Sina, QQ or WeChat profile in order to log in or bind an account. Share outcomes go to a single
 * static listener, which toasts through an application context held in a static field that each
 * share call refreshes. Profile fetches flow through renderData into LoginManager.loginWithThird,
 * or through renderDataBind into BindManager.bind. Each path converts the platform into the type
 * number the server expects.
 */
package org.torteria.dolphin.tv.ahntv.cn.manange;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

import org.torteria.dolphin.tv.ahntv.cn.util.ToastUtils;
import org.torteria.dolphin.tv.ahntv.cn.widget.Constant;

public class ShareManager {

    /**
     * Holds the application context rather than the activity, so the static field does not keep a
     * screen alive; umShareListener reads it to show toasts.
     */
    private static Context mContext;


    /**
     * Only sets the static context. Every other member is static, so no instance is needed in
     * order to share.
     */
    public ShareManager(Activity activity) {
        mContext = activity.getApplicationContext();
    }


    /**
     * Builds a web card from the URL, icon, title and description. Points with rule id "8" are
     * requested before the share starts, so they are asked for even if the user cancels.
     */
    public static void shareLiveShare(Activity activity,String url, String iconUrl, String title, String des, SHARE_MEDIA media) {
        UMImage image = new UMImage(activity, iconUrl);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(des);//描述
        // Refreshed on each call, so the listener toasts through the context of the latest share.
        mContext = activity.getApplicationContext();

        LoginManager.getInstance().addpoints(activity,"8");
        new ShareAction(activity)
                .setPlatform(media)//传入平台
                .withMedia(web)
                .setCallback(umShareListener)//回调监听器
                .share();
    }

    /**
     * Same as shareLiveShare, but no points are requested.
     */
    public static void shareTuisongShare(Activity activity,String url, String iconUrl, String title, String des, SHARE_MEDIA media) {

        UMImage image = new UMImage(activity, iconUrl);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(des);//描述
        mContext = activity.getApplicationContext();
        new ShareAction(activity)
                .setPlatform(media)//传入平台
                .withMedia(web)
                .setCallback(umShareListener)//回调监听器
                .share();
    }




    /**
     * Shared by both share methods. Each outcome only shows a toast; exceptions from the toast are
     * caught and printed, and onStart does nothing.
     */
    private static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

            try {
                ToastUtils.show(mContext,"分享成功了",Toast.LENGTH_SHORT);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            try {
                ToastUtils.show(mContext,"分享失败",Toast.LENGTH_SHORT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            try {
                ToastUtils.show(mContext,"分享取消了",Toast.LENGTH_SHORT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    //第三方登录
    public static void authLogin(final Activity activity, String mType, final LoginManager.LoginCallback loginCallback) {



        // mType "1", "2" and "3" select Sina, QQ and WeChat. Any other value does nothing. Only
        // onComplete leads on to a login; errors and cancels never call loginCallback.
        if (mType.equals("1")) {
            UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.SINA, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    renderData(activity, platform, data, loginCallback);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int action) {

                }
            });
        } else if (mType.equals("2")) {
            UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {

                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    renderData(activity, platform, data, loginCallback);
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    // Only action 2 shows the install-QQ toast; every other error stays silent.
                    if (action == 2) {
                        com.blankj.utilcode.util.ToastUtils.showShort("请安装QQ");
                    }

                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {

                }
            });
        } else if (mType.equals("3")) {
            UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    renderData(activity, platform, data, loginCallback);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int action) {

                }
            });
        }

    }

    private static void renderData(Activity activity, SHARE_MEDIA share_media, Map<String, String> data, LoginManager.LoginCallback loginCallback) {

        // Reads uid, name, iconurl and gender from the map the SDK returned for the chosen
        // platform.
        String userID = data.get("uid"); //  获取当前登录用户的第三方id
        String userName = data.get("name"); // 获取当前登录用户的第三方名字
        String userIcon = data.get("iconurl"); // 获取当前登录用户的第三方头像
        String userSex = data.get("gender");

        System.out.println("-----------------------------" + userID  + "---" + userName+"--"+userIcon);
        String loginSex = "";
        if ("m".equals(userSex)) {
            loginSex = Constant.SexType.MAN;
        } else if ("f".equals(userSex)) {
            loginSex = Constant.SexType.WOMAN;
        } else {
            loginSex = Constant.SexType.UNKNOW;
        }

        // Without a uid no request is made, and loginCallback is never called.
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        // The server type numbers are Sina 3, QQ 2 and WeChat 1, which reverses the mType
        // numbering in authLogin. For example, mType "1" fetches Sina data and logs in with type
        // 3. Only WeChat passes unionid, because loginWithThird sends union_id only for type 1.
        if (share_media == SHARE_MEDIA.SINA) {
            LoginManager.getInstance().loginWithThird(activity, userID, 3, "", userName, userIcon,"login_type_sina", loginCallback);
        } else if (share_media == SHARE_MEDIA.QQ) {
            LoginManager.getInstance().loginWithThird(activity, userID, 2, "", userName, userIcon,"login_type_qq", loginCallback);
        } else if (share_media == SHARE_MEDIA.WEIXIN) {
            LoginManager.getInstance().loginWithThird(activity, userID, LoginManager.LOGIN_TYPE_WITH_THIRD_WECHAT, data.get("unionid"), userName, userIcon,"login_type_weixin" , loginCallback);

        }
    }


    /**
     * Selects the platform the same way authLogin does. A completed profile goes to renderDataBind
     * together with the phone to bind, and the callback is a BindManager.Callback.
     */
    public static void authLoginBind(final Activity activity, String mType,final String phone,final BindManager.Callback loginCallback) {

        if (mType.equals("1")) {
            UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.SINA, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    renderDataBind(activity, platform, data, phone,loginCallback);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int action) {

                }
            });
        } else if (mType.equals("2")) {
            UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {

                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    renderDataBind(activity, platform, data, phone,loginCallback);
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    if (action == 2) {
                        com.blankj.utilcode.util.ToastUtils.showShort("请安装QQ");
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {

                }
            });
        } else if (mType.equals("3")) {
            UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    renderDataBind(activity, platform, data, phone,loginCallback);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int action) {

                }
            });
        }

    }

    private static void renderDataBind(Activity activity, SHARE_MEDIA share_media, Map<String, String> data, String phone,final BindManager.Callback loginCallback) {

        String userID = data.get("uid"); //  获取当前登录用户的第三方id
        String userName = data.get("name"); // 获取当前登录用户的第三方名字
        System.out.println("-------------------------------userNameuserName----------------"+userName);

        String userIcon = data.get("iconurl"); // 获取当前登录用户的第三方头像
        // An empty uid ends the flow here, and the bind callback is never invoked.
        if (TextUtils.isEmpty(userID)) {
            return;
        }

        // Sends the server type as a string, in the same numbering as renderData (Sina "3", QQ
        // "2", WeChat "1"); no unionid is passed.
        if (share_media == SHARE_MEDIA.SINA) {
            BindManager.getInstance().bind(activity,phone,"3",userID,userName,userIcon,loginCallback);
        } else if (share_media == SHARE_MEDIA.QQ) {
            BindManager.getInstance().bind(activity,phone,"2",userID,userName,userIcon,loginCallback);
        } else if (share_media == SHARE_MEDIA.WEIXIN) {
            BindManager.getInstance().bind(activity,phone,"1",userID,userName,userIcon,loginCallback);
        }
    }
}
