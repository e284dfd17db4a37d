package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the runtime permissions a feature needs and reports success, or the denied ones.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public interface PermissionCallback {
        void success();

        void fail(List<String> deniedList);
    }

    public static void requestMediaIMAGESPermission(PermissionCallback callback) {
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        check(callback, permission);
    }

    public static void requestCameraPermission(PermissionCallback callback) {
        check(callback, Manifest.permission.CAMERA);
    }

    private static void check(PermissionCallback callback, String... permissions) {
        Context context = AppContextHolder.getContext();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.success();
        } else {
            callback.fail(denied);
        }
    }

    /** Checks the given storage permissions in context and reports to callback. */
    public static void CheckStoragePermission(Context context, PermissionCallback callback, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.success();
        } else {
            callback.fail(denied);
        }
    }
}
