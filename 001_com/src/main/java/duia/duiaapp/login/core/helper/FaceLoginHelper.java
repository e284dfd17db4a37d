/*
 * Sends a user stuck at the face check to the app's customer-service screen and closes the
 * face-check screens by posting FaceOverZixun. getInstance creates the single instance lazily, and
 * the helper keeps no other state.
 */
package duia.duiaapp.login.core.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import duia.duiaapp.login.ui.userlogin.login.event.FaceOverZixun;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppContextHolder;

/**
 * The face-check screens' way out to a person: opens the app's customer service and closes the face-check
 * screens (FaceOverZixun).
 */
public class FaceLoginHelper {
    private static final String CUSTOMER_SERVICE = "com.example.duia_customerService.CustomerServiceActivity";
    private static FaceLoginHelper instance;

    public static synchronized FaceLoginHelper getInstance() {
        if (instance == null) {
            instance = new FaceLoginHelper();
        }
        return instance;
    }

    /**
     * The context comes from AppContextHolder and is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
     * needed to start an activity from it.
     */
    public void startZhichi() {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent();
        intent.setClassName(context, CUSTOMER_SERVICE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("scene", "login");
        intent.putExtra("position", "face_check");
        intent.putExtra("title", "在线客服");
        // The screen is started only if some activity resolves the explicit class name; otherwise
        // startActivity would throw ActivityNotFoundException. The event is posted in both cases.
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            context.startActivity(intent);
        }
        EventBus.getDefault().post(new FaceOverZixun());
    }
}
