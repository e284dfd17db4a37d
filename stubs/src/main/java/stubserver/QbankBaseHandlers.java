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
            s.route(host, "POST", "/app/exam/ai_record", req -> aiRecord(store, req));
            s.route(host, "POST", "/app/exam/statistic_group", req -> statistic(store, req, true));
            s.route(host, "POST", "/app/exam/statistic", req -> statistic(store, req, false));
            s.route(host, "GET", "/app/common/timestamp", req -> timestamp());
            s.route(host, "POST", "/app/paper/list", req -> paperList(store, req));
            s.route(host, "POST", "/app/sync/title_collects", req -> syncTitles(store, req, "userTitleCollects", "qbCollects"));
            s.route(host, "POST", "/app/sync/title_wrongs", req -> syncTitles(store, req, "userTitleWrongs", "qbWrongs"));
            s.route(host, "POST", "/app/sync/user_papers", req -> syncUserPapers(store, req));
            s.route(host, "POST", "/app/wrong/list", req -> titleList(store, req, "qbWrongs"));
            s.route(host, "POST", "/app/wrong/clear", req -> removeTitles(store, req, "qbWrongs"));
            s.route(host, "POST", "/app/collect/list", req -> titleList(store, req, "qbCollects"));
            s.route(host, "POST", "/app/collect/submit", req -> submitCollect(store, req));
            s.route(host, "POST", "/app/feedback/title_error", req -> titleError(store, req));
            s.route(host, "GET", "/app/share/content", req -> shareContent(store, req, false));
            s.route(host, "GET", "/app/share/force_content", req -> shareContent(store, req, true));
            s.route(host, "POST", "/app/recite/point_list", req -> recitePoints(store, req));
            s.route(host, "POST", "/app/recite/collect_points", req -> reciteMarkedPoints(store, req, "qbReciteCollects"));
            s.route(host, "POST", "/app/recite/rember_points", req -> reciteMarkedPoints(store, req, "qbReciteRembers"));
            s.route(host, "POST", "/app/recite/collect_entries", req -> reciteMarkedEntries(store, req, "qbReciteCollects"));
            s.route(host, "POST", "/app/recite/rember_entries", req -> reciteMarkedEntries(store, req, "qbReciteRembers"));
            s.route(host, "POST", "/app/recite/collect", req -> reciteMark(store, req, "qbReciteCollects"));
            s.route(host, "POST", "/app/recite/rember", req -> reciteMark(store, req, "qbReciteRembers"));
        }
        registerPoints(s);
        registerHome(s);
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
    static void score(JsonObject root, JsonObject paper, JsonObject userPaper) {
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
            JsonObject userPaper = handedIn(root, userPaperId, null);
            if (userPaper == null) return Response.fail(-1, "没有该试卷的报告");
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

    /**
     * The AI report of a handed-in paper: its name, score or right rate and hand-in time, and for each AI point its
     * titles belong to ("aiPoint" of a title, named in "qbRecitePoints") how many of them were answered right, the
     * right rate and whether all were right (mastered). Titles with no AI point are left out.
     */
    static Response aiRecord(Store store, Request req) {
        JsonObject body = json(req);
        String userPaperId = str(body, "b");
        return store.read(root -> {
            JsonObject userPaper = handedIn(root, userPaperId, null);
            if (userPaper == null) return Response.fail(-1, "没有该试卷的报告");
            JsonObject paper = findBy(arr(root, "qbPapers"), "paperId", userPaper.get("paperId").getAsString());
            JsonObject answers = userPaper.getAsJsonObject("answers");
            Map<Integer, int[]> counts = new java.util.LinkedHashMap<>();
            for (int titleId : titleIds(paper)) {
                JsonObject title = findBy(arr(root, "qbTitles"), "a", String.valueOf(titleId));
                if (title == null || !title.has("aiPoint")) continue;
                int[] c = counts.computeIfAbsent(title.get("aiPoint").getAsInt(), k -> new int[2]);
                c[0]++;
                JsonObject saved = answers.getAsJsonObject(String.valueOf(titleId));
                if (saved != null && saved.get("state").getAsInt() == 0) c[1]++;
            }
            JsonArray points = new JsonArray();
            for (Map.Entry<Integer, int[]> e : counts.entrySet()) {
                JsonObject named = findBy(arr(root, "qbRecitePoints"), "id", String.valueOf(e.getKey()));
                int total = e.getValue()[0], right = e.getValue()[1];
                JsonObject point = new JsonObject();
                point.addProperty("a", named == null ? String.valueOf(e.getKey()) : named.get("name").getAsString());
                point.addProperty("c", right == total);
                JsonObject numbers = new JsonObject();
                numbers.addProperty("totle", total);
                numbers.addProperty("right", right);
                point.add("h", numbers);
                point.addProperty("k", Math.round(right * 100.0 / total) + "%");
                points.add(point);
            }
            JsonObject report = new JsonObject();
            report.addProperty("a", paper.get("name").getAsString());
            report.addProperty("b", String.valueOf(userPaper.get("scoreOrRate").getAsDouble()));
            report.addProperty("c", userPaper.get("submitTime").getAsLong());
            report.add("as", points);
            return Response.ok(report);
        });
    }

    /** Per-title results of a handed-in paper, in its groups or as one flat list. */
    static Response statistic(Store store, Request req, boolean grouped) {
        JsonObject body = json(req);
        String userPaperId = str(body, "a");
        return store.read(root -> {
            JsonObject userPaper = handedIn(root, userPaperId, null);
            if (userPaper == null) return Response.fail(-1, "没有该试卷的报告");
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
                    if (!tree && !record && d > 0 && paper.get("year").getAsInt() != d) continue;
                    if (!tree && !record && city > 0 && paper.get("city").getAsInt() != city) continue;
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
        item.addProperty("f", paper.get("paperId").getAsString()); // the key a special practice starts anew with
        item.addProperty("i", lastRight);
        item.addProperty("m", String.valueOf(handedIn));
        item.addProperty("n", score);
        item.addProperty("q", paper.get("paperType").getAsInt()); // the row's own paper type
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
                if (hasTitle(entries, userId, titleId)) continue;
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

    /** The handed-in copy userPaperId (of userId, when given), or null when there is none. */
    static JsonObject handedIn(JsonObject root, String userPaperId, Integer userId) {
        JsonObject userPaper = findBy(arr(root, "qbUserPapers"), "userPaperId", userPaperId);
        if (userPaper == null || userPaper.get("state").getAsInt() != STATE_DONE
                || userId != null && userPaper.get("userId").getAsInt() != userId) {
            return null;
        }
        return userPaper;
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

    /**
     * A page of the user's wrong set or collect set for the list screens: c the paper types asked for ("2,3,5,"; empty
     * = every type), b the subject (a number; other values, e.g. -1 or a class key, do not filter), d the page from 1,
     * e its size; newest first. Each title comes in the app's letter form with its paper (m), paper type (n) and how
     * many users have it in the same set (u), and q 1 when the user has collected it (else 0); a is the count over
     * all pages.
     */
    static Response titleList(Store store, Request req, String set) {
        int userId = headerInt(req, "userId");
        if (userId <= 0) return Response.fail(-1, "请先登录");
        JsonObject body = json(req);
        Set<Integer> types = new HashSet<>();
        String c = str(body, "c");
        if (c != null) {
            for (String t : c.split(",")) {
                try {
                    types.add(Integer.parseInt(t.trim()));
                } catch (NumberFormatException ignored) {
                    // an empty piece after the last comma
                }
            }
        }
        int subject = intOf(body, "b", 0);
        int page = Math.max(1, intOf(body, "d", 1));
        int size = Math.max(1, intOf(body, "e", 10));
        return store.read(root -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : arr(root, set)) {
                JsonObject entry = e.getAsJsonObject();
                if (entry.get("userId").getAsInt() != userId) continue;
                if (!types.isEmpty() && !types.contains(entry.get("paperType").getAsInt())) continue;
                JsonObject paper = paperWithTitle(root, entry.get("titleId").getAsInt());
                if (subject > 0 && paper != null && paper.has("subject") && paper.get("subject").getAsInt() != subject) continue;
                mine.add(entry);
            }
            mine.sort((x, y) -> Long.compare(y.get("time").getAsLong(), x.get("time").getAsLong()));
            JsonArray titles = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                JsonObject entry = mine.get(i);
                int titleId = entry.get("titleId").getAsInt();
                JsonObject title = findBy(arr(root, "qbTitles"), "a", String.valueOf(titleId));
                JsonObject t = title == null ? new JsonObject() : title.deepCopy();
                t.addProperty("a", titleId);
                JsonObject paper = paperWithTitle(root, titleId);
                t.addProperty("m", paper != null ? paper.get("paperId").getAsString()
                        : entry.has("paperId") ? entry.get("paperId").getAsString() : "0");
                t.addProperty("n", entry.get("paperType").getAsInt());
                int users = 0;
                for (JsonElement x : arr(root, set)) {
                    if (x.getAsJsonObject().get("titleId").getAsInt() == titleId) users++;
                }
                t.addProperty("u", users);
                t.addProperty("q", hasTitle(arr(root, "qbCollects"), userId, titleId) ? 1 : 0);
                if (title == null) {
                    t.addProperty("l", "-1");   // no longer in the bank: sold out
                    t.addProperty("b", "");
                }
                titles.add(t);
            }
            JsonObject out = new JsonObject();
            out.addProperty("a", mine.size());
            out.add("as", titles);
            return Response.ok(out);
        });
    }

    /** Whether the set's entries hold the title for the user. */
    private static boolean hasTitle(JsonArray entries, int userId, int titleId) {
        for (JsonElement e : entries) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("userId").getAsInt() == userId && c.get("titleId").getAsInt() == titleId) return true;
        }
        return false;
    }

    private static JsonObject paperWithTitle(JsonObject root, int titleId) {
        for (JsonElement p : arr(root, "qbPapers")) {
            if (titleIds(p.getAsJsonObject()).contains(titleId)) return p.getAsJsonObject();
        }
        return null;
    }

    /** Takes titles out of the user's set: one named by f, or several whose maps come in "as". */
    static Response removeTitles(Store store, Request req, String set) {
        int userId = headerInt(req, "userId");
        if (userId <= 0) return Response.fail(-1, "请先登录");
        Set<Integer> ids = titleIdsOf(json(req));
        if (ids.isEmpty()) return Response.fail(-1, "f missing");
        return store.update(root -> {
            JsonArray entries = arr(root, set);
            for (int i = entries.size() - 1; i >= 0; i--) {
                JsonObject entry = entries.get(i).getAsJsonObject();
                if (entry.get("userId").getAsInt() == userId && ids.contains(entry.get("titleId").getAsInt())) entries.remove(i);
            }
            return Response.ok(new JsonObject());
        });
    }

    /** Files a user's error report of a title (keys a to j as the correction dialog sends them) in "qbTitleErrors". */
    static Response titleError(Store store, Request req) {
        int userId = headerInt(req, "userId");
        if (userId <= 0) return Response.fail(-1, "请先登录");
        JsonObject body = json(req);
        if (str(body, "j") == null) return Response.fail(-1, "j missing");
        body.addProperty("userId", userId);
        return store.update(root -> {
            arr(root, "qbTitleErrors").add(body);
            return Response.ok(new JsonObject());
        });
    }

    /** The share texts ("qbShareContents": appType, platform, force, txTitle...) of the app type and platform. */
    static Response shareContent(Store store, Request req, boolean force) {
        String appType = req.param("appType"), platform = req.param("platform");
        return store.read(root -> {
            for (JsonElement e : arr(root, "qbShareContents")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("appType").getAsString().equals(appType) && c.get("platform").getAsString().equals(platform)
                        && c.get("force").getAsBoolean() == force) return Response.ok(c);
            }
            return Response.fail(-1, "no share content");
        });
    }

    /** Collects (g = 1) or uncollects (g = 2) a title named by c (paper type) and f, or several in "as". */
    static Response submitCollect(Store store, Request req) {
        JsonObject body = json(req);
        int g = intOf(body, "g", 1);
        if (g == 2) return removeTitles(store, req, "qbCollects");
        int userId = headerInt(req, "userId");
        if (userId <= 0) return Response.fail(-1, "请先登录");
        int titleId = intOf(body, "f", 0);
        if (titleId <= 0) return Response.fail(-1, "f missing");
        int paperType = intOf(body, "c", 0);
        return store.update(root -> {
            JsonArray entries = arr(root, "qbCollects");
            if (hasTitle(entries, userId, titleId)) return Response.ok(new JsonObject());
            JsonObject entry = new JsonObject();
            entry.addProperty("userId", userId);
            entry.addProperty("titleId", titleId);
            entry.addProperty("paperType", paperType);
            entry.addProperty("time", System.currentTimeMillis());
            entries.add(entry);
            return Response.ok(new JsonObject());
        });
    }

    private static Set<Integer> titleIdsOf(JsonObject body) {
        Set<Integer> ids = new HashSet<>();
        if (body.has("as") && body.get("as").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("as")) {
                if (e.isJsonObject() && e.getAsJsonObject().has("f")) ids.add(intOf(e.getAsJsonObject(), "f", 0));
            }
        } else if (body.has("f")) {
            ids.add(intOf(body, "f", 0));
        }
        return ids;
    }

    // ---- exam points, paper years and cities, study map (helper qbpoints) ----

    static void registerPoints(StubServer s) {
        Store store = s.store();
        for (String host : HOSTS) {
            s.route(host, "POST", "/app/exam_point/year_list", req -> examPointYears(store, req));
            s.route(host, "POST", "/app/exam_point/list", req -> examPoints(store, req));
            s.route(host, "POST", "/app/paper/year_list", req -> paperYears(store, req));
            s.route(host, "POST", "/app/paper/city_list", req -> paperCities(store, req));
            s.route(host, "POST", "/app/xq/list", req -> xqList(store, req));
        }
    }

    /** The years the subject's exam points were examined in ("qbExamPoints" years), latest first. */
    static Response examPointYears(Store store, Request req) {
        JsonObject body = json(req);
        int sku = intOf(body, "a", 0), subject = intOf(body, "b", 0);
        return store.read(root -> {
            java.util.TreeSet<Integer> years = new java.util.TreeSet<>(java.util.Collections.reverseOrder());
            for (JsonElement e : arr(root, "qbExamPoints")) {
                JsonObject p = e.getAsJsonObject();
                if (!inSubject(p, sku, subject) || !p.has("years")) continue;
                for (JsonElement y : p.getAsJsonArray("years")) years.add(y.getAsInt());
            }
            return Response.ok(yearsJson(years));
        });
    }

    /**
     * The exam points under father c (0: the top level) examined in year d (-1: any year), each with its children
     * (as), their count (c), the practice count on it (f, every user), and the user's latest practice of the
     * point's paper (a paper whose id is the point's id): k its state (0 none, 2 saved, 100 handed in), i the
     * user paper, h the last correct rate.
     */
    static Response examPoints(Store store, Request req) {
        JsonObject body = json(req);
        int sku = intOf(body, "a", 0), subject = intOf(body, "b", 0), year = intOf(body, "d", -1);
        long father = intOf(body, "c", 0);
        int userId = headerInt(req, "userId");
        return store.read(root -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(root, "qbExamPoints")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("father").getAsLong() != father || !inSubject(p, sku, subject)) continue;
                if (year > 0 && !hasYear(p, year)) continue;
                JsonObject vo = examPointJson(root, p, userId);
                JsonArray children = new JsonArray();
                for (JsonElement c : arr(root, "qbExamPoints")) {
                    JsonObject child = c.getAsJsonObject();
                    if (child.get("father").getAsLong() == p.get("id").getAsLong()) children.add(examPointJson(root, child, userId));
                }
                vo.addProperty("c", children.size());
                vo.add("as", children);
                out.add(vo);
            }
            JsonObject res = new JsonObject();
            res.add("as", out);
            return Response.ok(res);
        });
    }

    private static boolean hasYear(JsonObject point, int year) {
        if (!point.has("years")) return false;
        for (JsonElement y : point.getAsJsonArray("years")) if (y.getAsInt() == year) return true;
        return false;
    }

    private static JsonObject examPointJson(JsonObject root, JsonObject p, int userId) {
        JsonObject vo = new JsonObject();
        String id = p.get("id").getAsString();
        vo.addProperty("a", p.get("id").getAsLong());
        vo.addProperty("b", p.get("name").getAsString());
        vo.addProperty("e", p.has("importance") ? p.get("importance").getAsInt() : 1);
        vo.addProperty("l", p.get("level").getAsInt());
        int fire = 0;
        for (JsonElement u : arr(root, "qbUserPapers")) {
            if (u.getAsJsonObject().get("paperId").getAsString().equals(id)) fire++;
        }
        vo.addProperty("f", fire);
        JsonObject paper = findBy(arr(root, "qbPapers"), "paperId", id);
        JsonObject latest = paper == null ? null : latestUserPaper(root, id, userId);
        vo.addProperty("k", latest == null ? STATE_NEW : latest.get("state").getAsInt());
        vo.addProperty("i", latest == null ? 0 : latest.get("userPaperId").getAsLong());
        vo.addProperty("h", latest == null || !latest.has("scoreOrRate") ? "0" : rateText(latest.get("scoreOrRate").getAsDouble()));
        return vo;
    }

    private static JsonObject latestUserPaper(JsonObject root, String paperId, int userId) {
        JsonObject latest = null;
        for (JsonElement e : arr(root, "qbUserPapers")) {
            JsonObject up = e.getAsJsonObject();
            if (userId <= 0 || up.get("userId").getAsInt() != userId || !up.get("paperId").getAsString().equals(paperId)) continue;
            if (latest == null || up.get("createTime").getAsLong() >= latest.get("createTime").getAsLong()) latest = up;
        }
        return latest;
    }

    private static String rateText(double rate) {
        return rate == Math.rint(rate) ? String.valueOf((long) rate) : String.valueOf(rate);
    }

    private static JsonObject yearsJson(java.util.Set<Integer> years) {
        JsonArray list = new JsonArray();
        for (int y : years) {
            JsonObject o = new JsonObject();
            o.addProperty("a", y);
            list.add(o);
        }
        JsonObject res = new JsonObject();
        res.add("as", list);
        return res;
    }

    /** The years of the subject's papers of type c, latest first. */
    static Response paperYears(Store store, Request req) {
        JsonObject body = json(req);
        int sku = intOf(body, "a", 0), subject = intOf(body, "b", 0), type = intOf(body, "c", 0);
        return store.read(root -> {
            java.util.TreeSet<Integer> years = new java.util.TreeSet<>(java.util.Collections.reverseOrder());
            for (JsonElement e : arr(root, "qbPapers")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("paperType").getAsInt() != type || !inSubject(p, sku, subject) || p.get("year").getAsInt() <= 0) continue;
                years.add(p.get("year").getAsInt());
            }
            return Response.ok(yearsJson(years));
        });
    }

    /** The cities ("qbCities") that have papers of type c in the subject. */
    static Response paperCities(Store store, Request req) {
        JsonObject body = json(req);
        int sku = intOf(body, "a", 0), subject = intOf(body, "b", 0), type = intOf(body, "c", 0);
        return store.read(root -> {
            Set<Integer> used = new HashSet<>();
            for (JsonElement e : arr(root, "qbPapers")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("paperType").getAsInt() == type && inSubject(p, sku, subject)) used.add(p.get("city").getAsInt());
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : arr(root, "qbCities")) {
                if (used.contains(e.getAsJsonObject().get("a").getAsInt())) list.add(e.deepCopy());
            }
            JsonObject res = new JsonObject();
            res.add("as", list);
            return Response.ok(res);
        });
    }

    /**
     * The study map: the subject's chapters of type c, each with its papers as stages: a paper id, b name, c the
     * user's latest state of it, e its last correct rate (0-100), f the user paper, g not yet unlocked (the app
     * unlocks stages itself).
     */
    static Response xqList(Store store, Request req) {
        JsonObject body = json(req);
        int sku = intOf(body, "a", 0), subject = intOf(body, "b", 0), type = intOf(body, "c", 2);
        int userId = headerInt(req, "userId");
        return store.read(root -> {
            JsonArray chapters = new JsonArray();
            for (JsonElement e : arr(root, "qbChapters")) {
                JsonObject chapter = e.getAsJsonObject();
                if (chapter.get("paperType").getAsInt() != type || !inSubject(chapter, sku, subject)) continue;
                JsonArray stages = new JsonArray();
                for (JsonElement pe : arr(root, "qbPapers")) {
                    JsonObject paper = pe.getAsJsonObject();
                    if (!paper.has("father") || paper.get("father").getAsInt() != chapter.get("id").getAsInt()) continue;
                    String paperId = paper.get("paperId").getAsString();
                    JsonObject latest = latestUserPaper(root, paperId, userId);
                    JsonObject stage = new JsonObject();
                    stage.addProperty("a", paperId);
                    stage.addProperty("b", paper.get("name").getAsString());
                    stage.addProperty("c", latest == null ? STATE_NEW : latest.get("state").getAsInt());
                    int rate = 0;
                    if (latest != null && latest.has("titleSum") && latest.get("titleSum").getAsInt() > 0) {
                        rate = (int) Math.round(latest.get("rightNumber").getAsInt() * 100.0 / latest.get("titleSum").getAsInt());
                    }
                    stage.addProperty("e", rate);
                    stage.addProperty("f", latest == null ? "" : latest.get("userPaperId").getAsString());
                    stage.addProperty("g", false);
                    stages.add(stage);
                }
                JsonObject group = new JsonObject();
                group.addProperty("b", chapter.get("name").getAsString());
                group.add("as", stages);
                chapters.add(group);
            }
            JsonObject res = new JsonObject();
            res.add("as", chapters);
            return Response.ok(res);
        });
    }

    // ---- question-bank home: subjects and modules, the user's figures, target exam date and score (helper qbhome) ----

    /** Paper type of each home module's wrong titles (10 chapter, 11 real, 12 homework, 13 special, 14 simulated, 15 points). */
    static int homeModulePaperType(int moduleId) {
        switch (moduleId) {
            case 10: return 2;
            case 11: return 3;
            case 12: return 1;
            case 13: return 8;
            case 14: return 5;
            case 15: return 10;
            default: return 0;
        }
    }

    static void registerHome(StubServer s) {
        Store store = s.store();
        for (String host : HOSTS) {
            s.route(host, "POST", "/app/subject/home_list", req -> homeSubjects(store, req));
            s.route(host, "POST", "/app/subject/user_statistics", req -> homeStatistics(store, req));
            s.route(host, "POST", "/app/target/exam_date", req -> targetDate(store, req));
            s.route(host, "POST", "/app/target/set_exam_date", req -> setTarget(store, req, "examDate"));
            s.route(host, "POST", "/app/target/score", req -> targetScore(store, req));
            s.route(host, "POST", "/app/target/set_score", req -> setTarget(store, req, "score"));
        }
    }

    /**
     * The subjects of sku a ("qbbHomeSubjects"), only subject b when it is given, each with its modules (a id, c 1 for a
     * VIP module, e the city filter) and, for the signed-in user, d the number of his wrong titles of the module's type.
     */
    static Response homeSubjects(Store store, Request req) {
        JsonObject body = json(req);
        int sku = intOf(body, "a", 0);
        int subject = intOf(body, "b", 0);
        int userId = headerInt(req, "userId");
        return store.read(root -> {
            JsonArray subjects = new JsonArray();
            for (JsonElement e : arr(root, "qbbHomeSubjects")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("sku").getAsInt() != sku || (subject != 0 && s.get("a").getAsInt() != subject)) continue;
                JsonArray modules = new JsonArray();
                for (JsonElement m : s.getAsJsonArray("modules")) {
                    JsonObject module = m.getAsJsonObject().deepCopy();
                    int type = homeModulePaperType(module.get("a").getAsInt());
                    int wrong = 0;
                    for (JsonElement w : arr(root, "qbWrongs")) {
                        JsonObject entry = w.getAsJsonObject();
                        if (userId > 0 && entry.get("userId").getAsInt() == userId && entry.get("paperType").getAsInt() == type) {
                            JsonObject paper = paperWithTitle(root, entry.get("titleId").getAsInt());
                            if (paper == null || inSubject(paper, sku, s.get("a").getAsInt())) wrong++;
                        }
                    }
                    module.addProperty("d", wrong);
                    modules.add(module);
                }
                JsonObject out = new JsonObject();
                out.addProperty("a", s.get("a").getAsInt());
                out.addProperty("b", s.get("b").getAsString());
                out.add("as", modules);
                subjects.add(out);
            }
            JsonObject res = new JsonObject();
            res.add("as", subjects);
            return Response.ok(res);
        });
    }

    /** The user's target entry of that sku and subject ("qbbHomeTargets"), or null. */
    private static JsonObject homeTarget(JsonObject root, int userId, int sku, int subject) {
        for (JsonElement e : arr(root, "qbbHomeTargets")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("userId").getAsInt() == userId && t.get("sku").getAsInt() == sku && t.get("subject").getAsInt() == subject) return t;
        }
        return null;
    }

    /** The exam plan of that sku and subject ("qbbHomeExams"), or null. */
    private static JsonObject homeExam(JsonObject root, int sku, int subject) {
        for (JsonElement e : arr(root, "qbbHomeExams")) {
            JsonObject x = e.getAsJsonObject();
            if (x.get("sku").getAsInt() == sku && x.get("subject").getAsInt() == subject) return x;
        }
        return null;
    }

    /**
     * The signed-in user's figures in sku a, subject b: a the titles he answered in his papers of the subject, b the share
     * of them answered right (percent, no decimals; "0" with none), c the exam's date, d his chosen exam date, e the
     * latest exam of the plan, f his target score, g whether the subject has an exam plan (the day and score card).
     */
    static Response homeStatistics(Store store, Request req) {
        int userId = headerInt(req, "userId");
        if (userId <= 0) return Response.fail(-1, "请先登录");
        JsonObject body = json(req);
        int sku = intOf(body, "a", 0);
        int subject = intOf(body, "b", 0);
        return store.read(root -> {
            int answered = 0;
            int right = 0;
            for (JsonElement e : arr(root, "qbUserPapers")) {
                JsonObject up = e.getAsJsonObject();
                if (up.get("userId").getAsInt() != userId) continue;
                JsonObject paper = findBy(arr(root, "qbPapers"), "paperId", up.get("paperId").getAsString());
                if (paper == null || !inSubject(paper, sku, subject) || !up.has("answers")) continue;
                for (Map.Entry<String, JsonElement> a : up.getAsJsonObject("answers").entrySet()) {
                    int state = a.getValue().getAsJsonObject().get("state").getAsInt();
                    if (state == -1) continue;
                    answered++;
                    if (state == 0) right++;
                }
            }
            JsonObject exam = homeExam(root, sku, subject);
            JsonObject target = homeTarget(root, userId, sku, subject);
            JsonObject out = new JsonObject();
            out.addProperty("a", answered);
            out.addProperty("b", String.valueOf(answered == 0 ? 0 : Math.round(right * 100.0 / answered)));
            out.addProperty("c", exam == null ? 0 : exam.get("examDate").getAsLong());
            out.addProperty("d", target == null || !target.has("examDate") ? 0 : target.get("examDate").getAsLong());
            out.addProperty("e", exam == null ? 0 : exam.get("systemExamDate").getAsLong());
            out.addProperty("f", target == null || !target.has("score") ? 0 : target.get("score").getAsDouble());
            out.addProperty("g", exam != null);
            return Response.ok(out);
        });
    }

    /** The exam plan of sku a, subject b: a the exam's date, b the latest exam, c the user's choice, d the options' type, as the options. */
    static Response targetDate(Store store, Request req) {
        int userId = headerInt(req, "userId");
        if (userId <= 0) return Response.fail(-1, "请先登录");
        JsonObject body = json(req);
        int sku = intOf(body, "a", 0);
        int subject = intOf(body, "b", 0);
        return store.read(root -> {
            JsonObject exam = homeExam(root, sku, subject);
            if (exam == null) return Response.fail(-1, "该科目暂无考试计划");
            JsonObject target = homeTarget(root, userId, sku, subject);
            JsonArray options = new JsonArray();
            for (JsonElement o : exam.getAsJsonArray("options")) {
                JsonObject option = new JsonObject();
                option.addProperty("a", o.getAsLong());
                options.add(option);
            }
            JsonObject out = new JsonObject();
            out.addProperty("a", exam.get("examDate").getAsLong());
            out.addProperty("b", exam.get("systemExamDate").getAsLong());
            out.addProperty("c", target == null || !target.has("examDate") ? 0 : target.get("examDate").getAsLong());
            out.addProperty("d", exam.get("type").getAsInt());
            out.add("as", options);
            return Response.ok(out);
        });
    }

    /** The target scores of sku a, subject b: a the recommended one, b the user's, c the full score, as the options. */
    static Response targetScore(Store store, Request req) {
        int userId = headerInt(req, "userId");
        if (userId <= 0) return Response.fail(-1, "请先登录");
        JsonObject body = json(req);
        int sku = intOf(body, "a", 0);
        int subject = intOf(body, "b", 0);
        return store.read(root -> {
            JsonObject exam = homeExam(root, sku, subject);
            if (exam == null) return Response.fail(-1, "该科目暂无目标分数");
            JsonObject target = homeTarget(root, userId, sku, subject);
            JsonArray options = new JsonArray();
            for (JsonElement o : exam.getAsJsonArray("scores")) {
                JsonObject option = new JsonObject();
                option.addProperty("a", o.getAsDouble());
                options.add(option);
            }
            JsonObject out = new JsonObject();
            out.addProperty("a", exam.get("recScore").getAsDouble());
            out.addProperty("b", target == null || !target.has("score") ? 0 : target.get("score").getAsDouble());
            out.addProperty("c", exam.get("fullScore").getAsDouble());
            out.add("as", options);
            return Response.ok(out);
        });
    }

    /**
     * Stores the user's choice c for sku a, subject b as his "examDate" (an option of the plan, or -100 for no plan) or
     * "score" (one of the plan's scores); anything else is refused.
     */
    static Response setTarget(Store store, Request req, String field) {
        int userId = headerInt(req, "userId");
        if (userId <= 0) return Response.fail(-1, "请先登录");
        JsonObject body = json(req);
        int sku = intOf(body, "a", 0);
        int subject = intOf(body, "b", 0);
        String c = str(body, "c");
        if (c == null) return Response.fail(-1, "c missing");
        double parsed;
        try {
            parsed = Double.parseDouble(c);
        } catch (NumberFormatException e) {
            return Response.fail(-1, "c is no number");
        }
        final double value = parsed;
        return store.update(root -> {
            JsonObject exam = homeExam(root, sku, subject);
            if (exam == null) return Response.fail(-1, "该科目暂无考试计划");
            boolean allowed = field.equals("examDate") && value == -100;
            for (JsonElement o : exam.getAsJsonArray(field.equals("examDate") ? "options" : "scores")) {
                if (o.getAsDouble() == value) allowed = true;
            }
            if (!allowed) return Response.fail(-1, "不可选的" + (field.equals("examDate") ? "考试时间" : "目标分数"));
            JsonObject target = homeTarget(root, userId, sku, subject);
            if (target == null) {
                target = new JsonObject();
                target.addProperty("userId", userId);
                target.addProperty("sku", sku);
                target.addProperty("subject", subject);
                arr(root, "qbbHomeTargets").add(target);
            }
            if (field.equals("examDate")) target.addProperty("examDate", (long) value);
            else target.addProperty("score", value);
            return Response.ok(new JsonObject());
        });
    }

    // ---- knowledge recital: "qbRecitePoints" (knowledge points; exam points under them name their father),
    // "qbReciteEntries" (entries of an exam point: a text with blanks and the words for them), the user's marks in
    // "qbReciteCollects" / "qbReciteRembers" ({userId, entryId}).

    /** Entries under the knowledge points in aiPointIds ("414,415"), per point, with the user's marks and counts. */
    static Response recitePoints(Store store, Request req) {
        int userId = headerInt(req, "userId");
        if (userId <= 0) return Response.fail(-1, "请先登录");
        List<Integer> pointIds = idList(str(json(req), "aiPointIds"));
        return store.read(root -> {
            JsonArray points = new JsonArray();
            int collected = 0, remembered = 0;
            for (int pointId : pointIds) {
                JsonObject point = findBy(arr(root, "qbRecitePoints"), "id", String.valueOf(pointId));
                if (point == null) continue;
                JsonArray details = new JsonArray();
                int pointRemembered = 0;
                for (JsonObject entry : reciteEntriesUnder(root, pointId)) {
                    JsonObject d = reciteDetail(root, entry, userId);
                    collected += d.get("whetherCollect").getAsInt();
                    remembered += d.get("whetherRember").getAsInt();
                    pointRemembered += d.get("whetherRember").getAsInt();
                    details.add(d);
                }
                JsonObject p = new JsonObject();
                p.addProperty("aiPointName", point.get("name").getAsString());
                p.addProperty("chidEntryNum", details.size());
                p.addProperty("chidEntryRemberNum", pointRemembered);
                p.add("reciteDetailList", details);
                points.add(p);
            }
            JsonObject out = new JsonObject();
            out.addProperty("reciteCollectNum", collected);
            out.addProperty("reciteRemberNum", remembered);
            out.add("reciteEntryList", points);
            return Response.ok(out);
        });
    }

    /** The exam points under aiPointIds holding entries the user marked (collected or remembered). */
    static Response reciteMarkedPoints(Store store, Request req, String marks) {
        int userId = headerInt(req, "userId");
        if (userId <= 0) return Response.fail(-1, "请先登录");
        List<Integer> pointIds = idList(str(json(req), "aiPointIds"));
        return store.read(root -> {
            Set<Integer> seen = new HashSet<>();
            JsonArray list = new JsonArray();
            for (int pointId : pointIds) {
                for (JsonObject entry : reciteEntriesUnder(root, pointId)) {
                    int examPointId = entry.get("examPointId").getAsInt();
                    if (!reciteMarked(root, marks, userId, entry.get("entryId").getAsInt()) || !seen.add(examPointId)) continue;
                    JsonObject examPoint = findBy(arr(root, "qbRecitePoints"), "id", String.valueOf(examPointId));
                    JsonObject item = new JsonObject();
                    item.addProperty("threePointId", examPointId);
                    item.addProperty("threePointName", examPoint == null ? "" : examPoint.get("name").getAsString());
                    list.add(item);
                }
            }
            JsonObject out = new JsonObject();
            out.add("reciteCollectList", list);
            return Response.ok(out);
        });
    }

    /** The entries of the exam point aiPointId that the user marked. */
    static Response reciteMarkedEntries(Store store, Request req, String marks) {
        int userId = headerInt(req, "userId");
        if (userId <= 0) return Response.fail(-1, "请先登录");
        int examPointId = intOf(json(req), "aiPointId", 0);
        return store.read(root -> {
            JsonArray details = new JsonArray();
            for (JsonElement e : arr(root, "qbReciteEntries")) {
                JsonObject entry = e.getAsJsonObject();
                if (entry.get("examPointId").getAsInt() != examPointId
                        || !reciteMarked(root, marks, userId, entry.get("entryId").getAsInt())) continue;
                details.add(reciteDetail(root, entry, userId));
            }
            JsonObject out = new JsonObject();
            out.add("reciteDetailList", details);
            return Response.ok(out);
        });
    }

    /** Marks (type 1) or unmarks (type 0) the entry lemmaId; answers the entry's mark afterwards. */
    static Response reciteMark(Store store, Request req, String marks) {
        int userId = headerInt(req, "userId");
        if (userId <= 0) return Response.fail(-1, "请先登录");
        JsonObject body = json(req);
        int entryId = intOf(body, "lemmaId", 0);
        int type = intOf(body, "type", -1);
        if (type != 0 && type != 1) return Response.fail(-1, "type must be 0 or 1");
        return store.update(root -> {
            if (findBy(arr(root, "qbReciteEntries"), "entryId", String.valueOf(entryId)) == null) {
                return Response.fail(-1, "词条不存在");
            }
            JsonArray list = arr(root, marks);
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonObject m = list.get(i).getAsJsonObject();
                if (m.get("userId").getAsInt() == userId && m.get("entryId").getAsInt() == entryId) list.remove(i);
            }
            if (type == 1) {
                JsonObject m = new JsonObject();
                m.addProperty("userId", userId);
                m.addProperty("entryId", entryId);
                list.add(m);
            }
            return Response.ok(new com.google.gson.JsonPrimitive(type));
        });
    }

    private static List<Integer> idList(String ids) {
        List<Integer> out = new ArrayList<>();
        if (ids == null) return out;
        for (String id : ids.split(",")) {
            try {
                out.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException ignored) {
                // an empty piece
            }
        }
        return out;
    }

    /** Entries of the knowledge point itself and of the exam points under it. */
    private static List<JsonObject> reciteEntriesUnder(JsonObject root, int pointId) {
        Set<Integer> examPoints = new HashSet<>();
        examPoints.add(pointId);
        for (JsonElement e : arr(root, "qbRecitePoints")) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("father") && p.get("father").getAsInt() == pointId) examPoints.add(p.get("id").getAsInt());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(root, "qbReciteEntries")) {
            if (examPoints.contains(e.getAsJsonObject().get("examPointId").getAsInt())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static boolean reciteMarked(JsonObject root, String marks, int userId, int entryId) {
        for (JsonElement e : arr(root, marks)) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("userId").getAsInt() == userId && m.get("entryId").getAsInt() == entryId) return true;
        }
        return false;
    }

    private static JsonObject reciteDetail(JsonObject root, JsonObject entry, int userId) {
        JsonObject d = entry.deepCopy();
        int entryId = entry.get("entryId").getAsInt();
        d.addProperty("whetherCollect", reciteMarked(root, "qbReciteCollects", userId, entryId) ? 1 : 0);
        d.addProperty("whetherRember", reciteMarked(root, "qbReciteRembers", userId, entryId) ? 1 : 0);
        return d;
    }
}
