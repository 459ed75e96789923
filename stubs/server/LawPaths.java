// Part of the backend replacement: legal aid (laws, lawyers, questions and replies) and notice lists by type.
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

public class LawPaths {

    static void add(Map<String, Function<Request, Object>> paths) {
        paths.put("/tblAdvisory/getLowList", r -> ok(Server.page(r, rows("laws"))));
        paths.put("/tblAdvisory/getLowDetail", LawPaths::lawDetail);
        paths.put("/tblAdvisory/getLowHelperList", r -> ok(Server.page(r, rows("lawyers"))));
        paths.put("/tblAdvisory/getLowHelperDetail", r -> ok(array(find("lawyers", "id", r.get("lowHelperId")))));
        paths.put("/tblAdvisory/addAdvisory", LawPaths::addAdvisory);
        paths.put("/tblAdvisory/getAdvisory", r -> ok(Server.page(r, where("advisories", "userId", r.get("userId")))));
        paths.put("/tblAdvisory/getAdvisoryByLowHelperId", r -> ok(Server.page(r, where("advisories", "lowHelperId", r.get("lowHelperId")))));
        paths.put("/tblAdvisory/getAdvisoryReply", r -> ok(array(where("advisoryReplies", "advisory_reply_id", r.get("advisoryId")))));
        paths.put("/tblAdvisory/addAdvisoryReply", LawPaths::addReply);
        paths.put("/exercise/getNoticeList", r -> ok(Server.page(r, where("notices", "exerciseType", r.get("exerciseType")))));
    }

    static List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Server.table(table)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    static JsonArray array(Object rows) {
        JsonArray out = new JsonArray();
        if (rows instanceof JsonObject) {
            out.add((JsonObject) rows);
        } else if (rows != null) {
            for (Object o : (List<?>) rows) {
                out.add((JsonObject) o);
            }
        }
        return out;
    }

    private static Object lawDetail(Request r) {
        JsonObject law = find("laws", "id", r.get("lowId"));
        if (law == null) {
            return fail("法律条文不存在");
        }
        JsonObject out = law.deepCopy();
        out.add("lowHelperList", array(rows("lawyers")));
        return ok(out);
    }

    private static Object addAdvisory(Request r) {
        JsonObject user = AccountPaths.current(r);
        JsonObject lawyer = find("lawyers", "id", r.get("lowHelperId"));
        if (user == null || lawyer == null) {
            return fail(user == null ? "请先登录" : "律师不存在");
        }
        if (r.get("advisoryContent").isEmpty()) {
            return fail("咨询内容不能为空");
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", Server.nextId("advisories", "id"));
        a.addProperty("userId", r.getInt("userId", 0));
        a.addProperty("createrUserid", r.getInt("userId", 0));
        a.addProperty("lowHelperId", lawyer.get("id").getAsInt());
        a.addProperty("advisoryContent", r.get("advisoryContent"));
        a.addProperty("advisoryAutoreply", r.get("autoReply"));
        a.addProperty("name", user.get("userName").getAsString());
        a.addProperty("photo", user.get("photo").getAsString());
        a.addProperty("createDate", System.currentTimeMillis());
        Server.table("advisories").add(a);
        return ok();
    }

    private static Object addReply(Request r) {
        JsonObject user = AccountPaths.current(r);
        if (user == null || find("advisories", "id", r.get("advisoryId")) == null) {
            return fail("咨询不存在");
        }
        if (r.get("replyContent").isEmpty()) {
            return fail("回复内容不能为空");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", Server.nextId("advisoryReplies", "id"));
        reply.addProperty("advisory_reply_id", r.getInt("advisoryId", 0));
        reply.addProperty("creater_userid", r.get("userId"));
        reply.addProperty("reply_content", r.get("replyContent"));
        reply.addProperty("user_name", user.get("userName").getAsString());
        reply.addProperty("user_photo", user.get("photo").getAsString());
        reply.addProperty("create_date", System.currentTimeMillis());
        Server.table("advisoryReplies").add(reply);
        return ok();
    }
}
