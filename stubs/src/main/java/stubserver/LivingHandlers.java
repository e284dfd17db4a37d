// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. Endpoints of live classes, replays, AI class; data in the store's seed stubserver/store-living.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

/**
 * The live server (ServerApi: chat keywords, stuck / butler buttons, the user's VIP SKUs, online-time records,
 * study time, recommended-course watches) and the statistics host's live and replay reports
 * (LivingRecordReporter). Store: "livingChatKeyWords" {type: [words]}, "livingStuckButtons" [{skuId|userId,
 * classId, lessonId, value}], "livingVipSkus" [{userId, skuId, skuName}] (empty: nobody is VIP),
 * "livingOnlineRecords", "livingStudyTakes", "livingTeacherCourses" [{id, watchCount}], "livingReports".
 */
final class LivingHandlers {
    static final String[] LIVE_HOSTS = {"api.living.test.example", "api.living.rd.example", "api.living.example"};
    static final String[] TONGJI_HOSTS = {"tongji.test.example", "tongji.rd.example", "tongji.example"};
    static final String[] REPORTS = {"appEntity", "liveEntity", "classEntity", "recordOnlineTime", "watchTime"};

    private LivingHandlers() {
    }

    static void register(StubServer s) {
        Store store = s.store();
        for (String host : LIVE_HOSTS) {
            s.route(host, "GET", "/live/getChatKeyWord", req -> chatKeyWords(store, req));
            s.route(host, "GET", "/live/stuckButton", req -> button(store, req, "livingStuckButtons"));
            s.route(host, "GET", "/live/controlButtonButler", req -> button(store, req, "livingButlerButtons"));
            s.route(host, "GET", "/live/findVipSkusByUserId", req -> vipSkus(store, req));
            s.route(host, "POST", "/live/liveOnlineStart", req -> onlineStart(store, req));
            s.route(host, "POST", "/live/liveOnlineEnd", req -> onlineEnd(store, req));
            s.route(host, "POST", "/live/saveTake", req -> saveTake(store, req));
            s.route(host, "POST", "/live/watchTeacherCourse", req -> watchTeacherCourse(store, req));
        }
        for (String host : TONGJI_HOSTS) {
            for (String report : REPORTS) {
                s.route(host, "POST", "/living/" + report, req -> report(store, report, req));
            }
        }
    }

    /** The words not allowed in the chat of a free live (type 0) or of a class (type 1). */
    static Response chatKeyWords(Store store, Request req) {
        String type = req.param("type");
        if (type == null) return Response.fail(-1, "type missing");
        JsonElement words = store.getObject("livingChatKeyWords").get(type);
        return Response.ok(words != null ? words : new JsonArray());
    }

    /**
     * The button setting of a free live's SKU (skuId) or of a class lesson (userId, classId, lessonId): "0" hides
     * the button, any other value shows it (e.g. the QQ group to contact).
     */
    static Response button(Store store, Request req, String name) {
        for (JsonElement e : store.getArray(name)) {
            JsonObject b = e.getAsJsonObject();
            if (matches(b, req, "skuId") && matches(b, req, "userId") && matches(b, req, "classId")
                    && matches(b, req, "lessonId")) {
                return Response.ok(b.get("value").getAsString());
            }
        }
        return Response.ok("0");
    }

    private static boolean matches(JsonObject b, Request req, String key) {
        String asked = req.param(key);
        if (asked == null) return !b.has(key);
        return b.has(key) && b.get(key).getAsString().equals(asked);
    }

    /** The SKUs the user is VIP of (none unless a test's own call put some in the store). */
    static Response vipSkus(Store store, Request req) {
        String userId = req.param("userId");
        if (userId == null) return Response.fail(-1, "userId missing");
        JsonArray list = new JsonArray();
        for (JsonElement e : store.getArray("livingVipSkus")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("userId").getAsString().equals(userId)) {
                JsonObject sku = new JsonObject();
                sku.add("skuId", v.get("skuId"));
                sku.add("skuName", v.get("skuName"));
                list.add(sku);
            }
        }
        return Response.ok(list);
    }

    /** Opens an online-time record of the user in the live room; answers its uuid. */
    static Response onlineStart(Store store, Request req) {
        if (req.param("userId") == null || req.param("liveId") == null) return Response.fail(-1, "userId and liveId needed");
        JsonObject record = fields(req, "userId", "liveId", "type");
        String uuid = UUID.randomUUID().toString();
        record.addProperty("uuid", uuid);
        record.addProperty("start", System.currentTimeMillis());
        store.addToArray("livingOnlineRecords", record);
        return Response.ok(uuid);
    }

    /** Closes the user's online-time record uuid. */
    static Response onlineEnd(Store store, Request req) {
        String uuid = req.param("uuid");
        String userId = req.param("userId");
        boolean closed = store.update(root -> {
            JsonElement records = root.get("livingOnlineRecords");
            if (records == null) return false;
            for (JsonElement e : records.getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("uuid").getAsString().equals(uuid) && r.get("userId").getAsString().equals(userId)
                        && !r.has("end")) {
                    r.addProperty("end", System.currentTimeMillis());
                    return true;
                }
            }
            return false;
        });
        return closed ? Response.ok("") : Response.fail(-1, "no open record " + uuid);
    }

    /** Adds the time a student studied a lesson (type 0 live, 1 replay) to their study record. */
    static Response saveTake(Store store, Request req) {
        Integer time = intParam(req, "time");
        if (req.param("courseId") == null || req.param("studentId") == null || time == null || time < 0) {
            return Response.fail(-1, "courseId, studentId and time needed");
        }
        store.addToArray("livingStudyTakes", fields(req, "courseId", "studentId", "time", "type", "isLast"));
        return Response.ok("");
    }

    /** Counts one more watch of the recommended teacher course id. */
    static Response watchTeacherCourse(Store store, Request req) {
        String id = req.param("id");
        boolean found = store.update(root -> {
            JsonElement courses = root.get("livingTeacherCourses");
            if (courses == null) return false;
            for (JsonElement e : courses.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("id").getAsString().equals(id)) {
                    c.addProperty("watchCount", c.get("watchCount").getAsInt() + 1);
                    return true;
                }
            }
            return false;
        });
        return found ? Response.ok("") : Response.fail(-1, "no course " + id);
    }

    /** Stores one live / replay statistics report (its kind and all its fields). */
    static Response report(Store store, String kind, Request req) {
        if (req.param("userId") == null) return Response.fail(-1, "userId missing");
        JsonObject r = new JsonObject();
        r.addProperty("kind", kind);
        for (Map.Entry<String, String> e : req.form.entrySet()) r.addProperty(e.getKey(), e.getValue());
        store.addToArray("livingReports", r);
        return Response.ok("");
    }

    private static JsonObject fields(Request req, String... names) {
        JsonObject o = new JsonObject();
        for (String n : names) {
            if (req.param(n) != null) o.addProperty(n, req.param(n));
        }
        return o;
    }

    private static Integer intParam(Request req, String name) {
        try {
            return Integer.valueOf(req.param(name));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }
}
