// Backend replacement for the app's HTTP server (stub): endpoints of the area "sects and tabbed home".
// Sects ("sects", each with its trainer), their chapters ("sectChapters") and lessons ("sectLessons"),
// each user's current sect (users.currentSect/currentSectName) and finished lessons: "sectHistory"
// ({userId, courseId, courseLessonId, lessonId, completeTime}) and the trainings LessonApi saves
// with a course lesson id ("trainRecords": {userId, courseLessonId, time}).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.obj;
import static stubserver.BackendServer.ok;

public class SectApi {
    /** The currentSect value that means "no sect". */
    static final String NO_SECT = "0000";

    static void register(BackendServer s) {
        Store store = s.store;

        // GET {token?, type}: every sect; the client keeps type "1" and flag != "1".
        s.on("getSect", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject sect : store.all("sects")) {
                list.add(obj("id", Store.str(sect, "id"), "alias", Store.str(sect, "alias"),
                        "courseName", Store.str(sect, "courseName"), "picture", Store.str(sect, "picture"),
                        "icon", Store.str(sect, "icon"), "isNew", Store.str(sect, "isNew"),
                        "flag", Store.str(sect, "flag"), "type", Store.str(sect, "type")));
            }
            return ok(obj("list", list));
        });

        // GET {courseId, token?}: the course, its chapters with their lessons, and its trainer.
        s.on("getSectDetail", req -> {
            JsonObject sect = store.find("sects", "id", req.param("courseId"));
            if (sect == null) return fail("0", "没有这个门派");
            String id = Store.str(sect, "id");
            List<JsonObject> chapters = chapters(store, id);
            JsonArray chapterList = new JsonArray();
            for (JsonObject chapter : chapters) {
                JsonArray lessonList = new JsonArray();
                for (JsonObject lesson : lessons(store, chapter)) {
                    lessonList.add(obj("lessonName", Store.str(lesson, "lessonName"), "group", Store.str(lesson, "group")));
                }
                chapterList.add(obj("chapterName", Store.str(chapter, "chapterName"), "lessonList", lessonList));
            }
            JsonObject course = obj("id", id, "alias", Store.str(sect, "alias"),
                    "courseName", Store.str(sect, "courseName"), "picture", Store.str(sect, "picture"),
                    "icon", Store.str(sect, "icon"), "memo", Store.str(sect, "memo"),
                    "trainNumber", String.valueOf(store.findAll("users", "currentSect", id).size()),
                    "chapterSize", String.valueOf(chapters.size()), "videoUrl", Store.str(sect, "videoUrl"));
            return ok(obj("course", course, "chapterList", chapterList, "trainer", sect.get("trainer")));
        });

        // GET {token}: the lessons of the user's current sect around the chapter being learnt.
        s.on("getCoursesInSect", req -> {
            JsonObject user = req.user();
            JsonObject sect = user == null ? null : store.find("sects", "id", Store.str(user, "currentSect"));
            if (sect == null) return fail("0", "未加入门派");
            String courseId = Store.str(sect, "id");
            Set<String> done = done(store, Store.str(user, "userId"), courseId);
            List<JsonObject> chapters = chapters(store, courseId);
            int current = -1;
            for (int i = 0; i < chapters.size() && current < 0; i++) {
                for (JsonObject lesson : lessons(store, chapters.get(i))) {
                    if (!done.contains(Store.str(lesson, "courseLessonId"))) {
                        current = i;
                        break;
                    }
                }
            }
            boolean last = current < 0;
            if (last) current = chapters.size() - 1;
            JsonArray historyList = new JsonArray();
            JsonArray currentList = new JsonArray();
            JsonArray futureList = new JsonArray();
            for (int i = 0; i < chapters.size(); i++) {
                if (i < current) {
                    for (JsonObject lesson : lessons(store, chapters.get(i))) historyList.add(lessonRow(lesson, "0"));
                } else if (i == current && !last) {
                    boolean learning = false;
                    for (JsonObject lesson : lessons(store, chapters.get(i))) {
                        String status;
                        if (done.contains(Store.str(lesson, "courseLessonId"))) {
                            status = "0";
                        } else if (!learning) {
                            status = "1";
                            learning = true;
                        } else {
                            status = "2";
                        }
                        currentList.add(lessonRow(lesson, status));
                    }
                } else if (i == current + 1) {
                    for (JsonObject lesson : lessons(store, chapters.get(i))) futureList.add(lessonRow(lesson, "2"));
                }
            }
            JsonObject chapter = chapters.isEmpty() ? new JsonObject() : chapters.get(current);
            JsonObject lession = obj("courseId", courseId, "chapterId", Store.str(chapter, "chapterId"),
                    "alias", Store.str(sect, "alias"), "chapterName", Store.str(chapter, "chapterName"),
                    "coursePicture", Store.str(sect, "picture"), "last", last ? "1" : "0",
                    "historyList", historyList, "currentList", currentList, "futureList", futureList);
            return ok(obj("lession", lession));
        });

        // GET {token, courseId, chapterId, isend}: the user's finished lessons of the course, by chapter;
        // with isend "0" only up to the chapter being learnt.
        BackendServer.Handler history = req -> {
            JsonObject user = req.user();
            if (user == null) return fail("0", "请先登录");
            String courseId = req.param("courseId");
            JsonObject upTo = "0".equals(req.param("isend")) ? store.find("sectChapters", "chapterId", req.param("chapterId")) : null;
            JsonArray dataList = new JsonArray();
            for (JsonObject chapter : chapters(store, courseId)) {
                if (upTo != null && order(chapter) > order(upTo)) break;
                for (JsonObject lesson : lessons(store, chapter)) {
                    String time = completeTime(store, Store.str(user, "userId"), Store.str(lesson, "courseLessonId"));
                    if (time == null) continue;
                    dataList.add(obj("chapterName", Store.str(chapter, "chapterName"),
                            "lessonName", Store.str(lesson, "lessonName"),
                            "completeTime", time,
                            "lessonId", Store.str(lesson, "lessonId")));
                }
            }
            if (dataList.size() == 0) return fail("0", "暂无练习记录");
            return ok(obj("dataList", dataList));
        };
        s.on("getSectHistory", history);
        s.on("getSectHist", history);

        // POST {token, currentSect}: joins the sect, or leaves with "0000".
        // updateUserInfo (currentSect among the profile fields) is served by UserApi, which calls setCurrentSect
    }

    /** Stores the user's current sect (and its name); "0000" leaves. Returns an error text or null. */
    static String setCurrentSect(Store store, JsonObject user, String sectId) {
        if (NO_SECT.equals(sectId)) {
            synchronized (store) {
                user.addProperty("currentSect", NO_SECT);
                user.addProperty("currentSectName", "");
            }
            return null;
        }
        JsonObject sect = store.find("sects", "id", sectId);
        if (sect == null) return "没有这个门派";
        synchronized (store) {
            user.addProperty("currentSect", sectId);
            user.addProperty("currentSectName", Store.str(sect, "courseName"));
        }
        return null;
    }

    private static JsonObject lessonRow(JsonObject lesson, String studyOrNo) {
        JsonObject row = Store.copy(lesson);
        row.remove("courseId");
        row.remove("chapterId");
        row.addProperty("studyOrNo", studyOrNo);
        row.addProperty("orders", Store.str(lesson, "orders"));
        return row;
    }

    private static List<JsonObject> chapters(Store store, String courseId) {
        List<JsonObject> list = new ArrayList<>(store.findAll("sectChapters", "courseId", courseId));
        list.sort(Comparator.comparingInt(SectApi::order));
        return list;
    }

    private static List<JsonObject> lessons(Store store, JsonObject chapter) {
        List<JsonObject> list = new ArrayList<>(store.findAll("sectLessons", "chapterId", Store.str(chapter, "chapterId")));
        list.sort(Comparator.comparingInt(SectApi::order));
        return list;
    }

    private static Set<String> done(Store store, String userId, String courseId) {
        Set<String> done = new HashSet<>();
        for (JsonObject lesson : store.findAll("sectLessons", "courseId", courseId)) {
            String courseLessonId = Store.str(lesson, "courseLessonId");
            if (completeTime(store, userId, courseLessonId) != null) done.add(courseLessonId);
        }
        return done;
    }

    /** When the user first finished the course lesson ("yyyy-MM-dd HH:mm"), or null. */
    private static String completeTime(Store store, String userId, String courseLessonId) {
        for (JsonObject r : store.findAll("sectHistory", "userId", userId)) {
            if (courseLessonId.equals(Store.str(r, "courseLessonId"))) return Store.str(r, "completeTime");
        }
        for (JsonObject r : store.findAll("trainRecords", "userId", userId)) {
            if (courseLessonId.equals(Store.str(r, "courseLessonId"))) {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(Store.str(r, "time")) * 1000));
            }
        }
        return null;
    }

    private static int order(JsonObject o) {
        String v = Store.str(o, "orders");
        return v == null ? 0 : Integer.parseInt(v);
    }
}
