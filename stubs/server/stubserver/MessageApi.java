// Backend replacement for the app's HTTP server (stub): endpoints of the area "letters, notices,
// collections, history". Letters between users (sendLetter; success is code "0" as the app expects;
// ArticleApi answers getLetterById from the same "letters"), picture uploads (upload), the collect
// toggle of packages and the getMyCollect lists of types 1 to 3 (VideoApi owns
// getMyCollect and the clips, ArticleApi the article collects in "articleCollects"), the
// collected lessons with the current sect's training (getTrains) and each user's training history
// (getTrainHist: the seeded "trainHist" rows and LessonApi's "trainRecords").
//
// Data: "letters" {messageId, userIdFrom, userIdTo, fromUserName, toUserName, msgComment, type,
// msgDatetime, userPictureFrom, userPictureTo}; "collects" {userId, type "1" lesson | "2" package |
// "3" article | "4" clip, targetId, item?: the collected object itself, used by seeded collects whose
// object is not in the store};
// "trainHist" {userId, lessonName,
// courseName, picture, difficult, duration (minutes), weapon, completeTime "yyyy-MM-dd",
// wholeTime "yyyy-MM-dd HH:mm:ss"}.
package stubserver;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.obj;
import static stubserver.BackendServer.ok;

public class MessageApi {
    /** Collect types in the store's "collects" list {userId, type, targetId} (VideoApi's "4" = clip). */
    public static final String TYPE_LESSON = "1";
    public static final String TYPE_PACKAGE = "2";
    public static final String TYPE_ARTICLE = "3";

