package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Callbacks that screens register under their own key (a later one replaces the one before under the same key),
 * called in the order they were first registered. Shared by the download helper's two callback managers.
 */
public abstract class KeyedCallbacks<C> {
    private final Map<String, C> callbacks = new LinkedHashMap<>();

    /** Registers the callback under key, replacing the one registered before under it. */
    public synchronized void addCallback(String key, C callback) {
        callbacks.put(key, callback);
    }

    public synchronized void removeCallback(String key) {
        callbacks.remove(key);
    }

    /** The callbacks registered now, copied so that a callback may unregister itself while they are called. */
    protected synchronized List<C> registered() {
        return new ArrayList<>(callbacks.values());
    }
}
