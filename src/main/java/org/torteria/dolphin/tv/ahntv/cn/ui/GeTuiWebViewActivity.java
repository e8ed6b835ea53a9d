/*
 * Opens the web page given in the "mUrl" extra inside an AgentWeb view placed in root. Nothing
 * loads when the extra is missing or empty. The back row and key presses first go through the web
 * view's history, and the activity finishes only when there is none. The web view's resume, pause
 * and destroy steps follow the activity's lifecycle.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.just.agentweb.AgentWeb;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;

public class GeTuiWebViewActivity extends BaseActivity {

    @BindView(R.id.root)
    LinearLayout root;
    /**
     * Stays null when no URL was given. Every later use checks for that.
     */
    AgentWeb mAgentWeb;

    @Override
    protected int getContentLayout() {
        return R.layout.getui_test_main;
    }

    @Override
    protected void addHeadColor() {

        addDefaultHeadColor2();

    }

    @Override
    protected void initData() {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        String urlStr = getIntent().getStringExtra("mUrl");

        System.out.println("urlStr-:" + urlStr);

        // An empty or missing URL leaves mAgentWeb null and the page blank.
        if (!TextUtils.isEmpty(urlStr)) {
            // mWebChromeClient is a field initializer, so it already exists when initData runs.
            mAgentWeb = AgentWeb.with(this)//Activity or fragment
                    .setAgentWebParent(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator()
                    .setWebChromeClient(mWebChromeClient)
                    .createAgentWeb()
                    .ready()
                    .go(urlStr);
        }
    }


    /**
     * Both overrides add nothing beyond the default client.
     */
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
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // back() returns false when the page has no history to go back to. In that case,
                // or with no page at all, the activity closes.
                if (mAgentWeb == null || !mAgentWeb.back()) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A key that AgentWeb handles, such as back while history exists, is consumed here. Other
        // keys go to the activity.
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null) {
            // The web view resumes before super.onResume, while on destroy it is torn down after
            // super.onDestroy.
            mAgentWeb.getWebLifeCycle().onResume();//恢复
        }
        super.onResume();

    }

    @Override
    protected void onPause() {

        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause(); //暂停
        }
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }

    }
}
