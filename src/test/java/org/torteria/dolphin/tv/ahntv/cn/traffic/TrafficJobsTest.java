/*
 * Drives the traffic report list on MainActivity's Home tab and the SearchActivity opened from it
 * under Robolectric, clicking views, sending editor actions and pulling to refresh, then waiting
 * for the results the local server sends back. trafficList opens the launcher and finds the list
 * inside TrafficFragment. openSearch reuses that launcher through the search bar's started Intent,
 * so it builds the launcher first when main is still null. Audio clicks go through
 * clickAndDeliver, which starts the requested services by hand and keeps them in the services map;
 * close destroys them after each test. Row helpers add the list's header count to every position.
 */
package org.torteria.dolphin.tv.ahntv.cn.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.torteria.dolphin.tv.ahntv.cn.AppTestSupport;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.TrafficBean;
import org.torteria.dolphin.tv.ahntv.cn.ui.MainActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.SearchActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.ViewPagerImageViewActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.VodActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.fragment.TrafficFragment;

import server.LocalServer;

/** Traffic reports and their search, from the launcher's Home tab. */
@RunWith(RobolectricTestRunner.class)
public class TrafficJobsTest extends AppTestSupport {

    /**
     * Set by trafficList and read by openSearch and the Intent checks; it stays null until
     * trafficList runs.
     */
    private MainActivity main;
    /**
     * Keyed by service class name so that later clicks reach the same instance, which a pause and
     * resume on one report depend on.
     */
    private final Map<String, Service> services = new HashMap<>();

    @After
    public void close() {
        // Each service created during the test gets onDestroy exactly once, after the test ends.
        for (Service s : services.values()) s.onDestroy();
    }

    @Test
    public void trafficTabListsReportsRefreshesAndLoadsMore() {
        ListView list = trafficList();
        // The first page holds 10 reports; the footer click asks for the next page, which adds 4
        // rows and then hides the footer.
        assertEquals(10, rows(list));
        assertEquals(List.of("长江路", "畅通"), texts(row(list, 0)).subList(0, 2));
        assertTrue(texts(row(list, 1)).contains("拥挤"));
        assertTrue(texts(row(list, 2)).contains("缓行"));
        View report = row(list, 3);
        assertEquals(List.of("南二环", "严重拥堵"), texts(report).subList(0, 2));
        assertTrue(texts(report).get(2).startsWith("听友报料    20"));
        assertTrue(texts(report).contains("南二环发生追尾事故，严重拥堵。"));
        assertEquals(View.VISIBLE, report.findViewById(R.id.linear_audio).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.img_gridview).getVisibility());

        click(footer(list));
        waitFor(() -> rows(list) == 14);
        assertEquals("淮河路", texts(row(list, 13)).get(0));
        assertEquals(View.GONE, footer(list).getVisibility());
        clickAndDeliver(row(list, 12).findViewById(R.id.linaer_audio));
        // isDong turns true on the click and falls back to false without another click once
        // reading ends.
        assertTrue(item(list, 12).isDong());
        waitFor(() -> !item(list, 12).isDong());

