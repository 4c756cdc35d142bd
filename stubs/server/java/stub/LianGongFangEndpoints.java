package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The training room: the English challenge's questions (95) from liangongfang.json, by course,
 * chapter and section, and the three results it sends at the end (220, 221, 322), which the
 * server records.
 */
class LianGongFangEndpoints {
    static void register(SchoolServer s) {
        s.endpoint("liangongfang_startexamen", p -> {
            JsonObject course = s.json("liangongfang.json").getAsJsonObject().getAsJsonObject(p.get("courseID"));
            JsonObject chapter = course == null ? null : course.getAsJsonObject(p.get("ctype"));
            JsonArray section = chapter == null || !chapter.has(p.get("catalogID")) ? new JsonArray() : chapter.getAsJsonArray(p.get("catalogID"));
            for (JsonElement e : section) {
                JsonObject q = e.getAsJsonObject();
                for (String page : new String[]{"topic_html", "html", "analysis_html", "answer_biaozhun_html"}) {
                    q.addProperty(page, s.url() + q.get(page).getAsString());
                }
            }
            return section;
        });
        s.endpoint("liangongfang_english_endExam", p -> SchoolServer.ok());
        s.endpoint("liangongfang_english_insert_records", p -> SchoolServer.ok());
        s.endpoint("yiguan_sendexerciseresultlist", p -> SchoolServer.ok());
    }
}
