// Part of the backend replacement: step counting paths (daily steps, exercise records, history, rankings, reminders).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.function.Function;

import static server.Server.fail;
import static server.Server.find;
import static server.Server.ok;
import static server.Server.table;
import static server.Server.where;

public class StepPaths {

    static void add(Map<String, Function<Request, Object>> paths) {
        paths.put("/action/upStepsData", StepPaths::upStepsData);
        paths.put("/jkpActionFriends/uptodayActionFriendsSteps", StepPaths::upToday);
        paths.put("/action/dataUpload", StepPaths::dataUpload);
        paths.put("/action/checkDownload", StepPaths::checkDownload);
        paths.put("/action/downStep", StepPaths::downStep);
        paths.put("/action/dataDownload", StepPaths::dataDownload);
        paths.put("/action/getRank", StepPaths::rank);
        paths.put("/personalWblRanking/findPersonalWblRankingByUserId", StepPaths::wblRank);
        paths.put("/action/getAbnormalUserStep", StepPaths::abnormal);
        paths.put("/action/getHealthyStepWalkUrl", r -> ok(Server.get("stepUrls")));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * The user's row of a day in stepDays, made when missing.
     */
    static JsonObject day(String userId, String date) {
        for (JsonObject row : where("stepDays", "userId", userId)) {
            if (row.get("date").getAsString().equals(date)) {
                return row;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", Integer.parseInt(userId));
        row.addProperty("date", date);
        row.addProperty("step", 0);
        table("stepDays").add(row);
        return row;
    }

    static int todaySteps(String userId) {
        return day(userId, today()).get("step").getAsInt();
    }

    /**
     * Hourly running counts of whole days: a day's count is its highest hour.
     */
    private static Object upStepsData(Request r) {
        if (AccountPaths.current(r) == null) {
            return fail("请先登录");
        }
        JsonArray days = JsonParser.parseString(r.get("steps")).getAsJsonObject().getAsJsonArray("data");
        for (JsonElement e : days) {
            JsonObject d = e.getAsJsonObject();
            int max = 0;
            for (JsonElement h : d.getAsJsonArray("step")) {
                max = Math.max(max, h.getAsJsonObject().get("step").getAsInt());
            }
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(d.get("actionId").getAsLong()));
            JsonObject row = day(r.get("userId"), date);
            row.addProperty("step", Math.max(max, row.get("step").getAsInt()));
            row.add("hours", d.getAsJsonArray("step"));
        }
        return ok();
    }

    private static Object upToday(Request r) {
        if (AccountPaths.current(r) == null || r.getInt("steps", -1) < 0) {
            return fail("参数错误");
        }
        JsonObject row = day(r.get("userId"), today());
        row.addProperty("step", Math.max(r.getInt("steps", 0), row.get("step").getAsInt()));
        return ok();
    }

    private static Object dataUpload(Request r) {
        if (AccountPaths.current(r) == null) {
            return fail("请先登录");
        }
        JsonObject row = find("stepActions", "actionId", r.get("actionId"));
        if (row == null) {
            row = new JsonObject();
            table("stepActions").add(row);
        }
        row.addProperty("userId", Integer.parseInt(r.get("userId")));
        row.addProperty("actionId", r.get("actionId"));
        for (String f : new String[]{"distance", "seconds", "calorie", "step"}) {
            row.addProperty(f, r.get(f));
        }
        row.addProperty("createTime", System.currentTimeMillis());
        return ok();
    }

    /**
     * 6000 when the server holds more records of the user than the phone, 6001 otherwise.
     */
    private static Object checkDownload(Request r) {
        JsonObject o = new JsonObject();
        int held = where("stepActions", "userId", r.get("userId")).size();
        o.addProperty("code", held > r.getInt("actionTimes", 0) ? 6000 : 6001);
        o.addProperty("msg", "");
        return o;
    }

    private static Object downStep(Request r) {
        return ok(Server.page(r, where("stepActions", "userId", r.get("userId"))));
    }

    /**
     * The user's steps of all days.
     */
    private static Object dataDownload(Request r) {
        long total = 0;
        for (JsonObject row : where("stepDays", "userId", r.get("userId"))) {
            total += row.get("step").getAsLong();
        }
        JsonObject o = new JsonObject();
        o.addProperty("step", total);
        return ok(o);
    }

    /**
     * Place among all users by today's steps, -1 without steps today.
     */
    private static Object rank(Request r) {
        int mine = todaySteps(r.get("userId"));
        int place = 1;
        for (JsonElement u : table("users")) {
            String id = u.getAsJsonObject().get("userId").getAsString();
            if (todaySteps(id) > mine) {
                place++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("rankingCount", mine == 0 ? -1 : place);
        return ok(o);
    }

    static int wblDays(String userId) {
        int n = 0;
        for (JsonObject row : where("stepDays", "userId", userId)) {
            if (row.get("step").getAsInt() >= 10000) {
                n++;
            }
        }
        return n;
    }

    /**
     * Place among all users by the days of ten thousand steps.
     */
    private static Object wblRank(Request r) {
        int mine = wblDays(r.get("userId"));
        int place = 1;
        for (JsonElement u : table("users")) {
            if (wblDays(u.getAsJsonObject().get("userId").getAsString()) > mine) {
                place++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("ranking", place);
        return ok(o);
    }

    /**
     * Notices of the user's steps that the server found abnormal and left out of rankings.
     */
    private static Object abnormal(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject row : where("stepReminds", "userId", r.get("userId"))) {
            out.add(row);
        }
        return ok(out);
    }
}
