/*
 * Requests an SMS verification code from the server for a given phone and purpose. It shows a
 * toast with the outcome and notifies the caller's Callback. The purpose is one of the
 * SEND_MESSSAGE_TYPE_* codes, which is sent as its decimal string.
 */
package org.torteria.dolphin.tv.ahntv.cn.manange;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.torteria.dolphin.tv.ahntv.cn.bean.VerifyCodeBean;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;

public class CodeManager {

    private static String TAG = "CodeManager";

    static CodeManager instance;
    /**
     * Purpose codes passed to requestCode. For example, SEND_MESSSAGE_TYPE_BIND goes to the server
     * as type "4".
     */
    public static int SEND_MESSSAGE_TYPE_LOGIN = 1;
    public static int SEND_MESSSAGE_TYPE_REGISTER = 2;
    public static int SEND_MESSSAGE_TYPE_MODIFYPWD = 3;
    public static int SEND_MESSSAGE_TYPE_BIND = 4;

    public static CodeManager getInstance() {
        if (instance == null) {
            synchronized (CodeManager.class) {
                instance = new CodeManager();
            }
        }

        return instance;
    }

    /**
     * @param type 1登录，2注册，3修改密码, 4绑定
     */
    public void requestCode(Context context, String phone, int type, final Callback callback) {
        // callback must be non-null, because both onError and onResponse call it without a check.
        // A network error is logged, shows the generic failure toast and then reports onFail.
        HttpUtils.build(context)
                .load("/login/login/sendMessage")
                .param("phone", phone)
                .param("type", type + "")
                .headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.i("发送验证码失败：" + id);
                        e.printStackTrace();
                        callback.onFail();
                        ToastUtils.showShort("验证码发送失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("发送验证码发送结果：" + response);

                        // The reply is parsed only for resultCode and message; the body itself is
                        // never passed to the callback.
                        VerifyCodeBean bean = new Gson().fromJson(response, VerifyCodeBean.class);
                        // Only resultCode "000" is success; for any other code the server's
                        // message becomes the toast, and an empty body shows the failure toast.
                        if (bean != null && "000".equals(bean.resultCode)) {
                            ToastUtils.showShort("验证码发送成功");
                            callback.onSuccess();
                        } else {
                            ToastUtils.showShort(bean == null || bean.message == null ? "验证码发送失败" : bean.message);
                            callback.onFail();
                        }
                    }
                });
    }

    /**
     * Outcome listener for requestCode; onSuccess carries no data.
     */
    public interface Callback {
        void onFail();

        void onSuccess();
    }

}
