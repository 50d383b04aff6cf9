/* Stand-in for the app's backend, written from the app's requests (not the real server): sign-in, the signed-in
 * user's dashboard figures, push token, and profile editing. */
package backend;

import static backend.Backend.arr;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.set;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

final class Account {
    private final Backend b;

    Account(Backend b) {
        this.b = b;
        b.on("/v18/login.php", this::login);
        b.on("/welmelix/user_profile1.php", this::profile1);
        b.on("/welmelix/user_push_update.php", this::push);
        b.on("/welmelix/welmelix_email_post.php", this::emailPost);
        b.on("/v16/daily_user_profile1.php", this::daily);
        b.on("/welmelix/welmelix_user_profile_edit.php", this::editLoad);
        b.on("/welmelix/welmelix_user_profile_image_edit.php", r -> picture(r, "user_image", "image"));
        b.on("/welmelix/welmelix_user_profile_cover_edit.php", r -> picture(r, "cover_image", "cover"));
        b.on("/welmelix/welmelix_user_profile_edit_final.php", this::editSave);
    }

    private static boolean given(String s) { return !s.isEmpty() && !s.equals("null") && !s.equals("abc"); }

    /** Finds the user by e-mail, by (mode, social id) or by Truecaller number; creates one when none matches. */
    private Object login(Backend.Req r) {
        String email = r.get("email"), mode = r.get("mode"), sid = r.get("id"), mob = r.get("mob"), photo = r.get("photo_url");
        JSONObject found = null;
        for (JSONObject u : b.users) {
            if (given(email) && email.equalsIgnoreCase(u.optString("email"))
                    || given(sid) && mode.equals(u.optString("mode")) && sid.equals(u.optString("social_id"))
                    || mode.equals("truecaller") && given(mob) && mob.equals(u.optString("mobile"))) { found = u; break; }
        }
        if (found == null) {
            String id = Backend.nextId(b.users);
            found = obj("id", id, "name", given(r.get("name")) ? r.get("name") : "User " + id, "email", given(email) ? email : "",
                    "mode", mode, "social_id", given(sid) ? sid : "", "mobile", given(mob) ? mob : "",
                    "image", photo.startsWith("http") ? photo : "/media/u" + id + ".png", "cover", "", "bio", "", "city", "",
                    "gender", "", "dob", "", "paytm", "", "verified", "0", "online", "1", "joined", Backend.today(), "referred_by", "");
            b.users.add(found);
            b.wallet.add(obj("user", id, "date", Backend.today(), "description", "Signup bonus", "amount", 50, "kind", "bonus"));
        }
        set(found, "device_id", r.get("device_id"));
        return arr(List.of(obj("response", "success", "id", found.optString("id"))));
    }

    private Object profile1(Backend.Req r) {
        String id = b.me(r.get("user_id"));
        if (id == null) return new JSONArray();
        return arr(List.of(obj("money", "\u20b9" + b.balance(id), "rank", String.valueOf(b.rank(id, b::points)))));
    }

    private Object push(Backend.Req r) {
        JSONObject u = b.user(r.get("user_id"));
        if (u == null) return arr(List.of(obj("response", "failed")));
        set(u, "gcm_id", r.get("gcm_id"));
        return ok();
    }

    private Object emailPost(Backend.Req r) {
        for (JSONObject u : b.users)
            if (given(r.get("email")) && u.optString("email").equalsIgnoreCase(r.get("email")))
                return arr(List.of(obj("response", "success", "id", u.optString("id"))));
        return arr(List.of(obj("response", "not_found")));
    }

    /** The "Me" dashboard; every figure is worked out from the data (verified stays a string). */
    private Object daily(Backend.Req r) {
        JSONObject u = b.user(r.get("user_id"));
        if (u == null) return new JSONArray();
        String id = u.optString("id"), day = Backend.today();
        List<JSONObject> todays = Backend.where(b.postsOf(id), p -> p.optString("time").startsWith(day));
        int earned = Backend.where(b.wallet, w -> w.optString("user").equals(id) && w.optString("date").equals(day) && w.optInt("amount") > 0)
                .stream().mapToInt(w -> w.optInt("amount")).sum();
        int shares = todays.stream().mapToInt(p -> p.optInt("shares")).sum();
        int refs = b.referrals(id).size();
        java.time.LocalTime t = java.time.LocalTime.now();
        int left = 24 * 60 - (t.getHour() * 60 + t.getMinute());
        return arr(List.of(obj("user_image", b.abs(u.optString("image")), "verified", u.optString("verified"),
                "user_name", u.optString("name"), "posts", String.valueOf(b.postsOf(id).size()),
                "followers", String.valueOf(b.count(b.follows, 1, id)), "following", String.valueOf(b.count(b.follows, 0, id)),
                "balance", "\u20b9" + b.balance(id), "description", u.optString("bio"),
                "daily_post", String.valueOf(todays.size()), "daily_post_left", String.valueOf(Math.max(0, 5 - todays.size())),
                "daily_rank", String.valueOf(b.rank(id, x -> Backend.where(b.postsOf(x), p -> p.optString("time").startsWith(day)).size())),
                "daily_referral", String.valueOf(refs), "daily_rupee_earned", "\u20b9" + earned,
                "daily_time_left", String.format("%02d:%02d", left / 60, left % 60),
                "daily_total_points", String.valueOf(10 * todays.size() + 2 * shares + 20 * refs),
                "daily_points_share", String.valueOf(2 * shares), "daily_point_referral", String.valueOf(20 * refs),
                "profile_link", b.profileLink(u), "tournament_rank", String.valueOf(b.rank(id, b::likesReceived)),
                "welmelix_rank", String.valueOf(b.rank(id, b::points)))));
    }

    private Object editLoad(Backend.Req r) {
        JSONObject u = b.user(r.get("user_id"));
        if (u == null) return null;
        return arr(List.of(obj("cover_image", b.abs(u.optString("cover")), "user_image", b.abs(u.optString("image")),
                "user_name", u.optString("name"), "user_text", u.optString("bio"), "city", u.optString("city"),
                "mobile", u.optString("mobile"), "gender", u.optString("gender"), "dob", u.optString("dob"), "paytm", u.optString("paytm"))));
    }

    /** The app uploads to storage path welmelix/profilepic/<uuid>.png and then sends only the uuid. */
    private Object picture(Backend.Req r, String param, String field) {
        JSONObject u = b.user(r.get("user_id"));
        if (u == null || r.get(param).isEmpty()) return arr(List.of(obj("response", "failed")));
        set(u, field, "/storage/welmelix/profilepic/" + r.get(param) + ".png");
        return ok();
    }

    private Object editSave(Backend.Req r) {
        JSONObject u = b.user(r.get("user_id"));
        if (u == null) return arr(List.of(obj("response", "failed")));
        String[][] map = {{"user_name", "name"}, {"user_text", "bio"}, {"city", "city"}, {"mobile", "mobile"},
                {"gender", "gender"}, {"dob", "dob"}, {"paytm", "paytm"}};
        for (String[] m : map) if (r.q().containsKey(m[0])) set(u, m[1], r.get(m[0]));
        return ok();
    }
}
