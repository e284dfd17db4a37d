package unnamed;

/**
 * Screens that want to hear when the download queue changes (a lesson added, a download finished) register a
 * callback under their own key; the download helper calls them all on the main thread.
 */
public final class DownloadCallbackManager extends KeyedCallbacks<DownloadCallbackManager.Callback> {
    /** The message of the last request to queue lessons (e.g. "download all"). */
    public static String message;

    private static final DownloadCallbackManager INSTANCE = new DownloadCallbackManager();

    public interface Callback {
        void onDownloadChange();
    }

    private DownloadCallbackManager() {
    }

    public static DownloadCallbackManager getInstance() {
        return INSTANCE;
    }

    /** Calls every registered callback. */
    public void notifyChange() {
        for (Callback callback : registered()) {
            callback.onDownloadChange();
        }
    }
}
