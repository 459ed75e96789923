// Part of the backend replacement: declaimer, music, video and online class paths, and the media files they play.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static server.Server.fail;
import static server.Server.find;
import static server.Server.ok;
import static server.Server.page;
import static server.Server.where;

public class MediaPaths {

    static final String MEDIA = "stubs/server/media";

    private static Map<String, Function<Request, Object>> served;

    static void add(Map<String, Function<Request, Object>> paths) {
        served = paths;
        paths.put("/exercise/getLDZTypeList", r -> ok(page(r, rows("declaimerTypes"))));
        paths.put("/exercise/getExerciseListByTypeId", MediaPaths::declaimers);
        paths.put("/exercise/addExerciseRDZ", MediaPaths::addDeclaimer);
        paths.put("/banner/getBannerListByType", r -> ok(list(where("banners", "bannerType", r.get("bannerType")))));
        paths.put("/banner/getBannerDetailById", MediaPaths::banner);
        paths.put("/TblMusic/getMusicList", r -> ok(musics(r, where("musics", "typeNo", r.get("typeNo")))));
        paths.put("/TblMusic/getMusicListByType", r -> ok(musics(r, where("musics", "typeNo", r.get("typeNo")))));
        paths.put("/TblMusic/getMusicFavious", MediaPaths::favourites);
        paths.put("/TblMusic/addMusicFavious", MediaPaths::addFavourite);
        paths.put("/TblMusic/cancelTblMusicFavious", MediaPaths::cancelFavourite);
        paths.put("/TblMusic/addVideoViewInfo", r -> count("musics", r.get("musicId")));
        paths.put("/TblTeacherClass/getTeacherClassList", r -> ok(page(r, rows("teacherClasses"))));
        paths.put("/TblTeacherClass/getClassInfoById", r -> ok(page(r, where("classCatalogs", "classId", r.get("classId")))));
        // other things' comments (a book recommendation's) stay with the paths registered before
        Function<Request, Object> others = paths.get("/TblTeacherClass/getCommentByClassId");
        paths.put("/TblTeacherClass/getCommentByClassId", r -> "601".equals(r.get("infoType")) || others == null ? comments(r) : others.apply(r));
        paths.put("/TblTeacherClass/addClassViewInfo", MediaPaths::classView);
        paths.put("/comment/addcomment", MediaPaths::addComment);
        paths.put("/tblAdvisory/addTblLike", MediaPaths::like);
        File[] files = new File(MEDIA).listFiles();
        for (File file : files == null ? new File[0] : files) {
            paths.put("/media/" + file.getName(), r -> read(file));
        }
    }

    static List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Server.table(table)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    static JsonArray list(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object count(String table, String id) {
        JsonObject row = find(table, "id", id);
        if (row == null) {
            return fail("内容不存在");
        }
        row.addProperty("viewCount", row.get("viewCount").getAsInt() + 1);
        return ok();
    }

    /**
     * The app sends the lesson it plays: the view counts for the lesson's class.
     */
    private static Object classView(Request r) {
        JsonObject lesson = find("classCatalogs", "id", r.get("classId"));
        return lesson == null ? fail("内容不存在") : count("teacherClasses", lesson.get("classId").getAsString());
    }

    /**
     * Music as the app reads it: a full URL for a file of this server and the user's favourite mark.
     */
    private static JsonArray musics(Request r, List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonElement e : page(r, rows)) {
            JsonObject music = e.getAsJsonObject().deepCopy();
            String url = music.get("musicUrl").getAsString();
            if (url.startsWith("/")) {
                music.addProperty("musicUrl", Server.base + url);
            }
            music.addProperty("isFavious", favourite(r.get("userId"), music.get("id").getAsString()) == null ? 0 : 1);
            out.add(music);
        }
        return out;
    }

    private static JsonObject favourite(String userId, String musicId) {
        for (JsonObject f : where("musicFavious", "userId", userId)) {
            if (f.get("musicId").getAsString().equals(musicId)) {
                return f;
            }
        }
        return null;
    }

