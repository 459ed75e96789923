// Part of the backend replacement: e-books, their chapters, shelves and likes, and the employees' book recommendations.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static server.Server.fail;
import static server.Server.find;
import static server.Server.ok;
import static server.Server.where;

public class BookPaths {

    static void add(Map<String, Function<Request, Object>> paths) {
        paths.put("/ebook/getEbookList", BookPaths::ebookList);
        paths.put("/ebook/getRecommendEbookList", r -> ok(Server.page(r, books(r, "recommend"))));
        paths.put("/ebookfavious/addEbookFavious", BookPaths::addFavious);
        paths.put("/ebook/deleteFavious", BookPaths::deleteFavious);
        paths.put("/ebooklist/getEbookList", r -> ok(Server.page(r, where("chapters", "ebook_id", r.get("ebookId")))));
        paths.put("/ebooklist/getEbookContent", BookPaths::chapter);
        paths.put("/tblAdvisory/addTblLike", BookPaths::like);
        paths.put("/ebook/getEnjoyList", BookPaths::enjoyList);
        paths.put("/ebook/getEnjoyById", BookPaths::enjoyById);
        paths.put("/ebook/addRecommendBook", BookPaths::addRecommend);
        paths.put("/ebook/deleteRecommendBook", BookPaths::deleteRecommend);
        paths.put("/TblTeacherClass/getCommentByClassId", CirclePaths::comments);
        paths.put("/comment/deletecomment", BookPaths::deleteComment);
    }

    static boolean favious(String userId, String ebookId) {
        for (JsonObject f : where("ebookFavious", "userId", userId)) {
            if (f.get("ebookId").getAsString().equals(ebookId)) {
                return true;
            }
        }
        return false;
    }

    static int likes(String infoId, String infoType) {
        int n = 0;
        for (JsonObject l : where("likes", "infoId", infoId)) {
            n += l.get("infoType").getAsString().equals(infoType) ? 1 : 0;
        }
        return n;
    }

    static boolean liked(String userId, String infoId, String infoType) {
        for (JsonObject l : where("likes", "infoId", infoId)) {
            if (l.get("infoType").getAsString().equals(infoType) && l.get("userId").getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The books with a true flag (empty: all), as the user sees them: shelf, likes, comment count and intro.
     */
    static List<JsonObject> books(Request r, String flag) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Server.table("ebooks")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            String id = b.get("id").getAsString();
            b.addProperty("isfavious", favious(r.get("userId"), id) ? 1 : 0);
            b.addProperty("likeCount", likes(id, "6"));
            b.addProperty("isLike", liked(r.get("userId"), id, "6") ? 1 : 0);
            b.addProperty("unLikeCount", likes(id, "7"));
            b.addProperty("isUnLike", liked(r.get("userId"), id, "7") ? 1 : 0);
            b.addProperty("comCount", where("comments", "infoId", id).size());
            b.add("ebookContent", b.get("ebook_summary"));
            if ((flag.isEmpty() || b.get(flag).getAsBoolean())
                    && (!r.get("favious").equals("1") || b.get("isfavious").getAsInt() == 1)
                    && (r.get("ebookId").isEmpty() || id.equals(r.get("ebookId")))) {
                rows.add(b);
            }
        }
        return rows;
    }

    private static Object ebookList(Request r) {
        return ok(Server.page(r, books(r, r.get("hot").equals("1") ? "hot" : "")));
    }

    private static Object addFavious(Request r) {
        if (find("ebooks", "id", r.get("ebookId")) == null) {
            return fail("书籍不存在");
        }
        if (favious(r.get("userId"), r.get("ebookId"))) {
            return fail("已在书架中");
        }
        JsonObject f = new JsonObject();
        f.addProperty("userId", r.get("userId"));
        f.addProperty("ebookId", r.get("ebookId"));
        Server.table("ebookFavious").add(f);
        return ok();
    }

    private static Object deleteFavious(Request r) {
        for (JsonObject f : where("ebookFavious", "userId", r.get("userId"))) {
            if (f.get("ebookId").getAsString().equals(r.get("ebookId"))) {
                Server.table("ebookFavious").remove(f);
                return ok();
            }
        }
        return fail("书架中没有这本书");
    }

    private static Object chapter(Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject c : where("chapters", "ebook_id", r.get("ebookId"))) {
            if (c.get("ebook_list_index").getAsString().equals(r.get("ebookListId"))) {
                data.add(c);
            }
        }
        return ok(data);
    }

