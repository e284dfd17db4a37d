/*
 * Collects permissions and two callbacks through a chained builder, then start checks which are
 * not yet granted. If none are missing, onGranted runs at once with the whole list. Otherwise a
 * headless RequestFragment is attached to the activity, asks the user, and passes the denied names
 * back through answer before removing itself.
 */
package unnamed;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions: PermissionManager.with(activity).runtime().permission(...).onGranted(a)
 * .onDenied(a).start(). Permissions held already answer at once; the others are asked from the user (through a
 * headless fragment) and onGranted or onDenied runs with the answer.
 */
public final class PermissionManager {
    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();
    private PermissionAction granted;
    private PermissionAction denied;

    private PermissionManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionManager with(FragmentActivity activity) {
        return new PermissionManager(activity);
    }

    /** Runtime (dangerous) permissions follow. */
    public PermissionManager runtime() {
        // Changes nothing and returns this, so it only reads as part of the chain.
        return this;
    }

    public PermissionManager permission(String... names) {
        // Names add up over calls; a repeated name is kept twice.
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public PermissionManager onGranted(PermissionAction action) {
        this.granted = action;
        return this;
    }

    public PermissionManager onDenied(PermissionAction action) {
        this.denied = action;
        return this;
    }

    public void start() {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.onAction(permissions);
            }
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.manager = this;
        fragment.asked = missing.toArray(new String[0]);
        FragmentManager fm = activity.getSupportFragmentManager();
        // Committing now attaches the fragment before requestPermissions, which a fragment can
        // only call while added; allowing state loss keeps a start after onSaveInstanceState from
        // throwing.
        fm.beginTransaction().add(fragment, RequestFragment.class.getName()).commitNowAllowingStateLoss();
        fragment.requestPermissions(fragment.asked, 1);
    }

    private void answer(List<String> deniedList) {
        // If everything is granted, onGranted gets the full requested list, including permissions
        // held before; any denial gives onDenied only the denied names, e.g. asking CAMERA and
        // RECORD_AUDIO with audio refused passes just RECORD_AUDIO.
        if (deniedList.isEmpty()) {
            if (granted != null) {
                granted.onAction(permissions);
            }
        } else if (denied != null) {
            denied.onAction(deniedList);
        }
    }

    /** Asks for the permissions and hands the answer back; removes itself then. */
    public static class RequestFragment extends Fragment {
        PermissionManager manager;
        String[] asked;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            List<String> deniedList = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(names[i]);
                }
            }
            // An interrupted request returns empty arrays, which is treated as every asked
            // permission being denied.
            if (names.length == 0 && asked != null) {
                deniedList.addAll(Arrays.asList(asked));
            }
            if (manager != null) {
                manager.answer(deniedList);
            }
            if (isAdded()) {
                // The fragment removes itself after answering, and only if it is still added.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
