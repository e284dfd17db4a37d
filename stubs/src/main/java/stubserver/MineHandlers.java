// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. Endpoints of the app's own screens: settings, profile, scores, live lists, notices of the me tab; data in the store's seed stubserver/store-mine.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MineHandlers {
    static final String[] WWW_HOSTS = {"www.test.learnhub.example", "www.rd.learnhub.example", "www.learnhub.example"};
    static final String[] SHARE_HOSTS = {"share.api.test.learnhub.example", "share.api.rd.learnhub.example",
            "share.api.learnhub.example"};
    /** Profile fields the personal-info screen may change. */
    private static final String[] PROFILE_FIELDS = {"birthday", "sex", "userAddress"};

    private MineHandlers() {
    }

    static void register(StubServer s) {
        Store store = s.store();
        for (String host : LoginHandlers.HOSTS) {
            s.route(host, "POST", "/user/updateUserInfo", req -> updateUserInfo(store, req));
            s.route(host, "POST", "/user/updatePassword", req -> updatePassword(store, req));
        }
        for (String host : SkuHandlers.FORUM_HOSTS) {
            s.route(host, "POST", "/api/user/g-score", req -> score(store, req));
            s.route(host, "POST", "/api/user/a-score", req -> addScore(store, req));
            s.route(host, "POST", "/api/user/stars-to-score", req -> starsToScore(store, req));
            s.route(host, "POST", "/api/duiba/g-share-cmd", req -> shareCommand(store, req, "dataType"));
            s.route(host, "POST", "/api/practice/g-cr", req -> dailyPractice(store, req));
            s.route(host, "POST", "/api/practice/g-self-rank", req -> selfRank(store, req));
            s.route(host, "POST", "/api/shop/g-entrance", req -> shopEntrance(store, req));
            s.route(host, "POST", "/api/practice/g-rank", req -> practiceRank(store, req));
            s.route(host, "POST", "/api/topic/g-textbook-area", req -> textbookArea(store, req));
        }
        for (String host : SkuHandlers.KETANG_HOSTS) {
            s.route(host, "POST", "/appVideo/findCourseList", req -> courseList(store, req));
        }
        for (String host : QbankBaseHandlers.HOSTS) {
            s.route(host, "POST", "/app/subject/switch_list", req -> subjects(store, req));
        }
        for (String host : SkuHandlers.KETANG_HOSTS) {
            s.route(host, "GET", "/openLive/list", req -> openLives(store, req));
        }
        for (String host : SHARE_HOSTS) {
            s.route(host, "GET", "/share/getShareContent", req -> shareCommand(store, req, "type"));
        }
        for (String host : WWW_HOSTS) {
            s.route(host, "POST", "/pay/order/details", req -> orderDetails(store, req));
            s.route(host, "POST", "/pay/order/wx-wap", req -> wxWapPackage(store, req));
        }
    }

    /** Stores the profile fields given (birthday, sex, userAddress) on the user. */
    static Response updateUserInfo(Store store, Request req) {
        Integer userId = intParam(req, "userId");
        JsonObject changes = new JsonObject();
        for (String field : PROFILE_FIELDS) {
            if (req.param(field) != null) changes.addProperty(field, req.param(field));
        }
        if (changes.size() == 0) return Response.fail(-1, "没有要修改的资料");
        boolean changed = store.update(root -> {
            JsonObject user = user(root, userId);
            if (user == null) return false;
            for (String field : changes.keySet()) user.add(field, changes.get(field));
            return true;
        });
        return changed ? Response.ok("修改成功") : Response.fail(-1, "用户不存在");
    }

    /** Changes the password when the old one matches. */
    static Response updatePassword(Store store, Request req) {
        Integer userId = intParam(req, "userId");
        String oldPassword = req.param("oldPassword");
        String newPassword = req.param("newPassword");
        if (newPassword == null || newPassword.length() < 6) return Response.fail(-1, "新密码至少6位");
        String error = store.update(root -> {
            JsonObject user = user(root, userId);
            if (user == null) return "用户不存在";
            if (oldPassword == null || !oldPassword.equals(string(user, "password"))) return "原密码错误";
            user.addProperty("password", newPassword);
            return null;
        });
        if (error != null) return Response.fail(-1, error);
        JsonObject answer = ok();
        answer.addProperty("stateInfo", "SUCCESS");    // no resInfo: the app reads this state text as success
        return Response.json(answer);
    }

    /** The user's points: sum as text, and today's gain. */
    static Response score(Store store, Request req) {
        Integer uid = intParam(req, "uid");
        if (uid == null || uid <= 0) return Response.fail(-1, "uid missing");
        return Response.ok(store.update(root -> scoreOf(root, uid).deepCopy()));
    }

    /** A score task done: adds the points of its type once a day (the "mineScoreTasks" table). */
    static Response addScore(Store store, Request req) {
        Integer uid = intParam(req, "uid");
        Integer type = intParam(req, "type");
        if (uid == null || uid <= 0 || type == null) return Response.fail(-1, "uid and type needed");
        JsonObject answer = store.update(root -> {
            JsonObject task = null;
            for (JsonElement e : array(root, "mineScoreTasks")) {
                if (e.getAsJsonObject().get("type").getAsInt() == type) task = e.getAsJsonObject();
            }
            if (task == null) return null;
            JsonObject score = scoreOf(root, uid);
            JsonArray done = score.getAsJsonArray("doneTypes");
            boolean already = false;
            for (JsonElement d : done) already |= d.getAsInt() == type;
            if (!already) {
                int points = task.get("points").getAsInt();
                score.addProperty("sum", String.valueOf(Integer.parseInt(score.get("sum").getAsString()) + points));
                score.addProperty("curSum", score.get("curSum").getAsInt() + points);
                done.add(type);
            }
            return score.deepCopy();
        });
        return answer == null ? Response.fail(-1, "no such score task") : Response.ok(answer);
    }

    /** Exchanges stars for points: each star is worth "pointsPerStar" points; a user exchanges once. */
    static Response starsToScore(Store store, Request req) {
        Integer uid = intParam(req, "uid");
        Integer starNum = intParam(req, "starNum");
        if (uid == null || uid <= 0 || starNum == null || starNum <= 0) return Response.fail(-1, "uid and starNum needed");
        String error = store.update(root -> {
            JsonObject score = scoreOf(root, uid);
            if (score.has("starsExchanged") && score.get("starsExchanged").getAsBoolean()) return "已兑换过";
            int points = starNum * root.getAsJsonObject("mineStarExchange").get("pointsPerStar").getAsInt();
            score.addProperty("sum", String.valueOf(Integer.parseInt(score.get("sum").getAsString()) + points));
            score.addProperty("starsExchanged", true);
            return null;
        });
        return error == null ? Response.json(ok()) : Response.fail(-1, error);
    }

    /** The share text of a kind of page (dataType; type on the share host) of an app type. */
    static Response shareCommand(Store store, Request req, String typeParam) {
        Integer appType = intParam(req, "appType");
        Integer dataType = intParam(req, typeParam);
        for (JsonElement e : store.getArray("mineShareCommands")) {
            JsonObject cmd = e.getAsJsonObject();
            if (appType != null && dataType != null && cmd.get("appId").getAsInt() == appType
                    && cmd.get("shareTypeId").getAsInt() == dataType) return Response.ok(cmd);
        }
        return Response.fail(-1, "暂无分享内容");
    }

    /** Today's daily-practice paper of a SKU group (gid), with the user's (uid) answer state as "data" when there is one. */
    static Response dailyPractice(Store store, Request req) {
        Integer gid = intParam(req, "gid");
        String uid = req.param("uid");
        for (JsonElement e : store.getArray("minePractices")) {
            JsonObject paper = e.getAsJsonObject();
            if (gid == null || paper.get("groupId").getAsInt() != gid) continue;
            JsonObject answers = paper.has("answers") ? paper.getAsJsonObject("answers") : new JsonObject();
            paper.remove("answers");
            if (uid != null && answers.has(uid)) paper.add("data", answers.get(uid));
            return Response.ok(paper);
        }
        return Response.fail(-1, "暂无每日一练");
    }

    /** The user's own row in a paper's ranking; none when the user has not answered it. */
    static Response selfRank(Store store, Request req) {
        String uid = req.param("uid");
        String paperId = req.param("paperId");
        for (JsonElement e : store.getArray("minePracticeRanks")) {
            JsonObject row = e.getAsJsonObject();
            if (string(row, "uid").equals(uid) && string(row, "paperId").equals(paperId)) {
                JsonObject answer = row.deepCopy();
                answer.remove("uid");
                answer.remove("paperId");
                return Response.ok(answer);
            }
        }
        return Response.fail(-1, "未参加排名");
    }

    /** The shop entrance (its button picture) of a SKU group (gid); no resInfo when the group has none. */
    static Response shopEntrance(Store store, Request req) {
        Integer gid = intParam(req, "gid");
        if (gid == null) return Response.fail(-1, "gid needed");
        for (JsonElement e : store.getArray("mineShopEntrances")) {
            JsonObject entrance = e.getAsJsonObject();
            if (entrance.get("groupId").getAsInt() != gid) continue;
            JsonObject answer = new JsonObject();
            answer.addProperty("picUrl", string(entrance, "picUrl"));
            return Response.ok(answer);
        }
        return Response.ok(null);
    }

    /** The public live classes of an app type: type 1 today's, type 2 the coming days'; in start order. */
    static Response openLives(Store store, Request req) {
        Integer type = intParam(req, "type");
        Integer appType = intParam(req, "appType");
        if (type == null || appType == null) return Response.fail(-1, "type and appType needed");
        JsonArray list = new JsonArray();
        for (JsonElement e : store.getArray("mineOpenLives")) {
            JsonObject live = e.getAsJsonObject();
            if (live.get("type").getAsInt() != type || live.get("appType").getAsInt() != appType) continue;
            live.remove("type");
            live.remove("appType");
            list.add(live);
        }
        return Response.ok(list);
    }

    /** The details of an order to pay; orders here are never paid (no payment goes through the stand-ins). */
    static Response orderDetails(Store store, Request req) {
        JsonObject order = order(store, req.param("orderId"));
        if (order == null) return Response.fail(-1, "订单不存在");
        JsonObject answer = new JsonObject();
        answer.addProperty("payType", string(order, "payType"));
        answer.addProperty("programName", string(order, "programName"));
        answer.addProperty("price", string(order, "price"));
        answer.addProperty("payNum", string(order, "payNum"));
        return Response.ok(answer);
    }

    /** The WeChat pay package of an unpaid order (an opaque token); the order stays unpaid. */
    static Response wxWapPackage(Store store, Request req) {
        JsonObject order = order(store, req.param("orderId"));
        if (order == null) return Response.fail(-1, "订单不存在");
        if (order.get("paid").getAsBoolean()) return Response.fail(-1, "订单已支付");
        return Response.ok("prepay-" + string(order, "payNum"));
    }

    private static JsonObject order(Store store, String orderId) {
        for (JsonElement e : store.getArray("mineOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (orderId != null && string(o, "orderId").equals(orderId)) return o;
        }
        return null;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("state", 0);
        o.addProperty("stateInfo", "ok");
        return o;
    }

    /** The user's score record, made (0 points) on first use. */
    private static JsonObject scoreOf(JsonObject root, int uid) {
        JsonObject scores = root.has("mineScores") ? root.getAsJsonObject("mineScores") : new JsonObject();
        root.add("mineScores", scores);
        String key = String.valueOf(uid);
        if (!scores.has(key)) {
            JsonObject s = new JsonObject();
            s.addProperty("sum", "0");
            s.addProperty("curSum", 0);
            scores.add(key, s);
        }
        JsonObject s = scores.getAsJsonObject(key);
        if (!s.has("doneTypes")) s.add("doneTypes", new JsonArray());
        return s;
    }

    private static JsonObject user(JsonObject root, Integer userId) {
        if (userId == null) return null;
        for (JsonElement e : array(root, "users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("id").getAsInt() == userId) return u;
        }
        return null;
    }

    /** A daily-practice paper's ranking: its rows by place, at most len, with each user's name. */
    static Response practiceRank(Store store, Request req) {
        String paperId = req.param("paperId");
        Integer len = intParam(req, "len");
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : store.getArray("minePracticeRanks")) {
            JsonObject row = e.getAsJsonObject();
            if (string(row, "paperId").equals(paperId)) rows.add(row);
        }
        rows.sort(java.util.Comparator.comparingInt(r -> r.get("rank").getAsInt()));
        JsonArray answer = new JsonArray();
        for (JsonObject row : rows) {
            if (len != null && answer.size() >= len) break;
            JsonObject out = row.deepCopy();
            out.remove("paperId");
            for (JsonElement u : store.getArray("users")) {
                if (u.getAsJsonObject().get("id").getAsString().equals(string(row, "uid"))) {
                    out.addProperty("username", string(u.getAsJsonObject(), "username"));
                }
            }
            out.remove("uid");
            answer.add(out);
        }
        return Response.ok(answer);
    }

    /** The textbook area (book shop entry) of a SKU and app type. */
    static Response textbookArea(Store store, Request req) {
        Integer sku = intParam(req, "sku");
        Integer appType = intParam(req, "appType");
        for (JsonElement e : store.getArray("mineTextbookAreas")) {
            JsonObject area = e.getAsJsonObject();
            if (sku != null && appType != null && area.get("sku").getAsInt() == sku && area.get("appType").getAsInt() == appType) {
                return Response.ok(area);
            }
        }
        return Response.fail(-1, "暂无教材专区");
    }

    /** The video courses of an app type and SKU. */
    static Response courseList(Store store, Request req) {
        Integer skuId = intParam(req, "skuId");
        Integer appType = intParam(req, "appType");
        JsonArray answer = new JsonArray();
        for (JsonElement e : store.getArray("mineCourses")) {
            JsonObject course = e.getAsJsonObject();
            if (skuId != null && appType != null && course.get("skuId").getAsInt() == skuId && course.get("appType").getAsInt() == appType) {
                answer.add(course);
            }
        }
        return Response.ok(answer);
    }

    /** The question bank subjects of a SKU (query sku), in the question bank's envelope {state, data:{as:[...]}}. */
    static Response subjects(Store store, Request req) {
        String sku = req.param("sku");
        JsonArray list = new JsonArray();
        for (JsonElement e : store.getArray("mineSubjects")) {
            JsonObject subject = e.getAsJsonObject();
            if (string(subject, "sku").equals(sku)) {
                JsonObject out = subject.deepCopy();
                out.remove("sku");
                list.add(out);
            }
        }
        JsonObject data = new JsonObject();
        data.add("as", list);
        JsonObject o = new JsonObject();
        o.addProperty("state", 0);
        o.addProperty("stateInfo", "ok");
        o.add("data", data);
        return Response.json(o);
    }

    private static JsonArray array(JsonObject root, String name) {
        if (!root.has(name)) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    private static String string(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static Integer intParam(Request req, String name) {
        try {
            return Integer.valueOf(req.param(name));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }
}
