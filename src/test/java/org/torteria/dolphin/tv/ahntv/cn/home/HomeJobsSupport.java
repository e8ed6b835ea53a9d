/*
 * Shared helpers for the home, radio and web-page tests, built on AppTestSupport's server and
 * clicking helpers. home() opens MainActivity, waits for the seeded news title and remembers the
 * controller so leave() can close that same screen. find(), up() and row() locate views by exact
 * text and then climb to a container. follow() and started() read Robolectric's queues of started
 * activities and services. onAir() picks the programme whose seeded time window contains the
 * current wall-clock time, and the radio, feed and room checks all compare against it.
 */
package org.torteria.dolphin.tv.ahntv.cn.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.torteria.dolphin.tv.ahntv.cn.AppTestSupport;
import org.torteria.dolphin.tv.ahntv.cn.ui.ChatRoomActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.MainActivity;

/** What the home, radio and web-page job tests share: finding rows by their text, following starts. */
abstract class HomeJobsSupport extends AppTestSupport {

    /**
     * home() waits for this news title, so a returned home screen has its data loaded.
     */
    static final String NEWS = "全省今冬首场降雪即将到来";

    /**
     * Set by each home() call; leave() tears down only the most recent one.
     */
    private static ActivityController<MainActivity> last;

    static MainActivity home() {
        last = Robolectric.buildActivity(MainActivity.class);
        MainActivity a = open(last);
        waitFor(() -> find(a, NEWS) != null);
        return a;
    }

    /** Closes the last launcher screen, as before a login the test makes next. */
    static void leave() {
        last.pause().stop().destroy();
    }

    static TextView find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    static TextView find(View v, String text) {
        // Views that are not VISIBLE are skipped with their whole subtree, so hidden rows never
        // match; otherwise the search is depth-first and returns the first match.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** The view with this id that holds v. */
    static View up(View v, int id) {
        while (v.getId() != id) v = (View) v.getParent();
        return v;
    }

    /** The list row that holds v. */
    static View row(View v) {
        while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
        return v;
    }

    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Takes the next queued activity start, checks its class and builds that activity from the
        // same intent so that its extras arrive.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(Robolectric.buildActivity(cls, next));
    }

    /** The service start the app asked for last, for a service of that class. */
    static Intent started(Class<?> service) {
        Intent i, last = null;
        // Drains every queued service start and keeps the last one for this class. Starts for
        // other classes are discarded, and the result is null when there was none.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            if (i.getComponent().getClassName().equals(service.getName())) last = i;
        return last;
    }

    static String loaded(WebView w) {
        return shadowOf(w).getLastLoadedUrl();
    }

    /** The page as the server serves it. */
    static String page(String url) throws Exception {
        // Fetches the page over a plain URL connection and decodes it as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Follows the start of the live room of the programme on air, waits until the member has entered it, and leaves. */
    static void enterRoom(Activity from, String phone) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The room start must carry the on-air programme's id as menu_id and currentLiving set to
        // true.
        assertEquals(onAir().get("id").getAsString(), next.getStringExtra("menu_id"));
        assertTrue(next.getBooleanExtra("currentLiving", false));
        ActivityController<ChatRoomActivity> room = Robolectric.buildActivity(ChatRoomActivity.class, next).setup();
        waitFor(() -> find(room.get(), onAir().get("menu_name").getAsString()) != null);
        String me = server.users.get(phone).member_id + "";
        // Entry is proven by the server having received an IM message sent by this member's id.
        waitFor(() -> server.imMessages.stream().anyMatch(m -> me.equals(m.get("sender"))));
        room.pause().stop().destroy();
    }

    static JsonObject onAir() {
        // Compares zero-padded "HH:mm:ss" strings, whose text order matches time order. Both
        // bounds are strict, so "07:30:00" is on air between "06:00:00" and "09:00:00" but not at
        // exactly "06:00:00". A window whose end is before its start never matches.
        String now = new SimpleDateFormat("HH:mm:ss").format(new Date());
        for (JsonElement e : server.seed.getAsJsonArray("menus")) {
            JsonObject m = e.getAsJsonObject();
            if (now.compareTo(m.get("start_time").getAsString()) > 0 && now.compareTo(m.get("end_time").getAsString()) < 0) return m;
        }
        throw new AssertionError("no programme on air at " + now);
    }
}
