/*
 * Robolectric tests for the radio screen reached from the home tab's live image. radio() opens it
 * and waits until its title shows the programme that onAir() picks from the server seed. The tests
 * then check that the screen button and the notification's pending broadcasts flip the play icon
 * together with the soundStyle extra sent to BroadCastReceiveService (2 to pause, 3 to resume).
 * started() and awaitStart() drain Robolectric's queue of started services, so each check reads
 * the newest start. stepUntil moves the fake clock for refreshes, and tests that edit the seed
 * restore it in a finally block.
 */
package org.torteria.dolphin.tv.ahntv.cn.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.reciever.LiveStatusReceiver;
import org.torteria.dolphin.tv.ahntv.cn.service.BroadCastReceiveService;
import org.torteria.dolphin.tv.ahntv.cn.ui.BroadcastPlayActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.LoginActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.MainActivity;

/** The live radio screen, opened from the Home tab, with its service and notification controls. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastJobsTest extends HomeJobsSupport {

    /**
     * Opens a new home screen first; radio(MainActivity) lets a test keep the home activity so it
     * can inspect it afterwards.
     */
    static BroadcastPlayActivity radio() {
        return radio(home());
    }

    static BroadcastPlayActivity radio(MainActivity a) {
        click(a.findViewById(R.id.img_live));
        BroadcastPlayActivity r = follow(a, BroadcastPlayActivity.class);
        // The title equals the on-air menu_name only once the schedule has loaded, so this wait is
        // what makes later reads of the screen meaningful.
        waitFor(() -> onAir().get("menu_name").getAsString().equals(text(r, R.id.tv_cast_title)));
        return r;
    }

    static String text(BroadcastPlayActivity r, int id) {
        return ((TextView) r.findViewById(id)).getText().toString();
    }

    static int icon(BroadcastPlayActivity r) {
        // Reads the resource id the ImageView's drawable was created from, so tests can compare it
        // with R.drawable constants.
        return shadowOf(((ImageView) r.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId();
    }

    static Intent awaitStart() {
        // A one-slot array lets the lambda hand the found intent out. started() empties the queue,
        // so each round only sees starts requested since the previous round.
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = started(BroadCastReceiveService.class)) != null);
        return i[0];
    }

    static void control(String action) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Request codes are chosen by suffix: "…pause" gives 0, "…play" gives 1, anything else
        // (such as "…delete") gives 2. With FLAG_NO_CREATE the call returns null unless a
        // PendingIntent with the same code, component and action already exists, so a non-null
        // result shows the notification registered that control.
        PendingIntent p = PendingIntent.getBroadcast(app, action.endsWith("pause") ? 0 : action.endsWith("play") ? 1 : 2,
                new Intent(app, LiveStatusReceiver.class).setAction(action), PendingIntent.FLAG_NO_CREATE);
        assertNotNull("the notification offers " + action, p);
        p.send();
        // Runs the queued work so the receiver has reached the screen before the icon is read.
        idle();
    }

    @Test
    public void radioPlaysTheProgrammeOnAirAndPausesFromScreenOrNotification() throws Exception {
        BroadcastPlayActivity r = radio();
        assertEquals(onAir().get("name").getAsString(), text(r, R.id.tv_name));
        // While the stream plays the button shows the pause drawable; the play drawable means it
        // is paused.
        assertEquals(R.drawable.live_btn_music_pause, icon(r));
        Intent start = awaitStart();
        assertEquals(server.seed.get("broadcast_url").getAsString(), start.getStringExtra("play_url"));
        // The service is built from the captured start and given one command so it can post its
        // notification; the wait below needs exactly one notification.
        ServiceController<BroadCastReceiveService> service = Robolectric.buildService(BroadCastReceiveService.class, start).create().startCommand(0, 1);
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        waitFor(() -> shadowOf(nm).size() == 1);

        control("LiveStatusReceiver_notifycation_pause");
        assertEquals(R.drawable.live_btn_music_play, icon(r));
        // started() returns the newest start, and getIntExtra gives 0 when the extra is missing,
        // so a missing command fails here rather than passing.
        assertEquals(2, started(BroadCastReceiveService.class).getIntExtra("soundStyle", 0));
        control("LiveStatusReceiver_notifycation_play");
        assertEquals(R.drawable.live_btn_music_pause, icon(r));
        assertEquals(3, started(BroadCastReceiveService.class).getIntExtra("soundStyle", 0));

        click(r.findViewById(R.id.iv_play));
        assertEquals(R.drawable.live_btn_music_play, icon(r));
        assertEquals(2, started(BroadCastReceiveService.class).getIntExtra("soundStyle", 0));
        click(r.findViewById(R.id.iv_play));
        assertEquals(R.drawable.live_btn_music_pause, icon(r));
        assertEquals(3, started(BroadCastReceiveService.class).getIntExtra("soundStyle", 0));

        // Deleting the notification must finish the radio screen; the service is then destroyed by
        // hand because nothing in Robolectric stops it.
        control("LiveStatusReceiver_notifycation_delete");
        assertTrue(r.isFinishing());
        service.destroy();
    }

    @Test
    public void homeLiveImageAnimatesWhileTheRadioPlays() {
        MainActivity a = home();
        BroadcastPlayActivity r = radio(a);
        // Two clicks bring the player back to playing, so the home image's animation can be
        // checked while playing and then after one more click to pause.
        click(r.findViewById(R.id.iv_play));
        click(r.findViewById(R.id.iv_play));
        assertEquals(R.drawable.live_btn_music_pause, icon(r));
        AnimationDrawable live = (AnimationDrawable) a.findViewById(R.id.img_live).getBackground();
        assertTrue(live.isRunning());
        click(r.findViewById(R.id.iv_play));
        assertFalse(live.isRunning());
    }

    /** Like waitFor, but moves the clock on in steps: the pull-to-refresh header scrolls by reposting itself. */
    static void stepUntil(BooleanSupplier condition) throws InterruptedException {
        // The 15 s limit is real time, not fake time. Each round advances the fake clock by 20 ms
        // and runs at most 20 tasks that are due, then sleeps 10 ms so that work on other threads
        // can progress.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            for (int i = 0; i < 20 && looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++)
                looper.runOneTask();
            Thread.sleep(10);
        }
    }

    @Test
    public void refreshAndTheNetworksReturnReloadStreamAndSchedule() throws Exception {
        JsonObject menu = onAir();
        // The original title and stream URL are kept so they can be put back in the finally block
        // below.
        String name = menu.get("menu_name").getAsString(), url = server.seed.get("broadcast_url").getAsString();
        BroadcastPlayActivity r = radio();
        ServiceController<BroadCastReceiveService> service = Robolectric.buildService(BroadCastReceiveService.class, awaitStart()).create();
        try {
            // Seed edits are made while holding the server object's monitor, the same lock used
            // for every seed change in these tests.
            synchronized (server) {
                menu.addProperty("menu_name", "临时节目");
                server.seed.addProperty("broadcast_url", url + "?v=2");
            }
            click(r.findViewById(R.id.liear_use1));
            // The service built above is destroyed before the refresh is waited on; the check
            // below reads only the new start request.
            service.destroy();
            stepUntil(() -> "临时节目".equals(text(r, R.id.tv_cast_title)));
            // The refresh asked the server again, so the new start carries the changed URL with
            // "?v=2".
            assertEquals(url + "?v=2", started(BroadCastReceiveService.class).getStringExtra("play_url"));
            // Lets 3 s of fake time pass after the refresh so it has finished before the network
            // broadcast is sent.
            long closed = SystemClock.uptimeMillis() + 3000;
            stepUntil(() -> SystemClock.uptimeMillis() >= closed);

            synchronized (server) {
                menu.addProperty("menu_name", name);
            }
            // A connectivity broadcast alone must make the screen reload; the title going back to
            // the restored name proves that it did.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            stepUntil(() -> name.equals(text(r, R.id.tv_cast_title)));
        } finally {
            // Restores the seed even if an assert above failed, so the changed title and URL are
            // not left behind.
            synchronized (server) {
                menu.addProperty("menu_name", name);
                server.seed.addProperty("broadcast_url", url);
            }
        }
    }

    @Test
    public void refreshWhoseStreamRequestFailsClosesItsHeader() throws Exception {
        BroadcastPlayActivity r = radio();
        PtrFrameLayout ptr = r.findViewById(R.id.fragment_ptr_home_ptr_frame);
        // The stream request now answers with resultCode 500. The two waits below first see the
        // header start refreshing and then see it close despite the error.
        answer("/index/broadcast/getUrl", "{\"resultCode\":\"500\",\"message\":\"x\"}");
        click(r.findViewById(R.id.liear_use1));
        stepUntil(ptr::isRefreshing);
        stepUntil(() -> !ptr.isRefreshing());
    }

    @Test
    public void schedulePopupListsTodayWithTheProgrammeOnAirFirst() {
        BroadcastPlayActivity r = radio();
        click(r.findViewById(R.id.liear_use2));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.listView);
        // The popup lists one row per seeded menu; row 0 must be the on-air programme with its
        // animation visible, and row 1 must have it hidden.
        assertEquals(server.seed.getAsJsonArray("menus").size(), list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(onAir().get("menu_name").getAsString(), ((TextView) first.findViewById(R.id.text1)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_anim_start).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.iv_anim_start).getVisibility());
        // A second click on the same control closes the popup.
        click(r.findViewById(R.id.liear_use2));
        assertTrue(!popup.isShowing());
    }

    @Test
    public void goToLiveRoomOpensTheRoomOnAirAfterLogin() {
        BroadcastPlayActivity r = radio();
        click(r.findViewById(R.id.tv_goto_live));
        // Without a login the button leads to LoginActivity instead of the room.
        assertEquals(LoginActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());

        // The old home screen is closed before logging in, and a new radio screen is opened so
        // that it sees the logged-in member.
        leave();
        login("13900000911");
        BroadcastPlayActivity r2 = radio();
        click(r2.findViewById(R.id.tv_goto_live));
        enterRoom(r2, "13900000911");
    }
}