    static void register(BackendServer s) {
        Store store = s.store;

        s.on("sendLetter", req -> {
            JsonObject from = store.find("users", "userId", req.param("userIdFrom"));
            JsonObject to = store.find("users", "userId", req.param("userIdTo"));
            String comment = req.param("msgComment", "").trim();
            if (from == null || to == null) return fail("2", "用户不存在");
            if (comment.isEmpty()) return fail("2", "私信内容不能为空");
            JsonObject letter = new JsonObject();
            synchronized (store) {
                letter.addProperty("messageId", store.nextId("letters"));
                letter.addProperty("userIdFrom", Store.str(from, "userId"));
                letter.addProperty("userIdTo", Store.str(to, "userId"));
                letter.addProperty("fromUserName", Store.str(from, "nickName"));
                letter.addProperty("toUserName", Store.str(to, "nickName"));
                letter.addProperty("msgComment", comment);
                letter.addProperty("type", req.param("type", "1"));
                letter.addProperty("msgDatetime", now());
                letter.addProperty("userPictureFrom", Store.str(from, "picture"));
                letter.addProperty("userPictureTo", Store.str(to, "picture"));
                store.add("letters", letter);
            }
            return code0(letter);
        });

        // multipart, part "file": stored and served under /files/<key>; data is its absolute URL
        s.on("upload", req -> {
            byte[] data = null;
            String name = "file";
            if (req.body != null && req.contentType != null && req.contentType.toLowerCase().startsWith("multipart/form-data")) {
                for (Req.Part p : Req.multipart(req.body, req.contentType)) {
                    if (data == null && (p.filename != null || "file".equals(p.name))) {
                        data = p.data;
                        if (p.filename != null) name = p.filename;
                    }
                }
            }
            if (data == null || data.length == 0) return fail("2", "没有文件");
            String key = "letter_" + System.currentTimeMillis() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
            s.putFile(key, data);
            return code0(s.fileUrl(key));
        });

        // getMyCollect is VideoApi's (types 1 to 3 through collected(...) below); LessonApi owns
        // collectLesson and cancelCollectLesson
        s.on("addPackageCollect", req -> toggleCollect(store, req.user(), TYPE_PACKAGE, req.param("packageId", "")));

        s.on("getTrains", req -> {
            JsonObject user = req.user();
            JsonObject train = new JsonObject();
            List<JsonObject> lessons = new ArrayList<>();
            String gameFlag = "0";
            if (user != null) {
                String userId = Store.str(user, "userId");
                train = schoolTrain(store, user);
                lessons = collected(store, userId, TYPE_LESSON);
                if (Store.str(user, "gameFlag") != null) gameFlag = Store.str(user, "gameFlag");
            }
            return ok(obj("userSchoolTrain", train, "userCourse", train, "lessonList", lessons, "gameFlag", gameFlag));
        });

        s.on("getTrainHist", req -> {
            JsonObject user = req.user();
            if (user == null) return fail("0", "请先登录");
            List<JsonObject> list = new ArrayList<>();
            String userId = Store.str(user, "userId");
            for (JsonObject h : store.findAll("trainHist", "userId", userId)) {
                JsonObject row = Store.copy(h);
                row.remove("userId");
                list.add(row);
            }
            // trainings saved through LessonApi's saveUserTrainTime
            for (JsonObject r : store.findAll("trainRecords", "userId", userId)) {
                JsonObject lesson = store.find("lessons", "lessonId", Store.str(r, "lessonId"));
                if (lesson == null) continue;
                Date when = new Date(Long.parseLong(Store.str(r, "time")) * 1000);
                String weapon = Store.str(lesson, "weaponName");
                list.add(obj("lessonName", Store.str(lesson, "lessonName"), "courseName", Store.str(lesson, "sectsName"),
                        "picture", Store.str(lesson, "picture"), "difficult", Store.str(lesson, "difficuteName"),
                        "duration", Double.parseDouble(Store.str(r, "seconds")) / 60, "weapon", weapon == null ? "0" : weapon,
                        "completeTime", new SimpleDateFormat("yyyy-MM-dd").format(when),
                        "wholeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(when)));
            }
            list.sort((a, b) -> String.valueOf(Store.str(b, "wholeTime")).compareTo(String.valueOf(Store.str(a, "wholeTime"))));
            return ok(obj("list", list));
        });
    }

    /**
     * The user's collected lessons ("1"), packages ("2") or articles ("3"), newest collect first, as
     * the collection lists read them. A collect is resolved from its own "item" when it has one
     * (seeded collects), else from the store's lessons/packages/articles; unresolved ones are left out.
     */
    public static List<JsonObject> collected(Store store, String userId, String type) {
        List<JsonObject> out = new ArrayList<>();
        if (!TYPE_LESSON.equals(type) && !TYPE_PACKAGE.equals(type) && !TYPE_ARTICLE.equals(type)) return out;
        List<JsonObject> mine = new ArrayList<>();
        if (TYPE_ARTICLE.equals(type)) {
            // ArticleApi keeps article collects in "articleCollects" {articleId, userId}
            for (JsonObject a : store.findAll("articleCollects", "userId", userId)) {
                mine.add(obj("userId", userId, "type", type, "targetId", Store.str(a, "articleId")));
            }
        } else {
            mine = VideoApi.collectsOf(store, userId, type);
        }
        Collections.reverse(mine);
        for (JsonObject c : mine) {
            JsonObject t = c.has("item") ? c.getAsJsonObject("item") : target(store, type, Store.str(c, "targetId"));
            if (t == null) continue;
            if (TYPE_LESSON.equals(type)) {
                out.add(obj("lessonId", Store.str(c, "targetId"), "lessonName", Store.str(t, "lessonName"),
                        "picture", Store.str(t, "picture"), "courseName", or(Store.str(t, "courseName"), Store.str(t, "sectsName")),
                        "difficuteName", or(Store.str(t, "difficuteName"), Store.str(t, "difficute")),
                        "difficute", or(Store.str(t, "difficute"), Store.str(t, "difficuteName")),
                        "duration", minutes(Store.str(t, "duration")), "sectsName", Store.str(t, "sectsName")));
            } else if (TYPE_PACKAGE.equals(type)) {
                // the seed's count of earlier collects plus the collects in the store, as PracticeApi counts
                int total = c.has("item") ? 0 : minutes(Store.str(t, "collectTotal"));
                for (JsonObject o : store.all("collects")) {
                    if (type.equals(Store.str(o, "type")) && Store.str(c, "targetId").equals(Store.str(o, "targetId"))) total++;
                }
                out.add(obj("id", Store.str(c, "targetId"), "name", Store.str(t, "name"), "memo", Store.str(t, "memo"),
                        "picture", Store.str(t, "picture"), "collectTotal", String.valueOf(total)));
            } else {
                out.add(obj("id", Store.str(c, "targetId"), "title", Store.str(t, "title"),
                        "tagName", or(Store.str(t, "tagName"), Store.str(t, "categoryName")),
                        "releaseTime", seconds(Store.str(t, "releaseTime"))));
            }
        }
        return out;
    }

    /**
     * The user's current sect (SectApi's users.currentSect) as the training header reads it: its
     * course, the chapter of the first lesson not yet finished (sectHistory), picture and icon; {}
     * when the user has no sect.
     */
    private static JsonObject schoolTrain(Store store, JsonObject user) {
        JsonObject sect = store.find("sects", "id", Store.str(user, "currentSect"));
        if (sect == null) return new JsonObject();
        String courseId = Store.str(sect, "id");
        List<JsonObject> chapters = store.findAll("sectChapters", "courseId", courseId);
        chapters.sort((a, b) -> Integer.compare(order(a), order(b)));
        String chapterName = chapters.isEmpty() ? "" : Store.str(chapters.get(chapters.size() - 1), "chapterName");
        outer:
        for (JsonObject chapter : chapters) {
            for (JsonObject lesson : store.findAll("sectLessons", "chapterId", Store.str(chapter, "chapterId"))) {
                boolean done = false;
                for (JsonObject h : store.findAll("sectHistory", "userId", Store.str(user, "userId"))) {
                    if (Store.str(lesson, "courseLessonId").equals(Store.str(h, "courseLessonId"))) done = true;
                }
                if (!done) {
                    chapterName = Store.str(chapter, "chapterName");
                    break outer;
                }
            }
        }
        return obj("courseName", Store.str(sect, "courseName"), "chapterName", chapterName,
                "picture", Store.str(sect, "picture"), "icon", Store.str(sect, "icon"));
    }

    private static int order(JsonObject o) {
        try {
            return Integer.parseInt(Store.str(o, "orders"));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Collects or uncollects (a toggle) the package for the token's user. */
    private static JsonObject toggleCollect(Store store, JsonObject user, String type, String targetId) {
        if (user == null) return fail("0", "请先登录");
        String userId = Store.str(user, "userId");
        synchronized (store) {
            JsonObject collect = VideoApi.collectOf(store, userId, type, targetId);
            if (collect != null) {
                store.remove("collects", collect);
            } else {
                if (target(store, type, targetId) == null) return fail("0", "内容不存在");
                store.add("collects", obj("userId", userId, "type", type, "targetId", targetId));
            }
        }
        return ok(null);
    }

    /** The lesson, package or article the id names, or null. */
    private static JsonObject target(Store store, String type, String id) {
        if (TYPE_LESSON.equals(type)) {
            JsonObject lesson = store.find("lessons", "lessonId", id);
            return lesson != null ? lesson : store.find("lessons", "id", id);
        }
        return store.find(TYPE_PACKAGE.equals(type) ? "packages" : "articles", "id", id);
    }

    private static String or(String a, String b) {
        return a != null && !a.isEmpty() ? a : b;
    }

    /** Whole minutes (TrainingPackageDetailBean.duration is an int). */
    private static int minutes(String duration) {
        try {
            return (int) Math.round(Double.parseDouble(duration));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Seconds since 1970 (the article rows read releaseTime so); a date text is converted. */
    private static String seconds(String time) {
        if (time == null || time.matches("\\d+")) return time == null ? "0" : time;
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return String.valueOf(new SimpleDateFormat(pattern).parse(time).getTime() / 1000);
            } catch (ParseException ignored) {
            }
        }
        return "0";
    }

    /** The envelope with code "0", the success code of the letter and upload callers. */
    private static JsonObject code0(Object data) {
        JsonObject reply = ok(data);
        reply.addProperty("code", "0");
        return reply;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
