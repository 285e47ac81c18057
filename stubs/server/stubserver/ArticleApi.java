// Backend replacement for the app's HTTP server (stub): endpoints of the area "articles, browser pages and push messages".
// Articles (seed "articles": type "1" column articles, "2" news; HTML bodies, tags, lessons) with
// likes and collects per user ("articleLauds", "articleCollects"), comments ("articleComments",
// "top" ones are the featured list) with likes ("commentLauds"), columns ("articleColumns"), tags
// ("articleTags"), and the single letter or post comment a custom push message names (MessageApi's
// "letters", PostApi's "dynamicComments").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.obj;
import static stubserver.BackendServer.ok;

public class ArticleApi {
    static final int PAGE_SIZE = 10;

    static void register(BackendServer s) {
        Store store = s.store;

        s.on("getArticle", req -> {
            JsonObject a = store.find("articles", "id", req.param("id"));
            if (a == null) return fail("0", "文章不存在");
            JsonObject user = req.user();
            JsonObject article = obj("id", Store.str(a, "id"), "title", Store.str(a, "title"),
                    "content", Store.str(a, "content"), "cover", Store.str(a, "cover"), "memo", Store.str(a, "memo"),
                    "author", Store.str(a, "author"), "releaseTime", Store.str(a, "releaseTime"),
                    "laudTotal", String.valueOf(lauds(store, a).size()),
                    "commentTotal", String.valueOf(comments(store, a).size()),
                    "isLaud", mine(lauds(store, a), user) ? "1" : "0",
                    "isCollect", mine(store.findAll("articleCollects", "articleId", Store.str(a, "id")), user) ? "1" : "0");
            List<JsonObject> tags = new ArrayList<>();
            for (JsonElement t : a.getAsJsonArray("tags")) {
                JsonObject tag = store.find("articleTags", "tagId", t.getAsString());
                if (tag != null) tags.add(tag);
            }
            return ok(obj("article", article, "taglist", Store.array(tags),
                    "lessonList", a.getAsJsonArray("lessonList"), "topCommentList", topComments(store, a, user)));
        });

        s.on("getNewsInfo", req -> {
            JsonObject a = store.find("articles", "id", req.param("id"));
            if (a == null) return fail("0", "文章不存在");
            return ok(obj("lessonList", a.getAsJsonArray("lessonList"), "topCommentList", topComments(store, a, req.user())));
        });

        s.on("getArticleComment", req -> {
            JsonObject a = store.find("articles", "id", req.param("articleId"));
            if (a == null) return fail("0", "文章不存在");
            List<JsonObject> all = comments(store, a);
            List<JsonObject> list = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0; i--) list.add(comment(store, all.get(i), req.user()));
            return ok(obj("list", Store.array(Store.page(list, req.intParam("page", 1), PAGE_SIZE))));
        });

        s.on("updateArticleLaud", req -> {
            JsonObject user = req.user();
            JsonObject a = store.find("articles", "id", req.param("articleId"));
            if (user == null) return fail("0", "请先登录");
            if (a == null) return fail("0", "文章不存在");
            boolean on = toggle(store, "articleLauds", "articleId", Store.str(a, "id"), user);
            return ok(obj("isLaud", on ? "1" : "0", "laudTotal", String.valueOf(lauds(store, a).size())));
        });

        s.on("addArticleCollect", req -> {
            JsonObject user = req.user();
            JsonObject a = store.find("articles", "id", req.param("articleId"));
            if (user == null) return fail("0", "请先登录");
            if (a == null) return fail("0", "文章不存在");
            boolean on = toggle(store, "articleCollects", "articleId", Store.str(a, "id"), user);
            return ok(obj("isCollect", on ? "1" : "0"));
        });

