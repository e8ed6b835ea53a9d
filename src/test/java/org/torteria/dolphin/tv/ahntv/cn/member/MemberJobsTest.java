package org.torteria.dolphin.tv.ahntv.cn.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.torteria.dolphin.tv.ahntv.cn.AppTestSupport;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.ui.*;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest extends AppTestSupport {

    private static ActivityController<MainActivity> memberTab(String phone) {
        if (phone != null) login(phone);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        click(c.get().findViewById(R.id.rl_tab4));
        if (phone != null) waitFor(() -> texts(c.get().findViewById(R.id.tv_lel)).size() > 0);
        return c;
    }

    /** Follows what the last click started and sets that screen up with its Intent. */
    private static <T extends Activity> T next(Class<T> cls) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Lets a request that changes nothing on screen reach the server and come back. */
    private static void settle() {
        try {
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

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static int row(ListView lv, String text) {
        for (int i = 0; i < lv.getChildCount(); i++) if (texts(lv.getChildAt(i)).contains(text)) return i;
        throw new AssertionError(text + " not in " + texts(lv));
    }

    private static void longPress(ListView lv, String text) {
        int i = row(lv, text);
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(i), i, i);
        idle();
    }

    private static ListView list(View page) {
        return page.findViewById(R.id.listView);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void memberTabShowsUserPassportBubbleAndSignsInOncePerDay() {
        login("13900001301");
        server.users.get("13900001301").passport_endtime = "2099-12-31";
        MainActivity main = memberTab(null).get();
        waitFor(() -> shows(main, "2099-12-31到期") && shows(main, "2") && shows(main, "签到领金币"));
        assertTrue(texts(root(main)).containsAll(List.of("听友" + server.users.get("13900001301").member_id, "LV.1", "查看护照权益")));
        click(main.findViewById(R.id.tv_sign));
        waitFor(() -> shows(main, "已签到"));
        assertEquals("+奖励5个金币", toast());
        click(main.findViewById(R.id.rl_clicktwo));
        settle();
        assertEquals("已签到", ((android.widget.TextView) main.findViewById(R.id.tv_sign)).getText().toString());
        assertEquals(5, server.users.get("13900001301").points);
    }

    @Test
    public void loggedOutMemberTabOffersLogin() {
        MainActivity main = memberTab(null).get();
        assertTrue(texts(root(main)).containsAll(List.of("点击登录", "登录领金币")));
        click(main.findViewById(R.id.tv_sign));
        next(LoginActivity.class);
    }

    @Test
    public void avatarFromTheGalleryIsUploadedSavedAndShown() {
        MainActivity main = memberTab("13900001302").get();
        click(main.findViewById(R.id.linear_login));
        EditInformationActivity edit = next(EditInformationActivity.class);
        click(edit.findViewById(R.id.rl_change_head));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_xiangche));
        Intent toCamera = shadowOf(edit).getNextStartedActivityForResult().intent;
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(camera.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertTrue(camera.isFinishing());
        shadowOf(edit).receiveResult(toCamera, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        LocalServer.User u = server.users.get("13900001302");
        waitFor(() -> u.points == 10);
        assertTrue(u.big_logo.startsWith(server.baseUrl() + "/files/android/user_photo/photo_"));
        assertEquals(3, server.uploads.get(u.big_logo.substring(server.baseUrl().length() + 7)).length);
        assertEquals("修改成功", toast());
    }

    @Test
    public void nicknameIsChangedOnTheServerAndShown() {
        ActivityController<MainActivity> c = memberTab("13900001303");
        click(c.get().findViewById(R.id.rl_clickone));
        EditInformationActivity edit = next(EditInformationActivity.class);
        click(edit.findViewById(R.id.rl_change_name));
        UpdateNameActivity name = next(UpdateNameActivity.class);
        type(name, R.id.edit_nichen, "新昵称ab");
        click(name.findViewById(R.id.bt_save));
        waitFor(name::isFinishing);
        assertEquals("新昵称ab", server.users.get("13900001303").nick_name);
        waitFor(() -> server.users.get("13900001303").points == 10);
        c.pause().resume();
        assertTrue(shows(c.get(), "新昵称ab"));
    }

    @Test
    public void badNicknamesAreRefused() {
        login("13900001304");
        UpdateNameActivity name = Robolectric.buildActivity(UpdateNameActivity.class,
                new Intent().putExtra("nickname", "听友")).setup().get();
        type(name, R.id.edit_nichen, "a-b");
        click(name.findViewById(R.id.bt_save));
        assertEquals("昵称应该为中英文、数字的任意组合", toast());
        type(name, R.id.edit_nichen, "一二三四五六七");
        assertEquals("一二三四五六", ((EditText) name.findViewById(R.id.edit_nichen)).getText().toString());
        click(name.findViewById(R.id.iv_clear));
        click(name.findViewById(R.id.bt_save));
        assertEquals("昵称不能为空", toast());
        settle();
        assertFalse(name.isFinishing());
        assertTrue(server.users.get("13900001304").nick_name.startsWith("听友"));
    }
}
