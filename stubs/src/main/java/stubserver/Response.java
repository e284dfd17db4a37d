// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. What a handler answers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public final class Response {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final int status;
    public final String contentType;
    public final String body;

    public Response(int status, String contentType, String body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body == null ? "" : body;
    }

    /** 200 with the Gson form of {@code value} (a JsonElement, Map, bean...). */
    public static Response json(Object value) {
        return json(200, value);
    }

    public static Response json(int status, Object value) {
        return new Response(status, "application/json; charset=utf-8", GSON.toJson(value));
    }

    public static Response text(int status, String text) {
        return new Response(status, "text/plain; charset=utf-8", text);
    }

    /** The app's envelope: {"state":0,"stateInfo":"ok","resInfo":...}. */
    public static Response ok(Object resInfo) {
        JsonObject o = new JsonObject();
        o.addProperty("state", 0);
        o.addProperty("stateInfo", "ok");
        o.add("resInfo", GSON.toJsonTree(resInfo));
        return json(o);
    }

    /** The app's envelope for a refused request: the state and its message, HTTP 200. */
    public static Response fail(int state, String stateInfo) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("stateInfo", stateInfo);
        return json(o);
    }
}
