// Backend replacement for the app's HTTP server (stub): accounts (login, social login/register,
// phone and mail verification codes, registration, password change, uniqueness checks, logout) and
// the shared endpoints getUpTokenByKey, checkAppUpgrade and getCover.
package stubserver;

import com.google.gson.JsonObject;

import java.util.UUID;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.obj;
import static stubserver.BackendServer.ok;

/**
 * Registers each account handler on the server; every handler reads request params and the shared
 * Store and answers through BackendServer's ok and fail envelopes.
 */
public class AccountApi {
    static void register(BackendServer s) {
        Store store = s.store;

        // userName is tried as a phone first, then as an email only if it holds "@". An unknown
        // name gives code "2" and a wrong password gives "0".
        s.on("login", req -> {
            String name = req.param("userName", "");
            JsonObject user = store.find("users", "phone", name);
            if (user == null && name.contains("@")) user = store.find("users", "email", name);
            if (user == null) return fail("2", "该手机号未注册");
            String password = Store.str(user, "passWord");
            // The check ignores case. An empty stored password rejects every attempt, so accounts
            // made by socialRegister, whose password stays empty, cannot sign in here.
            if (password == null || password.isEmpty() || !password.equalsIgnoreCase(req.param("passWord", ""))) {
                return fail("0", "密码错误");
            }
            return signedIn(user);
        });

        s.on("socialLogin", req -> {
            // Here the id param is lowercase "openid", while socialRegister reads "openId".
            JsonObject user = bySocial(store, req.param("type"), req.param("openid"));
            return user == null ? fail("0", "该账号未注册") : signedIn(user);
        });

        s.on("socialRegister", req -> {
            String type = req.param("type", "");
            String openId = req.param("openId", "");
            if (openId.isEmpty()) return fail("0", "缺少openId");
            // An existing (type, openId) match is only signed in again with a fresh token, and its
            // profile is left unchanged. Example: openId "local-qq-uid" with no nickName param
            // becomes the nick "用户-uid" through last4.
            JsonObject user = bySocial(store, type, openId);
            if (user == null) {
                String nick = req.param("nickName", "用户" + last4(openId));
                user = newUser(s, "", "", nick);
                // openIds keeps one id per platform type, which is what bySocial matches on later.
                user.getAsJsonObject("openIds").addProperty(type, openId);
                user.addProperty("city", req.param("city", ""));
                user.addProperty("sex", req.param("sex", "1"));
                if (req.param("picture") != null) user.addProperty("picture", picture(s, req.param("picture")));
                store.add("users", user);
            }
            return signedIn(user);
        });

        s.on("register_varify_code", req -> {
            String type = req.param("type", "");
            String phone = req.param("phoneNumber", "");
            if (phone.isEmpty()) return fail("0", "请输入手机号");
            JsonObject user = store.find("users", "phone", phone);
            // Type "102" refuses a phone that is already stored and "104" refuses an unknown one.
            // Any other type issues a code with neither check.
            if (type.equals("102") && user != null) return fail("0", "该手机号已注册");
            if (type.equals("104") && user == null) return fail("0", "该手机号未注册");
            Codes.issue(phone, type);
            return ok(type.equals("104") ? obj("token", resetToken(store, user)) : null);
        });

        s.on("check_register_varify_code", req ->
                Codes.check(req.param("phoneNumber"), req.param("captcha")) ? ok(null) : fail("0", "验证码错误"));

        s.on("upload_register_detail", req -> {
            String phone = req.param("phone", "");
            String email = req.param("email", "");
            if (phone.isEmpty() && email.isEmpty()) return fail("0", "请输入手机号或邮箱");
            if (!phone.isEmpty() && store.find("users", "phone", phone) != null) return fail("0", "该手机号已注册");
            if (!email.isEmpty() && store.find("users", "email", email) != null) return fail("0", "该邮箱已注册");
            String base = "用户" + last4(phone.isEmpty() ? email.split("@")[0] : phone), nick = req.param("nickName", base);
            // This loop runs only when no nickName was sent. If "用户1234" is taken it tries
            // "用户12342", then "用户12343", and so on until one is free.
            for (int i = 2; req.param("nickName") == null && store.find("users", "nickName", nick) != null; i++) nick = base + i;
            // This is reached only by an explicit nickName that is already in use; a generated one
            // is free by now.
            if (store.find("users", "nickName", nick) != null) return fail("0", "该昵称已被使用");
            JsonObject user = newUser(s, phone, email, nick);
            // The password is stored exactly as sent, and login compares against this value.
            user.addProperty("passWord", req.param("plainPassword", ""));
            user.addProperty("sex", req.param("sex", "1"));
            user.addProperty("birthday", req.param("birthday", ""));
            user.addProperty("city", req.param("city", ""));
            if (req.param("picture", "").length() > 0) user.addProperty("picture", picture(s, req.param("picture")));
            // "1" only when none of the four profile params reads as null.
            boolean complete = req.param("nickName") != null && req.param("sex") != null
                    && req.param("birthday") != null && req.param("city") != null;
            user.addProperty("isComplete", complete ? "1" : "0");
            store.add("users", user);
            return signedIn(user);
        });

        s.on("change_password", req -> {
            String password = req.param("password", "");
            if (password.isEmpty()) return fail("0", "请输入密码");
            JsonObject user;
            // With a captcha, the phone and code decide the user. Without one, a reset token from
            // the "104" flows decides it, or, when no token matches, the caller found by
            // req.user().
            if (req.param("captcha") != null) {
                String phone = req.param("phoneNumber", "");
                if (!Codes.check(phone, req.param("captcha"))) return fail("0", "验证码错误");
                user = store.find("users", "phone", phone);
                if (user == null) return fail("0", "该手机号未注册");
            } else {
                String token = req.param("token", "");
                JsonObject reset = store.find("resetTokens", "token", token);
                user = reset != null ? store.find("users", "userId", Store.str(reset, "userId")) : req.user();
                if (user == null) return fail("0", "验证已过期，请重新获取验证码");
                // The reset record is removed after use, so each token changes a password once.
                if (reset != null) store.remove("resetTokens", reset);
            }
            user.addProperty("passWord", password);
            return signedIn(user);
        });

        // the mail flows answer code "0" on success, as the app expects
        s.on("register_email_varify_code", req -> {
            String type = req.param("type", "");
            String email = req.param("emailAddress", "");
            // Failures here use code "2", not "0" as in the phone flows.
            if (!email.contains("@")) return fail("2", "邮箱格式不正确");
            JsonObject user = store.find("users", "email", email);
            if (type.equals("102") && user != null) return fail("2", "该邮箱已注册");
            if (type.equals("104") && user == null) return fail("2", "该邮箱未注册");
            Codes.issue(email, type);
            JsonObject reply = ok(type.equals("104") ? obj("token", resetToken(store, user)) : null);
            reply.addProperty("code", "0");
            return reply;
        });

        s.on("check_register_email_varify_code", req -> {
            if (!Codes.check(req.param("emailAddress"), req.param("captcha"))) return fail("2", "验证码错误");
            JsonObject reply = ok(null);
            reply.addProperty("code", "0");
            return reply;
        });

        s.on("checkUnique", req ->
                store.find("users", "nickName", req.param("nickName", "")) == null ? ok(null) : fail("0", "该昵称已被使用"));

        // The logic is the reverse of checkUnique: ok means the phone is found.
        s.on("check_user_is_exist", req ->
                store.find("users", "phone", req.param("phone", "")) != null ? ok(null) : fail("0", "该手机号未注册"));

        s.on("check_email_is_exist", req ->
                store.find("users", "email", req.param("email", "")) != null ? ok(null) : fail("0", "该邮箱未注册"));

        s.on("logout", req -> {
            JsonObject user = req.user();
            // Blanks the caller's stored token. With no caller it still answers ok.
            if (user != null) user.addProperty("token", "");
            return ok(null);
        });

        // Each call asks the server for a new upload token.
        s.on("getUpTokenByKey", req -> ok(obj("uptoken", s.newUploadToken())));

        s.on("checkAppUpgrade", req -> {
            JsonObject latest = null;
            for (JsonObject o : store.all("upgrade")) {
                // The strict > keeps the first record among equal versionCodes. Example: records 3
                // and 5 give 5.
                if (latest == null || o.get("versionCode").getAsInt() > latest.get("versionCode").getAsInt()) latest = o;
            }
            // With no record, or a client versionCode of 5 or more against 5, the reply is ok plus
            // a message. A client at 4 gets code "2" with the download details.
            if (latest == null || req.intParam("versionCode", 0) >= latest.get("versionCode").getAsInt()) {
                JsonObject reply = ok(null);
                reply.addProperty("message", "已是最新版本");
                return reply;
            }
            JsonObject reply = ok(obj("checkversion", obj("downloadUrl", Store.str(latest, "downloadUrl"),
                    "updateInstall", Store.str(latest, "updateInstall"), "versionContent", Store.str(latest, "versionContent"))));
            reply.addProperty("code", "2");
            return reply;
        });

        s.on("getCover", req -> {
            // Only the first stored cover is used.
            JsonObject cover = store.all("covers").isEmpty() ? null : store.all("covers").get(0);
            return cover == null ? fail("0", "no cover") : ok(obj("imageUrl", Store.str(cover, "imageUrl")));
        });
    }

