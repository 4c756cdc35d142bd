/*
 * Stand-in for the school's server, which is not to be had here. It answers the app's requests
 * (POST /api/<DataService method>, form parameters, JSON reply) from the plain data files in
 * stubs/server/data, records what the app sends, and serves the pages and files its replies point
 * to under /files/. It answers unpaid: the users have no bought subjects, and the features the app
 * checks (3 the diagnosis hall, 6 the random PK) are on trial with no uses left, unless a test's own
 * call sets them. Run it alone with its main, or in-process from a test.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SchoolServer {
    /** One endpoint: the request's form parameters in, the JSON reply out. */
    public interface Endpoint {
        Object answer(Map<String, String> params) throws Exception;
    }

    public final File data;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final Map<String, List<String>> bought = new HashMap<>();
    private final Map<String, Map<Integer, Integer>> trialUses = new HashMap<>();
    private final Map<String, List<Integer>> fullRights = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;
    private String url;

    public SchoolServer(File data) {
        this.data = data;
        endpoint("comm_getuserinfo", p -> userInfo(p.get("userID")));
        endpoint("renwuta_setvideoflag", p -> ok());
        endpoint("sendresult_todanganguan", p -> ok());
        endpoint("xingwei_zhishidian_zhiliao", p -> ok());
        RenWuTaEndpoints.register(this);
        RenWuTaEnEndpoints.register(this);
        LianGongFangEndpoints.register(this);
        DangAnGuanEndpoints.register(this);
        YanWuChangEndpoints.register(this);
        HuiYiGuanEndpoints.register(this);
    }

    public void endpoint(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** Starts on the port (0 picks a free one) and returns the base URL the app is pointed at. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::api);
        http.createContext("/files/", this::file);
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return url;
    }

    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
    }

    /** What the app sent to an endpoint, oldest first. */
    public synchronized List<Map<String, String>> received(String endpoint) {
        return new ArrayList<>(received.getOrDefault(endpoint, Collections.emptyList()));
    }

    /** For a test's own call only: the subjects the user has bought. */
    public synchronized void setBought(String userID, String... subjects) {
        bought.put(userID, new ArrayList<>(List.of(subjects)));
    }

    /** For a test's own call only: the trial uses the user has left for a feature type. */
    public synchronized void setTrialUses(String userID, int type, int count) {
        trialUses.computeIfAbsent(userID, k -> new HashMap<>()).put(type, count);
    }

    /** For a test's own call only: full rights ("1") to a feature type. */
    public synchronized void setFullRights(String userID, int type) {
        fullRights.computeIfAbsent(userID, k -> new ArrayList<>()).add(type);
    }

    /** Records a use of a feature: on trial, one use fewer is served from then on. */
    synchronized void useTrial(String userID, int type) {
        trialUses.getOrDefault(userID, new HashMap<>()).computeIfPresent(type, (t, n) -> Math.max(0, n - 1));
    }

    /** A data file's JSON. */
    public JsonElement json(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8));
    }

    public JsonObject user(String userID) throws IOException {
        JsonObject user = json("users.json").getAsJsonObject().getAsJsonObject(userID);
        if (user == null) {
            throw new IllegalArgumentException("no user " + userID);
        }
        return user;
    }

    public static Map<String, String> ok() {
        return Map.of("success", "1", "state", "1");
    }

    /** The user's data with the rights this server grants: bought subjects, full rights and trial uses. */
    private synchronized JsonObject userInfo(String userID) throws IOException {
        JsonObject user = user(userID).deepCopy();
        user.add("buyed", gson.toJsonTree(bought.getOrDefault(userID, Collections.emptyList())));
        JsonObject power = new JsonObject();
        Map<Integer, Integer> uses = new HashMap<>(Map.of(3, 0, 6, 0));
        uses.putAll(trialUses.getOrDefault(userID, Collections.emptyMap()));
        for (Map.Entry<Integer, Integer> e : uses.entrySet()) {
            JsonObject right = new JsonObject();
            right.addProperty("useful", fullRights.getOrDefault(userID, Collections.emptyList()).contains(e.getKey()) ? "1" : "2");
            right.addProperty("lave", e.getValue());
            power.add(String.valueOf(e.getKey()), right);
        }
        user.add("power", power);
        return user;
    }

    private void api(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> params = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        synchronized (this) {
            received.computeIfAbsent(name, k -> new ArrayList<>()).add(params);
        }
        Endpoint endpoint = endpoints.get(name);
        if (endpoint == null) {
            send(ex, 404, "no endpoint " + name, "text/plain");
            return;
        }
        try {
            Object reply = endpoint.answer(params);
            send(ex, 200, reply instanceof String ? (String) reply : gson.toJson(reply), "application/json; charset=utf-8");
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e), "text/plain");
        }
    }

    private void file(HttpExchange ex) throws IOException {
        File f = new File(new File(data, "files"), ex.getRequestURI().getPath().substring("/files/".length()));
        if (!f.isFile() || !f.getCanonicalPath().startsWith(data.getCanonicalPath())) {
            send(ex, 404, "no file", "text/plain");
            return;
        }
        String type = f.getName().endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        byte[] body = Files.readAllBytes(f.toPath());
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void send(HttpExchange ex, int code, String text, String type) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> form(String body) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    /** Runs the stand-in alone: java stub.SchoolServer [port] [data dir]. */
    public static void main(String[] args) throws IOException {
        SchoolServer server = new SchoolServer(new File(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println(server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8765));
    }
}
