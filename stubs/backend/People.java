/* Stand-in for the app's backend, written from the app's requests (not the real server): profiles, follow and
 * unfollow, report/block/unblock a user, follower/following/suggested lists and user search. */
package backend;

import static backend.Backend.arr;
import static backend.Backend.obj;
import static backend.Backend.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class People {
    private static final int LIST_PAGE = 20;
    private final Backend b;

    People(Backend b) {
        this.b = b;
        b.on("/v16/user_profile_complete_v1.php", this::profile);
        b.on("/welmelix/follow.php", r -> follow(r, true));
        b.on("/welmelix/unfollow.php", r -> follow(r, false));
        b.on("/v16/report_user.php", r -> pair(r, b.userReports, true));
        b.on("/v16/block.php", r -> pair(r, b.blocks, true));
        b.on("/v16/unblock.php", r -> pair(r, b.blocks, false));
        // following_list_user = who follows user_id (the apps' FOLLOWERS tab); follow_list_user = whom user_id follows.
        b.on("/v18/following_list_user.php", r -> users(r, b.ids(b.follows, 1, r.get("user_id"))));
        b.on("/v18/follow_list_user.php", r -> users(r, b.ids(b.follows, 0, r.get("user_id"))));
        b.on("/v18/suggested_list_user.php", this::suggested);
        b.on("/v18/search_list_user.php", this::search);
    }

    private Object profile(Backend.Req r) {
        JSONObject u = b.user(r.get("user_id"));
        if (u == null) return new JSONArray();
        String id = u.optString("id"), me = b.me(r.get("current_user_id"));
        return arr(List.of(obj("image", b.abs(u.optString("image")), "original_image", b.abs(u.optString("image")) + "?w=720&h=720",
                "name", u.optString("name"), "verified", u.optString("verified"),
                "row1", "Rank <b>#" + b.rank(id, b::points) + "</b> \u00b7 " + b.points(id) + " points",
                "row2", "Joined " + u.optString("joined"), "share_link", b.profileLink(u),
                "follow", b.follows(me, id) ? "1" : "0", "chat", b.follows(id, me) ? "1" : "0",
                "cover_image", u.optString("cover").isEmpty() ? "null" : b.abs(u.optString("cover")),
                "user_text", u.optString("bio"), "city", u.optString("city"), "posts", String.valueOf(b.postsOf(id).size()),
                "likes", String.valueOf(b.likesReceived(id)), "share", String.valueOf(b.sharesReceived(id)),
                "followers", String.valueOf(b.count(b.follows, 1, id)), "following", String.valueOf(b.count(b.follows, 0, id)),
                "block_status", me == null || me.equals(id) ? "-1" : b.blocks.contains(me + " " + id) ? "1" : "0")));
    }

    /** papa_id is followed by child_id. */
    private Object follow(Backend.Req r, boolean on) {
        String papa = b.me(r.get("papa_id")), child = b.me(r.get("child_id"));
        if (papa == null || child == null || papa.equals(child)) return arr(List.of(obj("response", "failed")));
        if (on && b.follows.add(child + " " + papa)) b.notify(papa, "2", child, child, "<b>{name}</b> started following you", "0");
        if (!on) b.follows.remove(child + " " + papa);
        return arr(List.of(obj("response", "success", "followers", String.valueOf(b.count(b.follows, 1, papa)))));
    }

    private Object pair(Backend.Req r, java.util.Set<String> set, boolean add) {
        String a = b.me(r.get("user_id1")), o = b.me(r.get("user_id2"));
        if (a == null || o == null || a.equals(o)) return arr(List.of(obj("response", "failed")));
        if (add) set.add(a + " " + o); else set.remove(a + " " + o);
        return ok();
    }

    private JSONObject item(JSONObject u) {
        int n = b.count(b.follows, 1, u.optString("id"));
        return obj("user_id", u.optString("id"), "user_name", u.optString("name"), "user_image", b.abs(u.optString("image")),
                "user_list_number", n + (n == 1 ? " follower" : " followers"));
    }

    /** Newest relation first, a page ({@code version}) at a time. */
    private Object users(Backend.Req r, List<String> ids) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = ids.size() - 1; i >= 0; i--) if (b.user(ids.get(i)) != null) l.add(b.user(ids.get(i)));
        JSONArray out = new JSONArray();
        for (JSONObject u : Backend.page(l, r.num("version", 1), LIST_PAGE)) out.put(item(u));
        return out;
    }

    /** Everyone the user neither is, follows nor blocked; most followed first. */
    private Object suggested(Backend.Req r) {
        String me = b.me(r.get("user_id"));
        List<JSONObject> l = Backend.where(b.users, u -> me == null || !u.optString("id").equals(me)
                && !b.follows(me, u.optString("id")) && !b.blocks.contains(me + " " + u.optString("id")));
        l.sort(Comparator.comparingInt((JSONObject u) -> -b.count(b.follows, 1, u.optString("id"))));
        JSONArray out = new JSONArray();
        for (JSONObject u : Backend.page(l, r.num("version", 1), LIST_PAGE)) out.put(item(u));
        return out;
    }

    private Object search(Backend.Req r) {
        String s = r.get("search").toLowerCase();
        JSONArray out = new JSONArray();
        if (s.isEmpty()) return out;
        for (JSONObject u : b.users) if (u.optString("name").toLowerCase().contains(s)) out.put(item(u));
        return out;
    }
}