    /** A user as sent to the app (UserBean/ProfileBean fields): a copy without password and social ids. */
    public static JsonObject member(JsonObject user) {
        // Password and social ids are removed before the object is sent to the app.
        JsonObject m = Store.copy(user);
        m.remove("passWord");
        m.remove("openIds");
        return m;
    }

    /** A new account with every field the app reads set to its default; not yet stored. */
    public static JsonObject newUser(BackendServer s, String phone, String email, String nickName) {
        // The id comes from the store's counter and also names the default avatar URL. Every
        // value, numeric flags included, is a string.
        String id = s.store.nextId("users");
        JsonObject u = new JsonObject();
        u.addProperty("userId", id);
        u.addProperty("nickName", nickName);
        u.addProperty("phone", phone);
        u.addProperty("email", email);
        u.addProperty("passWord", "");
        u.addProperty("token", "");
        u.addProperty("picture", s.url("media/avatar" + id + ".png"));
        u.addProperty("sex", "1");
        u.addProperty("birthday", "");
        u.addProperty("city", "");
        u.addProperty("currentSect", "");
        u.addProperty("currentSectName", "");
        u.addProperty("trainingTime", "0");
        u.addProperty("trainingRemindTime", "20:00");
        u.addProperty("trainingRemindFlg", "0");
        u.addProperty("laudFlg", "1");
        u.addProperty("gameFlag", "1");
        u.addProperty("totalMin", "0");
        u.addProperty("isComplete", "0");
        u.addProperty("level", "1");
        u.add("openIds", new JsonObject());
        return u;
    }

