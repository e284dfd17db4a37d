// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. Endpoints of the question bank (papers, answers, reports); data in the store's seed stubserver/store-qbankbase.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The question bank's papers and answers. "qbPapers" holds the papers (groups of title ids), "qbTitles" the titles
 * in the app's single-letter form, "qbUserPapers" one entry per paper a user opened (shared with the newer
 * question-bank module's records): its state (0 new, 2 saved, 100 handed in), answers per title and, once handed
 * in, its score. A handed-in paper is scored here from the titles' right answers; its wrong titles go to
 * "qbWrongs". VIP papers open only for the users in "qbVipUsers" (empty in the seed).
 */
final class QbankBaseHandlers {
    static final String[] HOSTS = {"tiku.api.test.learnhub.example", "tiku.api.rd.learnhub.example",
            "tiku.api.learnhub.example"};
    static final int STATE_NEW = 0;
    static final int STATE_SAVED = 2;
    static final int STATE_DONE = 100;

    private QbankBaseHandlers() {
    }

    static void register(StubServer s) {
        Store store = s.store();
        for (String host : HOSTS) {
            s.route(host, "POST", "/app/exam/paper", req -> openPaper(store, req, true));
            s.route(host, "POST", "/app/exam/titles", req -> openPaper(store, req, false));
            s.route(host, "POST", "/app/exam/submit", req -> submit(store, req, true));
            s.route(host, "POST", "/app/exam/submit_titles", req -> submit(store, req, false));
            s.route(host, "POST", "/app/exam/record", req -> record(store, req));
            s.route(host, "POST", "/app/exam/statistic_group", req -> statistic(store, req, true));
            s.route(host, "POST", "/app/exam/statistic", req -> statistic(store, req, false));
            s.route(host, "GET", "/app/common/timestamp", req -> timestamp());
            s.route(host, "POST", "/app/paper/list", req -> paperList(store, req));
            s.route(host, "POST", "/app/sync/title_collects", req -> syncTitles(store, req, "userTitleCollects", "qbCollects"));
            s.route(host, "POST", "/app/sync/title_wrongs", req -> syncTitles(store, req, "userTitleWrongs", "qbWrongs"));
            s.route(host, "POST", "/app/sync/user_papers", req -> syncUserPapers(store, req));
        }
    }

    /**
     * A paper by the paper's id (a new user paper is made for the user, unless only browsing) or by one of the
     * user's own user-paper ids (with the answers saved so far). The user is the requestKey less the id at its end.
     */
    static Response openPaper(Store store, Request req, boolean grouped) {
        JsonObject body = json(req);
        String key = str(body, "a");
        if (key == null) return Response.fail(-1, "a missing");
        int userId = userFromKey(req.header("requestKey"), key);
        if (userId <= 0) return Response.fail(-1, "请先登录");
        boolean browse = intOf(body, "e", 0) == 1;
        return store.update(root -> {
            JsonObject userPaper = findBy(arr(root, "qbUserPapers"), "userPaperId", key);
            if (userPaper != null && userPaper.get("userId").getAsInt() != userId) userPaper = null;
            JsonObject paper = findBy(arr(root, "qbPapers"),
                    "paperId", userPaper != null ? userPaper.get("paperId").getAsString() : key);
            if (paper == null) return Response.fail(-1, "试卷不存在");
            if (userPaper == null && paper.get("vip").getAsBoolean() && !isVip(root, userId)) {
                return Response.fail(-2, "VIP专享试卷");
            }
            if (userPaper == null && !browse) {
                userPaper = new JsonObject();
                userPaper.addProperty("userPaperId", nextUserPaperId(arr(root, "qbUserPapers")));
                userPaper.addProperty("userId", userId);
                userPaper.addProperty("paperId", paper.get("paperId").getAsString());
                userPaper.addProperty("paperType", paper.get("paperType").getAsInt());
                userPaper.addProperty("state", STATE_NEW);
                userPaper.addProperty("createTime", System.currentTimeMillis());
                userPaper.addProperty("usedTime", 0);
                userPaper.add("answers", new JsonObject());
                arr(root, "qbUserPapers").add(userPaper);
            }
            return Response.ok(paperJson(root, paper, userPaper, grouped));
        });
    }

