// Part of the server stand-in (see StubServer.java): the classified-ads ("rao vặt") calls on every host
// the app names for them (listings, classifieds, classified-site, market, portal, api .example; routes are
// keyed on the file name): countries, states, cities, post types and sub-types, search with filters, sort
// and paging, one post by id, favourites add/remove/list. Seed data: stubs/server/classifieds.json.
//
// Shared state, for ClassifiedPostRoutes.java (posting, my posts, match requests) to read and change.
// All of it lives in memory; every list holds JsonObjects with the keys of classifieds.json:
//   COUNTRIES {co_id,co_name,co_active,co_currency}   STATES {sat_id,sat_name,sat_country_id,sat_active}
//   CITIES {cty_id,cty_name,cty_sat_id,cty_country_id,cty_active}
//   TYPES {pt_id,pt_name,pt_amount,pt_active}          SUBTYPES {pst_id,pst_name,pst_post_type,pst_active}
//   USERS {user_id,usr_fname,usr_lname,usr_username,usr_email,usr_contact,usr_joining_date}; user(id) adds
//     a bare record for an id first seen here (someone who signed up through AccountRoutes).
//   POSTS {p_id,p_user_id,p_title,p_title_alt,p_description,p_post_type,p_post_sub_type,p_country_id,
//     p_state_id,p_city_id,p_price,p_lat,p_lng,p_created_on,p_expired_on,p_status,p_active,p_paid_amount,
//     pd_contact_name,pd_phone_number,pd_extension,pd_reply_by_phone,pd_reply_by_text,pd_email,
//     pd_show_real_mail,pd_cl_mail,pd_street,pd_cross_street,pd_specific_location,
//     images:[{pp_id,pp_name}]}; ids and flags are strings. Only posts with live(p) are found by search.php:
//     p_active "1" (paid / not expired) and p_status not "0" (not deleted by its owner).
//   FAVOURITES {fp_id,fp_post_id,fp_user_id,fp_act:int}: one entry per user and post while it is a favourite.
// Helpers: post(id), user(id), live(p), nextId(list,key), today(), and the joined names: typeName(p),
// subTypeName(p), stateName(p), cityName(p), countryOf(p) (its co_name, co_currency).
// search_post.php (one post by id) is served here for both ProductDetails and ClassifiedForm's edit mode.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class ClassifiedRoutes {
    static final String FILE = "stubs/server/classifieds.json";
    static JsonObject config;
    static List<JsonObject> COUNTRIES, STATES, CITIES, TYPES, SUBTYPES, USERS, POSTS, FAVOURITES;

    static void register() throws Exception {
        JsonObject d = JsonParser.parseString(Files.readString(Path.of(FILE))).getAsJsonObject();
        config = d.getAsJsonObject("config");
        COUNTRIES = StubServer.listOf(d.getAsJsonArray("countries"));
        STATES = StubServer.listOf(d.getAsJsonArray("states"));
        CITIES = StubServer.listOf(d.getAsJsonArray("cities"));
        TYPES = StubServer.listOf(d.getAsJsonArray("post_types"));
        SUBTYPES = StubServer.listOf(d.getAsJsonArray("sub_post_types"));
        USERS = StubServer.listOf(d.getAsJsonArray("users"));
        POSTS = StubServer.listOf(d.getAsJsonArray("posts"));
        FAVOURITES = StubServer.listOf(d.getAsJsonArray("favourites"));

        StubServer.ROUTES.put("getCountry.php", r -> list(active(COUNTRIES, null, null), "countries", "No country found."));
        // {countryId}
        StubServer.ROUTES.put("getState.php", r -> list(active(STATES, "sat_country_id", r.param("countryId")),
                "states", "No state found."));
        // {stateId}, or {} when the country has no states
        StubServer.ROUTES.put("getCity.php", r -> list(active(CITIES, "cty_sat_id", r.param("stateId")),
                "cities", "No city found."));
        StubServer.ROUTES.put("getPostTypes.php", r -> list(active(TYPES, null, null), "post types", "No post type found."));
        // {postId}
        StubServer.ROUTES.put("getSubPostTypes.php", r -> list(active(SUBTYPES, "pst_post_type", r.param("postId")),
                "sub-categories", "No subcategory found."));
        StubServer.ROUTES.put("search.php", ClassifiedRoutes::search);
        StubServer.ROUTES.put("search_post.php", ClassifiedRoutes::searchPost);
        StubServer.ROUTES.put("addfavs.php", ClassifiedRoutes::addFav);
        StubServer.ROUTES.put("favposts.php", ClassifiedRoutes::favPosts);
    }

    // ---- the pickers' lists: countries, states, cities, post types and sub-types ----

    /** The active rows (of one parent when key is given; none when its value is empty). */
    static List<JsonObject> active(List<JsonObject> rows, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) {
            String flag = StubServer.str(o, o.has("co_active") ? "co_active" : o.has("sat_active") ? "sat_active"
                    : o.has("cty_active") ? "cty_active" : o.has("pt_active") ? "pt_active" : "pst_active");
            if (flag.equals("1") && (key == null || (!value.isEmpty() && StubServer.str(o, key).equals(value)))) {
                out.add(o);
            }
        }
        return out;
    }

    static StubServer.Reply list(List<JsonObject> rows, String what, String none) {
        if (rows.isEmpty()) {
            return StubServer.Reply.json(StubServer.obj("Success", "0", "Message", none));
        }
        return StubServer.Reply.json(StubServer.obj("Success", "1", "Message", rows.size() + " " + what, "Response", rows));
    }

    // ---- search.php: search with filters, sort and paging ----

    /**
     * {country, state, city, category, subcategory ("0" = all), start_from, user_id[, newest | prices]}.
     * start_from = how many pages the app holds already (0 for a new search); the reply's page is the
     * number it holds after this one (so the next start_from), total_page the number of pages. Default
     * order and newest "1": newest first; newest "0": oldest first; prices "1": high to low, "0": low to high
     * (posts without a price last).
     */
    static StubServer.Reply search(StubServer.Req r) {
        if (r.param("country").isEmpty() || r.param("category").isEmpty()) {
            return StubServer.Reply.json(StubServer.obj("Success", 0, "msg", "Please choose a country and a category.",
                    "page", 0, "total_page", 0, "data", new ArrayList<>()));
        }
        String sub = r.param("subcategory");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : POSTS) {
            if (live(p) && StubServer.str(p, "p_country_id").equals(r.param("country"))
                    && matches(p, "p_state_id", r.param("state")) && matches(p, "p_city_id", r.param("city"))
                    && StubServer.str(p, "p_post_type").equals(r.param("category"))
                    && (sub.equals("0") || matches(p, "p_post_sub_type", sub))) {
                found.add(p);
            }
        }
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject p) -> StubServer.str(p, "p_created_on"))
                .thenComparing(p -> StubServer.toInt(StubServer.str(p, "p_id")));
        if (r.param("prices").equals("1") || r.param("prices").equals("0")) {
            List<JsonObject> unpriced = new ArrayList<>();
            for (JsonObject p : found) {
                if (StubServer.str(p, "p_price").isEmpty()) {
                    unpriced.add(p);
                }
            }
            found.removeAll(unpriced);
            Comparator<JsonObject> price = Comparator.comparingDouble(p -> Double.parseDouble(StubServer.str(p, "p_price")));
            found.sort(r.param("prices").equals("1") ? price.reversed() : price);
            found.addAll(unpriced);
        } else {
            found.sort(r.param("newest").equals("0") ? newest : newest.reversed());
        }
        int size = config.get("page_size").getAsInt();
        int total = (found.size() + size - 1) / size;
        int start = Math.max(0, StubServer.toInt(r.param("start_from")));
        List<Object> data = new ArrayList<>();
        for (int i = start * size; i < Math.min(found.size(), (start + 1) * size); i++) {
            data.add(searchItem(found.get(i), r.param("user_id")));
        }
        return StubServer.Reply.json(StubServer.obj("Success", 1, "msg", found.isEmpty() ? "No posts found."
                        : data.size() + " of " + found.size() + " posts", "page", Math.min(start + 1, total),
                "total_page", total, "data", data));
    }

    /** An empty filter matches every post. */
    static boolean matches(JsonObject p, String key, String value) {
        return value.isEmpty() || StubServer.str(p, key).equals(value);
    }

    static Map<String, Object> searchItem(JsonObject p, String uid) {
        List<Object> images = new ArrayList<>();
        for (JsonObject i : StubServer.listOf(p.getAsJsonArray("images"))) {
            images.add(StubServer.obj("pp_name", StubServer.str(i, "pp_name"), "pp_post_id", StubServer.str(p, "p_id")));
        }
        return StubServer.obj("p_id", StubServer.str(p, "p_id"), "p_title", StubServer.str(p, "p_title"),
                "p_description", StubServer.str(p, "p_description"), "pst_id", StubServer.str(p, "p_post_sub_type"),
                "pst_name", subTypeName(p), "sat_name", stateName(p), "cty_name", cityName(p),
                "p_created_on", StubServer.str(p, "p_created_on"), "co_currency", StubServer.str(countryOf(p), "co_currency"),
                "p_price", StubServer.str(p, "p_price"), "p_lat", StubServer.str(p, "p_lat"), "p_lng", StubServer.str(p, "p_lng"),
                "favs", favOf(p, uid) == null ? 0 : 1, "images", images);
    }

    // ---- search_post.php: one post by id (its detail screen, and the form that edits it) ----

    /** {id[, uid]}: the post with its images, and uid's favourite entry for it (Favs, empty if none). */
    static StubServer.Reply searchPost(StubServer.Req r) {
        JsonObject p = post(r.param("id"));
        if (p == null) {
            return StubServer.Reply.json(StubServer.obj("Success", 0, "msg", "No post " + r.param("id") + "."));
        }
        List<Object> images = new ArrayList<>();
        for (JsonObject i : StubServer.listOf(p.getAsJsonArray("images"))) {
            images.add(StubServer.obj("pp_id", StubServer.str(i, "pp_id"), "pp_name", StubServer.str(i, "pp_name")));
        }
        List<Object> favs = new ArrayList<>();
        JsonObject fav = favOf(p, r.param("uid"));
        if (fav != null) {
            favs.add(fav);
        }
        Map<String, Object> item = StubServer.obj("pd_post_id", StubServer.str(p, "p_id"), "pt_id", StubServer.str(p, "p_post_type"),
                "pst_id", StubServer.str(p, "p_post_sub_type"), "pt_name", typeName(p), "pst_name", subTypeName(p),
                "sat_name", stateName(p), "cty_name", cityName(p), "co_name", StubServer.str(countryOf(p), "co_name"),
                "co_currency", StubServer.str(countryOf(p), "co_currency"),
                "p_rao_vat_email", "post" + StubServer.str(p, "p_id") + config.get("relay_mail").getAsString());
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            if (!e.getKey().equals("images")) {
                item.putIfAbsent(e.getKey(), e.getValue().getAsString());
            }
        }
        item.put("Images", images);
        item.put("Favs", favs);
        List<Object> data = new ArrayList<>();
        data.add(item);
        return StubServer.Reply.json(StubServer.obj("Success", 1, "msg", "Post " + StubServer.str(p, "p_id"),
                "URL", config.get("post_url").getAsString() + StubServer.str(p, "p_id"), "data", data));
    }

    // ---- addfavs.php / favposts.php: add or remove a favourite, and the user's favourites ----

    /** {post_id, action: 1 add | 0 remove, user_id}. */
    static StubServer.Reply addFav(StubServer.Req r) {
        String uid = r.param("user_id");
        JsonObject p = post(r.param("post_id"));
        if (uid.isEmpty() || p == null) {
            return StubServer.Reply.json(StubServer.obj("success", 0, "msg", uid.isEmpty() ? "Please login first."
                    : "No post " + r.param("post_id") + "."));
        }
        JsonObject fav = favOf(p, uid);
        if (r.param("action").equals("1")) {
            if (fav == null) {
                fav = new JsonObject();
                fav.addProperty("fp_id", nextId(FAVOURITES, "fp_id"));
                fav.addProperty("fp_post_id", StubServer.str(p, "p_id"));
                fav.addProperty("fp_user_id", uid);
                fav.addProperty("fp_act", 1);
                FAVOURITES.add(fav);
            }
            return StubServer.Reply.json(StubServer.obj("success", 1, "msg", "Added to your favourites."));
        }
        FAVOURITES.remove(fav);
        return StubServer.Reply.json(StubServer.obj("success", 1, "msg", "Removed from your favourites."));
    }

    /** {user_id}: the user's favourites, newest first. */
    static StubServer.Reply favPosts(StubServer.Req r) {
        String uid = r.param("user_id");
        if (uid.isEmpty()) {
            return StubServer.Reply.json(StubServer.obj("success", 0, "Message", "Please login first to see your favourites."));
        }
        List<Object> data = new ArrayList<>();
        for (int i = FAVOURITES.size() - 1; i >= 0; i--) {
            JsonObject f = FAVOURITES.get(i);
            JsonObject p = post(StubServer.str(f, "fp_post_id"));
            if (StubServer.str(f, "fp_user_id").equals(uid) && p != null) {
                JsonArray images = p.getAsJsonArray("images");
                data.add(StubServer.obj("fp_id", StubServer.str(f, "fp_id"), "p_id", StubServer.str(p, "p_id"),
                        "fp_post_id", StubServer.str(f, "fp_post_id"), "fp_user_id", uid,
                        "p_title", StubServer.str(p, "p_title"), "p_description", StubServer.str(p, "p_description"),
                        "p_created_on", StubServer.str(p, "p_created_on"), "sat_name", stateName(p),
                        "pp_name", images.size() == 0 ? "" : StubServer.str(images.get(0).getAsJsonObject(), "pp_name"),
                        "fp_act", f.get("fp_act").getAsInt(), "p_price", StubServer.str(p, "p_price"),
                        "cty_name", cityName(p), "co_currency", StubServer.str(countryOf(p), "co_currency")));
            }
        }
        return StubServer.Reply.json(StubServer.obj("success", 1, "msg", data.isEmpty() ? "No Data Found"
                : data.size() + " favourites", "data", data));
    }

    // ---- Shared helpers ----

    static JsonObject post(String id) {
        for (JsonObject p : POSTS) {
            if (StubServer.str(p, "p_id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    static JsonObject user(String id) {
        for (JsonObject u : USERS) {
            if (StubServer.str(u, "user_id").equals(id)) {
                return u;
            }
        }
        JsonObject u = new JsonObject();
        for (String k : new String[]{"usr_fname", "usr_lname", "usr_username", "usr_email", "usr_contact"}) {
            u.addProperty(k, "");
        }
        u.addProperty("user_id", id);
        u.addProperty("usr_joining_date", today());
        USERS.add(u);
        return u;
    }

    static boolean live(JsonObject p) {
        return StubServer.str(p, "p_active").equals("1") && !StubServer.str(p, "p_status").equals("0");
    }

    /** uid's favourite entry for the post, or null. */
    static JsonObject favOf(JsonObject p, String uid) {
        for (JsonObject f : FAVOURITES) {
            if (!uid.isEmpty() && StubServer.str(f, "fp_user_id").equals(uid)
                    && StubServer.str(f, "fp_post_id").equals(StubServer.str(p, "p_id"))) {
                return f;
            }
        }
        return null;
    }

    /** One more than the largest numeric id under key. */
    static String nextId(List<JsonObject> rows, String key) {
        int max = 0;
        for (JsonObject o : rows) {
            max = Math.max(max, StubServer.toInt(StubServer.str(o, key)));
        }
        return String.valueOf(max + 1);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static JsonObject row(List<JsonObject> rows, String key, String id) {
        for (JsonObject o : rows) {
            if (StubServer.str(o, key).equals(id)) {
                return o;
            }
        }
        return new JsonObject();
    }

    static String typeName(JsonObject p) {
        return StubServer.str(row(TYPES, "pt_id", StubServer.str(p, "p_post_type")), "pt_name");
    }

    static String subTypeName(JsonObject p) {
        return StubServer.str(row(SUBTYPES, "pst_id", StubServer.str(p, "p_post_sub_type")), "pst_name");
    }

    static String stateName(JsonObject p) {
        return StubServer.str(row(STATES, "sat_id", StubServer.str(p, "p_state_id")), "sat_name");
    }

    static String cityName(JsonObject p) {
        return StubServer.str(row(CITIES, "cty_id", StubServer.str(p, "p_city_id")), "cty_name");
    }

    static JsonObject countryOf(JsonObject p) {
        return row(COUNTRIES, "co_id", StubServer.str(p, "p_country_id"));
    }
}
