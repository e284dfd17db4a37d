package duia.duiaapp.login.core.helper;

import android.os.Bundle;

/**
 * The "scheme" bundle the login screen was opened with (scene, position, task...), kept for the screens and
 * receivers that run after the login.
 */
public class LoginIntentHelper {
    private static LoginIntentHelper instance;
    private Bundle bundle = new Bundle();

    public static synchronized LoginIntentHelper getInstance() {
        if (instance == null) {
            instance = new LoginIntentHelper();
        }
        return instance;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
