/* Stand-in for the app's backend, written from the app's requests (not the real server): feeds of user posts
 * (tag, hashtag, user tabs), one post, related posts, likes, shares, report/block/delete, comments and chats,
 * quote backgrounds and publishing a quote. */
package backend;

import static backend.Backend.arr;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.where;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

final class Posts {
    private static final int FEED_PAGE = 5;
    private final Backend b;

    Posts(Backend b) {
        this.b = b;
        b.on("/v16/welmelix_tag_feed.php", r -> feed(r, v -> newest(where(v, p -> tags(p).contains(r.get("tag_id"))))));
        b.on("/v16/welmelix_tag_feed_top.php", r -> feed(r, v -> mostLiked(where(v, p -> tags(p).contains(r.get("tag_id"))))));
        b.on("/v16/welmelix_hashtag_feed.php", r -> feed(r, v -> newest(where(v, p ->
                Backend.hashtags(p.optString("text")).contains(r.get("hashtag_id").toLowerCase().replace("#", ""))))));
        b.on("/v16/welmelix_user_feed.php", r -> feed(r, v -> newest(where(v, p -> p.optString("user").equals(r.get("user_id"))))));
        b.on("/v16/welmelix_user_feed_top_content.php", r -> feed(r, v -> mostLiked(where(v, p -> p.optString("user").equals(r.get("user_id"))))));
        b.on("/v16/welmelix_user_feed_likes.php", r -> feed(r, v -> byIds(v, b.ids(b.likes, 0, r.get("user_id")))));
        b.on("/v16/welmelix_user_feed_comments.php", r -> feed(r, v -> {
            List<String> ids = new ArrayList<>();
            for (JSONObject c : b.comments) if (c.optString("user").equals(r.get("user_id"))) ids.add(c.optString("post"));
            return byIds(v, ids);
        }));
        b.on("/v3/welmelix_individual.php", this::individual);
        b.on("/v11/related.php", this::related);
        b.on("/welmelix/like_update.php", this::like);
        b.on("/v2/welmelix_update.php", this::share);
        b.on("/v18/report_welmelix_user.php", r -> report(r, false));
        b.on("/v18/report_block_welmelix_user.php", r -> report(r, true));
        b.on("/welmelix/delete_content.php", this::delete);
        b.on("/v16/welmelix_comments.php", this::thread);
        b.on("/v16/welmelix_comment_add.php", this::commentAdd);
        b.on("/v16/welmelix_quote_bg.php", this::quoteBgs);
        b.on("/v16/welmelix_add_quote.php", this::addQuote);
    }

    static List<String> tags(JSONObject p) {
        List<String> t = new ArrayList<>();
        JSONArray a = p.optJSONArray("tags");
        for (int i = 0; a != null && i < a.length(); i++) t.add(a.optString(i));
        return t;
    }

    private static List<JSONObject> newest(List<JSONObject> l) {
        l.sort(Comparator.comparing((JSONObject p) -> p.optString("time")).thenComparingInt(p -> num(p.optString("id"))).reversed());
        return l;
    }

    private List<JSONObject> mostLiked(List<JSONObject> l) {
        l.sort(Comparator.comparingInt((JSONObject p) -> -b.likeCount(p.optString("id"))).thenComparing(p -> p.optString("time"), Comparator.reverseOrder()));
        return l;
    }

