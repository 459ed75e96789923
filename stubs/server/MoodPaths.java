// Part of the backend replacement: today's mood, and a user's moods by day over a week and by month over a year.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;
import java.util.function.Function;

import static server.Server.fail;
import static server.Server.ok;
import static server.Server.where;

public class MoodPaths {

    static void add(Map<String, Function<Request, Object>> paths) {
        paths.put("/mood/saveTblUserMood", MoodPaths::save);
        paths.put("/mood/selectMood7", MoodPaths::week);
        paths.put("/mood/selectMood12", MoodPaths::year);
    }

    /**
     * Today's mood of the user, 1 to 5; a second choice the same day replaces the first.
     */
    private static Object save(Request r) {
        int mood = r.getInt("mood", 0);
        if (mood < 1 || mood > 5) {
            return fail("请选择心情");
        }
        if (AccountPaths.current(r) == null) {
            return fail("请先登录");
        }
        String today = LocalDate.now().toString();
        for (JsonObject m : where("moods", "userId", r.get("userId"))) {
            if (m.get("date").getAsString().equals(today)) {
                m.addProperty("mood", mood);
                return ok();
            }
        }
        JsonObject m = new JsonObject();
        m.addProperty("userId", r.getInt("userId", 0));
        m.addProperty("date", today);
        m.addProperty("mood", mood);
        Server.table("moods").add(m);
        return ok();
    }

    /**
     * mood7 is today, mood1 six days ago; 0 where no mood was chosen.
     */
    private static Object week(Request r) {
        JsonObject out = new JsonObject();
        LocalDate today = LocalDate.now();
        for (int i = 1; i <= 7; i++) {
            out.addProperty("mood" + i, average(r, today.minusDays(7 - i).toString()));
        }
        return ok(one(out));
    }

    /**
     * mood1 to mood12 are this year's months, each the average of its days; 0 where none.
     */
    private static Object year(Request r) {
        JsonObject out = new JsonObject();
        int year = LocalDate.now().getYear();
        for (int i = 1; i <= 12; i++) {
            out.addProperty("mood" + i, average(r, String.format("%d-%02d-", year, i)));
        }
        return ok(one(out));
    }

    private static float average(Request r, String datePrefix) {
        float sum = 0;
        int n = 0;
        for (JsonObject m : where("moods", "userId", r.get("userId"))) {
            if (m.get("date").getAsString().startsWith(datePrefix)) {
                sum += m.get("mood").getAsInt();
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    private static JsonArray one(JsonObject o) {
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }
}
