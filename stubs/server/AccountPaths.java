// Part of the backend replacement: login, activation, passwords, phone, version, skin, friends and score paths.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Function;

import static server.Server.fail;
import static server.Server.find;
import static server.Server.ok;

public class AccountPaths {

    static void add(Map<String, Function<Request, Object>> paths) {
        paths.put("/user/loginMuliEntNew", AccountPaths::login);
        paths.put("/user/sendCareSms", AccountPaths::sendCareSms);
        paths.put("/user/changePwd", AccountPaths::changePwd);
        paths.put("/user/sendGeneralSms", AccountPaths::sendGeneralSms);
        paths.put("/user/activeUser", AccountPaths::activeUser);
        paths.put("/user/updateCareUserPhone", AccountPaths::updatePhone);
        paths.put("/user/password/reset", AccountPaths::resetPassword);
        paths.put("/other/version", r -> ok(Server.get("version")));
        paths.put("/skin/getSkinByFlag", AccountPaths::skin);
        paths.put("/friends/getfriendsList", AccountPaths::friends);
        paths.put("/actionScore/addScoreNew", AccountPaths::addScore);
    }

    /**
     * The user that the request's userId names, null when logged out or unknown.
     */
    static JsonObject current(Request r) {
        return find("users", "userId", r.get("userId"));
    }

    /**
     * The user as the app reads it: no password, with its departments' names and its organisation's modules.
     */
    static JsonObject userInfo(JsonObject user) {
        JsonObject out = user.deepCopy();
        out.remove("password");
        out.remove("active");
        String[] levels = {"frist", "second", "third"};
        for (String level : levels) {
            JsonObject dept = find("departments", "id", user.get(level + "DeptmentId").getAsString());
            out.addProperty(level + "DepmentName", dept == null ? "" : dept.get("name").getAsString());
            out.addProperty(level + "DeptmentLogo", dept == null ? "" : dept.get("logo").getAsString());
        }
        JsonArray modules = new JsonArray();
        for (JsonObject m : Server.where("modules", "system_flag", user.get("system_flag").getAsString())) {
            modules.add(m);
        }
        out.add("enterModularObjes", modules);
        JsonArray recommend = new JsonArray();
        for (JsonObject m : Server.where("recommendModules", "system_flag", user.get("system_flag").getAsString())) {
            recommend.add(m);
        }
        out.add("zdtjModularObjes", recommend);
        return out;
    }

    static boolean phoneTaken(String phone, JsonObject by) {
        JsonObject user = find("users", "phone", phone);
        return user != null && user != by;
    }

    private static Object login(Request r) {
        String account = r.get("phone");
        if (account.isEmpty()) {
            return fail("请输入手机号");
        }
        JsonObject user = find("users", "phone", account);
        if (user == null) {
            user = find("users", "empCardNo", account);
        }
        if (user == null) {
            return fail("用户不存在");
        }
        if (!user.get("active").getAsBoolean()) {
            return fail("该账号尚未激活");
        }
        if (!user.get("password").getAsString().equalsIgnoreCase(r.get("password"))) {
            return fail("密码错误");
        }
        user.addProperty("lastLoginTime", Server.now());
        return ok(userInfo(user));
    }

    private static Object sendCareSms(Request r) {
        JsonObject user = find("users", "phone", r.get("phone"));
        if (user == null || !user.get("active").getAsBoolean()) {
            return fail("该手机号未注册");
        }
        Server.sendCode(r.get("phone"));
        return ok();
    }

    private static Object changePwd(Request r) {
        JsonObject user = find("users", "phone", r.get("phone"));
        if (user == null || !user.get("active").getAsBoolean()) {
            return fail("该手机号未注册");
        }
        if (r.get("newpwd").isEmpty()) {
            return fail("新密码不能为空");
        }
        if (!Server.useCode(r.get("phone"), r.get("code"))) {
            return fail("验证码错误");
        }
        user.addProperty("password", r.get("newpwd").toLowerCase());
        return ok();
    }

