package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The task tower's endpoints, from renwuta.json: each pupil's tasks ("tasks", by user id) and the
 * PK tasks' questions, answer keys and who has finished them ("pk", by task id); a discussion
 * task's topic is its title and text.
 */
class RenWuTaEndpoints {
    /** Tasks a page, as the tower pages them. */
    static final int PAGE = 7;
    private final SchoolServer server;
    /** Pupils who have sent their PK answers, by schoolrenwu_id. */
    private final Map<String, Set<String>> finished = new HashMap<>();

    private RenWuTaEndpoints(SchoolServer server) {
        this.server = server;
    }

    static void register(SchoolServer s) {
        RenWuTaEndpoints e = new RenWuTaEndpoints(s);
        s.endpoint("parseCourseData", e::courses);
        s.endpoint("renwuta_renwu_list", e::page);
        s.endpoint("getpkrenwu", e::pkQuestions);
        s.endpoint("getfinishnum", e::finishNum);
        s.endpoint("checkrenwustatus", e::status);
        s.endpoint("getpkreport", e::report);
        s.endpoint("renwu_getdiscusstopic", e::discussTopic);
    }

    private JsonObject data() throws IOException {
        return server.json("renwuta.json").getAsJsonObject();
    }

    private List<JsonObject> tasks(String student) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        JsonArray all = data().getAsJsonObject("tasks").getAsJsonArray(student);
        for (JsonElement t : all == null ? new JsonArray() : all) {
            list.add(t.getAsJsonObject());
        }
        return list;
    }

    /** 367: the courses of the pupil's tasks. */
    private Object courses(Map<String, String> p) throws IOException {
        Set<String> courses = new TreeSet<>();
        for (JsonObject t : tasks(p.get("student_id"))) {
            courses.add(t.get("course_no").getAsString());
        }
        return courses;
    }

    /** 53: one page of the pupil's tasks of the course ("" for all), with the course's counts. */
    private Object page(Map<String, String> p) throws IOException {
        List<JsonObject> chosen = new ArrayList<>();
        int finishNum = 0;
        for (JsonObject t : tasks(p.get("student_id"))) {
            if (p.get("course_no").isEmpty() || p.get("course_no").equals(t.get("course_no").getAsString())) {
                chosen.add(t);
                finishNum += "1".equals(t.get("isfinish").getAsString()) ? 1 : 0;
            }
        }
        int from = Math.min((Integer.parseInt(p.get("page")) - 1) * PAGE, chosen.size());
        JsonArray page = new JsonArray();
        for (JsonObject t : chosen.subList(from, Math.min(from + PAGE, chosen.size()))) {
            page.add(withServer(t.deepCopy()));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("num", String.valueOf(chosen.size()));
        reply.addProperty("finishNum", String.valueOf(finishNum));
        reply.add("renwuList", page);
        return reply.toString();
    }

    /** The data's file paths as this server's addresses. */
    private JsonObject withServer(JsonObject t) {
        for (String key : new String[]{"url", "record_url"}) {
            t.addProperty(key, address(t.get(key).getAsString()));
        }
        for (String key : new String[]{"audios", "documentations", "pictures"}) {
            for (JsonElement r : t.getAsJsonArray(key)) {
                r.getAsJsonObject().addProperty("cdn_url", address(r.getAsJsonObject().get("cdn_url").getAsString()));
            }
        }
        return t;
    }

    private String address(String path) {
        return path.isEmpty() ? "" : server.url() + path;
    }

    /** The PK task by its id (369) or its schoolrenwu_id (370-372). */
    private JsonObject pk(String id) throws IOException {
        for (Map.Entry<String, JsonElement> e : data().getAsJsonObject("pk").entrySet()) {
            if (e.getKey().equals(id) || e.getValue().getAsJsonObject().get("schoolrenwu_id").getAsString().equals(id)) {
                return e.getValue().getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no PK task " + id);
    }

    private synchronized Set<String> finished(String schoolRenwuId) throws IOException {
        Set<String> set = finished.get(schoolRenwuId);
        if (set == null) {
            set = new HashSet<>();
            for (JsonElement s : pk(schoolRenwuId).getAsJsonArray("finished")) {
                set.add(s.getAsString());
            }
            finished.put(schoolRenwuId, set);
        }
        return set;
    }

    /** 369: the questions and the time left, for a pupil the task is set for. */
    private Object pkQuestions(Map<String, String> p) throws IOException {
        JsonObject pk = pk(p.get("id"));
        JsonObject reply = new JsonObject();
        if (!pk.getAsJsonArray("students").toString().contains("\"" + p.get("student_id") + "\"")) {
            reply.addProperty("state", "0");
            reply.addProperty("message", "这个 PK 任务不是布置给你的");
            return reply.toString();
        }
        JsonArray questions = pk.getAsJsonArray("questions").deepCopy();
        for (JsonElement q : questions) {
            q.getAsJsonObject().addProperty("topic_html", address(q.getAsJsonObject().get("topic_html").getAsString()));
        }
        reply.addProperty("state", "1");
        reply.addProperty("surplus_time", pk.get("surplus_time").getAsString());
        reply.add("list_ppp_pk", questions);
        return reply.toString();
    }

    /** 370: how many of the task's pupils have finished it. */
    private Object finishNum(Map<String, String> p) throws IOException {
        return Map.of("success", "1", "all", String.valueOf(pk(p.get("id")).getAsJsonArray("students").size()),
                "over", String.valueOf(finished(p.get("id")).size()));
    }

    /** 371: the pupil may go on until the task's end time, and until the answers are handed in. */
    private Object status(Map<String, String> p) throws IOException {
        String end = pk(p.get("id")).get("end_time").getAsString();
        if (LocalDateTime.now().isAfter(LocalDateTime.parse(end, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))) {
            return Map.of("success", "2", "message", "PK 已结束");
        }
        if (finished(p.get("id")).contains(p.get("student_id"))) {
            return Map.of("success", "2", "message", "你已经交过卷了");
        }
        return Map.of("success", "1", "message", "");
    }

    /** 372: marks the answers against the key; the report page shows the result. */
    private Object report(Map<String, String> p) throws IOException {
        JsonObject pk = pk(p.get("taskid"));
        Map<String, String> key = new HashMap<>();
        for (JsonElement q : pk.getAsJsonArray("questions")) {
            key.put(q.getAsJsonObject().get("exerciseId").getAsString(), q.getAsJsonObject().get("answer").getAsString());
        }
        int right = 0;
        for (JsonElement a : JsonParser.parseString(p.get("list")).getAsJsonArray()) {
            JsonObject answer = a.getAsJsonObject();
            right += answer.has("answer") && answer.get("answer").getAsString().equals(key.get(answer.get("qid").getAsString())) ? 1 : 0;
        }
        finished(p.get("taskid")).add(p.get("userID"));
        return Map.of("success", "1", "message", "", "html", server.url() + "files/renwuta/pk/report.html?right=" + right
                + "&total=" + key.size() + "&usetime=" + p.get("usetime"));
    }

    /** 396: the topic (biaoti) and text (msg) of the task with this id and did. */
    private Object discussTopic(Map<String, String> p) throws IOException {
        for (Map.Entry<String, JsonElement> student : data().getAsJsonObject("tasks").entrySet()) {
            for (JsonElement t : student.getValue().getAsJsonArray()) {
                JsonObject task = t.getAsJsonObject();
                if (task.get("id").getAsString().equals(p.get("id")) && task.get("did").getAsString().equals(p.get("did"))) {
                    return Map.of("success", "1", "biaoti", task.get("biaoti").getAsString(), "msg", task.get("msg").getAsString());
                }
            }
        }
        throw new IllegalArgumentException("no task " + p.get("id"));
    }
}
