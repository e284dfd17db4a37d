// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. What the main screen's tabs load (study, radio, me): each list is a collection of the
// store, filtered by the request's parameters; the "me" counters are counted from the store.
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
            s.route(poster, "POST", "/poster/list", req -> list(store, "posters", req, "appType", "skuId", "position"));
            s.route(bbs, "POST", "/api/reply/c-n-r", req -> Response.ok(String.valueOf(unreadReplies(store, req.param("uid")))));
        }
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
        long dayStart = now - Math.floorMod(now + 8 * 3600_000L, 86_400_000L);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject live : matching(store, "lives", req, "skuId")) {
            long start = live.get("startTime").getAsLong();
            boolean isToday = start >= dayStart && start < dayStart + 86_400_000L;
            if (today ? isToday : start >= dayStart + 86_400_000L) out.add(live);
        }
        out.sort(Comparator.comparingLong(o -> o.get("startTime").getAsLong()));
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

    private static int intParam(Request req, String name, int fallback) {
        try {
            return Integer.parseInt(req.param(name));
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }
}
