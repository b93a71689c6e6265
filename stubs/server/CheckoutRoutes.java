// Part of the server stand-in (see StubServer.java): the store's checkout and account routes
// (addresses, shipping and payment address and method, confirm, orders, returns and their reasons,
// account, password, logout), the free-gift calls (gifts, countries, states, cities, the request)
// and PayPal's web-payment page. Seed data: stubs/server/checkout.json. Tokens, carts and customers
// are StoreRoutes' (SESSIONS, CUSTOMERS, PRODUCTS); the checkout's choices live in the token's
// session under shipping_address_id, payment_address_id, shipping_method, payment_code, order_id.
// An order is made from the token's cart by POST confirm and stays unconfirmed (status "") until
// PUT confirm; only confirmed orders show in the history. The PayPal page is a billing service: it
// takes no payment and always answers that the order is unpaid.

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CheckoutRoutes {
    static JsonObject checkout;
    /** Gift requests received (api.php). */
    static final JsonArray GIFT_REQUESTS = new JsonArray();

    static void register() throws Exception {
        checkout = JsonParser.parseString(Files.readString(Path.of("stubs/server/checkout.json"))).getAsJsonObject();
        // The seeded orders keep a copy of their products, as orders made at checkout do.
        for (JsonObject o : StubServer.listOf(checkout.getAsJsonArray("orders"))) {
            for (JsonObject line : StubServer.listOf(o.getAsJsonArray("products"))) {
                JsonObject p = StoreRoutes.PRODUCTS.get(StubServer.str(line, "product_id"));
                line.addProperty("name", StubServer.str(p, "name"));
                line.addProperty("model", StubServer.str(p, "model"));
                line.addProperty("image", StubServer.str(p, "image"));
                line.addProperty("price", StoreRoutes.price(p));
            }
        }
        Map<String, StubServer.Route> routes = StubServer.ROUTES;

        // GET → the customer's addresses; POST existing {address_id} or new {fields} → the shipping address.
        routes.put("rest/shipping_address/shippingaddress", r -> addressStep(r, "shipping_address_id",
                r.param("shipping_address").equals("existing")));
        // Same for the payment address (a new one may come as shipping_address:"new", as the app sends it).
        routes.put("rest/payment_address/paymentaddress", r -> addressStep(r, "payment_address_id",
                r.param("payment_address").equals("existing")));

        // ?id= : GET one address, PUT edits it, DELETE removes it.
        routes.put("rest/account/address", r -> {
            JsonObject c = StoreRoutes.customer(r);
            if (c == null) {
                return notLoggedIn(r);
            }
            JsonObject a = address(c, r.param("id"));
            if (a == null) {
                return StoreRoutes.fail("Address " + r.param("id") + " not found");
            }
            if (r.method.equals("DELETE")) {
                checkout.getAsJsonArray("addresses").remove(a);
                return StubServer.Reply.json(StubServer.obj("success", true));
            }
            if (r.method.equals("PUT")) {
                String error = addressError(r);
                if (error != null) {
                    return StoreRoutes.fail(error);
                }
                setAddressFields(a, r);
                return StubServer.Reply.json(StubServer.obj("success", true));
            }
            return StubServer.Reply.json(StubServer.obj("success", true, "data", addressView(a)));
        });

        routes.put("rest/shipping_method/shippingmethods", r -> {
            JsonObject s = StoreRoutes.session(r);
            String error = s == null || StoreRoutes.customer(r) == null ? "User is not logged in"
                    : s.getAsJsonArray("cart").size() == 0 ? "Your shopping cart is empty!"
                    : !s.has("shipping_address_id") ? "Warning: Shipping address required!" : null;
            if (error != null) {
                return StoreRoutes.fail(error);
            }
            if (r.method.equals("POST")) {
                if (!r.param("shipping_method").equals("flat.flat")) {
                    return StoreRoutes.fail("Warning: Shipping method required!");
                }
                s.addProperty("shipping_method", "flat.flat");
                return StubServer.Reply.json(StubServer.obj("success", true));
            }
            double cost = checkout.get("flat_shipping").getAsDouble();
            return StubServer.Reply.json(StubServer.obj("success", true, "data", StubServer.obj("shipping_methods",
                    StubServer.obj("flat", StubServer.obj("title", "Flat Rate", "quote", StubServer.obj("flat",
                            StubServer.obj("code", "flat.flat", "title", "Flat Shipping Rate",
                                    "cost", cost, "text", StoreRoutes.money(cost))), "sort_order", "1", "error", false)))));
        });

        routes.put("rest/payment_method/payments", r -> {
            JsonObject s = StoreRoutes.session(r);
            String error = s == null || StoreRoutes.customer(r) == null ? "User is not logged in"
                    : !s.has("payment_address_id") ? "Warning: Payment address required!" : null;
            if (error != null) {
                return StoreRoutes.fail(error);
            }
            if (r.method.equals("POST")) {
                String code = r.param("payment_method");
                if (paymentTitle(code) == null) {
                    return StoreRoutes.fail("Warning: Payment method required!");
                }
                if (!r.param("agree").equals("1")) {
                    return StoreRoutes.fail("Warning: You must agree to the Terms & Conditions!");
                }
                s.addProperty("payment_code", code);
                return StubServer.Reply.json(StubServer.obj("success", true));
            }
            Map<String, Object> methods = new LinkedHashMap<>();
            for (JsonObject m : StubServer.listOf(checkout.getAsJsonArray("payment_methods"))) {
                methods.put(StubServer.str(m, "code"), StubServer.obj("code", StubServer.str(m, "code"),
                        "title", StubServer.str(m, "title"), "terms", "", "sort_order", ""));
            }
            return StubServer.Reply.json(StubServer.obj("success", true, "data", StubServer.obj("payment_methods", methods)));
        });

        // POST → the (unconfirmed) order made from the cart; PUT → the order is placed and the cart emptied.
        routes.put("rest/confirm/confirm", r -> {
            JsonObject s = StoreRoutes.session(r);
            JsonObject c = StoreRoutes.customer(r);
            if (c == null) {
                return notLoggedIn(r);
            }
            if (r.method.equals("PUT")) {
                JsonObject o = order(StubServer.str(s, "order_id"));
                if (o == null || !StubServer.str(o, "status").isEmpty()) {
                    return StoreRoutes.fail("No order to confirm; confirm the checkout first.");
                }
                o.addProperty("status", "Pending");
                o.addProperty("date_added", today());
                s.add("cart", new JsonArray());
                for (String k : new String[]{"shipping_address_id", "payment_address_id", "shipping_method", "payment_code", "order_id"}) {
                    s.remove(k);
                }
                return StubServer.Reply.json(StubServer.obj("success", true));
            }
            String error = s.getAsJsonArray("cart").size() == 0 ? "Your shopping cart is empty!"
                    : address(c, StubServer.str(s, "shipping_address_id")) == null ? "Warning: Shipping address required!"
                    : !s.has("shipping_method") ? "Warning: Shipping method required!"
                    : address(c, StubServer.str(s, "payment_address_id")) == null ? "Warning: Payment address required!"
                    : !s.has("payment_code") ? "Warning: Payment method required!" : null;
            if (error != null) {
                return StoreRoutes.fail(error);
            }
            JsonObject o = order(StubServer.str(s, "order_id"));
            if (o == null || !StubServer.str(o, "status").isEmpty()) {
                int id = 0;
                for (JsonObject x : StubServer.listOf(checkout.getAsJsonArray("orders"))) {
                    id = Math.max(id, StubServer.toInt(StubServer.str(x, "order_id")));
                }
                o = new JsonObject();
                o.addProperty("order_id", String.valueOf(id + 1));
                o.addProperty("customer_id", StubServer.str(c, "customer_id"));
                o.addProperty("status", "");
                checkout.getAsJsonArray("orders").add(o);
                s.addProperty("order_id", String.valueOf(id + 1));
            }
            String code = StubServer.str(s, "payment_code");
            o.addProperty("date_added", today());
            o.addProperty("payment_code", code);
            o.addProperty("payment_method", paymentTitle(code));
            o.addProperty("shipping_method", "Flat Shipping Rate");
            o.addProperty("address_id", StubServer.str(s, "shipping_address_id"));
            JsonArray lines = new JsonArray();
            for (Map<String, Object> p : StoreRoutes.cartProducts(s)) {
                JsonObject line = new JsonObject();
                JsonObject product = StoreRoutes.PRODUCTS.get((String) p.get("product_id"));
                line.addProperty("product_id", (String) p.get("product_id"));
                line.addProperty("name", (String) p.get("name"));
                line.addProperty("model", (String) p.get("model"));
                line.addProperty("image", (String) p.get("thumb"));
                line.addProperty("quantity", StubServer.toInt((String) p.get("quantity")));
                line.addProperty("price", StoreRoutes.price(product));
                lines.add(line);
            }
            o.add("products", lines);
            List<Object> products = new ArrayList<>();
            for (JsonObject line : StubServer.listOf(lines)) {
                double price = line.get("price").getAsDouble();
                int q = line.get("quantity").getAsInt();
                products.add(StubServer.obj("product_id", StubServer.str(line, "product_id"), "name", StubServer.str(line, "name"),
                        "model", StubServer.str(line, "model"), "quantity", String.valueOf(q),
                        "price", StoreRoutes.money(price), "total", StoreRoutes.money(price * q)));
            }
            List<Object> totals = new ArrayList<>();
            for (Map.Entry<String, Double> t : totals(o).entrySet()) {
                totals.add(StubServer.obj("title", t.getKey(), "text", StoreRoutes.money(t.getValue())));
            }
            return StubServer.Reply.json(StubServer.obj("success", true, "data", StubServer.obj("order_id", StubServer.str(o, "order_id"),
                    "products", products, "totals", totals, "payment", paymentHtml(o))));
        });

        // PayPal's web-payment page (the form of pp_standard posts here): a billing service that takes
        // no payment, so every order sent here stays unpaid and unconfirmed.
        routes.put("webscr", r -> {
            // Only the custom field is read here. The cart fields that paymentHtml posts
            // (item_name_N, amount_N, quantity_N, amount, currency_code, business) are ignored,
            // and so are the return and cancel_return addresses. PayPal's own page uses those
            // fields to show and charge the cart, then sends the buyer back to one of those two
            // addresses. This page instead works out the total again from the stored order with
            // totals, and it never sends the buyer back to the store.
            JsonObject o = order(r.param("custom"));
            String what = o == null ? "No order was given." : "Order #" + StubServer.str(o, "order_id") + " ("
                    + StoreRoutes.money(totals(o).get("Total")) + ") is unpaid: no payment was taken.";
            return StubServer.Reply.text(200, "text/html", "<html><body><h3>PayPal</h3><p id=\"status\">UNPAID</p><p>"
                    + what + "</p><p>This payment service takes no payments; the store keeps the order unconfirmed.</p></body></html>");
        });

        routes.put("rest/order/orders", r -> {
            JsonObject c = StoreRoutes.customer(r);
            if (c == null) {
                return notLoggedIn(r);
            }
            List<Object> orders = new ArrayList<>();
            List<JsonObject> all = StubServer.listOf(checkout.getAsJsonArray("orders"));
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject o = all.get(i);
                if (!StubServer.str(o, "customer_id").equals(StubServer.str(c, "customer_id")) || StubServer.str(o, "status").isEmpty()) {
                    continue;
                }
                Map<String, Object> price = new LinkedHashMap<>();
                for (Map.Entry<String, Double> t : totals(o).entrySet()) {
                    price.put(t.getKey(), StoreRoutes.money(t.getValue()));
                }
                List<Object> lines = new ArrayList<>();
                List<String> names = new ArrayList<>();
                int count = 0;
                for (JsonObject line : StubServer.listOf(o.getAsJsonArray("products"))) {
                    names.add(StubServer.str(line, "name"));
                    count += line.get("quantity").getAsInt();
                    lines.add(StubServer.obj("product_id", StubServer.str(line, "product_id"), "name", StubServer.str(line, "name"),
                            "quantity", StubServer.str(line, "quantity"),
                            "image", StubServer.str(line, "image").replaceFirst("^https?://[^/]+/store/image/", ""),
                            "firstname", StubServer.str(c, "firstname"), "lastname", StubServer.str(c, "lastname"),
                            "email", StubServer.str(c, "email"), "telephone", StubServer.str(c, "telephone"),
                            "model", StubServer.str(line, "model"), "price", price));
                }
                orders.add(StubServer.obj("order_id", StubServer.str(o, "order_id"), "name", String.join(", ", names),
                        "status", StubServer.str(o, "status"), "date_added", StubServer.str(o, "date_added"),
                        "products", count, "total", price.get("Total"),
                        "currency_code", StubServer.str(checkout, "currency_code"), "currency_value", "1.00000000",
                        "payment_method", StubServer.str(o, "payment_method"), "product_list", lines));
            }
            if (orders.isEmpty()) {
                return StoreRoutes.fail("You have not made any previous orders!");
            }
            return StubServer.Reply.json(StubServer.obj("success", true, "data", StubServer.obj("orders", orders)));
        });

        routes.put("feed/rest_api/productclasses", r -> StubServer.Reply.json(StubServer.obj("success", true,
                "data", checkout.getAsJsonArray("return_reasons"))));

        // GET → the customer's returns; GET ?id= → one return; POST {order_id, product, ...} → a new return.
        routes.put("rest/return/returns", r -> {
            JsonObject c = StoreRoutes.customer(r);
            if (c == null) {
                return notLoggedIn(r);
            }
            String customerId = StubServer.str(c, "customer_id");
            if (r.method.equals("POST")) {
                return newReturn(r, c);
            }
            List<Object> out = new ArrayList<>();
            for (JsonObject ret : StubServer.listOf(checkout.getAsJsonArray("returns"))) {
                if (!StubServer.str(ret, "customer_id").equals(customerId)) {
                    continue;
                }
                if (StubServer.str(ret, "return_id").equals(r.param("id"))) {
                    return StubServer.Reply.json(StubServer.obj("success", true, "data", ret));
                }
                out.add(StubServer.obj("return_id", StubServer.str(ret, "return_id"), "order_id", StubServer.str(ret, "order_id"),
                        "name", StubServer.str(ret, "product"), "status", StubServer.str(ret, "status"),
                        "date_added", StubServer.str(ret, "date_added")));
            }
            if (r.params.containsKey("id")) {
                return StoreRoutes.fail("Return " + r.param("id") + " not found");
            }
            return StubServer.Reply.json(StubServer.obj("success", true, "data", StubServer.obj("returns", out)));
        });

        // GET → the signed-in customer; POST or PUT {firstname, lastname, email, telephone} edits it.
        routes.put("rest/account/account", r -> {
            JsonObject c = StoreRoutes.customer(r);
            if (c == null) {
                return notLoggedIn(r);
            }
            if (r.method.equals("GET")) {
                return StubServer.Reply.json(StubServer.obj("success", true, "data", StubServer.obj(
                        "customer_id", StubServer.str(c, "customer_id"), "customer_group_id", StubServer.str(c, "customer_group_id"),
                        "store_id", StubServer.str(c, "store_id"), "firstname", StubServer.str(c, "firstname"),
                        "lastname", StubServer.str(c, "lastname"), "telephone", StubServer.str(c, "telephone"),
                        "email", StubServer.str(c, "email"))));
            }
            String email = r.param("email").trim();
            JsonObject other = StoreRoutes.CUSTOMERS.get(email.toLowerCase());
            String error = !between(r.param("firstname"), 1, 32) ? "First Name must be between 1 and 32 characters!"
                    : !between(r.param("lastname"), 1, 32) ? "Last Name must be between 1 and 32 characters!"
                    : !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "E-Mail Address does not appear to be valid!"
                    : other != null && other != c ? "Warning: E-Mail Address is already registered!"
                    : !between(r.param("telephone"), 3, 32) ? "Telephone must be between 3 and 32 characters!" : null;
            if (error != null) {
                return StoreRoutes.fail(error);
            }
            StoreRoutes.CUSTOMERS.remove(StubServer.str(c, "email").toLowerCase());
            for (String k : new String[]{"firstname", "lastname", "telephone"}) {
                c.addProperty(k, r.param(k).trim());
            }
            c.addProperty("email", email);
            StoreRoutes.CUSTOMERS.put(email.toLowerCase(), c);
            return StubServer.Reply.json(StubServer.obj("success", true));
        });

        // PUT {password, confirm}; errors come as {error:{password}}.
        routes.put("rest/account/password", r -> {
            JsonObject c = StoreRoutes.customer(r);
            if (c == null) {
                return notLoggedIn(r);
            }
            String error = !between(r.param("password"), 4, 20) ? "Password must be between 4 and 20 characters!"
                    : !r.param("password").equals(r.param("confirm")) ? "Password confirmation does not match password!" : null;
            if (error != null) {
                return StubServer.Reply.json(StubServer.obj("success", false, "error", StubServer.obj("password", error)));
            }
            c.addProperty("password", r.param("password"));
            return StubServer.Reply.json(StubServer.obj("success", true));
        });

        // The token's customer is signed out (the token and its cart stay).
        routes.put("rest/logout/logout", r -> {
            JsonObject s = StoreRoutes.session(r);
            if (StoreRoutes.customer(r) == null) {
                return notLoggedIn(r);
            }
            s.add("customer", com.google.gson.JsonNull.INSTANCE);
            for (String k : new String[]{"shipping_address_id", "payment_address_id", "shipping_method", "payment_code", "order_id"}) {
                s.remove(k);
            }
            return StubServer.Reply.json(StubServer.obj("success", true));
        });

        // The address form's countries: a bare array.
        routes.put("country_old_list.php", r -> StubServer.Reply.json(checkout.getAsJsonArray("countries")));

        giftRoutes();
    }

    // ---- addresses ----

    static StubServer.Reply addressStep(StubServer.Req r, String sessionKey, boolean existing) {
        JsonObject s = StoreRoutes.session(r);
        JsonObject c = StoreRoutes.customer(r);
        if (c == null) {
            return notLoggedIn(r);
        }
        if (r.method.equals("POST")) {
            JsonObject a;
            if (existing) {
                a = address(c, r.param("address_id"));
                if (a == null) {
                    return StoreRoutes.fail("Warning: Please choose an address!");
                }
            } else {
                String error = addressError(r);
                if (error != null) {
                    return StoreRoutes.fail(error);
                }
                int id = 0;
                for (JsonObject x : StubServer.listOf(checkout.getAsJsonArray("addresses"))) {
                    id = Math.max(id, StubServer.toInt(StubServer.str(x, "address_id")));
                }
                a = new JsonObject();
                a.addProperty("address_id", String.valueOf(id + 1));
                a.addProperty("customer_id", StubServer.str(c, "customer_id"));
                setAddressFields(a, r);
                checkout.getAsJsonArray("addresses").add(a);
            }
            s.addProperty(sessionKey, StubServer.str(a, "address_id"));
            return StubServer.Reply.json(StubServer.obj("success", true));
        }
        List<Object> out = new ArrayList<>();
        for (JsonObject a : StubServer.listOf(checkout.getAsJsonArray("addresses"))) {
            if (StubServer.str(a, "customer_id").equals(StubServer.str(c, "customer_id"))) {
                out.add(addressView(a));
            }
        }
        if (out.isEmpty()) {
            return StubServer.Reply.json(StubServer.obj("success", false,
                    "error", "You have no saved address yet: add one with +.", "data", StubServer.obj("addresses", out)));
        }
        return StubServer.Reply.json(StubServer.obj("success", true, "data", StubServer.obj("addresses", out)));
    }

    static JsonObject address(JsonObject c, String id) {
        for (JsonObject a : StubServer.listOf(checkout.getAsJsonArray("addresses"))) {
            if (StubServer.str(a, "address_id").equals(id) && StubServer.str(a, "customer_id").equals(StubServer.str(c, "customer_id"))) {
                return a;
            }
        }
        return null;
    }

    static String addressError(StubServer.Req r) {
        return !between(r.param("firstname"), 1, 32) ? "First Name must be between 1 and 32 characters!"
                : !between(r.param("lastname"), 1, 32) ? "Last Name must be between 1 and 32 characters!"
                : !between(r.param("address_1"), 3, 128) ? "Address must be between 3 and 128 characters!"
                : !between(r.param("city"), 2, 128) ? "City must be between 2 and 128 characters!"
                : country(r.param("country_id")) == null ? "Please select a country!"
                : !between(r.param("postcode"), 2, 10) ? "Postcode must be between 2 and 10 characters!" : null;
    }

    static void setAddressFields(JsonObject a, StubServer.Req r) {
        for (String k : new String[]{"firstname", "lastname", "company", "address_1", "address_2", "city", "postcode", "country_id", "zone_id"}) {
            a.addProperty(k, r.param(k).trim());
        }
    }

    static Map<String, Object> addressView(JsonObject a) {
        return StubServer.obj("address_id", StubServer.str(a, "address_id"), "firstname", StubServer.str(a, "firstname"),
                "lastname", StubServer.str(a, "lastname"), "company", StubServer.str(a, "company"),
                "address_1", StubServer.str(a, "address_1"), "address_2", StubServer.str(a, "address_2"),
                "postcode", StubServer.str(a, "postcode"), "city", StubServer.str(a, "city"),
                "zone_id", StubServer.str(a, "zone_id"), "country_id", StubServer.str(a, "country_id"),
                "country", country(StubServer.str(a, "country_id")));
    }

    static String country(String id) {
        for (JsonObject c : StubServer.listOf(checkout.getAsJsonArray("countries"))) {
            if (StubServer.str(c, "id").equals(id)) {
                return StubServer.str(c, "name");
            }
        }
        return null;
    }

    // ---- orders, payment, returns ----

    static JsonObject order(String id) {
        for (JsonObject o : StubServer.listOf(checkout.getAsJsonArray("orders"))) {
            if (StubServer.str(o, "order_id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** Sub-Total, Flat Shipping Rate, Eco Tax (per item), VAT (on the sub-total) and Total of an order. */
    static Map<String, Double> totals(JsonObject o) {
        double sub = 0;
        int items = 0;
        for (JsonObject line : StubServer.listOf(o.getAsJsonArray("products"))) {
            sub += line.get("price").getAsDouble() * line.get("quantity").getAsInt();
            items += line.get("quantity").getAsInt();
        }
        Map<String, Double> t = new LinkedHashMap<>();
        t.put("Sub-Total", sub);
        t.put("Flat Shipping Rate", checkout.get("flat_shipping").getAsDouble());
        t.put("Eco Tax", checkout.get("eco_tax_per_item").getAsDouble() * items);
        t.put("VAT", Math.round(sub * checkout.get("vat_percent").getAsDouble()) / 100.0);
        t.put("Total", t.get("Sub-Total") + t.get("Flat Shipping Rate") + t.get("Eco Tax") + t.get("VAT"));
        return t;
    }

    static String paymentTitle(String code) {
        for (JsonObject m : StubServer.listOf(checkout.getAsJsonArray("payment_methods"))) {
            if (StubServer.str(m, "code").equals(code)) {
                return StubServer.str(m, "title");
            }
        }
        return null;
    }

    /** The confirm step's payment part: PayPal's form for pp_standard, the confirm button otherwise. */
    static String paymentHtml(JsonObject o) {
        if (!StubServer.str(o, "payment_code").startsWith("pp_")) {
            return "<div class=\"buttons\"><input type=\"button\" value=\"Confirm Order\" id=\"button-confirm\"/></div>";
        }
        StringBuilder form = new StringBuilder("<form action=\"" + StubServer.str(checkout, "paypal_url") + "\" method=\"post\">"
                + "<input type=\"hidden\" name=\"cmd\" value=\"_cart\"/><input type=\"hidden\" name=\"upload\" value=\"1\"/>"
                + "<input type=\"hidden\" name=\"business\" value=\"" + StubServer.str(checkout, "paypal_business") + "\"/>");
        int i = 1;
        for (JsonObject line : StubServer.listOf(o.getAsJsonArray("products"))) {
            form.append("<input type=\"hidden\" name=\"item_name_").append(i).append("\" value=\"").append(StubServer.str(line, "name"))
                    .append("\"/><input type=\"hidden\" name=\"amount_").append(i).append("\" value=\"").append(String.format(java.util.Locale.ROOT, "%.2f", line.get("price").getAsDouble()))
                    .append("\"/><input type=\"hidden\" name=\"quantity_").append(i).append("\" value=\"").append(StubServer.str(line, "quantity"))
                    .append("\"/>");
            i++;
        }
        String store = "https://shop.example/store/index.php?route=";
        return form.append("<input type=\"hidden\" name=\"amount\" value=\"")
                .append(String.format(java.util.Locale.ROOT, "%.2f", totals(o).get("Total")))
                .append("\"/><input type=\"hidden\" name=\"currency_code\" value=\"").append(StubServer.str(checkout, "currency_code"))
                .append("\"/><input type=\"hidden\" name=\"custom\" value=\"").append(StubServer.str(o, "order_id"))
                .append("\"/><input type=\"hidden\" name=\"return\" value=\"").append(store).append("checkout/success")
                .append("\"/><input type=\"hidden\" name=\"cancel_return\" value=\"").append(store).append("checkout/checkout")
                .append("\"/><input type=\"submit\" value=\"Confirm Order\"/></form>").toString();
    }

    static StubServer.Reply newReturn(StubServer.Req r, JsonObject c) {
        JsonObject o = order(r.param("order_id"));
        JsonObject line = null;
        if (o != null && StubServer.str(o, "customer_id").equals(StubServer.str(c, "customer_id")) && !StubServer.str(o, "status").isEmpty()) {
            for (JsonObject l : StubServer.listOf(o.getAsJsonArray("products"))) {
                if (StubServer.str(l, "name").equals(r.param("product").trim())) {
                    line = l;
                }
            }
        }
        String reason = null;
        for (JsonObject x : StubServer.listOf(checkout.getAsJsonArray("return_reasons"))) {
            if (StubServer.str(x, "return_reason_id").equals(r.param("return_reason_id"))) {
                reason = StubServer.str(x, "name");
            }
        }
        int q = StubServer.toInt(r.param("quantity"));
        String error = line == null ? "Order ID and Product Name must match one of your orders!"
                : !between(r.param("firstname"), 1, 32) ? "First Name must be between 1 and 32 characters!"
                : !between(r.param("lastname"), 1, 32) ? "Last Name must be between 1 and 32 characters!"
                : !r.param("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "E-Mail Address does not appear to be valid!"
                : !between(r.param("telephone"), 3, 32) ? "Telephone must be between 3 and 32 characters!"
                : q < 1 || q > line.get("quantity").getAsInt() ? "Quantity must be between 1 and " + line.get("quantity").getAsInt() + "!"
                : reason == null ? "You must select a return product reason!" : null;
        if (error != null) {
            return StoreRoutes.fail(error);
        }
        int id = 0;
        for (JsonObject x : StubServer.listOf(checkout.getAsJsonArray("returns"))) {
            id = Math.max(id, StubServer.toInt(StubServer.str(x, "return_id")));
        }
        JsonObject ret = new JsonObject();
        ret.addProperty("return_id", String.valueOf(id + 1));
        ret.addProperty("customer_id", StubServer.str(c, "customer_id"));
        ret.addProperty("order_id", StubServer.str(o, "order_id"));
        ret.addProperty("date_ordered", StubServer.str(o, "date_added"));
        for (String k : new String[]{"firstname", "lastname", "telephone", "email", "comment"}) {
            ret.addProperty(k, r.param(k).trim());
        }
        ret.addProperty("product", StubServer.str(line, "name"));
        ret.addProperty("model", StubServer.str(line, "model"));
        ret.addProperty("quantity", String.valueOf(q));
        ret.addProperty("reason", reason);
        ret.addProperty("opened", r.param("opened").equals("1") ? "Opened" : "Unopened");
        ret.addProperty("status", "Pending");
        ret.addProperty("date_added", today());
        checkout.getAsJsonArray("returns").add(ret);
        return StubServer.Reply.json(StubServer.obj("success", true, "message", "Return request #" + (id + 1) + " for "
                + q + " x " + StubServer.str(line, "name") + " (order #" + StubServer.str(o, "order_id") + ") has been sent."));
    }

    // ---- free gifts ----

    static void giftRoutes() {
        Map<String, StubServer.Route> routes = StubServer.ROUTES;
        routes.put("gifts.php", r -> {
            JsonArray gifts = checkout.getAsJsonArray("gifts");
            return StubServer.Reply.json(StubServer.obj("msg", gifts.size() > 0 ? "success" : "no gifts",
                    "status", gifts.size() > 0 ? "1" : "0", "count", String.valueOf(gifts.size()), "data", gifts));
        });
        routes.put("getCountryapi.php", r -> StubServer.Reply.json(checkout.getAsJsonArray("gift_countries")));
        // POST {id: country id} → its states (none for some countries).
        routes.put("getStateapi.php", r -> {
            if (giftPlace("gift_countries", "id", r.param("id"), null, null) == null) {
                return StubServer.Reply.json(StubServer.obj("success", "0", "data", new JsonArray()));
            }
            return StubServer.Reply.json(StubServer.obj("success", "1",
                    "data", giftPlaces("gift_states", "country_id", r.param("id"))));
        });
        // POST {id: state id} → its cities.
        routes.put("getCityapi.php", r -> {
            if (giftPlace("gift_states", "id", r.param("id"), null, null) == null) {
                return StubServer.Reply.json(StubServer.obj("success", "0", "data", new JsonArray()));
            }
            return StubServer.Reply.json(StubServer.obj("success", "1",
                    "data", giftPlaces("gift_cities", "state_id", r.param("id"))));
        });
        // POST {quantity:"id=qty,…", name1, name2, pincode, Address, country, state, city, email, postalcode, phone}.
        routes.put("api.php", r -> {
            List<String> chosen = new ArrayList<>();
            String badGift = null;
            for (String pair : r.param("quantity").split(",")) {
                String[] kv = pair.split("=");
                JsonObject g = giftPlace("gifts", "gift_id", kv[0].trim(), null, null);
                int q = kv.length == 2 ? StubServer.toInt(kv[1]) : 0;
                if (!pair.trim().isEmpty() && g == null) {
                    badGift = kv[0];
                } else if (q > 0) {
                    chosen.add(q + " x " + StubServer.str(g, "gift_name"));
                }
            }
            JsonObject country = giftPlace("gift_countries", "id", r.param("country"), null, null);
            JsonObject state = giftPlace("gift_states", "id", r.param("state"), "country_id", r.param("country"));
            JsonObject city = giftPlace("gift_cities", "ci_id", r.param("city"), "state_id", r.param("state"));
            String error = badGift != null ? "Unknown gift " + badGift + "."
                    : chosen.isEmpty() ? "Please choose how many of each gift you would like."
                    : r.param("name1").trim().isEmpty() ? "Please enter your name."
                    : r.param("pincode").trim().isEmpty() ? "Please enter your pincode."
                    : !r.param("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "Please enter a valid email."
                    : country == null ? "Please choose a country."
                    : !r.param("state").isEmpty() && state == null ? "The state is not in " + StubServer.str(country, "name") + "."
                    : !r.param("city").isEmpty() && city == null ? "The town is not in the chosen state." : null;
            if (error != null) {
                return StubServer.Reply.json(StubServer.obj("msg", error, "success", "0"));
            }
            JsonObject req = StubServer.GSON.toJsonTree(r.params).getAsJsonObject();
            req.addProperty("request_id", String.valueOf(GIFT_REQUESTS.size() + 1));
            GIFT_REQUESTS.add(req);
            StringBuilder place = new StringBuilder(StubServer.str(country, "name"));
            if (state != null) {
                place.insert(0, StubServer.str(state, "name") + ", ");
            }
            if (city != null) {
                place.insert(0, StubServer.str(city, "name") + ", ");
            }
            if (!r.param("postalcode").trim().isEmpty()) {
                place.append(' ').append(r.param("postalcode").trim());
            }
            return StubServer.Reply.json(StubServer.obj("msg", "Thank you " + r.param("name1").trim() + ": request #"
                    + GIFT_REQUESTS.size() + " for " + String.join(", ", chosen) + " to " + place + " has been received."
                    + (r.param("phone").trim().isEmpty() ? "" : " We will call " + r.param("phone").trim() + " before sending it."),
                    "success", "1"));
        });
    }

    /** The gift place (or gift) whose key has this value, and whose parent key (if given) has that value. */
    static JsonObject giftPlace(String list, String key, String value, String parentKey, String parent) {
        for (JsonObject p : StubServer.listOf(checkout.getAsJsonArray(list))) {
            if (StubServer.str(p, key).equals(value) && (parentKey == null || StubServer.str(p, parentKey).equals(parent))) {
                return p;
            }
        }
        return null;
    }

    static JsonArray giftPlaces(String list, String parentKey, String parent) {
        JsonArray out = new JsonArray();
        for (JsonObject p : StubServer.listOf(checkout.getAsJsonArray(list))) {
            if (StubServer.str(p, parentKey).equals(parent)) {
                out.add(p);
            }
        }
        return out;
    }

    // ---- small helpers ----

    static StubServer.Reply notLoggedIn(StubServer.Req r) {
        return StoreRoutes.fail(StoreRoutes.session(r) == null ? "Access token is missing or unknown." : "User is not logged in");
    }

    static boolean between(String s, int min, int max) {
        int n = s.trim().length();
        return n >= min && n <= max;
    }

    static String today() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }
}
