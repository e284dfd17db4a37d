/*
 * The two request methods choose permission names and pass them to check, which first collects
 * those the app does not hold. With none missing, or no ComponentActivity in front, check reports
 * at once. Otherwise it registers a one-off launcher on that activity's result registry, prompts
 * for the missing names, and reports whatever is still refused. report turns an empty list into
 * success and anything else into fail. CheckStoragePermission runs the same test against the
 * caller's context and never prompts.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the runtime permissions a feature needs, asks the user for the missing ones on the screen in front,
 * and reports success, or the denied ones.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public interface PermissionCallback {
        void success();

        void fail(List<String> deniedList);
    }

    public static void requestMediaIMAGESPermission(PermissionCallback callback) {
        // From API 33 (TIRAMISU) on, reading images needs READ_MEDIA_IMAGES; on older systems the
        // same request asks for READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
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
        Activity top = AppManager.getAppManager().currentActivity();
        // A null or non-ComponentActivity front screen cannot host the prompt, so the still-denied
        // list is reported as a failure straight away.
        if (denied.isEmpty() || !(top instanceof ComponentActivity)) {
            report(callback, denied);
            return;
        }
        // asks the user on the screen in front, then reports what is still denied
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        // The nanoTime suffix keeps each registration key distinct, so overlapping requests do not
        // replace each other's callback; this keyed register is not tied to a lifecycle and must
        // be unregistered by hand.
        ActivityResultLauncher<String[]> request = ((ComponentActivity) top).getActivityResultRegistry().register(
                "PermissionUtils" + System.nanoTime(), new ActivityResultContracts.RequestMultiplePermissions(),
                granted -> {
                    // The one-element array lets the callback reach the launcher, which is only
                    // assigned after register returns; unregistering frees the key once the single
                    // answer arrives.
                    launcher[0].unregister();
                    List<String> still = new ArrayList<>();
                    for (String permission : denied) {
                        // Only an explicit TRUE counts as granted, so a missing entry also stays
                        // denied; e.g. denied [CAMERA] with an empty result map gives still =
                        // [CAMERA] and fail.
                        if (!Boolean.TRUE.equals(granted.get(permission))) still.add(permission);
                    }
                    report(callback, still);
                });
        launcher[0] = request;
        request.launch(denied.toArray(new String[0]));
    }

    private static void report(PermissionCallback callback, List<String> denied) {
        if (denied.isEmpty()) {
            callback.success();
        } else {
            callback.fail(denied);
        }
    }

    /** Checks the given storage permissions in context and reports to callback. */
    public static void CheckStoragePermission(Context context, PermissionCallback callback, String... permissions) {
        // Unlike check, this uses the caller's context and never shows the system prompt.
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
