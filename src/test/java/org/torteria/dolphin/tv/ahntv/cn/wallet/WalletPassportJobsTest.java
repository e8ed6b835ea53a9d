/*
 * Drives the app's wallet and passport screens from the Member tab under Robolectric, against the
 * LocalServer held by AppTestSupport. Each test sets fields on its own user in server.users, opens
 * screens through fromMemberTab, opens each started intent with follow, and checks the shown texts
 * or the server's orders. Payments go through PayTask, whose static paid flag is set by
 * reflection; every test that sets it clears it again in finally, because the flag outlives the
 * test. New orders are found by their position in server.orders, counted just before the tap that
 * creates them.
 */
package org.torteria.dolphin.tv.ahntv.cn.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.torteria.dolphin.tv.ahntv.cn.AppTestSupport;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.ui.MainActivity;

import server.LocalServer;

/** Wallet, diamonds and the passport, from the Member tab. */
@RunWith(RobolectricTestRunner.class)
public class WalletPassportJobsTest extends AppTestSupport {

    /** Logs in (unless this test has already), opens the Member tab once the server's member details have loaded, taps the entry and opens what it starts. */
    static Activity fromMemberTab(String phone, int entry) {
        // A phone already in server.users is not logged in again, so a test can log in, set fields
        // such as virmoney on that user and then come here with no second login in between.
        if (!server.users.containsKey(phone)) login(phone);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tab is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rl_tab4));
        // The entry is tapped only once the tab shows this user's nick_name and a level text
        // beginning with "LV.".
        waitFor(() -> texts(main.getWindow().getDecorView()).contains(server.users.get(phone).nick_name)
                && ((TextView) main.findViewById(R.id.tv_lel)).getText().toString().startsWith("LV."));
        click(main.findViewById(entry));
        return follow(main);
    }

    /** Opens the activity the given one started last. */
    static Activity follow(Activity from) {
        // Robolectric hands back the intent and consumes it, so following twice from one activity
        // needs two started activities; with none it returns null and the next line fails with a
        // NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The target is built from the intent's component class name and given that same
            // intent, so its extras reach the new activity; asSubclass throws ClassCastException
            // if the component is not an Activity.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test as an AssertionError carrying the
            // original exception.
            throw new AssertionError(e);
        }
    }

    static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    /**
     * Sets PayTask's private static paid field, which makes payV2 answer resultStatus "9000" with
     * the order info instead of "6001"; being static it stays set for every later PayTask until
     * reset, which is why the tests that set it reset it in finally.
     */
    static void paid(boolean on) throws Exception {
        Field f = PayTask.class.getDeclaredField("paid");
        f.setAccessible(true);
        f.set(null, on);
    }

    /** Waits for the member's newest order and marks it paid, as the payment notice would. */
    static LocalServer.Order payNotice(LocalServer.User u, int orders) {
        // orders is the size taken just before the tap, so this holds once the tap has created at
        // least one order.
        waitFor(() -> server.orders.size() > orders);
        // The last value in server.orders' iteration order is taken as the newest order.
        LocalServer.Order o = new ArrayList<>(server.orders.values()).get(server.orders.size() - 1);
        assertEquals(u.member_id, o.member_id);
        assertTrue(server.markPaid(o.order_id));
        return o;
    }

    /**
     * Collects every view of the given type in depth-first order, each parent before its children;
     * a view that is not a ViewGroup has no children to visit, so the loop ends at once. For a
     * decor view with one WebView two levels down, out ends up holding just that WebView.
     */
    static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    static String loadedUrl(Activity a) {
        // The first WebView in that order is used; a page without one throws
        // IndexOutOfBoundsException.
        return shadowOf(all(a.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0)).getLastLoadedUrl();
    }

    static String activePassport(String phone) {
        // login runs unconditionally here, unlike in fromMemberTab, and the dates are set after
        // it, so the later fromMemberTab call finds the user and skips login.
        login(phone);
        LocalServer.User u = server.users.get(phone);
        // The start lies in the past and the end far in the future, so the stored period spans the
        // day the test runs.
        u.passport_starttime = "2020-01-01";
        u.passport_endtime = "2999-12-31";
        return u.passport_endtime;
    }

    @Test
    public void walletShowsDiamondsAndCoins() {
        login("13900001021");
        // The balances are set on the server user after login and before the wallet opens, so the
        // wallet must fetch them: 70 in tv_show_zs and 30 in tv_show_jinbi.
        server.users.get("13900001021").virmoney = 70;
        server.users.get("13900001021").points = 30;
        Activity wallet = fromMemberTab("13900001021", R.id.rl_mycccount);
        waitFor(() -> ((TextView) wallet.findViewById(R.id.tv_show_zs)).getText().toString().equals("70"));
        assertEquals("30", ((TextView) wallet.findViewById(R.id.tv_show_jinbi)).getText().toString());
    }

    /** Opens the diamond page from the wallet and waits for its price list. */
    static Activity diamonds(String phone, String firstPackage) {
        // Member tab, then the wallet entry rl_mycccount, then bt_goPay inside the wallet; follow
        // opens the page that last tap started.
        Activity page = follow(clickIn(fromMemberTab(phone, R.id.rl_mycccount), R.id.bt_goPay));
        // The label of the first package depends on the passport: without one the callers wait for
        // "60钻石", and the caller with an active passport waits for "70钻石".
        waitFor(() -> shows(page, firstPackage));
        return page;
    }

    static Activity clickIn(Activity a, int id) {
        click(a.findViewById(id));
        // Returning the same activity lets the tap be written inside a follow(...) call.
        return a;
    }

    @Test
    public void buyDiamondsUnpaidCreditsNothing() {
        Activity page = diamonds("13900001022", "60钻石");
        GridView grid = page.findViewById(R.id.gridView);
        // getView builds a fresh view for position 1, the second package, and its rl_bg is
        // clicked; the order check below expects this choice to arrive as price_id 2.
        click(grid.getAdapter().getView(1, null, grid).findViewById(R.id.rl_bg));
        // Counted before paying, so the first new order sits at index orders among server.orders'
        // values.
        int orders = server.orders.size();
        click(page.findViewById(R.id.bt_sure));
        // With paid unset, payV2 answers 6001, and the app is expected to toast 支付失败 (payment
        // failed) and leave the order at status "2".
        waitToast("支付失败");
        LocalServer.Order o = new ArrayList<>(server.orders.values()).get(orders);
        assertEquals(2, o.price_id);
        assertEquals("2", o.status);
        // A second attempt after tapping rl_zhixin must create one more order whose source is "1";
        // neither attempt may change the diamond balance of 0.
        click(page.findViewById(R.id.rl_zhixin));
        click(page.findViewById(R.id.bt_sure));
        waitFor(() -> server.orders.size() == orders + 2);
        assertEquals("1", new ArrayList<>(server.orders.values()).get(orders + 1).source);
        assertEquals(0, server.users.get("13900001022").virmoney);
    }

    @Test
    public void buyDiamondsPaidAtMemberPriceRaisesTheBalance() throws Exception {
        // The passport is activated first; with it the price list is expected to start at 70钻石,
        // the member price the test name refers to.
        activePassport("13900001023");
        Activity page = diamonds("13900001023", "70钻石");
        LocalServer.User u = server.users.get("13900001023");
        int orders = server.orders.size();
        // paid is set only around this payment and cleared in finally, so a failed assertion
        // cannot leave later tests paying successfully.
        paid(true);
        try {
            click(page.findViewById(R.id.bt_sure));
            // payNotice marks the new order paid on the server; the app must then toast 支付成功
            // (payment succeeded) and show the new balance of 70, up from 0.
            LocalServer.Order o = payNotice(u, orders);
            waitFor(() -> "支付成功".equals(toast()) && shows(page, "70"));
            assertEquals("1", o.status);
            assertEquals(70, u.virmoney);
        } finally {
            paid(false);
        }
    }

    @Test
    public void rechargeTermsPageOpens() {
        Activity page = diamonds("13900001024", "60钻石");
        // linear_xieyi on the diamond page starts an activity whose first WebView must load
        // chongzhi.html from the local server's base URL.
        Activity terms = follow(clickIn(page, R.id.linear_xieyi));
        assertEquals(server.baseUrl() + "/page/chongzhi.html", loadedUrl(terms));
    }

    @Test
    public void diamondHistoryByMonthPickedWithThePicker() {
        login("13900001025");
        LocalServer.User u = server.users.get("13900001025");
        // One entry is dated now and one in January of the previous year, so the two always fall
        // in different months, whatever month the test runs in.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        u.diamond_log.add(entry("name", "充值", "inputtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "virtual_money", 60));
        u.diamond_log.add(entry("name", "赠送火箭", "inputtime", lastYear + "-01-15 10:00:00", "virtual_money", -5));
        Activity detail = follow(clickIn(diamonds("13900001025", "60钻石"), R.id.bt_mingxi));
        // Before any month is picked both entries count: 收入 (income) 60 and 支出 (expense) 5, with
        // the -5 shown as a positive total.
        waitFor(() -> shows(detail, "收入 60") && shows(detail, "支出 5") && shows(detail, "赠送火箭"));
        pickMonth(detail, lastYear, 1);
        // After January of last year is picked only the -5 entry is in range, so income drops to 0
        // while expense stays 5.
        waitFor(() -> shows(detail, "收入 0") && shows(detail, "支出 5"));
        // The header shows the picked month as the year, 年, a two-digit month and 月.
        assertTrue(shows(detail, lastYear + "年01月"));
        assertTrue(!shows(detail, "充值"));
    }

    @Test
    public void diamondMonthPickedWhileTheNextPageLoadsShowsThatMonth() {
        login("13093000011");
        LocalServer.User u = server.users.get("13093000011");
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        u.diamond_log.add(entry("name", "赠送火箭", "inputtime", lastYear + "-01-15 10:00:00", "virtual_money", -5));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Twelve recharges of 10 dated now give the 收入 120 awaited below and make the list long
        // enough to have a next page to load.
        for (int i = 0; i < 12; i++) u.diamond_log.add(entry("name", "充值" + i, "inputtime", now, "virtual_money", 10));
        Activity detail = follow(clickIn(diamonds("13093000011", "60钻石"), R.id.bt_mingxi));
        waitFor(() -> shows(detail, "收入 120") && shows(detail, "赠送火箭"));
        ListView list = detail.findViewById(R.id.listView);
        // The server's monitor is held from the scroll through the month pick, so the next-page
        // request is still outstanding when the month changes; it is released before the final
        // wait, so both loads can finish.
        synchronized (server) {
            // scrolled to its end, the list asks for its next page, which waits for the server while a month is picked
            list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
            // Running the main looper for 100 ms lets the scroll reach the list's listener and the
            // footer show 加载中... (loading).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(shows(detail, "加载中..."));
            pickMonth(detail, lastYear, 1);
        }
        // The late next page must not overwrite the picked month: the totals belong to January of
        // last year, and no recharge such as 充值9 may appear.
        waitFor(() -> shows(detail, "收入 0") && shows(detail, "赠送火箭"));
        assertTrue(!shows(detail, "充值9"));
    }

    /**
     * Builds a log entry from alternating keys and values: entry("name", "充值", "virtual_money",
     * 60) gives {name=充值, virtual_money=60}. An odd count throws ArrayIndexOutOfBoundsException, a
     * key that is not a String throws ClassCastException, and a repeated key keeps its last value.
     */
    static Map<String, Object> entry(Object... kv) {
        Map<String, Object> e = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) e.put((String) kv[i], kv[i + 1]);
        return e;
    }

    /** Opens the passport page from the Member tab and waits for its price from the server. */
    static Activity passport(String phone) {
        Activity page = fromMemberTab(phone, R.id.relative_passport);
        waitFor(() -> shows(page, "98") && shows(page, "￥198"));
        return page;
    }

    @Test
    public void buyPassportUnpaidLeavesItInactive() {
        Activity page = passport("13900001026");
        // A user who has just logged in has no passport, so the page shows the not-activated text
        // 您当前未开通哦.
        assertTrue(shows(page, "您当前未开通哦") && shows(page, "专属标识"));
        int orders = server.orders.size();
        // tv_kaitong starts the purchase; with paid unset the order is expected to be a passport
        // order (buy_type 1) left at status "2", and passport_endtime keeps the empty value it
        // had.
        click(page.findViewById(R.id.tv_kaitong));
        waitToast("支付失败");
        LocalServer.Order o = new ArrayList<>(server.orders.values()).get(orders);
        assertEquals(1, o.buy_type);
        assertEquals("2", o.status);
        assertEquals("", server.users.get("13900001026").passport_endtime);
    }

    @Test
    public void buyPassportPaidShowsItActiveWithItsEndDate() throws Exception {
        Activity page = passport("13900001027");
        LocalServer.User u = server.users.get("13900001027");
        int orders = server.orders.size();
        paid(true);
        try {
            click(page.findViewById(R.id.tv_kaitong));
            // Once the server marks the order paid, the page must switch to 恭喜您开通成功, show the end
            // date the server stored on u, and make the QR entry relative_ewm visible.
            payNotice(u, orders);
            waitFor(() -> shows(page, "恭喜您开通成功"));
            assertTrue(shows(page, "有效期至" + u.passport_endtime));
            assertEquals(View.VISIBLE, page.findViewById(R.id.relative_ewm).getVisibility());
        } finally {
            paid(false);
        }
    }

    @Test
    public void passportTermsPageOpens() {
        Activity terms = follow(clickIn(passport("13900001028"), R.id.tv_passport_xieyi));
        assertEquals(server.baseUrl() + "/page/fuwu.html", loadedUrl(terms));
    }

    @Test
    public void passportRightsOnePageEachSwipedWithTheTabStrip() {
        Activity page = passport("13900001029");
        GridView grid = page.findViewById(R.id.gridview);
        // A fresh view for the first grid item is clicked, which makes the passport page start the
        // rights activity whose first page text is awaited next.
        click(grid.getAdapter().getView(0, null, grid));
        Activity rights = follow(page);
        waitFor(() -> shows(rights, "会员在直播间拥有专属标识。"));
        // The tab is found among the TextViews inside magicIndicator by its exact label 活动签到;
        // findFirst().get() throws NoSuchElementException if no tab has it, and clicking the tab
        // must bring up that tab's page.
        View tab = all(rights.findViewById(R.id.magicIndicator), TextView.class, new ArrayList<>()).stream()
                .filter(t -> t.getText().toString().equals("活动签到")).findFirst().get();
        click(tab);
        waitFor(() -> shows(rights, "凭会员二维码参加线下活动签到。"));
    }

    /** Opens the member's passport page, taps its QR entry and answers the new popup once it shows. */
    static View qrPopup(String phone) {
        Activity page = passport(phone);
        // The popup from before the tap is remembered, possibly null, so the wait accepts only a
        // popup that the tap created and that is showing.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(page.findViewById(R.id.relative_ewm));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The text of the QR code the app downloaded last (it names the files by the time of download). */
    static String savedQrCode() throws Exception {
        // Arrays.sort orders the files by path, so with time-based names the last one is the
        // newest download; a missing directory makes listFiles return null and no .jpg gives an
        // empty array, and both fail on the next lines.
        File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".jpg"));
        Arrays.sort(saved);
        BufferedImage img = ImageIO.read(saved[saved.length - 1]);
        // Pixels are read row by row as packed ARGB ints, with a scan width equal to the image
        // width, which is the layout RGBLuminanceSource takes; decode throws when it finds no QR
        // code.
        int[] rgb = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(img.getWidth(), img.getHeight(), rgb)))).getText();
    }

    @Test
    public void activePassportShowsQrCodeAndTickAfterCheckIn() throws Exception {
        activePassport("13900001030");
        // Write access is granted so the app can save the QR image that savedQrCode reads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View qr = qrPopup("13900001030");
        assertTrue(texts(qr).contains("有效期至2999-12-31"));
        // The code must carry member_id and passport_endtime as a query-style string.
        assertEquals("member_id=" + server.users.get("13900001030").member_id + "&passport_endtime=2999-12-31", savedQrCode());
        // img_sucess stays hidden until the server records a check-in and then appears in the
        // popup that is already open, so the popup has to keep asking the server.
        assertEquals(View.GONE, qr.findViewById(R.id.img_sucess).getVisibility());
        assertTrue(server.checkIn("13900001030"));
        waitFor(() -> qr.findViewById(R.id.img_sucess).getVisibility() == View.VISIBLE);
        // A second user with another end date checks that the code carries each user's own date
        // and that savedQrCode picks the newer file.
        activePassport("13900001032");
        server.users.get("13900001032").passport_endtime = "2998-06-30";
        qrPopup("13900001032");
        assertEquals("member_id=" + server.users.get("13900001032").member_id + "&passport_endtime=2998-06-30", savedQrCode());
    }

    /** The live timer threads, such as the QR popup's check-in polling. */
    static long timers() {
        // java.util.Timer names its threads Timer-0, Timer-1 and so on, so this counts every live
        // Timer thread, including ones left by earlier tests.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void closedQrPopupStopsPollingTheCheckIn() {
        activePassport("13093000012");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Counted before opening, so exactly one new Timer thread must come with the popup;
        // img_cancel must end it, and the wait gives the thread time to stop after the click.
        long before = timers();
        View qr = qrPopup("13093000012");
        assertEquals(before + 1, timers());
        click(qr.findViewById(R.id.img_cancel));
        waitFor(() -> timers() == before);
    }

    @Test
    public void purchaseAndCheckInRecordsOpen() {
        activePassport("13900001031");
        // The purchase record shown later comes from this passport_log entry, and the check-in is
        // recorded on the server before the page opens.
        server.users.get("13900001031").passport_log.add(entry("aname", "会员通行证", "inputtime", "2026-01-02 08:00:00"));
        assertTrue(server.checkIn("13900001031"));
        Activity page = passport("13900001031");
        // img_jifen opens a popup menu; its tv_buy_jilu item makes the passport page, not the
        // popup, start the records activity, so follow reads from page.
        click(page.findViewById(R.id.img_jifen));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(menu.findViewById(R.id.tv_buy_jilu));
        Activity buys = follow(page);
        waitFor(() -> shows(buys, "会员通行证") && shows(buys, "2026-01-02 08:00:00"));
        // The menu is opened again for the second list, tv_qiandao_jilu, which must show the
        // check-in made above as 活动签到.
        click(page.findViewById(R.id.img_jifen));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_qiandao_jilu));
        Activity checkIns = follow(page);
        waitFor(() -> shows(checkIns, "活动签到"));
    }
}
