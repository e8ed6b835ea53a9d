/*
 * Opens a deep link whose data URI wraps a percent-encoded page address, then shows that page full
 * screen in an AgentWeb browser attached to the root layout. initData unwraps and filters the
 * address and then builds mAgentWeb. The back row, key handling and lifecycle overrides all
 * forward to that same instance, so they rely on initData having created it.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.just.agentweb.AgentWeb;

import java.net.URLDecoder;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.http.ServiceUrlManager;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;

public class GeTuiWebViewTwoActivity extends BaseActivity {

    @BindView(R.id.root)
    LinearLayout root;
    AgentWeb mAgentWeb;


    @Override
    protected int getContentLayout() {
        return R.layout.getui_test_main2;
    }

    @Override
    protected void addHeadColor() {

        addDefaultHeadColor2();

    }

    @Override
    protected void initData() {

        // Requests dark status-bar icons so they stay visible against a light status bar.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        String urlStr = getIntent().getData().toString();
        System.out.println("urlStr-:"+urlStr);
        if (!TextUtils.isEmpty(urlStr)){
            // strip the deep-link prefix and decode the wrapped target url
            String useUrl = URLDecoder.decode(urlStr.replace("gwaorgjtgbdolphintvahntvcn://browser?url=",""));
            System.out.println("useUrl-:"+useUrl);
            // Only the app's own server's pages (its scheme, host and port) open here; any other target gets a blank page.
            if (!useUrl.startsWith(ServiceUrlManager.getServiceBaseUrl() + "/")) {
                useUrl = "about:blank";
            }
            mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                    .setAgentWebParent(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator()// 使用默认进度条
                    .setWebViewClient(new MyWebViewClient())
                    .setWebChromeClient(mWebChromeClient)
                    .createAgentWeb()
                    .ready()
                    .go(useUrl);
        }
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    @OnClick({R.id.rl_back})
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.rl_back:
                // back() steps back in the page history when there is one and reports whether it
                // did, so the screen closes only when no history is left.
                if (!mAgentWeb.back()) {
                    finish();

                }
                break;
        }

    }

    /**
     * Every link followed inside the page loads in this same WebView. Returning true tells WebView
     * that the load was handled here rather than by its default behaviour.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When AgentWeb consumes the key, such as a back press while the page has history, the
        // activity's default handling is skipped; for back, that default would close the screen.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Resume, pause and destroy are passed to AgentWeb's WebView lifecycle so the page follows the
     * activity's state.
     */
    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();

    }

    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAgentWeb.getWebLifeCycle().onDestroy();
    }

}
