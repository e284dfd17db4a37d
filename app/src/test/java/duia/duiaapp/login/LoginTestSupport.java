package duia.duiaapp.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import duia.duiaapp.login.core.constant.LoginConstants;
import duia.duiaapp.login.core.helper.LoginIntentHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.ui.userlogin.login.view.AccountLoginActivity;
import stubserver.StubServer;

/** Shared steps of the login-module tests: the server stand-in, waiting for answers, the code a phone got. */
public final class LoginTestSupport {
    private LoginTestSupport() {
    }

    /** Logged out, no pending one-key, WAuth or auth-login state from an earlier test. */
    public static void resetLoginState() {
        // a device has an id (the WAuth requests send it); Robolectric's has none until set
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        LoginUserInfoHelper.getInstance().resetUserInfo();
        LoginConstants.onekeySYResult = "";
        LoginConstants.idCardAuthData = "";
        LoginConstants.bizSeq = "";
        LoginConstants.mauthLoginBind = false;
        LoginIntentHelper.getInstance().setBundle(new android.os.Bundle());
        duia.duiaapp.login.core.util.CountDownTimerUtil.stopTimer();
    }

    /** Runs the main looper until cond holds (requests answer on io threads, then post to the main thread). */
    public static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
        // counted in real waits: System.currentTimeMillis() and Thread.sleep() are Robolectric's paused clock here
        java.util.concurrent.CountDownLatch never = new java.util.concurrent.CountDownLatch(1);
        ShadowLooper.idleMainLooper();
        boolean ok = cond.getAsBoolean();
        for (int i = 0; i < 750 && !ok; i++) {
            never.await(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper();
            ok = cond.getAsBoolean();
        }
        assertTrue("timed out waiting for: " + what, ok);
    }

    /** The code the stand-in sent to mobile (what the user reads in the SMS), or null. */
    public static String codeSentTo(StubServer server, String mobile) {
        JsonObject codes = server.store().getObject("smsCodes");
        return codes != null && codes.has(mobile) ? codes.get(mobile).getAsString() : null;
    }

    /** The stand-in's account with that field value, or null. */
    public static JsonObject account(StubServer server, String field, String value) {
        for (com.google.gson.JsonElement e : server.store().getArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has(field) && u.get(field).getAsString().equals(value)) return u;
        }
        return null;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types text key by key at the cursor, as a user does (for fields that reformat what is typed). */
    public static void typeKeys(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText("");
        for (char c : text.toCharArray()) {
            int at = Math.max(field.getSelectionStart(), 0);
            field.getText().insert(at, String.valueOf(c));
        }
    }

    /** Lets the screens' double-tap guard (500 ms on the clock) pass before the next tap on the same view. */
    public static void pauseBeforeTappingAgain() {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertTrue("view not enabled: " + activity.getResources().getResourceEntryName(id), v.isEnabled());
        v.performClick();
    }

    /** Logs in through the password screen, as a user would, and waits until the login is stored. */
    public static void logIn(String mobile, String password) throws InterruptedException {
        AccountLoginActivity screen = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        typeKeys(screen, R.id.et_accont_phone, mobile);
        type(screen, R.id.et_account_pwd, password);
        click(screen, R.id.iv_account_read_state);
        click(screen, R.id.btn_login_pwd);
        waitFor("login of " + mobile, () -> LoginUserInfoHelper.getInstance().isLogin());
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }
}
