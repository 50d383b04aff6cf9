/* Stand-in for the app's backend, written from the app's requests (not the real server): the news tab's home feed
 * (rows by coding, paged by content_id), the category lists, share counts and each item's page. */
package backend;

import static backend.Backend.obj;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Comparator;
import java.util.List;

final class News {
    private static final int HOME_PAGE = 5, CAT_PAGE = 5;
    private final Backend b;

    News(Backend b) {
        this.b = b;
        b.on("/v11/home_indiachat.php", this::home);
        b.on("/additional/news_v1_indiachat.php", this::category);
        b.on("/v2/social_update.php", this::shared);
        b.prefixes.put("/news/", this::article);
    }

    private List<JSONObject> newest(List<JSONObject> l) {
        l.sort(Comparator.comparing((JSONObject n) -> n.optString("time")).reversed());
        return l;
    }

    private String link(JSONObject n) { return b.base() + "/news/" + n.optString("id") + ".html"; }

    /** The home feed: the chosen state's items first, then national ones; coding 47 carries the next cursor, and the
     *  last page offers sharing and rating the app before 48 ends it. */
    private Object home(Backend.Req r) {
        String state = r.get("state").isEmpty() ? "none" : r.get("state");
        List<JSONObject> items = newest(Backend.where(b.news, n -> n.optString("state").equals(state)));
        if (!state.equals("none")) items.addAll(newest(Backend.where(b.news, n -> n.optString("state").equals("none"))));
        int from = (Math.max(1, r.num("version", 1)) - 1) * HOME_PAGE;
        for (int i = 0; i < items.size(); i++) if (items.get(i).optString("id").equals(r.get("content_id"))) from = i + 1;
        JSONArray out = new JSONArray();
        if (from == 0) {
            out.put(state.equals("none") ? obj("coding", 26)
                    : obj("coding", 46, "header_text", state.replace('-', ' ') + " news"));
            if (!items.isEmpty()) {
                JSONObject top = items.get(0);
                out.put(obj("coding", 51, "header_text", "Breaking", "content_text", top.optString("title"), "open", 3,
                        "content_id", top.optString("id"), "link", link(top)));
            }
        }
        List<JSONObject> slice = items.subList(Math.min(from, items.size()), Math.min(from + HOME_PAGE, items.size()));
        for (int i = 0; i < slice.size(); i++) {
            JSONObject n = slice.get(i);
            out.put(obj("coding", i == 0 ? 27 : 28, "title", n.optString("title"), "image", b.abs(n.optString("image")),
                    "logo", b.abs(n.optString("logo")), "publisher_name", n.optString("publisher"),
                    "time_created", n.optString("time"), "desc", n.optString("desc"), "rating", n.optDouble("rating"),
                    "link", link(n), "share_link", link(n), "content_id", n.optString("id"), "open", 3,
                    "social_id", n.optString("id"), "whatsapp_count", String.valueOf(n.optInt("shares"))));
        }
        if (from == 0 && !items.isEmpty()) {
            // The top item again as a quote (text shares, counted on the item), a picture (image shares) and a web link.
            JSONObject top = items.get(0);
            String image = top.optString("image");
            out.put(obj("coding", 49, "header_text", top.optString("publisher"), "content_text", top.optString("desc"),
                    "logo", b.abs(top.optString("logo")), "quote_color", Backend.light(image) ? "#000000" : "#FFFFFF",
                    "quote_bgc", Backend.hex(image), "social_id", top.optString("id"),
                    "whatsapp_count", String.valueOf(top.optInt("shares")), "open", 3, "content_id", top.optString("id"),
                    "link", link(top)));
            out.put(obj("coding", 45, "image_url", b.abs(image) + "?w=640&h=360", "open", 3, "content_id", top.optString("id"),
                    "link", link(top)));
            out.put(obj("coding", 32, "footer_text", "Read more from " + top.optString("publisher") + " on the web", "open", 4,
                    "open_webviewurl", link(top)));
        }
        boolean more = from + HOME_PAGE < items.size();
        if (!more) {
            out.put(obj("coding", 20));
            out.put(obj("coding", 21));
        }
        out.put(more ? obj("coding", 47, "content_id", slice.get(slice.size() - 1).optString("id")) : obj("coding", 48));
        return out;
    }

    /** One category tab, a page at a time; an empty page ends it. */
    private Object category(Backend.Req r) {
        List<JSONObject> items = newest(Backend.where(b.news, n -> n.optString("category").equals(r.get("entityid"))));
        int pageNo = r.num("version", 1);
        JSONArray out = new JSONArray();
        List<JSONObject> slice = Backend.page(items, pageNo, CAT_PAGE);
        for (int i = 0; i < slice.size(); i++) {
            JSONObject n = slice.get(i);
            out.put(obj("title", n.optString("title"), "image", b.abs(n.optString("image")), "icon", b.abs(n.optString("logo")),
                    "desc", n.optString("desc"), "rating", n.optDouble("rating"), "name", n.optString("publisher"),
                    "time", n.optString("time"), "link", link(n), "content_id", n.optString("id"),
                    "test_condition", pageNo <= 1 && i == 0 ? 1 : 0));
        }
        return out;
    }

    private Object shared(Backend.Req r) {
        JSONObject n = Backend.find(b.news, r.get("social_id"));
        if (n != null) Backend.set(n, "shares", n.optInt("shares") + 1);
        return Backend.arr(List.of(obj("response", n == null ? "failed" : "success")));
    }

    /** The page a news item links to (opened in Main2Activity's web view). */
    private Object article(Backend.Req r) {
        JSONObject n = Backend.find(b.news, r.path().replaceAll("^/news/|\\.html$", ""));
        if (n == null) return null;
        return Backend.page(Backend.esc(n.optString("title")), "<p><img src=\"" + b.abs(n.optString("image")) + "?w=320&h=180\"></p>"
                + "<p><b>" + Backend.esc(n.optString("publisher")) + "</b> \u00b7 " + n.optString("time") + "</p><p>"
                + Backend.esc(n.optString("desc")) + "</p>");
    }
}
