package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.os.Bundle;

import org.torteria.dolphin.tv.ahntv.cn.http.ServiceUrlManager;

/**
 * GeTuiWebViewActivity's page for the "mUrl" extra; without one (the grade screen's description
 * button) it shows the grade description page.
 */
public class ShowWebViewActivity extends GeTuiWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("mUrl")) {
            getIntent().putExtra("mUrl", ServiceUrlManager.getServiceBaseUrl() + "/page/level.html");
        }
        super.onCreate(savedInstanceState);
    }
}
