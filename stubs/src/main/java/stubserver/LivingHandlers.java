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
 * Also the live room's models on the forum, red-packet and classroom hosts (LivingRestApi): room questions
 * "livingQuestions" and their answers "livingAnswers", red packets "livingRedpackets" [{id, roomId, status (1 open,
 * 0 closed), startTime, amounts: [left to hand out]}] with "livingRedpacketRecords", lesson ratings
 * "livingCourseGrades", goods panels "livingDouyin" [{courseId, douyinPic, douyinShowDuration, douyinType}], class
 * stars "livingClassStars" [{classId, userId, stars}], learning reports "livingClassReports" [{classId, userId,
 * myRateOfLearn, hours by kind}], SKU follows "livingFollows"; and the statistics host's
 * consultation records "livingConsults" (XnTongjiCall.consultation) and live watch records "livingWatchRecords"
 * (LivingTongjiPresenter); the users' classes "livingUserClasses" [{userId, classId, ..., courseType, classEndTime}]
 * (ReuseAiClassApi's past list).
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
            s.route(host, "POST", "/consult/record", req -> consult(store, req));
            s.route(host, "POST", "/living/enter", req -> watchEnter(store, req));
            s.route(host, "POST", "/living/leave", req -> watchLeave(store, req));
        }
        for (String env : new String[]{".test", ".rd", ""}) {
            String bbs = "bbs.api" + env + ".learnhub.example";
            String rp = "rp.api" + env + ".learnhub.example";
            String ketang = "ketang.api" + env + ".learnhub.example";
            s.route(bbs, "GET", "/bbs/sameQuestion", req -> sameQuestion(store, req));
            s.route(bbs, "GET", "/bbs/gbbsChilds", req -> answers(store, req));
            s.route(bbs, "GET", "/bbs/questionList", req -> questions(store, req));
            s.route(rp, "GET", "/redpacket/status", req -> redpacketStatus(store, req));
            s.route(rp, "POST", "/redpacket/receive", req -> receiveRedpacket(store, req));
            s.route(rp, "GET", "/redpacket/recordDetail", req -> redpacketRecords(store, req));
            s.route(ketang, "GET", "/classCourse/grade", req -> grades(store, req));
            s.route(ketang, "POST", "/classCourse/grade/save", req -> saveGrade(store, req));
            s.route(ketang, "GET", "/live/douyinInfo", req -> douyinInfo(store, req));
            s.route(ketang, "GET", "/classReport/starRankNum", req -> starRankNum(store, req));
            s.route(ketang, "GET", "/classReport/learnReport", req -> learnReport(store, req));
            s.route(ketang, "POST", "/sku/follow", req -> followSku(store, req));
            s.route(ketang, "GET", "/classList/past", req -> pastClasses(store, req));
        }
    }

    /** Stores a customer-consultation record (an open "oconsult" or a message sent "econsult"). */
    static Response consult(Store store, Request req) {
        String type = req.param("type");
        if (!"econsult".equals(type) && !"oconsult".equals(type)) return Response.fail(-1, "type must be econsult or oconsult");
        JsonObject r = new JsonObject();
        for (Map.Entry<String, String> e : req.form.entrySet()) r.addProperty(e.getKey(), e.getValue());
        store.addToArray("livingConsults", r);
        return Response.ok("");
    }

    /** Opens a watch record of the user in the live course (statistics of the live room's watch time). */
    static Response watchEnter(Store store, Request req) {
        if (intParam(req, "userId") == null || req.param("courseId") == null) return Response.fail(-1, "userId and courseId needed");
        JsonObject r = fields(req, "userId", "skuId", "courseId");
        r.addProperty("open", true);
        store.addToArray("livingWatchRecords", r);
        return Response.ok("");
    }

    /** Closes the user's open watch record of the course with the seconds watched. */
    static Response watchLeave(Store store, Request req) {
        Integer seconds = intParam(req, "seconds");
        if (seconds == null || seconds < 0) return Response.fail(-1, "seconds needed");
        boolean closed = store.update(root -> {
            JsonElement records = root.get("livingWatchRecords");
            if (records == null) return false;
            for (JsonElement e : records.getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("open").getAsBoolean() && matches(r, req, "userId") && matches(r, req, "courseId")) {
                    r.addProperty("open", false);
                    r.addProperty("seconds", seconds);
                    return true;
                }
            }
            return false;
        });
        return closed ? Response.ok("") : Response.fail(-1, "no open watch record");
    }

    /** A known user follows the SKU (once; following again keeps one follow); answers true. */
    static Response followSku(Store store, Request req) {
        String userId = req.param("userId");
        String skuId = req.param("skuId");
        boolean known = false;
        for (JsonElement u : store.getArray("users")) known |= u.getAsJsonObject().get("id").getAsString().equals(userId);
        if (!known || skuId == null) return Response.fail(-1, "请先登录");
        for (JsonElement e : store.getArray("livingFollows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsString().equals(userId) && f.get("skuId").getAsString().equals(skuId)) return Response.ok(true);
        }
        store.addToArray("livingFollows", fields(req, "userId", "skuId"));
        return Response.ok(true);
    }

    /** The known user's classes that have ended (classEndTime before now), as {classList: [...]}. */
    static Response pastClasses(Store store, Request req) {
        String userId = req.param("userId");
        boolean known = false;
        for (JsonElement u : store.getArray("users")) known |= u.getAsJsonObject().get("id").getAsString().equals(userId);
        if (!known) return Response.fail(-1, "请先登录");
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (JsonElement e : store.getArray("livingUserClasses")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("userId").getAsString().equals(userId) && c.get("classEndTime").getAsLong() < now) list.add(c);
        }
        JsonObject r = new JsonObject();
        r.add("classList", list);
        return Response.ok(r);
    }

    /** The question of the class (phoneClassId), other than id, whose title or text holds the keyword; count = how many do. */
    static Response sameQuestion(Store store, Request req) {
        String keyword = req.param("keyword");
        String classId = req.param("phoneClassId");
        if (keyword == null || keyword.isEmpty() || classId == null) return Response.fail(-1, "keyword and phoneClassId needed");
        JsonObject first = null;
        int count = 0;
        for (JsonElement e : store.getArray("livingQuestions")) {
            JsonObject q = e.getAsJsonObject();
            if (!q.get("phoneClassId").getAsString().equals(classId) || q.get("id").getAsString().equals(req.param("id"))) continue;
            if (q.get("title").getAsString().contains(keyword) || q.get("content").getAsString().contains(keyword)) {
                if (first == null) first = q;
                count++;
            }
        }
        if (first == null) return Response.ok(null);
        JsonObject same = new JsonObject();
        same.add("id", first.get("id"));
        same.add("title", first.get("title"));
        same.add("content", first.get("content"));
        same.addProperty("count", count);
        return Response.ok(same);
    }

    /** The answers under question topicId in the room. */
    static Response answers(Store store, Request req) {
        String topicId = req.param("topicId");
        if (topicId == null) return Response.fail(-1, "topicId missing");
        JsonArray list = new JsonArray();
        for (JsonElement e : store.getArray("livingAnswers")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("topicId").getAsString().equals(topicId) && matches(a, req, "roomId")) list.add(a);
        }
        return Response.ok(list);
    }

    /**
     * The room's questions of the live (and of categoryId when above 0): type 1 the most liked first, else the newest
     * first; topicId above 0 pages on, giving only the questions older than that one.
     */
    static Response questions(Store store, Request req) {
        String roomId = req.param("roomId");
        if (roomId == null) return Response.fail(-1, "roomId missing");
        long category = longParam(req, "categoryId");
        long after = longParam(req, "topicId");
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : store.getArray("livingQuestions")) {
            JsonObject q = e.getAsJsonObject();
            if (!q.get("roomId").getAsString().equals(roomId) || !matches(q, req, "liveId")) continue;
            if (category > 0 && q.get("categoryId").getAsLong() != category) continue;
            if (after > 0 && q.get("id").getAsLong() >= after) continue;
            list.add(q);
        }
        boolean hot = "1".equals(req.param("type"));
        list.sort((a, b) -> hot ? Integer.compare(b.get("fabulousCount").getAsInt(), a.get("fabulousCount").getAsInt())
                : Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject q : list) out.add(q);
        return Response.ok(out);
    }

    /** The red-packet server's envelope: code 200 with the data, any other code with its message. */
    static Response redpacketResponse(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", Response.GSON.toJsonTree(data));
        return Response.json(o);
    }

    /** The room's latest red packet (null when it has none). */
    static Response redpacketStatus(Store store, Request req) {
        String roomId = req.param("roomId");
        if (roomId == null) return redpacketResponse(400, "roomId missing", null);
        JsonObject latest = null;
        for (JsonElement e : store.getArray("livingRedpackets")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("roomId").getAsString().equals(roomId)
                    && (latest == null || p.get("startTime").getAsLong() > latest.get("startTime").getAsLong())) latest = p;
        }
        if (latest == null) return redpacketResponse(200, "ok", null);
        JsonObject status = new JsonObject();
        for (String k : new String[]{"id", "status", "roomId", "startTime"}) status.add(k, latest.get(k));
        return redpacketResponse(200, "ok", status);
    }

    /**
     * Opens red packet id for the user: the next amount left goes to them (status 1); a second try gets what they
     * had (status 2); a closed or emptied packet gives nothing (status 3).
     */
    static Response receiveRedpacket(Store store, Request req) {
        String id = req.param("id");
        String user = req.param("userName");
        if (id == null || user == null || user.isEmpty()) return redpacketResponse(400, "id and userName needed", null);
        JsonObject result = store.update(root -> {
            JsonObject packet = null;
            JsonElement packets = root.get("livingRedpackets");
            if (packets != null) {
                for (JsonElement e : packets.getAsJsonArray()) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(id)) packet = e.getAsJsonObject();
                }
            }
            if (packet == null) return null;
            JsonObject r = new JsonObject();
            r.addProperty("id", packet.get("id").getAsLong());
            if (!root.has("livingRedpacketRecords")) root.add("livingRedpacketRecords", new JsonArray());
            JsonArray records = root.getAsJsonArray("livingRedpacketRecords");
            for (JsonElement e : records) {
                JsonObject rec = e.getAsJsonObject();
                if (rec.get("redpacketRecordId").getAsString().equals(id) && rec.get("userName").getAsString().equals(user)) {
                    r.add("amount", rec.get("amount"));
                    r.addProperty("status", 2);
                    return r;
                }
            }
            JsonArray amounts = packet.getAsJsonArray("amounts");
            if (packet.get("status").getAsInt() != 1 || amounts.size() == 0) {
                r.addProperty("amount", 0);
                r.addProperty("status", 3);
                return r;
            }
            JsonElement amount = amounts.remove(0);
            JsonObject rec = new JsonObject();
            rec.addProperty("redpacketRecordId", id);
            rec.addProperty("userName", user);
            rec.add("amount", amount);
            rec.addProperty("picUrl", "");
            records.add(rec);
            r.add("amount", amount);
            r.addProperty("status", 1);
            return r;
        });
        return result == null ? redpacketResponse(404, "no red packet " + id, null) : redpacketResponse(200, "ok", result);
    }

    /** Who received red packet redpacketRecordId, and how much. */
    static Response redpacketRecords(Store store, Request req) {
        String id = req.param("redpacketRecordId");
        if (id == null) return redpacketResponse(400, "redpacketRecordId missing", null);
        JsonArray list = new JsonArray();
        for (JsonElement e : store.getArray("livingRedpacketRecords")) {
            JsonObject rec = e.getAsJsonObject();
            if (rec.get("redpacketRecordId").getAsString().equals(id)) {
                JsonObject out = new JsonObject();
                for (String k : new String[]{"userName", "amount", "picUrl"}) out.add(k, rec.get(k));
                list.add(out);
            }
        }
        return redpacketResponse(200, "ok", list);
    }

    /** The ratings given to the lesson courseId of class classId. */
    static Response grades(Store store, Request req) {
        if (req.param("classId") == null || req.param("courseId") == null) return Response.fail(-1, "classId and courseId needed");
        JsonArray list = new JsonArray();
        for (JsonElement e : store.getArray("livingCourseGrades")) {
            JsonObject g = e.getAsJsonObject();
            if (matches(g, req, "classId") && matches(g, req, "courseId")) {
                JsonObject out = new JsonObject();
                for (String k : new String[]{"gradeType", "grade", "gradeContent", "userNickName"}) out.add(k, g.get(k));
                list.add(out);
            }
        }
        return Response.ok(list);
    }

    /** Saves a student's rating (1 to 5) of a lesson's teacher; one rating per student and lesson. */
    static Response saveGrade(Store store, Request req) {
        Integer grade = intParam(req, "grade");
        if (req.param("classId") == null || req.param("courseId") == null || req.param("studentId") == null
                || grade == null || grade < 1 || grade > 5) {
            return Response.fail(-1, "classId, courseId, studentId and a grade of 1 to 5 needed");
        }
        for (JsonElement e : store.getArray("livingCourseGrades")) {
            JsonObject g = e.getAsJsonObject();
            if (matches(g, req, "classId") && matches(g, req, "courseId") && matches(g, req, "studentId")) {
                return Response.fail(-2, "already rated");
            }
        }
        JsonObject g = fields(req, "classId", "courseId", "studentId", "phoneClassLessonId", "gradeContent", "userNickName");
        g.addProperty("gradeType", intParam(req, "gradeType") == null ? 0 : intParam(req, "gradeType"));
        g.addProperty("grade", grade);
        store.addToArray("livingCourseGrades", g);
        return Response.ok("");
    }

    /** The goods panel set for the live course (douyinType 0: none). */
    static Response douyinInfo(Store store, Request req) {
        String courseId = req.param("courseId");
        if (courseId == null) return Response.fail(-1, "courseId missing");
        for (JsonElement e : store.getArray("livingDouyin")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("courseId").getAsString().equals(courseId)) return Response.ok(d);
        }
        JsonObject none = new JsonObject();
        none.addProperty("douyinType", 0);
        none.addProperty("douyinShowDuration", 0);
        return Response.ok(none);
    }

    /** The user's place (1 = most stars) among the class's students; 0 when the user has no stars in the class. */
    static Response starRankNum(Store store, Request req) {
        String classId = req.param("classId");
        String userId = req.param("userId");
        if (classId == null || userId == null) return Response.fail(-1, "classId and userId needed");
        Integer mine = null;
        java.util.List<Integer> stars = new java.util.ArrayList<>();
        for (JsonElement e : store.getArray("livingClassStars")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("classId").getAsString().equals(classId)) continue;
            stars.add(c.get("stars").getAsInt());
            if (c.get("userId").getAsString().equals(userId)) mine = c.get("stars").getAsInt();
        }
        if (mine == null) return Response.ok(0L);
        long rank = 1;
        for (int s : stars) if (s > mine) rank++;
        return Response.ok(rank);
    }

    /**
     * The user's learning report of the class: the user's row of "livingClassReports" (rate and hours by kind),
     * with the hours' sum as the total and the class's average rate.
     */
    static Response learnReport(Store store, Request req) {
        String classId = req.param("classId");
        String userId = req.param("userId");
        if (classId == null || userId == null) return Response.fail(-1, "classId and userId needed");
        JsonObject report = new JsonObject();
        float rates = 0;
        int students = 0;
        for (JsonElement e : store.getArray("livingClassReports")) {
            JsonObject r = e.getAsJsonObject();
            if (!r.get("classId").getAsString().equals(classId)) continue;
            rates += r.get("myRateOfLearn").getAsFloat();
            students++;
            if (r.get("userId").getAsString().equals(userId)) report = r.deepCopy();
        }
        float total = 0;
        for (String kind : new String[]{"myLRequiredCoursesTime", "myRRequiredCoursesTime", "myVRequiredCoursesTime",
                "myMRequiredCoursesTime", "myHomeTime", "myTikuTime", "myFreeVideoTime"}) {
            if (report.has(kind)) total += report.get(kind).getAsFloat();
        }
        report.addProperty("myTotalTime", total);
        report.addProperty("classAvg", students == 0 ? 0 : rates / students);
        return Response.ok(report);
    }

    private static long longParam(Request req, String name) {
        try {
            return Long.parseLong(req.param(name));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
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