    /**
     * One like of a user for a thing (infoType tells what: 6 and 7 a book's like and dislike).
     */
    private static Object like(Request r) {
        if (liked(r.get("userId"), r.get("infoId"), r.get("infoType"))) {
            return fail("您已经赞过了");
        }
        JsonObject l = new JsonObject();
        l.addProperty("userId", r.get("userId"));
        l.addProperty("infoId", r.get("infoId"));
        l.addProperty("infoType", r.get("infoType"));
        Server.table("likes").add(l);
        return ok();
    }

    static JsonObject enjoy(JsonObject row, String userId) {
        JsonObject b = row.deepCopy();
        String id = b.get("id").getAsString();
        String type = b.get("status").getAsInt() == 0 ? "10004" : "10005";
        b.addProperty("likeCount", likes(id, type));
        b.addProperty("isLike", liked(userId, id, type) ? 1 : 0);
        int comments = 0;
        for (JsonObject c : where("comments", "infoId", id)) {
            comments += c.get("infoType").getAsString().equals(type) ? 1 : 0;
        }
        b.addProperty("comCount", comments);
        JsonObject u = find("users", "userId", b.get("recommendId").getAsString());
        b.addProperty("recommendName", u == null ? "" : u.get("userName").getAsString());
        b.addProperty("recommendPhoto", u == null ? "" : u.get("photo").getAsString());
        return b;
    }

    /**
     * Status 0: the drift bottle, 1: the employees' recommendations, 2: the user's own.
     */
    private static Object enjoyList(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Server.table("enjoys")) {
            JsonObject b = e.getAsJsonObject();
            boolean mine = b.get("recommendId").getAsString().equals(r.get("userId"));
            if (r.get("status").equals("2") ? mine : b.get("status").getAsString().equals(r.get("status"))) {
                rows.add(enjoy(b, r.get("userId")));
            }
        }
        return ok(Server.page(r, rows));
    }

    private static Object enjoyById(Request r) {
        JsonObject b = find("enjoys", "id", r.get("id"));
        return b == null ? fail("推荐不存在") : ok(enjoy(b, r.get("userId")));
    }

    private static Object addRecommend(Request r) {
        if (r.get("book_name").isEmpty()) {
            return fail("书名不能为空");
        }
        JsonObject b = find("enjoys", "id", r.get("id"));
        if (b == null) {
            b = new JsonObject();
            b.addProperty("id", Server.nextId("enjoys", "id"));
            b.addProperty("status", 1);
            b.addProperty("recommendId", r.getInt("userId", 0));
            b.addProperty("book_img", "");
            Server.table("enjoys").add(b);
        } else if (!b.get("recommendId").getAsString().equals(r.get("userId"))) {
            return fail("只能修改自己的推荐");
        }
        b.addProperty("book_name", r.get("book_name"));
        b.addProperty("author", r.get("author"));
        b.addProperty("book_recommend", r.get("book_recommend"));
        b.addProperty("recommendTime", Server.now());
        if (r.files.containsKey("book_img")) {
            b.addProperty("book_img", CirclePaths.keep(r, "book_img"));
        }
        return ok();
    }

    private static Object deleteRecommend(Request r) {
        JsonObject b = find("enjoys", "id", r.get("id"));
        if (b == null || !b.get("recommendId").getAsString().equals(r.get("userId"))) {
            return fail("只能删除自己的推荐");
        }
        Server.table("enjoys").remove(b);
        return ok();
    }

    private static Object deleteComment(Request r) {
        JsonObject c = find("comments", "id", r.get("id"));
        // the one who recommended a book may delete the comments on it
        boolean onBook = c != null && (c.get("infoType").getAsString().equals("10004") || c.get("infoType").getAsString().equals("10005"));
        JsonObject book = onBook ? find("enjoys", "id", c.get("infoId").getAsString()) : null;
        boolean owner = book != null && book.get("recommendId").getAsString().equals(r.get("userId"));
        if (c == null || !owner && !c.get("userId").getAsString().equals(r.get("userId"))) {
            return fail("只能删除自己的评论");
        }
        Server.table("comments").remove(c);
        return ok();
    }
}
