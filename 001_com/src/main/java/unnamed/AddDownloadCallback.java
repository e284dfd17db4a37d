package unnamed;

/**
 * Told how adding a video to the download queue went: added (and started or left paused), already in the queue,
 * or refused (no download address).
 */
public interface AddDownloadCallback {
    void addSuccess();

    void addFailure(String msg);
}
