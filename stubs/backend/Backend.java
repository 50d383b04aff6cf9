/* Stand-in for the app's backend, written from the app's requests (not the real server): an in-memory server on the
 * JDK's HTTP server. Core: server, data loading (stubs/backend/data.json), path->handler map, JSON helpers, media. */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.ImageIO;

public final class Backend {
    /** One request: path, decoded query, method, body. */
    record Req(String path, Map<String, String> q, String method, byte[] body) {
        String get(String k) { return q.getOrDefault(k, "").trim(); }
        int num(String k, int def) { return Backend.num(get(k), def); }
    }
    /** A raw answer (media, stored files). */
    record Reply(String type, byte[] body) {}
    interface Handler { Object answer(Req r) throws Exception; }

    private final HttpServer server;
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, Handler> prefixes = new LinkedHashMap<>();
    final Map<String, byte[]> storage = new HashMap<>();
    final List<JSONObject> users, posts, tagGroups, news, notes, wallet, comments, chats, quoteBgs;
    /** Pairs "a b": follows (follower followed), blocks (blocker blocked), likes (user post), reports (user post). */
    final Set<String> follows, blocks, likes, reports, userReports = new LinkedHashSet<>(), noteReads = new LinkedHashSet<>();

    private Backend(int port) throws IOException, JSONException {
        JSONObject d = new JSONObject(Files.readString(Path.of("stubs/backend/data.json")));
        users = list(d, "users"); posts = list(d, "posts"); tagGroups = list(d, "tag_groups"); news = list(d, "news");
        notes = list(d, "notifications"); wallet = list(d, "wallet"); comments = list(d, "comments");
        chats = list(d, "chats"); quoteBgs = list(d, "quote_bgs");
        follows = pairs(d, "follows"); blocks = pairs(d, "blocks"); likes = pairs(d, "likes"); reports = pairs(d, "reports");
        new Account(this); new News(this); new Posts(this); new People(this); new Misc(this);
        prefixes.put("/media/", r -> media(r.path().substring(7), r.num("w", 96), r.num("h", 96)));
        prefixes.put("/storage/", this::storage);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    public String base() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("backend stand-in at " + b.base());
    }

    void on(String path, Handler h) { routes.put(path, h); }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Req r = new Req(path, query(ex.getRequestURI().getRawQuery()), ex.getRequestMethod(), body);
            Handler h = routes.get(path);
            for (Map.Entry<String, Handler> e : prefixes.entrySet()) if (h == null && path.startsWith(e.getKey())) h = e.getValue();
            if (h == null && path.matches(".*\\.(png|jpe?g|gif|webp|mp4)")) h = x -> media(path.substring(path.lastIndexOf('/') + 1), 96, 96);
            Object out;
            try {
                out = h == null ? null : h.answer(r);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (out == null) send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            else if (out instanceof Reply rep) send(ex, 200, rep.type(), rep.body());
            else if (out instanceof String html) send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // Videos are streamed (chunked), with no length, as a video server may send them.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : type.startsWith("video/") ? 0 : body.length);
        if (body.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    /** Lenient query parsing: the app leaves some values unencoded and writes "?&state=". */
    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            q.put(decode(i < 0 ? part : part.substring(0, i)), i < 0 ? "" : decode(part.substring(i + 1)));
        }
        return q;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ---- data helpers ----

    private static List<JSONObject> list(JSONObject d, String key) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = d.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    private static Set<String> pairs(JSONObject d, String key) {
        Set<String> s = new LinkedHashSet<>();
        JSONArray a = d.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) s.add(a.optJSONArray(i).optString(0) + " " + a.optJSONArray(i).optString(1));
        return s;
    }

    static JSONObject find(List<JSONObject> l, String id) {
        for (JSONObject o : l) if (o.optString("id").equals(id)) return o;
        return null;
    }

    JSONObject user(String id) { return find(users, id); }

    /** A live (not deleted) post. */
    JSONObject post(String id) {
        JSONObject p = find(posts, id);
        return p == null || p.optBoolean("deleted") ? null : p;
    }

