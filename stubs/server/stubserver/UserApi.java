// Backend replacement for the app's HTTP server (stub): endpoints of the area "user centre and
// settings": profiles (own and other), follows, fans and likers lists, profile edits, avatar,
// password, phone and mail changes with codes, third-party binding, feedback.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.obj;
import static stubserver.BackendServer.ok;

public class UserApi {
    /** HP at which each level starts (the app's MyLevel thresholds); levelName is "Lv.<n>". */
    private static final int[] LEVEL_HP = {0, 50, 200, 500, 1000, 2000, 3500, 5500, 8000, 11000};
    /** updateUserInfo fields a logged-in user may change with the token form. */
    private static final String[] PROFILE_FIELDS = {"nickName", "city", "sex", "birthday", "trainingRemindTime",
            "laudFlg", "gameFlag", "trainingRemindFlg"};

    static void register(BackendServer s) {
        Store store = s.store;

        s.on("selectUserInfo", req -> {
            JsonObject user = req.user();
            if (user == null) return fail("0", "请先登录");
            JsonArray bound = new JsonArray();
            JsonObject ids = user.getAsJsonObject("openIds");
            for (String type : new String[]{"3", "4", "5"}) {
                if (ids != null && Store.str(ids, type) != null) bound.add(Integer.parseInt(type));
            }
            return ok(obj("currentUser", profile(store, user), "connectionList", bound));
        });

        s.on("getOtherProfile", req -> {
            JsonObject other = store.find("users", "userId", req.param("otherUserID"));
            if (other == null) return fail("0", "该用户不存在");
            JsonObject p = profile(store, other);
            JsonObject me = req.user();
            p.addProperty("attentionStatus", me != null && follows(store, uid(me), uid(other)) ? "2" : "1");
            List<JsonObject> wall = new ArrayList<>();
            for (JsonObject post : posts(store, uid(other))) {
                String picture = firstPicture(post);
                if (picture != null) wall.add(obj("picture", picture, "dynamicId", Store.str(post, "dynamicId")));
            }
            return ok(obj("othertUser", p, "listDynamic", wall));
        });

        s.on("attentionPeople", req -> {
            JsonObject me = req.user();
            JsonObject other = store.find("users", "userId", req.param("toUserID"));
            if (me == null) return fail("0", "请先登录");
            if (other == null || uid(other).equals(uid(me))) return fail("0", "不能关注该用户");
            if (!follows(store, uid(me), uid(other))) store.add("follows", obj("fromUserId", uid(me), "toUserId", uid(other)));
            return ok(null);
        });

        s.on("cancelAttention", req -> {
            JsonObject me = req.user();
            if (me == null) return fail("0", "请先登录");
            for (JsonObject f : store.findAll("follows", "fromUserId", uid(me))) {
                if (req.param("toUserID", "").equals(Store.str(f, "toUserId"))) store.remove("follows", f);
            }
            return ok(null);
        });

        // type "2": who follows me (status "2" when I follow them back), "1": whom I follow
        s.on("search_favourites", req -> {
            JsonObject me = req.user();
            if (me == null) return fail("0", "请先登录");
            boolean fans = req.param("type", "2").equals("2");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : store.findAll("follows", fans ? "toUserId" : "fromUserId", uid(me))) {
                JsonObject u = store.find("users", "userId", Store.str(f, fans ? "fromUserId" : "toUserId"));
                if (u == null) continue;
                boolean mutual = fans ? follows(store, uid(me), uid(u)) : follows(store, uid(u), uid(me));
                list.add(obj("userId", uid(u), "nickName", Store.str(u, "nickName"), "picture", Store.str(u, "picture"),
                        "status", mutual ? "2" : "1"));
            }
            return ok(obj("list", list));
        });

