/*
 * Drives the app's community screen under Robolectric against a local test server, covering the
 * post list, the host filter and sort, following hosts, likes, shares, reports, audio, video and
 * pictures, and the post detail screen with its comments. Most tests begin with openCommunity,
 * which fills the main, page and list fields that helpers such as row, shownPosts and strip then
 * read. Server data is seeded and read through the shared server object, always inside a block
 * synchronized on it. Expected orders and counts are taken from that data before or after the taps
 * rather than written as constants, and popups, started activities and started services are read
 * from Robolectric shadows right after the tap that caused them.
 */
package org.torteria.dolphin.tv.ahntv.cn.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.torteria.dolphin.tv.ahntv.cn.AppTestSupport;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.service.BroadCastReceiveService1;
import org.torteria.dolphin.tv.ahntv.cn.ui.CommunityDetialActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.LoginActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.MainActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.MyFollowActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.ViewPagerImageViewActivity2;
import org.torteria.dolphin.tv.ahntv.cn.ui.ViewPagerImageViewActivity3;
import org.torteria.dolphin.tv.ahntv.cn.ui.VodActivity;

import server.LocalServer;

/** The community jobs, from the launcher's Community tab. Posts are listed newest first: post id n is row n-1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h12000dp")
public class CommunityJobsTest extends AppTestSupport {

    /**
     * Set by openCommunity; next(main) reads the activities started from it, so any test that
     * opens a detail or player from the list needs openCommunity to have run first.
     */
    private MainActivity main;
    /**
     * Root view of the fragment tagged "communityFragment": the host strip, sort control, heading
     * and no-result view are all looked up under it.
     */
    private View page;
    private ListView list;

    /**
     * Passing a null intent, as openCommunity does for the main activity, builds it with the
     * default launch intent; the controller is handed to the support class to run up to a live
     * activity.
     */
    private <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return open(Robolectric.buildActivity(cls, intent));
    }

    /**
     * The fragment is looked up only after the tab tap, and the heading with its total in
     * parentheses is awaited so that callers can read rows straight away.
     */
    private void openCommunity() {
        main = launch(MainActivity.class, null);
        tap(main.findViewById(R.id.rl_tab2));
        page = main.getSupportFragmentManager().findFragmentByTag("communityFragment").getView();
        list = page.findViewById(R.id.xListView);
        waitFor(() -> texts(page).stream().anyMatch(s -> s.startsWith("全部帖子(")));
    }

    /** The list row of the i-th post: the screen is tall enough to show every row. */
    private static View row(ListView lv, int i) {
        // Pending layout work is run first so the rows reflect the latest adapter data. Post i
        // maps to child i plus the header count minus the first visible position; for example with
        // one header and the list at the top, post 0 is child 1.
        idle();
        return lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
    }

    /** A user can only tap what is shown. */
    private static void tap(View v) {
        // isShown is false when the view or any ancestor is not visible, so a test fails here
        // instead of clicking a control the user could not reach.
        assertTrue(v.isShown());
        click(v);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Counts only data rows: for example an adapter count of 12 with one header and one footer
     * gives 10 posts.
     */
    private static int posts(ListView lv) {
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /**
     * The footer sits at post index posts(lv), just after the last post, because row adds the
     * header count; its first child is the load-more control.
     */
    private static void loadMore(ListView lv) {
        View footer = row(lv, posts(lv));
        tap(((ViewGroup) footer).getChildAt(0));
    }

    /**
     * Builds a fresh view for the last adapter position, which is the footer, instead of reading
     * the on-screen one, and reports whether its first child is visible.
     */
    private static boolean canLoadMore(ListView lv) {
        return ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns null once the latest popup is dismissed, which is how tests check that a choice
     * closed it.
     */
    private static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p.getContentView() : null;
    }

    /**
     * Each call takes one started activity off the shadow's queue, so repeated calls see
     * successive starts and a missing start fails the test.
     */
    private static Intent next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    /** The last sound-service command the app sent. */
    private static Intent lastSoundCommand() {
        // Drains every started service and keeps only the last, so the next call sees only
        // commands sent after this one; it returns null when nothing was started.
        Intent i, last = null;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) last = i;
        return last;
    }

    /**
     * Compares drawables by the resource id they were created from, so tests can check against
     * R.drawable values.
     */
    private static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int background(View root, int id) {
        return shadowOf(root.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * True when the user's points log has an entry whose "name" equals the rule text.
     */
    private static boolean pointsFor(String phone, String rule) {
        synchronized (server) {
            return user(phone).points_log.stream().anyMatch(e -> rule.equals(e.get("name")));
        }
    }

    /**
     * A report matches only when member, object id, object type and reason text all agree; the
     * tests pass type 1 for posts and 2 for comments.
     */
    private static boolean reported(String phone, int id, int type, String reason) {
        synchronized (server) {
            return server.reports.stream().anyMatch(r -> r.get("member_id").equals(user(phone).member_id)
                    && r.get("object_id").equals(id) && r.get("object_type").equals(type) && r.get("report_content").equals(reason));
        }
    }

    /**
     * The content text of each loaded row in screen order, the same shape serverOrder returns.
     */
    private List<String> shownPosts() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < posts(list); i++) out.add(text(row(list, i), R.id.tv_traffic));
        return out;
    }

    /**
     * An anchor of 0 takes posts of every host. Hot order negates praise count plus base praise
     * plus comment count so the ascending comparator puts the largest first: totals 5, 9 and 2
     * give keys -5, -9, -2 and the order 9, 5, 2. Otherwise newest create_time comes first.
     * List.sort is stable, so ties keep the order of server.posts.values().
     */
    private static List<String> serverOrder(int anchor, boolean hot) {
        synchronized (server) {
            List<LocalServer.Post> ps = new ArrayList<>();
            for (LocalServer.Post p : server.posts.values()) if (anchor == 0 || p.anchor_id == anchor) ps.add(p);
            ps.sort(hot ? Comparator.comparing((LocalServer.Post p) -> -(p.praise_count + p.base_praise_number + p.comments.size()))
                    : Comparator.comparing((LocalServer.Post p) -> p.create_time).reversed());
            List<String> out = new ArrayList<>();
            for (LocalServer.Post p : ps) out.add(p.content);
            return out;
        }
    }

    private View strip(int i) {
        // The first child of the strip is the container of host items; index 0 is the all-posts
        // item and index 3 is the host whose posts carry anchor id 9 in these tests.
        return ((ViewGroup) ((ViewGroup) page.findViewById(R.id.hlv)).getChildAt(0)).getChildAt(i);
    }

    private static LocalServer.User user(String phone) {
        return server.users.get(phone);
    }

    /**
     * Post ids follow rows, so openDetail(i) opens post i+1; the detail is launched from the
     * intent the list started and is ready once the comment heading appears.
     */
    private CommunityDetialActivity openDetail(int i) {
        tap(row(list, i));
        CommunityDetialActivity d = launch(CommunityDetialActivity.class, next(main));
        View root = d.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.tv_comment_num).startsWith("全部评论"));
        return d;
    }

    /**
     * Writes comments straight into the server for the given user. Ids are 900000 + postId*100 +
     * the post's current comment count, so post 8 with no comments gets 900800 to 900811 for n =
     * 12. Each is inserted at index 0 so the last added is first, and also stored in
     * server.comments by id.
     */
    private static void seedComments(int postId, String phone, int n) {
        synchronized (server) {
            LocalServer.Post p = server.posts.get(postId);
            for (int k = 0; k < n; k++) {
                LocalServer.Comment c = new LocalServer.Comment();
                c.id = 900000 + postId * 100 + p.comments.size();
                c.bbs_id = postId;
                c.member_id = user(phone).member_id;
                c.content = "评论" + p.comments.size();
                c.create_time = "2026-01-01 08:00:00";
                p.comments.add(0, c);
                server.comments.put(c.id, c);
            }
        }
    }

    @Test
    public void listShowsHostsAndTotalRefreshesAndLoadsToTheEnd() {
        // The first page holds 10 of the 12 posts; loading more brings all 12 and hides the
        // footer's control.
        openCommunity();
        List<String> shown = texts(page);
        assertTrue(Collections.indexOfSubList(shown, List.of("全部帖子", "小雨", "老周", "阿青")) >= 0);
        assertTrue(shown.contains("全部帖子(12)"));
        assertEquals(10, posts(list));
        assertEquals("欢迎大家来到听友社区，每天早上六点准时和你见面！", text(row(list, 0), R.id.tv_traffic));
        loadMore(list);
        waitFor(() -> posts(list) == 12);
        assertEquals("晚安，明天见。", text(row(list, 11), R.id.tv_traffic));
        assertFalse(canLoadMore(list));
        long t = SystemClock.uptimeMillis();
        // A press at y=50, moves down to y=500 and a release drag the list 450 pixels downward;
        // afterwards the list must be back to its first page of 10 posts.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 500; y += 100)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
        waitFor(() -> posts(list) == 10);
    }

    @Test
    public void pagesWithoutAPostListEndLoadingOrShowNoPosts() {
        openCommunity();
        // A page answer whose bbs object has a total but no list must stop loading more and add no
        // rows.
        answer("/index/bbs/getPageList", "{\"resultCode\":\"000\",\"currentNumber\":10,\"bbs_info\":{\"bbs\":{\"total\":5}}}");
        loadMore(list);
        waitFor(() -> !canLoadMore(list));
        assertEquals(10, posts(list));
        // With the total at 0 and no list, tapping the all-posts item must show the no-result view
        // and a zero heading.
        answer("/index/bbs/getAllInfo", "{\"resultCode\":\"000\",\"currentNumber\":0,\"anchor_info\":[],\"bbs_info\":{\"bbs\":{\"total\":0}}}");
        tap(strip(0));
        waitFor(() -> page.findViewById(R.id.tv_searh_no_result).getVisibility() == View.VISIBLE);
        assertTrue(texts(page).contains("全部帖子(0)"));
        assertEquals(0, posts(list));
    }

    @Test
    public void hostStripFiltersAndSortSwitchesToTheServersHottestOrder() {
        // Host 9 has 4 posts; its strip item shows its marker view and its posts come newest first
        // until hot sort is chosen from the popup, which closes it.
        openCommunity();
        tap(strip(3));
        waitFor(() -> texts(page).contains("全部帖子(4)"));
        assertEquals(View.VISIBLE, strip(3).findViewById(R.id.view).getVisibility());
        assertEquals(serverOrder(9, false), shownPosts());
        tap(page.findViewById(R.id.tv_sort));
        tap(popup().findViewById(R.id.tv_hot_sort));
        assertNull(popup());
        waitFor(() -> shownPosts().equals(serverOrder(9, true)));
        assertTrue(texts(page).contains("全部帖子(4)"));
        // Returning to all posts keeps the hot sort: after the second page loads, all 12 posts
        // must match the server's hot order across every host.
        tap(strip(0));
        waitFor(() -> texts(page).contains("全部帖子(12)"));
        loadMore(list);
        waitFor(() -> posts(list) == 12);
        assertEquals(serverOrder(0, true), shownPosts());
    }

    @Test
    public void followingAHostNeedsLoginAndShowsInMyFollows() {
        // Following while logged out opens the login screen; after login the follow succeeds, the
        // icon changes and the server records host 9, while a second tap only gets the
        // already-followed toast.
        String phone = "13900001101";
        openCommunity();
        tap(strip(3).findViewById(R.id.linear_focus));
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        login(phone);
        tap(strip(3).findViewById(R.id.linear_focus));
        waitToast("关注成功");
        assertEquals(R.drawable.community_icon_focused, icon(strip(3), R.id.img_focus));
        assertTrue(user(phone).follow_anchors.contains(9));
        tap(strip(3).findViewById(R.id.linear_focus));
        waitToast("您已经关注过了");
        // Adds programme 2 to the user's follows on the server, so the My Follows screen has an
        // entry on its programme tab too.
        user(phone).follow_menus.add(2);
        View follows = launch(MyFollowActivity.class, new Intent(main, MyFollowActivity.class)).getWindow().getDecorView();
        // Both tabs loaded: the followed host and a followed programme of another host.
        waitFor(() -> texts(follows).contains("阿青") && texts(follows).contains("早间新闻"));
    }

    @Test
    public void likingAPostInTheListCountsOnceOnScreenAndOnTheServer() {
        // Row 4 is post 5. The shown and stored counts are read before the tap, so each check is
        // relative to them.
        String phone = "13900001102";
        login(phone);
        openCommunity();
        int shown = Integer.parseInt(text(row(list, 4), R.id.tv_zan_num)), stored = server.posts.get(5).praise_count;
        tap(row(list, 4).findViewById(R.id.linear_praise));
        waitToast("点赞成功");
        assertEquals(String.valueOf(shown + 1), text(row(list, 4), R.id.tv_zan_num));
        assertEquals(R.drawable.home_icon_good_pre, background(row(list, 4), R.id.img_zan));
        assertEquals(stored + 1, server.posts.get(5).praise_count);
        assertTrue(user(phone).praised_posts.contains(5));
        // The repeated like is refused with a toast read at once without waiting, and the server
        // count stays one above the start.
        tap(row(list, 4).findViewById(R.id.linear_praise));
        assertEquals("您已经点过赞了，不能重复点赞哦！", toast());
        assertEquals(stored + 1, server.posts.get(5).praise_count);
    }

    @Test
    public void likingAPostAlreadyLikedElsewhereShowsTheServersAnswerAndEarnsNoPoints() {
        // Row 3 is post 4, which the server already counts as liked while the list still shows it
        // unliked. The server's refusal must appear as a toast, and once the request is answered
        // no points are logged and the icon stays unliked.
        String phone = "13929001101";
        login(phone);
        openCommunity();
        // liked meanwhile on another device: the list still shows it unliked
        synchronized (server) {
            user(phone).praised_posts.add(4);
        }
        tap(row(list, 3).findViewById(R.id.linear_praise));
        waitToast("您已经点过赞了");
        waitAnswered();
        assertFalse(pointsFor(phone, "点赞分享"));
        assertEquals(R.drawable.home_icon_good, background(row(list, 3), R.id.img_zan));
    }

    @Test
    public void sharingAndReportingAPostFromTheList() {
        // The first row's menu button opens a popup that offers share and report; the share target
        // is tapped again inside the condition until the popup is gone.
        String phone = "13900001103";
        login(phone);
        openCommunity();
        tap(row(list, 0).findViewById(R.id.img_audio));
        View share = popup();
        tap(share.findViewById(R.id.ll_share));
        waitFor(() -> {
            tap(share.findViewById(R.id.linear_weixin));
            return popup() == null;
        });
        waitToast("分享成功了");
        waitFor(() -> pointsFor(phone, "点赞分享"));
        // Committing a report without a reason only shows a toast; choosing the advertising reason
        // then records a type 1 report on post 1.
        tap(row(list, 0).findViewById(R.id.img_audio));
        View report = popup();
        tap(report.findViewById(R.id.ll_report));
        tap(report.findViewById(R.id.tv_commit));
        assertEquals("请选中举报原因", toast());
        tap(report.findViewById(R.id.ll_advert));
        tap(report.findViewById(R.id.tv_commit));
        waitFor(() -> popup() == null);
        assertEquals("举报成功", toast());
        assertTrue(reported(phone, 1, 1, "广告"));
    }

    @Test
    public void playingAPostsAudioRunsTheSoundServiceUntilTheEnd() {
        // Row 2 is post 3, whose audio lives under /files/audio.mp3 on the local server.
        openCommunity();
        assertEquals(R.drawable.home_icon_audioplay, icon(row(list, 2), R.id.img_play_audio));
        tap(row(list, 2).findViewById(R.id.img_play_audio));
        assertEquals(R.drawable.home_icon_audioplay1, icon(row(list, 2), R.id.img_play_audio));
        Intent play = lastSoundCommand();
        assertEquals(server.baseUrl() + "/files/audio.mp3", play.getStringExtra("play_url"));
        assertEquals("community", play.getStringExtra("type"));
        // Running the sound service with the very command the app sent must, once it ends, bring
        // the row icon back to its stopped drawable; the service is destroyed at the end so it
        // does not outlive the test.
        ServiceController<BroadCastReceiveService1> sound = Robolectric.buildService(BroadCastReceiveService1.class, play).create().startCommand(0, 1);
        waitFor(() -> icon(row(list, 2), R.id.img_play_audio) == R.drawable.home_icon_audioplay);
        sound.destroy();
    }

    @Test
    public void aPausedPostsAudioStartsAgainAfterAnotherPostPlayed() {
        // A second tap on the same row sends soundStyle 2. After row 8 plays, tapping row 2 again
        // sends soundStyle 1 with position "2", and row 8's icon returns to stopped. getIntExtra
        // defaults to 0, so a missing extra fails the checks.
        openCommunity();
        tap(row(list, 2).findViewById(R.id.img_play_audio));
        tap(row(list, 2).findViewById(R.id.img_play_audio));
        assertEquals(2, lastSoundCommand().getIntExtra("soundStyle", 0));
        tap(row(list, 8).findViewById(R.id.img_play_audio));
        assertEquals("8", lastSoundCommand().getStringExtra("position"));
        tap(row(list, 2).findViewById(R.id.img_play_audio));
        Intent play = lastSoundCommand();
        assertEquals(1, play.getIntExtra("soundStyle", 0));
        assertEquals("2", play.getStringExtra("position"));
        assertEquals(R.drawable.home_icon_audioplay, icon(row(list, 8), R.id.img_play_audio));
    }

    @Test
    public void aPostsVideoPlaysAndItsPicturesSwipe() {
        // Row 3 opens the player, which must hide its cover and advance its seek bar. Row 1's
        // second picture opens the viewer at "2/2", and moving the pager to page 0 updates it to
        // "1/2".
        openCommunity();
        tap(row(list, 3).findViewById(R.id.img_video));
        VodActivity vod = launch(VodActivity.class, next(main));
        waitFor(() -> vod.findViewById(R.id.iv_vod_cover).getVisibility() == View.GONE);
        waitFor(() -> ((SeekBar) vod.findViewById(R.id.sb_vod)).getProgress() > 0);
        GridView grid = row(list, 1).findViewById(R.id.img_gridview);
        tap(grid.getChildAt(1));
        ViewPagerImageViewActivity2 pictures = launch(ViewPagerImageViewActivity2.class, next(main));
        assertEquals("2/2", text(pictures.getWindow().getDecorView(), R.id.tv_image_indicator));
        ((ViewPager) pictures.findViewById(R.id.vp_image)).setCurrentItem(0);
        idle();
        assertEquals("1/2", text(pictures.getWindow().getDecorView(), R.id.tv_image_indicator));
    }

    @Test
    public void aVideoPostWithoutAttachmentsOpensNoPlayer() {
        // Answered before openCommunity, so the first load returns a single type 2 post whose
        // attachment array is empty; tapping its video must start no activity.
        answer("/index/bbs/getAllInfo", "{\"resultCode\":\"000\",\"currentNumber\":1,\"anchor_info\":[],\"bbs_info\":{\"bbs\":{\"total\":1,"
                + "\"list\":[{\"id\":4,\"name\":\"早安小雨\",\"type\":2,\"content\":\"直播间花絮视频来啦。\",\"attachment\":[]}]}}}");
        openCommunity();
        tap(row(list, 0).findViewById(R.id.img_video));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void detailShowsCommentsLoadsMoreCountsTheViewAndLogsHistory() {
        // Post 8 is seeded with 12 comments; total is read after seeding, so it includes any
        // comments the post already had.
        String phone = "13900001104";
        login(phone);
        seedComments(8, phone, 12);
        int total = server.posts.get(8).comments.size(), views = server.views.getOrDefault("1:8", 0);
        openCommunity();
        CommunityDetialActivity detail = openDetail(7);
        View root = detail.getWindow().getDecorView();
        ListView comments = detail.findViewById(R.id.xListView);
        assertEquals("雨天路滑，减速慢行。", text(root, R.id.tv_traffic));
        assertEquals("全部评论 " + total, text(root, R.id.tv_comment_num));
        assertEquals(10, posts(comments));
        // Comments come 10 per page; after the second page no more may load, which holds only
        // while post 8 has at most 20 comments in all.
        loadMore(comments);
        waitFor(() -> posts(comments) == Math.min(20, total));
        assertFalse(canLoadMore(comments));
        // Opening the detail must raise the view counter stored under "1:8" by one and put post 8
        // first in the user's history.
        waitFor(() -> server.views.getOrDefault("1:8", 0) == views + 1 && !user(phone).history.isEmpty() && user(phone).history.get(0) == 8);
    }

    @Test
    public void aCommentPageWithoutCommentsEndsLoadingMore() {
        String phone = "13926900041";
        login(phone);
        seedComments(5, phone, 11);
        openCommunity();
        ListView comments = openDetail(4).findViewById(R.id.xListView);
        assertTrue(canLoadMore(comments));
        answer("/index/bbs/getPageComment", "{\"resultCode\":\"000\",\"currentNumber\":10}");
        loadMore(comments);
        waitFor(() -> !canLoadMore(comments));
        assertEquals(10, posts(comments));
    }

    @Test
    public void likingAndUnlikingInTheDetailUpdatesTheListRow() {
        // Row 6 is post 7. Liking and unliking in the detail must change both the detail count and
        // the list row's count, and the server's liked set must follow.
        String phone = "13900001105";
        login(phone);
        openCommunity();
        int shown = Integer.parseInt(text(row(list, 6), R.id.tv_zan_num));
        View detail = openDetail(6).getWindow().getDecorView();
        tap(detail.findViewById(R.id.linear_praise));
        waitFor(() -> text(detail, R.id.tv_zan_num).equals(String.valueOf(shown + 1)));
        assertEquals(String.valueOf(shown + 1), text(row(list, 6), R.id.tv_zan_num));
        assertTrue(user(phone).praised_posts.contains(7));
        tap(detail.findViewById(R.id.linear_praise));
        waitFor(() -> text(detail, R.id.tv_zan_num).equals(String.valueOf(shown)));
        assertEquals(String.valueOf(shown), text(row(list, 6), R.id.tv_zan_num));
        assertEquals(R.drawable.home_icon_good, background(row(list, 6), R.id.img_zan));
        assertFalse(user(phone).praised_posts.contains(7));
    }

    @Test
    public void commentingMasksSensitiveWordsPutsTheCommentOnTopAndEarnsPoints() {
        String phone = "13900001106";
        login(phone);
        openCommunity();
        CommunityDetialActivity detail = openDetail(9);
        View root = detail.getWindow().getDecorView();
        EditText box = detail.findViewById(R.id.et_comment);
        int before = server.posts.get(10).comments.size();
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();
        assertEquals("评论内容不能为空", toast());
        assertEquals(before, server.posts.get(10).comments.size());
        // The sent text contains a sensitive word, which must be stored and shown masked; the
        // comment appears first in the detail list, the box is cleared, the list row's comment
        // count rises and points are logged.
        box.setText("不要赌博哦");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> text(root, R.id.tv_comment_num).equals("全部评论 " + (before + 1)));
        assertEquals("不要**哦", server.posts.get(10).comments.get(0).content);
        assertEquals("不要**哦", text(row(detail.findViewById(R.id.xListView), 0), R.id.tv_comment));
        assertEquals("", box.getText().toString());
        assertEquals(String.valueOf(before + 1), text(row(list, 9), R.id.tv_pinglun_num));
        waitFor(() -> pointsFor(phone, "发表评论"));
    }

    @Test
    public void likingUnlikingAndReportingAComment() {
        // A single comment is seeded on post 6 so it is row 0 of the detail opened from row 5; the
        // comment object is kept to read its praise count on the server directly.
        String phone = "13900001107";
        login(phone);
        seedComments(6, phone, 1);
        LocalServer.Comment comment = server.posts.get(6).comments.get(0);
        openCommunity();
        ListView comments = openDetail(5).findViewById(R.id.xListView);
        tap(row(comments, 0).findViewById(R.id.linear_comment));
        waitFor(() -> "1".equals(text(row(comments, 0), R.id.tv_comment_num)));
        assertEquals(R.drawable.home_icon_good_pre, background(row(comments, 0), R.id.img_comment));
        assertEquals(1, comment.praise_count);
        tap(row(comments, 0).findViewById(R.id.linear_comment));
        waitFor(() -> "0".equals(text(row(comments, 0), R.id.tv_comment_num)));
        assertEquals(0, comment.praise_count);
        // The comment report needs a reason as well; choosing one records a type 2 report against
        // the comment's id.
        tap(row(comments, 0).findViewById(R.id.img_jubao));
        View report = popup();
        tap(report.findViewById(R.id.ju_tv_commit));
        assertEquals("请选中举报的原因", toast());
        tap(report.findViewById(R.id.ju_ll_sqds));
        tap(report.findViewById(R.id.ju_tv_commit));
        waitFor(() -> popup() == null);
        assertTrue(reported(phone, comment.id, 2, "色情低俗"));
    }

    @Test
    public void sharingAndReportingThePostFromItsDetail() {
        // Row 8 is post 9; its detail menu shares to the second target and then reports the post
        // as type 1 with the political reason.
        String phone = "13900001108";
        login(phone);
        openCommunity();
        CommunityDetialActivity detail = openDetail(8);
        tap(detail.findViewById(R.id.img_repot));
        View share = popup();
        tap(share.findViewById(R.id.ll_share));
        waitFor(() -> {
            tap(share.findViewById(R.id.linear_pyq));
            return popup() == null;
        });
        waitToast("分享成功了");
        waitFor(() -> pointsFor(phone, "点赞分享"));
        tap(detail.findViewById(R.id.img_repot));
        View report = popup();
        tap(report.findViewById(R.id.ll_report));
        tap(report.findViewById(R.id.ll_zzmg));
        tap(report.findViewById(R.id.tv_commit));
        waitFor(() -> popup() == null);
        assertTrue(reported(phone, 9, 1, "政治敏感"));
    }

    @Test
    public void theDetailPlaysItsAudioVideoAndPictures() {
        openCommunity();
        View audio = openDetail(2).getWindow().getDecorView();
        tap(audio.findViewById(R.id.img_play_audio));
        assertEquals(server.baseUrl() + "/files/audio.mp3", lastSoundCommand().getStringExtra("play_url"));
        assertEquals(R.drawable.home_icon_audioplay1, icon(audio, R.id.img_play_audio));
        tap(audio.findViewById(R.id.img_play_audio));
        assertEquals(2, lastSoundCommand().getIntExtra("soundStyle", 0));
        assertEquals(R.drawable.home_icon_audioplay, icon(audio, R.id.img_play_audio));
        CommunityDetialActivity video = openDetail(3);
        tap(video.findViewById(R.id.img_video));
        Intent vod = next(video);
        assertEquals(VodActivity.class.getName(), vod.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/files/video.mp4", vod.getStringExtra("play_url"));
        CommunityDetialActivity pictures = openDetail(1);
        tap(((GridView) pictures.findViewById(R.id.img_gridview)).getChildAt(0));
        ViewPagerImageViewActivity3 viewer = launch(ViewPagerImageViewActivity3.class, next(pictures));
        assertEquals("1/2", text(viewer.getWindow().getDecorView(), R.id.tv_image_indicator));
    }

    @Test
    public void loggedOutTheDetailCountsTheViewButLikeCommentAndReportAskForLogin() {
        // Launched directly with extras for post 12 at list position 11 and no login. The view
        // still counts, while liking, sending a comment and committing a report each start the
        // login screen, each checked with its own next(detail) call, and no comment reaches the
        // server.
        int views = server.views.getOrDefault("1:12", 0), comments = server.posts.get(12).comments.size();
        CommunityDetialActivity detail = launch(CommunityDetialActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommunityDetialActivity.class)
                .putExtra("bbs_id", "12").putExtra("communtity_position", "11"));
        waitFor(() -> server.views.getOrDefault("1:12", 0) == views + 1);
        tap(detail.findViewById(R.id.linear_praise));
        assertEquals(LoginActivity.class.getName(), next(detail).getComponent().getClassName());
        EditText box = detail.findViewById(R.id.et_comment);
        box.setText("你好");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();
        assertEquals(LoginActivity.class.getName(), next(detail).getComponent().getClassName());
        tap(detail.findViewById(R.id.img_repot));
        View report = popup();
        tap(report.findViewById(R.id.ll_report));
        tap(report.findViewById(R.id.ll_zzmg));
        tap(report.findViewById(R.id.tv_commit));
        assertEquals(LoginActivity.class.getName(), next(detail).getComponent().getClassName());
        assertEquals(comments, server.posts.get(12).comments.size());
    }
}
