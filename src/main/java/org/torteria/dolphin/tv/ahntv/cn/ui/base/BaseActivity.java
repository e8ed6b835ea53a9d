/*
 * Base activity that runs a fixed setup order in onCreate: optional window flags, the subclass
 * layout, the addHeadColor hook, ButterKnife view binding, EventBus registration, then initData.
 * Subclasses supply the layout id, addHeadColor and initData, and the two flag getters return
 * false unless a subclass overrides them. EventBus registration is undone in onDestroy, and Umeng
 * analytics gets paired resume and pause calls across onResume and onPause.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.torteria.dolphin.tv.ahntv.cn.util.MyUtils;

/**
 * Describe:基类Activity
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Activity activity;

    protected boolean fullscreen = false;

    /**
     * 设置内容布局
     */
    protected abstract int getContentLayout();

    protected abstract void addHeadColor();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * Returns false here; a subclass returns true to have FLAG_FULLSCREEN set in onCreate before
     * its layout is attached.
     */
    public boolean getFullScreenFlg() {
        return false;
    }

    public boolean getScreenOnFlg() {
        return false;
    }

    public Activity getMyActivity() {
        return activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getFullScreenFlg()) {
            // 全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (getScreenOnFlg()) {
            // 屏幕不锁屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // 添加布局文件
        if (getContentLayout() != 0) {
            // 添加布局文件
            setContentView(getContentLayout());
        }
        // Runs after setContentView, so the hook finds the subclass layout already in the window;
        // a layout id of 0 skips setContentView entirely.
        addHeadColor();

        // 注入控件
        ButterKnife.bind(this);
        activity = this;

        EventBus.getDefault().register(activity);
        // Last step, so the subclass can rely on bound views and an active EventBus registration.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it EventBus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    protected void addDefaultHeadColor() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(this);
        }
    }

    protected void addDefaultHeadColor2() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView2(this);
        }
    }

    @Subscribe
    public void onEvent(Object object) {

    }

    /**
     * goClass 类
     */
    protected void startActivity(Class<?> goClass) {
        startActivity(goClass, null);
    }

    /**
     * goClass 类
     * pParam 参数列表
     */
    protected void startActivity(Class<?> goClass, Bundle pParam) {
        // Builds an explicit intent for goClass and adds extras only when a bundle is given; the
        // one-argument overload always passes null.
        Intent intent = new Intent();
        intent.setClass(this, goClass);
        if (pParam != null) {
            intent.putExtras(pParam);
        }
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