        // likers of a post ("lauds": {dynamicId, userId}); status "2" when the viewer follows them
        s.on("search_lauds", req -> {
            JsonObject me = req.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject l : store.findAll("lauds", "dynamicId", req.param("dynamicId"))) {
                JsonObject u = store.find("users", "userId", Store.str(l, "userId"));
                if (u == null) continue;
                boolean following = me != null && follows(store, uid(me), uid(u));
                list.add(obj("userId", uid(u), "nickName", Store.str(u, "nickName"), "userImage", Store.str(u, "picture"),
                        "status", following ? "2" : "1"));
            }
            return ok(obj("list", list));
        });

        s.on("updateUserInfo", req -> {
            if (req.param("token") == null && req.param("userId") != null) {
                // the older form {userId, email|phone}, answered with code "0" on success as its callers expect
                JsonObject user = store.find("users", "userId", req.param("userId"));
                if (user == null) return fail("1", "该用户不存在");
                for (String key : new String[]{"email", "phone"}) {
                    String value = req.param(key);
                    if (value == null) continue;
                    JsonObject owner = store.find("users", key, value);
                    if (owner != null && owner != user) return fail("1", key.equals("email") ? "该邮箱已被使用" : "该手机号已被使用");
                    user.addProperty(key, value);
                }
                JsonObject reply = ok(null);
                reply.addProperty("code", "0");
                return reply;
            }
            JsonObject user = req.user();
            if (user == null) return fail("0", "请先登录");
            String nick = req.param("nickName");
            if (nick != null) {
                if (nick.trim().isEmpty()) return fail("0", "昵称不能为空");
                JsonObject owner = store.find("users", "nickName", nick);
                if (owner != null && owner != user) return fail("0", "该昵称已被使用");
            }
            if (req.param("currentSect") != null) {
                String error = SectApi.setCurrentSect(store, user, req.param("currentSect"));
                if (error != null) return fail("0", error);
            }
            for (String key : PROFILE_FIELDS) {
                String value = req.param(key);
                if (value != null) user.addProperty(key, value);
            }
            if (user.has("sex") && user.has("birthday") && user.has("city")
                    && !Store.str(user, "birthday").isEmpty() && !Store.str(user, "city").isEmpty()) {
                user.addProperty("isComplete", "1");
            }
            return ok(null);
        });

        s.on("modifyUserAvatar", req -> {
            JsonObject user = req.user();
            if (user == null) return fail("0", "请先登录");
            String key = req.param("picture", "");
            if (key.isEmpty()) return fail("0", "缺少头像");
            String url = key.startsWith("http") ? key : s.fileUrl(key);
            user.addProperty("picture", url);
            return ok(obj("avatarUrl", url));
        });

        s.on("changePwd", req -> {
            JsonObject user = req.user();
            if (user == null) return fail("0", "请先登录");
            if (!req.param("oldPwd", "").equalsIgnoreCase(Store.str(user, "passWord"))) return fail("0", "原密码错误");
            if (req.param("newPwd", "").isEmpty()) return fail("0", "新密码不能为空");
            user.addProperty("passWord", req.param("newPwd"));
            return ok(null);
        });

        // type "105": a code to the user's own phone; "106": a code to a new phone, which must be free
        s.on("getVerifyCodeByPhone", req -> {
            String phone = req.param("phoneNumber", "");
            String type = req.param("type", "");
            if (!phone.matches("1\\d{10}")) return fail("0", "请输入正确的手机号");
            JsonObject owner = store.find("users", "phone", phone);
            if (type.equals("105") && owner == null) return fail("0", "该手机号未注册");
            if (type.equals("106") && owner != null) return fail("0", "该手机号已被使用");
            Codes.issue(phone, type);
            return ok(null);
        });

        s.on("checkVerifyCodeWithPhone", req ->
                Codes.check(req.param("phoneNumber"), req.param("captcha")) ? ok(null) : fail("0", "验证码错误"));

        s.on("checkPwdWithPhone", req -> {
            JsonObject user = req.user();
            if (user == null) return fail("0", "请先登录");
            if (!req.param("password", "").equalsIgnoreCase(Store.str(user, "passWord"))) return fail("0", "密码错误");
            return ok(null);
        });

        s.on("changePhone", req -> {
            JsonObject user = req.user();
            if (user == null) return fail("0", "请先登录");
            String phone = req.param("newPhone", "");
            if (!Codes.check(phone, req.param("captcha"), "106")) return fail("0", "验证码错误");
            if (store.find("users", "phone", phone) != null) return fail("0", "该手机号已被使用");
            user.addProperty("phone", phone);
            return ok(null);
        });

        s.on("updatePhoneAndPassWord", req -> {
            JsonObject user = req.user();
            if (user == null) return fail("0", "请先登录");
            String phone = req.param("newPhone", "");
            if (!Codes.check(phone, req.param("captcha"), "106")) return fail("0", "验证码错误");
            if (store.find("users", "phone", phone) != null) return fail("0", "该手机号已被使用");
            if (req.param("password", "").isEmpty()) return fail("0", "请输入密码");
            user.addProperty("phone", phone);
            user.addProperty("passWord", req.param("password"));
            return ok(null);
        });

        // the mail flows answer code "0" on success, as their callers expect
        s.on("getVerifyCodeByMail", req -> {
            String email = req.param("emailAddress", "");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("1", "邮箱格式不正确");
            Codes.issue(email, req.param("type", ""));
            JsonObject reply = ok(null);
            reply.addProperty("code", "0");
            return reply;
        });

        s.on("checkVerifyCodeWithMail", req -> {
            if (!Codes.check(req.param("emailAddress"), req.param("captcha"))) return fail("1", "验证码错误");
            JsonObject reply = ok(null);
            reply.addProperty("code", "0");
            return reply;
        });

        s.on("bundling", req -> {
            JsonObject user = req.user();
            String type = req.param("type", "");
            String openId = req.param("openId", "");
            if (user == null) return fail("0", "请先登录");
            if (openId.isEmpty() || !type.matches("[345]")) return fail("0", "绑定失败");
            for (JsonObject u : store.all("users")) {
                JsonObject ids = u.getAsJsonObject("openIds");
                if (u != user && ids != null && openId.equals(Store.str(ids, type))) return fail("2", "该第三方已经绑定其他账号");
            }
            if (!user.has("openIds")) user.add("openIds", new JsonObject());
            user.getAsJsonObject("openIds").addProperty(type, openId);
            return ok(null);
        });

        s.on("unbundling", req -> {
            JsonObject user = req.user();
            if (user == null) return fail("0", "请先登录");
            JsonObject ids = user.getAsJsonObject("openIds");
            if (ids != null) ids.remove(req.param("type", ""));
            return ok(null);
        });

        s.on("setFeedback", req -> {
            String content = req.param("content", "").trim();
            if (content.isEmpty()) return fail("0", "请输入反馈内容");
            JsonObject user = req.user();
            store.add("feedback", obj("feedbackId", store.nextId("feedback"), "userId", user == null ? "" : uid(user),
                    "content", content, "createTime", System.currentTimeMillis()));
            return ok(null);
        });
    }

    /** A user as the app's ProfileBean reads it: counts and level computed from the store. */
    public static JsonObject profile(Store store, JsonObject user) {
        JsonObject p = AccountApi.member(user);
        p.remove("token");
        String id = uid(user);
        long hp = hitPoint(user);
        int level = 1;
        for (int i = 0; i < LEVEL_HP.length; i++) if (hp >= LEVEL_HP[i]) level = i + 1;
        p.addProperty("hitPoint", hp);
        p.addProperty("levelName", "Lv." + level);
        p.addProperty("sect", Store.str(user, "currentSectName") == null ? "" : Store.str(user, "currentSectName"));
        p.addProperty("attentionCount", String.valueOf(store.findAll("follows", "toUserId", id).size()));
        p.addProperty("attCount", String.valueOf(store.findAll("follows", "fromUserId", id).size()));
        p.addProperty("dynamicCount", String.valueOf(posts(store, id).size()));
        return p;
    }

    /** The user's HP: a stored "hitPoint", else one per minute of training. */
    private static long hitPoint(JsonObject user) {
        String hp = Store.str(user, "hitPoint");
        if (hp != null) return Long.parseLong(hp);
        String seconds = Store.str(user, "trainingTime");
        return seconds == null || seconds.isEmpty() ? 0 : Long.parseLong(seconds) / 60;
    }

    private static boolean follows(Store store, String fromUserId, String toUserId) {
        for (JsonObject f : store.findAll("follows", "fromUserId", fromUserId)) {
            if (toUserId.equals(Store.str(f, "toUserId"))) return true;
        }
        return false;
    }

    /** The user's posts (collection "dynamics", newest last as stored). */
    private static List<JsonObject> posts(Store store, String userId) {
        return store.findAll("dynamics", "userId", userId);
    }

    /** A post's first picture: its "picture" field, else the first of "dynamicPicture". */
    private static String firstPicture(JsonObject post) {
        String picture = Store.str(post, "picture");
        if (picture != null && !picture.isEmpty()) return picture.split(",")[0];
        JsonElement pics = post.get("dynamicPicture");
        if (pics != null && pics.isJsonArray() && pics.getAsJsonArray().size() > 0) {
            return Store.str(pics.getAsJsonArray().get(0).getAsJsonObject(), "picture");
        }
        return null;
    }

    private static String uid(JsonObject user) {
        return Store.str(user, "userId");
    }
}
