// Part of the backend replacement: the maker space and the innovation fund, their teams, members, notices and activity participants.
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

public class SpacePaths {

    static void add(Map<String, Function<Request, Object>> paths) {
        paths.put("/ck/getCkBanner", r -> ok(Server.table("spaceBanners")));
        paths.put("/ck/getCkUserRoleByUserId", SpacePaths::role);
        paths.put("/ck/getCkSYExercise", r -> notices(r, "sy"));
        paths.put("/ck/getCkCXJJExercise", r -> notices(r, "cxjj"));
        paths.put("/ck/getCkTeamExerciseByCkId", r -> notices(r, "team"));
        paths.put("/ck/queryPPExerciseList", r -> notices(r, "pp"));
        paths.put("/ck/getCkTeamList", r -> ok(Server.page(r, teams(r, false))));
        paths.put("/ck/getCkTeamListByUserId", r -> ok(Server.page(r, teams(r, true))));
        paths.put("/ck/getCkIntroduce", SpacePaths::introduce);
        paths.put("/ck/getOneCkAndUserRoleByCkId", r -> space(r.get("ckId"), r.get("userId")));
        paths.put("/ck/getCkUserInfo", r -> ok(memberInfo(r.get("ckId"))));
        paths.put("/ck/getCkUserInfoPT", r -> ok(memberInfo(r.get("ckId"))));
        paths.put("/ck/getUserCkList", r -> ok(Server.page(r, members(r.get("ckId"), r.get("approveStatus")))));
        paths.put("/ck/addUserCk", SpacePaths::addUserCk);
        paths.put("/ck/updateUserCk", SpacePaths::updateUserCk);
        paths.put("/ck/deleteUserCk", SpacePaths::deleteUserCk);
        paths.put("/ck/deleteApprovedUser", SpacePaths::quit);
        paths.put("/union/getExerciseUserInfoById", r -> ok(Server.page(r, where("exerciseUsers", "exerciseId", r.get("exerciseId")))));
    }

