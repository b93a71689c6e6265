// Part of the server stand-in (see StubServer.java): the store's OpenCart-style REST API
// (index.php?route=feed/rest_api/... and route=rest/...), on every store host the app names.
// The catalogue and reviews come from stubs/server/store.json; the customers are the accounts' users.
//
// Session state, shared with the other store routes (CheckoutRoutes reads it):
//   SESSIONS  access token → session {"customer": customer object or JsonNull,
//                                     "cart": [line {key, product_id, quantity (int), option {product_option_id: value}}],
//                                     "wishlist": [product_id], "next_key": int}
//             A token is issued by feed/rest_api/gettoken; the app sends it as "Authorization: Bearer <token>".
//   CUSTOMERS e-mail (lower case) → customer {customer_id, customer_group_id, store_id, firstname, lastname,
//             email, telephone, password}: the very user records of the accounts stand-in (AccountRoutes),
//             seeded from accounts.json and added at sign-up, one record a user.
//   PRODUCTS  product id → product as in store.json (id, model, name, manufacturer, image, images, price,
//             quantity, categories, description, options).
// Helpers for other route files: session(r) (null when the token is unknown), customer(r),
// cartProducts(session), cartCount(session), cartSubTotal(session), money(amount), productView(p).
// Store login: POST route=feed/rest_api/login (ConstantValue LOGIN_API), body {email, password}
// (JSON or form) → binds the customer to the token → {success:true, data:{customer_id, firstname,
// lastname, email, telephone}}, or {success:false, error:"..."}.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StoreRoutes {
    static final Map<String, JsonObject> SESSIONS = new LinkedHashMap<>();
    static final Map<String, JsonObject> CUSTOMERS = new LinkedHashMap<>();
    static final Map<String, JsonObject> PRODUCTS = new LinkedHashMap<>();
    /** The seed data: currency, token lifetime, review page size, categories, featured modules, reviews. */
    static JsonObject store;

    static final SecureRandom RANDOM = new SecureRandom();

    static void register() throws Exception {
        store = JsonParser.parseString(Files.readString(Path.of("stubs/server/store.json"))).getAsJsonObject();
        for (JsonObject p : StubServer.listOf(store.getAsJsonArray("products"))) {
            PRODUCTS.put(StubServer.str(p, "id"), p);
        }
        Map<String, StubServer.Route> routes = StubServer.ROUTES;

        // POST ...&grant_type=client_credentials → a new token with an empty session.
        routes.put("feed/rest_api/gettoken", r -> {
            if (!r.method.equals("POST") || !r.param("grant_type").equals("client_credentials")) {
                return StubServer.Reply.json(400, StubServer.obj("error", "unsupported_grant_type",
                        "error_description", "POST grant_type=client_credentials to get a token."));
            }
            StringBuilder token = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                token.append(String.format("%02x", RANDOM.nextInt(256)));
            }
            JsonObject session = new JsonObject();
            session.add("customer", JsonNull.INSTANCE);
            session.add("cart", new JsonArray());
            session.add("wishlist", new JsonArray());
            session.addProperty("next_key", 1);
            SESSIONS.put(token.toString(), session);
            return StubServer.Reply.json(StubServer.obj("access_token", token.toString(),
                    "expires_in", store.get("token_expires_in").getAsInt(), "token_type", "Bearer"));
        });

        routes.put("feed/rest_api/login", r -> {
            JsonObject s = session(r);
            if (s == null) {
                return denied();
            }
            JsonObject c = CUSTOMERS.get(r.param("email").trim().toLowerCase());
            if (c == null || !StubServer.str(c, "password").equals(r.param("password"))) {
                return fail("Warning: No match for E-Mail Address and/or Password.");
            }
            s.add("customer", c);
            return StubServer.Reply.json(StubServer.obj("success", true, "data", StubServer.obj(
                    "customer_id", StubServer.str(c, "customer_id"), "firstname", StubServer.str(c, "firstname"),
                    "lastname", StubServer.str(c, "lastname"), "email", StubServer.str(c, "email"),
                    "telephone", StubServer.str(c, "telephone"))));
        });

        routes.put("feed/rest_api/categories", r -> {
            if (session(r) == null) {
                return denied();
            }
            List<Object> cats = new ArrayList<>();
            for (JsonObject c : StubServer.listOf(store.getAsJsonArray("categories"))) {
                cats.add(StubServer.obj("category_id", StubServer.str(c, "category_id"),
                        "parent_id", StubServer.str(c, "parent_id"), "name", StubServer.str(c, "name"),
                        "image", StubServer.str(c, "image")));
            }
            return StubServer.Reply.json(StubServer.obj("success", !cats.isEmpty(), "data", cats));
        });

        // ?id= → one product (data is an object); ?category= → that category's products;
        // neither → every product, best rated first, with the token's cart count.
        routes.put("feed/rest_api/products", r -> {
            JsonObject s = session(r);
            if (s == null) {
                return denied();
            }
            if (r.params.containsKey("id")) {
                JsonObject p = PRODUCTS.get(r.param("id"));
                if (p == null) {
                    return fail("Product not found");
                }
                return StubServer.Reply.json(StubServer.obj("success", true, "data", productView(p)));
            }
            if (r.params.containsKey("category")) {
                List<Object> found = new ArrayList<>();
                for (JsonObject p : PRODUCTS.values()) {
                    for (JsonElement c : p.getAsJsonArray("categories")) {
                        if (c.getAsString().equals(r.param("category"))) {
                            found.add(categoryView(p));
                        }
                    }
                }
                if (found.isEmpty()) {
                    return fail("No product found in category " + r.param("category"));
                }
                return StubServer.Reply.json(StubServer.obj("success", true, "data", found));
            }
            List<JsonObject> all = new ArrayList<>(PRODUCTS.values());
            all.sort(Comparator.comparingInt((JsonObject p) -> -rating(StubServer.str(p, "id"))));
            List<Object> out = new ArrayList<>();
            for (JsonObject p : all) {
                out.add(productView(p));
            }
            return StubServer.Reply.json(StubServer.obj("success", !out.isEmpty(),
                    "cart_count", String.valueOf(cartCount(s)), "data", out));
        });

        routes.put("feed/rest_api/featured", r -> {
            if (session(r) == null) {
                return denied();
            }
            List<Object> modules = new ArrayList<>();
            for (JsonObject m : StubServer.listOf(store.getAsJsonArray("featured_modules"))) {
                List<Object> products = new ArrayList<>();
                for (JsonElement id : m.getAsJsonArray("products")) {
                    JsonObject p = PRODUCTS.get(id.getAsString());
                    if (p != null) {
                        products.add(StubServer.obj("product_id", StubServer.str(p, "id"),
                                "name", StubServer.str(p, "name"), "price", StubServer.str(p, "price"),
                                "price_formated", money(price(p)), "special", false, "special_formated", false,
                                "rating", rating(StubServer.str(p, "id")), "thumb", StubServer.str(p, "image"),
                                "description", StubServer.str(p, "description"), "stock_status", stockStatus(p),
                                "images", p.getAsJsonArray("images"), "options", p.getAsJsonArray("options")));
                    }
                }
                modules.add(StubServer.obj("module_id", StubServer.str(m, "module_id"),
                        "name", StubServer.str(m, "name"), "code", "featured", "products", products));
            }
            return StubServer.Reply.json(StubServer.obj("success", !modules.isEmpty(), "data", modules));
        });

        // POST {sort, order, filters:[{field, operand:"like", value}]}, ?limit=&page=.
        routes.put("feed/rest_api/search", r -> {
            if (session(r) == null) {
                return denied();
            }
            List<JsonObject> found = new ArrayList<>(PRODUCTS.values());
            if (r.json != null && r.json.has("filters")) {
                for (JsonObject f : StubServer.listOf(r.json.getAsJsonArray("filters"))) {
                    String field = StubServer.str(f, "field");
                    String value = StubServer.str(f, "value").trim().toLowerCase();
                    found.removeIf(p -> StubServer.str(f, "operand").equals("like")
                            ? !StubServer.str(p, field).toLowerCase().contains(value)
                            : !StubServer.str(p, field).equalsIgnoreCase(value));
                }
            }
            String sort = r.param("sort");
            if (!sort.isEmpty()) {
                Comparator<JsonObject> by = sort.equals("quantity") || sort.equals("price")
                        ? Comparator.comparingDouble(p -> Double.parseDouble(StubServer.str(p, sort)))
                        : Comparator.comparing(p -> StubServer.str(p, sort));
                found.sort(r.param("order").equalsIgnoreCase("desc") ? by.reversed() : by);
            }
            int limit = Math.max(1, StubServer.toInt(r.param("limit")));
            int page = Math.max(1, StubServer.toInt(r.param("page")));
            List<Object> out = new ArrayList<>();
            for (int i = (page - 1) * limit; i < found.size() && out.size() < limit; i++) {
                out.add(productView(found.get(i)));
            }
            if (out.isEmpty()) {
                return fail("No product found");
            }
            return StubServer.Reply.json(StubServer.obj("success", true, "data", out));
        });

        // POST form product_id, page → that page of the product's approved reviews and the next page number.
        routes.put("feed/rest_api/getReviews", r -> {
            if (session(r) == null) {
                return denied();
            }
            if (!PRODUCTS.containsKey(r.param("product_id"))) {
                return fail("Product not found");
            }
            int size = store.get("review_page").getAsInt();
            int page = Math.max(1, StubServer.toInt(r.param("page")));
            List<JsonObject> all = reviews(r.param("product_id"));
            List<Object> out = new ArrayList<>();
            for (int i = (page - 1) * size; i < all.size() && out.size() < size; i++) {
                JsonObject v = all.get(i);
                out.add(StubServer.obj("author", StubServer.str(v, "author"), "text", StubServer.str(v, "text"),
                        "rating", StubServer.str(v, "rating")));
            }
            return StubServer.Reply.json(StubServer.obj("success", true,
                    "data", StubServer.obj("page_index", page + 1, "reviews", out)));
        });

        // POST ?id= {name, text, rating}: a signed-in customer's review, kept for approval.
        routes.put("feed/rest_api/reviews", r -> {
            if (session(r) == null) {
                return denied();
            }
            if (!PRODUCTS.containsKey(r.param("id"))) {
                return fail("Product not found");
            }
            if (customer(r) == null) {
                return fail("Warning: You must be logged in to write a review!");
            }
            String name = r.param("name").trim();
            String text = r.param("text").trim();
            int rating = StubServer.toInt(r.param("rating"));
            if (name.length() < 3 || name.length() > 25) {
                return fail("Warning: Review Name must be between 3 and 25 characters!");
            }
            if (text.length() < 10 || text.length() > 1000) {
                return fail("Warning: Review Text must be between 10 and 1000 characters!");
            }
            if (rating < 1 || rating > 5) {
                return fail("Warning: Please select a review rating!");
            }
            JsonObject v = new JsonObject();
            v.addProperty("product_id", r.param("id"));
            v.addProperty("author", name);
            v.addProperty("text", text);
            v.addProperty("rating", String.valueOf(rating));
            v.addProperty("customer_id", StubServer.str(customer(r), "customer_id"));
            v.addProperty("status", "pending");
            store.getAsJsonArray("reviews").add(v);
            return StubServer.Reply.json(StubServer.obj("success", true));
        });

        // POST {product_id, quantity, option} adds; GET lists with totals; DELETE ?id=key removes.
        routes.put("rest/cart/cart", r -> {
            JsonObject s = session(r);
            if (s == null) {
                return denied();
            }
            if (r.method.equals("POST")) {
                return addToCart(s, r);
            }
            if (r.method.equals("DELETE")) {
                JsonArray cart = s.getAsJsonArray("cart");
                for (int i = 0; i < cart.size(); i++) {
                    if (StubServer.str(cart.get(i).getAsJsonObject(), "key").equals(r.param("id"))) {
                        cart.remove(i);
                        return StubServer.Reply.json(StubServer.obj("success", true, "total", cartTotalText(s)));
                    }
                }
                return fail("No product " + r.param("id") + " in the cart");
            }
            List<Map<String, Object>> products = cartProducts(s);
            if (products.isEmpty()) {
                return fail("Your shopping cart is empty!");
            }
            String sub = money(cartSubTotal(s));
            return StubServer.Reply.json(StubServer.obj("success", true, "data", StubServer.obj(
                    "products", products,
                    "totals", List.of(StubServer.obj("title", "Sub-Total", "text", sub),
                            StubServer.obj("title", "Total", "text", sub)),
                    "total", cartTotalText(s))));
        });

        // GET lists; POST ?id= adds; DELETE ?id= removes.
        routes.put("rest/wishlist/wishlist", r -> {
            JsonObject s = session(r);
            if (s == null) {
                return denied();
            }
            JsonArray wishlist = s.getAsJsonArray("wishlist");
            String id = r.param("id");
            if (r.method.equals("POST")) {
                JsonObject p = PRODUCTS.get(id);
                if (p == null) {
                    return fail("Product not found");
                }
                if (!wishlist.contains(new com.google.gson.JsonPrimitive(id))) {
                    wishlist.add(id);
                }
                return StubServer.Reply.json(StubServer.obj("success", true,
                        "message", StubServer.str(p, "name") + " is in your wishlist (" + wishlist.size() + ")."));
            }
            if (r.method.equals("DELETE")) {
                if (!wishlist.remove(new com.google.gson.JsonPrimitive(id))) {
                    return fail("Product " + id + " is not in your wishlist");
                }
                return StubServer.Reply.json(StubServer.obj("success", true));
            }
            List<Object> out = new ArrayList<>();
            for (JsonElement e : wishlist) {
                JsonObject p = PRODUCTS.get(e.getAsString());
                out.add(StubServer.obj("product_id", StubServer.str(p, "id"), "name", StubServer.str(p, "name"),
                        "model", StubServer.str(p, "model"), "thumb", StubServer.str(p, "image"),
                        "stock", stockStatus(p), "price", money(price(p)), "special", false));
            }
            return StubServer.Reply.json(StubServer.obj("success", true, "data", out));
        });
    }

    static StubServer.Reply addToCart(JsonObject s, StubServer.Req r) {
        JsonObject p = PRODUCTS.get(r.param("product_id"));
        if (p == null) {
            return fail("Product not found");
        }
        int quantity = StubServer.toInt(r.param("quantity"));
        if (quantity < 1) {
            return fail("Quantity must be 1 or more");
        }
        JsonObject chosen = r.json != null && r.json.has("option") && r.json.get("option").isJsonObject()
                ? r.json.getAsJsonObject("option") : new JsonObject();
        Map<String, Object> optionErrors = new LinkedHashMap<>();
        for (JsonObject o : StubServer.listOf(p.getAsJsonArray("options"))) {
            String id = StubServer.str(o, "product_option_id");
            String value = chosen.has(id) ? chosen.get(id).getAsString() : "";
            boolean valid = !value.isEmpty();
            if (valid && o.getAsJsonArray("option_value").size() > 0) {
                valid = false;
                for (JsonObject v : StubServer.listOf(o.getAsJsonArray("option_value"))) {
                    valid |= StubServer.str(v, "product_option_value_id").equals(value);
                }
            }
            if (!valid && o.has("required") && o.get("required").getAsBoolean()) {
                optionErrors.put(id, StubServer.str(o, "name") + " required!");
            }
        }
        if (!optionErrors.isEmpty()) {
            return StubServer.Reply.json(StubServer.obj("success", false, "error", StubServer.obj("option", optionErrors)));
        }
        if (StubServer.toInt(StubServer.str(p, "quantity")) < 1) {
            return fail(StubServer.str(p, "name") + " is out of stock");
        }
        JsonArray cart = s.getAsJsonArray("cart");
        JsonObject line = null;
        for (JsonElement e : cart) {
            JsonObject l = e.getAsJsonObject();
            if (StubServer.str(l, "product_id").equals(StubServer.str(p, "id")) && l.getAsJsonObject("option").equals(chosen)) {
                line = l;
            }
        }
        if (line == null) {
            int key = s.get("next_key").getAsInt();
            s.addProperty("next_key", key + 1);
            line = new JsonObject();
            line.addProperty("key", "c" + key);
            line.addProperty("product_id", StubServer.str(p, "id"));
            line.addProperty("quantity", 0);
            line.add("option", chosen);
            cart.add(line);
        }
        line.addProperty("quantity", line.get("quantity").getAsInt() + quantity);
        return StubServer.Reply.json(StubServer.obj("success", true, "total", cartTotalText(s),
                "product", StubServer.obj("product_id", StubServer.str(p, "id"), "name", StubServer.str(p, "name"),
                        "quantity", String.valueOf(line.get("quantity").getAsInt()))));
    }

    // ---- helpers (also for CheckoutRoutes) ----

    /** The session of the request's bearer token, or null. */
    static JsonObject session(StubServer.Req r) {
        String auth = r.header("Authorization");
        if (auth == null) {
            return null;
        }
        return SESSIONS.get(auth.replaceFirst("(?i)^Bearer\\s+", "").trim());
    }

    /** The customer signed in on the request's token, or null. */
    static JsonObject customer(StubServer.Req r) {
        JsonObject s = session(r);
        return s == null || s.get("customer").isJsonNull() ? null : s.getAsJsonObject("customer");
    }

    static StubServer.Reply denied() {
        return StubServer.Reply.json(401, StubServer.obj("success", false, "error", "Access token is missing or unknown."));
    }

    static StubServer.Reply fail(String error) {
        return StubServer.Reply.json(StubServer.obj("success", false, "error", error));
    }

    /** The cart's rows: key, product_id, name, model, thumb, option [{name, value}], quantity, stock, price, total. */
    static List<Map<String, Object>> cartProducts(JsonObject s) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject l : StubServer.listOf(s.getAsJsonArray("cart"))) {
            JsonObject p = PRODUCTS.get(StubServer.str(l, "product_id"));
            int q = l.get("quantity").getAsInt();
            List<Object> options = new ArrayList<>();
            for (JsonObject o : StubServer.listOf(p.getAsJsonArray("options"))) {
                String id = StubServer.str(o, "product_option_id");
                if (l.getAsJsonObject("option").has(id)) {
                    String value = l.getAsJsonObject("option").get(id).getAsString();
                    for (JsonObject v : StubServer.listOf(o.getAsJsonArray("option_value"))) {
                        if (StubServer.str(v, "product_option_value_id").equals(value)) {
                            value = StubServer.str(v, "name");
                        }
                    }
                    options.add(StubServer.obj("name", StubServer.str(o, "name"), "value", value));
                }
            }
            out.add(StubServer.obj("key", StubServer.str(l, "key"), "product_id", StubServer.str(p, "id"),
                    "name", StubServer.str(p, "name"), "model", StubServer.str(p, "model"),
                    "thumb", StubServer.str(p, "image"), "option", options, "quantity", String.valueOf(q),
                    "stock", StubServer.toInt(StubServer.str(p, "quantity")) >= q,
                    "price", money(price(p)), "total", money(price(p) * q)));
        }
        return out;
    }

    static int cartCount(JsonObject s) {
        int n = 0;
        for (JsonObject l : StubServer.listOf(s.getAsJsonArray("cart"))) {
            n += l.get("quantity").getAsInt();
        }
        return n;
    }

    static double cartSubTotal(JsonObject s) {
        double sum = 0;
        for (JsonObject l : StubServer.listOf(s.getAsJsonArray("cart"))) {
            sum += price(PRODUCTS.get(StubServer.str(l, "product_id"))) * l.get("quantity").getAsInt();
        }
        return sum;
    }

    static String cartTotalText(JsonObject s) {
        return cartCount(s) + " item(s) - " + money(cartSubTotal(s));
    }

    static String money(double amount) {
        return StubServer.str(store, "currency_left") + String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    static double price(JsonObject p) {
        return Double.parseDouble(StubServer.str(p, "price"));
    }

    static String stockStatus(JsonObject p) {
        return StubServer.toInt(StubServer.str(p, "quantity")) > 0 ? "In Stock" : "Out Of Stock";
    }

    /** Approved reviews of a product, in data order. */
    static List<JsonObject> reviews(String productId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : StubServer.listOf(store.getAsJsonArray("reviews"))) {
            if (StubServer.str(v, "product_id").equals(productId) && !StubServer.str(v, "status").equals("pending")) {
                out.add(v);
            }
        }
        return out;
    }

    /** Average approved rating, rounded. */
    static int rating(String productId) {
        List<JsonObject> all = reviews(productId);
        double sum = 0;
        for (JsonObject v : all) {
            sum += StubServer.toInt(StubServer.str(v, "rating"));
        }
        return all.isEmpty() ? 0 : (int) Math.round(sum / all.size());
    }

    /** A product as the product list, search and product details give it. */
    static Map<String, Object> productView(JsonObject p) {
        return StubServer.obj("id", StubServer.str(p, "id"), "model", StubServer.str(p, "model"),
                "name", StubServer.str(p, "name"), "manufacturer", StubServer.str(p, "manufacturer"),
                "image", StubServer.str(p, "image"), "images", p.getAsJsonArray("images"),
                "price", StubServer.str(p, "price"), "special", false, "price_formated", money(price(p)),
                "quantity", StubServer.str(p, "quantity"), "stock_status", stockStatus(p),
                "rating", rating(StubServer.str(p, "id")), "description", StubServer.str(p, "description"),
                "options", p.getAsJsonArray("options"));
    }

    /** A product as a category's product list gives it. */
    static Map<String, Object> categoryView(JsonObject p) {
        return StubServer.obj("id", StubServer.str(p, "id"), "name", StubServer.str(p, "name"),
                "manufacturer", StubServer.str(p, "manufacturer"), "model", StubServer.str(p, "model"),
                "image", StubServer.str(p, "image"), "images", p.getAsJsonArray("images"),
                "original_image", StubServer.str(p, "image"), "original_images", p.getAsJsonArray("images"),
                "price_formated", money(price(p)), "special_formated", false,
                "rating", rating(StubServer.str(p, "id")), "stock_status", stockStatus(p),
                "description", StubServer.str(p, "description"), "options", p.getAsJsonArray("options"));
    }
}
