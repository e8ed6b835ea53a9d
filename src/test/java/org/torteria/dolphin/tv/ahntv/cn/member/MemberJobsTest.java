/*
 * Robolectric tests drive the member tab of MainActivity and the screens it opens (profile, tasks,
 * coins, score, level, messages, follows, history, addresses, activities) against the LocalServer
 * held by AppTestSupport. They check both what the screens show and what the server's user records
 * hold afterwards. Helpers build a screen, follow the Intent the last click started with
 * nextScreen or next, and search the view tree with row and texts. Tests that touch user data use
 * distinct phone numbers, so one test's server changes stay out of another's. Loaded data is read
 * behind waitFor, and settle covers requests whose effect is not visible on screen.
 */
package org.torteria.dolphin.tv.ahntv.cn.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.torteria.dolphin.tv.ahntv.cn.AppTestSupport;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.*;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest extends AppTestSupport {

    /**
     * Opens MainActivity on the member tab. With a phone it logs in first and waits until tv_lel
     * holds text, the sign that the user's data has arrived. With null it neither logs in nor
     * waits, so callers that logged in themselves wait for whatever data they need.
     */
    private static ActivityController<MainActivity> memberTab(String phone) {
        if (phone != null) login(phone);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        click(c.get().findViewById(R.id.rl_tab4));
        if (phone != null) waitFor(() -> texts(c.get().findViewById(R.id.tv_lel)).size() > 0);
        return c;
    }

    /** Follows what the last click started and sets that screen up with its Intent. */
    private static <T extends Activity> ActivityController<T> nextScreen(Class<T> cls) {
        // getNextStartedActivity also takes the Intent off the application's queue, so successive
        // calls follow successive starts; the assertion fails at once when the click opened some
        // other screen.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup();
    }

    /**
     * Same as nextScreen, for callers that never need the controller to pause, resume or recreate
     * the screen.
     */
    private static <T extends Activity> T next(Class<T> cls) {
        return nextScreen(cls).get();
    }

    /** Lets a request that changes nothing on screen reach the server and come back. */
    private static void settle() {
        try {
            // The 800 ms give the background request time to reach the server and answer; idle
            // then lets the main thread handle what the answer posted.
            Thread.sleep(800);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        idle();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static boolean shows(Activity a, String text) {
        return texts(root(a)).contains(text);
    }

    /** The row, in any list on screen, that shows the text. */
    private static View row(View root, String text) {
        // Inside a list, the direct child that holds the text is returned whole, so callers get
        // the row and can find its buttons by id. Elsewhere the search recurses depth first and
        // returns the first match. For example, row(root, "签到") gives the task row whose
        // tv_goto_finished a test then clicks.
        if (root instanceof AbsListView)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (texts(((ViewGroup) root).getChildAt(i)).contains(text)) return ((ViewGroup) root).getChildAt(i);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = row(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    private static String loadedUrl(Activity a) {
        // The shadow records the last URL handed to the screen's WebView, so no page has to load
        // for the address to be checked.
        return shadowOf(find(root(a), WebView.class)).getLastLoadedUrl();
    }

    /**
     * Signs in once the tab's own requests (among them whether today is signed) have answered: a user who taps
     * while that answer is still on its way may see it overwrite 已签到 with the state from before the tap.
     * The pool counts a task handed to an idle thread as active only once that thread runs it, so the
     * tab's requests count as answered when none has been active for 300 ms.
     */
    private static void signIn(MainActivity main) throws Exception {
        // setAccessible lets the test read the executor field whatever its declared access; it is
        // a static field, hence get(null).
        Field f = DCTaskMonitorCallBack.class.getDeclaredField("EXECUTOR");
        f.setAccessible(true);
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) f.get(null);
        // A one-element array lets the lambda move the time of the last seen activity. Worked: if
        // a task is active at 1000 ms on the clock and none afterwards, the wait ends once the
        // clock reaches 1300.
        long[] quietSince = {System.currentTimeMillis()};
        waitFor(() -> {
            if (tasks.getActiveCount() > 0) quietSince[0] = System.currentTimeMillis();
            return System.currentTimeMillis() - quietSince[0] >= 300;
        });
        click(main.findViewById(R.id.tv_sign));
        waitFor(() -> shows(main, "已签到"));
    }

    /**
     * setText runs the field's input filters, which is how the six-character cap shows up in
     * badNicknamesAreRefused.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void memberTabShowsUserPassportBubbleAndSignsInOncePerDay() throws Exception {
        // Logging in before the tab opens lets the passport end date be set on the server first;
        // memberTab(null) then opens the tab without logging in again.
        login("13900001301");
        server.users.get("13900001301").passport_endtime = "2099-12-31";
        MainActivity main = memberTab(null).get();
        waitFor(() -> shows(main, "2099-12-31到期") && shows(main, "2") && shows(main, "签到领金币"));
        assertTrue(texts(root(main)).containsAll(List.of("听友" + server.users.get("13900001301").member_id, "LV.1", "查看护照权益")));
        signIn(main);
        // The single sign-in rewards 5 coins, the same 5 points checked at the end of the test.
        assertEquals("+奖励5个金币", toast());
        // After the tap on rl_clicktwo is given time to reach the server, the label must still
        // read 已签到 and the points stay at 5, the total after only the one reward.
        click(main.findViewById(R.id.rl_clicktwo));
        settle();
        assertEquals("已签到", ((TextView) main.findViewById(R.id.tv_sign)).getText().toString());
        assertEquals(5, server.users.get("13900001301").points);
    }

    @Test
    public void loggedOutMemberTabOffersLogin() {
        // Without a login the tab shows the logged-out texts, and tapping the sign-in button must
        // lead to LoginActivity instead of signing in.
        MainActivity main = memberTab(null).get();
        assertTrue(texts(root(main)).containsAll(List.of("点击登录", "登录领金币")));
        click(main.findViewById(R.id.tv_sign));
        next(LoginActivity.class);
    }

    /** Picks the source in the avatar popup, answers the system picker or camera with a photo, checks the upload. */
    private static void changeAvatar(String phone, int source, String action) {
        // EditInformationActivity starts CameraActivity for a result, and CameraActivity in turn
        // starts the system picker or camera; the test answers each request by hand. source picks
        // the gallery or camera entry in the latest popup the application shows.
        MainActivity main = memberTab(phone).get();
        click(main.findViewById(R.id.linear_login));
        EditInformationActivity edit = next(EditInformationActivity.class);
        click(edit.findViewById(R.id.rl_change_head));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(source));
        Intent toCamera = shadowOf(edit).getNextStartedActivityForResult().intent;
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        Intent system = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(action, system.getAction());
        // A gallery pick returns its own content Uri, while a capture writes to the Uri named in
        // the camera Intent's EXTRA_OUTPUT, so the three bytes are registered wherever
        // CameraActivity will read them.
        Uri photo = action.equals(Intent.ACTION_PICK) ? Uri.parse("content://media/external/images/media/7")
                : (Uri) system.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(camera.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(camera).receiveResult(system, Activity.RESULT_OK, new Intent().setData(photo));
        // CameraActivity finishes once it has the photo, and its result Intent is passed on to the
        // profile screen as that screen's result.
        assertTrue(camera.isFinishing());
        shadowOf(edit).receiveResult(toCamera, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        LocalServer.User u = server.users.get(phone);
        // Waits until the user's points reach 10, the reward these tests expect for a profile
        // change, before the saved logo is read.
        waitFor(() -> u.points == 10);
        assertTrue(u.big_logo.startsWith(server.baseUrl() + "/files/android/user_photo/photo_"));
        // The upload key is the logo URL after baseUrl plus "/files/", which is 7 characters:
        // baseUrl + "/files/android/user_photo/photo_1.jpg" gives
        // "android/user_photo/photo_1.jpg". Its length of 3 matches the three bytes registered as
        // the photo.
        assertEquals(3, server.uploads.get(u.big_logo.substring(server.baseUrl().length() + 7)).length);
        assertEquals("修改成功", toast());
    }

    @Test
    public void avatarFromTheGalleryIsUploadedSavedAndShown() {
        changeAvatar("13900001302", R.id.tv_xiangche, Intent.ACTION_PICK);
    }

    @Test
    public void avatarFromTheCameraIsUploadedAndSaved() {
        changeAvatar("13900001317", R.id.tv_photo, MediaStore.ACTION_IMAGE_CAPTURE);
    }

    @Test
    public void nicknameIsChangedOnTheServerAndShown() {
        // The controller is kept so the tab can later be paused and resumed to show the new
        // nickname.
        ActivityController<MainActivity> c = memberTab("13900001303");
        click(c.get().findViewById(R.id.rl_clickone));
        EditInformationActivity edit = next(EditInformationActivity.class);
        click(edit.findViewById(R.id.rl_change_name));
        UpdateNameActivity name = next(UpdateNameActivity.class);
        type(name, R.id.edit_nichen, "新昵称ab");
        click(name.findViewById(R.id.bt_save));
        // Saving closes the name screen; the server record is read only after that, and the
        // 10-point reward is awaited separately.
        waitFor(name::isFinishing);
        assertEquals("新昵称ab", server.users.get("13900001303").nick_name);
        waitFor(() -> server.users.get("13900001303").points == 10);
        // Pausing and resuming MainActivity is what brings the new nickname onto the tab here; the
        // assertion follows without a wait.
        c.pause().resume();
        assertTrue(shows(c.get(), "新昵称ab"));
    }

    @Test
    public void badNicknamesAreRefused() {
        login("13900001304");
        // The screen is built directly with the nickname extra in its Intent, without passing
        // through the profile screen.
        UpdateNameActivity name = Robolectric.buildActivity(UpdateNameActivity.class,
                new Intent().putExtra("nickname", "听友")).setup().get();
        // A hyphen is refused with the toast about allowed characters, before any request is sent.
        type(name, R.id.edit_nichen, "a-b");
        click(name.findViewById(R.id.bt_save));
        assertEquals("昵称应该为中英文、数字的任意组合", toast());
        // Seven characters typed leave six in the field, so the nickname is capped at six
        // characters.
        type(name, R.id.edit_nichen, "一二三四五六七");
        assertEquals("一二三四五六", ((EditText) name.findViewById(R.id.edit_nichen)).getText().toString());
        click(name.findViewById(R.id.iv_clear));
        click(name.findViewById(R.id.bt_save));
        assertEquals("昵称不能为空", toast());
        // Neither refusal may reach the server: after settling, the screen is still open and the
        // server nickname still starts with the default 听友.
        settle();
        assertFalse(name.isFinishing());
        assertTrue(server.users.get("13900001304").nick_name.startsWith("听友"));
    }

    @Test
    public void tasksShowRewardsAndProgressAndGoToTheirScreen() {
        MainActivity main = memberTab("13900001305").get();
        click(main.findViewById(R.id.rl_gototask));
        MyTaskActivity tasks = next(MyTaskActivity.class);
        // Rows are looked up by task name; for a new user the 签到 row shows progress 0/1 and its
        // 去完成 button.
        waitFor(() -> row(root(tasks), "签到") != null && row(root(tasks), "绑定收货地址") != null);
        assertTrue(texts(root(tasks)).containsAll(List.of("新手任务", "日常任务")));
        assertTrue(texts(row(root(tasks), "签到")).containsAll(List.of("+5金币 进度0/1", "去完成")));
        assertTrue(texts(row(root(tasks), "修改昵称")).contains("+10金币"));
        // The 绑定收货地址 button closes the task screen and opens the address list.
        click(row(root(tasks), "绑定收货地址").findViewById(R.id.tv_goto_finished));
        assertTrue(tasks.isFinishing());
        next(ReceiptAddressActivity.class);
    }

    @Test
    public void dailyTasksLeadToTheCommunityOrTheMemberTab() {
        // Daily tasks switch MainActivity's fragments instead of opening screens: 评论 adds
        // communityFragment and hides memberFragment.
        MainActivity main = memberTab("13900001306").get();
        click(main.findViewById(R.id.rl_gototask));
        MyTaskActivity tasks = next(MyTaskActivity.class);
        waitFor(() -> row(root(tasks), "评论") != null);
        click(row(root(tasks), "评论").findViewById(R.id.tv_goto_finished));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("communityFragment") != null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("memberFragment").isHidden());
        // A second task screen is built without an Intent; its 签到 button must show memberFragment
        // again on the same MainActivity.
        MyTaskActivity again = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        waitFor(() -> row(root(again), "签到") != null);
        click(row(root(again), "签到").findViewById(R.id.tv_goto_finished));
        waitFor(() -> !main.getSupportFragmentManager().findFragmentByTag("memberFragment").isHidden());
    }

    @Test
    public void coinBalanceTasksAndMonthlyHistory() throws Exception {
        MainActivity main = memberTab("13900001307").get();
        signIn(main);
        click(main.findViewById(R.id.rl_mycccount));
        MyAccountActivity account = next(MyAccountActivity.class);
        click(account.findViewById(R.id.linearSec));
        // The account screen starts GetGoldCoinActivity for a result, so its Intent is taken from
        // the for-result queue.
        Intent toCoins = shadowOf(account).getNextStartedActivityForResult().intent;
        GetGoldCoinActivity coins = Robolectric.buildActivity(GetGoldCoinActivity.class, toCoins).setup().get();
        // After one sign-in the coin screen shows a balance of 5 and the 签到 task at 1/1 and 已完成;
        // the detail then lists +5, income 5 and spending 0 for this month.
        waitFor(() -> "5".equals(((TextView) coins.findViewById(R.id.tv_show_jinbi)).getText().toString())
                && row(root(coins), "签到") != null);
        assertTrue(texts(row(root(coins), "签到")).containsAll(List.of("+5金币 进度1/1", "已完成")));
        click(coins.findViewById(R.id.bt_mingxi));
        GoldCoinDetailActivity detail = next(GoldCoinDetailActivity.class);
        waitFor(() -> row(root(detail), "每日签到") != null);
        assertTrue(texts(root(detail)).containsAll(List.of("+5", "收入 5", "支出 0")));
        // Calendar.MONTH counts from zero, so the month handed to pickMonth is incremented: when
        // the current month is the third, last is the second, get(MONTH) is 1 and 2 is picked.
        // Going back from the first month also moves YEAR back one.
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        pickMonth(detail, last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1);
        waitFor(() -> shows(detail, "收入 0"));
        assertEquals(null, row(root(detail), "每日签到"));
        // The header must show the picked month in the yyyy年MM月 pattern, and last month holds no
        // income and no sign-in row.
        assertTrue(shows(detail, new SimpleDateFormat("yyyy年MM月").format(last.getTime())));
    }

    @Test
    public void coinMonthPickedWhileTheNextPageLoadsShowsThatMonth() {
        login("13093000001");
        LocalServer.User u = server.users.get("13093000001");
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // The pattern copies only year and month, so last month's entry falls on its 15th. Twelve
        // entries of 1 point dated now follow, so the first listing totals 12 + 7 = 19, and last
        // month alone 7.
        u.points_log.add(Map.of("name", "上月评论", "create_time", new SimpleDateFormat("yyyy-MM-15 10:00:00").format(last.getTime()), "points", 7));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (int i = 0; i < 12; i++) u.points_log.add(Map.of("name", "本月签到" + i, "create_time", now, "points", 1));
        GoldCoinDetailActivity detail = open(Robolectric.buildActivity(GoldCoinDetailActivity.class));
        waitFor(() -> row(root(detail), "上月评论") != null && shows(detail, "收入 19"));
        ListView list = detail.findViewById(R.id.listView);
        synchronized (server) {
            // scrolled to its end, the list asks for its next page, which waits for the server while a month is picked
            list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
            // 100 ms of main-looper time let the list react to the scroll and show 加载中... while
            // the server is held.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(shows(detail, "加载中..."));
            pickMonth(detail, last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1);
        }
        waitFor(() -> shows(detail, "收入 7") && row(root(detail), "上月评论") != null);
        // When the held next page finally answers, its rows must not be added to last month's
        // list; 本月签到9 is one of the current month's entries.
        assertEquals(null, row(root(detail), "本月签到9"));
    }

    @Test
    public void scoreHistoryAndItsRules() throws Exception {
        MainActivity main = memberTab("13900001308").get();
        signIn(main);
        // Earned last year, so it expires at the end of this one; today's sign-in does not.
        LocalServer.User u = server.users.get("13900001308");
        // The entry is dated in the previous year, and points is raised by the same 30 so the
        // balance agrees with the log.
        u.points_log.add(Map.of("name", "发表评论", "create_time", (Calendar.getInstance().get(Calendar.YEAR) - 1) + "-06-15 10:00:00", "points", 30));
        u.points += 30;
        click(main.findViewById(R.id.rl_gotoScore));
        MyScoreActivity score = next(MyScoreActivity.class);
        waitFor(() -> row(root(score), "每日签到") != null);
        // The balance 35 is the 5 from signing in plus these 30; the 30 from last year are listed
        // as about to expire and today's 5 as not.
        assertTrue(texts(root(score)).containsAll(List.of("35", "30积分即将过期积分", "5积分", "30积分")));
        click(score.findViewById(R.id.bt_jifenguize));
        WebViewActivitySecond rules = next(WebViewActivitySecond.class);
        assertEquals(server.baseUrl() + "/page/jifen.html", loadedUrl(rules));
    }

    @Test
    public void scoreListStopsLoadingWhenTheNextPageIsRefused() {
        login("13093000002");
        LocalServer.User u = server.users.get("13093000002");
        // Twelve entries give the list more than its first page, so scrolling to the end asks for
        // more.
        for (int i = 0; i < 12; i++) u.points_log.add(Map.of("name", "发表评论" + i, "create_time", "2026-06-15 10:00:00", "points", 1));
        MyScoreActivity score = open(Robolectric.buildActivity(MyScoreActivity.class));
        waitFor(() -> row(root(score), "发表评论0") != null);
        ListView list = score.findViewById(R.id.listView);
        synchronized (server) {
            // the login expires while the next page is on its way
            server.tokens.values().remove(u);
            list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            waitFor(() -> shows(score, "加载中..."));
        }
        waitFor(() -> !shows(score, "加载中..."));
    }

    @Test
    public void levelShowsExperienceTasksRightsAndItsDescription() throws Exception {
        MainActivity main = memberTab("13900001309").get();
        signIn(main);
        click(main.findViewById(R.id.rl_clickthree));
        UserGradeActivity grade = next(UserGradeActivity.class);
        // LV.2 is shown with 50, and 45 are still needed after one sign-in: 50 − 45 = 5, the same
        // 5 the sign-in rewards.
        waitFor(() -> shows(grade, "距升级为(LV.2)还差45经验值"));
        assertTrue(texts(root(grade)).containsAll(List.of("LV.1", "LV.2", "50", "签到", "专属礼物")));
        click(grade.findViewById(R.id.bt_desc));
        // The description button opens ShowWebViewActivity on the server's level page.
        ShowWebViewActivity desc = next(ShowWebViewActivity.class);
        assertEquals(server.baseUrl() + "/page/level.html", loadedUrl(desc));
    }

    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        // A hidden view reads as empty, so a test can wait for a badge to clear with isEmpty
        // whether the view is emptied or hidden.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    private static void longPress(Activity a, String text) {
        View row = row(root(a), text);
        // The row is a direct child of its ListView, as row returns it; its child index is passed
        // as both position and id to the long-click listener, which is called directly instead of
        // through a touch event.
        ListView lv = (ListView) row.getParent();
        int i = lv.indexOfChild(row);
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, i, i);
        idle();
    }

    @Test
    public void messagesShowPraisesAndNoticesThatAreMarkedRead() {
        LocalServer.User u;
        login("13900001310");
        u = server.users.get("13900001310");
        // The praise is added before the tab opens, and the tab then shows the count 2. notices
        // comes from the server's own data: notices.get(1) holds the welcome text used below.
        u.praise_msgs.add(new HashMap<>(Map.of("small_logo", "", "nick_name", "听友甲", "content", "好节目",
                "create_time", "2026-12-01 08:00:00", "comment_id", 1, "member_id", 1)));
        ActivityController<MainActivity> c = memberTab(null);
        waitFor(() -> shows(c.get(), "2"));
        click(c.get().findViewById(R.id.rl_msg_center));
        MessageCenterActivity center = next(MessageCenterActivity.class);
        // tv_qipao2 reads 2, then 1 once one notice is marked read, then nothing after clear all.
        waitFor(() -> row(root(center), "听友甲") != null && "2".equals(text(center, R.id.tv_qipao2)));
        assertTrue(texts(row(root(center), "听友甲")).contains("评论: 好节目"));
        click(center.findViewById(R.id.rl_select_two));
        String welcome = (String) u.notices.get(1).get("content");
        waitFor(() -> row(root(center), welcome) != null);
        assertTrue(texts(row(root(center), welcome)).contains("系统通知"));
        longPress(center, welcome);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_text));
        waitFor(() -> "1".equals(text(center, R.id.tv_qipao2)));
        // Marking a notice read sets its type to 2 on the server and hides the row's red dot
        // text_hongdian.
        assertEquals(2, u.notices.get(1).get("type"));
        assertEquals(View.GONE, row(root(center), welcome).findViewById(R.id.text_hongdian).getVisibility());
        click(center.findViewById(R.id.tv_clearAll));
        waitFor(() -> text(center, R.id.tv_qipao2).isEmpty());
        assertEquals(2, u.notices.get(0).get("type"));
        // Resuming MainActivity refreshes the tab, whose badge tv_qipao must clear as well.
        c.pause().resume();
        waitFor(() -> text(c.get(), R.id.tv_qipao).isEmpty());
    }

    @Test
    public void aRefusedPageOfPraisesEndsTheLoading() {
        // A full page of ten praises with currentNumber 10 keeps the list's footer, so it expects
        // a further page.
        StringBuilder page = new StringBuilder("{\"resultCode\":\"000\",\"currentNumber\":10,\"list\":[");
        for (int i = 0; i < 10; i++)
            page.append(i == 0 ? "" : ",").append("{\"small_logo\":\"\",\"nick_name\":\"听友").append(i)
                    .append("\",\"content\":\"好节目\",\"create_time\":\"2026-12-01 08:00:00\",\"comment_id\":1,\"member_id\":1}");
        answer("/account/my/myCommentPraiseList", page.append("]}").toString());
        MainActivity main = memberTab("13190031001").get();
        click(main.findViewById(R.id.rl_msg_center));
        MessageCenterActivity center = next(MessageCenterActivity.class);
        waitFor(() -> row(root(center), "听友0") != null);
        ListView praises = (ListView) row(root(center), "听友0").getParent();
        assertEquals(1, praises.getFooterViewsCount());
        // The next answer for the praise list is a resultCode 500 error.
        answer("/account/my/myCommentPraiseList", "{\"resultCode\":\"500\",\"message\":\"服务器错误\"}");
        waitFor(() -> {
            // Each poll scrolls to the last praise again: count − 2 is the last data row while one
            // footer remains (11 − 2 = 9 for ten praises). The wait ends when the refused page has
            // removed the footer.
            praises.setSelection(praises.getCount() - 2);
            return praises.getFooterViewsCount() == 0;
        });
    }

    @Test
    public void messagesClearAllAfterTheScreenIsRecreated() {
        login("13926900043");
        LocalServer.User u = server.users.get("13926900043");
        click(memberTab(null).get().findViewById(R.id.rl_msg_center));
        // The controller lets the test recreate MessageCenterActivity before any tap, so clear all
        // must work on the new instance, turning the welcome notice's red dot from VISIBLE to
        // GONE.
        ActivityController<MessageCenterActivity> c = nextScreen(MessageCenterActivity.class);
        String welcome = (String) u.notices.get(1).get("content");
        c.recreate();
        MessageCenterActivity center = c.get();
        click(center.findViewById(R.id.rl_select_two));
        waitFor(() -> row(root(center), welcome) != null && row(root(center), welcome).findViewById(R.id.text_hongdian).getVisibility() == View.VISIBLE);
        click(center.findViewById(R.id.tv_clearAll));
        waitFor(() -> row(root(center), welcome) != null && row(root(center), welcome).findViewById(R.id.text_hongdian).getVisibility() == View.GONE);
    }

    @Test
    public void followsListProgrammesAndHostsAndUnfollowOnTheServer() {
        login("13900001311");
        LocalServer.User u = server.users.get("13900001311");
        // Menu 1 and anchor 8 are followed on the server; the list shows them under the server's
        // names 深夜音乐 and 老周.
        u.follow_menus.add(1);
        u.follow_anchors.add(8);
        MainActivity main = memberTab(null).get();
        click(main.findViewById(R.id.rl_guanzhu));
        MyFollowActivity follows = next(MyFollowActivity.class);
        waitFor(() -> row(root(follows), "深夜音乐") != null && row(root(follows), "老周") != null);
        assertTrue(texts(row(root(follows), "深夜音乐")).contains("主播:阿青"));
        longPress(follows, "深夜音乐");
        // The long press opens a confirm dialog whose positive button unfollows; afterwards the
        // server's follow_menus must be empty. rl_select_two switches to the hosts tab for the
        // same steps.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> row(root(follows), "深夜音乐") == null);
        assertEquals("取消关注成功", toast());
        assertTrue(u.follow_menus.isEmpty());
        click(follows.findViewById(R.id.rl_select_two));
        longPress(follows, "老周");
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> u.follow_anchors.isEmpty() && row(root(follows), "老周") == null);
    }

    @Test
    public void historyShowsMyCommentsAndBrowsedPostsAndClearsThem() {
        login("13900001312");
        LocalServer.User u = server.users.get("13900001312");
        // The user's own comment is put both in post 6's comment list and in the server's id map;
        // post 9 is added to the browsing history.
        LocalServer.Comment mine = new LocalServer.Comment();
        mine.id = 913001;
        mine.bbs_id = 6;
        mine.member_id = u.member_id;
        mine.content = "真的很圆";
        mine.create_time = "2026-12-01 08:00:00";
        server.posts.get(6).comments.add(mine);
        server.comments.put(mine.id, mine);
        u.history.add(9);
        MainActivity main = memberTab(null).get();
        click(main.findViewById(R.id.rl_lishijilu));
        HistoryRecordActivity history = next(HistoryRecordActivity.class);
        waitFor(() -> row(root(history), "真的很圆") != null && row(root(history), "新歌推荐，试听一下。") != null);
        // Clear all on the second tab removes browsed posts only: the server history empties and
        // its row goes, while the own comment stays listed.
        click(history.findViewById(R.id.rl_select_two));
        click(history.findViewById(R.id.tv_clearAll));
        waitFor(() -> row(root(history), "新歌推荐，试听一下。") == null);
        assertTrue(u.history.isEmpty());
        assertTrue(row(root(history), "真的很圆") != null);
    }

    @Test
    public void historyClearsBrowsedPostsAfterTheScreenIsRecreated() {
        // As with the message screen, the history screen is recreated before use, so clear all
        // must work on the new instance.
        login("13926900018");
        LocalServer.User u = server.users.get("13926900018");
        u.history.add(9);
        click(memberTab(null).get().findViewById(R.id.rl_lishijilu));
        ActivityController<HistoryRecordActivity> c = nextScreen(HistoryRecordActivity.class);
        c.recreate();
        HistoryRecordActivity history = c.get();
        waitFor(() -> row(root(history), "新歌推荐，试听一下。") != null);
        click(history.findViewById(R.id.rl_select_two));
        click(history.findViewById(R.id.tv_clearAll));
        waitFor(() -> row(root(history), "新歌推荐，试听一下。") == null);
        assertTrue(u.history.isEmpty());
    }

    /**
     * Seeds the given addresses, using each name also as id; isEmpty is checked before each add,
     * so only the first gets type 1 and the rest 0. With 王五, 赵六, 王五 starts as type 1. It then
     * walks from the member tab through account management to the address list, waiting for the
     * last seeded name when there is one.
     */
    private static ActivityController<ReceiptAddressActivity> addresses(String phone, String... names) {
        login(phone);
        LocalServer.User u = server.users.get(phone);
        for (String n : names)
            u.addresses.add(new HashMap<>(Map.of("id", n, "name", n, "phone", "13800000000", "address", n + "路1号",
                    "type", u.addresses.isEmpty() ? 1 : 0)));
        MainActivity main = memberTab(null).get();
        click(main.findViewById(R.id.rl_zhanghaoguanli));
        AccountNumberActivity account = next(AccountNumberActivity.class);
        click(account.findViewById(R.id.tv_adress));
        ActivityController<ReceiptAddressActivity> list = nextScreen(ReceiptAddressActivity.class);
        if (names.length > 0) waitFor(() -> row(root(list.get()), names[names.length - 1]) != null);
        return list;
    }

    @Test
    public void addressIsAddedOnTheServerAndListed() {
        // The list starts empty; after the save, the row of the added address must show 默认 as well
        // as its phone and street.
        ActivityController<ReceiptAddressActivity> c = addresses("13900001313");
        ReceiptAddressActivity list = c.get();
        click(list.findViewById(R.id.bt_add_address));
        AddAddressActivity add = next(AddAddressActivity.class);
        type(add, R.id.edit_name, "张三");
        type(add, R.id.edit_phone, "13912345678");
        type(add, R.id.edit_address, "长江路8号");
        click(add.findViewById(R.id.bt_save));
        waitFor(add::isFinishing);
        assertEquals("添加成功", toast());
        Map<String, Object> a = server.users.get("13900001313").addresses.get(0);
        assertEquals(List.of("张三", "13912345678", "长江路8号"), List.of(a.get("name"), a.get("phone"), a.get("address")));
        // The 10-point reward is awaited before the list is resumed and reloaded.
        waitFor(() -> server.users.get("13900001313").points == 10);
        c.pause().resume();
        waitFor(() -> row(root(list), "张三") != null);
        assertTrue(texts(row(root(list), "张三")).containsAll(List.of("13912345678", "默认", "长江路8号")));
    }

    @Test
    public void incompleteAddressOrBadPhoneIsRefused() {
        login("13900001314");
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        type(add, R.id.edit_phone, "13912345678");
        type(add, R.id.edit_address, "长江路8号");
        click(add.findViewById(R.id.bt_save));
        // The name is checked before the phone; the ten-digit 1291234567 is then refused as a
        // mobile number.
        assertEquals("请输入收件人姓名", toast());
        type(add, R.id.edit_name, "张三");
        type(add, R.id.edit_phone, "1291234567");
        click(add.findViewById(R.id.bt_save));
        assertEquals("请输入正确的手机号码", toast());
        // Neither refusal may reach the server: the screen stays open and the user has no address.
        settle();
        assertFalse(add.isFinishing());
        assertTrue(server.users.get("13900001314").addresses.isEmpty());
    }

    @Test
    public void addressIsEditedOnTheServer() {
        ReceiptAddressActivity list = addresses("13900001315", "李四").get();
        // With one seeded address the edit pen is visible; the edit screen opens filled with its
        // name, phone and street, and only the street is changed.
        View pen = row(root(list), "李四").findViewById(R.id.iv_bianji);
        assertEquals(View.VISIBLE, pen.getVisibility());
        click(pen);
        AddAddressActivity edit = next(AddAddressActivity.class);
        assertTrue(texts(root(edit)).containsAll(List.of("编辑地址", "李四", "13800000000", "李四路1号")));
        type(edit, R.id.edit_address, "黄河路2号");
        click(edit.findViewById(R.id.bt_save));
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("黄河路2号", server.users.get("13900001315").addresses.get(0).get("address"));
    }

    @Test
    public void pickedAddressBecomesTheDefault() {
        ReceiptAddressActivity list = addresses("13900001316", "王五", "赵六").get();
        // 赵六, seeded second with type 0, starts without the default label.
        assertEquals(View.GONE, row(root(list), "赵六").findViewById(R.id.tv_default).getVisibility());
        // bt_edit enters selection mode, the container tap selects 赵六 and bt_setDefault applies
        // it. On the server the types swap, 赵六 to 1 and 王五 to 0, then the row shows the label and
        // bt_edit comes back.
        click(list.findViewById(R.id.bt_edit));
        click(row(root(list), "赵六").findViewById(R.id.ll_allContainer));
        click(list.findViewById(R.id.bt_setDefault));
        List<Map<String, Object>> a = server.users.get("13900001316").addresses;
        waitFor(() -> a.get(1).get("type").equals(1) && a.get(0).get("type").equals(0));
        waitFor(() -> row(root(list), "赵六") != null
                && row(root(list), "赵六").findViewById(R.id.tv_default).getVisibility() == View.VISIBLE);
        waitFor(() -> list.findViewById(R.id.bt_edit).getVisibility() == View.VISIBLE);
    }

    @Test
    public void addressRowsFollowTheListWhileItReloads() {
        // Two addresses are seeded; while the server is held, resuming makes the list reload and
        // its rows go, and they must return once the held answer arrives.
        ActivityController<ReceiptAddressActivity> c = addresses("13093000003", "孙七", "周八");
        ReceiptAddressActivity list = c.get();
        synchronized (server) {
            // back on the screen, the list reloads, and the answer waits for the server
            c.pause().resume();
            waitFor(() -> row(root(list), "周八") == null);
        }
        waitFor(() -> row(root(list), "周八") != null);
    }

    @Test
    public void activitiesAndPrizesOpenWhenStarted() {
        // MyHuoDongActivity is built with no login; its adapter holds 15 rows, the first showing
        // 我的活动.
        MyHuoDongActivity huodong = Robolectric.buildActivity(MyHuoDongActivity.class).setup().get();
        ListView rows = huodong.findViewById(R.id.listView);
        assertEquals(15, rows.getAdapter().getCount());
        assertTrue(texts(rows.getChildAt(0)).contains("我的活动"));
        click(huodong.findViewById(R.id.bt_jiangping));
        MyPrizeActivity prizes = next(MyPrizeActivity.class);
        // rl_select_two moves the prize ViewPager to page 1; the screen holds two fragments and
        // shows the empty-state texts.
        click(prizes.findViewById(R.id.rl_select_two));
        assertEquals(1, ((ViewPager) prizes.findViewById(R.id.mViewPager)).getCurrentItem());
        assertEquals(2, prizes.getSupportFragmentManager().getFragments().size());
        assertTrue(texts(root(prizes)).containsAll(List.of("待领取", "已领取", "暂无数据")));
    }
}
