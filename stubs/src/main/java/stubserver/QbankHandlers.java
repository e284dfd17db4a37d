// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. Endpoints of the newer question-bank module (home: subjects, countdowns, user stats, modules, notices; history, points, wrong/collect sets; testing-points and special-practice trees, module reset; the in-lesson video practice: paper, save/hand in, report; the paper report screen's report); data in the store's seed stubserver/store-qbank.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The newer question-bank module reads the same papers ("qbPapers") and the same user papers ("qbUserPapers") as
 * the question bank of {@link QbankBaseHandlers}, so a paper answered in either shows in both: the answer record
 * lists the user's answered papers, newest first, and the paper pages show the user's state on each paper.
 */
final class QbankHandlers {
    private QbankHandlers() {
    }

    static void register(StubServer s) {
        Store store = s.store();
        s.route("ccvideo.learnhub.example", "GET", "/api/mobile", req -> ccCopies(store, req));
        for (String host : QbankBaseHandlers.HOSTS) {
            s.route(host, "POST", "/app/record/list", req -> records(store, req));
            s.route(host, "POST", "/app/paper/page", req -> papers(store, req));
            s.route(host, "POST", "/app/paper/cities", req -> cities(store, req));
            s.route(host, "POST", "/app/wrong/newest", req -> titleSet(store, req, "qbWrongs", false));
            s.route(host, "POST", "/app/wrong/random", req -> titleSet(store, req, "qbWrongs", true));
            s.route(host, "POST", "/app/collect/newest", req -> titleSet(store, req, "qbCollects", false));
            s.route(host, "POST", "/app/wrong/remove", req -> removeFromSet(store, req, "qbWrongs"));
            s.route(host, "POST", "/app/collect/remove", req -> removeFromSet(store, req, "qbCollects"));
            s.route(host, "POST", "/app/video/urls", req -> videoUrls(store, req));
            s.route(host, "POST", "/app/home/subjects", req -> homeSubjects(store, req));
            s.route(host, "POST", "/app/home/exam_infos", req -> homeExamInfos(store, req));
            s.route(host, "POST", "/app/home/user_info", req -> homeUserInfo(store, req));
            s.route(host, "POST", "/app/home/modules", req -> homeModules(store, req));
            s.route(host, "POST", "/app/home/points_update", req -> homePointsUpdate(store, req));
            s.route(host, "POST", "/app/home/wrong_export", req -> homeWrongExport(store, req));
            s.route(host, "POST", "/app/points/list", req -> pointList(store, req));
            s.route(host, "POST", "/app/special/list", req -> specialList(store, req));
            s.route(host, "POST", "/app/module/reset", req -> resetModule(store, req));
            s.route(host, "POST", "/app/practice/paper", req -> practicePaper(store, req));
            s.route(host, "POST", "/app/practice/submit", req -> practiceSubmit(store, req));
            s.route(host, "POST", "/app/practice/report", req -> practiceReport(store, req));
            s.route(host, "POST", "/app/report/paper", req -> paperReport(store, req));
        }
    }

    /**
     * The report of one of the user's handed-in copies for the newer module's report screen: the right rate
     * (correct, in per cent), the best and the average right rate of everyone's handed-in copies of the paper, the
     * share of the other copies the user's rate beats (overcome), the paper's difficulty coefficient (the average
     * right rate as a fraction, one decimal: the higher, the easier), the answer sheet (the titles with their status:
     * 1 right, 0 wrong, -1 not answered) and the user's last five right rates on the paper (correctArr, oldest first).
     */
    static Response paperReport(Store store, Request req) {
        Integer userId = intParam(req, "userId");
        if (userId == null || userId <= 0) return Response.fail(-1, "请先登录");
        String userPaperId = req.param("userPaperId");
        return store.read(root -> {
            JsonObject userPaper = QbankBaseHandlers.handedIn(root, userPaperId, userId);
            if (userPaper == null) return Response.fail(-1, "没有该试卷的报告");
            String paperId = userPaper.get("paperId").getAsString();
            JsonObject paper = QbankBaseHandlers.findBy(QbankBaseHandlers.arr(root, "qbPapers"), "paperId", paperId);
            if (paper == null) return Response.fail(-1, "试卷不存在");
            double mine = rightRate(userPaper);
            double best = 0, sum = 0;
            int copies = 0, beaten = 0;
            JsonArray correctArr = new JsonArray();
            for (JsonElement e : QbankBaseHandlers.arr(root, "qbUserPapers")) {
                JsonObject other = e.getAsJsonObject();
                if (other.get("state").getAsInt() != QbankBaseHandlers.STATE_DONE
                        || !other.get("paperId").getAsString().equals(paperId)) continue;
                double rate = rightRate(other);
                best = Math.max(best, rate);
                sum += rate;
                copies++;
                if (other != userPaper && rate < mine) beaten++;
                if (other.get("userId").getAsInt() == userId) {
                    JsonObject point = new JsonObject();
                    point.addProperty("correct", rate);
                    correctArr.add(point);
                }
            }
            while (correctArr.size() > 5) correctArr.remove(0);
            double average = Math.round(sum * 10.0 / copies) / 10.0;
            JsonObject report = new JsonObject();
            report.addProperty("id", paperId);
            report.addProperty("userPaperId", userPaperId);
            report.addProperty("name", paper.get("name").getAsString());
            report.addProperty("recordTime", userPaper.get("submitTime").getAsLong());
            report.addProperty("count", userPaper.get("titleSum").getAsInt());
            report.addProperty("rightCount", userPaper.get("rightNumber").getAsInt());
            report.addProperty("errorCount", userPaper.get("wrongNumber").getAsInt());
            report.addProperty("correct", mine);
            report.addProperty("maxCorrect", best);
            report.addProperty("avgCorrect", average);
            report.addProperty("overcome", copies > 1 ? Math.round(beaten * 1000.0 / (copies - 1)) / 10.0 : 0);
            report.addProperty("difficulty", Math.round(average / 10.0) / 10.0);
            report.add("answerSheetList", practiceJson(root, paper, userPaper).get("titles"));
            report.add("correctArr", correctArr);
            return Response.ok(report);
        });
    }

