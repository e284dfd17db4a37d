package unnamed;

/** The host-side name of {@link VideoDownloadFinishCallback} (VideoStorageUtils hands one to the storage). */
public interface DownloadFinishCallback extends VideoDownloadFinishCallback {
}
