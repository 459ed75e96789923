// Part of the backend replacement: interest clubs, their members and notices.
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

public class ClubPaths {

    static void add(Map<String, Function<Request, Object>> paths) {
        paths.put("/union/getUnionList", ClubPaths::unionList);
        paths.put("/union/getUnionSingle", ClubPaths::unionSingle);
        paths.put("/union/addUserUnion", ClubPaths::addUserUnion);
        paths.put("/union/getUserUnionList", r -> ok(Server.page(r, members(r.get("unionId"), r.get("approveStatus")))));
        paths.put("/union/updateUserUnion", ClubPaths::updateUserUnion);
        paths.put("/union/deleteUserUnion", ClubPaths::deleteUserUnion);
        paths.put("/union/deleteApprovedUser", ClubPaths::quit);
        paths.put("/exercise/getUnionNoticeList", ClubPaths::noticeList);
    }

    static List<JsonObject> members(String unionId, String status) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : where("clubMembers", "union_id", unionId)) {
            if (status.isEmpty() || m.get("approve_status").getAsString().equals(status)) {
                rows.add(m);
            }
        }
        return rows;
    }

    static JsonObject club(JsonObject row) {
        JsonObject out = row.deepCopy();
        out.addProperty("userCounts", members(row.get("id").getAsString(), "2").size());
        return out;
    }

    private static Object unionList(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Server.table("clubs")) {
            JsonObject c = e.getAsJsonObject();
            String level = r.get("union_starlevel");
            if (level.isEmpty() || level.equals("0") || level.equals(c.get("union_starlevel").getAsString())) {
                rows.add(club(c));
            }
        }
        return ok(Server.page(r, rows));
    }

    private static Object unionSingle(Request r) {
        JsonObject c = find("clubs", "id", r.get("unionId"));
        if (c == null) {
            return fail("协会不存在");
        }
        JsonObject out = club(c);
        int n = 0;
        for (JsonObject m : members(r.get("unionId"), "2")) {
            if (m.get("user_role_union").getAsInt() > 0 && n < 3) {
                n++;
                out.addProperty("userId" + n, m.get("user_id").getAsString());
                out.addProperty("user_name" + n, m.get("user_name").getAsString());
                out.addProperty("user_photo" + n, m.get("user_photo").getAsString());
                out.addProperty("user_position" + n, m.get("user_role_union").getAsInt() == 3 ? "会长" : "联络员");
            }
            if (m.get("user_id").getAsString().equals(r.get("userId"))) {
                out.addProperty("isEmps", 1);
            }
        }
        JsonArray data = new JsonArray();
        data.add(out);
        return ok(data);
    }

    private static Object addUserUnion(Request r) {
        JsonObject user = AccountPaths.current(r);
        if (user == null) {
            return fail("请先登录");
        }
        for (JsonObject m : members(r.get("unionId"), "")) {
            String status = m.get("approve_status").getAsString();
            if (m.get("user_id").getAsString().equals(r.get("userId")) && !status.equals("3")) {
                return fail(status.equals("2") ? "您已是该协会成员" : "您已申请，请等待审核");
            }
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", Server.nextId("clubMembers", "id"));
        m.addProperty("union_id", r.get("unionId"));
        m.addProperty("user_id", r.get("userId"));
        m.addProperty("user_name", user.get("userName").getAsString());
        m.addProperty("user_phone", user.get("phone").getAsString());
        m.addProperty("user_photo", user.get("photo").getAsString());
        m.addProperty("dept_name", "");
        m.addProperty("user_role_union", 0);
        m.addProperty("apply_desc", r.get("applyDesc"));
        m.addProperty("approve_status", "1");
        m.addProperty("approve_content", "");
        Server.table("clubMembers").add(m);
        return ok();
    }

    /**
     * Only a head of the member's club approves (2) or refuses (3) an application.
     */
    private static Object updateUserUnion(Request r) {
        JsonObject m = find("clubMembers", "id", r.get("id"));
        if (m == null) {
            return fail("申请不存在");
        }
        if (!isHead(m.get("union_id").getAsString(), r.get("approveUserId"))) {
            return fail("您不是该协会的管理员");
        }
        m.addProperty("approve_status", r.get("approveStatus"));
        m.addProperty("approve_content", r.get("approveContent"));
        m.addProperty("approve_user", r.get("approveUserId"));
        return ok();
    }

    static boolean isHead(String unionId, String userId) {
        for (JsonObject m : members(unionId, "2")) {
            if (m.get("user_id").getAsString().equals(userId) && m.get("user_role_union").getAsInt() == 3) {
                return true;
            }
        }
        return false;
    }

    private static Object deleteUserUnion(Request r) {
        JsonObject m = find("clubMembers", "id", r.get("id"));
        if (m == null || !isHead(m.get("union_id").getAsString(), r.get("userId"))) {
            return fail("您不是该协会的管理员");
        }
        Server.table("clubMembers").remove(m);
        return ok();
    }

    private static Object quit(Request r) {
        for (JsonObject m : members(r.get("unionId"), "2")) {
            if (m.get("user_id").getAsString().equals(r.get("userId"))) {
                Server.table("clubMembers").remove(m);
                return ok();
            }
        }
        return fail("您不是该协会成员");
    }

    private static Object noticeList(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Server.table("clubNotices")) {
            JsonObject n = e.getAsJsonObject();
            if (r.get("unionId").isEmpty() || n.get("unionId").getAsString().equals(r.get("unionId"))) {
                rows.add(n);
            }
        }
        return ok(Server.page(r, rows));
    }
}
