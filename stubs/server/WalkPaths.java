// Part of the backend replacement: walking plans (list, create, join, cancel, members and their steps, route stages) and team PK.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static server.AccountPaths.current;
import static server.Server.fail;
import static server.Server.find;
import static server.Server.ok;
import static server.Server.page;
import static server.Server.table;
import static server.Server.where;

public class WalkPaths {

    static void add(Map<String, Function<Request, Object>> paths) {
        paths.put("/jkpaction/getJkpActionList", r -> ok(page(r, actions(r, MediaPaths.rows("jkpActions")))));
        paths.put("/jkpaction/getJkpActionListByUserId", WalkPaths::mine);
        paths.put("/jkpaction/getActionDetailByActionid", WalkPaths::detail);
        paths.put("/jkpaction/addJkpAction", WalkPaths::addAction);
        paths.put("/jkpaction/addUserJkpAction", WalkPaths::join);
        paths.put("/jkpaction/cancelUserJkpAction", WalkPaths::cancel);
        paths.put("/jkpaction/getUserJkpActionList", r -> members(r, false));
        paths.put("/jkpaction/getUserJkpActionRankingList", r -> members(r, true));
        paths.put("/jkpaction/upJkpActionSteps", WalkPaths::upSteps);
        paths.put("/jkpaction/getJkpActionRouteByActionId", WalkPaths::routes);
        paths.put("/jkpaction/compareDeptStep", WalkPaths::compare);
        paths.put("/jkpaction/getPKImgByWordbook", r -> ok(new JsonPrimitive(Server.base + "/media/pk_share.png")));
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    private static JsonObject member(String actionId, String userId) {
        for (JsonObject m : where("jkpActionUsers", "actionId", actionId)) {
            if (m.get("userId").getAsString().equals(userId)) {
                return m;
            }
        }
        return null;
    }

    /**
     * A member's steps in a plan: those of the plan's days that the server holds, or the count the phone sent when higher.
     */
    static int steps(JsonObject action, String userId) {
        String from = day(action.get("action_starttime").getAsLong()), to = day(action.get("action_endtime").getAsLong());
        int sum = 0;
        for (JsonObject d : where("stepDays", "userId", userId)) {
            String date = d.get("date").getAsString();
            if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                sum += d.get("step").getAsInt();
            }
        }
        JsonObject m = member(action.get("id").getAsString(), userId);
        return m != null && m.has("steps") ? Math.max(sum, m.get("steps").getAsInt()) : sum;
    }

    /**
     * A plan as the app reads it: 1 signing up before its start, 2 going on, 3 over; the creator's name, the members and
     * the asking user's steps.
     */
    private static JsonObject action(Request r, JsonObject a) {
        JsonObject o = a.deepCopy();
        long now = System.currentTimeMillis();
        o.addProperty("action_status", now < a.get("action_starttime").getAsLong() ? 1 : now <= a.get("action_endtime").getAsLong() ? 2 : 3);
        JsonObject creator = find("users", "userId", a.get("creater_userid").getAsString());
        o.addProperty("userName", creator == null ? "" : creator.get("userName").getAsString());
        o.addProperty("userCount", where("jkpActionUsers", "actionId", a.get("id").getAsString()).size());
        o.addProperty("userSteps", steps(a, r.get("userId")));
        return o;
    }