    private static Object sendGeneralSms(Request r) {
        if (r.get("phone").isEmpty()) {
            return fail("手机号不能为空");
        }
        Server.sendCode(r.get("phone"));
        return ok();
    }

    private static Object activeUser(Request r) {
        JsonObject user = find("users", "empCardNo", r.get("userEmpcode"));
        if (user == null) {
            return fail("员工编号不存在");
        }
        if (user.get("active").getAsBoolean()) {
            return fail("该卡已激活");
        }
        if (phoneTaken(r.get("phone"), user)) {
            return fail("该手机号已被使用");
        }
        if (r.get("password").isEmpty()) {
            return fail("密码不能为空");
        }
        if (!Server.useCode(r.get("phone"), r.get("msgCode"))) {
            return fail("验证码错误");
        }
        user.addProperty("phone", r.get("phone"));
        user.addProperty("password", r.get("password").toLowerCase());
        user.addProperty("active", true);
        return ok();
    }

    private static Object updatePhone(Request r) {
        JsonObject user = current(r);
        if (user == null) {
            return fail("请先登录");
        }
        if (!user.get("password").getAsString().equalsIgnoreCase(r.get("password"))) {
            return fail("密码错误");
        }
        if (phoneTaken(r.get("phone"), user)) {
            return fail("该手机号已被使用");
        }
        if (!Server.useCode(r.get("phone"), r.get("msgCode"))) {
            return fail("验证码错误");
        }
        user.addProperty("phone", r.get("phone"));
        return ok();
    }

    private static Object resetPassword(Request r) {
        JsonObject user = current(r);
        if (user == null && !r.get("email").isEmpty()) {
            user = find("users", "userEmail", r.get("email"));
        }
        if (user == null) {
            return fail("请先登录");
        }
        if (!user.get("password").getAsString().equalsIgnoreCase(r.get("oldpw"))) {
            return fail("原密码错误");
        }
        user.addProperty("password", r.get("newpw").toLowerCase());
        return ok();
    }

    private static Object skin(Request r) {
        JsonObject user = current(r);
        JsonObject skin = user == null ? null : find("skins", "system_flag", user.get("system_flag").getAsString());
        return skin == null ? fail("暂无皮肤") : ok(skin);
    }

    private static Object friends(Request r) {
        JsonObject user = current(r);
        if (user == null) {
            return fail("请先登录");
        }
        JsonArray out = new JsonArray();
        for (JsonObject f : Server.where("friends", "userId", user.get("userId").getAsString())) {
            if (!r.get("status").isEmpty() && !r.get("status").equals(f.get("friendStatus").getAsString())) {
                continue;
            }
            JsonObject friend = find("users", "userId", f.get("friendId").getAsString());
            JsonObject o = f.deepCopy();
            o.remove("userId");
            o.add("userName", friend.get("userName"));
            o.add("phone", friend.get("phone"));
            o.add("photo", friend.get("photo"));
            out.add(o);
        }
        return ok(out);
    }

    private static Object addScore(Request r) {
        JsonObject user = current(r);
        if (user == null) {
            return fail("请先登录");
        }
        JsonObject rule = find("scoreRules", "action", r.get("action"));
        if (rule == null) {
            return fail("无此积分规则");
        }
        int score = rule.get("score").getAsInt();
        user.addProperty("score", user.get("score").getAsInt() + score);
        JsonObject record = new JsonObject();
        record.add("userId", user.get("userId"));
        record.addProperty("action", r.getInt("action", 0));
        record.addProperty("infoId", r.get("infoId"));
        record.addProperty("score", score);
        record.addProperty("createTime", Server.now());
        Server.table("scoreRecords").add(record);
        JsonObject data = new JsonObject();
        data.add("score", user.get("score"));
        return ok(data);
    }
}
