package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The archive (档案馆): a user's wrong questions (271), a wrong question to redo (399), the redo's
 * grading (400) and the report pages of the archive's report rows (320), from danganguan.json. Page paths in the data are relative to the server. A question
 * redone right leaves the user's wrong list.
 */
class DangAnGuanEndpoints {
    static void register(SchoolServer s) {
        Set<String> redoneRight = ConcurrentHashMap.newKeySet();
        s.endpoint("dangan_cuotiben", p -> {
            JsonArray wrong = new JsonArray();
            JsonElement all = data(s).getAsJsonObject("wrong").get(p.get("userID"));
            for (JsonElement q : all == null ? new JsonArray() : all.getAsJsonArray()) {
                if (!redoneRight.contains(p.get("userID") + " " + q.getAsJsonObject().get("qId").getAsString())) {
                    wrong.add(q);
                }
            }
            return wrong;
        });
        s.endpoint("dangAnGuanQuestionRemove", p -> {
            JsonElement questions = data(s).getAsJsonObject("questions").get(p.get("qId"));
            if (questions == null) {
                throw new IllegalArgumentException("no question " + p.get("qId"));
            }
            return questions;
        });
        s.endpoint("redoquestioncommit", p -> {
            boolean right = allRight(s, JsonParser.parseString(p.get("list")).getAsJsonArray());
            if (right) {
                redoneRight.add(p.get("userID") + " " + p.get("qId"));
            }
            return Map.of("state", right ? 1 : 0);
        });
        s.endpoint("dangan_zhenduanReport", p -> {
            for (JsonElement row : data(s).getAsJsonArray("reports")) {
                if (row.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) {
                    return Map.of("success", "1", "url", row.getAsJsonObject().get("url").getAsString());
                }
            }
            throw new IllegalArgumentException("no report " + p.get("id"));
        });
    }

    /** The data with its page paths made absolute on this server. */
    private static JsonObject data(SchoolServer s) throws Exception {
        return JsonParser.parseString(s.json("danganguan.json").toString().replace("\"files/", "\"" + s.url() + "files/")).getAsJsonObject();
    }

    /**
     * True when every answer is right: against the question's answer where the data has one, else
     * (self-rated questions) as the app rated it; a question with sub-questions by all of them.
     */
    private static boolean allRight(SchoolServer s, JsonArray list) throws Exception {
        Map<String, String> answers = new HashMap<>();
        for (Map.Entry<String, JsonElement> q : data(s).getAsJsonObject("questions").entrySet()) {
            for (JsonElement e : q.getValue().getAsJsonArray()) {
                JsonObject dto = e.getAsJsonObject();
                answers.put(dto.get("exerciseId").getAsString(), dto.get("answer").getAsString());
                for (JsonElement sub : dto.has("englishSubList") ? dto.getAsJsonArray("englishSubList") : new JsonArray()) {
                    answers.put(sub.getAsJsonObject().get("id").getAsString(), sub.getAsJsonObject().get("answer").getAsString());
                }
            }
        }
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            boolean right = item.has("sub_list") ? allRight(s, item.getAsJsonArray("sub_list"))
                    : answers.getOrDefault(item.get("qid").getAsString(), "").isEmpty() ? "1".equals(item.get("result").getAsString())
                    : answers.get(item.get("qid").getAsString()).equals(item.get("answer").getAsString());
            if (!right) {
                return false;
            }
        }
        return list.size() > 0;
    }
}