    /** Posts in the order of the ids given last-first (most recent action first), each once. */
    private static List<JSONObject> byIds(List<JSONObject> visible, List<String> ids) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = ids.size() - 1; i >= 0; i--)
            for (JSONObject p : visible) if (p.optString("id").equals(ids.get(i)) && !out.contains(p)) out.add(p);
        return out;
    }

    /** Live posts the viewer may see: not deleted, not reported by the viewer, author not blocked by the viewer. */
    private List<JSONObject> visible(String viewer) {
        return where(b.posts, p -> !p.optBoolean("deleted") && (viewer == null
                || !b.reports.contains(viewer + " " + p.optString("id")) && !b.blocks.contains(viewer + " " + p.optString("user"))));
    }

    /** A page of post rows ({@code version}, viewer {@code uid}); the page holding the last post ends with coding 48. */
    private Object feed(Backend.Req r, Function<List<JSONObject>, List<JSONObject>> pick) {
        String viewer = b.me(r.get("uid"));
        List<JSONObject> all = pick.apply(visible(viewer));
        int pageNo = Math.max(1, r.num("version", 1));
        JSONArray out = new JSONArray();
        for (JSONObject p : Backend.page(all, pageNo, FEED_PAGE)) out.put(row(p, viewer));
        if (out.length() > 0 && pageNo * FEED_PAGE >= all.size()) out.put(obj("coding", 48));
        return out;
    }

    private static String shareLink(JSONObject p) { return "https://links.example/p/" + p.optString("id"); }

    private boolean quote(JSONObject p) { return p.optString("type").equals("-1"); }

    /** The post row that fragment.Home parses: coding 49 quote, 50 image, 52 GIF (a looping video), 53 video. */
    private JSONObject row(JSONObject p, String viewer) {
        JSONObject u = b.user(p.optString("user"));
        String id = p.optString("id"), type = p.optString("type"), bg = p.optString("bg");
        boolean video = type.equals("2");
        JSONArray genre = new JSONArray();
        JSONObject first = null;
        for (String t : tags(p)) {
            String name = tagName(t);
            genre.put(name);
            if (first == null) first = obj("id", t, "name", name);
        }
        JSONObject o = obj("coding", quote(p) ? 49 : p.has("gif") ? 52 : video ? 53 : 50, "id", id, "type", type, "user_id", u.optString("id"),
                "user_name", u.optString("name"), "user_image", b.abs(u.optString("image")), "rank_all", b.rankText(u),
                "verified", u.optString("verified"), "online", u.optString("online"),
                "text_heading", quote(p) ? Backend.html(p.optString("text")) : "",
                "text_description", quote(p) ? "" : Backend.html(p.optString("text")),
                "image_url", quote(p) ? "" : b.abs(p.optString("image")),
                "video_url", video ? b.abs(p.optString("video")) : "0", "video_share_url", video ? b.abs(p.optString("video")) : "0",
                "gif_url", b.abs(p.optString("gif")), "width", p.optString("width", "1080"), "height", p.optString("height", "1080"),
                "color", Backend.hex(quote(p) ? bg : p.optString("image")),
                "quote_color", Backend.light(bg) ? "#000000" : "#FFFFFF", "quote_bgc", Backend.hex(bg),
                "like_count", String.valueOf(b.likeCount(id)), "like_done", b.likes.contains(viewer + " " + id) ? 1 : 0,
                "follow_status", viewer != null && (viewer.equals(u.optString("id")) || b.follows(viewer, u.optString("id"))) ? 1 : 0,
                "comment", String.valueOf(b.commentCount(id)), "count", String.valueOf(p.optInt("shares")),
                "share_link", shareLink(p), "open", p.optInt("open"), "genre", genre);
        if (first != null) Backend.set(o, "tags_first", first);
        return o;
    }

    private String tagName(String tagId) {
        for (JSONObject g : b.tagGroups) {
            JSONArray t = g.optJSONArray("tags");
            for (int i = 0; t != null && i < t.length(); i++) if (t.optJSONObject(i).optString("id").equals(tagId)) return t.optJSONObject(i).optString("text");
        }
        return tagId;
    }

    /** The keys the viewer screens read for one post (quote text goes in text_description there, as plain text with
     *  "<br />" line breaks: the detail screens show it as written). */
    private JSONObject detail(JSONObject p, String viewer) {
        JSONObject u = b.user(p.optString("user"));
        String id = p.optString("id");
        boolean video = p.optString("type").equals("2");
        return obj("id", id, "welmelix_id", id, "type", p.optString("type"), "user_id", u.optString("id"),
                "user_name", u.optString("name"), "user_image", b.abs(u.optString("image")), "rank_all", b.rankText(u),
                "text_heading", "", "text_description", p.optString("text").replace("\n", "<br />"),
                "image_url", quote(p) ? "" : b.abs(p.optString("image")), "original_image", quote(p) ? "" : b.abs(p.optString("image")),
                "video_url", video ? b.abs(p.optString("video")) : "", "video_share_url", video ? b.abs(p.optString("video")) : "",
                "count", String.valueOf(p.optInt("shares")), "color", Backend.hex(quote(p) ? p.optString("bg") : p.optString("image")),
                "like_count", String.valueOf(b.likeCount(id)), "comment", String.valueOf(b.commentCount(id)),
                "like_done", b.likes.contains(viewer + " " + id) ? "1" : "0", "share_link", shareLink(p));
    }

    private Object individual(Backend.Req r) {
        JSONObject p = b.post(r.get("welmelix_id"));
        return p == null ? null : detail(p, b.me(r.get("user_id")));
    }

    /** The post itself, then up to 9 visible posts sharing a tag or the author, most liked first. */
    private Object related(Backend.Req r) {
        JSONObject p = b.post(r.get("welmelix_id"));
        if (p == null) return new JSONArray();
        String viewer = b.me(r.get("user_id"));
        JSONArray out = new JSONArray();
        JSONObject root = detail(p, viewer);
        Backend.set(root, "like_done", num(root.optString("like_done")));
        out.put(root);
        List<JSONObject> rel = mostLiked(where(visible(viewer), q -> q != p && (q.optString("user").equals(p.optString("user"))
                || tags(q).stream().anyMatch(tags(p)::contains))));
        for (JSONObject q : rel.subList(0, Math.min(9, rel.size()))) {
            JSONObject d = detail(q, viewer);
            Backend.set(d, "like_done", num(d.optString("like_done")));
            out.put(d);
        }
        return out;
    }

    private static int num(String s) { return Backend.num(s, 0); }

    private Object like(Backend.Req r) {
        String user = b.me(r.get("user_id"));
        JSONObject p = b.post(r.get("welmelix_id"));
        if (user == null || p == null) return arr(List.of(obj("response", "failed")));
        if (b.likes.add(user + " " + p.optString("id")))
            b.notify(p.optString("user"), "1", user, p.optString("id"), "<b>{name}</b> liked your post", quote(p) ? "0" : p.optString("image"));
        return arr(List.of(obj("response", "success", "like_count", String.valueOf(b.likeCount(p.optString("id"))))));
    }

    private Object share(Backend.Req r) {
        JSONObject p = b.post(r.get("welmelix_id"));
        if (p == null) return arr(List.of(obj("response", "failed")));
        Backend.set(p, "shares", p.optInt("shares") + 1);
        return arr(List.of(obj("response", "success", "count", String.valueOf(p.optInt("shares")))));
    }

    /** Report hides the post from the reporter; report-and-block also hides all the author's posts. */
    private Object report(Backend.Req r, boolean block) {
        String user = b.me(r.get("user_id"));
        JSONObject p = b.post(r.get("welmelix_id"));
        if (user == null || p == null) return arr(List.of(obj("response", "failed")));
        b.reports.add(user + " " + p.optString("id"));
        if (block && !user.equals(p.optString("user"))) b.blocks.add(user + " " + p.optString("user"));
        return ok();
    }

    private Object delete(Backend.Req r) {
        JSONObject p = b.post(r.get("welmelix_id"));
        if (p == null || !p.optString("user").equals(r.get("user_id"))) return arr(List.of(obj("response", "failed")));
        Backend.set(p, "deleted", true);
        return ok();
    }

    /** Comments on post_id, or the chat between user_id and chat_id, oldest first. */
    private JSONArray thread(Backend.Req r) {
        String me = r.get("user_id"), other = r.get("chat_id");
        List<JSONObject> l = r.q().containsKey("post_id") ? where(b.comments, c -> c.optString("post").equals(r.get("post_id")))
                : where(b.chats, c -> c.optString("from").equals(me) && c.optString("to").equals(other)
                        || c.optString("from").equals(other) && c.optString("to").equals(me));
        JSONArray out = new JSONArray();
        for (JSONObject c : l) {
            String author = c.has("user") ? c.optString("user") : c.optString("from");
            JSONObject u = b.user(author);
            out.put(obj("id", c.optString("id"), "user_id", author, "user_name", u == null ? "" : u.optString("name"),
                    "user_image", u == null ? "" : b.abs(u.optString("image")), "text", c.optString("text"), "time_created", c.optString("time")));
        }
        return out;
    }

    private Object commentAdd(Backend.Req r) {
        String me = b.me(r.get("user_id")), text = r.get("text");
        if (me != null && !text.isEmpty()) {
            if (r.q().containsKey("post_id")) {
                JSONObject p = b.post(r.get("post_id"));
                if (p != null) {
                    b.comments.add(obj("id", Backend.nextId(b.comments), "post", p.optString("id"), "user", me, "text", text, "time", Backend.now()));
                    b.notify(p.optString("user"), "5", me, p.optString("id"), "<b>{name}</b> commented: " + Backend.esc(text),
                            quote(p) ? "0" : p.optString("image"));
                }
            } else if (b.me(r.get("chat_id")) != null) {
                b.chats.add(obj("id", Backend.nextId(b.chats), "from", me, "to", r.get("chat_id"), "text", text, "time", Backend.now()));
                b.notify(r.get("chat_id"), "7", me, me, "<b>{name}</b> sent you a message", "0");
            }
        }
        return thread(r);
    }

    /** Backgrounds for a new quote; "light" is worked out from the placeholder's colour. */
    private Object quoteBgs(Backend.Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject q : b.quoteBgs)
            if (!q.has("lang") || q.optString("lang").equals(r.get("lang")))
                out.put(obj("bg_small", b.abs(q.optString("image")) + "?w=48&h=48", "bg_large", b.abs(q.optString("image")) + "?w=540&h=540",
                        "light", Backend.light(q.optString("image")) ? "1" : "0"));
        return out;
    }

    private Object addQuote(Backend.Req r) {
        String me = b.me(r.get("user_id"));
        if (me == null) return arr(List.of(obj("status", "0", "message", "Please login first.")));
        if (r.get("text").isEmpty()) return arr(List.of(obj("status", "0", "message", "Please write something.")));
        String id = Backend.nextId(b.posts);
        b.posts.add(obj("id", id, "user", me, "type", "-1", "text", r.get("text"), "bg", b.rel(r.get("bg")), "tags", new JSONArray(),
                "lang", r.get("lang"), "time", Backend.now(), "shares", 0));
        return arr(List.of(obj("status", "1", "content_id", id)));
    }
}