    /** Right titles of a handed-in copy in per cent of its titles, one decimal. */
    private static double rightRate(JsonObject userPaper) {
        int sum = userPaper.get("titleSum").getAsInt();
        return sum == 0 ? 0 : Math.round(userPaper.get("rightNumber").getAsInt() * 1000.0 / sum) / 10.0;
    }

    /**
     * Opens a paper for the in-lesson video practice: by one of the user's copies (id = userPaperId), or by the
     * paper's id, reopening the user's saved copy of it or making a new copy. paperState 100 asks for a handed-in
     * copy to review.
     */
    static Response practicePaper(Store store, Request req) {
        Integer userId = intParam(req, "userId");
        if (userId == null || userId <= 0) return Response.fail(-1, "请先登录");
        String id = req.param("id");
        boolean review = intParam(req, "paperState", -1) == QbankBaseHandlers.STATE_DONE;
        return store.update(root -> {
            JsonArray userPapers = QbankBaseHandlers.arr(root, "qbUserPapers");
            JsonObject userPaper = QbankBaseHandlers.findBy(userPapers, "userPaperId", id);
            if (userPaper != null && userPaper.get("userId").getAsInt() != userId) userPaper = null;
            if (review && (userPaper == null || userPaper.get("state").getAsInt() != QbankBaseHandlers.STATE_DONE)) {
                return Response.fail(-1, "没有该试卷的报告");
            }
            JsonObject paper = QbankBaseHandlers.findBy(QbankBaseHandlers.arr(root, "qbPapers"), "paperId",
                    userPaper != null ? userPaper.get("paperId").getAsString() : id);
            if (paper == null) return Response.fail(-1, "试卷不存在");
            if (userPaper == null) {
                for (JsonElement e : userPapers) {
                    JsonObject up = e.getAsJsonObject();
                    if (up.get("userId").getAsInt() == userId && up.get("paperId").getAsString().equals(id)
                            && up.get("state").getAsInt() == QbankBaseHandlers.STATE_SAVED) {
                        userPaper = up;
                    }
                }
            }
            if (userPaper == null) {
                if (paper.get("vip").getAsBoolean() && !QbankBaseHandlers.isVip(root, userId)) {
                    return Response.fail(-2, "VIP专享试卷");
                }
                long max = 5000;
                for (JsonElement e : userPapers) {
                    max = Math.max(max, Long.parseLong(e.getAsJsonObject().get("userPaperId").getAsString()));
                }
                userPaper = new JsonObject();
                userPaper.addProperty("userPaperId", String.valueOf(max + 1));
                userPaper.addProperty("userId", userId);
                userPaper.addProperty("paperId", paper.get("paperId").getAsString());
                userPaper.addProperty("paperType", paper.get("paperType").getAsInt());
                userPaper.addProperty("state", QbankBaseHandlers.STATE_NEW);
                userPaper.addProperty("createTime", System.currentTimeMillis());
                userPaper.addProperty("usedTime", 0);
                userPaper.add("answers", new JsonObject());
                userPapers.add(userPaper);
            }
            return Response.ok(practiceJson(root, paper, userPaper));
        });
    }

