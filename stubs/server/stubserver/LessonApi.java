// Backend replacement for the app's HTTP server (stub): endpoints of the area "lessons, training,
// uploads token": one lesson with its actions, audios and trainer (getTrainDetail, "lession" as
// the app spells it), collecting a lesson (kept in "collects" as {userId, type "1", targetId}),
// the time a user trained (saveUserTrainTime: a "trainRecords" entry, the user's trainingTime in
// seconds and the lesson's trainNumber grow) and publishing a post (publishDynamic: a "dynamics"
// entry; its picture is a Qiniu key served at /files/<key>).
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.obj;
import static stubserver.BackendServer.ok;

public class LessonApi {
    /** The collect type of a lesson in the "collects" list and in getMyCollect. */
    public static final String COLLECT_TYPE_LESSON = "1";

    static void register(BackendServer s) {
        Store store = s.store;

        s.on("getTrainDetail", req -> {
            JsonObject lesson = store.find("lessons", "lessonId", req.param("lessonId", ""));
            if (lesson == null) return fail("0", "课程不存在");
            JsonObject out = Store.copy(lesson);
            JsonObject trainer = out.has("trainer") ? out.remove("trainer").getAsJsonObject() : null;
            JsonObject user = req.user();
            boolean collected = user != null && collectOf(store, Store.str(user, "userId"), Store.str(lesson, "lessonId")) != null;
            out.addProperty("collectStatus", collected ? "1" : "0");
            JsonObject data = obj("lession", out);
            if (trainer != null) data.add("trainer", trainer);
            return ok(data);
        });

        s.on("collectLesson", req -> {
            JsonObject user = req.user();
            if (user == null) return fail("0", "请先登录");
            String lessonId = req.param("lessonId", "");
            if (store.find("lessons", "lessonId", lessonId) == null) return fail("0", "课程不存在");
            String userId = Store.str(user, "userId");
            if (collectOf(store, userId, lessonId) == null) {
                store.add("collects", obj("userId", userId, "type", COLLECT_TYPE_LESSON, "targetId", lessonId));
            }
            return ok(null);
        });

        s.on("cancelCollectLesson", req -> {
            JsonObject user = req.user();
            if (user == null) return fail("0", "请先登录");
            JsonObject collect = collectOf(store, Store.str(user, "userId"), req.param("lessonId", ""));
            if (collect != null) store.remove("collects", collect);
            return ok(null);
        });

        // trainingMin carries seconds (the app counts seconds under that name)
        s.on("saveUserTrainTime", req -> {
            JsonObject user = req.user();
            if (user == null) return fail("0", "请先登录");
            String lessonId = req.param("lessonId", "");
            JsonObject lesson = store.find("lessons", "lessonId", lessonId);
            if (lesson == null) return fail("0", "课程不存在");
            long seconds = Math.max(0, (long) Double.parseDouble(req.param("trainingMin", "0")));
            String userId = Store.str(user, "userId");
            store.add("trainRecords", obj("userId", userId, "lessonId", lessonId, "type", req.param("type", "1"),
                    "courseLessonId", req.param("courseLessonId", ""), "seconds", seconds,
                    "time", System.currentTimeMillis() / 1000));
            synchronized (store) {
                user.addProperty("trainingTime", String.valueOf(parseLong(Store.str(user, "trainingTime")) + seconds));
                lesson.addProperty("trainNumber", String.valueOf(parseLong(Store.str(lesson, "trainNumber")) + 1));
            }
            return ok(null);
        });

        // the poster is the token's user, or userId as the lesson's result screen sends it
        s.on("publishDynamic", req -> {
            JsonObject user = req.user();
            if (user == null) user = store.find("users", "userId", req.param("userId", ""));
            if (user == null) return fail("0", "请先登录");
            String content = req.param("content", "");
            String picture = req.param("picture", "");
            if (content.trim().isEmpty() && picture.isEmpty()) return fail("0", "内容不能为空");
            String id = store.nextId("dynamics");
            store.add("dynamics", obj("dynamicId", id, "userId", Store.str(user, "userId"), "content", content,
                    "publishLocation", req.param("publishLocation", ""), "publicStatus", req.param("publicStatus", ""),
                    "picture", picture, "lessonId", req.param("lessonId", ""), "titles", req.param("titles", ""),
                    "publishTime", System.currentTimeMillis() / 1000));
            return ok(obj("dynamicId", id));
        });
    }

    static JsonObject collectOf(Store store, String userId, String lessonId) {
        for (JsonObject c : store.findAll("collects", "userId", userId)) {
            if (COLLECT_TYPE_LESSON.equals(Store.str(c, "type")) && lessonId.equals(Store.str(c, "targetId"))) return c;
        }
        return null;
    }

    private static long parseLong(String text) {
        try {
            return text == null || text.isEmpty() ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
