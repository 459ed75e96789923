// Part of the backend replacement: the psychology module's paths (interest tests, evaluations, history, consultants, words).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static server.Server.fail;
import static server.Server.find;
import static server.Server.ok;

public class MentalityPaths {

    static void add(Map<String, Function<Request, Object>> paths) {
        paths.put("/app/interest/type", r -> ok(Server.page(r, rows("interestTypes"))));
        paths.put("/app/interest/test", MentalityPaths::tests);
        paths.put("/app/interest/question", r -> ok(list(Server.where("interestQuestions", "testId", r.get("testId")))));
        paths.put("/app/interest/result", MentalityPaths::result);
        paths.put("/app/evaluation/list", r -> ok(Server.page(r, rows("evaluations"))));
        paths.put("/app/appointment/getTblConsultor", r -> ok(Server.page(r, rows("consultants"))));
        paths.put("/app/appointment/saveAppointment", MentalityPaths::saveAppointment);
        paths.put("/eapClientAction.do", MentalityPaths::eapClient);
        paths.put("/app/tblword/getWordList", MentalityPaths::wordList);
        paths.put("/app/tblword/getWordDetail", MentalityPaths::wordDetail);
    }

    static List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Server.table(table)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    static JsonArray list(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    private static Object tests(Request r) {
        List<JsonObject> rows = r.get("typeId").isEmpty() ? rows("interestTests") : Server.where("interestTests", "typeId", r.get("typeId"));
        return ok(Server.page(r, rows));
    }

    private static Object result(Request r) {
        JsonObject test = find("interestTests", "testId", r.get("testId"));
        if (test == null) {
            return fail("测试不存在");
        }
        int score = r.getInt("score", -1);
        for (JsonObject res : Server.where("interestResults", "testId", r.get("testId"))) {
            if (score >= res.get("minScore").getAsInt() && score <= res.get("maxScore").getAsInt()) {
                JsonObject record = new JsonObject();
                record.addProperty("userId", r.get("userId"));
                record.addProperty("testId", r.getInt("testId", 0));
                record.addProperty("score", score);
                record.addProperty("createTime", Server.now());
                Server.table("interestRecords").add(record);
                test.addProperty("testCount", test.get("testCount").getAsInt() + 1);
                JsonObject data = new JsonObject();
                data.add("resultEl", res.get("resultEl"));
                data.add("result", res.get("result"));
                return ok(data);
            }
        }
        return fail("分数无效");
    }

    private static Object wordList(Request r) {
        List<JsonObject> rows = r.get("wordType").isEmpty() ? rows("words") : Server.where("words", "wordType", r.get("wordType"));
        return ok(Server.page(r, rows));
    }

    private static Object wordDetail(Request r) {
        JsonObject w = find("words", "id", r.get("id"));
        if (w == null) {
            return fail("文章不存在");
        }
        JsonObject o = new JsonObject();
        o.add("id", w.get("id"));
        o.addProperty("wordType", w.get("wordType").getAsString());
        o.add("wordTitle", w.get("title"));
        o.add("wordSummary", w.get("summary"));
        o.add("wordContent", w.get("contents"));
        o.add("wordImage", w.get("wordImage"));
        o.add("createrUserid", w.get("userId"));
        try {
            o.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd").parse(w.get("createDate").getAsString()).getTime());
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        o.addProperty("recordStatus", "1");
        return ok(o);
    }

    private static Object saveAppointment(Request r) {
        if (r.get("citizenName").isEmpty()) {
            return fail("请填写姓名");
        }
        if (r.get("citizenMobilephone").length() != 11) {
            return fail("请填写正确的手机号");
        }
        if (r.get("bookTime").isEmpty()) {
            return fail("请选择预约时间");
        }
        JsonObject row = new JsonObject();
        row.addProperty("appointmentId", Server.nextId("appointments", "appointmentId"));
        for (String key : new String[]{"token", "platform", "deviceId", "citizenName", "citizenMobilephone", "bookTime",
                "referHistory", "referNeed", "remark", "appointType"}) {
            row.addProperty(key, r.get(key));
        }
        row.addProperty("createTime", Server.now());
        Server.table("appointments").add(row);
        return ok();
    }

    private static Object eapClient(Request r) {
        switch (r.get("method")) {
            case "getScaleHistoryListByCard": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject h : Server.where("scaleHistory", "cardCode", r.get("cardCode"))) {
                    JsonObject eva = find("evaluations", "evaluationId", h.get("evaluationId").getAsString());
                    JsonObject o = new JsonObject();
                    o.add("testerCordId", h.get("testerCordId"));
                    o.add("evaluationId", h.get("evaluationId"));
                    o.add("testSubmitTime", h.get("testSubmitTime"));
                    o.add("evaluationName", eva.get("evaluationName"));
                    o.add("evaluationImg", eva.get("evaluationImg"));
                    rows.add(o);
                }
                return ok(Server.page(r, rows));
            }
            case "getScaleHistoryDetail": {
                JsonObject h = find("scaleHistory", "testerCordId", r.get("testrecordId"));
                if (h == null) {
                    return fail("报告不存在");
                }
                JsonObject eva = find("evaluations", "evaluationId", h.get("evaluationId").getAsString());
                JsonObject o = new JsonObject();
                o.add("evaluationImg", eva.get("evaluationImg"));
                o.add("evalutaionName", eva.get("evaluationName"));
                o.add("reportAction", h.get("reportAction"));
                o.add("evaluationDescription", h.get("evaluationDescription"));
                o.addProperty("downUrl", "http://client.eap.example/eapClientAction.do?method=downReport&testrecordId="
                        + h.get("testerCordId").getAsString());
                return ok(o);
            }
            case "getEvaluationDetail": {
                JsonObject eva = find("evaluations", "evaluationId", r.get("evaluationId"));
                if (eva == null) {
                    return fail("测评不存在");
                }
                JsonObject o = eva.deepCopy();
                o.addProperty("bookId", eva.get("enterEvaBookId").getAsString());
                return ok(o);
            }
            case "downReport": {
                JsonObject h = find("scaleHistory", "testerCordId", r.get("testrecordId"));
                return h == null ? fail("报告不存在") : pdf("Report " + h.get("testerCordId").getAsString() + " "
                        + h.get("testSubmitTime").getAsString());
            }
            default:
                return fail("未知的方法");
        }
    }

    /**
     * A one-page PDF showing the line of text.
     */
    static byte[] pdf(String line) {
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                null,
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        String text = "BT /F1 14 Tf 20 100 Td (" + line + ") Tj ET";
        objects[3] = "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    }
}