    static List<JsonObject> members(String ckId, String status) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : where("spaceMembers", "ck_id", ckId)) {
            if (status.isEmpty() || m.get("approve_status").getAsString().equals(status)) {
                rows.add(m);
            }
        }
        return rows;
    }

    static JsonObject member(String ckId, String userId) {
        for (JsonObject m : members(ckId, "")) {
            if (m.get("user_id").getAsString().equals(userId)) {
                return m;
            }
        }
        return null;
    }

    static boolean isManager(String ckId, String userId) {
        JsonObject m = member(ckId, userId);
        return m != null && m.get("approve_status").getAsString().equals("2") && m.get("user_role_ck").getAsInt() > 0;
    }

    /**
     * The user's role in the maker space: 0 none or applying, 1 and 2 its managers, 9 a member.
     */
    private static Object role(Request r) {
        JsonObject m = member("9", r.get("userId"));
        JsonObject out = new JsonObject();
        int role = 0;
        if (m != null && m.get("approve_status").getAsString().equals("2")) {
            role = m.get("user_role_ck").getAsInt() > 0 ? m.get("user_role_ck").getAsInt() : 9;
        }
        out.addProperty("user_role_ck", role);
        return ok(out);
    }

    private static Object notices(Request r, String kind) {
        List<JsonObject> rows = new ArrayList<>();
        String ckId = r.get("ckId").isEmpty() ? r.get("ckType") : r.get("ckId");
        for (JsonObject n : where("spaceNotices", "kind", kind)) {
            if (ckId.isEmpty() || n.get("ckId").getAsString().equals(ckId)) {
                rows.add(n);
            }
        }
        return ok(Server.page(r, rows));
    }

    static JsonObject withCounts(JsonObject ck, String userId) {
        JsonObject out = ck.deepCopy();
        String id = ck.get("id").getAsString();
        out.addProperty("userCounts", members(id, "2").size());
        JsonObject m = member(id, userId);
        out.addProperty("isEmps", m != null && m.get("approve_status").getAsString().equals("2") ? 1 : 0);
        out.addProperty("approve_status", m == null ? 0 : m.get("approve_status").getAsInt());
        out.addProperty("user_role_ck", m == null ? 0 : m.get("user_role_ck").getAsInt());
        out.addProperty("isManager", isManager(id, userId));
        return out;
    }

    private static List<JsonObject> teams(Request r, boolean mine) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ck : where("spaces", "ck_type", r.get("ckType"))) {
            JsonObject team = withCounts(ck, r.get("userId"));
            if (!mine || team.get("isEmps").getAsInt() == 1) {
                rows.add(team);
            }
        }
        return rows;
    }

    private static Object introduce(Request r) {
        JsonObject ck = find("spaces", "id", r.get("ckId"));
        if (ck == null) {
            return fail("团队不存在");
        }
        JsonArray data = new JsonArray();
        data.add(withCounts(ck, r.get("userId")));
        return ok(data);
    }

    private static Object space(String ckId, String userId) {
        JsonObject ck = find("spaces", "id", ckId);
        if (ck == null) {
            return fail("团队不存在");
        }
        JsonObject out = withCounts(ck, userId);
        JsonArray exer = new JsonArray();
        for (JsonObject n : where("spaceNotices", "ckId", ckId)) {
            exer.add(n);
        }
        out.add("exerObjs", exer);
        return ok(out);
    }

    private static JsonArray memberInfo(String ckId) {
        JsonArray out = new JsonArray();
        for (JsonObject m : members(ckId, "2")) {
            JsonObject o = m.deepCopy();
            o.addProperty("userName", m.get("user_name").getAsString());
            o.addProperty("userPhone", m.get("user_phone").getAsString());
            o.addProperty("userPhoto", m.get("user_photo").getAsString());
            out.add(o);
        }
        return out;
    }

    private static Object addUserCk(Request r) {
        JsonObject user = AccountPaths.current(r);
        if (user == null) {
            return fail("请先登录");
        }
        JsonObject old = member(r.get("ckId"), r.get("userId"));
        if (old != null && !old.get("approve_status").getAsString().equals("3")) {
            return fail(old.get("approve_status").getAsString().equals("2") ? "您已是成员" : "您已申请，请等待审核");
        }
        if (old != null) {
            Server.table("spaceMembers").remove(old);
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", Server.nextId("spaceMembers", "id"));
        m.addProperty("ck_id", r.get("ckId"));
        m.addProperty("user_id", r.get("userId"));
        m.addProperty("user_name", user.get("userName").getAsString());
        m.addProperty("user_phone", user.get("phone").getAsString());
        m.addProperty("user_photo", user.get("photo").getAsString());
        m.addProperty("dept_name", "");
        m.addProperty("user_role_ck", 0);
        m.addProperty("apply_desc", r.get("applyDesc"));
        m.addProperty("approve_status", r.get("approveStatus").isEmpty() ? "1" : r.get("approveStatus"));
        m.addProperty("approve_content", "");
        Server.table("spaceMembers").add(m);
        return ok();
    }

    private static Object updateUserCk(Request r) {
        JsonObject m = find("spaceMembers", "id", r.get("id"));
        if (m == null) {
            return fail("申请不存在");
        }
        if (!isManager(m.get("ck_id").getAsString(), r.get("approveUserId"))) {
            return fail("您不是管理员");
        }
        m.addProperty("approve_status", r.get("approveStatus"));
        m.addProperty("approve_content", r.get("approveContent"));
        m.addProperty("approve_user", r.get("approveUserId"));
        return ok();
    }

    private static Object deleteUserCk(Request r) {
        JsonObject m = find("spaceMembers", "id", r.get("id"));
        if (m == null || !isManager(m.get("ck_id").getAsString(), r.get("userId"))) {
            return fail("您不是管理员");
        }
        Server.table("spaceMembers").remove(m);
        return ok();
    }

    private static Object quit(Request r) {
        JsonObject m = member(r.get("ckId"), r.get("userId"));
        if (m == null || !m.get("approve_status").getAsString().equals("2")) {
            return fail("您不是成员");
        }
        Server.table("spaceMembers").remove(m);
        return ok();
    }
}
