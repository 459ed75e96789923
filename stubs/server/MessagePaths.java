// Part of the backend replacement: the message board to the union, also used for app feedback.
package server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Function;

import static server.Server.fail;
import static server.Server.ok;
import static server.Server.where;

public class MessagePaths {

    static void add(Map<String, Function<Request, Object>> paths) {
        paths.put("/messageBoard/addMessageBoard", MessagePaths::addMessage);
        paths.put("/messageBoard/getMessageBoardList", r -> ok(Server.page(r, where("messages", "userId", r.get("userId")))));
    }

    private static Object addMessage(Request r) {
        JsonObject user = AccountPaths.current(r);
        if (user == null) {
            return fail("请先登录");
        }
        if (r.get("msgContent").isEmpty()) {
            return fail("留言内容不能为空");
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", Server.nextId("messages", "id"));
        m.addProperty("userId", r.get("userId"));
        m.addProperty("user_name", user.get("userName").getAsString());
        m.addProperty("msg_content", r.get("msgContent"));
        m.addProperty("create_date", System.currentTimeMillis());
        Server.table("messages").add(m);
        return ok();
    }
}
