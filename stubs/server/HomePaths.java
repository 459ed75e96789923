// Part of the backend replacement: the home screen's recommend page, favourite modules, app messages, banners, notice pages and the user's profile.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static server.Server.fail;
import static server.MentalityPaths.list;
import static server.Server.find;
import static server.Server.ok;
import static server.Server.where;

public class HomePaths {

    private static Map<String, Function<Request, Object>> served;

    static void add(Map<String, Function<Request, Object>> paths) {
        served = paths;
        paths.put("/recommend/getHomePageModulareList", HomePaths::recommend);
        paths.put("/modularlog/getModularlogList", HomePaths::appMessages);
        paths.put("/modularApp/findCollect", HomePaths::collects);
        paths.put("/modularApp/updateCollect", HomePaths::updateCollect);
        paths.put("/banner/getOneBanner", HomePaths::banner);
        paths.put("/exercise/getExerciseNotice", HomePaths::notice);
        paths.put("/user/getCareUserInfo", r -> AccountPaths.current(r) == null ? fail("请先登录") : ok(AccountPaths.userInfo(AccountPaths.current(r))));
        paths.put("/user/saveUserInfo", HomePaths::saveUserInfo);
        paths.put("/user/upload", HomePaths::upload);
    }

    /**
     * The rows of every block of the recommend page for the user's organisation; the page shows those the user's
     * zdtjModularObjes name.
     */
    private static Object recommend(Request r) {
        JsonObject user = AccountPaths.current(r);
        if (user == null) {
            return fail("请先登录");
        }
        String flag = user.get("system_flag").getAsString();
        JsonObject data = new JsonObject();
        data.add("ModulareBANNER", list(where("homeBanners", "system_flag", flag)));
        List<JsonObject> apps = new ArrayList<>();
        for (JsonObject m : where("modules", "system_flag", flag)) {
            if (m.get("modular_level").getAsInt() == 1 && m.get("isJoin").getAsInt() == 1) {
                apps.add(m);
            }
        }
        apps.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        data.add("ModulareApp", list(apps.subList(0, Math.min(10, apps.size()))));
        data.add("ModulareXXZC", list(where("notices", "exerciseType", "3")));
        data.add("ModulareSHXW", list(where("notices", "exerciseType", "1001")));
        JsonArray votes = new JsonArray();
        for (JsonObject v : MediaPaths.rows("votes")) {
            JsonObject o = new JsonObject();
            o.add("exam_img", v.get("exam_img"));
            o.add("exam_name", v.get("exam_name"));
            o.add("voteSum", v.get("countR"));
            votes.add(o);
        }
        data.add("ModulareVote", votes);
        data.add("EapExam", list(MediaPaths.rows("questionnaires")));
        JsonArray books = new JsonArray();
        for (JsonObject b : MediaPaths.rows("ebooks")) {
            if (b.get("recommend").getAsBoolean()) {
                JsonObject o = new JsonObject();
                o.add("id", b.get("id"));
                o.add("ebook_title", b.get("ebookTitle"));
                o.add("ebook_cover", b.get("ebookCover"));
                books.add(o);
            }
        }
        data.add("Ebook", books);
        data.add("ModulareZTHD", list(MediaPaths.rows("doings")));
        JsonObject home = Server.get("homePage");
        for (String key : home.keySet()) {
            data.add(key, home.get(key));
        }
        return ok(data);
    }

    private static Object appMessages(Request r) {
        List<JsonObject> rows = where("appMessages", "userId", r.get("userId"));
        rows.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        return ok(Server.page(r, rows));
    }

    private static Object collects(Request r) {
        if (AccountPaths.current(r) == null) {
            return fail("请先登录");
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : where("collects", "userId", r.get("userId"))) {
            JsonObject m = find("modules", "id", c.get("appId").getAsString()).deepCopy();
            m.addProperty("isCollect", 1);
            out.add(m);
        }
        return ok(out);
    }

