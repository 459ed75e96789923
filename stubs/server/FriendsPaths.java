// Part of the backend replacement: departments and their members, people search, friend requests, friends and remarks, enterprise news.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static server.AccountPaths.current;
import static server.Server.fail;
import static server.Server.find;
import static server.Server.ok;
import static server.Server.where;

public class FriendsPaths {

    static void add(Map<String, Function<Request, Object>> paths) {
        paths.put("/department/getCareDeptment", FriendsPaths::departments);
        paths.put("/department/getUserInfoByDeptment", FriendsPaths::members);
        paths.put("/friends/findSearchUser", FriendsPaths::search);
        paths.put("/friends/addFriend", FriendsPaths::addFriend);
        paths.put("/friends/getApplyList", FriendsPaths::applyList);
        paths.put("/friends/updateStatus", FriendsPaths::updateStatus);
        paths.put("/friends/deleteFriend", FriendsPaths::deleteFriend);
        paths.put("/friends/updateFriend", FriendsPaths::updateFriend);
        paths.put("/friends/getFriendsInfo", FriendsPaths::friendInfo);
        paths.put("/recommend/findAllNewsEnter", r -> news(r, 1));
        paths.put("/recommend/findAllNewsSecondEnter", r -> news(r, 2));
    }

    /**
     * The row of userId's list that names friendId, null when none.
     */
    static JsonObject row(int userId, int friendId) {
        for (JsonObject f : where("friends", "userId", userId + "")) {
            if (f.get("friendId").getAsInt() == friendId) {
                return f;
            }
        }
        return null;
    }

    static boolean isFriend(int userId, int friendId) {
        JsonObject f = row(userId, friendId);
        return f != null && f.get("friendStatus").getAsInt() == 1;
    }

    /**
     * A department as the app reads it: id and dept_name.
     */
    private static JsonObject dept(JsonObject d) {
        JsonObject o = new JsonObject();
        o.add("id", d.get("id"));
        o.add("dept_name", d.get("name"));
        return o;
    }

    /**
     * A person as the department and search lists show them.
     */
    private static JsonObject member(JsonObject user, JsonObject me) {
        JsonObject o = new JsonObject();
        o.add("userId", user.get("userId"));
        o.add("userName", user.get("userName"));
        o.add("userPhoto", user.get("photo"));
        o.addProperty("isFriend", isFriend(me.get("userId").getAsInt(), user.get("userId").getAsInt()) ? 1 : 0);
        return o;
    }

    private static Object departments(Request r) {
        JsonObject me = current(r);
        if (me == null) {
            return fail("请先登录");
        }
        int type = r.getInt("type", 1);
        if (type != 1 && r.get("deptParentId").isEmpty()) {
            return fail("请选择上级部门");
        }
        JsonArray out = new JsonArray();
        List<JsonObject> rows = type == 1 ? where("departments", "level", "1") : where("departments", "parentId", r.get("deptParentId"));
        for (JsonObject d : rows) {
            if (d.get("system_flag").getAsString().equals(me.get("system_flag").getAsString())) {
                out.add(dept(d));
            }
        }
        return ok(out);
    }

