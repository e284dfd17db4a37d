package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Screens that want to hear when the download queue changes (a lesson added, a download finished) register a
 * callback under their own key; the download helper calls them all on the main thread.
 */
public final class DownloadCallbackManager {
    /** The message of the last request to queue lessons (e.g. "download all"). */
    public static String message;

    private static final DownloadCallbackManager INSTANCE = new DownloadCallbackManager();
    private final Map<String, Callback> callbacks = new LinkedHashMap<>();

    public interface Callback {
        void onDownloadChange();
    }

    private DownloadCallbackManager() {
    }

    public static DownloadCallbackManager getInstance() {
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
            callback.onDownloadChange();
        }
    }
}
