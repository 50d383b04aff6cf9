/* Stand-in for the app's backend, written from the app's requests (not the real server): explore tag groups,
 * notifications, the wallet, and the plain web pages the app opens in its web view. */
package backend;

import static backend.Backend.arr;
import static backend.Backend.esc;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.page;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Misc {
    private static final int NOTE_PAGE = 10, WALLET_PAGE = 10, MIN_REDEEM = 50;
    private final Backend b;

    Misc(Backend b) {
        this.b = b;
        b.on("/v16/welmelix_tag_2.php", this::tagGroups);
        b.on("/v16/notification_bottom.php", this::notifications);
        b.on("/v16/notification_update_bottom.php", this::notificationsRead);
        b.on("/welmelix/wallet_top.php", this::walletTop);
        b.on("/welmelix/wallet_bottom.php", this::walletBottom);
        b.on("/welmelix/wallet_form.php", this::walletForm);
        b.on("/additional/verified_user.php", r -> page("Verified profiles", "<p><img src=\"" + b.base() + "/media/blue.png?w=16&h=16\"> "
                + "Blue: verified creator &nbsp; <img src=\"" + b.base() + "/media/grey.png?w=16&h=16\"> Grey: verified mobile &nbsp; "
                + "<img src=\"" + b.base() + "/media/red.png?w=16&h=16\"> Red: official account</p><p>"
                + Backend.where(b.users, u -> !u.optString("verified").equals("0")).size() + " of " + b.users.size()
                + " members are verified. Verify your mobile number from the Me tab, then post daily to apply.</p>"));
        b.on("/additional/index_daily_new.php", this::daily);
        b.on("/v18/mobile/mobile_home.php", this::mobile);
        b.on("/accountdelete.html", this::accountDelete);
        b.on("/privacypolicy.html", r -> page("Privacy Policy", "<p>We keep your e-mail or account id to make your account, "
                + "and your device id to build your feeds. We do not share them with third parties. You can edit your profile "
                + "at any time and delete your account from the Me tab.</p>"));
        Backend.Handler terms = r -> page("Terms of Service", "<p>Post only what you own. Posts that others report are reviewed "
                + "by moderators; accounts that post abuse are blocked. Credits have no cash value until redeemed (from \u20b9"
                + MIN_REDEEM + ").</p>");
        b.on("/termsandcondition.html", terms);
        b.on("/tandc.html", terms);
    }

    /** Tag groups for the language (a group without "lang" is shown for every language). */
    private Object tagGroups(Backend.Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject g : b.tagGroups)
            if (!g.has("lang") || g.optString("lang").equals(r.get("lang")))
                out.put(obj("id", g.optString("id"), "text", g.optString("text"), "image", b.abs(g.optString("image")),
                        "bgcolor", g.optString("bgcolor"), "values", g.optJSONArray("tags")));
        return out;
    }

    /** Who reads: the user, or the device when signed out. */
    private String reader(Backend.Req r) {
        String me = b.me(r.get("user_id"));
        return me != null ? me : "device:" + r.get("android_id");
    }

    private List<JSONObject> notesFor(Backend.Req r) {
        String me = b.me(r.get("user_id"));
        List<JSONObject> l = Backend.where(b.notes, n -> n.optString("to").equals("*") || n.optString("to").equals(me));
        List<JSONObject> out = new ArrayList<>();
        for (int i = l.size() - 1; i >= 0; i--) out.add(l.get(i));
        return out;
    }

    private Object notifications(Backend.Req r) {
        String reader = reader(r);
        JSONArray out = new JSONArray();
        for (JSONObject n : page(notesFor(r), r.num("page", 1), NOTE_PAGE)) {
            JSONObject from = b.user(n.optString("from"));
            boolean done = b.noteReads.contains(reader + " " + n.optString("id"));
            String target = n.optString("target"), pic = n.optString("right_pic");
            out.put(obj("description", n.optString("text").replace("{name}", from == null ? "" : esc(from.optString("name"))),
                    "welmelix_id", target.startsWith("/") ? b.abs(target) : target, "done", done ? "1" : "0", "open", "1",
                    "user_name", from == null ? "Welmelix" : from.optString("name"),
                    "user_image", b.abs(from == null ? "/media/app.png" : from.optString("image")), "user_id", from == null ? "" : from.optString("id"),
                    "time_created", n.optString("time"), "type", n.optString("type"),
                    "small_image", b.abs("/media/icon" + n.optString("type") + ".png") + "?w=24&h=24",
                    "color", done ? "#FFFFFF" : "#E3F2FD", "right_pic", pic.equals("0") ? "0" : "1",
                    "right_pic_url", pic.equals("0") ? "" : b.abs(pic)));
        }
        return out;
    }

    private Object notificationsRead(Backend.Req r) {
        String reader = reader(r);
        for (JSONObject n : notesFor(r)) b.noteReads.add(reader + " " + n.optString("id"));
        return ok();
    }

    private List<JSONObject> entries(String uid) {
        List<JSONObject> l = Backend.where(b.wallet, w -> w.optString("user").equals(uid));
        List<JSONObject> out = new ArrayList<>();
        for (int i = l.size() - 1; i >= 0; i--) out.add(l.get(i));
        return out;
    }

    private Object walletTop(Backend.Req r) {
        String me = b.me(r.get("user_id"));
        int bal = me == null ? 0 : b.balance(me);
        int refEarn = me == null ? 0 : Backend.where(entries(me), w -> w.optString("kind").equals("referral")).stream().mapToInt(w -> w.optInt("amount")).sum();
        String text = me == null ? "Please login/signup to redeem"
                : bal >= MIN_REDEEM ? "You can redeem <b>\u20b9" + bal + "</b> to Paytm now."
                : "Earn <b>\u20b9" + (MIN_REDEEM - bal) + "</b> more to redeem. <u>Verified profiles</u> earn faster.";
        return arr(List.of(obj("friend_referral", String.valueOf(me == null ? 0 : b.referrals(me).size()), "friend_earning", "\u20b9" + refEarn,
                "wallet_amount", "\u20b9" + bal, "withdraw", bal >= MIN_REDEEM ? "1" : "0", "redeem_text", text)));
    }

    /** History newest first; count is the entry's serial number. An empty page ends the list. */
    private Object walletBottom(Backend.Req r) {
        String me = b.me(r.get("user_id"));
        JSONArray out = new JSONArray();
        if (me == null) return out;
        List<JSONObject> all = entries(me);
        int pageNo = Math.max(1, r.num("version", 1));
        List<JSONObject> slice = page(all, pageNo, WALLET_PAGE);
        for (int i = 0; i < slice.size(); i++) {
            JSONObject w = slice.get(i);
            int amount = w.optInt("amount");
            out.put(obj("count", "#" + (all.size() - (pageNo - 1) * WALLET_PAGE - i), "date", w.optString("date"),
                    "description", w.optString("description"), "amount", (amount > 0 ? "+\u20b9" : "-\u20b9") + Math.abs(amount)));
        }
        return out;
    }

    /** Redeem form; submitting it (amount, paytm) takes the amount out of the wallet. */
    private Object walletForm(Backend.Req r) {
        JSONObject u = b.user(r.get("user_id"));
        if (u == null) return page("Redeem", "<p>Please login/signup to redeem.</p>");
        String id = u.optString("id"), msg = "";
        int bal = b.balance(id), amount = r.num("amount", 0);
        if (r.q().containsKey("amount")) {
            if (amount < MIN_REDEEM || amount > bal) msg = "<p style=\"color:red\">Enter an amount from \u20b9" + MIN_REDEEM + " to \u20b9" + bal + ".</p>";
            else if (r.get("paytm").length() < 10) msg = "<p style=\"color:red\">Enter your 10-digit Paytm number.</p>";
            else {
                b.wallet.add(obj("user", id, "date", Backend.today(), "description", "Redeemed to Paytm " + r.get("paytm"), "amount", -amount, "kind", "redeem"));
                Backend.set(u, "paytm", r.get("paytm"));
                return page("Redeem", "<p>\u20b9" + amount + " is on its way to Paytm " + esc(r.get("paytm")) + ".</p><p>Balance: \u20b9" + b.balance(id) + "</p>");
            }
        }
        return page("Redeem", msg + "<p>Balance: <b>\u20b9" + bal + "</b></p><form method=\"get\"><input type=\"hidden\" name=\"user_id\" value=\"" + id
                + "\"><p>Amount <input name=\"amount\" type=\"number\" value=\"" + bal + "\"></p><p>Paytm number <input name=\"paytm\" value=\""
                + esc(u.optString("paytm")) + "\"></p><p><button>Redeem</button></p></form>");
    }

    /** Today's contest: everyone by points, the reader's row in bold. */
    private Object daily(Backend.Req r) {
        String me = b.me(r.get("user_id"));
        List<JSONObject> l = new ArrayList<>(b.users);
        l.sort((x, y) -> b.rank(x.optString("id"), b::points) - b.rank(y.optString("id"), b::points));
        StringBuilder s = new StringBuilder("<p>Post, get likes and shares: 10 points a post, 5 a like, 2 a share.</p><ol>");
        for (JSONObject u : l) {
            String line = esc(u.optString("name")) + " \u2014 " + b.points(u.optString("id")) + " points";
            s.append("<li>").append(u.optString("id").equals(me) ? "<b>" + line + " (you)</b>" : line).append("</li>");
        }
        return page("Daily contest", s + "</ol>" + (me == null ? "<p>Login to take part.</p>" : ""));
    }

    /** Mobile verification through the app's JavaScript bridge (Truecaller); the number comes back as &mobile=. */
    private Object mobile(Backend.Req r) {
        JSONObject u = b.user(r.get("user_id"));
        if (u == null) return page("Verify mobile", "<p>Please login first.</p>");
        if (!r.get("mobile").isEmpty()) {
            Backend.set(u, "mobile", r.get("mobile"));
            if (u.optString("verified").equals("0")) Backend.set(u, "verified", "2");
            return page("Verify mobile", "<p>Mobile " + esc(r.get("mobile")) + " is verified.</p><script>Android.showToast('Mobile verified');</script>");
        }
        return page("Verify mobile", "<p id=\"s\">" + (u.optString("mobile").isEmpty() ? "Not verified yet." : "Verified: " + esc(u.optString("mobile")))
                + "</p><button id=\"t\" style=\"display:none\" onclick=\"Android.callTrueCaller()\">Verify with Truecaller</button><script>"
                + "function setTruecallerInstalled(i){document.getElementById('t').style.display=i?'block':'none';"
                + "if(!i)document.getElementById('s').innerHTML+=' Install Truecaller to verify.';}"
                + "function setTruecallerData(email,name,fb,avatar,phone){location.href='mobile_home.php?user_id=" + u.optString("id")
                + "&mobile='+encodeURIComponent(phone);}"
                + "if(window.Android)Android.checkIfTrueCallerInstalled();</script>");
    }

    private Object accountDelete(Backend.Req r) {
        JSONObject u = b.user(r.get("user_id"));
        if (u == null) return page("Delete account", "<p>Please login first.</p>");
        if (r.get("confirm").equals("1") || u.has("delete_requested")) {
            if (!u.has("delete_requested")) Backend.set(u, "delete_requested", Backend.today());
            return page("Delete account", "<p>We received your request of " + u.optString("delete_requested") + ". The account of "
                    + esc(u.optString("name")) + " and its posts will be removed within 7 days.</p>");
        }
        return page("Delete account", "<p>" + esc(u.optString("name")) + ", this removes your profile, your " + b.postsOf(u.optString("id")).size()
                + " posts and your \u20b9" + b.balance(u.optString("id")) + " balance.</p><form method=\"get\"><input type=\"hidden\" name=\"user_id\" value=\""
                + u.optString("id") + "\"><input type=\"hidden\" name=\"confirm\" value=\"1\"><button>Delete my account</button></form>");
    }
}
