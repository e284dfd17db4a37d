package unnamed;

import android.app.Activity;

/**
 * Runs the face-liveness detection of the face SDK for a biz token and reports to a FaceDetectCallback.
 * No face SDK is in this build (it needs the device camera and the vendor's native code): the detection
 * answers at once that it could not run (error 1001, no live face taken), so the callers take their
 * failure path.
 */
public class FaceIdHelper {
    /** The detection could not run on this device. */
    public static final int ERROR_NO_DETECTOR = 1001;

    private final Activity activity;

    public FaceIdHelper(Activity activity) {
        this.activity = activity;
    }

    public void startDetect(final String bizToken, final FaceDetectCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onPreDetectFinish(ERROR_NO_DETECTOR, "face detection unavailable");
        callback.onDetectFinish(ERROR_NO_DETECTOR, "face detection unavailable", bizToken == null ? "" : bizToken);
    }
}