        s.on("insertArticleComment", req -> {
            JsonObject user = req.user();
            JsonObject a = store.find("articles", "id", req.param("articleId"));
            String content = req.param("content", "").trim();
            if (user == null) return fail("0", "请先登录");
            if (a == null) return fail("0", "文章不存在");
            if (content.isEmpty()) return fail("0", "评论内容不能为空");
            String id = store.nextId("articleComments");
            store.add("articleComments", obj("commentId", id, "articleId", Store.str(a, "id"),
                    "fromUserId", Store.str(user, "userId"), "content", content,
                    "commentDatetime", String.valueOf(System.currentTimeMillis() / 1000), "top", "0"));
            return ok(obj("commentId", id));
        });

        s.on("updateCommentLaud", req -> {
            JsonObject user = req.user();
            JsonObject c = store.find("articleComments", "commentId", req.param("commentId"));
            if (user == null) return fail("0", "请先登录");
            if (c == null) return fail("0", "评论不存在");
            boolean on = toggle(store, "commentLauds", "commentId", Store.str(c, "commentId"), user);
            return ok(obj("isLaud", on ? "1" : "0"));
        });

        s.on("delArticleComment", req -> {
            JsonObject user = req.user();
            JsonObject c = store.find("articleComments", "commentId", req.param("commentId"));
            if (user == null) return fail("0", "请先登录");
            if (c == null) return fail("0", "评论不存在");
            if (!Store.str(user, "userId").equals(Store.str(c, "fromUserId"))) return fail("0", "只能删除自己的评论");
            store.remove("articleComments", c);
            return ok(null);
        });

        s.on("getColumn", req -> ok(obj("list", Store.array(store.all("articleColumns")))));

