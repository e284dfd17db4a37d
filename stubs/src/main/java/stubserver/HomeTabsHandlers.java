// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. What the main screen's tabs load (home feed, study, radio, me): each list is a collection
// of the store, filtered by the request's parameters; the "me" counters are counted from the store; live bookings,
// votes and mock sign-ups are kept in the store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeTabsHandlers {
    private static final String[] ENVS = {".test", ".rd", ""};

    private HomeTabsHandlers() {
    }

    static void register(StubServer s) {
        Store store = s.store();
        for (String env : ENVS) {
            String bang = "bang.api" + env + ".learnhub.example";
            String ketang = "ketang.api" + env + ".learnhub.example";
            String poster = "poster.api" + env + ".learnhub.example";
            String bbs = "bbs.api" + env + ".learnhub.example";
            s.route(bang, "POST", "/radio/bestNewList", req -> sorted(store, "radios", req, "skuGroupId", "createTime"));
            s.route(bang, "POST", "/radio/highestListenList", req -> sorted(store, "radios", req, "skuGroupId", "listenNum"));
            s.route(bang, "POST", "/compilation/recommendList", req -> page(store, req));
            s.route(bang, "POST", "/compilation/radioList", req -> compilationRadios(store, req));
            s.route(bang, "POST", "/course/lessonList", req -> lessons(store, req));
            s.route(bang, "POST", "/course/selectCourseDetail", req -> list(store, "lessonSections", req, "courseId"));
            s.route(bang, "POST", "/practice/everyday", req -> first(store, "practices", req, "skuId"));
            s.route(bang, "POST", "/exam/examDate", req -> first(store, "examDates", req, "skuId"));
            s.route(bang, "POST", "/menu/list", req -> menus(store, req));
            s.route(bang, "POST", "/flash/current", req -> flashSale(store, req));
            s.route(bang, "POST", "/reply/unreadCount", req -> Response.ok(String.valueOf(unreadReplies(store, req.param("userId")))));
            s.route(bang, "POST", "/user/score", req -> score(store, req));
            s.route(ketang, "POST", "/living/todayList", req -> lives(store, req, true));
            s.route(ketang, "POST", "/living/recentList", req -> lives(store, req, false));
            s.route(ketang, "POST", "/video/recommendList", req -> list(store, "videos", req, "skuId"));
            s.route(ketang, "POST", "/course/halfScreenNotice", req -> halfScreenNotice(store, req));
            s.route(poster, "POST", "/poster/list", req -> posters(store, req));
            s.route(bbs, "POST", "/api/reply/c-n-r", req -> Response.ok(String.valueOf(unreadReplies(store, req.param("uid")))));
            // home feed
            s.route(bang, "POST", "/topic/homeList", req -> homeTopics(store, req));
            s.route(bang, "POST", "/topic/voteCast", req -> voteCast(store, req));
            s.route(bang, "POST", "/compilation/detail", req -> compilationDetail(store, req));
            s.route(bang, "POST", "/compilation/topicList", req -> compilationTopics(store, req));
            s.route(bang, "POST", "/ad/hoverAd", req -> first(store, "homeHoverAds", req, "skuGroupId", "appType"));
            s.route(bbs, "POST", "/api/ad/g-pos-ad", req -> first(store, "homeAds", req, "sku", "appType", "position"));
            s.route(bbs, "POST", "/api/ad/g-pos-ads", req -> list(store, "adBanners", req, "sku", "appType", "position"));
            s.route(bbs, "POST", "/api/ad/g-new-ads", req -> list(store, "homeAds", req, "gid"));
            s.route(ketang, "POST", "/living/subscribe", req -> subscribeLiving(store, req));
            s.route(ketang, "POST", "/mock/state", req -> mockState(store, req));
            String guide = "guide.api" + env + ".learnhub.example";
            s.route(guide, "POST", "/wx/userAddWxNew", req -> wxFollowed(store, req));
            s.route(guide, "POST", "/wx/userAddWxId", req -> wxAccount(store, req));
            String login = "login.api" + env + ".learnhub.example";
            s.route(login, "POST", "/data/city", req -> Response.ok(store.getObject("homeCityData")));
            s.route(login, "POST", "/data/map", req -> Response.ok(store.getObject("homeMapData")));
            s.route(login, "POST", "/data/job-list", req -> Response.ok(store.getArray("homeJobList")));
            s.route("config" + env + ".example", "GET", "/api/config/update", req -> newerVersion(store, req));
            s.route(bbs, "POST", "/api/log/upload", req -> logUpload(store, req));
            s.route("tongji" + env + ".example", "POST", "/sku/choose", req -> record(store, "homeSkuChoices", req, "skuId"));
            s.route("tongji" + env + ".example", "POST", "/app/startup", req -> record(store, "homeStartups", req, "skuId"));
        }
        // the feedback SDK's service (one vendor host): a user's feedback text
        s.route("feedback.example", "POST", "/feedback/send", req -> record(store, "homeFeedbacks", req, "content"));
    }

    /** The newest version of the app type above the asked versionName (the store's "homeAppVersions"), or none. */
    static Response newerVersion(Store store, Request req) {
        JsonObject newest = null;
        String asked = req.param("versionName") == null ? "" : req.param("versionName");
        for (JsonObject v : matching(store, "homeAppVersions", req, "appType")) {
            String name = v.get("versionName").getAsString();
            if (compareVersions(name, asked) > 0
                    && (newest == null || compareVersions(name, newest.get("versionName").getAsString()) > 0)) {
                newest = v;
            }
        }
        return newest == null ? Response.fail(-1, "已是最新版本") : Response.ok(newest);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D.*", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A feedback log upload (multipart: uid, appType, files): kept in "homeFeedbackLogs" with the file names. */
    static Response logUpload(Store store, Request req) {
        java.util.regex.Matcher field = java.util.regex.Pattern
                .compile("name=\"(uid|appType)\"\r?\n(?:[^\r\n]+\r?\n)*\r?\n([^\r\n]*)").matcher(req.body);
        JsonObject log = new JsonObject();
        while (field.find()) log.addProperty(field.group(1), field.group(2));
        JsonArray files = new JsonArray();
        java.util.regex.Matcher file = java.util.regex.Pattern.compile("name=\"file\"; filename=\"([^\"]+)\"").matcher(req.body);
        while (file.find()) files.add(file.group(1));
        if (!log.has("uid") || files.size() == 0) return Response.fail(-1, "uid and files needed");
        log.add("files", files);
        store.addToArray("homeFeedbackLogs", log);
        return Response.ok(null);
    }

    /** The course notice of the app type and SKU ("homeHalfScreenNotices"); "" when there is none. */
    static Response halfScreenNotice(Store store, Request req) {
        List<JsonObject> found = matching(store, "homeHalfScreenNotices", req, "appType", "skuId");
        return Response.ok(found.isEmpty() ? "" : found.get(0).get("notice").getAsString());
    }

    /** Keeps the request's form (a statistics record, a feedback) in the collection; the named fields are needed. */
    static Response record(Store store, String collection, Request req, String... needed) {
        JsonObject r = new JsonObject();
        for (java.util.Map.Entry<String, String> e : req.form.entrySet()) r.addProperty(e.getKey(), e.getValue());
        for (String n : needed) if (!r.has(n) || r.get(n).getAsString().isEmpty()) return Response.fail(-1, n + " needed");
        store.addToArray(collection, r);
        return Response.ok("");
    }

    /** The items whose fields equal the request's parameters of the same names. */
    static List<JsonObject> matching(Store store, String collection, Request req, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.getArray(collection)) {
            JsonObject item = e.getAsJsonObject();
            boolean match = true;
            for (String field : fields) {
                String wanted = req.param(field);
                match &= wanted != null && item.has(field) && item.get(field).getAsString().equals(wanted);
            }
            if (match) out.add(item);
        }
        return out;
    }

    static Response list(Store store, String collection, Request req, String... fields) {
        return Response.ok(matching(store, collection, req, fields));
    }

    static Response first(Store store, String collection, Request req, String... fields) {
        List<JsonObject> found = matching(store, collection, req, fields);
        return found.isEmpty() ? Response.fail(-1, "暂无数据") : Response.ok(found.get(0));
    }

    /** Newest or most listened first. */
    static Response sorted(Store store, String collection, Request req, String filter, String byField) {
        List<JsonObject> found = matching(store, collection, req, filter);
        found.sort(Comparator.comparingLong((JsonObject o) -> o.get(byField).getAsLong()).reversed());
        return Response.ok(found);
    }

    /** Recommended compilations of a SKU group and type, pageIndex from 1, pageSize per page. */
    static Response page(Store store, Request req) {
        List<JsonObject> found = matching(store, "compilations", req, "skuGroupId", "type");
        found.addAll(matching(store, "homeCompilations", req, "skuGroupId", "type"));
        int index = intParam(req, "pageIndex", 1);
        int size = intParam(req, "pageSize", 10);
        int from = Math.max(0, (index - 1) * size);
        return Response.ok(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
    }

    /** The radios of one compilation, in the compilation's order. */
    static Response compilationRadios(Store store, Request req) {
        JsonArray radios = new JsonArray();
        for (JsonElement c : store.getArray("compilations")) {
            JsonObject compilation = c.getAsJsonObject();
            if (!compilation.get("id").getAsString().equals(req.param("compilationId"))) continue;
            for (JsonElement id : compilation.getAsJsonArray("radioIds")) {
                for (JsonElement r : store.getArray("radios")) {
                    if (r.getAsJsonObject().get("id").getAsLong() == id.getAsLong()) radios.add(r);
                }
            }
        }
        return Response.ok(radios);
    }

    /** The SKU's lessons of the app type whose type is one of the digits in {@code types}. */
    static Response lessons(Store store, Request req) {
        String types = req.param("types") == null ? "" : req.param("types");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject lesson : matching(store, "lessons", req, "skuId", "appType")) {
            if (types.contains(lesson.get("type").getAsString())) out.add(lesson);
        }
        return Response.ok(out);
    }

    /** The SKU's menu; userIsPurchase tells whether the user bought the menu's commodity. */
    static Response menus(Store store, Request req) {
        String userId = req.param("userId");
        JsonArray out = new JsonArray();
        for (JsonObject menu : matching(store, "menus", req, "skuId", "appType")) {
            JsonObject item = menu.deepCopy();
            boolean bought = false;
            for (JsonElement p : store.getArray("purchases")) {
                JsonObject purchase = p.getAsJsonObject();
                bought |= purchase.get("userId").getAsString().equals(userId) && menu.has("commodityId")
                        && purchase.get("commodityId").getAsString().equals(menu.get("commodityId").getAsString());
            }
            item.addProperty("userIsPurchase", bought ? 1 : 0);
            out.add(item);
        }
        return Response.ok(out);
    }

    static Response flashSale(Store store, Request req) {
        long now = System.currentTimeMillis();
        for (JsonObject sale : matching(store, "flashSales", req, "skuId")) {
            if (sale.get("endTime").getAsLong() > now) return Response.ok(sale);
        }
        return Response.fail(-1, "暂无秒杀");
    }

    /** Today's lives (started or starting today) or the upcoming ones, by start time. */
    static Response lives(Store store, Request req, boolean today) {
        long now = System.currentTimeMillis();
        String userId = req.param("userId");
        long dayStart = now - Math.floorMod(now + 8 * 3600_000L, 86_400_000L);
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> lives = matching(store, "lives", req, "skuId");
        lives.sort(Comparator.comparingLong(o -> o.get("startTime").getAsLong()));
        for (JsonObject live : lives) {
            long start = live.get("startTime").getAsLong();
            boolean isToday = start >= dayStart && start < dayStart + 86_400_000L;
            if (today ? isToday : start >= dayStart + 86_400_000L) out.add(withBooking(store, live, userId));
        }
        return Response.ok(out);
    }

    static int unreadReplies(Store store, String userId) {
        int count = 0;
        for (JsonElement e : store.getArray("replies")) {
            JsonObject reply = e.getAsJsonObject();
            if (reply.has("toUserId") && reply.get("toUserId").getAsString().equals(userId)
                    && !(reply.has("isRead") && reply.get("isRead").getAsBoolean())) count++;
        }
        return count;
    }

    static Response score(Store store, Request req) {
        for (JsonElement e : store.getArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("id").getAsString().equals(req.param("userId"))) {
                JsonObject score = new JsonObject();
                score.addProperty("sunMon", user.has("score") ? user.get("score").getAsInt() : 0);
                score.addProperty("medal", user.has("medal") ? user.get("medal").getAsString() : "");
                return Response.ok(score);
            }
        }
        return Response.fail(-1, "用户不存在");
    }

    /** The radio posters and the home banners of the app type, SKU and position asked for. */
    static Response posters(Store store, Request req) {
        List<JsonObject> found = matching(store, "posters", req, "appType", "skuId", "position");
        found.addAll(matching(store, "homePosters", req, "appType", "skuId", "position"));
        return Response.ok(found);
    }

    /** The home topics of a SKU group and kind, newest first, each with the asking user's vote. */
    static Response homeTopics(Store store, Request req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject topic : matching(store, "homeTopics", req, "skuGroupId", "kind")) {
            out.add(withVote(store, topic, req.param("userId")));
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
        return Response.ok(out);
    }

    /** Records the user's vote on a topic (once) and answers the vote with the new shares. */
    static Response voteCast(Store store, Request req) {
        String userId = req.param("userId");
        String topicId = req.param("topicId");
        String option = req.param("option");
        if (userId == null || "0".equals(userId)) return Response.fail(-2, "请先登录");
        JsonObject topic = null;
        for (JsonElement e : store.getArray("homeTopics")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(topicId)) topic = e.getAsJsonObject();
        }
        if (topic == null || !topic.has("topicVote")) return Response.fail(-1, "投票不存在");
        boolean known = false;
        for (JsonElement o : topic.getAsJsonObject("topicVote").getAsJsonArray("voteOptions")) {
            known |= o.getAsJsonObject().get("option").getAsString().equals(option);
        }
        if (!known) return Response.fail(-1, "选项不存在");
        if (voteOf(store, topicId, userId) != null) return Response.fail(-1, "您已投过票");
        JsonObject vote = new JsonObject();
        vote.addProperty("topicId", Long.parseLong(topicId));
        vote.addProperty("userId", Long.parseLong(userId));
        vote.addProperty("option", option);
        store.addToArray("homeVotes", vote);
        return Response.ok(withVote(store, topic, userId).get("topicVote"));
    }

    private static String voteOf(Store store, String topicId, String userId) {
        for (JsonElement e : store.getArray("homeVotes")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("topicId").getAsString().equals(topicId) && v.get("userId").getAsString().equals(userId)) {
                return v.get("option").getAsString();
            }
        }
        return null;
    }

    /** A copy of the topic whose vote holds the counts, percentages and the user's choice from the cast votes. */
    static JsonObject withVote(Store store, JsonObject topic, String userId) {
        JsonObject copy = topic.deepCopy();
        if (!copy.has("topicVote")) return copy;
        String topicId = copy.get("id").getAsString();
        JsonArray votes = store.getArray("homeVotes");
        int total = 0;
        for (JsonElement e : votes) {
            if (e.getAsJsonObject().get("topicId").getAsString().equals(topicId)) total++;
        }
        String mine = userId == null ? null : voteOf(store, topicId, userId);
        JsonObject topicVote = copy.getAsJsonObject("topicVote");
        for (JsonElement o : topicVote.getAsJsonArray("voteOptions")) {
            JsonObject option = o.getAsJsonObject();
            int count = 0;
            for (JsonElement e : votes) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("topicId").getAsString().equals(topicId) && v.get("option").getAsString().equals(option.get("option").getAsString())) count++;
            }
            option.addProperty("count", count);
            option.addProperty("percentage", total == 0 ? 0f : count * 100f / total);
            option.addProperty("selected", option.get("option").getAsString().equals(mine) ? 1 : 0);
        }
        topicVote.addProperty("alreadyVoted", total > 0 ? 1 : 0);
        topicVote.addProperty("userAlreadyVoted", mine != null ? 1 : 0);
        return copy;
    }

    /** The head of one compilation. */
    static Response compilationDetail(Store store, Request req) {
        for (String collection : new String[]{"compilations", "homeCompilations"}) {
            for (JsonElement e : store.getArray(collection)) {
                if (e.getAsJsonObject().get("id").getAsString().equals(req.param("compilationId"))) return Response.ok(e);
            }
        }
        return Response.fail(-1, "专辑不存在");
    }

    /** The topics of one compilation, pageIndex from 1, pageSize per page. */
    static Response compilationTopics(Store store, Request req) {
        String id = req.param("compilationId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.getArray("homeTopics")) {
            JsonObject topic = e.getAsJsonObject();
            if (!topic.has("compilationIds")) continue;
            for (JsonElement c : topic.getAsJsonArray("compilationIds")) {
                if (c.getAsString().equals(id)) found.add(withVote(store, topic, req.param("userId")));
            }
        }
        int index = intParam(req, "pageIndex", 1);
        int size = intParam(req, "pageSize", 10);
        int from = Math.max(0, (index - 1) * size);
        return Response.ok(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
    }

    /** A copy of the live with the user's booking (state 1 booked) and the number of bookings. */
    static JsonObject withBooking(Store store, JsonObject live, String userId) {
        JsonObject copy = live.deepCopy();
        int count = 0;
        boolean mine = false;
        for (JsonElement e : store.getArray("homeLiveBookings")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("id").getAsString().equals(copy.get("id").getAsString())) {
                count++;
                mine |= b.get("userId").getAsString().equals(userId);
            }
        }
        copy.addProperty("subscribeNum", copy.get("subscribeNum").getAsInt() + count);
        copy.addProperty("state", mine ? 1 : 0);
        // kept in ms; the app's beans read the clock times ("HH:mm", China time)
        java.text.SimpleDateFormat clock = new java.text.SimpleDateFormat("HH:mm");
        clock.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        for (String t : new String[]{"startTime", "endTime"}) copy.addProperty(t, clock.format(new java.util.Date(live.get(t).getAsLong())));
        return copy;
    }

    /** Books the live for the user, or cancels the booking when there is one; answers the state afterwards. */
    static Response subscribeLiving(Store store, Request req) {
        String userId = req.param("userId");
        String id = req.param("id");
        if (userId == null || "0".equals(userId)) return Response.fail(-2, "请先登录");
        if (matching(store, "lives", req, "id").isEmpty()) return Response.fail(-1, "直播不存在");
        return store.update(root -> {
            JsonArray bookings = root.has("homeLiveBookings") ? root.getAsJsonArray("homeLiveBookings") : new JsonArray();
            root.add("homeLiveBookings", bookings);
            for (int i = 0; i < bookings.size(); i++) {
                JsonObject b = bookings.get(i).getAsJsonObject();
                if (b.get("id").getAsString().equals(id) && b.get("userId").getAsString().equals(userId)) {
                    bookings.remove(i);
                    return Response.ok(0);
                }
            }
            JsonObject b = new JsonObject();
            b.addProperty("id", Long.parseLong(id));
            b.addProperty("userId", Long.parseLong(userId));
            bookings.add(b);
            return Response.ok(1);
        });
    }

    /** The SKU's mock exam: open (mock 1) and its limit; estimate counts the users signed up for it. */
    static Response mockState(Store store, Request req) {
        JsonObject state = new JsonObject();
        state.addProperty("mock", 0);
        state.addProperty("mockLimit", 0);
        state.addProperty("estimate", matching(store, "homeMockSignups", req, "skuId").size());
        for (JsonObject exam : matching(store, "homeMockExams", req, "skuId")) {
            state.addProperty("mock", exam.get("mock").getAsInt());
            state.addProperty("mockLimit", exam.get("mockLimit").getAsInt());
        }
        return Response.ok(state);
    }

    /**
     * Whether the user follows the learning planner: params is the JSON {mobile, platform, appType} encrypted with
     * the stand-in's public key (rsa-key.txt); the user follows when "homeWxFollows" holds his mobile and app type.
     */
    static Response wxFollowed(Store store, Request req) {
        String params = LoginHandlers.rsaDecrypt(req.param("params"));
        JsonObject out = new JsonObject();
        out.addProperty("code", params == null ? 400 : 200);
        out.addProperty("msg", params == null ? "params needed" : "ok");
        if (params == null) return Response.json(out);
        JsonObject asked = com.google.gson.JsonParser.parseString(params).getAsJsonObject();
        boolean followed = false;
        for (JsonElement e : store.getArray("homeWxFollows")) {
            JsonObject f = e.getAsJsonObject();
            followed |= f.get("mobile").equals(asked.get("mobile")) && f.get("appType").equals(asked.get("appType"));
        }
        out.addProperty("data", followed);
        return Response.json(out);
    }

    /** The original id of the official account an app type and SKU follow. */
    static Response wxAccount(Store store, Request req) {
        JsonObject out = new JsonObject();
        List<JsonObject> found = matching(store, "homeWxAccounts", req, "appType", "skuId");
        out.addProperty("code", found.isEmpty() ? 404 : 200);
        out.addProperty("msg", found.isEmpty() ? "暂无公众号" : "ok");
        if (!found.isEmpty()) out.add("data", found.get(0).get("ghId"));
        return Response.json(out);
    }

    private static int intParam(Request req, String name, int fallback) {
        try {
            return Integer.parseInt(req.param(name));
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }
}