    /**
     * isCollect 1 adds the modules of appId (ids joined by commas) to the user's favourites, 0 removes them.
     */
    private static Object updateCollect(Request r) {
        if (AccountPaths.current(r) == null) {
            return fail("请先登录");
        }
        if (r.get("appId").isEmpty()) {
            return fail("请选择模块");
        }
        for (String appId : r.get("appId").split(",")) {
            if (find("modules", "id", appId) == null) {
                return fail("模块不存在");
            }
        }
        for (String appId : r.get("appId").split(",")) {
            JsonObject had = null;
            for (JsonObject c : where("collects", "userId", r.get("userId"))) {
                if (c.get("appId").getAsString().equals(appId)) {
                    had = c;
                }
            }
            if (r.get("isCollect").equals("1") && had == null) {
                JsonObject c = new JsonObject();
                c.addProperty("userId", r.getInt("userId", 0));
                c.addProperty("appId", Integer.parseInt(appId));
                Server.table("collects").add(c);
            } else if (r.get("isCollect").equals("0") && had != null) {
                Server.table("collects").remove(had);
            }
        }
        return ok();
    }

    private static Object banner(Request r) {
        JsonObject b = find("homeBanners", "id", r.get("id"));
        return b == null ? fail("内容不存在") : ok(b);
    }

    /**
     * A notice, news item or activity by Id, with its likes of type IntoType and comments of type infoTypeCom.
     */
    private static Object notice(Request r) {
        JsonObject n = null;
        for (String table : new String[]{"notices", "enterpriseNews", "clubNotices", "spaceNotices"}) {
            if (n == null) {
                n = find(table, "id", r.get("Id"));
            }
        }
        if (n == null) {
            return fail("内容不存在");
        }
        JsonObject o = new JsonObject();
        o.add("id", n.get("id"));
        o.addProperty("exerciseContent", n.has("exerciseContent") ? n.get("exerciseContent").getAsString() : "");
        o.addProperty("exercise_mode", n.has("exercise_mode") ? n.get("exercise_mode").getAsInt() : 4);
        int likes = n.has("like_count") ? n.get("like_count").getAsInt() : 0;
        int isLike = 0;
        for (JsonObject l : where("likes", "infoId", r.get("Id"))) {
            if (l.get("infoType").getAsString().equals(r.get("IntoType"))) {
                likes++;
                isLike = l.get("userId").getAsString().equals(r.get("userId")) ? 1 : isLike;
            }
        }
        o.addProperty("like_count", likes);
        o.addProperty("isLike", isLike);
        int comments = 0;
        for (JsonObject c : where("comments", "infoId", r.get("Id"))) {
            comments += c.get("infoType").getAsString().equals(r.get("infoTypeCom")) ? 1 : 0;
        }
        o.addProperty("comCount", comments);
        return ok(o);
    }

    private static Object saveUserInfo(Request r) {
        JsonObject user = AccountPaths.current(r);
        if (user == null) {
            return fail("请先登录");
        }
        if (r.get("userName").isEmpty()) {
            return fail("姓名不能为空");
        }
        JsonObject third = find("departments", "id", r.get("deptmentId"));
        if (third == null || third.get("level").getAsInt() != 3) {
            return fail("请选择部门");
        }
        if (AccountPaths.phoneTaken(r.get("phone"), user)) {
            return fail("该手机号已被使用");
        }
        JsonObject second = find("departments", "id", third.get("parentId").getAsString());
        user.add("thirdDeptmentId", third.get("id"));
        user.add("secondDeptmentId", second.get("id"));
        user.add("fristDeptmentId", second.get("parentId"));
        user.addProperty("sex", r.getInt("sex", 0));
        user.addProperty("userName", r.get("userName"));
        user.addProperty("titleShow", r.get("titleShow"));
        user.addProperty("phone", r.get("phone"));
        user.addProperty("userEmail", r.get("userEmail"));
        user.addProperty("userBirthday", r.get("userBirthday"));
        user.addProperty("height", r.getInt("height", 0));
        user.addProperty("weight", r.get("weight").isEmpty() ? 0 : Float.parseFloat(r.get("weight")));
        user.addProperty("bmi", r.get("bmi"));
        return ok();
    }

    /**
     * Keeps the uploaded head photo, served from then on at the URL answered, and makes it the user's photo.
     */
    private static Object upload(Request r) {
        JsonObject user = AccountPaths.current(r);
        byte[] bytes = r.files.get("photo");
        if (user == null || bytes == null || bytes.length == 0) {
            return fail("上传失败");
        }
        String path = "/upload/head_" + user.get("userId").getAsString() + "_" + System.currentTimeMillis() + "_" + r.fileNames.get("photo");
        served.put(path, q -> bytes);
        user.addProperty("photo", Server.base + path);
        return ok(new JsonPrimitive(Server.base + path));
    }
}
