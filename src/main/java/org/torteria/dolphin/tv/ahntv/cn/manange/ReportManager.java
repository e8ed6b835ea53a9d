/*
 * Submits a report on an object id and type to the server, through a lazily created singleton.
 * Users who are logged out are sent to the login screen and no request is made; otherwise the raw
 * response, or a failure, goes to an optional callback.
 */
package org.torteria.dolphin.tv.ahntv.cn.manange;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;

public class ReportManager {
    public interface Callback {
        void onSuccess(String response);

        void onFail();
    }

    static ReportManager instance;

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                instance = new ReportManager();
            }
        }
        return instance;
    }

    /**
     * callback may be null, and both outcomes check for that. A server-side error code still
     * arrives through onSuccess, because the response is passed on without parsing.
     */
    public void report(Context context, String objectId, String objectType, String reportContent,Callback callback) {
        if (!LoginManager.getInstance().isLogined()) {
            LoginManager.getInstance().startActivityLogin(context);
            return;
        }
        System.out.println("-------------------");
        HttpUtils
                .build(context)
                .load("/index/report/addReport")
                .param("object_id", objectId)
                .param("object_type", objectType)
                .param("report_content", reportContent)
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
                        Logger.i("举报：" + response);
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
    }
}
