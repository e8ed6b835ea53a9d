/*
 * Robolectric tests that drive the login and account screens end to end against a local server:
 * each test builds activities, types into their fields, clicks views, then waits for toasts,
 * finishing screens or changes in the server's user records. follow carries the flow from one
 * screen to the next by reading the intent the previous activity started. code asks the server for
 * an SMS code and copies the code the server recorded into the form. State is shared across calls:
 * the LoginManager singleton, shared preferences, server.users and the ANDROID_ID setting. That is
 * why tests that need a logged-out login screen first call login(phone), so the server holds the
 * user, and then logout().
 */
package org.torteria.dolphin.tv.ahntv.cn.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.torteria.dolphin.tv.ahntv.cn.AppTestSupport;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.manange.LoginManager;
import org.torteria.dolphin.tv.ahntv.cn.ui.AccountBindingActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.AccountNumberActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.BindPhoneActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.ChangePass1Activity;
import org.torteria.dolphin.tv.ahntv.cn.ui.ChangePassActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.LoginActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.MainActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.SettingActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.WebViewActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.SPConstans;
import org.torteria.dolphin.tv.ahntv.cn.util.SharedPreferenceUtil;

import server.LocalServer;

/** Login and account: SMS code, password, social sign-in and binding, passwords, logout, restore at start. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppTestSupport {

    /** Starts the activity that a click on from just asked for. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started activity
        // can be followed once. If nothing was started it returns null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building with the captured intent hands its extras to the new activity, and setup runs
        // it through create, start and resume. idle then runs work it posted, so the screen's
        // first requests can begin before the caller continues.
        T next = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return next;
    }

    /**
     * setText replaces any earlier text, which lets tests type a wrong code or password and then
     * overwrite it with the right one.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Asks for a code on a screen with et_phone and tv_getCode, and types it into et_code. */
    static void code(Activity a, String phone) {
        type(a, R.id.et_phone, phone);
        click(a.findViewById(R.id.tv_getCode));
        TextView getCode = a.findViewById(R.id.tv_getCode);
        // A countdown suffix on the button shows the request was accepted and the timer started.
        // Only then does the server hold a code for the phone, so lastCode below must come after
        // this wait.
        waitFor(() -> getCode.getText().toString().endsWith("秒后重新获取"));
        assertFalse(getCode.isEnabled());
        type(a, R.id.et_code, server.lastCode(phone));
    }

    /**
     * Returns the controller rather than the activity so callers can pause and resume it, which
     * makes the member tab reload after a login or logout.
     */
    static ActivityController<MainActivity> memberTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        click(c.get().findViewById(R.id.rl_tab4));
        return c;
    }

    static void logout() {
        // Only the app's stored login is cleared; the server's user record stays, so the same
        // phone can log in again and keep its password and bindings.
        LoginManager.getInstance().clearLoginInfo();
    }

    /** A sign-in identity of its own for this test: the sign-in stand-in derives it from ANDROID_ID. */
    static void device(String id) {
        // Must run before the social button is clicked. Tests that reuse an id, as the bind test
        // does twice, are recognised as the same social identity.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    @Test
    public void smsCodeLoginFromTheMemberTabLogsIntoImToo() {
        ActivityController<MainActivity> c = memberTab();
        MainActivity main = c.get();
        click(main.findViewById(R.id.linear_login));
        LoginActivity login = follow(main, LoginActivity.class);
        String phone = "13900000801";
        code(login, phone);
        String right = server.lastCode(phone);
        // Picks a code that surely differs from the right one: if the server sent "000000" the
        // test types "111111", otherwise "000000".
        type(login, R.id.et_code, right.equals("000000") ? "111111" : "000000");
        click(login.findViewById(R.id.tv_login));
        waitToast("验证码错误");
        // A wrong code only shows a toast and leaves the login screen open, so the same screen can
        // be retried with the right code.
        assertFalse(login.isFinishing());

        type(login, R.id.et_code, right);
        click(login.findViewById(R.id.tv_login));
        waitFor(login::isFinishing);
        LocalServer.User u = server.users.get(phone);
        // The IM login is seen on the server as the member_id, as a string, appearing in imOnline.
        waitFor(() -> server.imOnline.contains(String.valueOf(u.member_id)));
        // Pausing and resuming MainActivity makes the member tab redraw with the logged-in user's
        // nickname.
        c.pause().resume();
        idle();
        assertTrue(texts(main.getWindow().getDecorView()).contains(u.nick_name));
    }

    @Test
    public void loginScreenChecksPhoneAndCodeBeforeAsking() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The checks run in order: an empty phone, then a malformed one, then a missing code. Each
        // check answers with a toast before any request is sent.
        click(login.findViewById(R.id.tv_getCode));
        assertEquals("请输入手机号", toast());
        // "1390000080" has only 10 digits, so it is rejected, and lastCode stays null because no
        // code was requested for it.
        type(login, R.id.et_phone, "1390000080");
        click(login.findViewById(R.id.tv_getCode));
        assertEquals("请输入正确的手机号", toast());
        assertNull(server.lastCode("1390000080"));
        type(login, R.id.et_phone, "13900000811");
        click(login.findViewById(R.id.tv_login));
        assertEquals("请输入验证码", toast());
    }

    @Test
    public void passwordLoginNeedsTheRightPassword() {
        String phone = "13900000802";
        // login then logout creates the server user, so the password can be set directly on its
        // record before the password form is used.
        login(phone);
        logout();
        server.users.get(phone).password = "abc123";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the form to password mode, which makes the password block visible.
        click(login.findViewById(R.id.tv_pwd_login));
        assertEquals(View.VISIBLE, login.findViewById(R.id.linear_pwd).getVisibility());
        type(login, R.id.et_phone, phone);
        // Differs from the stored "abc123" only in the last character, so only an exact match logs
        // in.
        type(login, R.id.et_pwd, "abc124");
        click(login.findViewById(R.id.tv_login));
        waitToast("密码错误");
        assertFalse(LoginManager.getInstance().isLogined());

        type(login, R.id.et_pwd, "abc123");
        click(login.findViewById(R.id.tv_login));
        waitFor(login::isFinishing);
        assertTrue(LoginManager.getInstance().isLogined());
        assertEquals(phone, SharedPreferenceUtil.getInfoFromShared(SPConstans.PHONE));
    }

    @Test
    public void unboundSocialLoginBindsAPhoneThenLogsInDirectly() {
        device("qq-bind");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no phone bound to this social identity, the login screen finishes and starts the
        // bind screen, which follow then picks up from login.
        click(login.findViewById(R.id.img_login_qq));
        waitFor(login::isFinishing);
        BindPhoneActivity bind = follow(login, BindPhoneActivity.class);
        String phone = "13900000803";
        code(bind, phone);
        String right = server.lastCode(phone);
        type(bind, R.id.et_code, right.equals("000000") ? "111111" : "000000");
        click(bind.findViewById(R.id.tv_login));
        // A wrong code on the bind screen gives a bind-failure toast, with exactly one wrong-code
        // toast before it.
        waitToast("绑定失败");
        assertEquals(1, toasts("验证码错误"));
        type(bind, R.id.et_code, right);
        click(bind.findViewById(R.id.tv_login));
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", toast());
        assertEquals(1, toasts("绑定成功"));
        LocalServer.User u = server.users.get(phone);
        // A successful bind stores a social id on the server user. The waits that follow look for
        // rule "1" in done_rules and a logged-in state.
        assertFalse(u.qq_user_id.isEmpty());
        waitFor(() -> u.done_rules.contains("1"));
        assertTrue(LoginManager.getInstance().isLogined());

        logout();
        // Same device id as the first sign-in, so the server now finds the bound phone. The login
        // screen finishes with a success toast and starts no bind screen, which the null check
        // confirms.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again.findViewById(R.id.img_login_qq));
        waitFor(again::isFinishing);
        assertEquals("登录成功", toast());
        assertEquals(phone, SharedPreferenceUtil.getInfoFromShared(SPConstans.PHONE));
        assertNull(shadowOf(again).getNextStartedActivity());
        AccountBindingActivity binding = Robolectric.buildActivity(AccountBindingActivity.class).setup().get();
        TextView qq = binding.findViewById(R.id.tv_qq_bind);
        // The binding screen loads its rows from the server, so the test waits until the social
        // row shows the logged-in label.
        waitFor(() -> "已登录".equals(qq.getText().toString()));
    }

    @Test
    public void skippingTheBindLeavesTheUserLoggedOut() {
        device("weibo-skip");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.img_login_weibo));
        waitFor(login::isFinishing);
        BindPhoneActivity bind = follow(login, BindPhoneActivity.class);
        // The skip button finishes the bind screen at once, without waiting, and leaves no login
        // behind.
        click(bind.findViewById(R.id.tv_tiaoguo));
        assertTrue(bind.isFinishing());
        assertFalse(LoginManager.getInstance().isLogined());
    }

    @Test
    public void agreementOpensFromTheLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_xieyi));
        WebViewActivity web = follow(login, WebViewActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The agreement URL is built on the server's base URL, so page can fetch the same document
        // over HTTP and check its title text.
        assertEquals(server.baseUrl() + "/page/xieyi.html", url);
        assertTrue(StartJobsTest.page(url).contains("用户协议"));
    }

    /** From the code screen: phone, code, verify; then the new password twice on the next screen. */
    static ChangePass1Activity verify(ChangePassActivity change, String phone) {
        code(change, phone);
        click(change.findViewById(R.id.tv_login));
        // A verified code finishes the code screen and starts the password screen, so the wait
        // must end before follow reads the intent.
        waitFor(change::isFinishing);
        return follow(change, ChangePass1Activity.class);
    }

    static void newPassword(ChangePass1Activity set, String pwd, String again) {
        type(set, R.id.dt_new_pwd, pwd);
        type(set, R.id.dt_sure_new_pwd, again);
        // The click runs the local checks at once, so callers read the toast right after a
        // rejected entry and wait only for the success path.
        click(set.findViewById(R.id.tv_sure));
    }

    @Test
    public void forgottenPasswordIsResetThenLogsIn() {
        String phone = "13900000806";
        login(phone);
        logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_pwd_login));
        click(login.findViewById(R.id.tv_forget));
        ChangePassActivity change = follow(login, ChangePassActivity.class);
        assertEquals("忘记密码", ((TextView) change.findViewById(R.id.tv_title)).getText().toString());
        ChangePass1Activity set = verify(change, phone);
        // The checks come in this order: length ("abc12" has 5 characters, under the minimum of
        // 6), then a mismatch between the two entries, then all digits ("123456"). Only "abc123"
        // twice passes and reaches the server.
        newPassword(set, "abc12", "abc12");
        assertEquals("密码最少6位", toast());
        newPassword(set, "abc123", "abc124");
        assertEquals("两次密码不一致", toast());
        newPassword(set, "123456", "123456");
        assertEquals("密码必须由数字和字母组成", toast());
        newPassword(set, "abc123", "abc123");
        waitFor(set::isFinishing);
        assertEquals("密码设置成功", toast());
        assertEquals("abc123", server.users.get(phone).password);

        // The login screen is still open beneath the password screens, so it is reused to log in
        // with the reset password.
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, "abc123");
        click(login.findViewById(R.id.tv_login));
        waitFor(login::isFinishing);
    }

    @Test
    public void passwordIsSetFromTheAccountThenReadsChange() {
        String phone = "13900000807";
        login(phone);
        MainActivity main = memberTab().get();
        click(main.findViewById(R.id.rl_zhanghaoguanli));
        AccountNumberActivity account = follow(main, AccountNumberActivity.class);
        TextView row = account.findViewById(R.id.tv_change_password);
        // The row reads set-password while the user has no password. After one is set, a freshly
        // built account screen reads change-password and opens the code screen with that title.
        assertEquals("设置密码", row.getText().toString());
        click(row);
        ChangePassActivity change = follow(account, ChangePassActivity.class);
        assertEquals("设置密码", ((TextView) change.findViewById(R.id.tv_title)).getText().toString());
        newPassword(verify(change, phone), "abc123", "abc123");
        waitToast("密码设置成功");
        LocalServer.User u = server.users.get(phone);
        assertEquals("abc123", u.password);
        // Setting a password also marks rule "11" as done on the server; this is checked after the
        // password itself.
        waitFor(() -> u.done_rules.contains("11"));

        AccountNumberActivity after = Robolectric.buildActivity(AccountNumberActivity.class).setup().get();
        assertEquals("修改密码", ((TextView) after.findViewById(R.id.tv_change_password)).getText().toString());
        click(after.findViewById(R.id.tv_change_password));
        ChangePassActivity changeAgain = follow(after, ChangePassActivity.class);
        assertEquals("修改密码", ((TextView) changeAgain.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The password screen as the code screen starts it. */
    static ChangePass1Activity passwordScreen(String phone, String type) {
        // Builds the password screen directly with the phone and type extras the code screen would
        // pass, which skips the SMS step.
        return open(Robolectric.buildActivity(ChangePass1Activity.class, new Intent().putExtra("phone", phone).putExtra("type", type)));
    }

    @Test
    public void shownPasswordsStayTextFields() {
        ChangePass1Activity set = passwordScreen("13093000021", "true");
        type(set, R.id.dt_new_pwd, "abc123");
        type(set, R.id.dt_sure_new_pwd, "abc123");
        click(set.findViewById(R.id.img_shaw_pwd));
        click(set.findViewById(R.id.img_shaw_pwd1));
        // Each eye icon is clicked once, and both fields are expected to end with a text class
        // plus the visible-password variation.
        int shown = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        assertEquals(shown, ((EditText) set.findViewById(R.id.dt_new_pwd)).getInputType());
        assertEquals(shown, ((EditText) set.findViewById(R.id.dt_sure_new_pwd)).getInputType());
    }

    @Test
    public void passwordAnsweredWithAnErrorPageReportsTheFailure() {
        ChangePass1Activity set = passwordScreen("13093000022", "false");
        // Registered before the click, so the reset request receives an HTML page instead of JSON;
        // the screen must show the failure toast and stay open.
        answer("/login/login/resetPassword", "<html>error</html>");
        newPassword(set, "abc123", "abc123");
        waitToast("密码设置失败");
        assertFalse(set.isFinishing());
    }

    @Test
    public void codeCheckAnsweredWithAnErrorPageReportsTheFailure() {
        String phone = "13093000101";
        login(phone);
        ChangePassActivity change = open(Robolectric.buildActivity(ChangePassActivity.class, new Intent().putExtra("type", "true")));
        // The code is requested before the error page is registered, so only the validateCode
        // request gets the HTML answer.
        code(change, phone);
        answer("/login/login/validateCode", "<html>error</html>");
        click(change.findViewById(R.id.tv_login));
        waitToast("验证验证码失败");
        assertFalse(change.isFinishing());
    }

    @Test
    public void socialAccountIsBoundAndUnboundFromTheAccount() {
        device("wechat-bind");
        String phone = "13900000808";
        login(phone);
        MainActivity main = memberTab().get();
        click(main.findViewById(R.id.rl_zhanghaoguanli));
        AccountNumberActivity account = follow(main, AccountNumberActivity.class);
        click(account.findViewById(R.id.tv_bangding));
        AccountBindingActivity binding = follow(account, AccountBindingActivity.class);
        TextView wechat = binding.findViewById(R.id.tv_weixin_bind);
        waitFor(() -> "去绑定".equals(wechat.getText().toString()));
        // The listener is kept from before the bind; when the row is reloaded from the server it
        // gets a new listener, which the wait below detects.
        View.OnClickListener bind = shadowOf(wechat).getOnClickListener();
        click(wechat);
        LocalServer.User u = server.users.get(phone);
        waitFor(() -> !u.open_id.isEmpty() && u.done_rules.contains("2"));
        // the bound row, reloaded from myBindInfo, now opens the unbind popup
        waitFor(() -> shadowOf(wechat).getOnClickListener() != bind);
        assertEquals("已绑定", wechat.getText().toString());

        click(wechat);
        // The unbind confirmation is a PopupWindow, so it is read from the application shadow and
        // not from the dialog list.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(confirm.isShowing());
        click(confirm.getContentView().findViewById(R.id.tv_unbind));
        // Unbinding clears open_id on the server, and the row falls back to the to-bind label,
        // with a success toast and the popup closed.
        waitFor(() -> u.open_id.isEmpty() && "去绑定".equals(wechat.getText().toString()));
        assertEquals("解绑成功", toast());
        assertFalse(confirm.isShowing());
    }

    @Test
    public void socialBindRefusedByTheServerShowsItsMessageAndEarnsNoPoints() {
        device("wechat-bind-refused");
        String phone = "13929000801";
        login(phone);
        AccountBindingActivity binding = open(Robolectric.buildActivity(AccountBindingActivity.class));
        TextView wechat = binding.findViewById(R.id.tv_weixin_bind);
        waitFor(() -> "去绑定".equals(wechat.getText().toString()));
        // A JSON refusal with resultCode "500" has its message shown as the toast. The user's
        // done_rules must not gain "2", and the row keeps its to-bind label.
        answer("/login/login/thirdBind", "{\"resultCode\":\"500\",\"message\":\"该第三方账号已绑定其他手机号\"}");
        click(wechat);
        waitToast("该第三方账号已绑定其他手机号");
        waitAnswered();
        LocalServer.User u = server.users.get(phone);
        assertFalse(u.done_rules.contains("2"));
        assertEquals("去绑定", wechat.getText().toString());
    }

    @Test
    public void bindScreenAnsweredWithErrorPagesKeepsItsRows() {
        login("13093000102");
        AccountBindingActivity binding = open(Robolectric.buildActivity(AccountBindingActivity.class));
        TextView wechat = binding.findViewById(R.id.tv_weixin_bind);
        waitFor(() -> "去绑定".equals(wechat.getText().toString()));
        // An HTML answer to the bind leaves the row unchanged. An HTML answer to myBindInfo leaves
        // a new screen's row at the unbound label instead of the to-bind text that a loaded answer
        // shows.
        answer("/login/login/thirdBind", "<html>error</html>");
        click(wechat);
        waitAnswered();
        idle();
        assertEquals("去绑定", wechat.getText().toString());
        answer("/account/my/myBindInfo", "<html>error</html>");
        AccountBindingActivity again = open(Robolectric.buildActivity(AccountBindingActivity.class));
        waitAnswered();
        idle();
        assertEquals("未绑定", ((TextView) again.findViewById(R.id.tv_weixin_bind)).getText().toString());
    }

    @Test
    public void logoutFromTheSettingsClearsTheLoginAndGatesAgain() {
        String phone = "13900000809";
        login(phone);
        ActivityController<MainActivity> c = memberTab();
        MainActivity main = c.get();
        View root = main.getWindow().getDecorView();
        assertTrue(texts(root).contains(server.users.get(phone).nick_name));
        click(main.findViewById(R.id.iv_setting));
        SettingActivity setting = follow(main, SettingActivity.class);
        // Logout in settings finishes the screen at once and stores empty strings for both the
        // token and the login info.
        click(setting.findViewById(R.id.tv_setting_logout));
        assertTrue(setting.isFinishing());
        assertEquals("", SharedPreferenceUtil.getInfoFromShared(SPConstans.SP_TOKEN));
        assertEquals("", SharedPreferenceUtil.getInfoFromShared(SPConstans.SP_LOGIN_INFO));

        // After a resume the member tab shows the tap-to-log-in prompt, and the settings icon now
        // leads to the login screen instead of settings.
        c.pause().resume();
        idle();
        assertTrue(texts(root).contains("点击登录"));
        click(main.findViewById(R.id.iv_setting));
        follow(main, LoginActivity.class);
    }

    @Test
    public void savedLoginIsRestoredAtStartWithIm() {
        String phone = "13900000810";
        login(phone);
        LocalServer.User u = server.users.get(phone);
        String im = String.valueOf(u.member_id);
        // The test waits for the first IM login, then removes it and drops the in-memory login
        // bean. Calling the application's onCreate again must then rebuild the login from what is
        // stored and log into IM once more.
        waitFor(() -> server.imOnline.contains(im));
        server.imOnline.remove(im);
        LoginManager.getInstance().loginBean = null;

        RuntimeEnvironment.getApplication().onCreate();
        waitFor(() -> server.imOnline.contains(im));
        MainActivity main = memberTab().get();
        assertTrue(texts(main.getWindow().getDecorView()).contains(u.nick_name));
    }
}