    /**
     * Saves (submitType 2) or hands in the answers of a user paper. Handing in scores every title (right when the
     * user's answers are the title's right answers, as a set; titles without right answers keep the user's own
     * grade), sums the scores of the right titles and files the wrong ones in the user's wrong set.
     */
    static Response submit(Store store, Request req, boolean grouped) {
        JsonObject body = json(req);
        String userPaperId = str(body, "userPaperId");
        if (userPaperId == null) return Response.fail(-1, "userPaperId missing");
        return store.update(root -> {
            JsonObject userPaper = findBy(arr(root, "qbUserPapers"), "userPaperId", userPaperId);
            if (userPaper == null) return Response.fail(-1, "答题记录不存在");
            String requestKey = req.header("requestKey");
            if (requestKey == null || !requestKey.endsWith(userPaper.get("userId").getAsString() + userPaperId)) {
                return Response.fail(-1, "requestKey does not match the user paper");
            }
            if (userPaper.get("state").getAsInt() == STATE_DONE) return Response.fail(-3, "试卷已交");
            JsonObject paper = findBy(arr(root, "qbPapers"), "paperId", userPaper.get("paperId").getAsString());
            JsonObject answers = userPaper.getAsJsonObject("answers");
            JsonArray answerTitles = body.has("answerTitles") && body.get("answerTitles").isJsonArray()
                    ? body.getAsJsonArray("answerTitles") : new JsonArray();
            for (JsonElement e : answerTitles) {
                JsonObject a = e.getAsJsonObject();
                int titleId = a.get("titleId").getAsInt();
                JsonObject title = findBy(arr(root, "qbTitles"), "a", String.valueOf(titleId));
                if (title == null) continue;
                JsonArray given = a.has("userAnswers") && a.get("userAnswers").isJsonArray()
                        ? a.getAsJsonArray("userAnswers") : new JsonArray();
                JsonObject saved = new JsonObject();
                saved.add("answers", given);
                if (a.has("userFenluAnswers") && a.get("userFenluAnswers").isJsonArray()) {
                    saved.add("fenlu", a.get("userFenluAnswers"));
                }
                saved.addProperty("state", judge(title, given, str(a, "titleState")));
                answers.add(String.valueOf(titleId), saved);
            }
            userPaper.addProperty("usedTime", body.has("usedTime") ? body.get("usedTime").getAsLong() : 0);
            int submitType = intOf(body, "submitType", 3);
            if (submitType == STATE_SAVED) {
                userPaper.addProperty("state", STATE_SAVED);
            } else {
                score(root, paper, userPaper);
            }
            return Response.ok(paperJson(root, paper, userPaper, grouped));
        });
    }

    /** 0 right, 1 wrong; -1 nothing answered. */
    static int judge(JsonObject title, JsonArray given, String ownGrade) {
        if (given.size() == 0 && (ownGrade == null || ownGrade.isEmpty() || "-1".equals(ownGrade))) return -1;
        JsonArray right = title.has("bs") ? title.getAsJsonArray("bs") : new JsonArray();
        if (right.size() == 0) return "0".equals(ownGrade) ? 0 : 1;
        return answerSet(given).equals(answerSet(right)) ? 0 : 1;
    }

    private static Set<String> answerSet(JsonArray answers) {
        Set<String> set = new HashSet<>();
        for (JsonElement e : answers) set.add(e.getAsJsonObject().get("a").getAsString());
        return set;
    }

    /** Hands the paper in: counts, score (sum of right titles' scores, or the right rate for practice). */
    private static void score(JsonObject root, JsonObject paper, JsonObject userPaper) {
        JsonObject answers = userPaper.getAsJsonObject("answers");
        int right = 0, wrong = 0;
        double score = 0;
        List<Integer> titleIds = titleIds(paper);
        for (int titleId : titleIds) {
            JsonObject saved = answers.getAsJsonObject(String.valueOf(titleId));
            int state = saved == null ? -1 : saved.get("state").getAsInt();
            JsonObject title = findBy(arr(root, "qbTitles"), "a", String.valueOf(titleId));
            if (state == 0) {
                right++;
                score += title.has("k") ? title.get("k").getAsDouble() : 0;
            } else if (state == 1) {
                wrong++;
                addWrong(root, userPaper.get("userId").getAsInt(), titleId, paper.get("paperType").getAsInt());
            }
        }
        boolean scored = paper.get("scored").getAsBoolean();
        double scoreOrRate = scored ? score
                : titleIds.isEmpty() ? 0 : Math.round(right * 1000.0 / titleIds.size()) / 10.0;
        userPaper.addProperty("state", STATE_DONE);
        userPaper.addProperty("submitTime", System.currentTimeMillis());
        userPaper.addProperty("scoreOrRate", scoreOrRate);
        userPaper.addProperty("rightNumber", right);
        userPaper.addProperty("wrongNumber", wrong);
        userPaper.addProperty("titleSum", titleIds.size());
    }

