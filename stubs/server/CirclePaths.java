// Part of the backend replacement: the friend circle's and the photography works' posts, themes, moderators, likes and comments.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static server.Server.fail;
import static server.Server.find;
import static server.Server.ok;
import static server.Server.where;

public class CirclePaths {

    private static File uploads;

    static void add(Map<String, Function<Request, Object>> paths) {
        paths.put("/tblTheme/getTheme", r -> ok(MentalityPaths.list(MentalityPaths.rows("circleThemes"))));
        paths.put("/wxwxowner/getWxWxOwnerImages", r -> ok(MentalityPaths.list(MentalityPaths.rows("circleModerators"))));
        paths.put("/tblAdvisory/getCareMediaByKeyword", CirclePaths::feed);
        paths.put("/wxwxowner/getWxWxOwnerMediaByKeyword", r -> posts(r, "wxwxownerId", r.get("wxwxownerId")));
        paths.put("/tblAdvisory/getMediaByKeyword", r -> posts(r, "themeId", r.get("themeId")));
        paths.put("/tblAdvisory/selectMessageByMonth", r -> posts(r, "userId", r.get("infoOwnerUserId")));
        paths.put("/tblAdvisory/addMedia", r -> addMedia(r, false));
        paths.put("/tblAdvisory/addMediaZG", r -> addMedia(r, true));
        paths.put("/wxwxowner/addWxWxOwnerMedia", r -> addMedia(r, false));
        paths.put("/wxwxowner/addWxWxOwnerMediaZG", r -> addMedia(r, true));
        paths.put("/tblAdvisory/deleteTblMedia", CirclePaths::delete);
        // a class's comments and likes (infoType 601) stay with the media paths
        Function<Request, Object> classLike = paths.get("/tblAdvisory/addTblLike"), classComment = paths.get("/comment/addcomment");
        paths.put("/tblAdvisory/addTblLike", r -> "601".equals(r.get("infoType")) && classLike != null ? classLike.apply(r) : like(r));
        paths.put("/comment/selectcomment", CirclePaths::comments);
        paths.put("/comment/addcomment", r -> "601".equals(r.get("infoType")) && classComment != null ? classComment.apply(r) : addComment(r));
    }

    /**
     * The file an upload was kept in, named by the URL that the post holds.
     */
    public static File upload(String url) {
        return new File(url.replace("file://", ""));
    }

    /**
     * Type 0: every post; type 1: the user's own and their friends' posts. Keyword matches the text or the title.
     */
    private static Object feed(Request r) {
        List<String> friends = new ArrayList<>();
        friends.add(r.get("userId"));
        for (JsonObject f : where("friends", "userId", r.get("userId"))) {
            if (f.get("friendStatus").getAsInt() == 1) {
                friends.add(f.get("friendId").getAsString());
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : posts(r)) {
            if (r.get("type").equals("1") && !friends.contains(p.get("userId").getAsString())) {
                continue;
            }
            String keyword = r.get("Keyword");
            if (keyword.isEmpty() || p.get("mediaContent").getAsString().contains(keyword)
                    || p.get("mediaTitile").getAsString().contains(keyword)) {
                rows.add(p);
            }
        }
        return ok(Server.page(r, rows));
    }

    private static Object posts(Request r, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : posts(r)) {
            if (p.get(field).getAsString().equals(value)) {
                rows.add(p);
            }
        }
        return ok(Server.page(r, rows));
    }

