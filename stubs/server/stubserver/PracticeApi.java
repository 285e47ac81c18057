// Backend replacement for the app's HTTP server (stub): endpoints of the area "older practice screens":
// training packages (list, detail, collect toggle, practice-tab banner), the sect catalogue, the
// course filter and search, the practice tab's find-more grid, lessons by sect, the after-game
// recommendations and the old lesson detail (getActions). Lessons come from the "lessons"
// collection, sects from "sects", packages from "packages" {id, name, memo, explain, picture,
// collectTotal (collects made before the seed), lessonIds}; collects are MessageApi's "collects"
// {userId, type "1" lesson | "2" package, targetId}, toggled by its addPackageCollect.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.obj;
import static stubserver.BackendServer.ok;

public class PracticeApi {
    static void register(BackendServer s) {
        Store store = s.store;

        s.on("getTrainingPackage", req -> ok(obj("list", packages(store))));

        s.on("getTrainingPackageList", req -> ok(obj("list", packages(store))));

        s.on("getTrainingPackageInfo", req -> {
            JsonObject p = store.find("packages", "id", req.param("packageId"));
            if (p == null) return fail("0", "训练合集不存在");
            JsonObject user = req.user();
            JsonObject head = packageItem(store, p);
            head.addProperty("explain", Store.str(p, "explain"));
            head.addProperty("isCollect", user != null && packageCollect(store, user, p) != null ? "1" : "0");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : p.getAsJsonArray("lessonIds")) {
                JsonObject l = store.find("lessons", "lessonId", id.getAsString());
                if (l == null) continue;
                JsonObject row = obj("lessonId", Store.str(l, "lessonId"), "lessonName", Store.str(l, "lessonName"),
                        "courseName", Store.str(l, "sectsName"), "sectsName", Store.str(l, "sectsName"),
                        "difficuteName", Store.str(l, "difficuteName"), "picture", Store.str(l, "picture"));
                row.addProperty("duration", minutes(l));
                list.add(row);
            }
            return ok(obj("TrainingPackage", head, "list", list));
        });

