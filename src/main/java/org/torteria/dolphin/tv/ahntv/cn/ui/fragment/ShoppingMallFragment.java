/*
 * The mall tab loads the server's mall page into a WebView once the view exists, with JavaScript
 * and DOM storage turned on. The WebView is exposed through getWebview so the activity can use it.
 * It is null until onViewCreated has run.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.http.ServiceUrlManager;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.MyBaseFragment;

/**
 * The mall tab: the server's mall page in a WebView, whose history MainActivity walks on Back.
 */
public class ShoppingMallFragment extends MyBaseFragment {

    private WebView webView;

    public static ShoppingMallFragment newInstance() {
        return new ShoppingMallFragment();
    }

    /**
     * Returns null before onViewCreated.
     */
    public WebView getWebview() {
        return webView;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_shopping_mall;
    }

    @Override
    protected void getNeedArguments(Bundle bundle) {
    }

    @Override
    protected void processBusiness() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.wv_mall);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView, so its history
        // builds up here.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ServiceUrlManager.getServiceBaseUrl() + "/page/mall.html");
    }
}