    /**
     * Newest first, as the user sees them: the author, likes (the likers' photos joined by commas) and comments.
     */
    private static List<JsonObject> posts(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Server.table("circlePosts")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            String id = p.get("id").getAsString();
            int mediaType = p.get("mediaType").getAsInt();
            JsonObject user = AccountPaths.userInfo(find("users", "userId", p.get("userId").getAsString()));
            p.add("userName", user.get("userName"));
            p.add("userPhoto", user.get("photo"));
            p.add("deptName", user.get("thirdDepmentName"));
            p.add("userTitleShow", user.get("titleShow"));
            List<String> photos = new ArrayList<>();
            int isLike = 0;
            for (JsonObject l : where("likes", "infoId", id)) {
                if (l.get("infoType").getAsInt() == 7 + mediaType) {
                    JsonObject liker = find("users", "userId", l.get("userId").getAsString());
                    photos.add(liker == null ? "" : liker.get("photo").getAsString());
                    isLike |= l.get("userId").getAsString().equals(r.get("userId")) ? 1 : 0;
                }
            }
            p.addProperty("likeCount", photos.size());
            p.addProperty("isLike", isLike);
            p.addProperty("photo", String.join(",", photos));
            int commentType = mediaType == 1 || mediaType == 2 || mediaType == 3 || mediaType == 6 ? 1 : mediaType + 1;
            int comments = 0;
            for (JsonObject c : where("comments", "infoId", id)) {
                comments += c.get("infoType").getAsInt() == commentType ? 1 : 0;
            }
            p.addProperty("commentCount", comments);
            rows.add(0, p);
        }
        return rows;
    }

    /**
     * A post of text, pictures (messagePhoto1..N), a video with its cover or an audio; the files are kept and the
     * post holds their file URLs, pictures joined by ';'.
     */
    private static Object addMedia(Request r, boolean pictures) {
        JsonObject user = AccountPaths.current(r);
        if (user == null) {
            return fail("请先登录");
        }
        if (r.get("mediaContent").isEmpty()) {
            return fail("内容不能为空");
        }
        List<String> urls = new ArrayList<>();
        for (int i = 1; r.files.containsKey("messagePhoto" + i); i++) {
            urls.add(keep(r, "messagePhoto" + i));
        }
        if (pictures && urls.isEmpty()) {
            return fail("请选择图片");
        }
        if (r.files.containsKey("file")) {
            urls.add(keep(r, "file"));
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", Server.nextId("circlePosts", "id"));
        p.add("userId", user.get("userId"));
        p.addProperty("themeId", r.getInt("themeId", 0));
        p.addProperty("wxwxownerId", r.getInt("wxwxownerId", 0));
        p.addProperty("mediaType", r.getInt("mediaType", 10));
        p.addProperty("mediaTitile", r.get("mediaTitile"));
        p.addProperty("mediaContent", r.get("mediaContent"));
        p.addProperty("mediaUrl", String.join(";", urls));
        p.addProperty("mediacover", r.files.containsKey("mediacover") ? keep(r, "mediacover") : "");
        p.addProperty("mediaFrom", r.get("mediaFrom"));
        p.addProperty("createDate", System.currentTimeMillis());
        Server.table("circlePosts").add(p);
        return ok();
    }

    static String keep(Request r, String name) {
        try {
            if (uploads == null) {
                uploads = Files.createTempDirectory("uploads").toFile();
            }
            File file = new File(uploads, System.nanoTime() + "_" + r.fileNames.get(name));
            Files.write(file.toPath(), r.files.get(name));
            return "file://" + file.getAbsolutePath();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object delete(Request r) {
        JsonObject post = find("circlePosts", "id", r.get("id"));
        if (post == null) {
            return fail("该动态不存在");
        }
        if (!post.get("userId").getAsString().equals(r.get("userId"))) {
            return fail("只能删除自己的动态");
        }
        Server.table("circlePosts").remove(post);
        return ok();
    }

    private static Object like(Request r) {
        for (JsonObject l : where("likes", "infoId", r.get("infoId"))) {
            if (l.get("infoType").getAsString().equals(r.get("infoType")) && l.get("userId").getAsString().equals(r.get("userId"))) {
                return fail("您已经赞过了");
            }
        }
        JsonObject l = new JsonObject();
        l.addProperty("userId", r.get("userId"));
        l.addProperty("infoId", r.get("infoId"));
        l.addProperty("infoType", r.get("infoType"));
        Server.table("likes").add(l);
        return ok();
    }

    static Object comments(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : where("comments", "infoId", r.get("infoId"))) {
            if (c.get("infoType").getAsString().equals(r.get("infoType"))) {
                rows.add(c);
            }
        }
        return ok(Server.page(r, rows));
    }

    private static Object addComment(Request r) {
        JsonObject user = AccountPaths.current(r);
        if (user == null) {
            return fail("请先登录");
        }
        if (r.get("comment").isEmpty()) {
            return fail("评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", Server.nextId("comments", "id"));
        c.addProperty("infoId", r.get("infoId"));
        c.addProperty("infoType", r.get("infoType"));
        c.addProperty("userId", r.get("userId"));
        c.addProperty("userName", user.get("userName").getAsString());
        c.addProperty("userPhoto", user.get("photo").getAsString());
        c.addProperty("comment", r.get("comment"));
        c.addProperty("createDate", System.currentTimeMillis());
        Server.table("comments").add(c);
        return ok();
    }
}
