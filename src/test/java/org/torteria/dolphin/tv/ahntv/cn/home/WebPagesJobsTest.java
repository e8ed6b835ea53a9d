/*
 * Robolectric tests that each web screen loads the server's page when opened from its entry point
 * in the app: the login screen's agreement, the start dialog's privacy link, the grade
 * description, the mall tab and the deep link. web() finds the first WebView in a screen, and
 * shown() fetches the URL it last loaded from the server, so the checks read the page's real text.
 * Error cases swap in server answers with answer() or use a link to another host.
 */
package org.torteria.dolphin.tv.ahntv.cn.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.ui.GeTuiWebViewTwoActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.LoginActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.MainActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.ShowWebViewActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.UserGradeActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.WebViewActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.WebViewActivitySecond;

/** The web screens and the deep link: each opens the server's page from where the app opens it (a push's page is in BackgroundJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobsTest extends HomeJobsSupport {

    /**
     * Depth-first search returning the first WebView, or null when the tree has none.
     */
    static WebView web(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = web(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }

    static String shown(Activity a) throws Exception {
        // Reads the URL the WebView last loaded and fetches that page from the server, so the
        // asserts see its real text.
        return page(loaded(web(a.getWindow().getDecorView())));
    }

    @Test
    public void userAgreementOpensFromTheLoginScreenWithoutShare() throws Exception {
        MainActivity a = home();
        click(a.findViewById(R.id.rl_tab4));
        click(a.findViewById(R.id.linear_login));
        LoginActivity login = follow(a, LoginActivity.class);
        click(login.findViewById(R.id.tv_xieyi));
        WebViewActivity web = follow(login, WebViewActivity.class);
        assertTrue(shown(web).contains("用户协议"));
        assertEquals("FM90.8", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        // The agreement screen shows the app title but hides its share button.
        assertEquals(View.GONE, web.findViewById(R.id.tv_share).getVisibility());
    }

    @Test
    public void privacyPolicyOpensFromTheStartDialog() throws Exception {
        MainActivity a = home();
        // The latest dialog is the one shown on start; its tv_comment link opens the privacy page.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_comment));
        assertTrue(shown(follow(a, WebViewActivitySecond.class)).contains("隐私政策"));
    }

    @Test
    public void gradeDescriptionOpensInShowWebView() throws Exception {
        login("13900000921");
        MainActivity a = home();
        click(a.findViewById(R.id.rl_tab4));
        click(a.findViewById(R.id.rl_clickthree));
        UserGradeActivity grade = follow(a, UserGradeActivity.class);
        click(grade.findViewById(R.id.bt_desc));
        assertTrue(shown(follow(grade, ShowWebViewActivity.class)).contains("等级说明"));
    }

    @Test
    public void deepLinkOpensGeTuiWebViewTwoOnItsPage() throws Exception {
        String url = server.baseUrl() + "/page/news.html?id=3";
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("gwaorgjtgbdolphintvahntvcn://browser?url=" + URLEncoder.encode(url, "UTF-8")));
        // Resolving the implicit intent checks that the manifest routes this scheme to
        // GeTuiWebViewTwoActivity; the intent is then made explicit so Robolectric can build that
        // activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(GeTuiWebViewTwoActivity.class.getName(), info.activityInfo.name);
        link.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        GeTuiWebViewTwoActivity page = Robolectric.buildActivity(GeTuiWebViewTwoActivity.class, link).setup().get();
        // The page loads the decoded url parameter exactly as given.
        assertEquals(url, loaded(web(page.getWindow().getDecorView())));
        assertTrue(shown(page).contains("春运火车票开始预售"));
    }

    @Test
    public void deepLinkToAnOutsidePageLoadsNothing() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("gwaorgjtgbdolphintvahntvcn://browser?url=" + URLEncoder.encode("http://example.com/page/news.html?id=3", "UTF-8")));
        link.setClass(RuntimeEnvironment.getApplication(), GeTuiWebViewTwoActivity.class);
        GeTuiWebViewTwoActivity page = open(Robolectric.buildActivity(GeTuiWebViewTwoActivity.class, link));
        // For a url on another host the screen must load only "about:blank".
        assertEquals("about:blank", loaded(web(page.getWindow().getDecorView())));
    }

    @Test
    public void privacyPolicyOpensWhenItsShareDataIsAnErrorPage() throws Exception {
        // The share-data request now returns an HTML error page; the screen must log it and still
        // show the privacy page.
        answer("/index/share/emergencyShare", "<html>error</html>");
        MainActivity a = home();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_comment));
        WebViewActivitySecond web = follow(a, WebViewActivitySecond.class);
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("分享数据：<html>error</html>")));
        assertTrue(shown(web).contains("隐私政策"));
    }

    @Test
    public void mallTabShowsTheMallPage() throws Exception {
        MainActivity a = home();
        click(a.findViewById(R.id.rl_tab3));
        // The mall tab's own WebView must load a page containing the mall heading.
        assertTrue(page(loaded(a.findViewById(R.id.wv_mall))).contains("积分商城"));
    }
}
