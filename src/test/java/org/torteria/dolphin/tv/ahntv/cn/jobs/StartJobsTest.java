/*
 * Robolectric tests of what happens when MainActivity launches: the privacy consent dialog, the
 * version check, switching tabs by clicks and by EventBus events, going back through the mall
 * page's history, and the quit dialog. The version tests change the "version" object in
 * server.seed and restore client_version "1.0" and force_update "0" in finally, so later tests see
 * the same version as the app and no update dialog. expectExit lets calls that exit the process be
 * tested by turning the exit into an exception. Some tests use page to fetch what the server
 * serves.
 */
package org.torteria.dolphin.tv.ahntv.cn.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.torteria.dolphin.tv.ahntv.cn.AppTestSupport;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.event.DoWork;
import org.torteria.dolphin.tv.ahntv.cn.event.MemberWork;
import org.torteria.dolphin.tv.ahntv.cn.event.SwitchFragmentEvent;
import org.torteria.dolphin.tv.ahntv.cn.service.BroadCastReceiveService;
import org.torteria.dolphin.tv.ahntv.cn.ui.MainActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.WebViewActivitySecond;
import org.torteria.dolphin.tv.ahntv.cn.util.NSharedPreferences;
import org.torteria.dolphin.tv.ahntv.cn.util.SPConstans;
import org.torteria.dolphin.tv.ahntv.cn.util.SharedPreferenceUtil;

