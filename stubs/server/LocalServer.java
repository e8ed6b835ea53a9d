// Stands in for the station's HTTP backend (every endpoint the app calls through http.HttpUtils and xUtils,
// plus its web pages), the Tencent IM group service (relay under /im/), the Tencent COS store (/cos/upload,
// /files/) and GeTui's push cloud (/push/send, /push/fetch). State lives in memory, seeded from seed.json and files/ beside this file.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class LocalServer {
    public static final String NOT_LOGGED_IN = "401";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int PAGE = 10;

    public static class User {
        public int member_id, status = 1, points, virmoney, exp, check_in = 2;
        public String phone, password, nick_name, big_logo, sig;
        public String open_id = "", union_id = "", qq_user_id = "", wb_user_id = "";
        public String passport_starttime = "", passport_endtime = "", sign_date = "", forbid_start = "", forbid_end = "";
        public final Set<Integer> follow_anchors = new LinkedHashSet<>(), follow_menus = new LinkedHashSet<>(),
                praised_posts = new HashSet<>(), praised_comments = new HashSet<>(), praised_rooms = new HashSet<>();
        public final Set<String> done_rules = new HashSet<>(), collections = new LinkedHashSet<>();
        public final Map<String, Integer> daily = new HashMap<>();
        public final List<Integer> history = new ArrayList<>();
        public final List<Map<String, Object>> points_log = new ArrayList<>(), diamond_log = new ArrayList<>(),
                addresses = new ArrayList<>(), notices = new ArrayList<>(), praise_msgs = new ArrayList<>(),
                passport_log = new ArrayList<>(), checkins = new ArrayList<>();
    }

    public static class Post {
        public int id, anchor_id, flag, type, base_praise_number, praise_count;
        public String name, big_logo, content, create_time;
        public JsonArray attachment;
        public final List<Comment> comments = new ArrayList<>();
    }

    public static class Comment {
        public int id, bbs_id, member_id, praise_count;
        public String content, create_time;
    }

    public static class Order {
        public String order_id, source, money, status = "2";
        public int member_id, buy_type, price_id;
    }

    interface Route {
        Object run(Req r) throws Exception;
    }

    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    class Req {
        final Map<String, String> p = new HashMap<>();
        byte[] body;
        User user;

        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        User u() {
            if (user == null) throw new Fail(NOT_LOGGED_IN, "请先登录");
            return user;
        }
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<Integer, User> members = new HashMap<>();
    public final Map<String, User> tokens = new HashMap<>();
    public final Map<Integer, Post> posts = new LinkedHashMap<>();
    public final Map<Integer, Comment> comments = new HashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, String> outbox = new HashMap<>();
    public final Map<String, Integer> views = new HashMap<>();
    public final List<Map<String, Object>> reports = new ArrayList<>(), gifts = new ArrayList<>(), imMessages = new ArrayList<>();
    public final Map<String, Set<String>> groups = new HashMap<>();
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** Pushed messages (cid, "" for every client, and payload) and how many of them each client id has fetched. */
    private final List<Map<String, Object>> pushes = new ArrayList<>();
    private final Map<String, Integer> pushed = new HashMap<>();
    public long codeTtlMillis = 5 * 60 * 1000;
    public JsonObject seed;

    private final Map<String, Object[]> codes = new HashMap<>();
    private final Map<String, Long> verified = new HashMap<>();
    public final Set<String> imOnline = new HashSet<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();
    private int nextId = 1000, imSeq;
    private File dir;
    private HttpServer http;
    private ExecutorService pool;

    public static LocalServer start(int port) {
        LocalServer s = new LocalServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(port), 0);
            s.load();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        System.out.println("[LocalServer] listening on " + s.baseUrl());
        return s;
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public synchronized String lastCode(String phone) {
        return outbox.get(phone);
    }

    /** Marks a pending order paid and credits its diamonds or passport; what a payment notice would do. */
    public synchronized boolean markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || !o.status.equals("2")) return false;
        o.status = "1";
        User u = members.get(o.member_id);
        if (o.buy_type == 2) {
            int n = find("prices", o.price_id).get("virmoney").getAsInt();
            u.virmoney += n;
            u.diamond_log.add(0, m("name", "充值", "inputtime", now(), "virtual_money", n));
        } else {
            Calendar c = Calendar.getInstance();
            if (memberStatus(u) == 1) c.setTime(parse(u.passport_endtime, "yyyy-MM-dd"));
            else u.passport_starttime = day();
            c.add(Calendar.DAY_OF_MONTH, seed.getAsJsonObject("passport").get("days").getAsInt());
            u.passport_endtime = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
            u.passport_log.add(0, m("aname", "会员通行证", "inputtime", now()));
        }
        return true;
    }

    /** A venue scans the member's passport QR code: the next activeCheckIn poll reports it. */
    public synchronized boolean checkIn(String phone) {
        User u = users.get(phone);
        if (u == null || memberStatus(u) != 1) return false;
        boolean again = u.checkins.stream().anyMatch(c -> ((String) c.get("inputtime")).startsWith(day()));
        u.check_in = again ? 3 : 1;
        if (!again) u.checkins.add(0, m("aname", "活动签到", "inputtime", now()));
        return true;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String key = path.toLowerCase().replaceAll("/+$", "");
            if (key.startsWith("/files/")) {
                byte[] b = file(path.substring(7));
                send(ex, b == null ? 404 : 200, type(path), b == null ? new byte[0] : b);
                return;
            }
            Req r = parse(ex, key.equals("/cos/upload"));
            if (key.startsWith("/page/")) {
                String html;
                synchronized (this) {
                    html = page(key.substring(6).replace(".html", ""), r);
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? html("未找到", "页面不存在") : html).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object out;
            synchronized (this) {
                Route route = routes.get(key);
                try {
                    out = route == null ? err("404", "接口不存在") : route.run(r);
                } catch (Fail f) {
                    out = err(f.code, f.getMessage());
                }
            }
            if (out instanceof byte[]) send(ex, 200, "image/png", (byte[]) out);
            else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(err("500", "服务器错误")).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        }
    }

    private void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private Req parse(HttpExchange ex, boolean raw) throws IOException {
        Req r = new Req();
        r.body = ex.getRequestBody().readAllBytes();
        form(r.p, ex.getRequestURI().getRawQuery());
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        if (!raw && r.body.length > 0) {
            if (ct.toLowerCase().contains("multipart/form-data")) multipart(r, ct);
            else if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : GSON.fromJson(text, JsonObject.class).entrySet())
                    if (!e.getValue().isJsonNull())
                        r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } else form(r.p, text);
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) synchronized (this) {
            r.user = tokens.get(auth.substring(7).trim());
        }
        return r;
    }

    private static void form(Map<String, String> p, String q) {
        if (q == null) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void multipart(Req r, String ct) {
        String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || part.substring(0, h).contains("filename=")) continue;
            String name = part.substring(0, h).replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            String v = part.substring(h + 4).replaceAll("\r\n$", "");
            r.p.put(name, new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private byte[] file(String name) throws IOException {
        name = decode(name);
        if (uploads.containsKey(name)) return uploads.get(name);
        File f = new File(dir, "files/" + name);
        return name.contains("..") || !f.isFile() ? null : Files.readAllBytes(f.toPath());
    }

    private static String type(String n) {
        n = n.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".mp3") ? "audio/mpeg" : n.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }

    private static File findDir() throws IOException {
        File f = new File("stubs/server");
        if (new File(f, "seed.json").isFile()) return f;
        try {
            f = new File(LocalServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception e) {
            f = null;
        }
        for (; f != null; f = f.getParentFile())
            if (new File(f, "stubs/server/seed.json").isFile()) return new File(f, "stubs/server");
        throw new IOException("stubs/server/seed.json not found");
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = m("resultCode", "000", "message", "成功");
        m.putAll(m(kv));
        return m;
    }

    static Map<String, Object> err(String code, String message) {
        return m("resultCode", code, "message", message);
    }

    static Fail fail(String message) {
        return new Fail("001", message);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String day() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static Date parse(String s, String fmt) {
        try {
            return new SimpleDateFormat(fmt).parse(s);
        } catch (Exception e) {
            return new Date();
        }
    }

    static <T> List<T> page(List<T> all, int from, int size) {
        from = Math.max(0, Math.min(from, all.size()));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private String hex() {
        return String.format("%016x%016x", rnd.nextLong(), rnd.nextLong());
    }

    private JsonArray arr(String key) {
        return seed.getAsJsonArray(key);
    }

    private JsonObject find(String key, int id) {
        for (JsonElement e : arr(key)) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private JsonObject menu(int id) {
        return find("menus", id);
    }

    private boolean onAir(JsonObject menu) {
        String t = new SimpleDateFormat("HH:mm:ss").format(new Date());
        return t.compareTo(menu.get("start_time").getAsString()) >= 0 && t.compareTo(menu.get("end_time").getAsString()) < 0;
    }

    private static int memberStatus(User u) {
        return u.passport_endtime.isEmpty() ? 0 : u.passport_endtime.compareTo(day()) >= 0 ? 1 : 2;
    }

    private int level(int exp) {
        int l = 0;
        for (JsonElement e : arr("levels")) if (exp >= e.getAsInt()) l++;
        return l;
    }

    private void credit(User u, String name, int points) {
        u.points += points;
        if (points > 0) u.exp += points;
        u.points_log.add(0, m("name", name, "create_time", now(), "points", points));
    }

    private User newUser(String phone) {
        User u = new User();
        u.phone = phone;
        u.member_id = ++nextId;
        u.nick_name = "听友" + u.member_id;
        u.big_logo = baseUrl() + "/files/avatar.png";
        for (JsonElement e : arr("notices")) {
            JsonObject n = e.getAsJsonObject();
            u.notices.add(0, m("id", ++nextId, "type", 1, "content_type", n.get("content_type").getAsInt(),
                    "content", n.get("content").getAsString(), "create_time", now()));
        }
        users.put(phone, u);
        members.put(u.member_id, u);
        return u;
    }

    private void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
    }

    private void checkCode(String phone, String type, String code) {
        Object[] c = codes.get(phone + "|" + type);
        if (c == null || !c[0].equals(code)) throw fail("验证码错误");
        codes.remove(phone + "|" + type);
        if ((Long) c[1] < System.currentTimeMillis()) throw fail("验证码已过期，请重新获取");
    }

    private Map<String, Object> loginOk(User u, String message, Object... extra) {
        String token = hex();
        tokens.put(token, u);
        Map<String, Object> r = ok("message", message);
        r.putAll(m(extra));
        r.put("data", m("auth_key", token, "is_password", u.password != null, "phone", u.phone, "member_id", u.member_id,
                "nick_name", u.nick_name, "big_logo", u.big_logo, "status", u.status, "sig", sig(u)));
        return r;
    }

    private String sig(User u) {
        if (u.sig == null) u.sig = hex();
        return u.sig;
    }

    private static String third(User u, String type) {
        return type.equals("1") ? u.open_id : type.equals("2") ? u.qq_user_id : u.wb_user_id;
    }

    private static void setThird(User u, String type, String id) {
        if (type.equals("1")) u.open_id = id;
        else if (type.equals("2")) u.qq_user_id = id;
        else u.wb_user_id = id;
    }

    private User thirdOwner(String type, String id) {
        for (User u : users.values()) if (third(u, type).equals(id)) return u;
        return null;
    }

    private void checkThird(User u, String type, String id) {
        if (!type.matches("[123]") || id.isEmpty()) throw fail("授权信息不完整");
        User owner = thirdOwner(type, id);
        if (owner != null && owner != u) throw fail("该第三方账号已绑定其他手机号");
        if (u != null && !third(u, type).isEmpty() && !third(u, type).equals(id)) throw fail("该手机号已绑定其他第三方账号");
    }

    private Map<String, Object> bindThird(User u, Req r) {
        setThird(u, r.s("type"), r.s("userid"));
        if (r.s("type").equals("1") && !r.s("union_id").isEmpty()) u.union_id = r.s("union_id");
        return ok("message", "绑定成功");
    }

    private Map<String, Object> postJson(Post p, User u, int from, int size) {
        List<Object> list = new ArrayList<>();
        for (Comment c : page(p.comments, from, size)) list.add(commentJson(c, u));
        return m("id", p.id, "anchor_id", p.anchor_id, "name", p.name, "big_logo", p.big_logo, "flag", p.flag,
                "content", p.content, "type", p.type, "attachment", p.attachment, "create_time", p.create_time,
                "praise_count", p.praise_count, "base_praise_number", p.base_praise_number, "comment_count", p.comments.size(),
                "is_praise", u != null && u.praised_posts.contains(p.id), "comment_info", m("total", p.comments.size(), "list", list));
    }

    private Map<String, Object> commentJson(Comment c, User u) {
        User a = members.get(c.member_id);
        return m("id", c.id, "bbs_id", c.bbs_id, "member_id", c.member_id, "nick_name", a.nick_name, "big_logo", a.big_logo,
                "content", c.content, "create_time", c.create_time, "praise_count", c.praise_count,
                "is_praise", u != null && u.praised_comments.contains(c.id));
    }

    private Post post(Req r) {
        Post p = posts.get(r.i("bbs_id", -1));
        if (p == null) throw fail("帖子不存在");
        return p;
    }

    private Comment comment(Req r) {
        Comment c = comments.get(r.i("comment_id", -1));
        if (c == null) throw fail("评论不存在");
        return c;
    }

    private List<Object> anchors(User u) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : arr("anchors")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("is_follow", u != null && u.follow_anchors.contains(a.get("id").getAsInt()));
            list.add(a);
        }
        return list;
    }

    private List<Object> newestPosts(int anchor, boolean hot, User u, int from, int size, int[] total) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) if (anchor == 0 || p.anchor_id == anchor) list.add(p);
        Comparator<Post> cmp = Comparator.comparing((Post p) -> p.create_time).thenComparing(p -> p.id);
        if (hot) cmp = Comparator.comparing((Post p) -> p.praise_count + p.base_praise_number + p.comments.size());
        list.sort(cmp.reversed());
        total[0] = list.size();
        List<Object> out = new ArrayList<>();
        for (Post p : page(list, from, size)) out.add(postJson(p, u, 0, 2));
        return out;
    }

    private Map<String, Object> share(String type, int id, String title, String desc, String img) {
        Map<String, Object> o = m("link", baseUrl() + "/page/share.html?type=" + type + "&id=" + id, "imgUrl", img, "title", title, "desc", desc);
        return ok("wechatFriend", o, "wechatFriends", o, "weibo", o);
    }

    private Map<String, Object> ledger(List<Map<String, Object>> log, String timeKey, String amountKey, Req r) {
        String ym = r.s("year").isEmpty() ? "" : r.s("year") + "-" + r.s("month");
        List<Map<String, Object>> sel = new ArrayList<>();
        int income = 0, expense = 0;
        for (Map<String, Object> e : log) {
            if (!((String) e.get(timeKey)).startsWith(ym)) continue;
            sel.add(e);
            int v = (Integer) e.get(amountKey);
            if (v > 0) income += v;
            else expense -= v;
        }
        return ok("data", m("expense", expense, "income", income, "list", m("data", page(sel, (Math.max(1, r.i("page", 1)) - 1) * PAGE, PAGE))));
    }

    private Map<String, Object> offsetList(List<?> all, Req r, Object... extra) {
        int from = Math.max(0, r.i("currentNumber", 0));
        List<?> pg = page(all, from, PAGE);
        Map<String, Object> out = ok("currentNumber", from + pg.size());
        out.putAll(m(extra));
        out.put("list", pg);
        return out;
    }

    private Map<String, Object> userAddress(User u, Req r) {
        for (Map<String, Object> a : u.addresses) if (a.get("id").equals(r.s("address_id"))) return a;
        throw fail("地址不存在");
    }

    private Map<String, Object> fillAddress(Map<String, Object> a, Req r) {
        if (r.s("name").isEmpty() || r.s("address").isEmpty()) throw fail("请填写完整的收货信息");
        checkPhone(r.s("phone"));
        a.put("name", r.s("name"));
        a.put("phone", r.s("phone"));
        a.put("address", r.s("address"));
        return a;
    }

    private JsonObject prop(Req r, int type) {
        JsonObject p = find("props", r.i("prop_id", -1));
        if (p == null || p.get("type").getAsInt() != type) throw fail("礼物不存在");
        if (menu(r.i("menu_id", -1)) == null) throw fail("节目不存在");
        return p;
    }

    private Map<String, Object> gift(User u, JsonObject p, int menuId, int n) {
        gifts.add(m("member_id", u.member_id, "menu_id", menuId, "prop_id", p.get("id").getAsInt(), "number", n, "time", now()));
        return ok("message", "赠送成功");
    }

    private Map<String, Object> follow(Req r, boolean on) {
        User u = r.u();
        int type = r.i("object_type", r.i("type", 0)), id = r.i("object_id", -1);
        Set<Integer> set;
        if (type == 1 && find("anchors", id) != null) set = u.follow_anchors;
        else if (type == 2 && menu(id) != null) set = u.follow_menus;
        else throw fail("关注对象不存在");
        if (on ? !set.add(id) : !set.remove(id)) throw fail(on ? "您已经关注过了" : "您还没有关注");
        return ok("message", on ? "关注成功" : "取消关注成功");
    }

    private int chatMenu(Req r) {
        int id = r.i("chat_id", -1) - 100;
        if (menu(id) == null) throw fail("直播间不存在");
        return id;
    }

    private String group(Req r) {
        String g = r.s("group_id");
        if (!groups.containsKey(g)) throw fail("群组不存在");
        return g;
    }

    private String imUser(Req r) {
        String id = r.s("identifier");
        if (!imOnline.contains(id)) throw fail("请先登录IM");
        return id;
    }

    private Map<String, Object> task(User u, JsonObject t) {
        String rule = t.get("rule").getAsString();
        JsonObject def = seed.getAsJsonObject("rules").getAsJsonObject(rule);
        int total = def.get("daily").getAsInt(), cur = u.daily.getOrDefault(day() + "|" + rule, 0);
        return m("id", Integer.parseInt(rule), "name", t.get("name").getAsString(), "points", def.get("points").getAsInt(),
                "status", cur >= total ? 1 : 0, "current", cur, "total", total, "task_exp", def.get("points").getAsInt(),
                "imgUrl", seed.get("task_icon").getAsString(), "icon", seed.get("task_icon").getAsString());
    }

    private String page(String name, Req r) {
        JsonElement pg = seed.getAsJsonObject("pages").get(name);
        if (pg != null) return html(pg.getAsJsonArray().get(0).getAsString(), pg.getAsJsonArray().get(1).getAsString());
        String type = name.equals("share") ? r.s("type") : name;
        int id = r.i("id", -1);
        JsonObject o = type.equals("news") ? find("news", id) : type.equals("emergency") ? find("emergencies", id)
                : type.equals("road") ? find("roads", id) : type.equals("chat") ? menu(id - 100) : null;
        if (o != null) return html(o.has("title") ? o.get("title").getAsString() : o.has("road_name") ? o.get("road_name").getAsString()
                : o.get("menu_name").getAsString(), (o.has("content") ? o.get("content") : o.get("menu_description")).getAsString());
        Post p = type.equals("bbs") ? posts.get(id) : null;
        return p == null ? null : html(p.name, p.content);
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
    }

    // ---------------------------------------------------------------- seed and routes

    private void load() throws IOException {
        dir = findDir();
        seed = GSON.fromJson(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8)
                .replace("$BASE", baseUrl()), JsonObject.class);
        long t = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (String k : new String[]{"posts", "news", "roads"})
            for (JsonElement e : arr(k)) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("create_time", f.format(new Date(t - o.remove("ago").getAsLong() * 60000)));
            }
        for (JsonElement e : arr("news")) e.getAsJsonObject().addProperty("news_url", baseUrl() + "/page/news.html?id=" + e.getAsJsonObject().get("id"));
        JsonObject room = seed.getAsJsonObject("room");
        for (JsonElement e : arr("menus")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("name", find("anchors", o.get("anchor_id").getAsInt()).get("name").getAsString());
            for (String k : new String[]{"cover_image", "play_url"}) if (!o.has(k)) o.add(k, room.get(k));
            // Each menu gets a fixed group, made empty when the seed loads, and no route creates
            // one, unlike Tencent IM, where a group exists only once it has been created.
            groups.put("@TGS#room" + o.get("id").getAsInt(), new LinkedHashSet<>());
        }
        for (JsonElement e : arr("posts")) {
            Post p = GSON.fromJson(e, Post.class);
            posts.put(p.id, p);
        }
        routes();
    }

    private void on(String path, Route r) {
        routes.put(path.toLowerCase(), r);
    }

    private void routes() {
        // login, codes, passwords, third-party bindings
        on("/login/login/sendMessage", r -> {
            String phone = r.s("phone"), type = r.s("type");
            checkPhone(phone);
            if (!type.matches("[134]")) throw fail("验证码类型错误");
            if (type.equals("3") && !users.containsKey(phone)) throw fail("该手机号尚未注册");
            String code = String.format("%06d", rnd.nextInt(1000000));
            codes.put(phone + "|" + type, new Object[]{code, System.currentTimeMillis() + codeTtlMillis});
            outbox.put(phone, code);
            System.out.println("[LocalServer] SMS to " + phone + " (type " + type + "): " + code);
            return ok("message", "发送成功");
        });
        on("/login/login/codeLogin", r -> {
            String phone = r.s("phone");
            checkPhone(phone);
            checkCode(phone, "1", r.s("code"));
            User u = users.get(phone);
            return loginOk(u == null ? newUser(phone) : u, "登录成功");
        });
        on("/login/login/login", r -> {
            User u = users.get(r.s("phone"));
            if (u == null) throw fail("账号不存在，请使用验证码登录");
            if (u.password == null) throw fail("尚未设置密码，请使用验证码登录");
            if (!u.password.equals(r.s("password"))) throw fail("密码错误");
            return loginOk(u, "登录成功");
        });
        on("/login/login/thirdLogin", r -> {
            if (!r.s("type").matches("[123]") || r.s("userid").isEmpty()) throw fail("授权信息不完整");
            User u = thirdOwner(r.s("type"), r.s("userid"));
            if (u != null) return loginOk(u, "登录成功", "is_bind", true);
            return ok("message", "请绑定手机号", "is_bind", false, "data", m("auth_key", "", "is_password", false, "phone", "",
                    "member_id", 0, "nick_name", "", "big_logo", "", "status", 1, "sig", ""));
        });
        on("/login/login/bindPhone", r -> {
            String phone = r.s("phone");
            checkPhone(phone);
            User u = users.get(phone);
            checkThird(u, r.s("type"), r.s("userid"));
            checkCode(phone, "4", r.s("code"));
            if (u == null) {
                u = newUser(phone);
                if (!r.s("nick_name").isEmpty()) u.nick_name = r.s("nick_name");
                if (!r.s("big_logo").isEmpty()) u.big_logo = r.s("big_logo");
            }
            bindThird(u, r);
            return loginOk(u, "绑定成功");
        });
        on("/login/login/getUserSignInfo", r -> {
            User u = r.u();
            if (r.i("member_id", u.member_id) != u.member_id) throw fail("用户不匹配");
            return ok("sig", sig(u));
        });
        on("/login/login/validateCode", r -> {
            checkCode(r.s("phone"), "3", r.s("code"));
            verified.put(r.s("phone"), System.currentTimeMillis() + 10 * 60 * 1000);
            return ok("message", "验证成功");
        });
        on("/login/login/resetPassword", r -> {
            String phone = r.s("phone"), pwd = r.s("password");
            if (!pwd.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,}")) throw fail("密码须为6位以上字母和数字的组合");
            Long until = verified.remove(phone);
            if (until == null || until < System.currentTimeMillis() || !users.containsKey(phone)) throw fail("请先验证手机号");
            users.get(phone).password = pwd;
            return ok("message", "密码设置成功");
        });
        on("/login/login/thirdBind", r -> {
            checkThird(r.u(), r.s("type"), r.s("userid"));
            return bindThird(r.user, r);
        });
        on("/login/login/unBindPhone", r -> {
            User u = r.u();
            String type = r.s("type");
            if (!type.matches("[123]") || third(u, type).isEmpty() || !third(u, type).equals(r.s("userid"))) throw fail("未绑定该账号");
            setThird(u, type, "");
            return ok("message", "解绑成功");
        });
        on("/account/my/myBindInfo", r -> {
            User u = r.u();
            return ok("list", m("open_id", u.open_id, "qq_user_id", u.qq_user_id, "wb_user_id", u.wb_user_id));
        });

        // start and home page
        on("/index/version/index", r -> ok("data", seed.getAsJsonObject("version")));
        on("/index/index/index", r -> ok("banner", arr("banners"), "emergency", arr("emergencies"), "news", arr("news"),
                "menu", arr("menus"), "bbs_info", m("anchor", arr("anchors"), "bbs", newestPosts(0, false, r.user, 0, PAGE, new int[1]))));

        // community
        Route community = r -> {
            int from = Math.max(0, r.i("currentNumber", 0));
            int[] total = new int[1];
            List<Object> list = newestPosts(r.i("anchor_id", 0), r.s("order_type").equals("2"), r.user, from, PAGE, total);
            return ok("currentNumber", from + list.size(), "anchor_info", anchors(r.user), "bbs_info", m("bbs", m("total", total[0], "list", list)));
        };
        on("/index/bbs/getAllInfo", community);
        on("/index/bbs/getPageList", community);
        on("/index/bbs/getBbsDetail", r -> {
            Post p = post(r);
            return ok("currentNumber", Math.min(PAGE, p.comments.size()), "bbs_info", postJson(p, r.user, 0, PAGE));
        });
        on("/index/bbs/getPageComment", r -> {
            Post p = post(r);
            int from = Math.max(0, r.i("currentNumber", 0));
            Map<String, Object> b = postJson(p, r.user, from, PAGE);
            return ok("currentNumber", from + ((List<?>) ((Map<?, ?>) b.get("comment_info")).get("list")).size(), "bbs_info", b);
        });
        on("/index/comment/addComment", r -> {
            User u = r.u();
            Post p = post(r);
            if (r.s("content_text").isEmpty()) throw fail("评论内容不能为空");
            Comment c = new Comment();
            c.id = ++nextId;
            c.bbs_id = p.id;
            c.member_id = u.member_id;
            c.content = r.s("content_text");
            c.create_time = now();
            p.comments.add(0, c);
            comments.put(c.id, c);
            return ok("message", "评论成功", "comment", m("id", c.id, "bbs_id", String.valueOf(p.id), "member_id", u.member_id, "content", c.content),
                    "nick_name", u.nick_name, "big_logo", u.big_logo);
        });
        on("/index/praise/bbsPraise", r -> {
            Post p = post(r);
            if (!r.u().praised_posts.add(p.id)) throw fail("您已经点过赞了");
            p.praise_count++;
            return ok("message", "点赞成功");
        });
        on("/index/praise/bbsCancelPraise", r -> {
            Post p = post(r);
            if (!r.u().praised_posts.remove(p.id)) throw fail("您还没有点赞");
            p.praise_count--;
            return ok("message", "已取消点赞");
        });
        on("/index/praise/commentPraise", r -> {
            User u = r.u();
            Comment c = comment(r);
            if (!u.praised_comments.add(c.id)) throw fail("您已经点过赞了");
            c.praise_count++;
            members.get(c.member_id).praise_msgs.add(0, m("small_logo", u.big_logo, "nick_name", u.nick_name, "content", c.content,
                    "create_time", now(), "comment_id", c.id, "member_id", u.member_id));
            return ok("message", "点赞成功");
        });
        on("/index/praise/commentCancelPraise", r -> {
            User u = r.u();
            Comment c = comment(r);
            if (!u.praised_comments.remove(c.id)) throw fail("您还没有点赞");
            c.praise_count--;
            members.get(c.member_id).praise_msgs.removeIf(e -> e.get("comment_id").equals(c.id) && e.get("member_id").equals(u.member_id));
            return ok("message", "已取消点赞");
        });
        on("/index/report/addReport", r -> {
            User u = r.u();
            int type = r.i("object_type", 0), id = r.i("object_id", -1);
            if (!(type == 1 && posts.containsKey(id) || type == 2 && comments.containsKey(id))) throw fail("举报对象不存在");
            if (r.s("report_content").isEmpty()) throw fail("请选择举报原因");
            reports.add(m("member_id", u.member_id, "object_id", id, "object_type", type, "report_content", r.s("report_content"), "time", now()));
            return ok("message", "举报成功");
        });
        on("/index/viewer/addViewer", r -> {
            views.merge(r.s("object_type") + ":" + r.s("object_id"), 1, Integer::sum);
            return ok();
        });
        on("/account/my/addViewerLog", r -> {
            User u = r.u();
            Post p = post(r);
            u.history.remove(Integer.valueOf(p.id));
            u.history.add(0, p.id);
            return ok();
        });
        on("/account/my/updateViewerStatus", r -> {
            r.u().history.clear();
            return ok("message", "清除成功");
        });
        on("/account/my/viewerLogList", r -> {
            List<Object> list = new ArrayList<>();
            for (int id : r.u().history) list.add(postJson(posts.get(id), r.user, 0, 2));
            return offsetList(list, r);
        });
        on("/account/my/myCommentList", r -> {
            User u = r.u();
            List<Object> list = new ArrayList<>();
            for (Post p : posts.values())
                for (Comment c : p.comments)
                    if (c.member_id == u.member_id) {
                        Map<String, Object> j = commentJson(c, u);
                        j.put("bbs_content", p.content);
                        list.add(j);
                    }
            list.sort(Comparator.comparing(o -> -(Integer) ((Map<?, ?>) o).get("id")));
            return offsetList(list, r);
        });

        // shares
        on("/index/share/bbsShare", r -> {
            Post p = posts.getOrDefault(r.i("bbs_id", -1), posts.values().iterator().next());
            String img = p.attachment.size() > 0 ? p.attachment.get(0).getAsJsonObject().get("cover_image").getAsString() : p.big_logo;
            return share("bbs", p.id, p.name + "的动态", p.content, img);
        });
        on("/index/share/roadShare", r -> {
            JsonObject o = find("roads", r.i("traffic_id", -1));
            if (o == null) o = arr("roads").get(0).getAsJsonObject();
            return share("road", o.get("id").getAsInt(), o.get("road_name").getAsString() + "实时路况", o.get("content").getAsString(), baseUrl() + "/files/cover.png");
        });
        on("/index/share/emergencyShare", r -> {
            JsonObject o = find("emergencies", r.i("emergency_id", -1));
            if (o == null) o = arr("emergencies").get(0).getAsJsonObject();
            return share("emergency", o.get("id").getAsInt(), o.get("title").getAsString(), o.get("content").getAsString(), baseUrl() + "/files/cover.png");
        });
        on("/index/share/newsShare", r -> {
            JsonObject o = find("news", r.i("news_id", -1));
            if (o == null) o = arr("news").get(0).getAsJsonObject();
            return share("news", o.get("id").getAsInt(), o.get("title").getAsString(), o.get("content").getAsString(), o.get("cover_image").getAsString());
        });
        on("/index/share/chatShare", r -> {
            JsonObject o = menu(chatMenu(r));
            return share("chat", o.get("id").getAsInt() + 100, o.get("menu_name").getAsString() + "正在直播", o.get("menu_description").getAsString(), o.get("cover_image").getAsString());
        });

        // traffic, schedule, broadcast
        on("/index/road/getRoadList", r -> {
            String q = r.s("search_content");
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement e : arr("roads"))
                if (e.getAsJsonObject().get("road_name").getAsString().contains(q) || e.getAsJsonObject().get("content").getAsString().contains(q)) list.add(e);
            int from = Math.max(0, r.i("currentNumber", 0));
            List<JsonElement> pg = page(list, from, PAGE);
            return ok("currentNumber", from + pg.size(), "traffic_list", m("total", list.size(), "list", pg));
        });
        on("/index/menu/getMenuList", r -> ok("current_time", String.valueOf(System.currentTimeMillis() / 1000), "menu_list", arr("menus")));
        on("/index/broadcast/getUrl", r -> ok("data", m("url", seed.get("broadcast_url").getAsString(),
                "expire_time", String.valueOf(System.currentTimeMillis() / 1000 + 3600))));

        // live room
        on("/index/menu/getMenuLiveInfo", r -> {
            JsonObject menu = menu(r.i("menu_id", -1));
            if (menu == null) throw fail("节目不存在");
            int id = menu.get("id").getAsInt();
            JsonObject room = seed.getAsJsonObject("room");
            return ok("menu_info", m("id", id + 100, "menu_id", id, "group_id", "@TGS#room" + id, "status", onAir(menu) ? 10 : 20,
                    "base_viewer_number", room.get("base_viewer_number").getAsInt(), "multiple", room.get("multiple").getAsInt(),
                    "is_praise", r.user != null && r.user.praised_rooms.contains(id + 100),
                    "is_follow", r.user != null && r.user.follow_menus.contains(id), "menu_name", menu.get("menu_name").getAsString()));
        });
        on("/index/menu/getPropList", r -> ok("data", arr("props")));
        on("/index/menu/addOrder", r -> {
            User u = r.u();
            JsonObject p = prop(r, 1);
            int n = Math.max(1, r.i("order_number", 1)), cost = p.get("points").getAsInt() * n;
            if (u.points < cost) throw fail("金币不足");
            credit(u, "赠送" + p.get("prop_name").getAsString(), -cost);
            return gift(u, p, r.i("menu_id", 0), n);
        });
        on("/index/menu/addVirtualOrder", r -> {
            User u = r.u();
            JsonObject p = prop(r, 2);
            int n = Math.max(1, r.i("virtual_number", 1)), cost = p.get("points").getAsInt() * n;
            if (u.virmoney < cost) throw fail("钻石不足，请先充值");
            u.virmoney -= cost;
            u.diamond_log.add(0, m("name", "赠送" + p.get("prop_name").getAsString(), "inputtime", now(), "virtual_money", -cost));
            return gift(u, p, r.i("menu_id", 0), n);
        });
        on("/index/menu/getChatMessageList", r -> {
            String g = group(r);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> msg : imMessages)
                if (msg.get("group_id").equals(g)) {
                    StringBuilder text = new StringBuilder();
                    for (JsonElement e : (JsonArray) msg.get("elems"))
                        if (e.getAsJsonObject().has("text")) text.append(e.getAsJsonObject().get("text").getAsString());
                    Map<String, Object> rec = new LinkedHashMap<>(msg);
                    rec.put("text", text.toString());
                    list.add(rec);
                }
            return ok("list", page(list, list.size() - 50, 50));
        });
        on("/index/praise/chatPraise", r -> {
            if (!r.u().praised_rooms.add(chatMenu(r) + 100)) throw fail("您已经点过赞了");
            return ok("message", "点赞成功");
        });
        on("/index/praise/chatCancelPraise", r -> {
            if (!r.u().praised_rooms.remove(chatMenu(r) + 100)) throw fail("您还没有点赞");
            return ok("message", "已取消点赞");
        });
        on("/account/my/warning", r -> {
            User u = r.u();
            boolean muted = !u.forbid_start.isEmpty();
            return ok("is_forbidden", muted ? 2 : 1, "start_time", muted ? u.forbid_start : now(), "end_time", muted ? u.forbid_end : now());
        });
        on("/account/cosSign/getSign", r -> {
            r.u();
            return ok("data", m("sign", hex(), "bucket", "local", "directory", "/files"));
        });

        // follows and collections
        on("/index/follow/follow", r -> follow(r, true));
        on("/index/follow/cancelFollow", r -> follow(r, false));
        on("/account/my/followList", r -> {
            User u = r.u();
            List<Object> list = new ArrayList<>();
            if (r.i("object_type", 1) == 1) {
                for (int id : u.follow_anchors) {
                    JsonObject a = find("anchors", id);
                    List<Object> names = new ArrayList<>();
                    for (JsonElement e : arr("menus"))
                        if (e.getAsJsonObject().get("anchor_id").getAsInt() == id) names.add(m("menu_name", e.getAsJsonObject().get("menu_name").getAsString()));
                    list.add(m("id", String.valueOf(id), "name", a.get("name").getAsString(), "big_logo", a.get("big_logo").getAsString(), "menu_name", names));
                }
                return ok("anchor_info", list);
            }
            for (int id : u.follow_menus) {
                JsonObject o = menu(id);
                list.add(m("id", String.valueOf(id), "menu_name", o.get("menu_name").getAsString(), "anchor_id", o.get("anchor_id").getAsString(),
                        "anchor_name", o.get("name").getAsString(), "cover_image", o.get("cover_image").getAsString(),
                        "menu_description", o.get("menu_description").getAsString()));
            }
            return ok("menu_info", list);
        });
        on("/Account/My/myFollow", r -> {
            r.u();
            return ok("total", "0", "currentNumber", "0", "follow", new ArrayList<>());
        });
        on("/Account/My/follow", r -> {
            r.u();
            return ok("total", "0", "currentNumber", "0", "follow", new ArrayList<>());
        });
        on("/Index/Collection/collection", r -> {
            if (!r.u().collections.add(r.s("type") + ":" + r.s("object_id"))) throw fail("您已经收藏过了");
            return ok("message", "收藏成功");
        });
        on("/Index/collection/cancelCollection", r -> {
            if (!r.u().collections.remove(r.s("type") + ":" + r.s("object_id"))) throw fail("您还没有收藏");
            return ok("message", "已取消收藏");
        });
        on("/Account/My/myCollection", r -> {
            r.u();
            return ok("total", "0", "currentNumber", "0", "list", new ArrayList<>());
        });

        // member centre: summary, sign-in, points, tasks, level
        on("/account/My/memberDetail", r -> {
            User u = r.user;
            if (u == null) return ok("data", m("newbie_task", 0, "icon", "", "small_logo", "", "nick_name", "", "passport_starttime", "",
                    "passport_endtime", "", "exp", 0, "member_widget_id", 0, "level", 0, "login_status", 0, "member_status", 0));
            boolean newbie = true;
            for (JsonElement e : arr("newbie_tasks")) newbie &= u.done_rules.contains(e.getAsJsonObject().get("rule").getAsString());
            return ok("data", m("newbie_task", newbie ? 1 : 0, "icon", "", "small_logo", u.big_logo, "nick_name", u.nick_name,
                    "passport_starttime", u.passport_starttime, "passport_endtime", u.passport_endtime, "exp", u.exp, "member_widget_id", 0,
                    "level", level(u.exp), "login_status", 1, "member_status", memberStatus(u)));
        });
        on("/index/index/getSignIn", r -> ok("data", m("signIn", r.u().sign_date.equals(day()))));
        on("/index/points/add", r -> {
            User u = r.u();
            String id = r.s("points_rule_id");
            JsonObject rule = seed.getAsJsonObject("rules").getAsJsonObject(id);
            if (rule == null) throw fail("积分规则不存在");
            int cap = rule.get("daily").getAsInt(), pts = rule.get("points").getAsInt();
            if (cap == 0 && !u.done_rules.add(id)) throw fail("该奖励已领取过");
            if (cap > 0) {
                int n = u.daily.getOrDefault(day() + "|" + id, 0);
                if (n >= cap) throw fail(id.equals("6") ? "今天已经签到过了" : "今日该任务奖励已达上限");
                u.daily.put(day() + "|" + id, n + 1);
                if (id.equals("6")) u.sign_date = day();
            }
            credit(u, rule.get("name").getAsString(), pts);
            return ok("message", id.equals("6") ? "签到成功" : "获得" + pts + "个金币", "points", pts);
        });
        on("/account/My/getVirtualMoney", r -> ok("data", m("points", r.u().points, "virmoney", r.user.virmoney)));
        on("/account/My/myNewTask", r -> {
            User u = r.u();
            List<Object> list = new ArrayList<>();
            for (JsonElement e : arr("newbie_tasks")) {
                Map<String, Object> t = task(u, e.getAsJsonObject());
                t.put("status", u.done_rules.contains(String.valueOf(t.get("id"))) ? 1 : 0);
                list.add(t);
            }
            return ok("data", list);
        });
        on("/account/My/myDailyTask", r -> {
            User u = r.u();
            List<Object> list = new ArrayList<>();
            for (JsonElement e : arr("daily_tasks")) list.add(task(u, e.getAsJsonObject()));
            return ok("data", list);
        });
        on("/account/My/getLevel", r -> {
            User u = r.u();
            JsonArray lv = arr("levels");
            int level = level(u.exp), next = Math.min(level + 1, lv.size()), nextExp = Math.max(1, lv.get(next - 1).getAsInt());
            List<Object> daily = new ArrayList<>();
            for (JsonElement e : arr("daily_tasks")) daily.add(task(u, e.getAsJsonObject()));
            return ok("data", m("userInfo", m("level", level, "current_exp", u.exp, "next_exp", nextExp, "next_level", next,
                    "difference", Math.max(0, nextExp - u.exp)), "daily_task", daily, "rights", arr("level_rights")));
        });
        on("/account/My/getAllPoints", r -> ledger(r.u().points_log, "create_time", "points", r));
        // expire_num: coins expire at the end of the year after the one they were earned in, so what expires this
        // year is what the member earned last calendar year, at most the balance.
        on("/account/my/getAllScores", r -> {
            User u = r.u();
            String lastYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
            int expiring = 0;
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> e : u.points_log) {
                list.add(m("points", e.get("points"), "points_name", e.get("name"), "create_time", e.get("create_time")));
                if (((String) e.get("create_time")).startsWith(lastYear) && (Integer) e.get("points") > 0) expiring += (Integer) e.get("points");
            }
            return offsetList(list, r, "sum", String.valueOf(u.points), "expire_num", String.valueOf(Math.min(u.points, expiring)));
        });
        on("/account/my/scoresNum", r -> ok("num", r.u().points));

        // message centre
        on("/account/my/noticeNum", r -> {
            if (r.user == null) return m("resultCode", NOT_LOGGED_IN, "message", "请先登录", "num", "0");
            return ok("num", String.valueOf(r.user.notices.stream().filter(n -> n.get("type").equals(1)).count()));
        });
        on("/account/my/myNoticeList", r -> offsetList(r.u().notices, r));
        on("/account/my/updateNoticeType", r -> {
            for (Map<String, Object> n : r.u().notices)
                if (String.valueOf(n.get("id")).equals(r.s("notice_id"))) {
                    n.put("type", 2);
                    return ok();
                }
            throw fail("消息不存在");
        });
        on("/account/my/updateNoticeStatus", r -> {
            for (Map<String, Object> n : r.u().notices) n.put("type", 2);
            return ok();
        });
        on("/account/my/myCommentPraiseList", r -> offsetList(r.u().praise_msgs, r));

        // profile
        on("/account/my/updateMember", r -> {
            User u = r.u();
            if (r.s("nick_name").isEmpty() && r.s("small_logo").isEmpty()) throw fail("没有要修改的内容");
            if (!r.s("nick_name").isEmpty()) u.nick_name = r.s("nick_name");
            if (!r.s("small_logo").isEmpty()) u.big_logo = r.s("small_logo");
            return ok("message", "修改成功", "nick_name", u.nick_name, "small_logo", u.big_logo);
        });

        // wallet, passport, payment
        on("/account/Award/virtualMoneyList", r -> ok("data", arr("prices")));
        on("/account/Award/virtualMoneyDetail", r -> ledger(r.u().diamond_log, "inputtime", "virtual_money", r));
        on("/account/My/getPassport", r -> {
            JsonObject p = seed.getAsJsonObject("passport");
            return ok("data", m("price", p.get("price").getAsString(), "oriprice", p.get("oriprice").getAsString(),
                    "endtime", r.u().passport_endtime, "rights", p.get("rights")));
        });
        on("/account/passport/passportRightsDetail", r -> ok("data", seed.getAsJsonObject("passport").get("rights")));
        // The member's own passport QR code, drawn on request from the member id and the passport's end date.
        on("/account/My/getQRcode", r -> {
            User u = r.u();
            if (memberStatus(u) != 1) throw fail("请先开通会员通行证");
            BitMatrix qr = new QRCodeWriter().encode("member_id=" + u.member_id + "&passport_endtime=" + u.passport_endtime, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(qr.getWidth(), qr.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < qr.getWidth(); x++)
                for (int y = 0; y < qr.getHeight(); y++) img.setRGB(x, y, qr.get(x, y) ? 0 : 0xFFFFFF);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return png.toByteArray();
        });
        on("/account/passport/buyList", r -> ok("data", r.u().passport_log));
        on("/account/passport/checkInList", r -> ok("data", r.u().checkins));
        on("/account/My/activeCheckIn", r -> {
            User u = r.u();
            int s = memberStatus(u) != 1 ? 4 : u.check_in;
            if (s == 1 || s == 3) u.check_in = 2;
            return ok("data", m("status", s));
        });
        on("/pay/pay/httvpay", r -> {
            User u = r.u();
            Order o = new Order();
            o.buy_type = r.i("buy_type", 0);
            o.source = r.s("source");
            if (o.buy_type == 1) o.money = seed.getAsJsonObject("passport").get("price").getAsString();
            else if (o.buy_type == 2 && find("prices", r.i("virtualMoneyId", -1)) != null) {
                o.price_id = r.i("virtualMoneyId", -1);
                o.money = find("prices", o.price_id).get("money").getAsString();
            } else throw fail("请选择要购买的商品");
            if (!o.source.matches("[12]")) throw fail("请选择支付方式");
            o.member_id = u.member_id;
            o.order_id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++nextId);
            orders.put(o.order_id, o);
            // The Alipay order string here carries no sign field, and the WeChat map has no
            // package field, while the real Alipay and WeChat app-pay calls need both.
            Object resp = o.source.equals("2") ? "app_id=local&method=alipay.trade.app.pay&out_trade_no=" + o.order_id + "&total_amount=" + o.money
                    : m("appid", "local", "noncestr", hex(), "sign", hex(), "timestamp", System.currentTimeMillis() / 1000,
                    "prepayid", "wx" + o.order_id, "partnerid", "local");
            return ok("data", m("order_id", o.order_id, "app_response", resp));
        });
        on("/pay/pay/orderStatus", r -> {
            Order o = orders.get(r.s("order_id"));
            if (o == null || o.member_id != r.u().member_id) throw fail("订单不存在");
            return ok("data", m("status", o.status));
        });

        // addresses
        on("/account/my/getAddressList", r -> ok("list", r.u().addresses));
        on("/account/my/addAddress", r -> {
            User u = r.u();
            Map<String, Object> a = fillAddress(m("id", String.valueOf(++nextId)), r);
            a.put("type", u.addresses.isEmpty() ? 1 : 0);
            u.addresses.add(a);
            return ok("message", "添加成功");
        });
        on("/account/my/updateAddress", r -> {
            fillAddress(userAddress(r.u(), r), r);
            return ok("message", "修改成功");
        });
        on("/account/my/updateDefaultAddress", r -> {
            Map<String, Object> a = userAddress(r.u(), r);
            for (Map<String, Object> b : r.user.addresses) b.put("type", 0);
            a.put("type", 1);
            return ok("message", "设置成功");
        });

        // IM relay and upload store
        on("/im/login", r -> {
            String id = r.s("identifier");
            User u = members.get(r.i("identifier", -1));
            // The sig is checked only for equality with the random value handed out at login, and
            // it never expires, unlike Tencent IM, which verifies a UserSig signed with the app's
            // key and bounded by an expiry time.
            if (u == null || u.sig == null || !u.sig.equals(r.s("sig"))) throw fail("签名无效");
            imOnline.add(id);
            return ok("data", m("identifier", id));
        });
        on("/im/group/join", r -> {
            String g = group(r);
            groups.get(g).add(imUser(r));
            return ok("data", m("group_id", g, "member_num", groups.get(g).size()));
        });
        on("/im/group/quit", r -> {
            String g = group(r);
            groups.get(g).remove(imUser(r));
            return ok("data", m("group_id", g, "member_num", groups.get(g).size()));
        });
        on("/im/group/info", r -> {
            String g = group(r);
            return ok("data", m("group_id", g, "name", menu(Integer.parseInt(g.substring(9))).get("menu_name").getAsString(), "member_num", groups.get(g).size()));
        });
        on("/im/send", r -> {
            String g = group(r), id = imUser(r);
            if (!groups.get(g).contains(id)) throw fail("您不在该群组中");
            User u = members.get(Integer.parseInt(id));
            if (now().compareTo(u.forbid_start) >= 0 && now().compareTo(u.forbid_end) < 0) throw fail("您已经被禁言");
            JsonArray elems;
            try {
                elems = GSON.fromJson(r.s("elems"), JsonArray.class);
            } catch (Exception e) {
                elems = null;
            }
            if (elems == null || elems.size() == 0) throw fail("消息内容为空");
            long time = System.currentTimeMillis() / 1000;
            imMessages.add(m("seq", ++imSeq, "group_id", g, "sender", id, "time", time, "elems", elems));
            return ok("data", m("seq", imSeq, "time", time));
        });
        // Clients poll for group messages here, getting every message with a higher seq not sent
        // by themselves, whereas Tencent IM delivers them to the logged-in SDK.
        on("/im/poll", r -> {
            String g = group(r), id = imUser(r);
            long after = Long.parseLong(r.s("after").isEmpty() ? "0" : r.s("after"));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> msg : imMessages)
                if (msg.get("group_id").equals(g) && (Integer) msg.get("seq") > after && !msg.get("sender").equals(id)) list.add(msg);
            return ok("data", list);
        });
        // Any body is stored in memory under the given path, with no check of the sign from
        // getSign, unlike COS, which rejects unsigned writes to a private bucket.
        on("/cos/upload", r -> {
            String name = r.s("path").replaceAll("^/+", "");
            if (name.isEmpty() || name.contains("..")) throw fail("文件名错误");
            if (r.body.length == 0) throw fail("文件为空");
            uploads.put(name, r.body);
            String url = baseUrl() + "/files/" + name;
            return ok("data", m("source_url", url, "access_url", url));
        });

        // GeTui push: a message with title, content and url (or a raw payload) to one client id or, without cid, to all
        on("/push/send", r -> {
            String payload = r.p.containsKey("payload") ? r.s("payload") : GSON.toJson(m("title", r.s("title"), "content", r.s("content"), "url", r.s("url")));
            pushes.add(m("cid", r.s("cid"), "payload", payload));
            return ok("message", "推送成功");
        });
        // A client gets pushes only by polling here; each fetch returns the messages for its cid,
        // or for every client, added since its last fetch. GeTui instead delivers them to the
        // device through its SDK connection.
        on("/push/fetch", r -> {
            String cid = r.s("cid");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> msg : pushes.subList(pushed.getOrDefault(cid, 0), pushes.size()))
                if (msg.get("cid").equals("") || msg.get("cid").equals(cid)) list.add(msg.get("payload"));
            pushed.put(cid, pushes.size());
            return ok("data", list);
        });
    }
}
