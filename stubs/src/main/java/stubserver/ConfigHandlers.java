// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. The app's online configuration: params per appType, kept in the store's "onlineConfig".
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ConfigHandlers {
    static final String[] HOSTS = {"config.test.example", "config.rd.example", "config.example"};
    static final String PATH = "/api/config/params";
    static final String STORE_KEY = "onlineConfig";

    private ConfigHandlers() {
    }

    static void register(StubServer s) {
        Store store = s.store();
        for (String host : HOSTS) {
            s.route(host, "GET", PATH, req -> getParams(store, req));
            s.route(host, "POST", PATH, req -> setParam(store, req));
        }
    }

    /** GET ?appType=n: the params stored for that appType. */
    static Response getParams(Store store, Request req) {
        Integer appType = appType(req);
        if (appType == null) return error("appType missing or not a number");
        JsonObject params = store.read(root -> {
            JsonObject all = root.getAsJsonObject(STORE_KEY);
            JsonElement p = all == null ? null : all.get(String.valueOf(appType));
            return p != null && p.isJsonObject() ? p.getAsJsonObject().deepCopy() : new JsonObject();
        });
        return ok(params);
    }

    /** POST form appType, key, value: stores the value, answers the appType's params. */
    static Response setParam(Store store, Request req) {
        Integer appType = appType(req);
        String key = req.param("key");
        String value = req.param("value");
        if (appType == null) return error("appType missing or not a number");
        if (key == null || key.isEmpty()) return error("key missing");
        if (value == null) return error("value missing");
        store.write(root -> {
            JsonObject all = root.getAsJsonObject(STORE_KEY);
            if (all == null) root.add(STORE_KEY, all = new JsonObject());
            JsonObject p = all.getAsJsonObject(String.valueOf(appType));
            if (p == null) all.add(String.valueOf(appType), p = new JsonObject());
            p.addProperty(key, value);
        });
        return getParams(store, req);
    }

    private static Integer appType(Request req) {
        String v = req.param("appType");
        if (v == null) return null;
        try {
            return Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Response ok(JsonObject resInfo) {
        return Response.ok(resInfo);
    }

    private static Response error(String message) {
        return Response.fail(-1, message);
    }
}
