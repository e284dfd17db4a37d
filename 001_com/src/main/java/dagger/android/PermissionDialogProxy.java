/*
 * Inserts into Activity.onCreateDialog: when the args Bundle holds both a permissions string array
 * and a request code, it returns an ApplyPermissionExplainDialog for the activity; otherwise it
 * forwards id and args to onCreateDialog$___twin___.
 */
package dagger.android;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

import unnamed.ApplyPermissionExplainDialog;

/**
 * Hooks Activity#onCreateDialog to build the permission explanation dialog
 * when the dialog arguments carry the permission request data.
 */
class PermissionDialogProxy {

    private static final String TAG = "requestPermissionsProxy";
    /**
     * Both keys must be present in the args Bundle, or the hook falls through to
     * onCreateDialog$___twin___.
     */
    private static final String DIALOG_ARGS_BUILD_KEY_PERMISSIONS = "DUIA_KEY_PERMISSIONS";
    private static final String DIALOG_ARGS_BUILD_KEY_REQUEST_CODE = "DUIA_KEY_REQUEST_CODE";

    private PermissionDialogProxy() {

    }

    @TargetClass(value = "android.app.Activity", scope = Scope.DIRECT)
    @Insert(value = "onCreateDialog", mayCreateSuper = true)
    @Nullable
    static Dialog createPermissionDialog(DaggerActivity activity,
            int id, Bundle args) {
        // A null Bundle, or one missing either key, takes the else branch.
        if (null != args
                && args.containsKey(DIALOG_ARGS_BUILD_KEY_PERMISSIONS)
                && args.containsKey(DIALOG_ARGS_BUILD_KEY_REQUEST_CODE)) {
            // containsKey was checked first, so getInt returns the stored request code rather than
            // its default of 0.
            Dialog dialog = new ApplyPermissionExplainDialog(activity,
                    args.getStringArray(DIALOG_ARGS_BUILD_KEY_PERMISSIONS),
                    args.getInt(DIALOG_ARGS_BUILD_KEY_REQUEST_CODE));
            Log.d(TAG, "onCreateDialog ApplyPermissionExplainDialog newInstance by Activity.");
            return dialog;
        } else {
            Log.d(TAG, "onCreateDialog call the super.");
            return activity.onCreateDialog$___twin___(id, args);
        }
    }
}
