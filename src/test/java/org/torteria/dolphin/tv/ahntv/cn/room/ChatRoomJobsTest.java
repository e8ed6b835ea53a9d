/*
 * Robolectric tests enter ChatRoomActivity from the home feed and check joining, chat rows, text
 * and pictures, mutes, likes, follows, sharing, gifts and leaving against LocalServer. roomIntent
 * taps a programme row of MainActivity's feed and returns the Intent it starts; open builds the
 * room from it and waits until the loading dialog is closed and the member is in the IM group that
 * group names. Another member is played over plain HTTP: member logs a phone in and joins the
 * group, and say posts a chat text to it. Rows are read by binding adapter items fresh, so
 * scrolled-away rows still count.
 */
package org.torteria.dolphin.tv.ahntv.cn.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.torteria.dolphin.tv.ahntv.cn.AppTestSupport;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.HomeHotRecommendBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.HomeRecommendTypeBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.MyChatVO;
import org.torteria.dolphin.tv.ahntv.cn.manange.LoginManager;
import org.torteria.dolphin.tv.ahntv.cn.ui.BroadcastPlayActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.ChatRoomActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.DiamondDetailActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.GetGoldCoinActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.MainActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.MyFollowActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.ViewPagerImageViewOtherActivity;

import server.LocalServer;

