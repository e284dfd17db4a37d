// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. Endpoints of the home feed pages, course tabs and customer service; data in the store's seed stubserver/store-course.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CourseHandlers {
    private static final String[] ENVS = {".test", ".rd", ""};

    private CourseHandlers() {
    }

    static void register(StubServer s) {
        Store store = s.store();
        for (String env : ENVS) {
            String ssx = "ssx.api" + env + ".learnhub.example";
            s.route(ssx, "POST", "/banner/list", req -> HomeTabsHandlers.list(store, "courseBanners", req, "appType", "skuId", "position"));
            s.route(ssx, "POST", "/goods/list", req -> goods(store, req));
            s.route(ssx, "POST", "/classes/userClasses", req -> userClasses(store, req));
            s.route(ssx, "POST", "/order/payDirectly", req -> payDirectly(store, req));
            String kefu = "kefu.api" + env + ".learnhub.example";
            s.route(kefu, "GET", "/chat/getChat", req -> chat(store, req));
            s.route(kefu, "POST", "/chat/uploadConsultation", req -> uploadConsultation(store, req));
        }
    }

    /** The customer-service chat of an entry (entNumber): the SKU's own one, else the entry's general one. */
    static Response chat(Store store, Request req) {
        JsonObject general = null;
        for (JsonObject c : HomeTabsHandlers.matching(store, "csChats", req, "entNumber")) {
            if (c.has("skuId") && c.get("skuId").getAsString().equals(req.param("skuId"))) return Response.ok(c);
            if (!c.has("skuId")) general = c;
        }
        return general != null ? Response.ok(general) : Response.fail(-1, "没有该咨询入口");
    }

    /** Records a consultation: the chat and the options the user chose (comma-separated ids of that chat). */
    static Response uploadConsultation(Store store, Request req) {
        String chatId = req.param("chatId");
        String optionIds = req.param("optionIds");
        if (chatId == null || optionIds == null || optionIds.isEmpty()) return Response.fail(-1, "参数错误");
        JsonObject chat = null;
        for (JsonElement c : store.getArray("csChats")) {
            if (c.getAsJsonObject().get("chatId").getAsString().equals(chatId)) chat = c.getAsJsonObject();
        }
        if (chat == null) return Response.fail(-1, "咨询不存在");
        JsonArray ids = new JsonArray();
        for (String id : optionIds.split(",")) {
            if (!hasOption(chat, id.trim())) return Response.fail(-1, "选项不存在");
            ids.add(Integer.parseInt(id.trim()));
        }
        JsonObject record = new JsonObject();
        record.addProperty("chatId", Long.parseLong(chatId));
        record.addProperty("skuId", req.param("skuId"));
        record.addProperty("scene", req.param("scene"));
        record.addProperty("position", req.param("position"));
        record.add("optionIds", ids);
        store.addToArray("csConsultations", record);
        return Response.ok(store.getArray("csConsultations").size());
    }

    private static boolean hasOption(JsonObject chat, String id) {
        for (JsonElement m : chat.getAsJsonArray("messages")) {
            JsonElement options = m.getAsJsonObject().get("options");
            if (options == null) continue;
            for (JsonElement o : options.getAsJsonArray()) {
                if (o.getAsJsonObject().get("id").getAsString().equals(id)) return true;
            }
        }
        return false;
    }

    /** The SKU's goods of one type (0 system classes, 1 special courses); purchased tells whether userId owns each. */
    static Response goods(Store store, Request req) {
        JsonArray out = new JsonArray();
        for (JsonObject item : HomeTabsHandlers.matching(store, "courseGoods", req, "skuId", "type")) {
            JsonObject copy = item.deepCopy();
            copy.addProperty("purchased", owns(store, req.param("userId"), item.get("id").getAsString()));
            out.add(copy);
        }
        return Response.ok(out);
    }

    /** One class per course the user owns. */
    static Response userClasses(Store store, Request req) {
        JsonArray out = new JsonArray();
        for (JsonElement c : store.getArray("courseClaims")) {
            JsonObject claim = c.getAsJsonObject();
            if (!claim.get("userId").getAsString().equals(req.param("userId"))) continue;
            JsonObject goods = goodsById(store, claim.get("goodsId").getAsString());
            if (goods == null) continue;
            JsonObject cls = new JsonObject();
            cls.addProperty("classId", goods.get("id").getAsInt());
            cls.addProperty("classTypeId", goods.get("classTypeId").getAsInt());
            cls.addProperty("className", goods.get("name").getAsString());
            cls.addProperty("courseType", 1);
            cls.addProperty("type", 1);
            out.add(cls);
        }
        return Response.ok(out);
    }

    /** The free claim of a course: only a known user, only a course that costs nothing, once. */
    static Response payDirectly(Store store, Request req) {
        String userId = req.param("userId");
        boolean known = false;
        for (JsonElement u : store.getArray("users")) {
            known |= u.getAsJsonObject().get("id").getAsString().equals(userId);
        }
        if (!known) return Response.fail(-1, "请先登录");
        JsonObject goods = goodsById(store, req.param("goodsId"));
        if (goods == null) return Response.fail(-2, "课程不存在");
        if (goods.get("charge").getAsInt() != 0 || goods.get("costPrice").getAsDouble() > 0) {
            return Response.fail(-3, "该课程需购买后学习");
        }
        if (owns(store, userId, goods.get("id").getAsString())) return Response.fail(-4, "您已报名该课程");
        JsonObject claim = new JsonObject();
        claim.addProperty("userId", Long.parseLong(userId));
        claim.addProperty("goodsId", goods.get("id").getAsInt());
        claim.addProperty("time", System.currentTimeMillis());
        store.addToArray("courseClaims", claim);
        return Response.ok(claim);
    }

    static boolean owns(Store store, String userId, String goodsId) {
        for (JsonElement c : store.getArray("courseClaims")) {
            JsonObject claim = c.getAsJsonObject();
            if (claim.get("userId").getAsString().equals(userId) && claim.get("goodsId").getAsString().equals(goodsId)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject goodsById(Store store, String id) {
        for (JsonElement e : store.getArray("courseGoods")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }
}
