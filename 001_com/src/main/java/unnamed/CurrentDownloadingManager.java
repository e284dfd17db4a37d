package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Screens that show the current download register a callback under their own key; the download helper calls
 * them on the main thread when that download changes state (queued, finished).
 */
public final class CurrentDownloadingManager {
    private static final CurrentDownloadingManager INSTANCE = new CurrentDownloadingManager();
    private final Map<String, Callback> callbacks = new LinkedHashMap<>();

    public interface Callback {
        void onDownloadingChange();
    }

    private CurrentDownloadingManager() {
    }

    public static CurrentDownloadingManager getInstance() {
        return INSTANCE;
    }

    /** Registers the callback under key, replacing the one registered before under it. */
    public synchronized void addCallback(String key, Callback callback) {
        callbacks.put(key, callback);
    }

    public synchronized void removeCallback(String key) {
        callbacks.remove(key);
    }

    /** Calls every registered callback. */
    public void notifyChange() {
        Callback[] now;
        synchronized (this) {
            now = callbacks.values().toArray(new Callback[0]);
        }
        for (Callback callback : now) {
            callback.onDownloadingChange();
        }
    }
}