        s.on("getArticleList", req -> {
            String type = req.param("type", "1");
            String category = req.param("categoryId", "");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : newestFirst(store)) {
                if (!type.equals(Store.str(a, "type"))) continue;
                if (!category.isEmpty() && !category.equals(Store.str(a, "categoryId"))) continue;
                list.add(type.equals("1") ? columnRow(store, a, req.user()) : newsRow(store, a, req.user()));
            }
            return ok(obj("list", Store.array(Store.page(list, req.intParam("page", 1), PAGE_SIZE))));
        });

        s.on("getArticleListBytag", req -> {
            String tagId = req.param("tagId", "");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : newestFirst(store)) {
                for (JsonElement t : a.getAsJsonArray("tags")) {
                    if (t.getAsString().equals(tagId)) {
                        list.add(newsRow(store, a, req.user()));
                        break;
                    }
                }
            }
            return ok(obj("list", Store.array(Store.page(list, req.intParam("page", 1), PAGE_SIZE))));
        });

        // MyReceiver takes code "0" as the letter reply's success
        s.on("getLetterById", req -> {
            JsonObject letter = store.find("letters", "messageId", req.param("messageId"));
            if (letter == null) return fail("1", "私信不存在");
            JsonObject from = store.find("users", "userId", Store.str(letter, "userIdFrom"));
            JsonObject to = store.find("users", "userId", Store.str(letter, "userIdTo"));
            JsonObject bean = Store.copy(letter);
            bean.addProperty("fromUserName", from == null ? "" : Store.str(from, "nickName"));
            bean.addProperty("userPictureFrom", from == null ? "" : Store.str(from, "picture"));
            bean.addProperty("toUserName", to == null ? "" : Store.str(to, "nickName"));
            bean.addProperty("userPictureTo", to == null ? "" : Store.str(to, "picture"));
            JsonObject reply = ok(bean);
            reply.addProperty("code", "0");
            return reply;
        });

        s.on("getMsgById", req -> {
            if (req.user() == null) return fail("0", "请先登录");
            JsonObject notice = store.find("dynamicComments", "commentId", req.param("commentId"));
            if (notice == null) return fail("0", "消息不存在");
            JsonObject from = store.find("users", "userId", Store.str(notice, "fromUserId"));
            JsonObject bean = Store.copy(notice);
            bean.addProperty("fromUserName", from == null ? "" : Store.str(from, "nickName"));
            bean.addProperty("fromUserImage", from == null ? "" : Store.str(from, "picture"));
            return ok(bean);
        });
    }

    private static List<JsonObject> newestFirst(Store store) {
        List<JsonObject> list = store.all("articles");
        list.sort((x, y) -> Long.compare(Long.parseLong(Store.str(y, "releaseTime")), Long.parseLong(Store.str(x, "releaseTime"))));
        return list;
    }

    private static List<JsonObject> lauds(Store store, JsonObject a) {
        return store.findAll("articleLauds", "articleId", Store.str(a, "id"));
    }

    private static List<JsonObject> comments(Store store, JsonObject a) {
        return store.findAll("articleComments", "articleId", Store.str(a, "id"));
    }

    private static boolean mine(List<JsonObject> marks, JsonObject user) {
        if (user == null) return false;
        for (JsonObject m : marks) if (Store.str(user, "userId").equals(Store.str(m, "userId"))) return true;
        return false;
    }

    /** Adds or removes the user's mark {field: id, userId}; true when the mark is now set. */
    private static boolean toggle(Store store, String collection, String field, String id, JsonObject user) {
        synchronized (store) {
            for (JsonObject m : store.findAll(collection, field, id)) {
                if (Store.str(user, "userId").equals(Store.str(m, "userId"))) {
                    store.remove(collection, m);
                    return false;
                }
            }
            store.add(collection, obj(field, id, "userId", Store.str(user, "userId")));
            return true;
        }
    }

    private static JsonArray topComments(Store store, JsonObject a, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject c : comments(store, a)) if ("1".equals(Store.str(c, "top"))) list.add(comment(store, c, user));
        return list;
    }

    /** A stored comment as NewsCommentBean: author name and picture, like count and the user's like. */
    private static JsonObject comment(Store store, JsonObject c, JsonObject user) {
        JsonObject from = store.find("users", "userId", Store.str(c, "fromUserId"));
        List<JsonObject> lauds = store.findAll("commentLauds", "commentId", Store.str(c, "commentId"));
        return obj("commentId", Store.str(c, "commentId"), "articleId", Store.str(c, "articleId"),
                "fromUserId", Store.str(c, "fromUserId"),
                "fromUserName", from == null ? "" : Store.str(from, "nickName"),
                "fromUserImage", from == null ? "" : Store.str(from, "picture"),
                "content", Store.str(c, "content"), "commentDatetime", Store.str(c, "commentDatetime"),
                "laudCount", String.valueOf(lauds.size()), "isLaud", mine(lauds, user) ? "1" : "0");
    }

    /** ColumnCategoryListBean (getArticleList type 1). */
    private static JsonObject columnRow(Store store, JsonObject a, JsonObject user) {
        return obj("id", Store.str(a, "id"), "title", Store.str(a, "title"), "memo", Store.str(a, "memo"),
                "cover", Store.str(a, "cover"), "tagName", Store.str(a, "tagName"),
                "laudTotal", lauds(store, a).size(), "commentTotal", comments(store, a).size(),
                "lessonTotal", a.getAsJsonArray("lessonList").size(), "isLaud", mine(lauds(store, a), user) ? 1 : 0);
    }

    /** NewsBean (getArticleList type 2, getArticleListBytag). */
    private static JsonObject newsRow(Store store, JsonObject a, JsonObject user) {
        return obj("id", Store.str(a, "id"), "title", Store.str(a, "title"), "memo", Store.str(a, "memo"),
                "cover", Store.str(a, "cover"), "sourceUrl", Store.str(a, "sourceUrl"),
                "categoryName", Store.str(a, "categoryName"), "releaseTime", Long.parseLong(Store.str(a, "releaseTime")),
                "laudTotal", lauds(store, a).size(), "commentTotal", comments(store, a).size(),
                "lessonTotal", a.getAsJsonArray("lessonList").size(), "isLaud", mine(lauds(store, a), user) ? 1 : 0,
                "type", 1, "position", 0);
    }
}
