// Part of the server stand-in (see StubServer.java): the app's user accounts (country list, OTP by
// SMS, sign-up, sign-in, profile photo). Seed data: stubs/server/accounts.json. An OTP "sent by SMS"
// is printed to stdout and appended to target/stub-server/sms.log. A user is also the store's customer:
// the same record is in StoreRoutes.CUSTOMERS, so login.php, the store's login and its password and
// account routes read and change one password, name and email. The photo sent at sign-up is kept and
// served as the user's image.

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class AccountRoutes {
    static final String SMS_LOG = "target/stub-server/sms.log";
    static JsonObject accounts;
    static final Map<String, String> OTPS = new HashMap<>();
    static final Set<String> VERIFIED_PHONES = new HashSet<>();
    static final SecureRandom RANDOM = new SecureRandom();

    static void register() throws Exception {
        accounts = JsonParser.parseString(Files.readString(Path.of("stubs/server/accounts.json"))).getAsJsonObject();
        for (JsonObject u : StubServer.listOf(accounts.getAsJsonArray("users"))) {
            StoreRoutes.CUSTOMERS.put(StubServer.str(u, "email").toLowerCase(), u);
        }

        StubServer.ROUTES.put("country.php", r -> StubServer.Reply.json(StubServer.obj("countries", accounts.getAsJsonArray("countries"))));

        // {phone, code, email} → a new 4-digit code "sent by SMS" to +code phone.
        StubServer.ROUTES.put("generate_otp.php", r -> {
            String phone = r.param("phone").trim();
            if (phone.isEmpty()) {
                return StubServer.Reply.json(StubServer.obj("Success", "0", "message", "please enter your phone number"));
            }
            if (userByEmail(r.param("email")) != null) {
                return StubServer.Reply.json(StubServer.obj("Success", "0", "message", "this email is already registered"));
            }
            String otp = String.format("%04d", RANDOM.nextInt(10000));
            OTPS.put(phone, otp);
            VERIFIED_PHONES.remove(phone);
            String sms = "SMS to +" + r.param("code") + " " + phone + ": your verification code is " + otp;
            System.out.println(sms);
            Files.writeString(Path.of(SMS_LOG), sms + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            return StubServer.Reply.json(StubServer.obj("Success", "1", "message", "otp sent to +" + r.param("code") + " " + phone));
        });

        // {phone, otp} → the phone counts as verified for send_data.php.
        StubServer.ROUTES.put("match_otp.php", r -> {
            String phone = r.param("phone").trim();
            String otp = OTPS.get(phone);
            if (otp == null || !otp.equals(r.param("otp").trim())) {
                return StubServer.Reply.json(StubServer.obj("Success", "0", "Message", "the code does not match"));
            }
            OTPS.remove(phone);
            VERIFIED_PHONES.add(phone);
            return StubServer.Reply.json(StubServer.obj("Success", "1", "Message", "phone number verified"));
        });

        // Multipart sign-up; the phone must have passed match_otp.php.
        StubServer.ROUTES.put("send_data.php", r -> {
            ClassifiedPostRoutes.Form p = ClassifiedPostRoutes.multipart(r);
            String email = p.text("email").trim();
            String phone = p.text("telephone").trim();
            String fail = null;
            if (!VERIFIED_PHONES.contains(phone)) {
                fail = "Please verify your phone number first.";
            } else if (p.text("fname").trim().isEmpty() || email.isEmpty()) {
                fail = "Name and email are required.";
            } else if (userByEmail(email) != null) {
                fail = "This email is already registered.";
            } else if (p.text("password").length() < 8) {
                fail = "The password must have at least 8 characters.";
            } else if (!p.text("password").equals(p.text("confirm"))) {
                fail = "Password and confirm password do not match.";
            }
            if (fail != null) {
                return StubServer.Reply.json(StubServer.obj("Success", "0", "Message", fail));
            }
            VERIFIED_PHONES.remove(phone);
            int id = 100;
            for (JsonObject u : StubServer.listOf(accounts.getAsJsonArray("users"))) {
                id = Math.max(id, StubServer.toInt(StubServer.str(u, "id")));
            }
            JsonObject u = new JsonObject();
            u.addProperty("id", String.valueOf(id + 1));
            u.addProperty("firstname", p.text("fname").trim());
            u.addProperty("lastname", p.text("lname").trim());
            u.addProperty("email", email);
            u.addProperty("telephone", phone);
            u.addProperty("country_code", p.text("country_select"));
            u.addProperty("password", p.text("password"));
            u.addProperty("image", "");
            for (ClassifiedPostRoutes.Part f : p.files) {
                if (f.name.equals("image")) {
                    u.addProperty("image", "user_" + (id + 1) + ".jpg");
                    StubServer.PNGS.put("/tvstream_new/web/images/" + StubServer.str(u, "image"), f.data);
                }
            }
            u.addProperty("quickblox_id", String.valueOf(7000 + id + 1));
            int customerId = 0;
            for (JsonObject c : StoreRoutes.CUSTOMERS.values()) {
                customerId = Math.max(customerId, StubServer.toInt(StubServer.str(c, "customer_id")));
            }
            u.addProperty("customer_id", String.valueOf(customerId + 1));
            u.addProperty("customer_group_id", "1");
            u.addProperty("store_id", "0");
            accounts.getAsJsonArray("users").add(u);
            StoreRoutes.CUSTOMERS.put(email.toLowerCase(), u);
            return StubServer.Reply.json(StubServer.obj("Success", "1", "Message", "Your account has been created. Please sign in."));
        });

        // Multipart {email, password} → the user with a new session token.
        StubServer.ROUTES.put("login.php", r -> {
            ClassifiedPostRoutes.Form p = ClassifiedPostRoutes.multipart(r);
            JsonObject u = userByEmail(p.text("email"));
            if (u == null) {
                return StubServer.Reply.json(StubServer.obj("Success", "0", "Message", "No account exists for this email."));
            }
            if (!StubServer.str(u, "password").equals(p.text("password"))) {
                return StubServer.Reply.json(StubServer.obj("Success", "0", "Message", "The password is incorrect."));
            }
            u.addProperty("token", Long.toHexString(RANDOM.nextLong()));
            return StubServer.Reply.json(StubServer.obj("Success", "1", "Message", "Signed in.", "Response", StubServer.obj(
                    "id", StubServer.str(u, "id"), "name", name(u), "number", StubServer.str(u, "telephone"),
                    "user_email", StubServer.str(u, "email"), "user_image", StubServer.str(u, "image"),
                    "user_token", StubServer.str(u, "token"), "user_active", "1",
                    "quickblox_id", StubServer.str(u, "quickblox_id"), "status", "1",
                    "user_password", StubServer.str(u, "password"), "country_code", StubServer.str(u, "country_code"),
                    "frind_status", "0")));
        });

        // {id, name, user_login_token, photo: base64 JPEG} → the photo is served under its new name.
        StubServer.ROUTES.put("edit_profile.php", r -> {
            JsonObject u = null;
            for (JsonObject x : StubServer.listOf(accounts.getAsJsonArray("users"))) {
                if (StubServer.str(x, "id").equals(r.param("id"))) {
                    u = x;
                }
            }
            if (u == null || StubServer.str(u, "token").isEmpty()
                    || !StubServer.str(u, "token").equals(r.param("user_login_token"))) {
                return StubServer.Reply.json(StubServer.obj("Success", "0", "Message", "Your session has expired. Please sign in again."));
            }
            if (!r.param("photo").isEmpty()) {
                String image = "profile_" + StubServer.str(u, "id") + "_" + System.currentTimeMillis() + ".jpg";
                StubServer.PNGS.put("/tvstream_new/web/images/" + image, Base64.getDecoder().decode(r.param("photo")));
                u.addProperty("image", image);
            }
            return StubServer.Reply.json(StubServer.obj("Success", "1", "Message", "Profile updated.", "Response", StubServer.obj(
                    "id", StubServer.toInt(StubServer.str(u, "id")), "quickblox_id", StubServer.toInt(StubServer.str(u, "quickblox_id")),
                    "name", name(u), "user_name", StubServer.str(u, "email"), "user_email", StubServer.str(u, "email"),
                    "user_password", StubServer.str(u, "password"), "user_image", StubServer.str(u, "image"),
                    "frind_status", "0", "status", "1")));
        });
    }

    static JsonObject userByEmail(String email) {
        for (JsonObject u : StubServer.listOf(accounts.getAsJsonArray("users"))) {
            if (StubServer.str(u, "email").equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    static String name(JsonObject u) {
        return (StubServer.str(u, "firstname") + " " + StubServer.str(u, "lastname")).trim();
    }
}
