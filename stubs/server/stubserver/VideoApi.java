// Backend replacement for the app's HTTP server (stub): endpoints of the area "clips and banners":
// the home's banners (getTodayRecomment, by type) and paged clips, the clip search with its sect
// and purpose lists, recommendations, one clip's info, and the collect toggle of a clip. Collections
// of every kind live in the store's "collects" list as {userId, type, targetId} (type "4" = clip);
// getMyCollect answers type 4 with the user's collected clips, newest collect first (types 1 to 3:
// MessageApi.collected).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.obj;
import static stubserver.BackendServer.ok;

public class VideoApi {
    /** Clips per page of getVideoClipsList and getVideoClipsQuery. */
    public static final int PAGE_SIZE = 10;
    /** The collect type of a clip in the "collects" list and in getMyCollect. */
    public static final String COLLECT_TYPE_CLIP = "4";

    static void register(BackendServer s) {
        Store store = s.store;

        s.on("getTodayRecomment", req -> {
            String type = req.param("type", "3");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : store.findAll("banners", "type", type)) list.add(bannerOut(b));
            return ok(obj("list", list));
        });

        // page counts from 0, as the home asks for its first page
        s.on("getVideoClipsList", req ->
                ok(obj("list", clipsOut(Store.page(newestFirst(store.all("videoClips")), req.intParam("page", 0) + 1, PAGE_SIZE)))));

        s.on("getVideoCourseList", req -> ok(obj("list", idNames(store.all("videoCourses")))));

        s.on("getVideoTagList", req -> ok(obj("list", idNames(store.all("videoTags")))));

        // page counts from 1; sort "1" newest first, "2" earliest first
        s.on("getVideoClipsQuery", req -> {
            String course = req.param("videoCourseId", "");
            String tag = req.param("videoTagId", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : store.all("videoClips")) {
                if (!course.isEmpty() && !course.equals(Store.str(c, "videoCourseId"))) continue;
                if (!tag.isEmpty() && !tag.equals(Store.str(c, "videoTagId"))) continue;
                found.add(c);
            }
            found = newestFirst(found);
            if ("2".equals(req.param("sort"))) Collections.reverse(found);
            return ok(obj("list", clipsOut(Store.page(found, req.intParam("page", 1), PAGE_SIZE))));
        });

        // other clips of the same sect first, then the newest others; at most 4
        s.on("getRecommendVideoClipsList", req -> {
            JsonObject clip = store.find("videoClips", "id", req.param("videoClipsId", ""));
            String course = clip == null ? null : Store.str(clip, "videoCourseId");
            List<JsonObject> same = new ArrayList<>();
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject c : newestFirst(store.all("videoClips"))) {
                if (c == clip) continue;
                if (course != null && course.equals(Store.str(c, "videoCourseId"))) same.add(c);
                else others.add(c);
            }
            same.addAll(others);
            return ok(obj("list", clipsOut(same.subList(0, Math.min(4, same.size())))));
        });

        s.on("getVideoClipsInfo", req -> {
            JsonObject clip = store.find("videoClips", "id", req.param("videoClipsId", ""));
            return clip == null ? fail("0", "视频不存在") : ok(clipOut(clip));
        });

        s.on("getVideoClipsCollect", req -> {
            JsonObject user = req.user();
            if (user == null) return fail("0", "请先登录");
            boolean collected = collectOf(store, Store.str(user, "userId"), COLLECT_TYPE_CLIP, req.param("videoClipsId", "")) != null;
            return ok(obj("isCollect", collected ? "1" : "0"));
        });

        // a toggle: collects the clip, or removes the collect when there is one
        s.on("addVideoClipsCollect", req -> {
            JsonObject user = req.user();
            if (user == null) return fail("0", "请先登录");
            String clipId = req.param("videoClipsId", "");
            if (store.find("videoClips", "id", clipId) == null) return fail("0", "视频不存在");
            String userId = Store.str(user, "userId");
            JsonObject collect = collectOf(store, userId, COLLECT_TYPE_CLIP, clipId);
            if (collect != null) {
                store.remove("collects", collect);
            } else {
                store.add("collects", obj("userId", userId, "type", COLLECT_TYPE_CLIP, "targetId", clipId));
            }
            return ok(null);
        });

        s.on("getMyCollect", req -> {
            JsonObject user = req.user();
            if (user == null) return fail("0", "请先登录");
            String type = req.param("type", "");
            List<JsonObject> list = new ArrayList<>();
            if (COLLECT_TYPE_CLIP.equals(type)) {
                List<JsonObject> mine = collectsOf(store, Store.str(user, "userId"), type);
                Collections.reverse(mine);
                for (JsonObject c : mine) {
                    JsonObject clip = store.find("videoClips", "id", Store.str(c, "targetId"));
                    if (clip != null) list.add(clipOut(clip));
                }
            } else {
                list.addAll(MessageApi.collected(store, Store.str(user, "userId"), type));
            }
            return ok(obj("list", list));
        });
    }

    /** The user's collect of this type and target, or null. */
    public static JsonObject collectOf(Store store, String userId, String type, String targetId) {
        for (JsonObject c : collectsOf(store, userId, type)) {
            if (targetId.equals(Store.str(c, "targetId"))) return c;
        }
        return null;
    }

    /** The user's collects of one type, oldest first. */
    public static List<JsonObject> collectsOf(Store store, String userId, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.findAll("collects", "userId", userId)) {
            if (type.equals(Store.str(c, "type"))) out.add(c);
        }
        return out;
    }

    /** A clip as VideoListBean reads it. */
    public static JsonObject clipOut(JsonObject c) {
        return obj("id", Store.str(c, "id"), "title", Store.str(c, "title"), "memo", Store.str(c, "memo"),
                "picture", Store.str(c, "picture"), "url", Store.str(c, "url"), "videoTime", Store.str(c, "videoTime"),
                "releaseTime", Store.str(c, "releaseTime"));
    }

    private static List<JsonObject> clipsOut(List<JsonObject> clips) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : clips) out.add(clipOut(c));
        return out;
    }

    /** Newest release first; equal dates by higher id first. */
    private static List<JsonObject> newestFirst(List<JsonObject> clips) {
        List<JsonObject> sorted = new ArrayList<>(clips);
        sorted.sort(Comparator.comparing((JsonObject c) -> Store.str(c, "releaseTime"))
                .thenComparing(c -> Long.parseLong(Store.str(c, "id"))).reversed());
        return sorted;
    }

    private static List<JsonObject> idNames(List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) out.add(obj("id", Store.str(o, "id"), "name", Store.str(o, "name")));
        return out;
    }

    /** A banner as AllBannerBean reads it (without the store's "type"). */
    private static JsonObject bannerOut(JsonObject b) {
        JsonObject out = Store.copy(b);
        out.remove("type");
        return out;
    }
}
