// Part of the server stand-in (see StubServer.java): the classified-ads calls for posting and for the
// user's own posts, account, billing and match requests (the routes registered below; billing is
// paid_status.php). Posts, users and the picker lists are ClassifiedRoutes' in-memory state (a new post is
// added there, so search.php finds it once it is live); payments and match requests are seeded from
// stubs/server/classified-post.json. A post's uploaded images are kept in StubServer.PNGS under
// /images/uploads/<pp_name>, which is where the app loads them from.
//
// A post's p_status: "" normal, "0" deleted (taken down) by its owner, "1" waiting for payment; p_active "1"
// while it is paid (or free) and running. A post of a category whose pt_amount is not "0" is live only after
// paid_status.php has recorded a payment for it (weeks x pt_amount).

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ClassifiedPostRoutes {
    static final String FILE = "stubs/server/classified-post.json";
    static final int MAX_IMAGES = 5;
    static JsonObject config;
    static List<JsonObject> PAYMENTS, REQUESTS;
    /** ml_ids (lr_id-p_id) the user removed from the matched listings. */
    static final Set<String> REMOVED_MATCHES = new HashSet<>();

    static void register() throws Exception {
        JsonObject d = JsonParser.parseString(Files.readString(Path.of(FILE))).getAsJsonObject();
        config = d.getAsJsonObject("config");
        PAYMENTS = StubServer.listOf(d.getAsJsonArray("payments"));
        REQUESTS = StubServer.listOf(d.getAsJsonArray("listing_requests"));
        for (JsonObject pay : PAYMENTS) {
            JsonObject p = ClassifiedRoutes.post(StubServer.str(pay, "pay_post_id"));
            if (p != null) {
                p.addProperty("p_paid_amount", money(amountOf(p, "p_paid_amount") + toDouble(StubServer.str(pay, "pay_amount"))));
            }
        }

        StubServer.ROUTES.put("add_post.php", r -> savePost(r, null));
        StubServer.ROUTES.put("edit_post.php", r -> savePost(r, ClassifiedRoutes.post(multipart(r).text("post_id"))));
        StubServer.ROUTES.put("delete_image.php", ClassifiedPostRoutes::deleteImage);
        StubServer.ROUTES.put("account_details.php", ClassifiedPostRoutes::accountDetails);
        StubServer.ROUTES.put("active_inactive_post.php", ClassifiedPostRoutes::activeInactive);
        StubServer.ROUTES.put("delete_post.php", ClassifiedPostRoutes::deletePost);
        StubServer.ROUTES.put("repost.php", ClassifiedPostRoutes::repost);
        StubServer.ROUTES.put("paid_status.php", ClassifiedPostRoutes::paidStatus);
        StubServer.ROUTES.put("deactivate_account.php", ClassifiedPostRoutes::deactivate);
        StubServer.ROUTES.put("listing_request.php", ClassifiedPostRoutes::listingRequest);
        StubServer.ROUTES.put("matched_listing.php", ClassifiedPostRoutes::myRequests);
        StubServer.ROUTES.put("matched_post_listing.php", ClassifiedPostRoutes::matchedPosts);
        StubServer.ROUTES.put("remove_listing.php", ClassifiedPostRoutes::removeListing);
    }

    // ---- add_post.php / edit_post.php (multipart) ----

    /** A new post (p == null) or an edit of p; the reply is {Success, Response, p_id}. */
    static StubServer.Reply savePost(StubServer.Req r, JsonObject p) throws Exception {
        Form f = multipart(r);
        String uid = f.text("uid");
        String fail = null;
        JsonObject type = ClassifiedRoutes.row(ClassifiedRoutes.TYPES, "pt_id", f.text("pid"));
        JsonObject sub = ClassifiedRoutes.row(ClassifiedRoutes.SUBTYPES, "pst_id", f.text("psid"));
        int images = f.files.size() + (p == null ? 0 : p.getAsJsonArray("images").size());
        if (!knownUser(uid)) {
            fail = "Please sign in to post.";
        } else if (r.last().equals("edit_post.php") && (p == null || !StubServer.str(p, "p_user_id").equals(uid))) {
            fail = "No post " + f.text("post_id") + " of yours to edit.";
        } else if (StubServer.str(type, "pt_id").isEmpty() || !StubServer.str(sub, "pst_post_type").equals(StubServer.str(type, "pt_id"))) {
            fail = "Please choose a category and a subcategory.";
        } else if (StubServer.str(ClassifiedRoutes.row(ClassifiedRoutes.COUNTRIES, "co_id", f.text("post_country")), "co_id").isEmpty()) {
            fail = "Please choose a country.";
        } else if (f.text("post_posting_title").trim().isEmpty()) {
            fail = "The title is required.";
        } else if (!f.text("post_price").trim().isEmpty() && !f.text("post_price").trim().matches("\\d+(\\.\\d+)?")) {
            fail = "The price must be a number.";
        } else if (images > MAX_IMAGES) {
            fail = "A post has at most " + MAX_IMAGES + " images.";
        }
        if (fail != null) {
            return StubServer.Reply.json(StubServer.obj("Success", "0", "Response", fail, "p_id", ""));
        }
        boolean created = p == null;
        if (created) {
            p = new JsonObject();
            p.addProperty("p_id", ClassifiedRoutes.nextId(ClassifiedRoutes.POSTS, "p_id"));
            p.addProperty("p_user_id", uid);
            p.addProperty("p_created_on", ClassifiedRoutes.today());
            p.addProperty("p_paid_amount", "0");
            p.add("images", new JsonArray());
            boolean free = StubServer.str(type, "pt_amount").equals("0");
            p.addProperty("p_status", free ? "" : "1");
            p.addProperty("p_active", free ? "1" : "0");
            p.addProperty("p_expired_on", free ? LocalDate.now().plusWeeks(weeks()).toString() : "");
        }
        p.addProperty("p_title", f.text("post_posting_title").trim());
        p.addProperty("p_title_alt", f.text("post_title_alt"));
        p.addProperty("p_description", f.text("post_post_description"));
        p.addProperty("p_price", f.text("post_price").trim());
        p.addProperty("p_post_type", f.text("pid"));
        p.addProperty("p_post_sub_type", f.text("psid"));
        p.addProperty("p_country_id", f.text("post_country"));
        p.addProperty("p_state_id", id(f.text("post_state")));
        p.addProperty("p_city_id", id(f.text("post_city")));
        p.addProperty("pd_contact_name", f.text("post_contact_name"));
        p.addProperty("pd_phone_number", f.text("post_phone_number"));
        p.addProperty("pd_extension", f.text("post_extension"));
        p.addProperty("pd_reply_by_phone", flag(f.text("post_reply_by_phone")));
        p.addProperty("pd_reply_by_text", flag(f.text("post_reply_by_text")));
        p.addProperty("pd_no_reply", flag(f.text("post_no_reply")));
        p.addProperty("pd_email", f.text("post_email"));
        p.addProperty("pd_show_real_mail", flag(f.text("post_show_real_mail")));
        p.addProperty("pd_cl_mail", flag(f.text("post_cl_mail")));
        p.addProperty("pd_street", "");
        p.addProperty("pd_cross_street", "");
        p.addProperty("pd_specific_location", f.text("post_specific_location"));
        String[] at = place(p);
        p.addProperty("p_lat", at[0]);
        p.addProperty("p_lng", at[1]);
        if (created) {
            ClassifiedRoutes.POSTS.add(p);
        }
        JsonArray list = p.getAsJsonArray("images");
        for (Part file : f.files) {
            String ppId = nextImageId();
            String ext = file.filename.matches(".*\\.(?i)(png|jpe?g|gif)$") ? file.filename.replaceAll("^.*\\.", "").toLowerCase() : "jpg";
            String name = "post_" + StubServer.str(p, "p_id") + "_" + ppId + "." + ext;
            StubServer.PNGS.put("/images/uploads/" + name, file.data);
            JsonObject img = new JsonObject();
            img.addProperty("pp_id", ppId);
            img.addProperty("pp_name", name);
            list.add(img);
        }
        String res = created ? (StubServer.str(p, "p_status").equals("1") ? config.get("pay_text").getAsString()
                : "Your post is published.") : "Your post is updated.";
        return StubServer.Reply.json(StubServer.obj("Success", "1", "Response", res, "p_id", StubServer.str(p, "p_id")));
    }

    /** The post's map position: the mean of the other posts in its city (else state, else country). */
    static String[] place(JsonObject p) {
        for (String key : new String[]{"p_city_id", "p_state_id", "p_country_id"}) {
            double lat = 0, lng = 0;
            int n = 0;
            for (JsonObject o : ClassifiedRoutes.POSTS) {
                if (o != p && !StubServer.str(p, key).isEmpty() && StubServer.str(o, key).equals(StubServer.str(p, key))
                        && !StubServer.str(o, "p_lat").isEmpty() && !StubServer.str(o, "p_lng").isEmpty()) {
                    lat += toDouble(StubServer.str(o, "p_lat"));
                    lng += toDouble(StubServer.str(o, "p_lng"));
                    n++;
                }
            }
            if (n > 0) {
                return new String[]{String.format("%.4f", lat / n), String.format("%.4f", lng / n)};
            }
        }
        return new String[]{"0.0", "0.0"};
    }

    static String nextImageId() {
        int max = 0;
        for (JsonObject p : ClassifiedRoutes.POSTS) {
            for (JsonObject i : StubServer.listOf(p.getAsJsonArray("images"))) {
                max = Math.max(max, StubServer.toInt(StubServer.str(i, "pp_id")));
            }
        }
        return String.valueOf(max + 1);
    }

    // ---- delete_image.php {id: pp_id} ----

    static StubServer.Reply deleteImage(StubServer.Req r) {
        for (JsonObject p : ClassifiedRoutes.POSTS) {
            JsonArray images = p.getAsJsonArray("images");
            for (int i = 0; i < images.size(); i++) {
                JsonObject img = images.get(i).getAsJsonObject();
                if (StubServer.str(img, "pp_id").equals(r.param("id"))) {
                    images.remove(i);
                    StubServer.PNGS.remove("/images/uploads/" + StubServer.str(img, "pp_name"));
                    return StubServer.Reply.json(StubServer.obj("Success", "1", "Message", "The image is deleted."));
                }
            }
        }
        return StubServer.Reply.json(StubServer.obj("Success", "0", "Message", "No image " + r.param("id") + "."));
    }

    // ---- account_details.php {user_id} ----

    static StubServer.Reply accountDetails(StubServer.Req r) {
        String uid = r.param("user_id");
        if (!knownUser(uid)) {
            return StubServer.Reply.json(StubServer.obj("Success", "0", "Message", "Please sign in to see your account."));
        }
        JsonObject u = ClassifiedRoutes.user(uid);
        JsonObject a = accountUser(uid);
        if (a != null && StubServer.str(u, "usr_email").isEmpty()) {
            u.addProperty("usr_fname", StubServer.str(a, "firstname"));
            u.addProperty("usr_lname", StubServer.str(a, "lastname"));
            u.addProperty("usr_username", StubServer.str(a, "email"));
            u.addProperty("usr_email", StubServer.str(a, "email"));
            u.addProperty("usr_contact", StubServer.str(a, "telephone"));
        }
        List<Object> posts = new ArrayList<>();
        Map<String, Object> cities = new LinkedHashMap<>();
        for (JsonObject p : myPosts(uid)) {
            posts.add(postRow(p));
            if (!StubServer.str(p, "p_city_id").isEmpty()) {
                cities.putIfAbsent(StubServer.str(p, "p_city_id"), StubServer.obj("p_loc_id", StubServer.str(p, "p_city_id"),
                        "cty_name", ClassifiedRoutes.cityName(p)));
            }
        }
        List<Object> billing = new ArrayList<>();
        for (int i = PAYMENTS.size() - 1; i >= 0; i--) {
            JsonObject pay = PAYMENTS.get(i);
            if (StubServer.str(pay, "pay_user_id").equals(uid)) {
                JsonObject p = ClassifiedRoutes.post(StubServer.str(pay, "pay_post_id"));
                billing.add(StubServer.obj("pay_amount", StubServer.str(pay, "pay_amount"),
                        "pay_expire_on", StubServer.str(pay, "pay_expire_on"),
                        "pt_name", p == null ? "" : ClassifiedRoutes.typeName(p),
                        "pay_added_on", StubServer.str(pay, "pay_added_on"), "pay_post_id", StubServer.str(pay, "pay_post_id")));
            }
        }
        return StubServer.Reply.json(StubServer.obj("Success", "1", "Message", posts.size() + " posts, " + billing.size() + " payments",
                "Account Details", StubServer.obj("user_id", uid, "usr_fname", StubServer.str(u, "usr_fname"),
                        "usr_lname", StubServer.str(u, "usr_lname"), "usr_username", StubServer.str(u, "usr_username"),
                        "usr_joining_date", StubServer.str(u, "usr_joining_date"), "usr_email", StubServer.str(u, "usr_email")),
                "Post Itmes", posts, "City List", new ArrayList<>(cities.values()), "Billing", billing));
    }

    static Map<String, Object> postRow(JsonObject p) {
        return StubServer.obj("p_id", StubServer.str(p, "p_id"), "p_title", StubServer.str(p, "p_title"),
                "p_title_alt", StubServer.str(p, "p_title_alt"), "p_description", StubServer.str(p, "p_description"),
                "p_post_type", StubServer.str(p, "p_post_type"), "p_post_sub_type", StubServer.str(p, "p_post_sub_type"),
                "p_city_id", StubServer.str(p, "p_city_id"), "pt_name", ClassifiedRoutes.typeName(p),
                "p_created_on", StubServer.str(p, "p_created_on"), "p_price", StubServer.str(p, "p_price"),
                "p_expired_on", StubServer.str(p, "p_expired_on"), "cty_name", ClassifiedRoutes.cityName(p),
                "p_status", StubServer.str(p, "p_status"), "p_paid_amount", StubServer.str(p, "p_paid_amount"),
                "pd_specific_location", StubServer.str(p, "pd_specific_location"), "p_active", StubServer.str(p, "p_active"),
                "favt", favourites(p));
    }

    static int favourites(JsonObject p) {
        int n = 0;
        for (JsonObject f : ClassifiedRoutes.FAVOURITES) {
            if (StubServer.str(f, "fp_post_id").equals(StubServer.str(p, "p_id"))) {
                n++;
            }
        }
        return n;
    }

    /** The user's posts, newest first. */
    static List<JsonObject> myPosts(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = ClassifiedRoutes.POSTS.size() - 1; i >= 0; i--) {
            JsonObject p = ClassifiedRoutes.POSTS.get(i);
            if (StubServer.str(p, "p_user_id").equals(uid)) {
                out.add(p);
            }
        }
        return out;
    }

    // ---- active_inactive_post.php {uid, type: "1" live | "0" the others} ----

    static StubServer.Reply activeInactive(StubServer.Req r) {
        String uid = r.param("uid");
        boolean live = r.param("type").equals("1");
        if (!knownUser(uid) || !(live || r.param("type").equals("0"))) {
            return StubServer.Reply.json(StubServer.obj("Success", "0", "Message", knownUser(uid) ? "Unknown type " + r.param("type") + "."
                    : "Please sign in to see your posts."));
        }
        List<Object> rows = new ArrayList<>();
        for (JsonObject p : myPosts(uid)) {
            if (ClassifiedRoutes.live(p) == live) {
                rows.add(postRow(p));
            }
        }
        return StubServer.Reply.json(StubServer.obj("Success", "1", "Message", rows.size() + (live ? " active" : " inactive") + " posts",
                "Response", rows));
    }

    // ---- delete_post.php {id, uid}: takes the post down ("0"), or puts a taken-down post back ("") ----

    static StubServer.Reply deletePost(StubServer.Req r) {
        JsonObject p = ownPost(r);
        if (p == null) {
            return StubServer.Reply.json(StubServer.obj("Success", "0", "msg", "No post " + r.param("id") + " of yours."));
        }
        boolean restore = StubServer.str(p, "p_status").equals("0");
        p.addProperty("p_status", restore ? "" : "0");
        return StubServer.Reply.json(StubServer.obj("Success", "1", "Message", restore ? "Your post is restored." : "Your post is deleted."));
    }

    // ---- repost.php {id, uid} ----

    static StubServer.Reply repost(StubServer.Req r) {
        JsonObject p = ownPost(r);
        if (p == null) {
            return StubServer.Reply.json(StubServer.obj("success", "0", "msg", "No post " + r.param("id") + " of yours."));
        }
        if (ClassifiedRoutes.live(p)) {
            return StubServer.Reply.json(StubServer.obj("success", "0", "msg", "This post is already active."));
        }
        if (StubServer.str(p, "p_active").equals("1")) {
            p.addProperty("p_status", "");
            return StubServer.Reply.json(StubServer.obj("success", "1", "msg", "Your post is active again."));
        }
        JsonObject type = ClassifiedRoutes.row(ClassifiedRoutes.TYPES, "pt_id", StubServer.str(p, "p_post_type"));
        if (!StubServer.str(type, "pt_amount").equals("0")) {
            p.addProperty("p_status", "1");
            return StubServer.Reply.json(StubServer.obj("success", "1", "msg", config.get("repost_pay_text").getAsString()));
        }
        p.addProperty("p_status", "");
        p.addProperty("p_active", "1");
        p.addProperty("p_expired_on", LocalDate.now().plusWeeks(weeks()).toString());
        return StubServer.Reply.json(StubServer.obj("success", "1", "msg", "Your post is active again."));
    }

    // ---- paid_status.php {post_id, uid, payment_id, amount, repost} ----

    /** Records an approved PayPal payment of weeks x pt_amount; the post then runs for those weeks. */
    static StubServer.Reply paidStatus(StubServer.Req r) {
        JsonObject p = ClassifiedRoutes.post(r.param("post_id"));
        String uid = r.param("uid");
        if (p == null || !StubServer.str(p, "p_user_id").equals(uid)) {
            return StubServer.Reply.json(StubServer.obj("Success", "0", "Message", "No post " + r.param("post_id") + " of yours."));
        }
        if (!r.param("payment_id").startsWith("PAY-")) {
            return StubServer.Reply.json(StubServer.obj("Success", "0", "Message", "The payment is not confirmed. Your post stays unpaid."));
        }
        for (JsonObject pay : PAYMENTS) {
            if (StubServer.str(pay, "payment_id").equals(r.param("payment_id"))) {
                return StubServer.Reply.json(StubServer.obj("Success", "0", "Message", "This payment is already recorded."));
            }
        }
        JsonObject type = ClassifiedRoutes.row(ClassifiedRoutes.TYPES, "pt_id", StubServer.str(p, "p_post_type"));
        double due = toDouble(StubServer.str(type, "pt_amount")) * weeks();
        if (toDouble(r.param("amount")) < due) {
            return StubServer.Reply.json(StubServer.obj("Success", "0", "Message", "The amount " + r.param("amount")
                    + " is less than " + money(due) + ". Your post stays unpaid."));
        }
        String expires = LocalDate.now().plusWeeks(weeks()).toString();
        JsonObject pay = new JsonObject();
        pay.addProperty("pay_id", ClassifiedRoutes.nextId(PAYMENTS, "pay_id"));
        pay.addProperty("pay_user_id", uid);
        pay.addProperty("pay_post_id", StubServer.str(p, "p_id"));
        pay.addProperty("payment_id", r.param("payment_id"));
        pay.addProperty("pay_amount", r.param("amount"));
        pay.addProperty("pay_added_on", ClassifiedRoutes.today());
        pay.addProperty("pay_expire_on", expires);
        PAYMENTS.add(pay);
        p.addProperty("p_paid_amount", money(amountOf(p, "p_paid_amount") + toDouble(r.param("amount"))));
        p.addProperty("p_status", "");
        p.addProperty("p_active", "1");
        p.addProperty("p_expired_on", expires);
        return StubServer.Reply.json(StubServer.obj("Success", "1", "Message", "Payment received. Your post is active until " + expires + "."));
    }

    // ---- deactivate_account.php {uid} ----

    /** Takes the user's posts down, drops their match requests and removes the account (no more sign-in). */
    static StubServer.Reply deactivate(StubServer.Req r) {
        String uid = r.param("uid");
        if (!knownUser(uid)) {
            return StubServer.Reply.json(StubServer.obj("Success", "0", "Message", "No account " + uid + "."));
        }
        for (JsonObject p : myPosts(uid)) {
            p.addProperty("p_status", "0");
        }
        REQUESTS.removeIf(q -> StubServer.str(q, "lr_user_id").equals(uid));
        JsonObject a = accountUser(uid);
        if (a != null) {
            AccountRoutes.accounts.getAsJsonArray("users").remove(a);
            StoreRoutes.CUSTOMERS.remove(StubServer.str(a, "email").toLowerCase());
        }
        ClassifiedRoutes.user(uid).addProperty("usr_active", "0");
        return StubServer.Reply.json(StubServer.obj("Success", "1", "Message", "Your account is deactivated."));
    }

    // ---- match requests ----

    /** {user_id, user_email, sub_post[, city]}. */
    static StubServer.Reply listingRequest(StubServer.Req r) {
        String uid = r.param("user_id");
        JsonObject sub = ClassifiedRoutes.row(ClassifiedRoutes.SUBTYPES, "pst_id", r.param("sub_post"));
        if (!knownUser(uid)) {
            return StubServer.Reply.json(StubServer.obj("Success", "0", "Message", "Please sign in to make a request."));
        }
        if (StubServer.str(sub, "pst_id").isEmpty()) {
            return StubServer.Reply.json(StubServer.obj("Success", "0", "Message", "Please choose a subcategory."));
        }
        String city = id(r.param("city"));
        for (JsonObject q : REQUESTS) {
            if (StubServer.str(q, "lr_user_id").equals(uid) && StubServer.str(q, "lr_sub_post").equals(r.param("sub_post"))
                    && StubServer.str(q, "lr_city").equals(city)) {
                return StubServer.Reply.json(StubServer.obj("Success", "0", "Message", "You already have this request."));
            }
        }
        JsonObject q = new JsonObject();
        q.addProperty("lr_id", ClassifiedRoutes.nextId(REQUESTS, "lr_id"));
        q.addProperty("lr_user_id", uid);
        q.addProperty("lr_user_email", r.param("user_email"));
        q.addProperty("lr_sub_post", r.param("sub_post"));
        q.addProperty("lr_city", city);
        REQUESTS.add(q);
        int n = matches(q).size();
        return StubServer.Reply.json(StubServer.obj("Success", "1", "Message", "Your request for " + StubServer.str(sub, "pst_name")
                + " is saved. " + n + " listing(s) match it now; new ones are sent to " + r.param("user_email") + "."));
    }

    /** {uid}: the user's requests (for deleting them). */
    static StubServer.Reply myRequests(StubServer.Req r) {
        List<Object> rows = new ArrayList<>();
        for (JsonObject q : REQUESTS) {
            if (StubServer.str(q, "lr_user_id").equals(r.param("uid"))) {
                JsonObject sub = ClassifiedRoutes.row(ClassifiedRoutes.SUBTYPES, "pst_id", StubServer.str(q, "lr_sub_post"));
                JsonObject type = ClassifiedRoutes.row(ClassifiedRoutes.TYPES, "pt_id", StubServer.str(sub, "pst_post_type"));
                Map<String, Object> row = StubServer.obj("lr_id", StubServer.str(q, "lr_id"),
                        "lr_user_email", StubServer.str(q, "lr_user_email"), "lr_user_id", StubServer.str(q, "lr_user_id"),
                        "pst_name", StubServer.str(sub, "pst_name"), "pt_name", StubServer.str(type, "pt_name"),
                        "pt_amount", StubServer.str(type, "pt_amount"), "pt_amount_for", config.get("amount_for").getAsString());
                row.putAll(place(StubServer.str(q, "lr_city")));
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            return StubServer.Reply.json(StubServer.obj("Success", "0", "Message", "You have no match requests."));
        }
        return StubServer.Reply.json(StubServer.obj("Success", "1", "Message", rows.size() + " requests", "Response", rows));
    }

    /** {uid}: the live posts of others that match one of the user's requests. */
    static StubServer.Reply matchedPosts(StubServer.Req r) {
        List<Object> rows = new ArrayList<>();
        for (JsonObject q : REQUESTS) {
            if (StubServer.str(q, "lr_user_id").equals(r.param("uid"))) {
                for (JsonObject p : matches(q)) {
                    JsonObject type = ClassifiedRoutes.row(ClassifiedRoutes.TYPES, "pt_id", StubServer.str(p, "p_post_type"));
                    rows.add(StubServer.obj("ml_id", mlId(q, p), "ml_post_id", StubServer.str(p, "p_id"),
                            "p_id", StubServer.str(p, "p_id"), "p_title", StubServer.str(p, "p_title"),
                            "p_title_alt", StubServer.str(p, "p_title_alt"), "p_post_type", StubServer.str(p, "p_post_type"),
                            "p_post_sub_type", StubServer.str(p, "p_post_sub_type"), "pst_name", ClassifiedRoutes.subTypeName(p),
                            "pt_name", ClassifiedRoutes.typeName(p), "pt_amount", StubServer.str(type, "pt_amount"),
                            "pt_amount_for", config.get("amount_for").getAsString(), "p_description", StubServer.str(p, "p_description"),
                            "p_created_on", StubServer.str(p, "p_created_on"), "sat_name", ClassifiedRoutes.stateName(p),
                            "cty_name", ClassifiedRoutes.cityName(p), "co_name", StubServer.str(ClassifiedRoutes.countryOf(p), "co_name")));
                }
            }
        }
        if (rows.isEmpty()) {
            return StubServer.Reply.json(StubServer.obj("Success", "0", "Message", "No listing matches your requests yet."));
        }
        return StubServer.Reply.json(StubServer.obj("Success", "1", "Message", rows.size() + " matching listings", "Response", rows));
    }

    static List<JsonObject> matches(JsonObject q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : ClassifiedRoutes.POSTS) {
            if (ClassifiedRoutes.live(p) && !StubServer.str(p, "p_user_id").equals(StubServer.str(q, "lr_user_id"))
                    && StubServer.str(p, "p_post_sub_type").equals(StubServer.str(q, "lr_sub_post"))
                    && (StubServer.str(q, "lr_city").isEmpty() || StubServer.str(p, "p_city_id").equals(StubServer.str(q, "lr_city")))
                    && !REMOVED_MATCHES.contains(mlId(q, p))) {
                out.add(p);
            }
        }
        return out;
    }

    static String mlId(JsonObject q, JsonObject p) {
        return StubServer.str(q, "lr_id") + "-" + StubServer.str(p, "p_id");
    }

    /** {id, uid}: id is a request's lr_id (the request goes) or a matched row's ml_id (that row goes). */
    static StubServer.Reply removeListing(StubServer.Req r) {
        String uid = r.param("uid");
        String id = r.param("id");
        for (Iterator<JsonObject> it = REQUESTS.iterator(); it.hasNext(); ) {
            JsonObject q = it.next();
            if (StubServer.str(q, "lr_user_id").equals(uid)) {
                if (StubServer.str(q, "lr_id").equals(id)) {
                    it.remove();
                    return StubServer.Reply.json(StubServer.obj("Success", "1", "Message", "Your request is deleted."));
                }
                for (JsonObject p : matches(q)) {
                    if (mlId(q, p).equals(id)) {
                        REMOVED_MATCHES.add(id);
                        return StubServer.Reply.json(StubServer.obj("Success", "1", "Message", "The listing is removed from your matches."));
                    }
                }
            }
        }
        return StubServer.Reply.json(StubServer.obj("Success", "0", "msg", "No request or match " + id + " of yours."));
    }

    /** The names of a request's city, its state and country (all "" when the request is for every city). */
    static Map<String, Object> place(String cityId) {
        JsonObject city = ClassifiedRoutes.row(ClassifiedRoutes.CITIES, "cty_id", cityId);
        JsonObject state = ClassifiedRoutes.row(ClassifiedRoutes.STATES, "sat_id", StubServer.str(city, "cty_sat_id"));
        JsonObject country = ClassifiedRoutes.row(ClassifiedRoutes.COUNTRIES, "co_id", StubServer.str(city, "cty_country_id"));
        return StubServer.obj("sat_name", StubServer.str(state, "sat_name"), "cty_name", StubServer.str(city, "cty_name"),
                "co_name", StubServer.str(country, "co_name"));
    }

    // ---- Helpers ----

    static JsonObject ownPost(StubServer.Req r) {
        JsonObject p = ClassifiedRoutes.post(r.param("id"));
        return p != null && !r.param("uid").isEmpty() && StubServer.str(p, "p_user_id").equals(r.param("uid")) ? p : null;
    }

    /** A user of the accounts stand-in, or one of the classified-ads seed users (still active). */
    static boolean knownUser(String uid) {
        if (uid.isEmpty()) {
            return false;
        }
        if (accountUser(uid) != null) {
            return true;
        }
        for (JsonObject u : ClassifiedRoutes.USERS) {
            if (StubServer.str(u, "user_id").equals(uid)) {
                return !StubServer.str(u, "usr_active").equals("0");
            }
        }
        return false;
    }

    static JsonObject accountUser(String uid) {
        for (JsonObject a : StubServer.listOf(AccountRoutes.accounts.getAsJsonArray("users"))) {
            if (StubServer.str(a, "id").equals(uid)) {
                return a;
            }
        }
        return null;
    }

    static int weeks() {
        return config.get("weeks").getAsInt();
    }

    /** A picker id: "0" (nothing picked) and "" both mean none. */
    static String id(String v) {
        return v.trim().equals("0") ? "" : v.trim();
    }

    static String flag(String v) {
        return v.equals("1") ? "1" : "0";
    }

    static double amountOf(JsonObject o, String key) {
        return toDouble(StubServer.str(o, key));
    }

    static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    // ---- multipart/form-data (Retrofit's MultipartTypedOutput) ----

    static class Part {
        String name, filename;
        byte[] data;
    }

    static class Form {
        Map<String, String> texts = new LinkedHashMap<>();
        List<Part> files = new ArrayList<>();

        String text(String name) {
            String v = texts.get(name);
            return v == null ? "" : v;
        }
    }

    /** The body's parts (also AccountRoutes'); text parts by name, file parts (non-empty) in order. */
    static Form multipart(StubServer.Req r) {
        Form form = new Form();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.contentType);
        if (!b.find()) {
            return form;
        }
        byte[] raw = r.raw;
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        String boundary = "--" + b.group(1);
        int at = all.indexOf(boundary);
        while (at >= 0) {
            int start = at + boundary.length();
            int next = all.indexOf("\r\n" + boundary, start);
            if (next < 0 || all.startsWith("--", start)) {
                break;
            }
            int headEnd = all.indexOf("\r\n\r\n", start);
            if (headEnd > 0 && headEnd < next) {
                String head = all.substring(start, headEnd);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                byte[] data = java.util.Arrays.copyOfRange(raw, headEnd + 4, next);
                if (name.find()) {
                    if (file.find()) {
                        if (data.length > 0) {
                            Part p = new Part();
                            p.name = name.group(1);
                            p.filename = file.group(1);
                            p.data = data;
                            form.files.add(p);
                        }
                    } else {
                        form.texts.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                    }
                }
            }
            at = next + 2;
        }
        return form;
    }

}
