/*
 * The diagnosis hall's part of the stand-in, from data/huiyiguan.json: the books' chapters, the
 * English units' rounds of language-use questions, the push questions, and the diagnoses and
 * submissions it records. A diagnosis's report is marked here against the data file's answers.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HuiYiGuanEndpoints {
    /** An English language-use diagnosis: the questions served so far and the answers got. */
    static class Diagnosis {
        String id, userID, unit;
        List<String> served = new ArrayList<>();
        Map<String, String> answers = new HashMap<>();
        boolean finished;
    }

    static void register(SchoolServer s) {
        Map<String, Diagnosis> diagnoses = new LinkedHashMap<>();
        SchoolServer.Endpoint chapters = p -> {
            JsonElement book = data(s).getAsJsonObject("chapters").get(p.get("bookID"));
            return book == null ? new JsonArray() : book;
        };
        s.endpoint("yiguan_getchapters1", chapters);
        s.endpoint("yiguan_getchapters2", chapters);
        s.endpoint("user_userpower", p -> SchoolServer.ok());
        SchoolServer.Endpoint exam = p -> {
            s.useTrial(p.get("userID"), 3);
            return Map.of("html", s.url() + "files/huiyiguan/zhenduan.html?kids="
                    + URLEncoder.encode(p.getOrDefault("kids", ""), StandardCharsets.UTF_8)
                    + "&jieIDs=" + URLEncoder.encode(p.getOrDefault("jieIDs", ""), StandardCharsets.UTF_8));
        };
        s.endpoint("yiguan_startexam1", exam);
        s.endpoint("yiguan_startexam2", exam);
        s.endpoint("hyg_yuwen_startexam", exam);

        s.endpoint("yiguan_shifoukeyong", p -> {
            JsonObject unit = data(s).getAsJsonObject("units").getAsJsonObject(p.get("zhangID"));
            boolean done = false;
            synchronized (diagnoses) {
                for (Diagnosis d : diagnoses.values()) {
                    done |= d.finished && d.userID.equals(p.get("userID")) && d.unit.equals(p.get("zhangID"));
                }
            }
            return Map.of("parent_id", unit.get("parent_id").getAsString(), "part1", "0", "part2", done ? "1" : "0",
                    "nexttime", done ? "本单元的语言应用诊断已做过" : "");
        });

        s.endpoint("yiguan_yuyanyingyong", p -> {
            JsonObject data = data(s);
            JsonObject unit = data.getAsJsonObject("units").getAsJsonObject(p.get("zhangID"));
            if (unit == null || !unit.get("parent_id").getAsString().equals(p.get("parent_id"))) {
                return Map.of("success", "0", "msg", "单元或父 id 不对");
            }
            synchronized (diagnoses) {
                Diagnosis d = diagnoses.get(p.get("zhenduanid"));
                if ("".equals(p.get("zhenduanid"))) {
                    d = new Diagnosis();
                    d.id = String.valueOf(7001 + diagnoses.size());
                    d.userID = p.get("userID");
                    d.unit = p.get("zhangID");
                    diagnoses.put(d.id, d);
                    s.useTrial(d.userID, 3);
                }
                if (d == null || d.finished) {
                    return Map.of("success", "0", "msg", "没有这个诊断");
                }
                String id = d.id;
                // Each answer must belong to the question served last.
                String last = d.served.isEmpty() ? "" : d.served.get(d.served.size() - 1);
                for (JsonElement e : list(p.get("list"))) {
                    JsonObject a = e.getAsJsonObject();
                    if (!a.get("pid").getAsString().equals(last)) {
                        return Map.of("success", "3", "msg", "答案和题目对不上", "zhenduanid", id);
                    }
                    d.answers.put(a.get("exerciseId").getAsString(), a.get("answer").getAsString());
                }
                for (JsonElement q : unit.getAsJsonObject("rounds").getAsJsonArray(p.get("type"))) {
                    if (!d.served.contains(q.getAsString())) {
                        d.served.add(q.getAsString());
                        JsonArray questions = new JsonArray();
                        questions.add(question(s, data, q.getAsString()));
                        return Map.of("success", "1", "msg", "", "zhenduanid", id, "data", questions);
                    }
                }
                d.finished = "5".equals(p.get("type"));
                return Map.of("success", "2", "msg", "题目已做完", "zhenduanid", id);
            }
        });

        s.endpoint("yiguan_yingyongreport", p -> {
            Diagnosis d;
            synchronized (diagnoses) {
                d = diagnoses.get(p.get("did"));
            }
            if (d == null || !d.finished) {
                return Map.of("success", "0", "message", "报告还没有生成");
            }
            int total = 0, right = 0;
            JsonObject questions = data(s).getAsJsonObject("questions");
            for (String q : d.served) {
                for (JsonElement sub : questions.getAsJsonObject(q).getAsJsonArray("englishSubList")) {
                    total++;
                    JsonObject o = sub.getAsJsonObject();
                    right += o.get("answer").getAsString().equals(d.answers.get(o.get("id").getAsString())) ? 1 : 0;
                }
            }
            String level = right * 100 >= total * 80 ? "A" : right * 100 >= total * 60 ? "B" : "C";
            return Map.of("success", "1", "message", "", "level", level, "htmlurl_js",
                    s.url() + "files/huiyiguan/report.html?right=" + right + "&total=" + total + "&level=" + level);
        });

        SchoolServer.Endpoint push = p -> {
            JsonObject data = data(s);
            String id = p.containsKey("tishengid") ? p.get("tishengid") : p.get("zhiliaoid");
            JsonArray questions = new JsonArray();
            for (JsonElement q : data.getAsJsonObject("tuiti").getAsJsonArray(id)) {
                JsonObject question = question(s, data, q.getAsString());
                question.addProperty("zhenduan_id", s.user(p.get("userID")).getAsJsonObject("tuiti").get("zhenduanid").getAsInt());
                questions.add(question);
            }
            return questions;
        };
        s.endpoint("yiguan_xueba_gettisheng", push);
        s.endpoint("getYiGuan_StartZhiLiao", push);

        List<String> submissions = new ArrayList<>();
        s.endpoint("yiguan_zhinengtijiao", p -> {
            if (p.getOrDefault("zhenduanid", "").isEmpty()) {
                return Map.of("success", "0", "msg", "缺少诊断 id");
            }
            JsonObject questions = data(s).getAsJsonObject("questions");
            for (JsonElement e : list(p.get("list"))) {
                if (!questions.has(e.getAsJsonObject().get("exerciseId").getAsString())) {
                    return Map.of("success", "0", "msg", "没有这道题");
                }
            }
            String qid;
            synchronized (submissions) {
                submissions.add(p.get("list"));
                qid = "s" + submissions.size();
            }
            JsonObject report = new JsonObject();
            report.addProperty("qid", qid);
            report.addProperty("did", p.get("zhenduanid"));
            JsonArray reply = new JsonArray();
            reply.add(report);
            return Map.of("success", "1", "msg", "", "data", reply);
        });
    }

    static JsonObject data(SchoolServer s) throws Exception {
        return s.json("huiyiguan.json").getAsJsonObject();
    }

    static JsonArray list(String text) {
        return text == null || text.isEmpty() ? new JsonArray() : JsonParser.parseString(text).getAsJsonArray();
    }

    /** A question of the data file, its pages' paths made into this server's URLs. */
    static JsonObject question(SchoolServer s, JsonObject data, String id) {
        JsonObject q = data.getAsJsonObject("questions").getAsJsonObject(id).deepCopy();
        List<JsonObject> all = new ArrayList<>(List.of(q));
        if (q.has("englishSubList")) {
            q.getAsJsonArray("englishSubList").forEach(e -> all.add(e.getAsJsonObject()));
        }
        for (JsonObject o : all) {
            for (String key : List.of("topic_html", "html", "analysis_html")) {
                if (o.has(key)) {
                    o.addProperty(key, s.url() + o.get(key).getAsString());
                }
            }
        }
        return q;
    }
}