/** The start: privacy consent, version check, the tabs, the mall page and quitting. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends AppTestSupport {

    static MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    /** The text of a page the server serves. */
    static String page(String url) throws Exception {
        // The body is read fully and decoded as UTF-8, so Chinese page titles can be matched with
        // contains.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs r where System.exit throws instead of ending the JVM; fails if r does not try to exit. */
    static void expectExit(Runnable r) {
        // The replacement manager refuses only exitVM permissions and allows every other check, so
        // r runs normally apart from an exit.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
                if (p.getName().startsWith("exitVM")) throw new SecurityException("exit");
            }
        });
        try {
            r.run();
            // fail throws an AssertionError, which the SecurityException catch does not take, so a
            // runnable that never exits fails the test. The finally block puts the previous
            // manager back either way.
            fail("no exit");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(old);
        }
    }

    @Test
    public void privacyDialogLinksThePolicyAndAgreeStoresTheConsent() throws Exception {
        MainActivity a = start();
        // With no consent stored, start shows the privacy dialog, which is read here as the latest
        // dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        click(d.findViewById(R.id.tv_comment));
        Intent intent = shadowOf(a).getNextStartedActivity();
        // The web screen is built from whatever intent the policy link started, and its loaded URL
        // is then checked against the server's policy page.
        WebViewActivitySecond web = Robolectric.buildActivity(WebViewActivitySecond.class, intent).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/page/yinsi.html", url);
        assertTrue(page(url).contains("隐私政策"));

        click(d.findViewById(R.id.tv_agree));
        assertFalse(d.isShowing());
        // Agreeing closes the dialog and stores consent as the string "true".
        assertEquals("true", SharedPreferenceUtil.getInfoFromShared(SPConstans.XIEYI_AGREE));
    }

    @Test
    public void disagreeEndsTheApp() {
        start();
        Dialog d = ShadowDialog.getLatestDialog();
        // performClick is called directly inside expectExit, so the exit that declining triggers
        // is caught as a SecurityException.
        expectExit(() -> d.findViewById(R.id.tv_no_agree).performClick());
        assertNotEquals("true", SharedPreferenceUtil.getInfoFromShared(SPConstans.XIEYI_AGREE));
    }

    private static AlertDialog updateDialog(String forceUpdate) {
        // Setting client_version to "2.0" makes the server's version differ from the app's, which
        // is what brings up the dialog. force_update selects a forced or an optional update.
        JsonObject v = server.seed.getAsJsonObject("version");
        v.addProperty("client_version", "2.0");
        v.addProperty("force_update", forceUpdate);
        try {
            MainActivity a = start();
            // The dialog fragment is looked up in the framework fragment manager under the tag
            // "UpdateDialog"; its AlertDialog is then the latest one, and its message is the
            // seeded text.
            waitFor(() -> a.getFragmentManager().findFragmentByTag("UpdateDialog") != null);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("修复已知问题，提升稳定性", shadowOf(d).getMessage().toString());
            return d;
        } finally {
            v.addProperty("client_version", "1.0");
            v.addProperty("force_update", "0");
        }
    }

    @Test
    public void anotherServerVersionShowsTheUpdateDialog() {
        AlertDialog d = updateDialog("0");
        click(d.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(d.isShowing());
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() {
        AlertDialog d = updateDialog("1");
        // A forced update hides the dismiss button. Pressing update queues exactly one download,
        // and a back press does not close the dialog.
        assertEquals(View.GONE, d.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        d.onBackPressed();
        idle();
        assertTrue(d.isShowing());
        DownloadManager dm = (DownloadManager) d.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    private static boolean logged(String text) {
        // Searches the messages Robolectric has captured from android.util.Log during the test.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void aVersionAnswerThatIsNoJsonShowsNoUpdate() {
        answer("/index/version/index", "<html>error</html>");
        MainActivity a = start();
        // Waiting for the logged raw answer shows the version check has finished before the test
        // asserts that no dialog was added.
        waitFor(() -> logged("版本检查结果：<html>error</html>"));
        assertNull(a.getFragmentManager().findFragmentByTag("UpdateDialog"));
    }

    @Test
    public void anUpdateAnsweredInTheBackgroundShowsOnReturn() {
        JsonObject v = server.seed.getAsJsonObject("version");
        v.addProperty("client_version", "2.0");
        try {
            ActivityController<MainActivity> c;
            // The server answers only once the launcher is in the background with its state saved.
            synchronized (server) {
                c = Robolectric.buildActivity(MainActivity.class).setup();
                c.pause().stop().saveInstanceState(new Bundle());
            }
            // The answer is only logged once the activity is stopped with its state saved. The
            // dialog must then appear after start and resume, not while the activity is in the
            // background.
            waitFor(() -> logged("版本检查结果："));
            c.start().resume();
            waitFor(() -> c.get().getFragmentManager().findFragmentByTag("UpdateDialog") != null);
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            c.pause().stop().destroy();
        } finally {
            v.addProperty("client_version", "1.0");
        }
    }

    private static boolean shown(MainActivity a, String tag) {
        // The tab fragments live in the support fragment manager, unlike the update dialog. A
        // fragment that is added but hidden counts as not shown.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isVisible();
    }

    @Test
    public void tabsAndEventsSwitchToTheirTabs() throws Exception {
        // Consent is stored before start, so no privacy dialog opens and the latest-dialog check
        // below can expect null.
        SharedPreferenceUtil.setInfoToShared(SPConstans.XIEYI_AGREE, "true");
        MainActivity a = start();
        View root = a.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("全省今冬首场降雪即将到来"));
        // neither the consented privacy dialog nor, for the same version, the update dialog
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(a.getFragmentManager().findFragmentByTag("UpdateDialog"));
        click(a.findViewById(R.id.rl_tab2));
        assertTrue(shown(a, "communityFragment"));
        assertFalse(shown(a, "homeFrag"));
        waitFor(() -> texts(root).contains("早安小雨"));
        click(a.findViewById(R.id.rl_tab1));
        // Posting this event, with id "8" and position 2, from the home tab must switch to the
        // community tab and replace its listing with a different item.
        SwitchFragmentEvent host = new SwitchFragmentEvent();
        host.setId("8");
        host.setPosition(2);
        EventBus.getDefault().post(host);
        idle();
        assertTrue(shown(a, "communityFragment"));
        waitFor(() -> !texts(root).contains("早安小雨") && texts(root).contains("路况老周"));

        click(a.findViewById(R.id.rl_tab4));
        assertTrue(shown(a, "memberFragment"));
        assertFalse(shown(a, "communityFragment"));
        assertTrue(texts(root).contains("点击登录"));
        click(a.findViewById(R.id.rl_tab1));
        assertTrue(shown(a, "homeFrag"));

        // MemberWork and DoWork are posted from a background thread. join and then idle let the
        // main thread run the switch the event causes before the check.
        Thread t = new Thread(() -> EventBus.getDefault().post(new MemberWork()));
        t.start();
        t.join();
        idle();
        assertTrue(shown(a, "memberFragment"));
        t = new Thread(() -> EventBus.getDefault().post(new DoWork()));
        t.start();
        t.join();
        idle();
        assertTrue(shown(a, "communityFragment"));
        assertFalse(shown(a, "memberFragment"));
    }

    private static void back(MainActivity a) {
        // A back press is sent as a down event and then an up event, followed by idle so any work
        // it posts runs.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void mallTabShowsItsPageAndBackWalksItsHistory() throws Exception {
        MainActivity a = start();
        click(a.findViewById(R.id.rl_tab3));
        assertTrue(shown(a, "shoppingMallFragment"));
        WebView web = a.findViewById(R.id.wv_mall);
        String mall = server.baseUrl() + "/page/mall.html";
        assertEquals(mall, web.getUrl());
        assertTrue(page(mall).contains("积分商城"));

        // the user follows a link in the page
        shadowOf(web).pushEntryToHistory(mall);
        shadowOf(web).pushEntryToHistory(server.baseUrl() + "/page/jifen.html");
        back(a);
        assertEquals(mall, web.getUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        back(a);
        assertEquals("是否退出登录？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void backAsksToQuitAndConfirmStopsTheRadio() {
        MainActivity a = start();
        back(a);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出登录？", shadowOf(d).getMessage().toString());
        // Cancelling closes the dialog and keeps the activity running; pressing back again shows a
        // new dialog.
        click(d.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        AlertDialog q = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming exits the process, which expectExit catches. It also stops
        // BroadCastReceiveService and writes 0 to the stored status preference; the default of -1
        // would show that nothing was written.
        expectExit(() -> click(q.getButton(DialogInterface.BUTTON_POSITIVE)));
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(BroadCastReceiveService.class.getName(), stopped.getComponent().getClassName());
        assertEquals(0, NSharedPreferences.getInstance(a).get("getui_status", -1));
    }
}