    private static Object members(Request r) {
        JsonObject me = current(r);
        if (me == null) {
            return fail("请先登录");
        }
        if (find("departments", "id", r.get("deptmentId")) == null) {
            return fail("部门不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (String level : new String[]{"frist", "second", "third"}) {
            for (JsonObject u : where("users", level + "DeptmentId", r.get("deptmentId"))) {
                if (!rows.contains(u)) {
                    rows.add(u);
                }
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement u : Server.page(r, rows)) {
            out.add(member(u.getAsJsonObject(), me));
        }
        return ok(out);
    }

    private static Object search(Request r) {
        JsonObject me = current(r);
        if (me == null) {
            return fail("请先登录");
        }
        if (r.get("userName").isEmpty()) {
            return fail("请输入姓名");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : where("users", "system_flag", me.get("system_flag").getAsString())) {
            if (u.get("userName").getAsString().contains(r.get("userName"))) {
                rows.add(u);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement u : Server.page(r, rows)) {
            out.add(member(u.getAsJsonObject(), me));
        }
        return ok(out);
    }

    /**
     * A request: a row in the other user's list, waiting for them (status 0), that their apply list shows.
     */
    private static Object addFriend(Request r) {
        JsonObject me = current(r);
        if (me == null) {
            return fail("请先登录");
        }
        int myId = me.get("userId").getAsInt();
        int friendId = r.getInt("friendId", 0);
        if (friendId == myId) {
            return fail("不能添加自己为好友");
        }
        if (find("users", "userId", friendId + "") == null) {
            return fail("用户不存在");
        }
        if (isFriend(myId, friendId)) {
            return fail("对方已经是您的好友");
        }
        JsonObject apply = row(friendId, myId);
        if (apply == null) {
            apply = new JsonObject();
            apply.addProperty("id", Server.nextId("friends", "id"));
            apply.addProperty("userId", friendId);
            apply.addProperty("friendId", myId);
            apply.addProperty("remark", "");
            Server.table("friends").add(apply);
        }
        apply.addProperty("friendStatus", 0);
        apply.addProperty("apply", 1);
        return ok();
    }

    private static Object applyList(Request r) {
        JsonObject me = current(r);
        if (me == null) {
            return fail("请先登录");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : where("friends", "userId", me.get("userId").getAsString())) {
            if (f.has("apply") && f.get("apply").getAsInt() == 1) {
                rows.add(0, f);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : Server.page(r, rows)) {
            JsonObject f = e.getAsJsonObject();
            JsonObject user = find("users", "userId", f.get("friendId").getAsString());
            JsonObject o = new JsonObject();
            o.add("id", f.get("id"));
            o.add("friendId", f.get("friendId"));
            o.add("friendStatus", f.get("friendStatus"));
            o.add("userName", user.get("userName"));
            o.add("phone", user.get("phone"));
            o.add("photo", user.get("photo"));
            out.add(o);
        }
        return ok(out);
    }

    /**
     * Accepting (status 1) makes both users friends; another status only marks the request.
     */
    private static Object updateStatus(Request r) {
        JsonObject me = current(r);
        if (me == null) {
            return fail("请先登录");
        }
        JsonObject apply = find("friends", "id", r.get("id"));
        if (apply == null || !apply.get("userId").equals(me.get("userId")) || apply.get("friendId").getAsInt() != r.getInt("friendId", 0)) {
            return fail("申请不存在");
        }
        int status = r.getInt("status", 0);
        apply.addProperty("friendStatus", status);
        if (status == 1) {
            int friendId = apply.get("friendId").getAsInt();
            JsonObject back = row(friendId, me.get("userId").getAsInt());
            if (back == null) {
                back = new JsonObject();
                back.addProperty("id", Server.nextId("friends", "id"));
                back.addProperty("userId", friendId);
                back.add("friendId", me.get("userId"));
                back.addProperty("remark", "");
                back.addProperty("apply", 0);
                Server.table("friends").add(back);
            }
            back.addProperty("friendStatus", 1);
        }
        return ok();
    }

    private static Object deleteFriend(Request r) {
        JsonObject me = current(r);
        if (me == null) {
            return fail("请先登录");
        }
        int myId = me.get("userId").getAsInt();
        int friendId = r.getInt("friendId", 0);
        if (!isFriend(myId, friendId)) {
            return fail("对方不是您的好友");
        }
        Server.table("friends").remove(row(myId, friendId));
        JsonObject back = row(friendId, myId);
        if (back != null) {
            Server.table("friends").remove(back);
        }
        return ok();
    }

    /**
     * Answers how many friends were changed: 0 when the row is not a friend of the user.
     */
    private static Object updateFriend(Request r) {
        JsonObject me = current(r);
        if (me == null) {
            return fail("请先登录");
        }
        JsonObject f = find("friends", "id", r.get("id"));
        if (f == null || !f.get("userId").equals(me.get("userId")) || f.get("friendStatus").getAsInt() != 1) {
            return ok(new JsonPrimitive(0));
        }
        f.addProperty("remark", r.get("remark"));
        return ok(new JsonPrimitive(1));
    }

    private static Object friendInfo(Request r) {
        JsonObject me = current(r);
        if (me == null) {
            return fail("请先登录");
        }
        JsonObject user = find("users", "userId", r.get("friendUserId"));
        if (user == null) {
            return fail("用户不存在");
        }
        JsonObject info = AccountPaths.userInfo(user);
        JsonObject f = row(me.get("userId").getAsInt(), user.get("userId").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("friendsId", f == null ? 0 : f.get("id").getAsInt());
        o.add("userName", user.get("userName"));
        o.add("userNickName", user.get("userName"));
        o.add("userPhoto", user.get("photo"));
        o.add("fristDepmentName", info.get("fristDepmentName"));
        o.add("secondDepmentName", info.get("secondDepmentName"));
        o.add("thirdDepmentName", info.get("thirdDepmentName"));
        o.addProperty("friendStatus", f == null ? 0 : f.get("friendStatus").getAsInt());
        o.addProperty("remark", f == null ? "" : f.get("remark").getAsString());
        o.addProperty("media_photo", "");
        return ok(o);
    }

    /**
     * Level 1: the enterprise's news; level 2: the notices of the user's first-level department. Newest first.
     */
    private static Object news(Request r, int level) {
        JsonObject me = current(r);
        if (me == null) {
            return fail("请先登录");
        }
        String owner = me.get(level == 1 ? "ENTER_ID" : "fristDeptmentId").getAsString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : where("enterpriseNews", "level", level + "")) {
            if (n.get("ownerId").getAsString().equals(owner)) {
                rows.add(n);
            }
        }
        rows.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        return ok(Server.page(r, rows));
    }
}
