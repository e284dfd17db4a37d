package unnamed;

import androidx.annotation.NonNull;

/**
 * The answers of a face-liveness detection (FaceIdHelper.startDetect): errorCode 1000 means the live face was
 * taken; other codes are failures (1011: the user left the detection).
 */
public interface FaceDetectCallback {
    void onDetectFinish(int errorCode, @NonNull String errorMessage, @NonNull String bizToken);

    void onPreDetectFinish(int errorCode, @NonNull String errorMessage);

    void onLivenessFileCallback(@NonNull String livenessFilePath);
}
