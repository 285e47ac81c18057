// Backend replacement for the app's HTTP server (stub): endpoints of the area "posts and friends":
// post detail, likes, comments and replies, deleting posts and comments, topics, timelines and
// photo walls, the discovery feed and its banners, nearby and same-sect users, active users, user
// search, contacts and Weibo friends. Posts are the collection "dynamics" ({dynamicId, userId,
// content, publishLocation, picture (a Qiniu key or a URL), titles, publishTime}), likes "lauds"
// ({dynamicId, userId}), comments "dynamicComments", follows "follows" ({fromUserId, toUserId}).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.obj;
import static stubserver.BackendServer.ok;

public class PostApi {
    static void register(BackendServer s) {
        Store store = s.store;

        s.on("getDynamicDetail", req -> {
            JsonObject post = store.find("dynamics", "dynamicId", req.param("dynamicId", ""));
            if (post == null) return fail("0", "该动态已删除");
            JsonObject d = timeline(s, post, req.user());
            List<JsonObject> comments = new ArrayList<>();
            for (JsonObject c : store.findAll("dynamicComments", "dynamicId", Store.str(post, "dynamicId"))) {
                comments.add(comment(store, c));
            }
            d.add("comment", Store.array(comments));
            return ok(obj("dynamic", d));
        });

        s.on("like", req -> {
            JsonObject me = req.user();
            JsonObject post = store.find("dynamics", "dynamicId", req.param("dynamicId", ""));
            if (me == null) return fail("0", "请先登录");
            if (post == null) return fail("0", "该动态已删除");
            if (laud(store, uid(me), Store.str(post, "dynamicId")) == null) {
                store.add("lauds", obj("dynamicId", Store.str(post, "dynamicId"), "userId", uid(me)));
            }
            return ok(null);
        });

        s.on("delLaud", req -> {
            JsonObject me = req.user();
            if (me == null) return fail("0", "请先登录");
            JsonObject l = laud(store, uid(me), req.param("dynamicId", ""));
            if (l != null) store.remove("lauds", l);
            return ok(null);
        });

        // a comment on the post, or an answer to the user toUserId
        s.on("reply", req -> {
            JsonObject me = req.user();
            JsonObject post = store.find("dynamics", "dynamicId", req.param("dynamicId", ""));
            if (me == null) return fail("0", "请先登录");
            if (post == null) return fail("0", "该动态已删除");
            String content = req.param("content", "").trim();
            if (content.isEmpty()) return fail("0", "评论内容不能为空");
            String id = store.nextId("dynamicComments");
            store.add("dynamicComments", obj("commentId", id, "dynamicId", Store.str(post, "dynamicId"),
                    "fromUserId", uid(me), "toUserId", req.param("toUserId", ""), "content", content,
                    "commentDatetime", System.currentTimeMillis() / 1000));
            return ok(obj("commentId", id));
        });

        s.on("delDynamicComment", req -> {
            JsonObject me = req.user();
            JsonObject c = store.find("dynamicComments", "commentId", req.param("commentId", ""));
            if (me == null) return fail("0", "请先登录");
            if (c == null || !uid(me).equals(Store.str(c, "fromUserId"))) return fail("0", "不能删除该评论");
            store.remove("dynamicComments", c);
            return ok(null);
        });

        s.on("deleteDynamic", req -> {
            JsonObject me = req.user();
            JsonObject post = store.find("dynamics", "dynamicId", req.param("dynamicId", ""));
            if (me == null) return fail("0", "请先登录");
            if (post == null || !uid(me).equals(Store.str(post, "userId"))) return fail("0", "不能删除该动态");
            String id = Store.str(post, "dynamicId");
            store.remove("dynamics", post);
            for (JsonObject l : store.findAll("lauds", "dynamicId", id)) store.remove("lauds", l);
            for (JsonObject c : store.findAll("dynamicComments", "dynamicId", id)) store.remove("dynamicComments", c);
            return ok(null);
        });

        s.on("getActivityDetail", req -> {
            JsonObject topic = store.find("activities", "activeId", req.param("activeId", ""));
            return topic == null ? fail("0", "话题不存在") : ok(obj("activityKey", topicDetail(s, topic)));
        });

        s.on("getActivityDetailByTitle", req -> {
            JsonObject topic = store.find("activities", "title", req.param("title", ""));
            return topic == null ? fail("0", "话题不存在") : ok(obj("activityKey", topicDetail(s, topic)));
        });

        // type 1: the selected posts of the discovery feed; 2: my timeline; 3: my photo wall
        s.on("getTimeLineList", req -> {
            String type = req.param("type", "1");
            if (type.equals("1")) return ok(obj("listDynamic", selected(s)));
            JsonObject me = req.user();
            if (me == null) return fail("0", "请先登录");
            return ok(obj("listDynamic", userPosts(s, uid(me), me, type)));
        });

        s.on("OtherUserDynamic", req -> {
            JsonObject other = store.find("users", "userId", req.param("otherUserId", ""));
            if (other == null) return fail("0", "该用户不存在");
            return ok(obj("listDynamic", userPosts(s, uid(other), req.user(), req.param("type", "2"))));
        });

        // banners of the discovery feed (collection "discoveryBanners")
        s.on("getRecommend", req -> ok(obj("list", Store.array(store.all("discoveryBanners")))));

        // other users with a position (collection "positions": {userId, lat, lng}) within 50 km, nearest first
        s.on("getNearby", req -> {
            JsonObject me = req.user();
            if (me == null) return fail("0", "请先登录");
            JsonObject mine = store.find("positions", "userId", uid(me));
            List<JsonObject> near = new ArrayList<>();
            if (mine != null) {
                for (JsonObject p : store.all("positions")) {
                    if (uid(me).equals(Store.str(p, "userId"))) continue;
                    double km = distanceKm(num(mine, "lat"), num(mine, "lng"), num(p, "lat"), num(p, "lng"));
                    if (km <= 50) {
                        JsonObject copy = Store.copy(p);
                        copy.addProperty("km", km);
                        near.add(copy);
                    }
                }
                near.sort((a, b) -> Double.compare(num(a, "km"), num(b, "km")));
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : near) {
                JsonObject u = store.find("users", "userId", Store.str(p, "userId"));
                if (u != null) list.add(nearbyUser(s, u, me));
            }
            return ok(obj("list", list));
        });

        s.on("getSame", req -> {
            JsonObject me = req.user();
            if (me == null) return fail("0", "请先登录");
            String sect = Store.str(me, "currentSect");
            List<JsonObject> list = new ArrayList<>();
            if (sect != null && !sect.isEmpty()) {
                for (JsonObject u : store.findAll("users", "currentSect", sect)) {
                    if (!uid(u).equals(uid(me))) list.add(nearbyUser(s, u, me));
                }
            }
            return ok(obj("list", list));
        });

        // users with the most posts first; status "2" when the viewer follows them, else "1"
        s.on("getActiveUser", req -> {
            JsonObject me = req.user();
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject u : store.all("users")) {
                if (me == null || !uid(u).equals(uid(me))) users.add(u);
            }
            users.sort((a, b) -> store.findAll("dynamics", "userId", uid(b)).size()
                    - store.findAll("dynamics", "userId", uid(a)).size());
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : users) {
                list.add(obj("userId", uid(u), "nickName", Store.str(u, "nickName"), "picture", Store.str(u, "picture"),
                        "status", follows(store, me, uid(u)) ? "2" : "1"));
            }
            return ok(obj("activeUserslist", list));
        });

        s.on("searchUser", req -> {
            JsonObject me = req.user();
            String key = req.param("nickName", "").trim();
            List<JsonObject> list = new ArrayList<>();
            if (!key.isEmpty()) {
                for (JsonObject u : store.all("users")) {
                    String name = Store.str(u, "nickName");
                    if (name == null || !name.contains(key) || (me != null && uid(u).equals(uid(me)))) continue;
                    list.add(obj("userId", uid(u), "nickName", name, "picture", Store.str(u, "picture"),
                            "isattention", follows(store, me, uid(u)) ? "2" : "1"));
                }
            }
            return ok(obj("list", list));
        });

        // list: JSON array of {phone, name}; registered phones come back with userId, picture and status
        s.on("getVarifyContact", req -> {
            JsonObject me = req.user();
            if (me == null) return fail("0", "请先登录");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : new JsonParser().parse(req.param("list", "[]")).getAsJsonArray()) {
                JsonObject contact = e.getAsJsonObject();
                String phone = Store.str(contact, "phone");
                JsonObject u = phone == null ? null : store.find("users", "phone", phone.replace(" ", "").replace("-", ""));
                if (u != null && uid(u).equals(uid(me))) continue;
                list.add(obj("name", Store.str(contact, "name"), "phone", phone,
                        "userId", u == null ? "" : uid(u), "picture", u == null ? "" : Store.str(u, "picture"),
                        "status", u == null ? "" : follows(store, me, uid(u)) ? "2" : "1"));
            }
            return ok(obj("contactlist", list));
        });

        // the Weibo friends of the account uid (collection "weiboFriends": {uid, username, userAvatar, userId?})
        s.on("weiboRegister", req -> {
            JsonObject me = req.user();
            if (me == null) return fail("0", "请先登录");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : store.findAll("weiboFriends", "uid", req.param("uid", ""))) {
                String userId = Store.str(f, "userId");
                boolean registered = userId != null && store.find("users", "userId", userId) != null;
                list.add(obj("userId", registered ? userId : "", "username", Store.str(f, "username"),
                        "userAvatar", Store.str(f, "userAvatar"), "status", registered ? "1" : "0",
                        "isattention", registered && follows(store, me, userId) ? "2" : "1"));
            }
            return ok(obj("list", list));
        });
    }

    /** A post as the timeline and detail rows read it (TimeLineDynamicBean / DynamicBean). */
    static JsonObject timeline(BackendServer s, JsonObject post, JsonObject viewer) {
        Store store = s.store;
        String id = Store.str(post, "dynamicId");
        JsonObject author = store.find("users", "userId", Store.str(post, "userId"));
        List<JsonObject> lauds = store.findAll("lauds", "dynamicId", id);
        List<JsonObject> laudUsers = new ArrayList<>();
        boolean liked = false;
        for (JsonObject l : lauds) {
            JsonObject u = store.find("users", "userId", Store.str(l, "userId"));
            if (u != null) laudUsers.add(obj("userId", uid(u), "userImage", Store.str(u, "picture")));
            if (viewer != null && uid(viewer).equals(Store.str(l, "userId"))) liked = true;
        }
        List<JsonObject> comments = store.findAll("dynamicComments", "dynamicId", id);
        List<JsonObject> preview = new ArrayList<>();
        for (JsonObject c : comments) {
            if (preview.size() < 2) preview.add(comment(store, c));
        }
        JsonObject d = obj("dynamicId", id, "userId", Store.str(post, "userId"),
                "userName", author == null ? "" : Store.str(author, "nickName"),
                "userImage", author == null ? "" : Store.str(author, "picture"),
                "content", Store.str(post, "content"), "publicDatetime", time(post),
                "publishLocation", Store.str(post, "publishLocation"),
                "laudCount", String.valueOf(lauds.size()), "laudStatus", liked ? 0 : 1, "laudUser", laudUsers,
                "commentCount", String.valueOf(comments.size()), "comment", preview);
        d.add("dynamicPicture", pictures(s, post));
        return d;
    }

    private static JsonObject comment(Store store, JsonObject c) {
        JsonObject from = store.find("users", "userId", Store.str(c, "fromUserId"));
        JsonObject to = store.find("users", "userId", Store.str(c, "toUserId"));
        return obj("commentId", Store.str(c, "commentId"), "fromUserId", Store.str(c, "fromUserId"),
                "fromUserName", from == null ? "" : Store.str(from, "nickName"),
                "toUserName", to == null ? "" : Store.str(to, "nickName"), "content", Store.str(c, "content"));
    }

    /** [{pictureId, dynamicId, picture, orders}] from the post's comma-separated picture field. */
    private static JsonArray pictures(BackendServer s, JsonObject post) {
        JsonArray a = new JsonArray();
        String picture = Store.str(post, "picture");
        if (picture == null || picture.isEmpty()) return a;
        int i = 0;
        for (String p : picture.split(",")) {
            if (p.isEmpty()) continue;
            i++;
            a.add(obj("pictureId", Store.str(post, "dynamicId") + "-" + i, "dynamicId", Store.str(post, "dynamicId"),
                    "picture", pictureUrl(s, p), "orders", String.valueOf(i)));
        }
        return a;
    }

    /** An uploaded key becomes the URL the upload is served at; URLs stay as they are. */
    private static String pictureUrl(BackendServer s, String picture) {
        return picture.startsWith("http") ? picture : s.fileUrl(picture);
    }

    private static String firstPicture(BackendServer s, JsonObject post) {
        JsonArray pics = pictures(s, post);
        return pics.size() == 0 ? "" : Store.str(pics.get(0).getAsJsonObject(), "picture");
    }

    /** Newest first. */
    private static List<JsonObject> newest(List<JsonObject> posts) {
        List<JsonObject> list = new ArrayList<>(posts);
        Collections.reverse(list);
        return list;
    }

    /** Type "3": the photo wall [{picture, dynamicId}]; otherwise the user's timeline. */
    private static List<JsonObject> userPosts(BackendServer s, String userId, JsonObject viewer, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject post : newest(s.store.findAll("dynamics", "userId", userId))) {
            if (type.equals("3")) {
                String picture = firstPicture(s, post);
                if (!picture.isEmpty()) list.add(obj("picture", picture, "dynamicId", Store.str(post, "dynamicId")));
            } else {
                list.add(timeline(s, post, viewer));
            }
        }
        return list;
    }

    /**
     * The discovery feed, newest first: a post with a picture and text is a big card (viewType 1),
     * two in a row with a picture only share a line (2 and 3), text-only posts are big cards (4).
     */
    private static List<JsonObject> selected(BackendServer s) {
        List<JsonObject> posts = newest(s.store.all("dynamics"));
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < posts.size(); i++) {
            JsonObject post = posts.get(i);
            String picture = firstPicture(s, post);
            String content = Store.str(post, "content");
            int viewType;
            if (picture.isEmpty()) {
                viewType = 4;
            } else if (content == null || content.isEmpty()) {
                viewType = list.isEmpty() || lastType(list) != 2 ? 2 : 3;
            } else {
                viewType = 1;
            }
            JsonObject author = s.store.find("users", "userId", Store.str(post, "userId"));
            String id = Store.str(post, "dynamicId");
            JsonObject d = obj("dynamicId", id, "viewType", viewType, "picture", picture, "content", content,
                    "userImage", author == null ? "" : Store.str(author, "picture"),
                    "userName", author == null ? "" : Store.str(author, "nickName"),
                    "laudCount", String.valueOf(s.store.findAll("lauds", "dynamicId", id).size()),
                    "commentCount", String.valueOf(s.store.findAll("dynamicComments", "dynamicId", id).size()));
            d.add("dynamicPicture", pictures(s, post));
            list.add(d);
        }
        return list;
    }

    private static int lastType(List<JsonObject> list) {
        return list.get(list.size() - 1).get("viewType").getAsInt();
    }

    /** TopicDetail: the topic and the posts whose titles name it, with their authors as userList. */
    private static JsonObject topicDetail(BackendServer s, JsonObject topic) {
        String title = Store.str(topic, "title");
        List<JsonObject> dynamics = new ArrayList<>();
        List<JsonObject> users = new ArrayList<>();
        List<String> userIds = new ArrayList<>();
        for (JsonObject post : newest(s.store.all("dynamics"))) {
            String titles = Store.str(post, "titles");
            String content = Store.str(post, "content");
            boolean inTopic = (titles != null && ("," + titles + ",").contains("," + title + ","))
                    || (content != null && content.contains("#" + title + "#"));
            if (!inTopic) continue;
            JsonObject d = timeline(s, post, null);
            dynamics.add(obj("dynamicId", Store.str(d, "dynamicId"), "userId", Store.str(d, "userId"),
                    "userImage", Store.str(d, "userImage"), "userName", Store.str(d, "userName"),
                    "content", Store.str(d, "content"), "laudCount", Store.str(d, "laudCount"),
                    "commentCount", Store.str(d, "commentCount"), "dynamicPicture", d.get("dynamicPicture")));
            String userId = Store.str(post, "userId");
            if (!userIds.contains(userId)) {
                userIds.add(userId);
                users.add(obj("userId", userId, "userImage", Store.str(d, "userImage")));
            }
        }
        JsonObject t = Store.copy(topic);
        t.addProperty("attendNumber", userIds.size());
        t.add("dynamicList", Store.array(dynamics));
        t.add("userList", Store.array(users));
        return t;
    }

    /** NearbySameBean: the user and up to three of their pictures. */
    private static JsonObject nearbyUser(BackendServer s, JsonObject u, JsonObject viewer) {
        List<JsonObject> pics = userPosts(s, uid(u), viewer, "3");
        return obj("userID", uid(u), "userName", Store.str(u, "nickName"), "userImg", Store.str(u, "picture"),
                "status", follows(s.store, viewer, uid(u)) ? "2" : "1",
                "dynamicList", pics.subList(0, Math.min(3, pics.size())));
    }

    private static JsonObject laud(Store store, String userId, String dynamicId) {
        for (JsonObject l : store.findAll("lauds", "dynamicId", dynamicId)) {
            if (userId.equals(Store.str(l, "userId"))) return l;
        }
        return null;
    }

    private static boolean follows(Store store, JsonObject me, String toUserId) {
        if (me == null) return false;
        for (JsonObject f : store.findAll("follows", "fromUserId", uid(me))) {
            if (toUserId.equals(Store.str(f, "toUserId"))) return true;
        }
        return false;
    }

    private static String time(JsonObject post) {
        String t = Store.str(post, "publishTime");
        if (t == null || t.isEmpty()) return "";
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(t) * 1000));
    }

    private static double num(JsonObject o, String field) {
        return o.get(field).getAsDouble();
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String uid(JsonObject user) {
        return Store.str(user, "userId");
    }
}