    private static void addWrong(JsonObject root, int userId, int titleId, int paperType) {
        JsonArray wrongs = arr(root, "qbWrongs");
        for (JsonElement e : wrongs) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("userId").getAsInt() == userId && w.get("titleId").getAsInt() == titleId) {
                w.addProperty("time", System.currentTimeMillis());
                return;
            }
        }
        JsonObject w = new JsonObject();
        w.addProperty("userId", userId);
        w.addProperty("titleId", titleId);
        w.addProperty("paperType", paperType);
        w.addProperty("time", System.currentTimeMillis());
        wrongs.add(w);
    }

    /**
     * The report of a handed-in paper: its score or right rate, the best and the average of everyone's handed-in
     * copies of the same paper, the rank among them, the time used and the user's last five results of it.
     */
    static Response record(Store store, Request req) {
        JsonObject body = json(req);
        String userPaperId = str(body, "b");
        return store.read(root -> {
            JsonObject userPaper = findBy(arr(root, "qbUserPapers"), "userPaperId", userPaperId);
            if (userPaper == null || userPaper.get("state").getAsInt() != STATE_DONE) {
                return Response.fail(-1, "没有该试卷的报告");
            }
            JsonObject paper = findBy(arr(root, "qbPapers"), "paperId", userPaper.get("paperId").getAsString());
            double mine = userPaper.get("scoreOrRate").getAsDouble();
            double high = 0, sum = 0;
            int count = 0, better = 0;
            JsonArray chart = new JsonArray();
            for (JsonElement e : arr(root, "qbUserPapers")) {
                JsonObject other = e.getAsJsonObject();
                if (other.get("state").getAsInt() != STATE_DONE
                        || !other.get("paperId").getAsString().equals(userPaper.get("paperId").getAsString())) {
                    continue;
                }
                double s = other.get("scoreOrRate").getAsDouble();
                high = Math.max(high, s);
                sum += s;
                count++;
                if (s > mine) better++;
                if (other.get("userId").getAsInt() == userPaper.get("userId").getAsInt()) {
                    JsonObject point = new JsonObject();
                    point.addProperty("a", s);
                    chart.add(point);
                }
            }
            while (chart.size() > 5) chart.remove(0);
            JsonObject report = new JsonObject();
            report.addProperty("a", paper.get("name").getAsString());
            report.addProperty("b", userPaper.get("submitTime").getAsLong());
            report.addProperty("c", mine);
            report.addProperty("d", high);
            report.addProperty("e", Math.round(sum * 10.0 / count) / 10.0);
            report.addProperty("f", better + 1);
            report.addProperty("g", userPaper.get("usedTime").getAsLong());
            report.add("as", chart);
            return Response.ok(report);
        });
    }

    /** Per-title results of a handed-in paper, in its groups or as one flat list. */
    static Response statistic(Store store, Request req, boolean grouped) {
        JsonObject body = json(req);
        String userPaperId = str(body, "a");
        return store.read(root -> {
            JsonObject userPaper = findBy(arr(root, "qbUserPapers"), "userPaperId", userPaperId);
            if (userPaper == null || userPaper.get("state").getAsInt() != STATE_DONE) {
                return Response.fail(-1, "没有该试卷的报告");
            }
            JsonObject paper = findBy(arr(root, "qbPapers"), "paperId", userPaper.get("paperId").getAsString());
            JsonObject full = paperJson(root, paper, userPaper, grouped);
            JsonObject statistic = new JsonObject();
            statistic.addProperty("a", paper.get("paperId").getAsString());
            statistic.addProperty("b", userPaperId);
            statistic.addProperty("c", userPaper.get("rightNumber").getAsInt());
            statistic.addProperty("d", userPaper.get("wrongNumber").getAsInt());
            statistic.addProperty("e", userPaper.get("titleSum").getAsInt());
            statistic.addProperty("f", paper.get("scored").getAsBoolean() ? 1 : 0);
            statistic.addProperty("g", String.valueOf(userPaper.get("scoreOrRate").getAsDouble()));
            statistic.add("as", full.get("as"));
            return Response.ok(statistic);
        });
    }

    /**
     * The paper lists of one SKU's subject (0 = every subject) and paper type (c). Chapter (2) and special (8)
     * lists are trees: d = 0 gives the type's chapters from "qbChapters" (with their paper counts), d = a
     * chapter's id its papers. Other types filter by year (d) and city (e), 0 meaning any; f = 1 lists only the
     * papers the user has opened (the test record; c <= 0 = every type). Each paper row carries the user's latest copy: its
     * user-paper id and state, how often the user handed it in, and the last score or right rate.
     */
    static Response paperList(Store store, Request req) {
        JsonObject body = json(req);
        int sku = intOf(body, "a", 0), subject = intOf(body, "b", 0), type = intOf(body, "c", 0);
        int d = intOf(body, "d", 0), city = intOf(body, "e", 0);
        boolean record = intOf(body, "f", 0) == 1;
        int userId = headerInt(req, "userId");
        boolean tree = (type == 2 || type == 8) && !record;
        return store.read(root -> {
            JsonArray items = new JsonArray();
            if (tree && d == 0) {
                for (JsonElement e : arr(root, "qbChapters")) {
                    JsonObject chapter = e.getAsJsonObject();
                    if (chapter.get("paperType").getAsInt() != type || !inSubject(chapter, sku, subject)) continue;
                    int count = 0;
                    for (JsonElement p : arr(root, "qbPapers")) {
                        JsonObject paper = p.getAsJsonObject();
                        if (paper.has("father") && paper.get("father").getAsInt() == chapter.get("id").getAsInt()) count++;
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("a", chapter.get("id").getAsString());
                    item.addProperty("b", chapter.get("name").getAsString());
                    item.addProperty("e", String.valueOf(count));
                    items.add(item);
                }
            } else {
                for (JsonElement p : arr(root, "qbPapers")) {
                    JsonObject paper = p.getAsJsonObject();
                    if ((type > 0 && paper.get("paperType").getAsInt() != type) || !inSubject(paper, sku, subject)) continue;
                    if (tree && (!paper.has("father") || paper.get("father").getAsInt() != d)) continue;
                    if (!tree && !record && d != 0 && paper.get("year").getAsInt() != d) continue;
                    if (!tree && !record && city != 0 && paper.get("city").getAsInt() != city) continue;
                    JsonObject item = paperItem(root, paper, userId, record && (type <= 0 || type == 3 || type == 5));
                    if (record && "0".equals(item.get("d").getAsString())) continue;
                    items.add(item);
                }
            }
            JsonObject out = new JsonObject();
            out.add("as", items);
            return Response.ok(out);
        });
    }

    private static boolean inSubject(JsonObject o, int sku, int subject) {
        return (sku == 0 || !o.has("sku") || o.get("sku").getAsInt() == sku)
                && (subject == 0 || !o.has("subject") || o.get("subject").getAsInt() == subject);
    }

    /**
     * A paper as a list row, with the user's latest copy of it: e is the title count, or the last score when
     * {@code scoreInE} (the record rows of scored papers), i the right titles of the last handed-in copy.
     */
    static JsonObject paperItem(JsonObject root, JsonObject paper, int userId, boolean scoreInE) {
        JsonObject latest = null;
        int handedIn = 0, lastRight = 0;
        double lastScore = 0;
        for (JsonElement e : arr(root, "qbUserPapers")) {
            JsonObject up = e.getAsJsonObject();
            if (userId <= 0 || up.get("userId").getAsInt() != userId
                    || !up.get("paperId").getAsString().equals(paper.get("paperId").getAsString())) {
                continue;
            }
            if (latest == null || up.get("createTime").getAsLong() >= latest.get("createTime").getAsLong()) latest = up;
            if (up.get("state").getAsInt() == STATE_DONE) {
                handedIn++;
                lastScore = up.get("scoreOrRate").getAsDouble();
                lastRight = up.has("rightNumber") ? up.get("rightNumber").getAsInt() : 0;
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("a", paper.get("paperId").getAsString());
        item.addProperty("b", paper.get("name").getAsString());
        item.addProperty("c", latest == null ? "" : latest.get("userPaperId").getAsString());
        item.addProperty("d", String.valueOf(latest == null ? STATE_NEW : latest.get("state").getAsInt()));
        String score = lastScore == Math.rint(lastScore) ? String.valueOf((long) lastScore) : String.valueOf(lastScore);
        item.addProperty("e", scoreInE ? score : String.valueOf(titleIds(paper).size()));
        item.addProperty("i", lastRight);
        item.addProperty("m", String.valueOf(handedIn));
        item.addProperty("n", score);
        return item;
    }

    /**
     * One batch of an old install's collected or wrong titles (rows {id, title_id, paper_id, join_time}), filed in
     * the user's set; a title already there keeps one entry. The batch must carry its digest (requestKey).
     */
    static Response syncTitles(Store store, Request req, String field, String set) {
        int userId = headerInt(req, "userId");
        if (userId <= 0) return Response.fail(-1, "请先登录");
        String key = req.header("requestKey");
        if (key == null || key.isEmpty()) return Response.fail(-1, "requestKey missing");
        JsonObject body = json(req);
        JsonArray rows = body.has(field) && body.get(field).isJsonArray() ? body.getAsJsonArray(field) : new JsonArray();
        return store.update(root -> {
            JsonArray entries = arr(root, set);
            for (JsonElement e : rows) {
                JsonObject row = e.getAsJsonObject();
                int titleId = row.get("title_id").getAsInt();
                boolean known = false;
                for (JsonElement x : entries) {
                    JsonObject entry = x.getAsJsonObject();
                    known |= entry.get("userId").getAsInt() == userId && entry.get("titleId").getAsInt() == titleId;
                }
                if (known) continue;
                JsonObject paper = row.has("paper_id") ? findBy(arr(root, "qbPapers"), "paperId", row.get("paper_id").getAsString()) : null;
                JsonObject entry = new JsonObject();
                entry.addProperty("userId", userId);
                entry.addProperty("titleId", titleId);
                entry.addProperty("paperType", paper == null ? 0 : paper.get("paperType").getAsInt());
                entry.addProperty("time", row.has("join_time") ? row.get("join_time").getAsLong() : System.currentTimeMillis());
                entries.add(entry);
            }
            return Response.ok(new JsonObject());
        });
    }

    /**
     * One batch of an old install's papers (rows {id, user_id, paper_id, begin_time, end_time, state}) with their
     * answers: each known paper becomes one of the user's user papers, saved, or handed in and scored when the old
     * install had handed it in.
     */
    static Response syncUserPapers(Store store, Request req) {
        int userId = headerInt(req, "userId");
        if (userId <= 0) return Response.fail(-1, "请先登录");
        String key = req.header("requestKey");
        if (key == null || key.isEmpty()) return Response.fail(-1, "requestKey missing");
        JsonObject body = json(req);
        JsonArray rows = body.has("userpapers") && body.get("userpapers").isJsonArray() ? body.getAsJsonArray("userpapers") : new JsonArray();
        return store.update(root -> {
            for (JsonElement e : rows) {
                JsonObject row = e.getAsJsonObject();
                JsonObject paper = row.has("paper_id") ? findBy(arr(root, "qbPapers"), "paperId", row.get("paper_id").getAsString()) : null;
                if (paper == null) continue;
                long begin = row.has("begin_time") ? row.get("begin_time").getAsLong() : 0;
                long end = row.has("end_time") ? row.get("end_time").getAsLong() : begin;
                JsonObject userPaper = new JsonObject();
                userPaper.addProperty("userPaperId", nextUserPaperId(arr(root, "qbUserPapers")));
                userPaper.addProperty("userId", userId);
                userPaper.addProperty("paperId", paper.get("paperId").getAsString());
                userPaper.addProperty("paperType", paper.get("paperType").getAsInt());
                userPaper.addProperty("state", STATE_SAVED);
                userPaper.addProperty("createTime", begin);
                userPaper.addProperty("usedTime", Math.max(0, (end - begin) / 1000));
                userPaper.add("answers", new JsonObject());
                arr(root, "qbUserPapers").add(userPaper);
                if (row.has("state") && row.get("state").getAsInt() == STATE_DONE) score(root, paper, userPaper);
            }
            return Response.ok(new JsonObject());
        });
    }

    private static int headerInt(Request req, String name) {
        try {
            String v = req.header(name);
            return v == null ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Response timestamp() {
        JsonObject res = new JsonObject();
        res.addProperty("timestamp", System.currentTimeMillis());
        return Response.ok(res);
    }

    /** The paper in the app's form, with the user paper's state and answers when there is one. */
    static JsonObject paperJson(JsonObject root, JsonObject paper, JsonObject userPaper, boolean grouped) {
        JsonObject answers = userPaper == null ? new JsonObject() : userPaper.getAsJsonObject("answers");
        JsonArray groups = new JsonArray();
        JsonArray flat = new JsonArray();
        int did = 0;
        for (JsonElement g : paper.getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            JsonArray titles = new JsonArray();
            for (JsonElement id : group.getAsJsonArray("titles")) {
                JsonObject title = findBy(arr(root, "qbTitles"), "a", id.getAsString());
                if (title == null) continue;
                title = title.deepCopy();
                title.addProperty("m", paper.get("paperId").getAsString());
                JsonObject saved = answers.getAsJsonObject(id.getAsString());
                if (saved != null) {
                    title.addProperty("h", saved.get("state").getAsInt());
                    title.add("ds", saved.get("answers"));
                    if (saved.has("fenlu")) title.add("es", saved.get("fenlu"));
                    if (saved.get("state").getAsInt() != -1) did++;
                }
                titles.add(title);
                flat.add(title);
            }
            JsonObject out = new JsonObject();
            out.addProperty("a", group.get("id").getAsInt());
            out.addProperty("b", group.get("name").getAsString());
            out.addProperty("c", group.get("rules").getAsString());
            out.addProperty("d", group.get("type").getAsInt());
            out.add("as", titles);
            groups.add(out);
        }
        JsonObject out = new JsonObject();
        out.addProperty("a", paper.get("paperId").getAsString());
        out.addProperty("b", userPaper == null ? "" : userPaper.get("userPaperId").getAsString());
        out.addProperty("c", paper.get("name").getAsString());
        out.addProperty("d", paper.get("paperType").getAsInt());
        out.addProperty("e", userPaper == null ? STATE_NEW : userPaper.get("state").getAsInt());
        out.addProperty("f", paper.get("time").getAsInt());
        out.addProperty("g", userPaper == null ? 0 : userPaper.get("usedTime").getAsLong());
        out.addProperty("h", flat.size());
        out.addProperty("i", did);
        out.addProperty("j", paper.get("rules").getAsString());
        out.addProperty("k", userPaper == null ? 0 : userPaper.get("createTime").getAsLong());
        out.add("as", grouped ? groups : flat);
        return out;
    }

    static List<Integer> titleIds(JsonObject paper) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement g : paper.getAsJsonArray("groups")) {
            for (JsonElement id : g.getAsJsonObject().getAsJsonArray("titles")) ids.add(id.getAsInt());
        }
        return ids;
    }

    static boolean isVip(JsonObject root, int userId) {
        for (JsonElement e : arr(root, "qbVipUsers")) if (e.getAsInt() == userId) return true;
        return false;
    }

    private static String nextUserPaperId(JsonArray userPapers) {
        long max = 5000;
        for (JsonElement e : userPapers) {
            max = Math.max(max, Long.parseLong(e.getAsJsonObject().get("userPaperId").getAsString()));
        }
        return String.valueOf(max + 1);
    }

    /** The user id that a requestKey of the form "<userId><id>" carries; 0 when it has none. */
    static int userFromKey(String requestKey, String id) {
        if (requestKey == null || !requestKey.endsWith(id) || requestKey.length() == id.length()) return 0;
        try {
            return Integer.parseInt(requestKey.substring(0, requestKey.length() - id.length()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray arr(JsonObject root, String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            root.add(name, e);
        }
        return e.getAsJsonArray();
    }

    /** The live element of {@code list} whose {@code field} reads as {@code value}, or null. */
    static JsonObject findBy(JsonArray list, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && value.equals(o.get(field).getAsString())) return o;
        }
        return null;
    }

    static JsonObject json(Request req) {
        try {
            JsonElement e = JsonParser.parseString(req.body);
            if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // not JSON: fall back to the form fields
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> f : req.form.entrySet()) o.addProperty(f.getKey(), f.getValue());
        return o;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int intOf(JsonObject o, String name, int fallback) {
        try {
            String v = str(o, name);
            return v == null || v.isEmpty() ? fallback : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
