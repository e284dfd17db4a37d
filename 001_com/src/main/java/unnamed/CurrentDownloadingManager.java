package unnamed;

/**
 * Screens that show the current download register a callback under their own key; the download helper calls
 * them on the main thread when that download changes state (queued, finished).
 */
public final class CurrentDownloadingManager extends KeyedCallbacks<CurrentDownloadingManager.Callback> {
    private static final CurrentDownloadingManager INSTANCE = new CurrentDownloadingManager();

    public interface Callback {
        void onDownloadingChange();
    }

    private CurrentDownloadingManager() {
    }

    public static CurrentDownloadingManager getInstance() {
        return INSTANCE;
    }

    /** Calls every registered callback. */
    public void notifyChange() {
        for (Callback callback : registered()) {
            callback.onDownloadingChange();
        }
    }
}
