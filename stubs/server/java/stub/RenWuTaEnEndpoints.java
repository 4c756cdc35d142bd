package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The exercise tasks' endpoints, from renwuta_en.json: the questions of a task (308 knowledge
 * questions; 376 paper and 406 homework questions), the answer uploads (403 photos, 395 a file or
 * recording, 401 a sub-question's photo or file), kept under files/uploads/ and answered with their
 * addresses, and the report (326), marked against the task's key from the answers sent.
 */
class RenWuTaEnEndpoints {
    private final SchoolServer server;
    /** How often each pupil's report on a task has been asked for since it was last ready. */
    private final Map<String, Integer> asked = new HashMap<>();

    private RenWuTaEnEndpoints(SchoolServer server) {
        this.server = server;
    }

    static void register(SchoolServer s) {
        RenWuTaEnEndpoints e = new RenWuTaEnEndpoints(s);
        s.endpoint("renwuta_startexamrewuen", p -> e.questions("knowledge", p.get("renwuID"), "topic_html"));
        s.endpoint("renwuta_getPaperTask", p -> e.questions("papers", p.get("renwuid"), "html"));
        s.endpoint("renwuta_getHomeWorkTask", p -> e.questions("papers", p.get("renwuid"), "html"));
        s.endpoint("up_images", e::images);
        s.endpoint("wenjianpath", e::file);
        s.endpoint("uploadfile", e::file);
        s.endpoint("renwu_gettaskreport_en", e::report);
    }

    private JsonObject data() throws IOException {
        return server.json("renwuta_en.json").getAsJsonObject();
    }

    /** The task's questions of that kind as the data file has them (none if it has none). */
    private JsonArray tasksQuestions(String kind, String task) throws IOException {
        JsonArray questions = data().getAsJsonObject(kind).getAsJsonArray(task);
        return questions == null ? new JsonArray() : questions;
    }

    /** The task's questions of that kind, their pages as this server's addresses. */
    private Object questions(String kind, String task, String page) throws IOException {
        JsonArray questions = tasksQuestions(kind, task);
        for (JsonElement q : questions) {
            q.getAsJsonObject().addProperty(page, server.url() + q.getAsJsonObject().get(page).getAsString());
        }
        return questions.toString();
    }

    /** Keeps the Base64 file under files/uploads/<user>/ (named by its content) and returns its address. */
    private String keep(String user, String base64, String ext) throws Exception {
        byte[] bytes = Base64.getDecoder().decode(base64);
        StringBuilder name = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
            name.append(String.format("%02x", b));
        }
        String path = "uploads/" + user + "/" + name + "." + ext;
        File file = new File(new File(server.data, "files"), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return server.url() + "files/" + path;
    }

    /** 403: the photos of one answer, each {file, ext}. */
    private Object images(Map<String, String> p) throws Exception {
        List<String> urls = new ArrayList<>();
        for (JsonElement image : JsonParser.parseString(p.get("data")).getAsJsonArray()) {
            JsonObject o = image.getAsJsonObject();
            if (!o.has("file") || o.get("file").getAsString().isEmpty()) {
                return Map.of("state", "0");
            }
            urls.add(keep(p.get("userID"), o.get("file").getAsString(), o.get("ext").getAsString()));
        }
        return Map.of("state", "1", "data", urls);
    }

    /** 395 and 401: one file; an empty one is refused. */
    private Object file(Map<String, String> p) throws Exception {
        if (p.getOrDefault("file", "").isEmpty()) {
            return Map.of("state", "0");
        }
        return Map.of("state", "1", "data", keep(p.get("userID"), p.get("file"), p.get("ext")));
    }

    /**
     * 326: not ready ("0") until asked for the report_ready_after-th time; then the answers sent
     * (list, or results for a diagnosis) are marked against the task's key, and the report page
     * shows the count answered and right, and the photos handed in.
     */
    private Object report(Map<String, String> p) throws Exception {
        String who = p.get("userID") + "/" + p.get("renwuID");
        int readyAfter = data().get("report_ready_after").getAsInt();
        synchronized (asked) {
            int n = asked.merge(who, 1, Integer::sum);
            if (n < readyAfter) {
                return Map.of("success", "0", "message", "报告生成中");
            }
            asked.remove(who);
        }
        Map<String, String> key = new HashMap<>();
        for (String kind : new String[]{"knowledge", "papers"}) {
            for (JsonElement q : tasksQuestions(kind, p.get("renwuID"))) {
                JsonObject o = q.getAsJsonObject();
                key.put(o.has("id") ? o.get("id").getAsString() : o.get("exerciseId").getAsString(), o.get("answer").getAsString());
            }
        }
        JsonArray answers = JsonParser.parseString(p.getOrDefault("list", "[]")).getAsJsonArray();
        if (p.containsKey("results")) {
            answers = JsonParser.parseString(p.get("results")).getAsJsonArray();
        }
        int answered = 0;
        int right = 0;
        List<String> images = new ArrayList<>();
        for (JsonElement a : answers) {
            JsonObject o = a.getAsJsonObject();
            String answer = o.has("answer") ? o.get("answer").getAsString() : o.has("uAnswer") ? o.get("uAnswer").getAsString() : "";
            String img = o.has("img") ? o.get("img").getAsString() : "";
            answered += answer.isEmpty() && img.isEmpty() ? 0 : 1;
            String expected = key.get(o.get("id").getAsString());
            right += expected != null && !expected.isEmpty() && expected.equals(answer) ? 1 : 0;
            if (!img.isEmpty()) {
                images.add(img);
            }
        }
        String page = server.url() + "files/renwuta_en/report.html?right=" + right + "&total=" + key.size() + "&answered=" + answered
                + "&imgs=" + URLEncoder.encode(String.join(",", images), StandardCharsets.UTF_8);
        return Map.of("success", "1", "message", "", "htmlurl", page, "did", "r" + p.get("renwuID") + "-" + p.get("userID"));
    }
}
