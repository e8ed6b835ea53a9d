/*
 * Robolectric tests for the Home tab's feed: banner, news, emergency item, schedule rows, hosts
 * and posts. Each test opens home() and finds rows by their exact text: reveal() scrolls the list
 * until a text is on screen, and post() climbs from that text to its list row. Row views are
 * looked up again after each action, because a reload or rebind can replace them. Tests that need
 * a different server answer build it with homeWith() or a literal JSON string and register it with
 * answer() before opening home. Login-gated actions are tried logged out first, then again after
 * leave() and login().
 */
package org.torteria.dolphin.tv.ahntv.cn.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.service.BroadCastReceiveService;
import org.torteria.dolphin.tv.ahntv.cn.service.BroadCastReceiveService1;
import org.torteria.dolphin.tv.ahntv.cn.ui.CommunityDetialActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.LoginActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.MainActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.ViewPagerImageViewActivity1;
import org.torteria.dolphin.tv.ahntv.cn.ui.VodActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.WebViewActivity;
import org.torteria.dolphin.tv.ahntv.cn.widget.HorizontalListView;

/** The Home tab's recommendation feed. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedJobsTest extends HomeJobsSupport {

    /**
     * These strings must match the seeded content exactly, because find() compares whole texts
     * with equals.
     */
    static final String TALK = "欢迎大家来到听友社区，每天早上六点准时和你见面！";
    static final String PHOTOS = "今天早高峰的几张现场照片，大家出行注意安全。";
    static final String AUDIO = "昨晚节目的一段录音，送给没听到的朋友。";
    static final String VIDEO = "直播间花絮视频来啦。";
    static final String EMERGENCY = "寒潮蓝色预警：明天起气温下降8至10度";

    /** Scrolls the feed until the text is on screen. */
    static TextView reveal(MainActivity a, String text) {
        // Selecting rows 0, 1, 2… in turn scrolls the feed so later rows get bound; the assert
        // fails once i reaches the row count without the text appearing. For example, a text in
        // row 7 is found after the selection reaches it.
        ListView list = a.findViewById(R.id.xListView);
        for (int i = 0; find(a, text) == null; i++) {
            assertTrue(text, i < list.getCount());
            list.setSelection(i);
            idle();
        }
        return find(a, text);
    }

    static View post(MainActivity a, String content) {
        return row(reveal(a, content));
    }

    static String zan(View post) {
        return ((TextView) post.findViewById(R.id.tv_zan_num)).getText().toString();
    }

    static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void feedShowsEverySectionAndPullToRefreshReloadsIt() {
        MainActivity a = home();
        assertNotNull(find(a, EMERGENCY));
        // The banner's indicator group must hold two children.
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.pointgroup)).getChildCount());
        String onAir = onAir().get("menu_name").getAsString();
        assertEquals("直播中", ((TextView) row(reveal(a, onAir)).findViewById(R.id.tv_live_style)).getText().toString());
        // Whichever of the two seeded programmes is not on air is used to check the finished
        // label.
        String other = onAir.equals("早间新闻") ? "午间话题" : "早间新闻";
        assertEquals("已结束", ((TextView) row(reveal(a, other)).findViewById(R.id.tv_live_style)).getText().toString());
        reveal(a, "全部帖子");
        assertNotNull(find(a, "老周"));
        View post = post(a, TALK);
        assertEquals("早安小雨", ((TextView) post.findViewById(R.id.tv_name)).getText().toString());

        // The server's praise count for post 1 is raised by 5 and the list is pulled to refresh.
        // If the row showed 12, the wait ends only when a newly found row shows 17.
        int shown = Integer.parseInt(zan(post));
        synchronized (server) {
            server.posts.get(1).praise_count += 5;
        }
        pull((ListView) post.getParent());
        waitFor(() -> zan(post(a, TALK)).equals(String.valueOf(shown + 5)));
        // Runs the main looper for one more second of fake time before the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The home data as the server sends it, with its forum part (hosts and posts) changed. */
    static String homeWith(Consumer<JsonObject> change) throws Exception {
        // Starts from the server's real home answer, so only the forum part differs from the
        // normal data.
        JsonObject home = new Gson().fromJson(page(server.baseUrl() + "/index/index/index"), JsonObject.class);
        change.accept(home.getAsJsonObject("bbs_info"));
        return home.toString();
    }

    @Test
    public void feedWithHostsButNoPostListShowsTheRest() throws Exception {
        // With the "bbs" key removed, the feed must still show the hosts.
        answer("/index/index/index", homeWith(bbs -> bbs.remove("bbs")));
        MainActivity a = home();
        assertNotNull(reveal(a, "老周"));
    }

    @Test
    public void bannerOpensItsPage() throws Exception {
        MainActivity a = home();
        ViewPager pager = up(a.findViewById(R.id.pointgroup), R.id.relative_banner).findViewById(R.id.mViewPager);
        View current = null;
        // The visible page is the child whose left edge equals the pager's scroll offset; that
        // child is the one clicked.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) current = pager.getChildAt(i);
        click(current);
        WebViewActivity web = follow(a, WebViewActivity.class);
        assertEquals("FM90.8", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        String url = loaded(web.findViewById(R.id.webview));
        assertEquals(server.baseUrl() + "/page/news.html?id=1", url);
        assertTrue(page(url).contains(NEWS));
    }

    @Test
    public void bannerStopsTurningOnceHomeIsClosed() {
        MainActivity a = home();
        ViewPager pager = up(a.findViewById(R.id.pointgroup), R.id.relative_banner).findViewById(R.id.mViewPager);
        int shown = pager.getCurrentItem();
        // The banner must move on within 2.1 s of fake time; after leave() it must stay on the
        // same page through 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(pager.getCurrentItem() > shown);
        leave();
        int last = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(last, pager.getCurrentItem());
    }

    @Test
    public void newsOpensInTheWebScreenAndShares() throws Exception {
        MainActivity a = home();
        click(up(find(a, NEWS), R.id.linear_zixun));
        WebViewActivity web = follow(a, WebViewActivity.class);
        assertTrue(page(loaded(web.findViewById(R.id.webview))).contains(NEWS));
        click(web.findViewById(R.id.tv_share));
        share(popup(), R.id.linear_weixin);
    }

    @Test
    public void emergencyOpensAndItsShareEarnsPoints() throws Exception {
        // The share must add exactly one point to this logged-in member on the server.
        login("13900000901");
        MainActivity a = home();
        click(up(find(a, EMERGENCY), R.id.linear_yg));
        WebViewActivity web = follow(a, WebViewActivity.class);
        assertTrue(page(loaded(web.findViewById(R.id.webview))).contains(EMERGENCY));
        click(web.findViewById(R.id.tv_share));
        share(popup(), R.id.linear_pyq);
        waitFor(() -> server.users.get("13900000901").points == 1);
    }

    @Test
    public void programmeRowOpensItsLiveRoomAfterLogin() {
        MainActivity a = home();
        String onAir = onAir().get("menu_name").getAsString();
        click(up(reveal(a, onAir), R.id.linear));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The second query being null shows that the click started only the login screen.
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        leave();
        login("13900000902");
        a = home();
        click(up(reveal(a, onAir), R.id.linear));
        enterRoom(a, "13900000902");
    }

    @Test
    public void hostOrMoreSwitchesToCommunity() {
        MainActivity a = home();
        ListView feed = a.findViewById(R.id.xListView);
        reveal(a, "全部帖子");
        View host = find(a, "老周");
        while (!(host.getParent().getParent() instanceof HorizontalListView)) host = (View) host.getParent();
        click(host);
        waitFor(() -> texts(a.getWindow().getDecorView()).contains(PHOTOS));
        // After picking a host, the community list shows PHOTOS but not TALK, and the home feed is
        // hidden.
        assertFalse(texts(a.getWindow().getDecorView()).contains(TALK));

        assertFalse(feed.isShown());

        click(a.findViewById(R.id.rl_tab1));
        // Going back to tab 1 and pressing "more" on the forum row must show the full list,
        // including TALK.
        click(row(reveal(a, "全部帖子")).findViewById(R.id.tv_more));
        waitFor(() -> texts(a.getWindow().getDecorView()).contains(TALK));
        assertFalse(feed.isShown());
    }

    @Test
    public void likeCountsOnceOnScreenAndOnServer() {
        MainActivity a = home();
        click(post(a, PHOTOS).findViewById(R.id.linear_zan));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        leave();
        login("13900000903");
        MainActivity b = home();
        // The server's count for post 2 and the screen's count are read first, so both must rise
        // by exactly one. The second like must only give the warning toast and leave the server
        // count unchanged.
        int before = server.posts.get(2).praise_count;
        int shown = Integer.parseInt(zan(post(b, PHOTOS)));
        click(post(b, PHOTOS).findViewById(R.id.linear_zan));
        waitFor(() -> zan(post(b, PHOTOS)).equals(String.valueOf(shown + 1)));
        assertEquals("点赞成功", toast());
        assertEquals(before + 1, server.posts.get(2).praise_count);
        assertTrue(server.users.get("13900000903").praised_posts.contains(2));
        click(post(b, PHOTOS).findViewById(R.id.linear_zan));
        assertEquals("您已经点过赞了，不能重复点赞哦！", toast());
        assertEquals(before + 1, server.posts.get(2).praise_count);
    }

    @Test
    public void audioStopsTheRadioPlaysPausesAndReportsItsEnd() {
        MainActivity a = home();
        ImageView play = post(a, AUDIO).findViewById(R.id.img_audio_switch);
        click(play);
        // Starting the post's audio must first stop the radio service and then start
        // BroadCastReceiveService1 with the audio file's URL.
        assertEquals(BroadCastReceiveService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        Intent start = started(BroadCastReceiveService1.class);
        assertEquals(server.baseUrl() + "/files/audio.mp3", start.getStringExtra("play_url"));
        // The row is looked up again after each click because it can be rebound; play1 is the
        // playing icon and audioplay the paused icon.
        ImageView playing = post(a, AUDIO).findViewById(R.id.img_audio_switch);
        assertEquals(R.drawable.home_icon_audioplay1, icon(playing));

        click(playing);
        Intent pause = started(BroadCastReceiveService1.class);
        assertEquals(2, pause.getIntExtra("soundStyle", 0));
        assertEquals(R.drawable.home_icon_audioplay, icon(post(a, AUDIO).findViewById(R.id.img_audio_switch)));
        click(post(a, AUDIO).findViewById(R.id.img_audio_switch));
        Intent resume = started(BroadCastReceiveService1.class);
        assertEquals(R.drawable.home_icon_audioplay1, icon(post(a, AUDIO).findViewById(R.id.img_audio_switch)));

        // The service gets the three commands as Android hands them on; the resumed audio's end resets the row.
        ServiceController<BroadCastReceiveService1> service = Robolectric.buildService(BroadCastReceiveService1.class, start).create().startCommand(0, 1);
        // Start ids 1, 2 and 3 follow the order the app sent the intents, so the service sees
        // start, pause, resume.
        service.withIntent(pause).startCommand(0, 2);
        service.withIntent(resume).startCommand(0, 3);
        waitFor(() -> icon(post(a, AUDIO).findViewById(R.id.img_audio_switch)) == R.drawable.home_icon_audioplay);
        service.destroy();
    }

    @Test
    public void playingAudioThenRefreshingWithoutPostsStillSwitchesToTraffic() throws Exception {
        MainActivity a = home();
        // Audio is left playing while the refresh removes every post, and the traffic entry must
        // still switch the pager to page 1.
        click(post(a, AUDIO).findViewById(R.id.img_audio_switch));
        ListView list = a.findViewById(R.id.xListView);
        int rows = list.getCount();
        answer("/index/index/index", homeWith(bbs -> bbs.add("bbs", new JsonArray())));
        pull(list);
        // The refreshed feed has fewer rows than before.
        waitFor(() -> list.getCount() < rows);
        click(find(a, "路况 · 突发"));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.mViewPager)).getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void videoPlaysInVodActivity() {
        MainActivity a = home();
        click(post(a, VIDEO).findViewById(R.id.relative_video));
        VodActivity vod = follow(a, VodActivity.class);
        assertEquals(server.baseUrl() + "/files/video.mp4", vod.getIntent().getStringExtra("play_url"));
        // The cover hides once playback begins and shows again afterwards; both waits must pass in
        // that order.
        waitFor(() -> vod.findViewById(R.id.iv_vod_cover).getVisibility() == View.GONE);
        waitFor(() -> vod.findViewById(R.id.iv_vod_cover).getVisibility() == View.VISIBLE);
    }

    @Test
    public void videoWithoutAttachmentsOpensNoPlayer() {
        // A minimal home answer with one type-2 post whose attachment list is empty, so the video
        // has nothing to play.
        answer("/index/index/index", "{\"resultCode\":\"000\",\"news\":[{\"id\":1,\"title\":\"" + NEWS + "\"}],"
                + "\"bbs_info\":{\"bbs\":[{\"id\":4,\"type\":2,\"content\":\"" + VIDEO + "\",\"attachment\":[]}]}}");
        MainActivity a = home();
        click(post(a, VIDEO).findViewById(R.id.relative_video));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void picturesSwipeFullScreen() {
        MainActivity a = home();
        GridView grid = post(a, PHOTOS).findViewById(R.id.img_gridview);
        // Clicking the second cell opens the viewer on picture 2 of 2; paging to 0 must update the
        // indicator to "1/2".
        click(grid.getChildAt(1));
        ViewPagerImageViewActivity1 viewer = follow(a, ViewPagerImageViewActivity1.class);
        TextView indicator = viewer.findViewById(R.id.tv_image_indicator);
        assertEquals("2/2", indicator.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.vp_image)).setCurrentItem(0);
        assertEquals("1/2", indicator.getText().toString());
    }

    @Test
    public void postSharesFromTheSheetAndEarnsPoints() {
        login("13900000904");
        MainActivity a = home();
        // tv_follow opens the post's action sheet; sharing from it must add one point to this
        // member on the server.
        click(post(a, TALK).findViewById(R.id.tv_follow));
        PopupWindow sheet = popup();
        click(sheet.getContentView().findViewById(R.id.ll_share));
        share(sheet, R.id.linear_weibo);
        waitFor(() -> server.users.get("13900000904").points == 1);
    }

    @Test
    public void reportNeedsAReasonAndLoginAndIsKeptOnTheServer() {
        MainActivity a = home();
        click(post(a, AUDIO).findViewById(R.id.tv_follow));
        PopupWindow sheet = popup();
        click(sheet.getContentView().findViewById(R.id.ll_report));
        // Committing without a reason shows a prompt; with a reason but no login the app goes to
        // the login screen.
        click(sheet.getContentView().findViewById(R.id.tv_commit));
        assertEquals("请选中举报原因", toast());
        click(sheet.getContentView().findViewById(R.id.ll_advert));
        click(sheet.getContentView().findViewById(R.id.tv_commit));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        leave();
        login("13900000905");
        MainActivity b = home();
        click(post(b, AUDIO).findViewById(R.id.tv_follow));
        PopupWindow sheet2 = popup();
        click(sheet2.getContentView().findViewById(R.id.ll_report));
        click(sheet2.getContentView().findViewById(R.id.ll_zzmg));
        click(sheet2.getContentView().findViewById(R.id.tv_commit));
        waitFor(() -> !sheet2.isShowing());
        assertEquals("举报成功", toast());
        // The report must be stored on the server with this member's id, object id 3 (the AUDIO
        // post) and the reason text of the option ll_zzmg.
        int member = server.users.get("13900000905").member_id;
        assertTrue(server.reports.stream().anyMatch(r -> r.get("member_id").equals(member)
                && r.get("object_id").equals(3) && r.get("report_content").equals("政治敏感")));
    }

    @Test
    public void postOpensItsDetail() {
        MainActivity a = home();
        click(post(a, TALK).findViewById(R.id.ll_container));
        CommunityDetialActivity detail = follow(a, CommunityDetialActivity.class);
        // The detail screen gets the post id as the string "1", and it must load that post's text.
        assertEquals("1", detail.getIntent().getStringExtra("bbs_id"));
        waitFor(() -> find(detail, TALK) != null);
    }
}
