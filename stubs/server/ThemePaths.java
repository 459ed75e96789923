// Part of the backend replacement: theme activities (sign-up, sign-in), votes and questionnaires (answers counted, results from the counts) and worker style.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static server.AccountPaths.current;
import static server.Server.fail;
import static server.Server.find;
import static server.Server.ok;
import static server.Server.where;

public class ThemePaths {

    static void add(Map<String, Function<Request, Object>> paths) {
        paths.put("/doing/findDoingList", ThemePaths::doings);
        paths.put("/doing/findDoingDetailById", ThemePaths::doing);
        paths.put("/doing/addSignup", ThemePaths::signup);
        paths.put("/doing/addSignin", ThemePaths::signin);
        paths.put("/eapexam/getEapEnterList", r -> exams(r, "votes"));
        paths.put("/eapexam/getEapEnterById", ThemePaths::voteById);
        paths.put("/eapexamination/getEapExaminationList", ThemePaths::voteOptions);
        paths.put("/eapexamination/getEapExaminationDetail", ThemePaths::voteOption);
        paths.put("/eapexamination/addEapExamResult", ThemePaths::vote);
        paths.put("/eapexam/getEapQuesList", r -> exams(r, "questionnaires"));
        paths.put("/eapexamination/getItemByExaminationId", ThemePaths::questions);
        paths.put("/eapexamination/getGAExamCount", ThemePaths::questions);
        paths.put("/eapexamination/addGAExamResult", ThemePaths::answer);
        paths.put("/eapexamination/findEapexamResult", ThemePaths::questionResult);
        paths.put("/workerMien/getWorkerMienList", r -> ok(Server.page(r, MemberPaths.rows("workerMien"))));
    }

    static JsonObject signupOf(JsonObject user, String doingId) {
        for (JsonObject s : where("doingSignups", "doingId", doingId)) {
            if (s.get("userId").equals(user.get("userId"))) {
                return s;
            }
        }
        return null;
    }

