// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2, not served): answers each permission from the
// Android permission state of the app (granted only if Android says it is granted); it shows no system dialog.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One answer: true only when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }

    /** One Permission answer for each permission, in the order given. */
    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> answers = new ArrayList<>();
        for (String permission : permissions) {
            boolean granted = isGranted(permission);
            boolean rationale = !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            answers.add(new Permission(permission, granted, rationale));
        }
        return Observable.fromIterable(answers);
    }

    /** One Permission answer for all the permissions: granted only if each is, rationale if any asks for one. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        boolean granted = true;
        boolean rationale = false;
        for (Permission answer : requestEach(permissions).toList().blockingGet()) {
            granted &= answer.granted;
            rationale |= answer.shouldShowRequestPermissionRationale;
        }
        return Observable.just(new Permission(String.join(", ", permissions), granted, rationale));
    }
}