        s.on("getSectList", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject sect : store.all("sects")) {
                list.add(obj("courseId", Store.str(sect, "id"), "courseName", Store.str(sect, "courseName"),
                        "picture", Store.str(sect, "picture"), "icon", Store.str(sect, "icon"), "flag", Store.str(sect, "flag")));
            }
            return ok(obj("list", list));
        });

        // The filter values are the ones the lessons carry: visible sects, weapons and difficulties.
        s.on("getFilter", req -> {
            List<JsonObject> courses = new ArrayList<>();
            for (JsonObject sect : store.all("sects")) {
                if ("1".equals(Store.str(sect, "flag"))) continue;
                courses.add(obj("courseId", Store.str(sect, "id"), "courseName", Store.str(sect, "courseName")));
            }
            Map<String, JsonObject> weapons = new LinkedHashMap<>();
            Map<String, JsonObject> diffs = new LinkedHashMap<>();
            for (JsonObject l : store.all("lessons")) {
                String weapon = Store.str(l, "weapon");
                if (weapon != null && !weapons.containsKey(weapon)) {
                    String name = "0".equals(weapon) ? "徒手" : Store.str(l, "weaponName") != null ? Store.str(l, "weaponName") : weapon;
                    weapons.put(weapon, obj("name", name, "value", weapon));
                }
                String diff = Store.str(l, "difficute");
                if (diff != null && !diffs.containsKey(diff)) diffs.put(diff, obj("name", Store.str(l, "difficuteName"), "sort", diff));
            }
            return ok(obj("courselist", courses, "weaponlist", new ArrayList<>(weapons.values()),
                    "difficultlist", new ArrayList<>(diffs.values())));
        });

        // Lessons matching every filter given; filter_duration 10/15/20 means shorter than that many
        // minutes, 21 means longer than 20.
        s.on("getCourse", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject l : store.all("lessons")) {
                if (!matches(l, "sects", req.param("filter_courseId"))) continue;
                if (!matches(l, "weapon", req.param("filter_weapon"))) continue;
                if (!matches(l, "difficute", req.param("filter_difficute"))) continue;
                int limit = req.intParam("filter_duration", 0);
                int min = minutes(l);
                if (limit == 21 ? min <= 20 : limit > 0 && min >= limit) continue;
                list.add(course(l));
            }
            return ok(obj("lessonList", list));
        });

        s.on("getAllCourseInSect", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject l : store.findAll("lessons", "sects", req.param("sectId"))) list.add(course(l));
            return ok(obj("lessonList", list));
        });

        // The practice tab's grid: for each visible sect, its lessons as small items (with the
        // user's collect flag) followed by the sect as a large item.
        s.on("getFindMoreData", req -> {
            JsonObject user = req.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject sect : store.all("sects")) {
                if ("1".equals(Store.str(sect, "flag"))) continue;
                for (JsonObject l : store.findAll("lessons", "sects", Store.str(sect, "id"))) {
                    JsonObject item = obj("viewtype", "2", "courseId", Store.str(sect, "id"), "lessonId", Store.str(l, "lessonId"),
                            "lessonName", Store.str(l, "lessonName"), "course_name", Store.str(sect, "courseName"),
                            "difficuteName", Store.str(l, "difficuteName"), "duration", String.valueOf(minutes(l)),
                            "picture", Store.str(l, "picture"), "lessionVideo", Store.str(l, "videoUrl"),
                            "isnew", "0", "iscollect", user != null && lessonCollected(store, user, l) ? "1" : "0");
                    list.add(item);
                }
                list.add(obj("viewtype", "1", "courseId", Store.str(sect, "id"), "picture", Store.str(sect, "picture"),
                        "isnew", Store.str(sect, "isNew")));
            }
            return ok(obj("list", list));
        });

        s.on("getListByGame", req -> {
            List<JsonObject> lessons = new ArrayList<>();
            for (JsonObject l : store.all("lessons")) lessons.add(course(l));
            return ok(obj("Lessonlist", lessons, "packagelist", packages(store)));
        });

        // The old lesson detail: the lesson with its actions, answered with code "0" as its only
        // caller (TrainDetailActivity_back) expects.
        s.on("getActions", req -> {
            JsonObject l = store.find("lessons", "lessonId", req.param("lessonId"));
            if (l == null) return fail("2", "课程不存在");
            JsonObject data = course(l);
            data.addProperty("sects", Store.str(l, "sectsName"));
            data.addProperty("memo", Store.str(l, "memo"));
            data.addProperty("backgroundMusic", Store.str(l, "backgroundMusic"));
            data.addProperty("chapterId", Store.str(l, "chapterId"));
            data.addProperty("videoUrl", Store.str(l, "videoUrl"));
            JsonArray actions = new JsonArray();
            JsonArray source = l.has("actionList") ? l.getAsJsonArray("actionList") : new JsonArray();
            int order = 0;
            for (JsonElement e : source) {
                JsonObject a = e.getAsJsonObject();
                JsonObject action = obj("actionId", Store.str(a, "actionId"), "name", Store.str(a, "name"),
                        "nameSound", Store.str(a, "nameSound"), "processSound", Store.str(a, "nameSound"),
                        "orders", String.valueOf(++order), "videoStudyUrl", Store.str(a, "videoStudyUrl"),
                        "videoDemoUrl", Store.str(a, "videoDemoUrl"), "stageID", Store.str(a, "stageID"),
                        "stageName", Store.str(a, "stageName"), "restTime", "10",
                        "duration", Store.str(a, "trainingDuration") != null ? Store.str(a, "trainingDuration") : "30");
                actions.add(action);
            }
            data.add("actionList", actions);
            JsonObject reply = ok(data);
            reply.addProperty("code", "0");
            return reply;
        });
    }

    /** All packages in list form ({id,name,memo,picture,collectTotal}). */
    static List<JsonObject> packages(Store store) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : store.all("packages")) list.add(packageItem(store, p));
        return list;
    }

    private static JsonObject packageItem(Store store, JsonObject p) {
        JsonObject item = obj("id", Store.str(p, "id"), "name", Store.str(p, "name"), "memo", Store.str(p, "memo"),
                "picture", Store.str(p, "picture"));
        int total = p.has("collectTotal") ? p.get("collectTotal").getAsInt() : 0;
        item.addProperty("collectTotal", total + collectCount(store, MessageApi.TYPE_PACKAGE, Store.str(p, "id")));
        return item;
    }

    private static JsonObject packageCollect(Store store, JsonObject user, JsonObject p) {
        return collect(store, user, MessageApi.TYPE_PACKAGE, Store.str(p, "id"));
    }

    private static boolean lessonCollected(Store store, JsonObject user, JsonObject lesson) {
        return collect(store, user, MessageApi.TYPE_LESSON, Store.str(lesson, "lessonId")) != null;
    }

    private static JsonObject collect(Store store, JsonObject user, String type, String targetId) {
        for (JsonObject c : store.findAll("collects", "targetId", targetId)) {
            if (type.equals(Store.str(c, "type")) && Store.str(user, "userId").equals(Store.str(c, "userId"))) return c;
        }
        return null;
    }

    private static int collectCount(Store store, String type, String targetId) {
        int count = 0;
        for (JsonObject c : store.findAll("collects", "targetId", targetId)) {
            if (type.equals(Store.str(c, "type"))) count++;
        }
        return count;
    }

    /** A lesson in the CourseBean shape the lists parse. */
    static JsonObject course(JsonObject l) {
        return obj("lessonId", Store.str(l, "lessonId"), "lessonName", Store.str(l, "lessonName"),
                "sects", Store.str(l, "sects"), "sectsName", Store.str(l, "sectsName"), "picture", Store.str(l, "picture"),
                "difficute", Store.str(l, "difficute"), "difficuteName", Store.str(l, "difficuteName"),
                "duration", String.valueOf(minutes(l)), "weapon", Store.str(l, "weapon"));
    }

    private static boolean matches(JsonObject o, String field, String value) {
        return value == null || value.isEmpty() || value.equals(Store.str(o, field));
    }

    /** The lesson's duration in whole minutes (0 when absent). */
    private static int minutes(JsonObject l) {
        try {
            return (int) Double.parseDouble(Store.str(l, "duration"));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
