/*
 * Shows the app version and a logout button. Logout clears the stored login, starts an IM logout,
 * shows a toast and closes without waiting for the IM result.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.widget.TextView;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.manange.LoginManager;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.AndroidUtil;
import org.torteria.dolphin.tv.ahntv.cn.util.ToastUtils;

/**
 * Settings: the installed version and logging out (local login data and the IM session); the
 * member tab shows the logged-out state when it resumes.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected int getContentLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_setting_version)).setText("当前版本 " + AndroidUtil.getVersionName(this));
        findViewById(R.id.tv_setting_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_setting_logout).setOnClickListener(v -> {
            // Clears local login data first. The IM logout that follows is asynchronous, and its
            // callbacks are empty, so an IM error is ignored and the screen still closes.
            LoginManager.getInstance().clearLoginInfo();
            TIMManager.getInstance().logout(new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess() {
                }
            });
            ToastUtils.showShort(activity, "已退出登录");
            finish();
        });
    }
}
