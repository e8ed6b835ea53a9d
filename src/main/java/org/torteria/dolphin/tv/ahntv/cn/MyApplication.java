package org.torteria.dolphin.tv.ahntv.cn;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import org.torteria.dolphin.tv.ahntv.cn.manange.LoginManager;
import org.torteria.dolphin.tv.ahntv.cn.util.SharedPreferenceUtil;
import org.xutils.x;

/**
 * Sets up the libraries the code uses without initialising them, then restores the saved login,
 * logs back into IM and loads the user's follows and favourites.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferenceUtil.init(this);
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Logger.addLogAdapter(new AndroidLogAdapter());

        LoginManager loginManager = LoginManager.getInstance();
        loginManager.init();
        loginManager.loginIm(this);
        loginManager.loadData(this);
    }
}