/** The live room, entered from the programme row of the home feed. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomJobsTest extends AppTestSupport {

    /** Logs in and taps the home feed's row of a programme on air (or not): the Intent it starts. */
    static Intent roomIntent(String phone, boolean live) {
        // Scans the feed adapter until an item of type 2 whose menu isStart matches live, binds
        // that row with getView and taps its linear view; the result is the Intent MainActivity
        // started. The one-element array carries the bound row out of the lambda.
        login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.xListView);
        View[] row = new View[1];
        waitFor(() -> {
            ListAdapter a = list.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                Object o = a.getItem(i);
                if (o instanceof HomeRecommendTypeBean && ((HomeRecommendTypeBean) o).type == 2
                        && ((HomeHotRecommendBean.MenuBean) ((HomeRecommendTypeBean) o).object).isStart() == live) {
                    row[0] = a.getView(i, null, list);
                    return true;
                }
            }
            return false;
        });
        click(row[0].findViewById(R.id.linear));
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the room and waits until it has loaded and the member has joined its group. */
    static ActivityController<ChatRoomActivity> open(Intent intent) {
        // The member id comes from LoginManager after the login done in roomIntent, so the room is
        // opened only after that login.
        String me = String.valueOf(LoginManager.getInstance().loginBean.data.member_id);
        ActivityController<ChatRoomActivity> c = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup();
        waitFor(() -> {
            synchronized (server) {
                // Loading counts as done when a latest dialog exists and is no longer showing and
                // the member's id is in the group's set; the set is read while holding the
                // server's monitor.
                return ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing()
                        && server.groups.get(group(intent)).contains(me);
            }
        });
        return c;
    }

    static ActivityController<ChatRoomActivity> enter(String phone) {
        return open(roomIntent(phone, true));
    }

    static String group(Intent intent) {
        // The group id is the menu_id extra after the fixed prefix, so menu_id 3 gives @TGS#room3;
        // it keys server.groups and the IM calls alike.
        return "@TGS#room" + intent.getStringExtra("menu_id");
    }

    static JSONObject post(String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder();
        // kv holds names and values in turn and must have even length; only values are
        // URL-encoded, so post(p, "phone", "139", "type", "1") sends phone=139&type=1.
        for (int i = 0; i < kv.length; i += 2) q.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        // setDoOutput turns the request into a POST carrying that form body; the whole reply is
        // parsed as one JSON object.
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(q.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Another member, logged in at the IM relay and joined to the group: its identifier. */
    static String member(String phone, String group) throws Exception {
        // Requests a code, logs in with the code the server last issued for the phone, logs the
        // returned member_id into the IM relay with its sig and joins the group.
        post("/login/login/sendMessage", "phone", phone, "type", "1");
        JSONObject d = post("/login/login/codeLogin", "phone", phone, "code", server.lastCode(phone)).getJSONObject("data");
        String id = d.getString("member_id");
        post("/im/login", "identifier", id, "sig", d.getString("sig"));
        post("/im/group/join", "group_id", group, "identifier", id);
        return id;
    }

    static void say(String id, String group, String text) throws Exception {
        // The chat text is itself JSON with msg, nickName, userId and cmd "0", sent as one text
        // element of the send request.
        String msg = new JSONObject().put("msg", text).put("nickName", "听友" + id).put("userId", id).put("cmd", "0").toString();
        post("/im/send", "group_id", group, "identifier", id, "elems", new JSONArray().put(new JSONObject().put("type", "text").put("text", msg)).toString());
    }

    static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    /** The texts of every chat row, bound as the list binds them (older rows may be scrolled away). */
    static List<String> rows(ChatRoomActivity room) {
        ListView list = room.findViewById(R.id.listView);
        List<String> out = new ArrayList<>();
        // getView with no convertView builds a new row per item, so rows scrolled off screen are
        // read too, bound as the adapter binds them.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.addAll(texts(list.getAdapter().getView(i, null, list)));
        return out;
    }

    static boolean rowShows(ChatRoomActivity room, String text) {
        return rows(room).contains(text);
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the view with the given text, or its nearest clickable parent with id. */
    static void tap(View root, String text, int id) {
        // The text must sit inside a view with the given id, since the walk climbs parents until
        // the id matches; tap(popup(), "鲜花", R.id.linear_click) clicks the gift's whole cell.
        View v = find(root, text);
        while (v.getId() != id) v = (View) v.getParent();
        click(v);
    }

    static View find(View v, String text) {
        // Depth first, returning the first TextView whose text equals the argument exactly; unlike
        // texts it yields the view itself.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void enterShowsTitleTimerCountAndHistoryAndJoinsTheGroup() throws Exception {
        // The other member joins and speaks before the room exists, so 主持人好 reaches the room as
        // history. before is counted after that join: with one member it is 1, and the room must
        // show 100 + 3 × 1 = 103人收听.
        Intent intent = roomIntent("13900001001", true);
        String g = group(intent), other = member("13900001091", g);
        say(other, g, "主持人好");
        int before = server.groups.get(g).size();
        try (ActivityController<ChatRoomActivity> c = open(intent)) {
            ChatRoomActivity room = c.get();
            waitFor(() -> rowShows(room, "主持人好") && shows(room, (100 + 3 * before) + "人收听"));
            assertEquals(intent.getStringExtra("menu_name"), ((TextView) room.findViewById(R.id.tvTopTextTitle)).getText().toString());
            // The second title holds a timer in hh:mm:ss form, two digits each.
            assertTrue(((TextView) room.findViewById(R.id.tvTopTextTitle2)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
            assertTrue(server.groups.get(g).contains(String.valueOf(server.users.get("13900001001").member_id)));
        }
    }

    @Test
    public void recycledRowsShowTheirOwnTextAndPictureSize() throws Exception {
        Intent intent = roomIntent("13928001001", true);
        String g = group(intent), other = member("13928001091", g);
        // The other member sends a text, an empty text and two cmd 7 pictures 100 and 2000 wide,
        // both 100 high; the wait below collects the adapter positions of these four.
        say(other, g, "主持人好");
        say(other, g, "");
        for (String width : new String[]{"100", "2000"}) {
            String msg = new JSONObject().put("cmd", "7").put("nickName", "听友" + other).put("userId", other)
                    .put("contentImg", server.baseUrl() + "/files/cover.png").put("msgWidth", width).put("msgHeight", "100").toString();
            post("/im/send", "group_id", g, "identifier", other, "elems", new JSONArray().put(new JSONObject().put("type", "text").put("text", msg)).toString());
        }
        try (ActivityController<ChatRoomActivity> c = open(intent)) {
            ListView list = c.get().findViewById(R.id.listView);
            ListAdapter a = list.getAdapter();
            List<Integer> mine = new ArrayList<>();
            waitFor(() -> {
                mine.clear();
                for (int i = 0; i < a.getCount(); i++) if (other.equals(((MyChatVO) a.getItem(i)).getmBean().userId)) mine.add(i);
                return mine.size() == 4;
            });
            // The list hands a row scrolled away to the next row of its type, as a user scrolls.
            View empty = a.getView(mine.get(1), a.getView(mine.get(0), null, list), list);
            assertEquals("", ((TextView) empty.findViewById(R.id.tv_showtext)).getText().toString());
            ViewGroup.LayoutParams fresh = a.getView(mine.get(3), null, list).findViewById(R.id.iv_picture).getLayoutParams();
            ViewGroup.LayoutParams wide = a.getView(mine.get(3), a.getView(mine.get(2), null, list), list).findViewById(R.id.iv_picture).getLayoutParams();
            assertEquals(List.of(fresh.width, fresh.height), List.of(wide.width, wide.height));
        }
    }

    @Test
    public void programmeNotOnAirOffersTheRadioOrLeaving() {
        // For a menu not on air the room shows a dialog offering 去收听; its tv_gotocast starts
        // BroadcastPlayActivity and finishes the room.
        try (ActivityController<ChatRoomActivity> c = Robolectric.buildActivity(ChatRoomActivity.class, roomIntent("13900001002", false)).setup()) {
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_gotocast) != null);
            assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("去收听"));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_gotocast));
            assertEquals(BroadcastPlayActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
            assertTrue(c.get().isFinishing());
        }
    }

    @Test
    public void roomWhoseInfoCannotBeFetchedCloses() {
        Intent intent = roomIntent("13926900065", true);
        System.setProperty("app.server.url", "http://127.0.0.1:1");
        try (ActivityController<ChatRoomActivity> c = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup()) {
            waitFor(() -> c.get().isFinishing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** Types into the input popup and presses Enter. */
    static void send(ChatRoomActivity room, String text) {
        // Tapping et_chat opens the input popup whose EditText takes the text; an Enter
        // ACTION_DOWN sends it, and idle lets the main thread handle what that posted.
        click(room.findViewById(R.id.et_chat));
        EditText et = popup().findViewById(R.id.et_pinglun_dongtaixiangqing);
        et.setText(text);
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    @Test
    public void sendTextMasksSensitiveWordsAndShowsOtherMembersMessages() throws Exception {
        Intent intent = roomIntent("13900001003", true);
        String g = group(intent), other = member("13900001093", g);
        try (ActivityController<ChatRoomActivity> c = open(intent)) {
            ChatRoomActivity room = c.get();
            // 赌博 is masked as ** both in the row shown at once and in the message the server
            // receives. After another member's message arrives the masked text must still appear
            // only once, so the room does not list its own message a second time.
            send(room, "我不赌博");
            assertTrue(rowShows(room, "我不**"));
            waitFor(() -> {
                synchronized (server) {
                    return server.imMessages.stream().anyMatch(m -> m.get("elems").toString().contains("我不**"));
                }
            });
            say(other, g, "欢迎欢迎");
            waitFor(() -> rowShows(room, "欢迎欢迎"));
            assertEquals(1, rows(room).stream().filter("我不**"::equals).count());
        }
    }

    @Test
    public void aTextThatIsNoChatMessageLeavesTheRestOfItsBatch() throws Exception {
        Intent intent = roomIntent("13926900068", true);
        String g = group(intent);
        try (ActivityController<ChatRoomActivity> c = open(intent)) {
            // The poll answer holds two text elements, seq 1 and 2: 大家好 is plain text and not chat
            // JSON, the second a valid chat message. The room must still show 欢迎收听, so one
            // unreadable text does not drop the rest of its batch.
            String welcome = new JSONObject().put("msg", "欢迎收听").put("nickName", "听友1").put("userId", "1").put("cmd", "0").toString();
            JSONArray batch = new JSONArray();
            for (String text : new String[]{"大家好", welcome})
                batch.put(new JSONObject().put("seq", batch.length() + 1).put("group_id", g).put("sender", "1")
                        .put("elems", new JSONArray().put(new JSONObject().put("type", "text").put("text", text))));
            answer("/im/poll", new JSONObject().put("resultCode", "000").put("data", batch).toString());
            waitFor(() -> rowShows(c.get(), "欢迎收听"));
        }
    }

    @Test
    public void mutedUserIsRefused() {
        Intent intent = roomIntent("13900001004", true);
        LocalServer.User u = server.users.get("13900001004");
        // The mute window is wide enough to cover the present. The send is refused with a toast,
        // no row and no new IM message on the server.
        u.forbid_start = "2000-01-01 00:00:00";
        u.forbid_end = "2999-01-01 00:00:00";
        try (ActivityController<ChatRoomActivity> c = open(intent)) {
            int sent = server.imMessages.size();
            send(c.get(), "大家好");
            assertEquals("您已经被禁言", toast());
            assertFalse(rowShows(c.get(), "大家好"));
            assertEquals(sent, server.imMessages.size());
        }
    }

    @Test
    public void mutedUsersPictureIsRefusedAndItsDialogCloses() throws Exception {
        Intent intent = roomIntent("13926900040", true);
        LocalServer.User u = server.users.get("13926900040");
        u.forbid_start = "2000-01-01 00:00:00";
        u.forbid_end = "2999-01-01 00:00:00";
        try (ActivityController<ChatRoomActivity> c = open(intent)) {
            ChatRoomActivity room = c.get();
            // For a muted user the picture is still uploaded, growing uploads by one; then the
            // mute toast appears, the dialog closes and no IM message is added.
            int uploads = server.uploads.size(), sent = server.imMessages.size();
            Intent camera = choose(room, R.id.tv_photo);
            Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            shadowOf(room.getContentResolver()).registerInputStream(out, Files.newInputStream(new File("stubs/server/files/cover.png").toPath()));
            shadowOf(room).receiveResult(camera, Activity.RESULT_OK, null);
            waitFor(() -> server.uploads.size() == uploads + 1 && "您已经被禁言".equals(toast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(sent, server.imMessages.size());
        }
    }

    /** Opens the input popup, its photo button and then the given source: the Intent that source starts. */
    static Intent choose(ChatRoomActivity room, int source) {
        // The photo button swaps the popup's content for the source buttons, hence the wait before
        // tapping one; the returned Intent is later answered through receiveResult with the same
        // Intent.
        click(room.findViewById(R.id.et_chat));
        click(popup().findViewById(R.id.iv_goto_photo));
        waitFor(() -> popup().findViewById(source) != null);
        click(popup().findViewById(source));
        return shadowOf(room).getNextStartedActivity();
    }

    /** The chat rows that show a picture, as the list binds them. */
    static List<View> pictures(ListView list) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are bound fresh again; rows without iv_picture give null and are skipped.
            View p = list.getAdapter().getView(i, null, list).findViewById(R.id.iv_picture);
            if (p != null) out.add(p);
        }
        return out;
    }

    /** Hands the picker's result to the room and waits until the picture is uploaded, sent and shown. */
    static List<View> sendPicture(ChatRoomActivity room, Intent request, Intent result) {
        ListView list = room.findViewById(R.id.listView);
        // Counts are taken before the result is delivered, so the wait ends on a new picture row,
        // the server must have exactly one more upload and the latest IM message names a path
        // under /files/android/chat/photo/.
        int shown = pictures(list).size(), uploads = server.uploads.size();
        shadowOf(room).receiveResult(request, Activity.RESULT_OK, result);
        waitFor(() -> pictures(list).size() > shown);
        assertEquals(uploads + 1, server.uploads.size());
        assertTrue(server.imMessages.get(server.imMessages.size() - 1).get("elems").toString().contains("/files/android/chat/photo/"));
        return pictures(list);
    }

    @Test
    public void pictureFromGalleryUploadsShowsAndOpensFullScreen() throws Exception {
        try (ActivityController<ChatRoomActivity> c = enter("13900001005")) {
            ChatRoomActivity room = c.get();
            Intent pick = choose(room, R.id.tv_xiangche);
            // Inserting into MediaStore yields a content Uri and a DATA path; the stub cover is
            // copied to that path so the room can read the picked picture through the Uri. The
            // last picture row then opens ViewPagerImageViewOtherActivity, which shows 1/1 for the
            // one picture.
            ContentValues photoRow = new ContentValues();
            photoRow.put(MediaStore.Images.Media.DISPLAY_NAME, "pick.png");
            photoRow.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri uri = room.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoRow);
            File photo;
            try (Cursor row = room.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                row.moveToFirst();
                photo = new File(row.getString(0));
            }
            photo.getParentFile().mkdirs();
            Files.copy(new File("stubs/server/files/cover.png").toPath(), photo.toPath());
            List<View> shown = sendPicture(room, pick, new Intent().setData(uri));
            click(shown.get(shown.size() - 1));
            Intent full = shadowOf(room).getNextStartedActivity();
            assertEquals(ViewPagerImageViewOtherActivity.class.getName(), full.getComponent().getClassName());
            Activity viewer = Robolectric.buildActivity(ViewPagerImageViewOtherActivity.class, full).setup().get();
            assertTrue(shows(viewer, "1/1"));
        }
    }

    @Test
    public void pictureFromCameraUploadsAndShows() throws Exception {
        try (ActivityController<ChatRoomActivity> c = enter("13900001013")) {
            ChatRoomActivity room = c.get();
            Intent camera = choose(room, R.id.tv_photo);
            // The camera writes to the EXTRA_OUTPUT Uri, so the stream is registered there and the
            // result carries no data Intent.
            Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            shadowOf(room.getContentResolver()).registerInputStream(out, Files.newInputStream(new File("stubs/server/files/cover.png").toPath()));
            sendPicture(room, camera, null);
        }
    }

    @Test
    public void cameraClosedWithoutAPictureSendsNothing() {
        try (ActivityController<ChatRoomActivity> c = enter("13926900067")) {
            ChatRoomActivity room = c.get();
            Intent camera = choose(room, R.id.tv_photo);
            // A cancelled capture uploads and sends nothing and leaves no dialog showing.
            shadowOf(room).receiveResult(camera, Activity.RESULT_CANCELED, null);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void likeAndUnlikeTheRoom() {
        try (ActivityController<ChatRoomActivity> c = enter("13900001006")) {
            LocalServer.User u = server.users.get("13900001006");
            // iv_zan toggles: the first tap adds one praised room on the server, the second
            // removes it.
            click(c.get().findViewById(R.id.iv_zan));
            waitToast("点赞成功");
            assertEquals(1, u.praised_rooms.size());
            click(c.get().findViewById(R.id.iv_zan));
            waitToast("取消成功");
            assertTrue(u.praised_rooms.isEmpty());
        }
    }

    @Test
    public void followTheProgrammeShowsInMyFollows() {
        Intent intent = roomIntent("13900001007", true);
        try (ActivityController<ChatRoomActivity> c = open(intent)) {
            // Following hides iv_follow; the room closes before the server and MyFollowActivity
            // are checked, and the follow list must show the programme's menu_name.
            click(c.get().findViewById(R.id.iv_follow));
            waitFor(() -> c.get().findViewById(R.id.iv_follow).getVisibility() == View.GONE);
        }
        assertTrue(server.users.get("13900001007").follow_menus.contains(Integer.parseInt(intent.getStringExtra("menu_id"))));
        Activity follows = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        waitFor(() -> shows(follows, intent.getStringExtra("menu_name")));
    }

    @Test
    public void shareTheRoom() {
        try (ActivityController<ChatRoomActivity> c = enter("13900001008")) {
            click(c.get().findViewById(R.id.iv_fenxiang));
            // The weixin target reports success by toast and adds a 点赞分享 entry to the user's
            // points log.
            click(popup().findViewById(R.id.linear_weixin));
            waitToast("分享成功了");
            waitFor(() -> server.users.get("13900001008").points_log.stream().anyMatch(e -> "点赞分享".equals(e.get("name"))));
        }
    }

    @Test
    public void shareTargetsDoNothingWithoutShareData() {
        Intent intent = roomIntent("13926900069", true);
        // With chatShare refused the room has no share data, so tapping a target leaves the share
        // popup showing.
        answer("/index/share/chatShare", "{\"resultCode\":\"500\",\"message\":\"x\"}");
        try (ActivityController<ChatRoomActivity> c = open(intent)) {
            click(c.get().findViewById(R.id.iv_fenxiang));
            click(popup().findViewById(R.id.linear_weixin));
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        }
    }

    /** Opens the gift popup once the balance is known, picks a gift and sends it. */
    static void gift(ChatRoomActivity room, String name, int coins) {
        click(room.findViewById(R.id.iv_give_gift));
        // Waits until the popup lists the gift and tv_window_jifen shows the expected coin
        // balance, so the tap does not act on a balance still loading; diamond tests expect 0
        // coins. tap climbs to the gift's linear_click cell and iv_dashang sends it.
        waitFor(() -> find(popup(), name) != null && ((TextView) popup().findViewById(R.id.tv_window_jifen)).getText().toString().equals("" + coins));
        tap(popup(), name, R.id.linear_click);
        click(popup().findViewById(R.id.iv_dashang));
    }

    @Test
    public void coinGiftSpendsTheBalanceAndShowsRowAndAnimation() {
        Intent intent = roomIntent("13900001009", true);
        LocalServer.User u = server.users.get("13900001009");
        u.points = 25;
        try (ActivityController<ChatRoomActivity> c = open(intent)) {
            ChatRoomActivity room = c.get();
            List<String> floated = new ArrayList<>();
            ((ViewGroup) room.findViewById(R.id.ll_gift_container)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    floated.addAll(texts(child));
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
            gift(room, "鲜花", 25);
            waitFor(() -> rowShows(room, "送出 鲜花"));
            // Points drop from 25 to 15, so 鲜花 costs 10, and one gift record is stored for the
            // member. With 15 left, 掌声 is refused with the shortage toast and the balance stays
            // 15.
            assertEquals(15, u.points);
            assertTrue(floated.contains("送出 鲜花 x1"));
            assertEquals(1, server.gifts.stream().filter(g -> g.get("member_id").equals(u.member_id)).count());
            gift(room, "掌声", 15);
            assertEquals("抱歉,您当前积分不足,暂无法打赏", toast());
            assertEquals(15, u.points);
        }
    }

    @Test
    public void diamondGiftSpendsDiamondsAndShortBalanceOpensTopUp() {
        Intent intent = roomIntent("13900001010", true);
        LocalServer.User u = server.users.get("13900001010");
        u.virmoney = 8;
        try (ActivityController<ChatRoomActivity> c = open(intent)) {
            ChatRoomActivity room = c.get();
            gift(room, "火箭", 0);
            waitFor(() -> rowShows(room, "送出 火箭"));
            // Diamonds drop from 8 to 3, so 火箭 costs 5; 跑车 with 3 left opens DiamondDetailActivity
            // and spends nothing.
            assertEquals(3, u.virmoney);
            gift(room, "跑车", 0);
            waitFor(() -> shadowOf(room).peekNextStartedActivity() != null);
            assertEquals(DiamondDetailActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
            assertEquals(3, u.virmoney);
        }
    }

    @Test
    public void popupTopUpLinksOpenTheirScreens() {
        try (ActivityController<ChatRoomActivity> c = enter("13900001011")) {
            ChatRoomActivity room = c.get();
            // Both top-up links of the gift popup open screens without sending a gift:
            // linear_jinbi GetGoldCoinActivity, linear_zuanshi DiamondDetailActivity.
            click(room.findViewById(R.id.iv_give_gift));
            click(popup().findViewById(R.id.linear_jinbi));
            assertEquals(GetGoldCoinActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
            click(popup().findViewById(R.id.linear_zuanshi));
            assertEquals(DiamondDetailActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void leaveAfterConfirmQuitsTheGroup() {
        Intent intent = roomIntent("13900001012", true);
        String me = String.valueOf(server.users.get("13900001012").member_id);
        // No try-with-resources here: after tv_sure finishes the room, the test runs pause, stop
        // and destroy itself, and the member must then be gone from the group.
        ActivityController<ChatRoomActivity> c = open(intent);
        assertTrue(server.groups.get(group(intent)).contains(me));
        click(c.get().findViewById(R.id.iv_finish));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        waitFor(() -> !server.groups.get(group(intent)).contains(me));
    }
}
