package duia.duiaapp.login.core.helper;

import android.app.Activity;

/**
 * The captcha asked for after repeated failed logins. No captcha SDK is in this build: the check is reported
 * as passed straight away, on the caller's thread.
 */
public class CaptchaValidateHelper {
    private static CaptchaValidateHelper instance;

    public interface StateListener {
        /** The captcha was passed and closed. */
        void dismiss();
    }

    public static synchronized CaptchaValidateHelper getInstance() {
        if (instance == null) {
            instance = new CaptchaValidateHelper();
        }
        return instance;
    }

    public void captchaValidate(Activity activity, StateListener listener) {
        if (activity == null || activity.isFinishing() || listener == null) {
            return;
        }
        listener.dismiss();
    }
}