        pull(list);
        // A refresh reloads only the first page, so 14 rows drop back to 10.
        waitFor(() -> rows(list) == 10);
    }

    @Test
    public void refreshWithNoReportsLeftEmptiesTheList() {
        ListView list = trafficList();
        // This answer carries total 0 and an empty list, so the refresh has nothing to show.
        answer("/index/road/getRoadList", "{\"resultCode\":\"000\",\"message\":\"\",\"currentNumber\":0,\"traffic_list\":{\"total\":0,\"list\":[]}}");
        pull(list);
        // getCount includes headers and footers, so equality with their sum means no report rows
        // are left.
        waitFor(() -> list.getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertFalse(texts(list).contains("长江路"));
    }

    @Test
    public void reportIsReadAloudPausedAndResumed() throws Exception {
        ListView list = trafficList();
        // The bean is fetched once, so every assertion reads the same object across the three
        // clicks.
        TrafficBean.TrafficListBean.ListBean report = item(list, 5);
        clickAndDeliver(row(list, 5).findViewById(R.id.linaer_audio));
        assertTrue(report.isDong());
        // A second click on the same row pauses, which clears isDong.
        clickAndDeliver(row(list, 5).findViewById(R.id.linaer_audio));
        assertFalse(report.isDong());
        // 1800 ms of real time pass while paused; the third click resumes, and the test then waits
        // for reading to finish.
        Thread.sleep(1800);
        clickAndDeliver(row(list, 5).findViewById(R.id.linaer_audio));
        assertTrue(report.isDong());
        waitFor(() -> !report.isDong());
    }

    @Test
    public void reportAudioPlaysToItsEnd() {
        ListView list = trafficList();
        // img_start_audio drives a separate flag, isAudioDong, and swaps the play icon resource
        // while it plays.
        clickAndDeliver(row(list, 3).findViewById(R.id.img_start_audio));
        assertTrue(item(list, 3).isAudioDong());
        assertEquals(R.drawable.home_icon_audioplay1, icon(row(list, 3)));
        waitFor(() -> !item(list, 3).isAudioDong());
        assertEquals(R.drawable.home_icon_audioplay, icon(row(list, 3)));
    }

    @Test
    public void reportPicturesAndVideoOpen() {
        ListView list = trafficList();
        // The first thumbnail of row 1's picture grid; the Intent it starts is used to build the
        // viewer, whose indicator shows picture 1 of 1.
        click(((ViewGroup) row(list, 1).findViewById(R.id.img_gridview)).getChildAt(0));
        Intent pictures = shadowOf(main).getNextStartedActivity();
        ViewPagerImageViewActivity viewer = open(Robolectric.buildActivity(ViewPagerImageViewActivity.class, pictures));
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tv_image_indicator)).getText().toString());

        click(((ViewGroup) row(list, 2).findViewById(R.id.video_gridview)).getChildAt(0));
        Intent video = shadowOf(main).getNextStartedActivity();
        // The video grid passes its address in the play_url extra; VodActivity hides its cover
        // once playback is under way.
        assertTrue(video.getStringExtra("play_url").endsWith("/files/video.mp4"));
        VodActivity vod = open(Robolectric.buildActivity(VodActivity.class, video));
        waitFor(() -> vod.findViewById(R.id.iv_vod_cover).getVisibility() == View.GONE);
    }

    @Test
    public void sharingAReportEarnsPoints() {
        // A phone number used only by this test, so its points start from a known server record.
        String phone = "13900001201";
        login(phone);
        LocalServer.User user = server.users.get(phone);
        int before = user.points;
        ListView list = trafficList();
        click(row(list, 0).findViewById(R.id.img_share));
        // The share popup is the latest popup window in the application; its WeChat entry
        // completes the share, worth one point.
        share(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), R.id.linear_weixin);
        waitFor(() -> user.points == before + 1);
    }

    @Test
    public void searchShowsMatchesLoadsMoreAndNoResultAndKeepsTheWords() {
        SearchActivity search = openSearch();
        ListView list = search.findViewById(R.id.xListView);
        // "路" matches 11 reports: 10 on the first page, then 1 more, after which the footer hides.
        search("路", search);
        waitFor(() -> rows(list) == 10);
        assertEquals("长江路", texts(row(list, 0)).get(0));
        click(footer(list));
        waitFor(() -> rows(list) == 11);
        assertEquals(View.GONE, footer(list).getVisibility());

        search("机场", search);
        // A word with no match shows the no-result text and hides the list.
        waitFor(() -> search.findViewById(R.id.tv_searh_no_result).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        SearchActivity again = openSearch();
        // Words come back newest first.
        assertEquals(List.of("机场", "路"), texts(again.findViewById(R.id.labels)));
    }

    @Test
    public void searchLoadingMoreAnEmptyPageKeepsTheResults() {
        SearchActivity search = openSearch();
        ListView list = search.findViewById(R.id.xListView);
        search("路", search);
        waitFor(() -> rows(list) == 10);
        // A second page with an empty list hides the footer but keeps the 10 rows already shown
        // and no no-result text.
        answer("/index/road/getRoadList", "{\"resultCode\":\"000\",\"currentNumber\":10,\"traffic_list\":{\"total\":10,\"list\":[]}}");
        click(footer(list));
        waitFor(() -> footer(list).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.tv_searh_no_result).getVisibility());
    }

    @Test
    public void historyLabelSearchesAgainAndTheBinClearsIt() {
        SearchActivity first = openSearch();
        search("长江", first);
        // "长江" matches 2 reports; the second search page then reruns it from its history label.
        waitFor(() -> rows(first.findViewById(R.id.xListView)) == 2);
        SearchActivity second = openSearch();
        click(((ViewGroup) second.findViewById(R.id.labels)).getChildAt(0));
        ListView list = second.findViewById(R.id.xListView);
        waitFor(() -> rows(list) == 2 && list.getVisibility() == View.VISIBLE);
        assertEquals("长江路", texts(row(list, 0)).get(0));
        // Running a search hides the history panel.
        assertEquals(View.GONE, second.findViewById(R.id.ll_search_history).getVisibility());

        SearchActivity third = openSearch();
        // Searching again through the label leaves a single history entry, not two.
        assertEquals(List.of("长江"), texts(third.findViewById(R.id.labels)));
        click(third.findViewById(R.id.img_history_delete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Only the dialog's positive button clears the history; a fresh search page then shows no
        // labels.
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(View.GONE, third.findViewById(R.id.ll_search_history).getVisibility());
        assertEquals(View.GONE, openSearch().findViewById(R.id.labels).getVisibility());
    }

    @Test
    public void searchRefusesAnEmptyWordAndShowsNoResultWhenTheServerIsDown() {
        SearchActivity search = openSearch();
        search("", search);
        // An empty word is refused with a toast.
        assertEquals("搜索内容不能为空", toast());
        String url = System.getProperty("app.server.url");
        // Port 1 on the loopback address refuses connections; the finally block restores the
        // property even if the wait fails.
        System.setProperty("app.server.url", "http://127.0.0.1:1");
        try {
            search("长江", search);
            waitFor(() -> search.findViewById(R.id.tv_searh_no_result).getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("app.server.url", url);
        }
        assertEquals(View.GONE, search.findViewById(R.id.xListView).getVisibility());
    }

    /** The launcher once its feed is in, Home's "路况 · 突发" tab and its list once the first page is in. */
    private ListView trafficList() {
        // Assigned here so that openSearch and getNextStartedActivity can use it.
        main = open(Robolectric.buildActivity(MainActivity.class));
        // The recommendation feed first, so that its answer does not come after this test.
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("全省今冬首场降雪即将到来"));
        click(withText(main.getWindow().getDecorView(), "路况 · 突发"));
        View traffic = null;
        // TrafficFragment sits one level down, as a child fragment of a top-level fragment; the
        // last match found is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof TrafficFragment) traffic = c.getView();
        ListView list = traffic.findViewById(R.id.xListView);
        // Returns only after the first page has filled in.
        waitFor(() -> rows(list) > 0);
        return list;
    }

    /** The search bar over the traffic list opens SearchActivity with the Intent it starts. */
    private SearchActivity openSearch() {
        if (main == null) trafficList();
        click(main.findViewById(R.id.linear_search));
        return open(Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()));
    }

    private static void search(String word, SearchActivity activity) {
        EditText box = activity.findViewById(R.id.ed_search);
        box.setText(word);
        // IME_ACTION_SEND is the editor action that starts the search; idle runs the work that
        // queues.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();
    }

    /** Clicks, then hands every Intent the click started to its service, as Android does. */
    private void clickAndDeliver(View view) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Emptied first, so that only the Intents started by this click are handed on.
        app.clearStartedServices();
        click(view);
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            // Each Intent goes to onStartCommand with zero flags and start id, creating the
            // service on first use of its class.
            services.computeIfAbsent(intent.getComponent().getClassName(), TrafficJobsTest::createService)
                    .onStartCommand(intent, 0, 0);
        }
        idle();
    }

    private static Service createService(String name) {
        try {
            // create() runs the service's onCreate; an unknown class name fails the test as an
            // AssertionError.
            return Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The row's report, whose playing flags its view shows (the play icon, the animations). */
    private static TrafficBean.TrafficListBean.ListBean item(ListView list, int position) {
        // Positions count report rows only: with one header, row 3 is adapter item 4.
        return (TrafficBean.TrafficListBean.ListBean) list.getItemAtPosition(position + list.getHeaderViewsCount());
    }

    private static int icon(View row) {
        // getCreatedFromResId gives the drawable's resource id, which is compared with R.drawable
        // values.
        return shadowOf(((ImageView) row.findViewById(R.id.img_start_audio)).getDrawable()).getCreatedFromResId();
    }

    private static int rows(ListView list) {
        // Report rows only: 12 adapter items with one header and one footer give 10, and a list
        // with no adapter yet gives 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Scrolls the row into view and answers it. */
    private static View row(ListView list, int position) {
        // ListView holds children only for visible rows, so the row is scrolled into view first
        // and its child index is taken relative to the first visible position: row 12 with one
        // header and first visible position 10 is child 3.
        list.setSelection(position + list.getHeaderViewsCount());
        idle();
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private static View footer(ListView list) {
        // The last adapter item is the footer; its first child is the view that is clicked and
        // whose visibility is checked.
        return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    private static View withText(View view, String text) {
        // Depth first, in child order, returning the first view whose whole text equals the given
        // string, or null if none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
