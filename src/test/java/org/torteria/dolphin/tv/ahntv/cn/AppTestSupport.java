package org.torteria.dolphin.tv.ahntv.cn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.http.ServiceUrlManager;
import org.torteria.dolphin.tv.ahntv.cn.ui.LoginActivity;

import server.LocalServer;

/**
 * Starts the local server once on a free port and points the app at it, as the start command does.
 * The server keeps its state for the whole run, so each test uses its own phone numbers.
 */
public abstract class AppTestSupport {

    protected static LocalServer server;

    /** The screens this test opened with open(): closed after it, newest first, so that no answer still on its way reaches a screen of the next test. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        if (server == null) server = LocalServer.start(0);
    }

    public static <T extends Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        return controller.setup().get();
    }

    @After
    public void closeOpened() {
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).close();
        opened.clear();
        answers.clear();
    }

    /** Each Robolectric sandbox has its own server: point the app at this one. */
    @Before
    public void pointAtServer() {
        System.setProperty("app.server.url", server.baseUrl());
    }

    /**
     * Logs in through LoginActivity with an SMS code, as a user does: the code is read from the
     * server's outbox. Returns once the app has also signed in to the chat service.
     */
    public static void login(String phone) {
        try (ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup()) {
            LoginActivity activity = controller.get();
            ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
            click(activity.findViewById(R.id.tv_getCode));
            waitFor(() -> server.lastCode(phone) != null);
            ((EditText) activity.findViewById(R.id.et_code)).setText(server.lastCode(phone));
            click(activity.findViewById(R.id.tv_login));
            waitFor(activity::isFinishing);
            // The app then signs in to the chat service, as it does before a user can enter a room.
            String id = String.valueOf(server.users.get(phone).member_id);
            waitFor(() -> {
                synchronized (server) {
                    return server.imOnline.contains(id);
                }
            });
        }
    }

    private static HttpServer relay;
    private static final Map<String, String> answers = new ConcurrentHashMap<>();

    /**
     * Until the test ends, the app's requests to path (any case, as the server takes it) get body as the
     * server's answer, such as an error page or a failure code; every other request goes on to the local server.
     */
    public static void answer(String path, String body) {
        if (relay == null) {
            try {
                relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            relay.setExecutor(Executors.newCachedThreadPool());
            relay.createContext("/", AppTestSupport::relay);
            relay.start();
        }
        answers.put(path.toLowerCase(), body);
        // The app's page addresses are fixed from the setting on first use: fix them at the local server first.
        ServiceUrlManager.getServiceBaseUrl();
        System.setProperty("app.server.url", "http://127.0.0.1:" + relay.getAddress().getPort());
    }

    private static void relay(HttpExchange ex) throws IOException {
        String body = answers.get(ex.getRequestURI().getPath().toLowerCase());
        int code = 200;
        String type = "text/html; charset=utf-8";
        byte[] out;
        if (body != null) {
            out = body.getBytes(StandardCharsets.UTF_8);
        } else {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + ex.getRequestURI()).openConnection();
            c.setRequestMethod(ex.getRequestMethod());
            ex.getRequestHeaders().forEach((k, v) -> {
                if (!k.equalsIgnoreCase("Host") && !k.equalsIgnoreCase("Content-Length")) c.setRequestProperty(k, v.get(0));
            });
            byte[] in = ex.getRequestBody().readAllBytes();
            if (in.length > 0) {
                c.setDoOutput(true);
                c.getOutputStream().write(in);
            }
            code = c.getResponseCode();
            type = c.getContentType();
            try (InputStream s = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                out = s == null ? new byte[0] : s.readAllBytes();
            }
        }
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** ButterKnife's click guard re-arms on a posted Runnable: idle the main looper after each click. */
    public static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /**
     * Runs what is due on the main looper. A pull-to-refresh header that scrolls reposts itself until the clock
     * moves, so the clock moves on by 100 ms after each thousand tasks (at most 10 s): left in the queue, the
     * header would keep the next screen's setup from ever returning.
     */
    public static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 1; i <= 100000 && !looper.isIdle(); i++) {
            looper.runOneTask();
            if (i % 1000 == 0) ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        }
    }

    /** Idles the main looper until the condition holds, while the server and worker threads answer. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Idles until every request sent through HttpUtils has had its answer, so the server has done what each asked. */
    public static void waitAnswered() {
        try {
            Field f = HttpUtils.class.getDeclaredField("CLIENT");
            f.setAccessible(true);
            OkHttpClient client = (OkHttpClient) f.get(null);
            waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The latest toast's text: utilcode's toasts hold it in their view, plain ones in the toast. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        String inView = viewText(t);
        return inView != null ? inView : ShadowToast.getTextOfLatestToast();
    }

    /** Idles until the latest toast reads text. */
    public static void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** Taps a share target until the share data has arrived and the sheet closes on the share, which is then confirmed. */
    public static void share(PopupWindow sheet, int target) {
        waitFor(() -> {
            sheet.getContentView().findViewById(target).performClick();
            return !sheet.isShowing();
        });
        waitToast("分享成功了");
    }

    /** Pulls a list down from its top and lets go, as a user does to refresh it. */
    public static void pull(ListView list) {
        list.setSelection(0);
        idle();
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 200, 600, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) list.onTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
    }

    /** Taps a detail screen's month label and submits the year and month (1 to 12) in the picker it opens. */
    public static void pickMonth(Activity detail, int year, int month) {
        click(detail.findViewById(R.id.tv_showtime));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker years = find(picker.getWindow().getDecorView(), NumberPicker.class);
        years.setValue(year);
        ((NumberPicker) ((ViewGroup) years.getParent()).getChildAt(1)).setValue(month);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** How many toasts this test has shown with the text in their view, as utilcode's are. */
    public static long toasts(String text) {
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().filter(t -> text.equals(viewText(t))).count();
    }

    private static String viewText(Toast t) {
        View v = t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** The first view of the class under root, depth first. */
    public static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), cls);
                if (v != null) return v;
            }
        return null;
    }

    /** The texts of the visible TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }
}