    private static Object doings(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : MemberPaths.rows("doings")) {
            JsonObject o = d.deepCopy();
            o.addProperty("signupCnt", where("doingSignups", "doingId", d.get("id").getAsString()).size());
            rows.add(o);
        }
        return ok(Server.page(r, rows));
    }

    private static Object doing(Request r) {
        JsonObject user = current(r);
        JsonObject doing = find("doings", "id", r.get("id"));
        if (user == null) {
            return fail("请先登录");
        }
        if (doing == null) {
            return fail("活动不存在");
        }
        JsonObject s = signupOf(user, r.get("id"));
        JsonObject out = doing.deepCopy();
        out.addProperty("signupCnt", where("doingSignups", "doingId", r.get("id")).size());
        out.addProperty("isUp", s == null ? 0 : 1);
        out.addProperty("isIn", s != null && s.get("signedIn").getAsBoolean() ? 1 : 0);
        return ok(out);
    }

    private static Object signup(Request r) {
        JsonObject user = current(r);
        JsonObject doing = find("doings", "id", r.get("doingId"));
        if (user == null) {
            return fail("请先登录");
        }
        if (doing == null || doing.get("doing_signup_enddate").getAsInt() != 1) {
            return fail("报名时间已过");
        }
        if (signupOf(user, r.get("doingId")) != null) {
            return fail("您已报名");
        }
        JsonObject s = new JsonObject();
        s.add("doingId", doing.get("id"));
        s.add("userId", user.get("userId"));
        s.addProperty("signedIn", false);
        s.addProperty("createDate", Server.now());
        Server.table("doingSignups").add(s);
        return ok();
    }

    private static Object signin(Request r) {
        JsonObject user = current(r);
        if (user == null) {
            return fail("请先登录");
        }
        JsonObject s = signupOf(user, r.get("doingId"));
        if (s == null) {
            return fail("您未报名该活动");
        }
        if (s.get("signedIn").getAsBoolean()) {
            return fail("您已签到");
        }
        s.addProperty("signedIn", true);
        return ok();
    }

    /**
     * Votes or questionnaires, isPoint "1" on those the user has taken part in.
     */
    private static Object exams(Request r, String table) {
        JsonObject user = current(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : MemberPaths.rows(table)) {
            JsonObject o = e.deepCopy();
            o.addProperty("isPoint", user != null && done(user, e.get("id").getAsString()) ? "1" : "0");
            rows.add(o);
        }
        return ok(Server.page(r, rows));
    }

    private static Object voteById(Request r) {
        JsonObject vote = find("votes", "id", r.get("infoId"));
        if (vote == null) {
            return fail("投票不存在");
        }
        JsonArray out = new JsonArray();
        out.add(vote);
        return ok(out);
    }

    /**
     * The options of a vote, isPoint "1" on those the user voted for; sorted by count when asked.
     */
    private static Object voteOptions(Request r) {
        JsonObject user = current(r);
        JsonObject mine = user == null ? null : recordOf(user, r.get("eapexamId"));
        List<String> chosen = mine == null ? new ArrayList<>() : List.of(mine.get("items").getAsString().split(","));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : where("voteOptions", "eapexam_id", r.get("eapexamId"))) {
            JsonObject out = o.deepCopy();
            out.addProperty("isPoint", chosen.contains(o.get("id").getAsString()) ? "1" : "0");
            rows.add(out);
        }
        if ("true".equals(r.get("sort"))) {
            rows.sort((a, b) -> b.get("countR").getAsInt() - a.get("countR").getAsInt());
        }
        return ok(Server.page(r, rows));
    }

    /**
     * An option's detail; each look counts one visit of the option and of its vote.
     */
    private static Object voteOption(Request r) {
        JsonObject option = find("voteOptions", "id", r.get("examinationId"));
        if (option == null) {
            return fail("内容不存在");
        }
        JsonObject vote = find("votes", "id", option.get("eapexam_id").getAsString());
        option.addProperty("countBrowse", option.get("countBrowse").getAsInt() + 1);
        vote.addProperty("countBrowse", vote.get("countBrowse").getAsInt() + 1);
        return ok(option);
    }

    static JsonObject recordOf(JsonObject user, String examId) {
        for (JsonObject a : where("examRecords", "examId", examId)) {
            if (a.get("userId").equals(user.get("userId"))) {
                return a;
            }
        }
        return null;
    }

    static boolean done(JsonObject user, String examId) {
        return recordOf(user, examId) != null;
    }

    static void record(JsonObject user, JsonObject exam, String items) {
        JsonObject a = new JsonObject();
        a.add("examId", exam.get("id"));
        a.add("userId", user.get("userId"));
        a.addProperty("items", items);
        a.addProperty("createDate", Server.now());
        Server.table("examRecords").add(a);
        exam.addProperty("countR", exam.get("countR").getAsInt() + 1);
    }

    /**
     * One vote a user: each chosen option of this vote counts one more, within the vote's min and max.
     */
    private static Object vote(Request r) {
        JsonObject user = current(r);
        JsonObject vote = find("votes", "id", r.get("eapExamId"));
        if (user == null) {
            return fail("请先登录");
        }
        if (vote == null || vote.get("exam_status").getAsInt() != 2) {
            return fail("投票未在进行中");
        }
        if (done(user, r.get("eapExamId"))) {
            return fail("已参与,不能重复参与");
        }
        String[] ids = r.get("eapExaminationIds").split(",");
        if (ids.length < vote.get("examination_minselectcount").getAsInt() || ids.length > vote.get("examination_maxselectcount").getAsInt()) {
            return fail("投票数不符合规则");
        }
        for (String id : ids) {
            JsonObject option = find("voteOptions", "id", id);
            if (option == null || !option.get("eapexam_id").equals(vote.get("id"))) {
                return fail("选项不存在");
            }
        }
        for (String id : ids) {
            JsonObject option = find("voteOptions", "id", id);
            option.addProperty("countR", option.get("countR").getAsInt() + 1);
        }
        record(user, vote, r.get("eapExaminationIds"));
        return ok();
    }

    /**
     * The questionnaire's questions with their options and how many chose each; totalCount is how many answered.
     */
    private static Object questions(Request r) {
        JsonObject exam = find("questionnaires", "id", r.get("eapexamId"));
        if (exam == null) {
            return fail("问卷不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonObject q : where("questions", "eapexamId", r.get("eapexamId"))) {
            JsonObject o = q.deepCopy();
            o.add("totalCount", exam.get("countR"));
            out.add(o);
        }
        return ok(out);
    }

    /**
     * The options of one question with their counts; itemCnt is how many options, sumResultCnt their total and
     * logCnt the questionnaire's visits.
     */
    private static Object questionResult(Request r) {
        JsonObject exam = find("questionnaires", "id", r.get("exam_id"));
        JsonObject q = find("questions", "examinationId", r.get("examination_id"));
        if (exam == null || q == null || !q.get("eapexamId").equals(exam.get("id"))) {
            return fail("问卷不存在");
        }
        JsonArray options = q.getAsJsonArray("options");
        int sum = 0;
        for (JsonElement e : options) {
            sum += e.getAsJsonObject().get("resultCnt").getAsInt();
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : options) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("itemCnt", options.size());
            o.addProperty("sumResultCnt", sum);
            o.add("logCnt", exam.get("countBrowse"));
            out.add(o);
        }
        return ok(out);
    }

    /**
     * eapExaminationIds names the questions ("1,2"), eapItemIds the chosen options of each in the same order ("3-4,6").
     */
    private static Object answer(Request r) {
        JsonObject user = current(r);
        JsonObject exam = find("questionnaires", "id", r.get("eapExamId"));
        if (user == null) {
            return fail("请先登录");
        }
        if (exam == null) {
            return fail("问卷不存在");
        }
        if (done(user, r.get("eapExamId"))) {
            return fail("已参与,不能重复参与");
        }
        String[] questions = r.get("eapExaminationIds").split(",");
        String[] items = r.get("eapItemIds").split(",", -1);
        if (questions.length != items.length || questions.length != where("questions", "eapexamId", r.get("eapExamId")).size()) {
            return fail("请回答全部题目");
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (int i = 0; i < questions.length; i++) {
            JsonObject q = find("questions", "examinationId", questions[i]);
            for (String item : items[i].split("-")) {
                JsonObject option = null;
                for (JsonElement e : q == null ? new JsonArray() : q.getAsJsonArray("options")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(item)) {
                        option = e.getAsJsonObject();
                    }
                }
                if (option == null) {
                    return fail("选项不存在");
                }
                chosen.add(option);
            }
        }
        for (JsonObject option : chosen) {
            option.addProperty("resultCnt", option.get("resultCnt").getAsInt() + 1);
        }
        record(user, exam, r.get("eapItemIds"));
        return ok();
    }
}
