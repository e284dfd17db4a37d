/*
 * Maps a fixed route code to a screen class name and starts it from the app-wide context. An
 * unknown code is logged and opens nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Opens a screen by its route code, handing the bundle over as the "scheme" extra.
 * 61591: the login screen; 61556: the offline cache screen; 61593: the main screen.
 */
public final class ActivityRouter {
    public static final int LOGIN = 61591;
    public static final int OFFLINE_CACHE = 61556;
    public static final int MAIN = 61593;

    private ActivityRouter() {
    }

    public static void startActivity(int code, Bundle bundle) {
        String className;
        switch (code) {
            case LOGIN:
                // setClassName with a Context uses that context's package, so each named screen
                // must live in this app's package.
                className = "duia.duiaapp.login.ui.userlogin.login.view.LoginActivity";
                break;
            case OFFLINE_CACHE:
                className = "com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity";
                break;
            case MAIN:
                className = "com.evdanix.duiabang.mainpage.MainActivity";
                break;
            default:
                Log.e("ActivityRouter", "no screen for route " + code);
                return;
        }
        // The context comes from a global holder rather than the caller.
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent();
        intent.setClassName(context, className);
        // Added on every start, so the launch works even when the held context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null bundle just leaves out the "scheme" extra.
        if (bundle != null) {
            intent.putExtra("scheme", bundle);
        }
        context.startActivity(intent);
    }
}