    /**
     * Saves (submitType 2) or hands in (3) the user's answers to a practice copy (answers: a JSON list of
     * {titleId, userAnswers (option ids), useTime}). Each answered title is judged by its right answers; handing in
     * counts the right and wrong titles, gives the right rate and files the wrong titles in the user's wrong set,
     * as the question bank's own hand-in does. A copy handed in already answers -3.
     */
    static Response practiceSubmit(Store store, Request req) {
        Integer userId = intParam(req, "userId");
        if (userId == null || userId <= 0) return Response.fail(-1, "请先登录");
        String userPaperId = req.param("userPaperId");
        int submitType = intParam(req, "submitType", 3);
        JsonArray given;
        try {
            given = com.google.gson.JsonParser.parseString(req.param("answers")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Response.fail(-1, "answers must be a JSON list");
        }
        return store.update(root -> {
            JsonObject userPaper = QbankBaseHandlers.findBy(QbankBaseHandlers.arr(root, "qbUserPapers"), "userPaperId", userPaperId);
            if (userPaper == null || userPaper.get("userId").getAsInt() != userId) return Response.fail(-1, "答题记录不存在");
            if (userPaper.get("state").getAsInt() == QbankBaseHandlers.STATE_DONE) return Response.fail(-3, "试卷已交");
            JsonObject paper = QbankBaseHandlers.findBy(QbankBaseHandlers.arr(root, "qbPapers"), "paperId",
                    userPaper.get("paperId").getAsString());
            JsonObject answers = userPaper.getAsJsonObject("answers");
            for (JsonElement e : given) {
                JsonObject a = e.getAsJsonObject();
                String titleId = a.get("titleId").getAsString();
                JsonObject title = QbankBaseHandlers.findBy(QbankBaseHandlers.arr(root, "qbTitles"), "a", titleId);
                if (title == null) continue;
                JsonArray options = new JsonArray();
                if (a.has("userAnswers") && a.get("userAnswers").isJsonArray()) {
                    for (JsonElement o : a.getAsJsonArray("userAnswers")) {
                        JsonObject option = new JsonObject();
                        option.addProperty("a", o.getAsString());
                        options.add(option);
                    }
                }
                JsonObject saved = new JsonObject();
                saved.add("answers", options);
                saved.addProperty("state", QbankBaseHandlers.judge(title, options, null));
                saved.addProperty("useTime", a.has("useTime") ? a.get("useTime").getAsLong() : 0);
                answers.add(titleId, saved);
            }
            userPaper.addProperty("usedTime", longParam(req, "usedTime"));
            if (submitType == QbankBaseHandlers.STATE_SAVED) {
                userPaper.addProperty("state", QbankBaseHandlers.STATE_SAVED);
            } else {
                QbankBaseHandlers.score(root, paper, userPaper);
            }
            return Response.ok(practiceJson(root, paper, userPaper));
        });
    }

    /** The report of one of the user's handed-in practice copies: titles, right and wrong, when handed in. */
    static Response practiceReport(Store store, Request req) {
        Integer userId = intParam(req, "userId");
        if (userId == null || userId <= 0) return Response.fail(-1, "请先登录");
        String userPaperId = req.param("userPaperId");
        return store.read(root -> {
            JsonObject userPaper = QbankBaseHandlers.handedIn(root, userPaperId, userId);
            if (userPaper == null) return Response.fail(-1, "没有该试卷的报告");
            JsonObject paper = QbankBaseHandlers.findBy(QbankBaseHandlers.arr(root, "qbPapers"), "paperId",
                    userPaper.get("paperId").getAsString());
            JsonObject report = new JsonObject();
            report.addProperty("id", userPaper.get("paperId").getAsString());
            report.addProperty("userPaperId", userPaperId);
            report.addProperty("name", paper == null ? "" : paper.get("name").getAsString());
            report.addProperty("recordTime", userPaper.get("submitTime").getAsLong());
            report.addProperty("count", userPaper.get("titleSum").getAsInt());
            report.addProperty("rightCount", userPaper.get("rightNumber").getAsInt());
            report.addProperty("errorCount", userPaper.get("wrongNumber").getAsInt());
            return Response.ok(report);
        });
    }

    /**
     * A practice copy as the app reads it: the paper, the copy's state and time, and the titles with their
     * options, right answers, analysis and the user's answers (status 1 right, 0 wrong, -1 not answered).
     */
    private static JsonObject practiceJson(JsonObject root, JsonObject paper, JsonObject userPaper) {
        JsonObject answers = userPaper.getAsJsonObject("answers");
        JsonArray titles = new JsonArray();
        for (int titleId : QbankBaseHandlers.titleIds(paper)) {
            JsonObject title = QbankBaseHandlers.findBy(QbankBaseHandlers.arr(root, "qbTitles"), "a", String.valueOf(titleId));
            if (title == null) continue;
            JsonObject t = new JsonObject();
            t.addProperty("titleId", titleId);
            t.addProperty("paperId", paper.get("paperId").getAsString());
            t.addProperty("typeName", title.has("w") ? title.get("w").getAsString() : "");
            t.addProperty("des", title.has("b") ? title.get("b").getAsString() : "");
            t.addProperty("typeModel", title.has("n") ? title.get("n").getAsInt() : 1);
            t.addProperty("analysis", title.has("e") ? title.get("e").getAsString() : "");
            JsonArray options = new JsonArray();
            for (JsonElement o : title.has("as") ? title.getAsJsonArray("as") : new JsonArray()) {
                JsonObject option = new JsonObject();
                option.addProperty("optionId", o.getAsJsonObject().get("a").getAsString());
                option.addProperty("des", o.getAsJsonObject().get("b").getAsString());
                options.add(option);
            }
            t.add("options", options);
            JsonArray right = new JsonArray();
            for (JsonElement a : title.has("bs") ? title.getAsJsonArray("bs") : new JsonArray()) {
                right.add(a.getAsJsonObject().get("a").getAsString());
            }
            t.add("answers", right);
            JsonObject saved = answers.getAsJsonObject(String.valueOf(titleId));
            int state = saved == null ? -1 : saved.get("state").getAsInt();
            t.addProperty("status", state == 0 ? 1 : state == 1 ? 0 : -1);
            if (saved != null) {
                JsonArray mine = new JsonArray();
                for (JsonElement a : saved.getAsJsonArray("answers")) mine.add(a.getAsJsonObject().get("a").getAsString());
                t.add("userAnswers", mine);
                t.addProperty("useTime", saved.has("useTime") ? saved.get("useTime").getAsLong() : 0);
            }
            titles.add(t);
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", paper.get("paperId").getAsString());
        out.addProperty("userPaperId", userPaper.get("userPaperId").getAsString());
        out.addProperty("name", paper.get("name").getAsString());
        out.addProperty("status", userPaper.get("state").getAsInt());
        out.addProperty("usedTime", userPaper.get("usedTime").getAsLong());
        out.add("titles", titles);
        return out;
    }

    /** The user's opened-and-answered papers (saved or handed in), newest first, one page (pageNum from 1). */
    static Response records(Store store, Request req) {
        Integer userId = intParam(req, "userId");
        if (userId == null || userId <= 0) return Response.fail(-1, "请先登录");
        int pageNum = Math.max(1, intParam(req, "pageNum", 1));
        int pageSize = Math.max(1, intParam(req, "pageSize", 10));
        return store.read(root -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : QbankBaseHandlers.arr(root, "qbUserPapers")) {
                JsonObject up = e.getAsJsonObject();
                if (up.get("userId").getAsInt() == userId && up.get("state").getAsInt() != QbankBaseHandlers.STATE_NEW) {
                    mine.add(up);
                }
            }
            mine.sort((a, b) -> Long.compare(doTime(b), doTime(a)));
            JsonArray page = new JsonArray();
            for (int i = (pageNum - 1) * pageSize; i < Math.min(mine.size(), pageNum * pageSize); i++) {
                JsonObject up = mine.get(i);
                JsonObject paper = QbankBaseHandlers.findBy(QbankBaseHandlers.arr(root, "qbPapers"), "paperId",
                        up.get("paperId").getAsString());
                int[] counts = counts(up);
                JsonObject r = new JsonObject();
                r.addProperty("paperId", up.get("paperId").getAsString());
                r.addProperty("paperName", paper == null ? "" : paper.get("name").getAsString());
                r.addProperty("source", sourceOf(up.get("paperType").getAsInt()));
                r.addProperty("userPaperId", up.get("userPaperId").getAsString());
                r.addProperty("state", up.get("state").getAsInt());
                r.addProperty("doTime", doTime(up));
                r.addProperty("doCount", counts[0] + counts[1]);
                r.addProperty("totalCount", paper == null ? 0 : QbankBaseHandlers.titleIds(paper).size());
                r.addProperty("accuracy", counts[0] + counts[1] == 0 ? 0 : counts[0] * 100 / (counts[0] + counts[1]));
                page.add(r);
            }
            return Response.ok(page);
        });
    }

