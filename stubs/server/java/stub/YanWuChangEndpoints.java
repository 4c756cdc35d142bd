/*
 * The arena (演武场) on the stand-in: rooms, the PK's questions, and the other side of each match,
 * played from stubs/server/data/yanwuchang.json. A room the app creates is joined by the first
 * pupil of "opponents"; a room of "rooms" is its owner's; a random match meets the first pupil of
 * "opponents". The opponent answers one question every secondsPerQuestion seconds from the start
 * and, with leavesAfter, leaves the room that many seconds in if not done by then. What the app
 * sends (answers, results, leaving) is recorded by SchoolServer.received.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

class YanWuChangEndpoints {
    /** A match under way: its room, its paper, its opponent and when it started. */
    private static class Room {
        String opponent;
        JsonObject paper;
        long started = System.currentTimeMillis();
    }

    private final SchoolServer s;
    private final Map<String, Room> rooms = new HashMap<>();
    private int next = 9000;

    private YanWuChangEndpoints(SchoolServer s) {
        this.s = s;
    }

    static void register(SchoolServer s) {
        YanWuChangEndpoints y = new YanWuChangEndpoints(s);
        s.endpoint("pk_createroom", p -> y.open(p.get("userID"), null, p.get("userID"), p.get("bookID"), false));
        s.endpoint("pk_joinroom", p -> y.join(p));
        s.endpoint("pk_jinduroom", p -> y.progress(p.get("roomID")));
        for (String name : new String[] {"pk_lisstu", "pk_endroompk", "pk_exitroom", "yiguan_sendexerciseresultlist",
                "pk_overpkuser"}) {
            s.endpoint(name, p -> SchoolServer.ok());
        }
        // A random PK's end is a use of the trial (6)
        s.endpoint("jingjichang_pksaiendexam", p -> {
            s.useTrial(p.get("userID"), 6);
            return SchoolServer.ok();
        });
    }

    private JsonObject data() throws Exception {
        return s.json("yanwuchang.json").getAsJsonObject();
    }

    /** With a roomID the pupil joins that room of the data; without one, a random match. */
    private synchronized Object join(Map<String, String> p) throws Exception {
        String roomID = p.getOrDefault("roomID", "");
        if (roomID.isEmpty()) {
            return open(p.get("userID"), null, p.get("userID"), p.get("bookID"), true);
        }
        JsonObject room = data().getAsJsonObject("rooms").getAsJsonObject(roomID);
        if (room == null) {
            return failure("没有这个房间");
        }
        String owner = room.get("owner").getAsString();
        return open(p.get("userID"), roomID, owner, room.get("bookID").getAsString(), false);
    }

    private synchronized Object open(String userID, String roomID, String owner, String bookID, boolean random) throws Exception {
        JsonObject data = data();
        JsonObject paper = data.getAsJsonObject("papers").getAsJsonObject(bookID);
        if (paper == null) {
            return failure("这本书还没有 PK 题");
        }
        Room room = new Room();
        room.paper = paper;
        room.opponent = owner.equals(userID) ? firstOpponent(data, userID) : owner;
        String id = roomID != null ? roomID : String.valueOf(++next);
        rooms.put(id, room);

        JsonObject r = new JsonObject();
        r.addProperty("roomid", id);
        r.addProperty("student_id", owner);
        r.addProperty("courseid", paper.get("courseID").getAsString());
        r.addProperty("bookid", bookID);
        r.addProperty("ctype", paper.get("ctype").getAsString());
        r.addProperty("cataID", paper.get("cataID").getAsString());
        JsonArray questions = new JsonArray();
        for (JsonElement q : paper.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject().deepCopy();
            question.addProperty("topic_html", s.url() + "files/" + question.get("topic_html").getAsString());
            questions.add(question);
        }
        JsonObject pk = new JsonObject();
        pk.addProperty("pksai_id", "pk" + (++next));
        pk.addProperty("time", paper.get("time").getAsString());
        pk.add("knowledgeDtoArrayList", questions);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", "1");
        reply.add("room", r);
        reply.add("pk", pk);
        reply.addProperty("df", paper.get("df").getAsString());
        if (random) {
            JsonObject pupil = data.getAsJsonObject("pupils").getAsJsonObject(room.opponent).deepCopy();
            String pic = pupil.get("pic").getAsString();
            pupil.addProperty("pic", pic.isEmpty() ? "" : s.url() + "files/" + pic);
            reply.add("duishou", pupil);
        }
        return reply;
    }

    private static String firstOpponent(JsonObject data, String userID) {
        for (JsonElement e : data.getAsJsonArray("opponents")) {
            if (!e.getAsString().equals(userID)) {
                return e.getAsString();
            }
        }
        throw new IllegalStateException("no opponent");
    }

    /** The opponent's progress: questions done out of the paper's, and whether the opponent has left. */
    private synchronized Object progress(String roomID) throws Exception {
        Room room = rooms.get(roomID);
        if (room == null) {
            return failure("没有这个房间");
        }
        JsonObject pupil = data().getAsJsonObject("pupils").getAsJsonObject(room.opponent);
        long elapsed = (System.currentTimeMillis() - room.started) / 1000;
        int count = room.paper.getAsJsonArray("questions").size();
        int finish = (int) Math.min(count, elapsed / pupil.get("secondsPerQuestion").getAsInt());
        boolean left = pupil.has("leavesAfter") && elapsed >= pupil.get("leavesAfter").getAsInt() && finish < count;
        Map<String, Object> reply = new HashMap<>();
        reply.put("finish", finish);
        reply.put("count", count);
        reply.put("duishou_leave", left ? 1 : 0);
        return reply;
    }

    private static Map<String, String> failure(String message) {
        return Map.of("success", "0", "message", message);
    }
}
