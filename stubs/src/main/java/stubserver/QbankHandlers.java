// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. Endpoints of the newer question-bank module (home, history, points, wrong/collect sets); data in the store's seed stubserver/store-qbank.json.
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
        for (String host : QbankBaseHandlers.HOSTS) {
            s.route(host, "POST", "/app/record/list", req -> records(store, req));
            s.route(host, "POST", "/app/paper/page", req -> papers(store, req));
            s.route(host, "POST", "/app/paper/cities", req -> cities(store, req));
        }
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