    /** Papers of a type for the SKU and subject (and city, 0 = all), one page, with the user's state on each. */
    static Response papers(Store store, Request req) {
        int userId = intParam(req, "userId", 0);
        int sku = intParam(req, "skuId", 0);
        int subject = intParam(req, "subjectId", 0);
        int paperType = intParam(req, "paperType", 0);
        int city = intParam(req, "cityCode", 0);
        int pageNum = Math.max(1, intParam(req, "pageNum", 1));
        int pageSize = Math.max(1, intParam(req, "pageSize", 10));
        return store.read(root -> {
            List<JsonObject> matching = new ArrayList<>();
            for (JsonElement e : QbankBaseHandlers.arr(root, "qbPapers")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("sku").getAsInt() == sku && p.get("subject").getAsInt() == subject
                        && p.get("paperType").getAsInt() == paperType && (city == 0 || p.get("city").getAsInt() == city)) {
                    matching.add(p);
                }
            }
            JsonArray page = new JsonArray();
            for (int i = (pageNum - 1) * pageSize; i < Math.min(matching.size(), pageNum * pageSize); i++) {
                JsonObject p = matching.get(i);
                String paperId = p.get("paperId").getAsString();
                JsonObject latest = null;
                List<Integer> doers = new ArrayList<>();
                for (JsonElement e : QbankBaseHandlers.arr(root, "qbUserPapers")) {
                    JsonObject up = e.getAsJsonObject();
                    if (!up.get("paperId").getAsString().equals(paperId)) continue;
                    int who = up.get("userId").getAsInt();
                    if (up.get("state").getAsInt() == QbankBaseHandlers.STATE_DONE && !doers.contains(who)) doers.add(who);
                    if (who == userId && (latest == null || doTime(up) >= doTime(latest))) latest = up;
                }
                JsonObject out = new JsonObject();
                out.addProperty("paperId", paperId);
                out.addProperty("paperName", p.get("name").getAsString());
                out.addProperty("titleCount", QbankBaseHandlers.titleIds(p).size());
                out.addProperty("doneCount", doers.size());
                if (latest != null) {
                    int[] counts = counts(latest);
                    out.addProperty("userPaperId", latest.get("userPaperId").getAsString());
                    out.addProperty("state", latest.get("state").getAsInt());
                    out.addProperty("accuracy", counts[0] + counts[1] == 0 ? 0 : counts[0] * 100 / (counts[0] + counts[1]));
                } else {
                    out.addProperty("state", QbankBaseHandlers.STATE_NEW);
                }
                page.add(out);
            }
            JsonObject res = new JsonObject();
            res.add("papers", page);
            return Response.ok(res);
        });
    }

    /** The cities that papers of the type come from, for the SKU and subject. */
    static Response cities(Store store, Request req) {
        int sku = intParam(req, "skuId", 0);
        int subject = intParam(req, "subjectId", 0);
        int paperType = intParam(req, "paperType", 0);
        return store.read(root -> {
            JsonArray out = new JsonArray();
            List<Integer> seen = new ArrayList<>();
            JsonObject names = root.has("qbCityNames") ? root.getAsJsonObject("qbCityNames") : new JsonObject();
            for (JsonElement e : QbankBaseHandlers.arr(root, "qbPapers")) {
                JsonObject p = e.getAsJsonObject();
                int city = p.get("city").getAsInt();
                if (p.get("sku").getAsInt() != sku || p.get("subject").getAsInt() != subject
                        || p.get("paperType").getAsInt() != paperType || city == 0 || seen.contains(city)) {
                    continue;
                }
                seen.add(city);
                JsonObject c = new JsonObject();
                c.addProperty("cityCode", city);
                c.addProperty("cityName", names.has(String.valueOf(city)) ? names.get(String.valueOf(city)).getAsString() : "");
                out.add(c);
            }
            return Response.ok(out);
        });
    }

    /**
     * A page of the user's wrong set ("qbWrongs", filled when a paper is handed in) or collect set ("qbCollects"),
     * entries {userId, titleId, paperType, time}: the titles of the SKU's subject (a title belongs to the subjects
     * of the papers that hold it) and of the paper type (0 = all), newest first, or in the user's own random
     * order (the same on every page), with the count of the whole set.
     */
    static Response titleSet(Store store, Request req, String set, boolean random) {
        Integer userId = intParam(req, "userId");
        if (userId == null || userId <= 0) return Response.fail(-1, "请先登录");
        int pageNum = Math.max(1, intParam(req, "pageNum", 1));
        int pageSize = Math.max(1, intParam(req, "pageSize", 10));
        return store.read(root -> {
            List<JsonObject> mine = inSet(root, req, set, userId);
            if (random) {
                mine.sort((a, b) -> Integer.compare(a.get("titleId").getAsInt(), b.get("titleId").getAsInt()));
                java.util.Collections.shuffle(mine, new java.util.Random(userId));
            } else {
                mine.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            }
            JsonArray titles = new JsonArray();
            for (int i = (pageNum - 1) * pageSize; i < Math.min(mine.size(), pageNum * pageSize); i++) {
                JsonObject entry = mine.get(i);
                String titleId = entry.get("titleId").getAsString();
                JsonObject title = QbankBaseHandlers.findBy(QbankBaseHandlers.arr(root, "qbTitles"), "a", titleId);
                JsonObject t = new JsonObject();
                t.addProperty("titleId", entry.get("titleId").getAsLong());
                t.addProperty("paperId", paperOf(root, entry.get("titleId").getAsInt()));
                t.addProperty("typeName", title != null && title.has("w") ? title.get("w").getAsString() : "");
                t.addProperty("des", title != null && title.has("b") ? title.get("b").getAsString() : "");
                t.addProperty("addTime", entry.get("time").getAsLong());
                titles.add(t);
            }
            JsonObject res = new JsonObject();
            res.addProperty("titleCount", mine.size());
            res.add("titles", titles);
            return Response.ok(res);
        });
    }

    /** Removes the user's titles of the subject from the set: range 0 all, 1/2/3 those added over 7/30/90 days ago. */
    static Response removeFromSet(Store store, Request req, String set) {
        Integer userId = intParam(req, "userId");
        if (userId == null || userId <= 0) return Response.fail(-1, "请先登录");
        int range = intParam(req, "range", -1);
        if (range < 0 || range > 3) return Response.fail(-1, "range must be 0..3");
        long[] days = {0, 7, 30, 90};
        long before = System.currentTimeMillis() - days[range] * 24L * 3600 * 1000;
        return store.update(root -> {
            List<JsonObject> mine = inSet(root, req, set, userId);
            JsonArray entries = QbankBaseHandlers.arr(root, set);
            int removed = 0;
            for (JsonObject entry : mine) {
                if (range == 0 || entry.get("time").getAsLong() < before) {
                    entries.remove(entry);
                    removed++;
                }
            }
            return Response.ok(removed);
        });
    }

    /** The user's entries of a set whose titles are in papers of the request's SKU and subject and paper type. */
    private static List<JsonObject> inSet(JsonObject root, Request req, String set, int userId) {
        int sku = intParam(req, "skuId", 0);
        int subject = intParam(req, "subjectId", 0);
        int paperType = intParam(req, "paperType", 0);
        List<Integer> subjectTitles = new ArrayList<>();
        for (JsonElement e : QbankBaseHandlers.arr(root, "qbPapers")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("sku").getAsInt() == sku && p.get("subject").getAsInt() == subject) {
                subjectTitles.addAll(QbankBaseHandlers.titleIds(p));
            }
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : QbankBaseHandlers.arr(root, set)) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.get("userId").getAsInt() == userId && subjectTitles.contains(entry.get("titleId").getAsInt())
                    && (paperType == 0 || (entry.has("paperType") && entry.get("paperType").getAsInt() == paperType))) {
                mine.add(entry);
            }
        }
        return mine;
    }

    /** The playable copies of an analysis video ("qbankVideos": videoId, quality, playurl), in store order. */
    static Response videoUrls(Store store, Request req) {
        String videoId = req.param("videoId");
        if (videoId == null || videoId.isEmpty()) return Response.fail(-1, "videoId missing");
        return store.read(root -> {
            List<JsonObject> copies = new ArrayList<>();
            for (JsonElement e : QbankBaseHandlers.arr(root, "qbankVideos")) {
                JsonObject v = e.getAsJsonObject();
                if (videoId.equals(v.get("videoId").getAsString())) copies.add(v);
            }
            if (copies.isEmpty()) return Response.fail(-2, "视频不存在");
            JsonArray out = new JsonArray();
            for (JsonObject v : copies) {
                JsonObject c = new JsonObject();
                c.addProperty("quality", v.get("quality").getAsInt());
                c.addProperty("playurl", v.get("playurl").getAsString());
                out.add(c);
            }
            return Response.ok(out);
        });
    }

    /** The CC video service's lookup (videoid): the video's copies from "qbankVideos" as XML, 404 for an unknown video. */
    static Response ccCopies(Store store, Request req) {
        String videoId = req.param("videoid");
        return store.read(root -> {
            StringBuilder xml = new StringBuilder();
            for (JsonElement e : QbankBaseHandlers.arr(root, "qbankVideos")) {
                JsonObject v = e.getAsJsonObject();
                if (!v.get("videoId").getAsString().equals(videoId)) continue;
                xml.append("<copy quality=\"").append(v.get("quality").getAsInt()).append("\">")
                        .append(v.get("playurl").getAsString()).append("</copy>");
            }
            if (xml.length() == 0) return Response.text(404, "no video " + videoId);
            return new Response(200, "text/xml; charset=utf-8", "<video>" + xml + "</video>");
        });
    }

    /** The SKU's subjects ("qbHomeSubjects": sku, id, subName), in the seed's order. */
    static Response homeSubjects(Store store, Request req) {
        int sku = intParam(req, "skuId", 0);
        return store.read(root -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : QbankBaseHandlers.arr(root, "qbHomeSubjects")) {
                JsonObject subject = e.getAsJsonObject();
                if (subject.get("sku").getAsInt() != sku) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", subject.get("id").getAsLong());
                o.addProperty("subName", subject.get("subName").getAsString());
                out.add(o);
            }
            return Response.ok(out);
        });
    }

    /**
     * The exam countdowns of the SKU's subject, one per city ("qbHomeExams": sku, subject, cityName, type,
     * examDate yyyy-MM-dd): type 0 gives the days left as three digits ("000" on the day, "-1" once passed or
     * over 999), type 1 the exam's month ("06", isNextYear when it falls in a later year).
     */
    static Response homeExamInfos(Store store, Request req) {
        int sku = intParam(req, "skuId", 0);
        int subject = intParam(req, "subjectId", 0);
        java.time.LocalDate today = java.time.LocalDate.now();
        return store.read(root -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : QbankBaseHandlers.arr(root, "qbHomeExams")) {
                JsonObject exam = e.getAsJsonObject();
                if (exam.get("sku").getAsInt() != sku || exam.get("subject").getAsInt() != subject) continue;
                java.time.LocalDate date = java.time.LocalDate.parse(exam.get("examDate").getAsString());
                int type = exam.get("type").getAsInt();
                JsonObject o = new JsonObject();
                o.addProperty("cityName", exam.get("cityName").getAsString());
                o.addProperty("type", type);
                if (type == 1) {
                    o.addProperty("ext", String.format("%02d", date.getMonthValue()));
                    o.addProperty("isNextYear", date.getYear() > today.getYear());
                } else {
                    long days = java.time.temporal.ChronoUnit.DAYS.between(today, date);
                    o.addProperty("ext", days < 0 || days > 999 ? "-1" : String.format("%03d", days));
                    o.addProperty("isNextYear", false);
                }
                out.add(o);
            }
            return Response.ok(out);
        });
    }

    /** The user's answered titles in the SKU's subject (all their opened papers) and the share answered right (0..1). */
    static Response homeUserInfo(Store store, Request req) {
        Integer userId = intParam(req, "userId");
        if (userId == null || userId <= 0) return Response.fail(-1, "请先登录");
        int sku = intParam(req, "skuId", 0);
        int subject = intParam(req, "subjectId", 0);
        return store.read(root -> {
            int right = 0, wrong = 0;
            for (JsonElement e : QbankBaseHandlers.arr(root, "qbUserPapers")) {
                JsonObject up = e.getAsJsonObject();
                if (up.get("userId").getAsInt() != userId) continue;
                JsonObject paper = QbankBaseHandlers.findBy(QbankBaseHandlers.arr(root, "qbPapers"), "paperId",
                        up.get("paperId").getAsString());
                if (paper == null || paper.get("sku").getAsInt() != sku || paper.get("subject").getAsInt() != subject) continue;
                int[] c = counts(up);
                right += c[0];
                wrong += c[1];
            }
            JsonObject o = new JsonObject();
            o.addProperty("doTitleCount", right + wrong);
            o.addProperty("accuracy", right + wrong == 0 ? 0.0 : (double) right / (right + wrong));
            return Response.ok(o);
        });
    }

    /** The modules of the SKU's subject ("qbHomeModules": sku, subject, code, name, isDefault, isVip), in order. */
    static Response homeModules(Store store, Request req) {
        int sku = intParam(req, "skuId", 0);
        int subject = intParam(req, "subjectId", 0);
        return store.read(root -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : QbankBaseHandlers.arr(root, "qbHomeModules")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("sku").getAsInt() != sku || m.get("subject").getAsInt() != subject) continue;
                JsonObject o = new JsonObject();
                o.addProperty("code", m.get("code").getAsInt());
                o.addProperty("name", m.get("name").getAsString());
                o.addProperty("isDefault", m.get("isDefault").getAsInt());
                o.addProperty("isVip", m.get("isVip").getAsInt());
                out.add(o);
            }
            return Response.ok(out);
        });
    }

    /**
     * The newest testing-points notice of the subject ("qbHomePointsNotices": subject, details, seenBy): isAlert 1
     * the first time a user asks for it (the user is then added to seenBy), 0 after and when there is none.
     */
    static Response homePointsUpdate(Store store, Request req) {
        int userId = intParam(req, "userId", 0);
        int subject = intParam(req, "subjectId", 0);
        return store.update(root -> {
            JsonObject notice = null;
            for (JsonElement e : QbankBaseHandlers.arr(root, "qbHomePointsNotices")) {
                if (e.getAsJsonObject().get("subject").getAsInt() == subject) notice = e.getAsJsonObject();
            }
            JsonObject o = new JsonObject();
            o.addProperty("isAlert", 0);
            o.addProperty("details", notice == null ? "" : notice.get("details").getAsString());
            if (notice != null) {
                if (!notice.has("seenBy")) notice.add("seenBy", new JsonArray());
                JsonArray seen = notice.getAsJsonArray("seenBy");
                boolean seenBefore = false;
                for (JsonElement who : seen) seenBefore |= who.getAsInt() == userId;
                if (!seenBefore) {
                    seen.add(userId);
                    o.addProperty("isAlert", 1);
                }
            }
            return Response.ok(o);
        });
    }

    /** Whether the user has wrong titles in the subject's papers (the export-to-PDF guide then applies). */
    static Response homeWrongExport(Store store, Request req) {
        int userId = intParam(req, "userId", 0);
        int subject = intParam(req, "subjectId", 0);
        return store.read(root -> {
            List<Integer> subjectTitles = new ArrayList<>();
            for (JsonElement e : QbankBaseHandlers.arr(root, "qbPapers")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("subject").getAsInt() == subject) subjectTitles.addAll(QbankBaseHandlers.titleIds(p));
            }
            boolean any = false;
            for (JsonElement e : QbankBaseHandlers.arr(root, "qbWrongs")) {
                JsonObject w = e.getAsJsonObject();
                any |= w.get("userId").getAsInt() == userId && subjectTitles.contains(w.get("titleId").getAsInt());
            }
            return Response.ok(any);
        });
    }

    /**
     * The testing points of the SKU's subject ("qb9Points": id, sku, subject, parentId, name) whose depth in the tree
     * is level (1 = parentId 0) and whose parent is parentId (0 = any). A point's own paper is the type-10 paper of the same id;
     * its counts sum its own paper and those of all points under it, each from the user's latest user paper.
     */
    static Response pointList(Store store, Request req) {
        int userId = intParam(req, "userId", 0);
        int sku = intParam(req, "skuId", 0);
        int subject = intParam(req, "subjectId", 0);
        long parentId = longParam(req, "parentId");
        int level = intParam(req, "level", 1);
        return store.read(root -> {
            List<JsonObject> points = new ArrayList<>();
            for (JsonElement e : QbankBaseHandlers.arr(root, "qb9Points")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("sku").getAsInt() == sku && p.get("subject").getAsInt() == subject) points.add(p);
            }
            JsonArray out = new JsonArray();
            for (JsonObject p : points) {
                long id = p.get("id").getAsLong();
                if ((parentId != 0 && p.get("parentId").getAsLong() != parentId) || depth(points, p) != level) continue;
                List<Long> under = new ArrayList<>();
                under.add(id);
                for (int i = 0; i < under.size(); i++) {
                    for (JsonObject q : points) {
                        if (q.get("parentId").getAsLong() == under.get(i)) under.add(q.get("id").getAsLong());
                    }
                }
                int[] sums = new int[3];   // titles, right, wrong
                for (long pid : under) addProgress(root, userId, String.valueOf(pid), 10, sums);
                JsonObject own = latestUserPaper(root, userId, String.valueOf(id));
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("name", p.get("name").getAsString());
                o.addProperty("level", level);
                o.addProperty("hasChild", under.size() > 1);
                o.addProperty("titleCount", sums[0]);
                o.addProperty("doCount", sums[1] + sums[2]);
                o.addProperty("accuracy", sums[1] + sums[2] == 0 ? 0 : sums[1] * 100 / (sums[1] + sums[2]));
                o.addProperty("lastDoStatus", own == null ? 0 : own.get("state").getAsInt());
                if (own != null) o.addProperty("lastDoUserPaperId", own.get("userPaperId").getAsString());
                out.add(o);
            }
            return Response.ok(out);
        });
    }

    /**
     * Special practice of the SKU's subject: level 1 (parentId 0) the groups ("qb9SpecialGroups": id, sku, subject,
     * name, paperIds) with the sums of their papers, level 2 the type-8 papers of group parentId, each with the
     * user's latest user paper on it.
     */
    static Response specialList(Store store, Request req) {
        int userId = intParam(req, "userId", 0);
        int sku = intParam(req, "skuId", 0);
        int subject = intParam(req, "subjectId", 0);
        long parentId = longParam(req, "parentId");
        int level = intParam(req, "level", 1);
        return store.read(root -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : QbankBaseHandlers.arr(root, "qb9SpecialGroups")) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("sku").getAsInt() != sku || g.get("subject").getAsInt() != subject) continue;
                if (level == 1 && parentId == 0) {
                    int[] sums = new int[3];
                    for (JsonElement pid : g.getAsJsonArray("paperIds")) addProgress(root, userId, pid.getAsString(), 8, sums);
                    out.add(specialItem(g.get("id").getAsLong(), g.get("name").getAsString(), sums, null));
                } else if (level == 2 && g.get("id").getAsLong() == parentId) {
                    for (JsonElement pid : g.getAsJsonArray("paperIds")) {
                        JsonObject paper = QbankBaseHandlers.findBy(QbankBaseHandlers.arr(root, "qbPapers"), "paperId", pid.getAsString());
                        if (paper == null) continue;
                        int[] sums = new int[3];
                        addProgress(root, userId, pid.getAsString(), 8, sums);
                        out.add(specialItem(pid.getAsLong(), paper.get("name").getAsString(), sums,
                                latestUserPaper(root, userId, pid.getAsString())));
                    }
                }
            }
            return Response.ok(out);
        });
    }

    private static JsonObject specialItem(long id, String name, int[] sums, JsonObject userPaper) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("titleCount", sums[0]);
        o.addProperty("doCount", sums[1] + sums[2]);
        o.addProperty("accuracy", sums[1] + sums[2] == 0 ? 0.0 : sums[1] * 100.0 / (sums[1] + sums[2]));
        o.addProperty("state", userPaper == null ? 0 : userPaper.get("state").getAsInt());
        if (userPaper != null) o.addProperty("userPaperId", userPaper.get("userPaperId").getAsString());
        return o;
    }

    /** Deletes the user's papers of a module (modelCode 21 points, 8 special, 2 chapters, 3 real) in the SKU's subject. */
    static Response resetModule(Store store, Request req) {
        Integer userId = intParam(req, "userId");
        if (userId == null || userId <= 0) return Response.fail(-1, "请先登录");
        int sku = intParam(req, "skuId", 0);
        int subject = intParam(req, "subjectId", 0);
        int code = intParam(req, "modelCode", 0);
        int paperType = code == 21 ? 10 : code == 8 ? 8 : code == 2 ? 2 : code == 3 ? 3 : -1;
        if (paperType < 0) return Response.fail(-1, "unknown modelCode");
        return store.update(root -> {
            JsonArray userPapers = QbankBaseHandlers.arr(root, "qbUserPapers");
            int removed = 0;
            for (int i = userPapers.size() - 1; i >= 0; i--) {
                JsonObject up = userPapers.get(i).getAsJsonObject();
                JsonObject paper = QbankBaseHandlers.findBy(QbankBaseHandlers.arr(root, "qbPapers"), "paperId",
                        up.get("paperId").getAsString());
                if (up.get("userId").getAsInt() == userId && up.get("paperType").getAsInt() == paperType && paper != null
                        && paper.get("sku").getAsInt() == sku && paper.get("subject").getAsInt() == subject) {
                    userPapers.remove(i);
                    removed++;
                }
            }
            return Response.ok(removed);
        });
    }

    private static int depth(List<JsonObject> points, JsonObject p) {
        int d = 1;
        for (long parent = p.get("parentId").getAsLong(); parent != 0 && d < 10; d++) {
            long next = 0;
            for (JsonObject q : points) if (q.get("id").getAsLong() == parent) next = q.get("parentId").getAsLong();
            parent = next;
        }
        return d;
    }

    /** Adds the titles of the paper (if it is of the type) and the user's right and wrong on it to sums. */
    private static void addProgress(JsonObject root, int userId, String paperId, int paperType, int[] sums) {
        JsonObject paper = QbankBaseHandlers.findBy(QbankBaseHandlers.arr(root, "qbPapers"), "paperId", paperId);
        if (paper == null || paper.get("paperType").getAsInt() != paperType) return;
        sums[0] += QbankBaseHandlers.titleIds(paper).size();
        JsonObject up = latestUserPaper(root, userId, paperId);
        if (up != null) {
            int[] c = counts(up);
            sums[1] += c[0];
            sums[2] += c[1];
        }
    }

    private static JsonObject latestUserPaper(JsonObject root, int userId, String paperId) {
        JsonObject latest = null;
        for (JsonElement e : QbankBaseHandlers.arr(root, "qbUserPapers")) {
            JsonObject up = e.getAsJsonObject();
            if (up.get("userId").getAsInt() == userId && up.get("paperId").getAsString().equals(paperId)
                    && (latest == null || doTime(up) >= doTime(latest))) {
                latest = up;
            }
        }
        return latest;
    }

    private static long longParam(Request req, String name) {
        try {
            return Long.parseLong(req.param(name));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** The first paper holding the title. */
    private static String paperOf(JsonObject root, int titleId) {
        for (JsonElement e : QbankBaseHandlers.arr(root, "qbPapers")) {
            JsonObject p = e.getAsJsonObject();
            if (QbankBaseHandlers.titleIds(p).contains(titleId)) return p.get("paperId").getAsString();
        }
        return "";
    }

    private static long doTime(JsonObject up) {
        return up.has("submitTime") ? up.get("submitTime").getAsLong() : up.get("createTime").getAsLong();
    }

    /** Right and wrong titles of a user paper. */
    private static int[] counts(JsonObject up) {
        int right = 0, wrong = 0;
        for (java.util.Map.Entry<String, JsonElement> e : up.getAsJsonObject("answers").entrySet()) {
            int state = e.getValue().getAsJsonObject().get("state").getAsInt();
            if (state == 0) right++;
            else if (state == 1) wrong++;
        }
        return new int[]{right, wrong};
    }

    /** The answer page's source for a paper type (real 4, chapter 5, mock 11, special 1, point 2). */
    static int sourceOf(int paperType) {
        switch (paperType) {
            case 3: return 4;
            case 2: return 5;
            case 5: return 11;
            case 8: return 1;
            case 10: return 2;
            case 12: return 8;
            case 1: return 3;
            default: return 0;
        }
    }

    private static Integer intParam(Request req, String name) {
        try {
            return Integer.valueOf(req.param(name));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    private static int intParam(Request req, String name, int fallback) {
        Integer v = intParam(req, name);
        return v == null ? fallback : v;
    }
}
