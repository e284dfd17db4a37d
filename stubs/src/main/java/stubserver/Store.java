// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. The stand-in's own data, seeded from the class-path resource stubserver/store.json and
// one seed file per area (stubserver/store-<area>.json), whose top-level names are added to it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Named collections (JsonArray) and objects (JsonObject) under one lock. The get/put methods hand out and take
 * deep copies; {@link #read} and {@link #write} give a handler the live root for a multi-step change.
 */
public final class Store {
    static final String RESOURCE = "stubserver/store.json";
    static final String[] AREAS = {"forum", "mine", "course", "qbankbase", "qbank", "living", "rest"};

    private JsonObject root;

    Store() {
        reset();
    }

    /** Drops every change and loads the seed data again. */
    public synchronized void reset() {
        root = load(RESOURCE);
        for (String area : AREAS) {
            for (java.util.Map.Entry<String, JsonElement> e : load("stubserver/store-" + area + ".json").entrySet()) {
                root.add(e.getKey(), e.getValue());
            }
        }
    }

    private static JsonObject load(String resource) {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) throw new IllegalStateException("missing class-path resource " + resource);
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }

    /** A copy of the named collection; an empty array when there is none. */
    public synchronized JsonArray getArray(String name) {
        JsonElement e = root.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    public synchronized void putArray(String name, JsonArray value) {
        root.add(name, value.deepCopy());
    }

    /** Appends a copy of {@code item} to the named collection (made if missing). */
    public synchronized void addToArray(String name, JsonElement item) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            root.add(name, e);
        }
        e.getAsJsonArray().add(item.deepCopy());
    }

    /** A copy of the named object; null when there is none. */
    public synchronized JsonObject getObject(String name) {
        JsonElement e = root.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : null;
    }

    public synchronized void putObject(String name, JsonObject value) {
        root.add(name, value.deepCopy());
    }

    /** Runs {@code f} on the live root under the lock; do not keep references to it. */
    public synchronized <T> T read(Function<JsonObject, T> f) {
        return f.apply(root);
    }

    /** Changes the live root under the lock. */
    public synchronized void write(Consumer<JsonObject> change) {
        change.accept(root);
    }

    /** Changes the live root under the lock and returns what {@code change} found. */
    public synchronized <T> T update(Function<JsonObject, T> change) {
        return change.apply(root);
    }
}