    private static List<JsonObject> actions(Request r, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : rows) {
            out.add(action(r, a));
        }
        return out;
    }

    private static Object mine(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : where("jkpActionUsers", "userId", r.get("userId"))) {
            rows.add(find("jkpActions", "id", m.get("actionId").getAsString()));
        }
        return ok(page(r, actions(r, rows)));
    }

    private static Object detail(Request r) {
        JsonObject a = find("jkpActions", "id", r.get("actionId"));
        return a == null ? fail("活动不存在") : ok(action(r, a));
    }

    private static Object addAction(Request r) {
        if (current(r) == null) {
            return fail("请先登录");
        }
        if (r.get("actionName").isEmpty()) {
            return fail("活动名称不能为空");
        }
        if (!r.files.containsKey("file")) {
            return fail("图片不能为空");
        }
        long start, end;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            start = f.parse(r.get("actionStarttime")).getTime();
            end = f.parse(r.get("actionEndtime")).getTime();
        } catch (ParseException e) {
            return fail("活动时间不能为空");
        }
        if (start < System.currentTimeMillis() || end < start) {
            return fail("无效的活动时间");
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", Server.nextId("jkpActions", "id"));
        a.addProperty("action_name", r.get("actionName"));
        a.addProperty("action_desc", r.get("actionDesc"));
        a.addProperty("action_url", CirclePaths.keep(r, "file"));
        a.addProperty("action_starttime", start);
        a.addProperty("action_endtime", end);
        a.addProperty("action_type", 0);
        a.addProperty("creater_userid", Integer.parseInt(r.get("userId")));
        a.addProperty("createDate", System.currentTimeMillis());
        table("jkpActions").add(a);
        addMember(a.get("id").getAsString(), r.get("userId"));
        return ok();
    }

    private static void addMember(String actionId, String userId) {
        JsonObject m = new JsonObject();
        m.addProperty("actionId", Integer.parseInt(actionId));
        m.addProperty("userId", Integer.parseInt(userId));
        table("jkpActionUsers").add(m);
    }

    private static Object join(Request r) {
        JsonObject a = find("jkpActions", "id", r.get("actionId"));
        if (current(r) == null || a == null) {
            return fail("活动不存在");
        }
        if (System.currentTimeMillis() > a.get("action_endtime").getAsLong()) {
            return fail("活动已结束");
        }
        if (member(r.get("actionId"), r.get("userId")) != null) {
            return fail("已加入该活动");
        }
        addMember(r.get("actionId"), r.get("userId"));
        return ok();
    }

    private static Object cancel(Request r) {
        JsonObject m = member(r.get("actionId"), r.get("userId"));
        if (m == null) {
            return fail("未加入该活动");
        }
        table("jkpActionUsers").remove(m);
        return ok();
    }

    /**
     * The members of a plan in the order they joined, or by their steps in the plan, most first.
     */
    private static Object members(Request r, boolean ranking) {
        JsonObject a = find("jkpActions", "id", r.get("actionId"));
        if (a == null) {
            return fail("活动不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : where("jkpActionUsers", "actionId", r.get("actionId"))) {
            JsonObject user = find("users", "userId", m.get("userId").getAsString());
            JsonObject dept = find("departments", "id", user.get("secondDeptmentId").getAsString());
            JsonObject o = new JsonObject();
            o.add("user_name", user.get("userName"));
            o.add("user_photo", user.get("photo"));
            o.addProperty("dept_name2", dept == null ? "" : dept.get("name").getAsString());
            o.addProperty("steps", steps(a, user.get("userId").getAsString()));
            rows.add(o);
        }
        if (ranking) {
            rows.sort((x, y) -> y.get("steps").getAsInt() - x.get("steps").getAsInt());
        }
        return ok(page(r, rows));
    }

    private static Object upSteps(Request r) {
        JsonObject m = member(r.get("id"), r.get("userId"));
        if (m == null || r.getInt("steps", -1) < 0) {
            return fail("未加入该活动");
        }
        m.addProperty("steps", r.getInt("steps", 0));
        return ok();
    }

    /**
     * A plan's route stages, the farthest first.
     */
    private static Object routes(Request r) {
        List<JsonObject> rows = where("jkpRoutes", "action_id", r.get("jkpactionId"));
        rows.sort((x, y) -> y.get("action_route_step").getAsInt() - x.get("action_route_step").getAsInt());
        return ok(page(r, rows));
    }

    private static double average(String field, String deptId) {
        List<JsonObject> users = where("users", field, deptId);
        int sum = 0;
        for (JsonObject u : users) {
            sum += StepPaths.todaySteps(u.get("userId").getAsString());
        }
        return users.isEmpty() ? 0 : (double) sum / users.size();
    }

    /**
     * Two teams of one level ("own,opponent") by their members' average steps today: 1 the own team wins, 2 it loses,
     * 0 a draw.
     */
    private static Object compare(Request r) {
        String[] ids = r.get("deptId").split(",");
        String[] fields = {"fristDeptmentId", "secondDeptmentId", "thirdDeptmentId"};
        int level = r.getInt("level", 0);
        if (ids.length != 2 || level < 1 || level > 3 || find("departments", "id", ids[1]) == null) {
            return fail("请先选择对方战队");
        }
        if (ids[0].equals(ids[1])) {
            return fail("不能与本战队PK");
        }
        double own = average(fields[level - 1], ids[0]), other = average(fields[level - 1], ids[1]);
        JsonObject o = new JsonObject();
        o.addProperty("step", own > other ? 1 : own < other ? 2 : 0);
        return ok(o);
    }
}
