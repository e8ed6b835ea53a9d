/*
 * Checks shared rules against the local server. Each callback passes its result to answer, which
 * records both the value and the calling thread. next idles the main looper until a result is
 * there and takes the oldest one, so the tests read results in the order they arrived. At the end
 * of each test, the recorded threads show whether callbacks ran on the main thread (HttpUtils) or
 * off it (the task framework).
 */
package org.torteria.dolphin.tv.ahntv.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.torteria.dolphin.tv.ahntv.cn.db.RecordsDao;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.util.SensitiveUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.SensitiveWordUtil;

import server.LocalServer;

/** The rules many jobs rest on: HttpUtils, the task framework, the sensitive-word filter, the search history. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest extends AppTestSupport {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because results can come from worker threads while the test thread reads them.
     */
    private final List<Object> answers = Collections.synchronizedList(new ArrayList<>());
    private final List<Thread> threads = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void httpUtilsSendsParamsAndTokenAndAnswersOnTheMainThread() {
        // A phone number no other test uses, since the server keeps its users for the whole run.
        String phone = "13900001202";
        login(phone);
        LocalServer.User user = server.users.get(phone);
        // The points before the call, so the test can check that the add request below raises them
        // by exactly one.
        int points = user.points;
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                answer(e);
            }

            @Override
            public void onResponse(String response, int id) {
                answer(response);
            }
        };
        HttpUtils.build(context).load("/index/road/getRoadList").param("search_content", "环城").get(callback);
        // Searching by this one word must match exactly one road on the server.
        assertTrue(next().toString().contains("\"total\":1"));
        // With headerToken the server ties the request to the logged-in user, whose points must
        // rise by one.
        HttpUtils.build(context).load("/index/points/add").param("points_rule_id", "8").headerToken().post(callback);
        assertTrue(next().toString().contains("\"resultCode\":\"000\""));
        assertEquals(points + 1, user.points);
        HttpUtils.build(context).load("/account/My/getVirtualMoney").get(callback);
        // Without headerToken this account call still gets a normal answer, but one carrying the
        // server's not-logged-in code rather than an error.
        assertTrue(next().toString().contains("\"resultCode\":\"" + LocalServer.NOT_LOGGED_IN + "\""));
        HttpUtils.build(context).load("/files/none.png").get(callback);
        // A missing file does not give a response: it reaches onError with an IOException.
        assertTrue(next() instanceof IOException);
        for (Thread t : threads) assertEquals(Looper.getMainLooper().getThread(), t);
    }

    @Test
    public void taskRunsAndAnswersOnAWorkerBehindItsProgressAndAFailingAnswerGoesToHandleFailed() {
        // A plain activity to host the task's progress dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Never attached, so getActivity returns null.
        Fragment gone = new Fragment();
        DCTaskMonitorCallBack task = new DCTaskMonitorCallBack(activity, true, "加载中…") {
            @Override
            protected void handleDone(Object result) {
                answer(result);
                // As the screens do: an answer that comes after its fragment has left.
                if ("gone".equals(result)) gone.getActivity().runOnUiThread(() -> { });
            }

            @Override
            protected void handleFailed(Throwable error) {
                answer(error);
            }
        };
        task.executeTaskOnMonitor(() -> HttpUtils.build(activity).load("/index/road/getRoadList").getString_Sync());
        Dialog progress = ShadowDialog.getLatestDialog();
        // The dialog is up while the task runs, because the task was built with progress on and a
        // message.
        assertTrue(progress.isShowing());
        assertTrue(next().toString().contains("\"resultCode\":\"000\""));
        // Once the result is handed over, the dialog goes away.
        waitFor(() -> !progress.isShowing());
        task.executeTaskOnMonitor(() -> HttpUtils.build(activity).load("/files/none.png").getString_Sync());
        assertTrue(next() instanceof IOException);
        task.executeTaskOnMonitor(() -> "gone");
        assertEquals("gone", next());
        // The NullPointerException thrown inside handleDone comes back through handleFailed as a
        // second result, after the "gone" one.
        assertTrue(next() instanceof NullPointerException);
        // Unlike HttpUtils callbacks, every task callback ran off the main thread.
        for (Thread t : threads) assertNotSame(Looper.getMainLooper().getThread(), t);
    }

    @Test
    public void sensitiveWordsOfTheAssetAreStarredShortestOrLongest() {
        assertEquals("你**了吗，别去**", SensitiveUtils.filterChatContent(context, "你傻逼了吗，别去赌博"));
        SensitiveWordUtil.init(new HashSet<>(List.of("赌", "赌博")));
        // With both 赌 and 赌博 listed, match type 1 stars the shortest match (one character) and
        // type 2 the longest (both).
        assertEquals("*博", SensitiveWordUtil.replaceSensitiveWord("赌博", '*', 1));
        assertEquals("**", SensitiveWordUtil.replaceSensitiveWord("赌博", '*', 2));
    }

    @Test
    public void searchHistoryKeepsEachWordOnceNewestLastUntilCleared() {
        RecordsDao dao = new RecordsDao(context);
        dao.addRecords("长江");
        dao.addRecords("it's");
        dao.addRecords("长江");
        // Adding 长江 again moves it to the end instead of storing a copy, and the apostrophe is
        // stored unchanged.
        assertEquals(List.of("it's", "长江"), dao.getRecordsList());
        dao.deleteAllRecords();
        assertEquals(List.of(), dao.getRecordsList());
        dao.close();
    }

    private void answer(Object answer) {
        threads.add(Thread.currentThread());
        answers.add(answer);
    }

    private Object next() {
        waitFor(() -> !answers.isEmpty());
        return answers.remove(0);
    }
}
