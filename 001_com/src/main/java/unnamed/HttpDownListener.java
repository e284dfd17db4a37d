package unnamed;

/**
 * Listener of one video download (HttpDownOnNextListener adds only its type parameter): started, bytes read so
 * far of the whole, paused, finished, failed.
 */
public abstract class HttpDownListener {
    public void onStart() {
    }

    public void updateProgress(long readLength, long countLength) {
    }

    public void onPuase() {
    }

    public abstract void onComplete();

    public void onError(Throwable e) {
    }
}
