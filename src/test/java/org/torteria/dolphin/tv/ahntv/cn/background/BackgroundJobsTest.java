/*
 * Runs the app's background parts against the local server: push message to notification to page,
 * the speech service, the radio service and its notification buttons, the radio page's network
 * warning, and two test screens. The framework does not start services here. Each test builds the
 * service itself and feeds it the start intents the app asked for, found with started or read in
 * order off the application shadow. Results are read from EventBus subscribers, the notification
 * manager's shadow and shared preferences.
 */
package org.torteria.dolphin.tv.ahntv.cn.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;

import com.igexin.sdk.PushManager;
import com.tencent.Relay;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.torteria.dolphin.tv.ahntv.cn.AppTestSupport;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.event.SoundServiceEvent;
import org.torteria.dolphin.tv.ahntv.cn.reciever.LiveStatusReceiver;
import org.torteria.dolphin.tv.ahntv.cn.service.BaiduSoundService;
import org.torteria.dolphin.tv.ahntv.cn.service.BroadCastReceiveService;
import org.torteria.dolphin.tv.ahntv.cn.service.DemoIntentService;
import org.torteria.dolphin.tv.ahntv.cn.service.DemoPushService;
import org.torteria.dolphin.tv.ahntv.cn.ui.BaiDuSoundTestActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.BroadcastPlayActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.GeTuiWebViewActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.MainActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.WaterWallTestActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.NSharedPreferences;
import org.torteria.dolphin.tv.ahntv.cn.util.SoundServiceCommand;
import org.torteria.dolphin.tv.ahntv.cn.util.SoundServiceCommand1;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest extends AppTestSupport {

    /**
     * Collects every SoundServiceEvent posted while it is registered. all counts every event, and
     * positions keeps only the non-null positions. Copy-on-write lists because events can arrive
     * off the test thread.
     */
    public static class Spoken {
        final List<String> positions = new CopyOnWriteArrayList<>();
        final List<SoundServiceEvent> all = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(SoundServiceEvent e) {
            all.add(e);
            if (e.getPosition() != null) positions.add(e.getPosition());
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushMessageShowsANotificationThatOpensItsPage() throws Exception {
        // The main screen starts the push service as well; started skips that intent when looking
        // for other classes.
        open(Robolectric.buildActivity(MainActivity.class));
        ServiceController<DemoPushService> core = Robolectric.buildService(DemoPushService.class, started(DemoPushService.class)).create().startCommand(0, 1);
        // As Android does, the push service's starts of the intent service reach one instance: the client id first.
        ServiceController<DemoIntentService> push = Robolectric.buildService(DemoIntentService.class, started(DemoIntentService.class)).create().startCommand(0, 1);
        String url = server.baseUrl() + "/page/news.html?id=1";
        // Two pushes go out: a bare payload and a notification addressed to this client's id.
        // After the two further starts below, exactly one notification must have been shown.
        Relay.post("/push/send", "payload", "早间新闻：今日要闻");
        Relay.post("/push/send", "cid", PushManager.getInstance().getClientid(app()), "title", "早间新闻", "content", "今日要闻", "url", url);
        push.get().onStartCommand(started(DemoIntentService.class), 0, 2);
        push.get().onStartCommand(started(DemoIntentService.class), 0, 3);
        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("早间新闻", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("今日要闻", shadowOf(shown.get(0)).getContentText().toString());
        // The notification's tap intent is opened as a screen, and its web view must have loaded
        // the pushed URL.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        GeTuiWebViewActivity page = open(Robolectric.buildActivity(GeTuiWebViewActivity.class, tap));
        assertEquals(url, shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        core.destroy();
    }

    @Test
    public void speechServiceSpeaksPausesResumesAndStops() {
        Spoken spoken = new Spoken();
        EventBus.getDefault().register(spoken);
        try {
            // Created once. Each command then reaches it through onStartCommand with the next
            // intent the app started, in the order sent.
            ServiceController<BaiduSoundService> tts = Robolectric.buildService(BaiduSoundService.class).create();
            SoundServiceCommand1.startSound(app(), "长江路全线通行顺畅。", "2");
            tts.get().onStartCommand(shadowOf(app()).getNextStartedService(), 0, 1);
            waitFor(() -> spoken.positions.contains("2"));
            SoundServiceCommand1.startSound(app(), "环城高速东段车多拥挤，请绕行。", "3");
            tts.get().onStartCommand(shadowOf(app()).getNextStartedService(), 0, 2);
            // Control codes as the speech test screen sends them: 2 pauses, 3 resumes and 4 stops.
            SoundServiceCommand1.controlSound(app(), 2);
            tts.get().onStartCommand(shadowOf(app()).getNextStartedService(), 0, 3);
            sleep(1500);
            // Paused right after text 3 started, so no event for position 3 has come after 1.5 s.
            assertEquals(List.of("2"), spoken.positions);
            SoundServiceCommand1.controlSound(app(), 3);
            tts.get().onStartCommand(shadowOf(app()).getNextStartedService(), 0, 4);
            // Resuming lets text 3 produce its event, which makes two in all.
            waitFor(() -> spoken.all.size() == 2);
            SoundServiceCommand1.startSound(app(), "雨天路滑，减速慢行。", "4");
            tts.get().onStartCommand(shadowOf(app()).getNextStartedService(), 0, 5);
            SoundServiceCommand1.controlSound(app(), 4);
            tts.get().onStartCommand(shadowOf(app()).getNextStartedService(), 0, 6);
            sleep(1000);
            // Stopped right after text 4 started, so no event for it arrives within a second.
            assertEquals(2, spoken.all.size());
            tts.destroy();
        } finally {
            // Unregistered in finally so that a failed assertion does not leave the subscriber on
            // the shared bus.
            EventBus.getDefault().unregister(spoken);
        }
    }

    /** The next service start of that class, skipping others (the push service the launcher starts). */
    private static Intent started(Class<?> cls) {
        Intent[] found = new Intent[1];
        // The loop drains the started-service list, so intents of other classes taken here are
        // gone for later calls. waitFor repeats it until one of the class shows up, for up to 15
        // s. The one-element array carries the result out of the lambda.
        waitFor(() -> {
            for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; )
                if (i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            return false;
        });
        return found[0];
    }

    private static BroadcastPlayActivity radioPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reaches the radio page as a user does, by tapping the live button on the main screen.
        click(main.findViewById(R.id.img_live));
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals(BroadcastPlayActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(BroadcastPlayActivity.class, i).setup().get();
    }

    private static void tap(String action) throws Exception {
        Intent i = new Intent(app(), LiveStatusReceiver.class).setAction(action);
        // The request code has to match the one the app used for the notification's buttons: 0 for
        // pause, 1 for play and 2 otherwise (delete). With FLAG_NO_CREATE the existing
        // PendingIntent comes back, or null if the app made none.
        PendingIntent.getBroadcast(app(), action.endsWith("pause") ? 0 : action.endsWith("play") ? 1 : 2, i,
                PendingIntent.FLAG_NO_CREATE).send();
        idle();
    }

    private static int shownIcon(ImageView v) {
        // The resource id the shown drawable was created from, for comparing with R.drawable
        // values.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void radioPlaysInTheBackgroundServiceWithNotificationControlsAndRenewsItsUrl() throws Exception {
        BroadcastPlayActivity page = radioPage();
        Intent play = started(BroadCastReceiveService.class);
        // The page's start command uses style 1 and carries the server's broadcast URL.
        assertEquals(1, play.getIntExtra("soundStyle", 0));
        assertEquals(server.seed.get("broadcast_url").getAsString(), play.getStringExtra("play_url"));
        ServiceController<BroadCastReceiveService> radio = Robolectric.buildService(BroadCastReceiveService.class, play).create().startCommand(0, 1);
        // 325 is the notification id the service also runs in the foreground with.
        waitFor(() -> shadowOf(notifications()).getNotification(325) != null);
        assertEquals(325, shadowOf(radio.get()).getLastForegroundNotificationId());
        tap("LiveStatusReceiver_notifycation_pause");
        Intent pause = started(BroadCastReceiveService.class);
        // The notification's pause button becomes a style-2 command. After it, the stored control
        // is 2 and the page's button shows the play icon.
        assertEquals(2, pause.getIntExtra("soundStyle", 0));
        radio.get().onStartCommand(pause, 0, 2);
        NSharedPreferences prefs = NSharedPreferences.getInstance(app());
        assertEquals(2, prefs.get("broadcast_control", 0));
        assertEquals(R.drawable.live_btn_music_play, shownIcon(page.findViewById(R.id.iv_play)));
        tap("LiveStatusReceiver_notifycation_play");
        radio.get().onStartCommand(started(BroadCastReceiveService.class), 0, 3);
        assertEquals(1, prefs.get("broadcast_control", 0));
        assertEquals(R.drawable.live_btn_music_pause, shownIcon(page.findViewById(R.id.iv_play)));

        // A stop time one minute in the past, in seconds since the epoch. After 11 s of
        // main-looper time, the stored time has to move past now again.
        long expired = System.currentTimeMillis() / 1000 - 60;
        prefs.update("broadcast_stop_time", expired);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitFor(() -> prefs.get("broadcast_stop_time", 0L) > System.currentTimeMillis() / 1000);

        // Delete stops the service and closes the page. Destroying the service then removes
        // notification 325 and stores control 0, checked against a default of 1 so that a missing
        // value would fail.
        tap("LiveStatusReceiver_notifycation_delete");
        assertEquals(BroadCastReceiveService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertTrue(page.isFinishing());
        radio.destroy();
        assertEquals(null, shadowOf(notifications()).getNotification(325));
        assertEquals(0, prefs.get("broadcast_control", 1));
    }

    @Test
    public void radioServiceStopsItselfWhenItsStreamFails() {
        // A path that does not lead to a playable stream, so playback fails.
        SoundServiceCommand.startLiveSound(app(), "radio/live.m3u8");
        ServiceController<BroadCastReceiveService> radio = Robolectric.buildService(BroadCastReceiveService.class, started(BroadCastReceiveService.class)).create().startCommand(0, 1);
        waitToast("音频异常,请重新进入广播页面刷新哦…");
        assertTrue(shadowOf(radio.get()).isStoppedBySelf());
        radio.destroy();
    }

    @Test
    public void radioPageWarnsWhenTheNetworkGoesAndReloadsWhenItComesBack() {
        BroadcastPlayActivity page = radioPage();
        started(BroadCastReceiveService.class);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Going offline with a connectivity broadcast must bring up the page's disconnect dialog.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("网络断开?"));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The pull-to-refresh scroll reposts itself at once: run task by task instead of idling.
        Intent stopped = null;
        // At most a thousand tasks, stopping at the first stopped service, which must be the radio
        // service.
        for (int i = 0; i < 1000 && stopped == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            stopped = shadowOf(app()).getNextStoppedService();
        }
        assertEquals(BroadCastReceiveService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void speechTestScreenSendsItsCommands() {
        ActivityController<BaiDuSoundTestActivity> c = Robolectric.buildActivity(BaiDuSoundTestActivity.class).setup();
        click(c.get().findViewById(R.id.bt_start));
        click(c.get().findViewById(R.id.bt_play_audio));
        // The start and play buttons start no service.
        assertEquals(null, shadowOf(app()).getNextStartedService());
        int[] buttons = {R.id.bt_pause, R.id.bt_resume, R.id.bt_stop};
        for (int i = 0; i < buttons.length; i++) {
            click(c.get().findViewById(buttons[i]));
            Intent command = shadowOf(app()).getNextStartedService();
            assertEquals(BaiduSoundService.class.getName(), command.getComponent().getClassName());
            // Pause, resume and stop send styles 2, 3 and 4.
            assertEquals(i + 2, command.getIntExtra("soundStyle", 0));
        }
        // Leaving the screen sends the stop style once more.
        c.pause().stop();
        assertEquals(4, shadowOf(app()).getNextStartedService().getIntExtra("soundStyle", 0));
    }

    @Test
    public void waterWallTestScreenShowsItsPicturesAndLoadsMoreOnScroll() {
        WaterWallTestActivity wall = Robolectric.buildActivity(WaterWallTestActivity.class).setup().get();
        RecyclerView list = wall.findViewById(R.id.rv_list);
        // The first page holds ten pictures.
        assertEquals(10, list.getAdapter().getItemCount());
        // Picasso batches its results on a delayed message of its own thread: let the clock run.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // Done once the first picture has loaded and the content is taller than the list, so
            // that the list can scroll.
            return ((ImageView) list.getChildAt(0)).getDrawable() != null && list.computeVerticalScrollRange() > list.getHeight();
        });
        // Scrolling past the end must load a second page of ten.
        list.scrollBy(0, 3000);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
    }

    /**
     * Real time passes for worker threads, then the main looper runs what they posted.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        idle();
    }
}
