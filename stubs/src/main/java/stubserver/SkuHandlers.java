// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. Exam subjects (SKUs) per app type and their coupons: the store's "skus" and "coupons".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class SkuHandlers {
    static final String[] FORUM_HOSTS = {"bbs.api.test.learnhub.example", "bbs.api.rd.learnhub.example",
            "bbs.api.learnhub.example"};
    static final String[] KETANG_HOSTS = {"ketang.api.test.learnhub.example", "ketang.api.rd.learnhub.example",
            "ketang.api.learnhub.example"};

    private SkuHandlers() {
    }

    static void register(StubServer s) {
        Store store = s.store();
        for (String host : FORUM_HOSTS) {
            s.route(host, "POST", "/api/duiba/g-gps-app", req -> skuList(store, req));
            s.route(host, "POST", "/api/duiba/g-gp", req -> skuDetail(store, req));
        }
        for (String host : KETANG_HOSTS) {
            s.route(host, "POST", "/coupon/getCoupon", req -> coupon(store, req, false));
            s.route(host, "POST", "/coupon/getMineCoupon", req -> coupon(store, req, true));
        }
    }

    /** The SKUs of the app type {@code at}, in their sort order. */
    static Response skuList(Store store, Request req) {
        Integer appType = intParam(req, "at");
        if (appType == null) return Response.fail(-1, "at missing");
        JsonArray list = new JsonArray();
        for (JsonElement e : store.getArray("skus")) {
            JsonObject sku = e.getAsJsonObject();
            if (sku.get("appType").getAsInt() == appType) list.add(sku);
        }
        return Response.ok(list);
    }

    /** The SKU whose group id is {@code gid}. */
    static Response skuDetail(Store store, Request req) {
        Integer gid = intParam(req, "gid");
        for (JsonElement e : store.getArray("skus")) {
            JsonObject sku = e.getAsJsonObject();
            if (gid != null && sku.get("id").getAsInt() == gid) return Response.ok(sku);
        }
        return Response.fail(-1, "no such sku group");
    }

    /** A coupon of the SKU that the user holds (mine) or may still take. */
    static Response coupon(Store store, Request req, boolean mine) {
        Integer userId = intParam(req, "userId");
        Integer sku = intParam(req, "sku");
        Integer appType = intParam(req, "appType");
        if (userId == null || sku == null || appType == null) return Response.fail(-1, "userId, appType and sku needed");
        for (JsonElement e : store.getArray("coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (coupon.get("sku").getAsInt() != sku || coupon.get("appType").getAsInt() != appType) continue;
            boolean held = false;
            for (JsonElement owner : coupon.getAsJsonArray("ownerIds")) held |= owner.getAsInt() == userId;
            if (held == mine) {
                JsonObject answer = coupon.deepCopy();
                answer.remove("ownerIds");
                return Response.ok(answer);
            }
        }
        return Response.fail(-1, "暂无优惠券");
    }

    private static Integer intParam(Request req, String name) {
        try {
            return Integer.valueOf(req.param(name));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }
}
