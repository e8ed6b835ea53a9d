/*
 * Base activity whose onCreate first hands the saved state to the processInstanceState hook, then
 * sets optional fullscreen and keep-screen-on flags, attaches the subclass layout, runs
 * addHeadColor, binds views with ButterKnife, registers with EventBus and calls initData.
 * Subclasses supply the layout id, addHeadColor and initData. EventBus registration ends in
 * onDestroy, and Umeng analytics gets paired resume and pause calls.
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
 * Describe:Activity基类
 */
public abstract class BaseOtherActivity extends AppCompatActivity {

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

        // Runs before any window flag or layout work, so a subclass can restore fields from the
        // bundle before initData uses them; the bundle is null on a first launch.
        processInstanceState(savedInstanceState);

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
        addHeadColor();

        // 注入控件
        ButterKnife.bind(this);
        // getMyActivity returns null until this assignment.
        activity = this;

        // Registration needs at least one @Subscribe method, which onEvent below supplies for
        // every subclass.
        EventBus.getDefault().register(activity);
        initData();
    }

    /**
     * Empty by default; override only when the activity restores its own state.
     */
    protected void processInstanceState(Bundle savedInstanceState) {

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
        EventBus.getDefault().unregister(this);
    }

    /**
     * Status-bar helpers for a subclass to call from addHeadColor; both skip the MyUtils call
     * below KitKat.
     */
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
        // Explicit intent to goClass; extras are copied in only when the bundle is not null, and
        // the one-argument overload always passes null.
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