    /** Gives the user a fresh token and answers {code:"1", data:{member}}. */
    private static JsonObject signedIn(JsonObject user) {
        // Each sign-in replaces the token, so the user's earlier token no longer matches.
        user.addProperty("token", newToken());
        return ok(obj("member", member(user)));
    }

    private static JsonObject bySocial(Store store, String type, String openId) {
        // A null type, or a null or empty openId, returns null without scanning. Users without an
        // openIds object are skipped.
        if (type == null || openId == null || openId.isEmpty()) return null;
        for (JsonObject u : store.all("users")) {
            JsonObject ids = u.getAsJsonObject("openIds");
            if (ids != null && openId.equals(Store.str(ids, type))) return u;
        }
        return null;
    }

    /** A one-time token for change_password's {token, password} form. */
    private static String resetToken(Store store, JsonObject user) {
        String token = newToken();
        // Kept as its own record in "resetTokens"; change_password removes it when used.
        store.add("resetTokens", obj("token", token, "userId", Store.str(user, "userId")));
        return token;
    }

    /** An uploaded key becomes its file URL; an absolute URL stays. */
    private static String picture(BackendServer s, String picture) {
        // The "http" prefix also covers "https".
        return picture.startsWith("http") ? picture : s.fileUrl(picture);
    }

    private static String last4(String text) {
        // Example: "13800001234" gives "1234". Text of four characters or fewer comes back whole.
        return text.length() <= 4 ? text : text.substring(text.length() - 4);
    }

    private static String newToken() {
        // A random UUID with its dashes stripped, giving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
