package unnamed;

/** Told when the chosen unfinished downloads have been removed. */
public interface DelDownloadingCallback {
    void delSuccess();
}