    /** The id if it names a user, else null (the app sends "-1", "null", "nope" or "" when signed out). */
    String me(String id) { return user(id) == null ? null : id; }

    static String nextId(List<JSONObject> l) {
        int max = 0;
        for (JSONObject o : l) max = Math.max(max, num(o.optString("id"), 0));
        return String.valueOf(max + 1);
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim().replace("+", ""));
        } catch (RuntimeException e) {
            return def;
        }
    }

    static <T> List<T> where(List<T> l, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : l) if (p.test(t)) out.add(t);
        return out;
    }

    static <T> List<T> page(List<T> l, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) set(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void set(JSONObject o, String k, Object v) {
        try {
            o.put(k, v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONArray arr(List<?> l) { return new JSONArray(l); }

    static JSONArray ok() { return arr(List.of(obj("response", "success"))); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }

    static String today() { return now().substring(0, 10); }

    /** Absolute URL for a data path such as "/media/u1.png". */
    String abs(String p) { return p == null || p.isEmpty() ? "" : p.startsWith("/") ? base() + p : p; }

    /** Stores URLs as data paths, so they follow base(). */
    String rel(String url) {
        String p = url.startsWith(base()) ? url.substring(base().length()) : url;
        return p.contains("?") ? p.substring(0, p.indexOf('?')) : p;
    }

    // ---- derived figures ----

    boolean follows(String a, String b) { return a != null && follows.contains(a + " " + b); }

    int count(Set<String> pairs, int side, String id) {
        int n = 0;
        for (String s : pairs) if (s.split(" ")[side].equals(id)) n++;
        return n;
    }

    List<String> ids(Set<String> pairs, int side, String id) {
        List<String> out = new ArrayList<>();
        for (String s : pairs) if (s.split(" ")[side].equals(id)) out.add(s.split(" ")[1 - side]);
        return out;
    }

    List<JSONObject> postsOf(String uid) { return where(posts, p -> !p.optBoolean("deleted") && p.optString("user").equals(uid)); }

    int likeCount(String postId) { return count(likes, 1, postId); }

    int commentCount(String postId) { return where(comments, c -> c.optString("post").equals(postId)).size(); }

    int likesReceived(String uid) { return postsOf(uid).stream().mapToInt(p -> likeCount(p.optString("id"))).sum(); }

    int sharesReceived(String uid) { return postsOf(uid).stream().mapToInt(p -> p.optInt("shares")).sum(); }

    int points(String uid) { return 10 * postsOf(uid).size() + 5 * likesReceived(uid) + 2 * sharesReceived(uid); }

    int balance(String uid) { return where(wallet, w -> w.optString("user").equals(uid)).stream().mapToInt(w -> w.optInt("amount")).sum(); }

    List<JSONObject> referrals(String uid) { return where(users, u -> u.optString("referred_by").equals(uid)); }

    /** 1-based place of the user among all users by a score (ties: lower id first). */
    int rank(String uid, java.util.function.ToIntFunction<String> score) {
        List<String> ids = new ArrayList<>();
        for (JSONObject u : users) ids.add(u.optString("id"));
        ids.sort(Comparator.comparingInt((String id) -> -score.applyAsInt(id)).thenComparingInt(id -> num(id, 0)));
        return ids.indexOf(uid) + 1;
    }

    String rankText(JSONObject u) { return "Rank #" + rank(u.optString("id"), this::points) + " \u00b7 " + u.optString("city"); }

    String profileLink(JSONObject u) {
        return "https://links.example/profile?id=" + u.optString("id") + "&name=" + u.optString("name").replace(" ", "%20");
    }

    private static final Pattern HASH = Pattern.compile("#(\\w+)");

    /** Post text as the app shows it: HTML, hashtags as links that open HashTagCategory. */
    static String html(String text) {
        Matcher m = HASH.matcher(text.replace("\n", "<br />"));
        return m.replaceAll(r -> "<a href=\"https://links.example/hashtag?id=" + r.group(1).toLowerCase()
                + "&name=" + r.group(1) + "\">#" + r.group(1) + "</a>");
    }

    static List<String> hashtags(String text) {
        List<String> out = new ArrayList<>();
        Matcher m = HASH.matcher(text);
        while (m.find()) out.add(m.group(1).toLowerCase());
        return out;
    }

    /** Adds a notification for user {@code to} ("*" = everyone); text may hold {name} for the sender's name. */
    void notify(String to, String type, String from, String target, String text, String rightPic) {
        if (to.equals(from)) return;
        notes.add(obj("id", nextId(notes), "to", to, "type", type, "from", from, "target", target, "text", text,
                "time", now(), "right_pic", rightPic));
    }

    // ---- media ----

    /** Placeholder colour of a media name (so pictures differ, and cards can match them). */
    static int rgb(String name) {
        int h = name.replaceAll(".*/|\\?.*", "").hashCode();
        return ((60 + (h & 0x9F)) << 16) | ((60 + ((h >> 8) & 0x9F)) << 8) | (60 + ((h >> 16) & 0x9F));
    }

    static String hex(String name) { return String.format("#%06X", rgb(name)); }

    static boolean light(String name) {
        int c = rgb(name);
        return ((c >> 16) * 299 + ((c >> 8) & 255) * 587 + (c & 255) * 114) / 1000 > 140;
    }

    static Reply media(String name, int w, int h) throws IOException {
        if (name.endsWith(".mp4")) {
            // An ISO-BMFF "ftyp" box that names the file as MP4, then a 4 KiB "free" box, so it spans several reads.
            byte[] v = Arrays.copyOf(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm',
                    'm', 'p', '4', '1', 0, 0, 16, 0, 'f', 'r', 'e', 'e'}, 24 + 4096);
            return new Reply("video/mp4", v);
        }
        byte[] png = png(rgb(name), Math.min(Math.max(w, 1), 1080), Math.min(Math.max(h, 1), 1920));
        if (name.endsWith(".gif")) {
            ByteArrayOutputStream gif = new ByteArrayOutputStream();
            ImageIO.write(ImageIO.read(new ByteArrayInputStream(png)), "gif", gif);
            return new Reply("image/gif", gif.toByteArray());
        }
        return new Reply("image/png", png);
    }

    static byte[] png(int rgb, int w, int h) throws IOException {
        byte[] row = new byte[1 + 3 * w];
        for (int x = 0; x < w; x++) { row[1 + 3 * x] = (byte) (rgb >> 16); row[2 + 3 * x] = (byte) (rgb >> 8); row[3 + 3 * x] = (byte) rgb; }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) { for (int y = 0; y < h; y++) z.write(row); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream hdr = new ByteArrayOutputStream();
        new DataOutputStream(hdr).writeInt(w);
        new DataOutputStream(hdr).writeInt(h);
        hdr.write(new byte[]{8, 2, 0, 0, 0});
        chunk(d, "IHDR", hdr.toByteArray());
        chunk(d, "IDAT", pixels.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** The Firebase Storage stand-in's store: POST/PUT keeps the body, GET serves it. */
    private Object storage(Req r) {
        // Unlike Firebase Storage, this stub keeps uploads only in memory, so they are lost when
        // the process stops. It answers an upload with just the name and a numeric size, where
        // Firebase returns fuller object metadata that includes the bucket, the content type and a
        // string size. It serves the bytes on any GET, where Firebase needs alt=media to return
        // content. It also takes the content type from the key's extension rather than from what
        // was uploaded.
        String key = r.path().substring("/storage/".length());
        if (r.method().equals("POST") || r.method().equals("PUT")) {
            storage.put(key, r.body());
            return obj("name", key, "size", r.body().length);
        }
        byte[] b = storage.get(key);
        if (b == null) return null;
        String type = key.endsWith(".png") ? "image/png" : key.matches(".*\\.jpe?g") ? "image/jpeg"
                : key.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        return new Reply(type, b);
    }

    /** A plain HTML page. */
    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body style=\"font-family:sans-serif;padding:12px\"><h2>" + title + "</h2>"
                + body + "</body></html>";
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
}