    private static Object favourites(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : where("musicFavious", "userId", r.get("userId"))) {
            rows.add(find("musics", "id", f.get("musicId").getAsString()));
        }
        return ok(musics(r, rows));
    }

    private static Object addFavourite(Request r) {
        if (find("musics", "id", r.get("musicId")) == null) {
            return fail("音乐不存在");
        }
        if (favourite(r.get("userId"), r.get("musicId")) == null) {
            JsonObject f = new JsonObject();
            f.addProperty("userId", r.getInt("userId", 0));
            f.addProperty("musicId", r.getInt("musicId", 0));
            Server.table("musicFavious").add(f);
        }
        return ok();
    }

    private static Object cancelFavourite(Request r) {
        JsonObject f = favourite(r.get("userId"), r.get("musicId"));
        if (f == null) {
            return fail("尚未收藏");
        }
        Server.table("musicFavious").remove(f);
        return ok();
    }

    private static Object declaimers(Request r) {
        List<JsonObject> rows = where("declaimers", "typeId", r.get("typeId"));
        Collections.reverse(rows);
        return ok(page(r, rows));
    }

    /**
     * A class's comments, the newest first.
     */
    private static Object comments(Request r) {
        List<JsonObject> rows = where("classComments", "classId", r.get("infoId"));
        Collections.reverse(rows);
        return ok(page(r, rows));
    }

    private static Object addDeclaimer(Request r) {
        if (r.get("exerciseTitile").isEmpty()) {
            return fail("请输入标题");
        }
        if (find("declaimerTypes", "id", r.get("typeId")) == null) {
            return fail("分类不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("exerciseId", Server.nextId("declaimers", "exerciseId"));
        d.addProperty("typeId", r.getInt("typeId", 0));
        d.addProperty("userId", r.getInt("userId", 0));
        d.addProperty("exerciseTitle", r.get("exerciseTitile"));
        d.addProperty("exerciseSummary", r.get("exerciseSummary"));
        d.addProperty("exerciseContent", r.get("exerciseContent"));
        d.addProperty("exerciseImage", upload(r, "messagePhoto1", d));
        d.addProperty("mediaFile", upload(r, "mediaFile", d));
        d.addProperty("createTime", System.currentTimeMillis());
        d.addProperty("likeCount", 0);
        d.addProperty("readCount", 0);
        Server.table("declaimers").add(d);
        return ok();
    }

    /**
     * The URL at which this server now serves the uploaded file, "" when none was sent.
     */
    private static String upload(Request r, String part, JsonObject d) {
        byte[] bytes = r.files.get(part);
        if (bytes == null) {
            return "";
        }
        String path = "/upload/" + d.get("exerciseId").getAsString() + "_" + r.fileNames.get(part);
        served.put(path, q -> bytes);
        return Server.base + path;
    }

    private static Object banner(Request r) {
        JsonObject b = find("banners", "bannerId", r.get("id"));
        return b == null ? fail("内容不存在") : ok(b);
    }

    private static Object addComment(Request r) {
        if (r.get("comment").isEmpty()) {
            return fail("发表内容不能为空");
        }
        JsonObject user = AccountPaths.current(r);
        if (!r.get("infoType").equals("601") || user == null || find("teacherClasses", "id", r.get("infoId")) == null) {
            return fail("内容不存在");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", Server.nextId("classComments", "id"));
        c.addProperty("classId", r.getInt("infoId", 0));
        c.addProperty("userId", user.get("userId").getAsInt());
        c.addProperty("userName", user.get("userName").getAsString());
        c.addProperty("userPhoto", user.get("photo").getAsString());
        c.addProperty("comment", r.get("comment"));
        c.addProperty("createDate", System.currentTimeMillis());
        c.addProperty("comCount", 0);
        c.addProperty("like_count", 0);
        Server.table("classComments").add(c);
        return ok();
    }

    private static Object like(Request r) {
        JsonObject c = r.get("infoType").equals("601") ? find("classComments", "id", r.get("infoId")) : null;
        if (c == null) {
            return fail("内容不存在");
        }
        c.addProperty("like_count", c.get("like_count").getAsInt() + 1);
        return ok();
    }
}
