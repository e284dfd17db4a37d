package com.evdanix.qbankbase;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.atlast.LoginUserInfoManage;
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginMsgModel;
import stubserver.StubServer;
import unnamed.AppEnvironment;

/** Shared steps of the question-bank tests: the server stand-in, logging in as the app does, waiting, finding views. */
public final class QbankTestSupport {
    private QbankTestSupport() {
    }

    public static StubServer startServer() {
        System.setProperty(AppEnvironment.ENV_PROPERTY, "127474");
        StubServer server = StubServer.start();
        server.useAsProxy();
        return server;
    }

    /** Runs the main looper (clock included) until cond holds; fails after 15 s. */
    public static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out waiting for: " + what, cond.getAsBoolean());
    }

    /** The next started activity of that class (others skipped), or null. */
    public static Intent started(String className) {
        ShadowLooper.idleMainLooper();
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        for (Intent next = app.getNextStartedActivity(); next != null; next = app.getNextStartedActivity()) {
            if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    /** Logs in with the app's password login against the stand-in and stores the user as the login screen does. */
    public static UserInfoEntity login(String mobile, String password) throws InterruptedException {
        AtomicReference<UserInfoEntity> user = new AtomicReference<>();
        new LoginMsgModel().passWordLogin(mobile, password, new MVPModelCallbacks<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity entity) {
                user.set(entity);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onException(BaseModel model) {
            }
        });
        waitFor("login", () -> user.get() != null);
        LoginUserInfoManage.getInstance().setUserInfo((Activity) null, user.get());
        ShadowLooper.idleMainLooper();
        assertNotNull(LoginUserInfoHelper.getInstance().getUserInfo());
        return user.get();
    }

    /** The user paper of that user and paper in the stand-in's store, or null. */
    public static JsonObject userPaper(StubServer server, int userId, String paperId) {
        JsonObject found = null;
        for (JsonElement e : server.store().getArray("qbUserPapers")) {
            JsonObject up = e.getAsJsonObject();
            if (up.get("userId").getAsInt() == userId && up.get("paperId").getAsString().equals(paperId)) found = up;
        }
        return found;
    }

    /** Every view under root that the test accepts, depth first. */
    public static <T extends View> List<T> views(View root, Class<T> type, Predicate<T> test) {
        List<T> out = new ArrayList<>();
        collect(root, type, test, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> type, Predicate<T> test, List<T> out) {
        if (type.isInstance(v) && test.test(type.cast(v))) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, test, out);
        }
    }

    /** Clicks the button with that text in the dialog shown last. */
    public static void clickInLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        List<TextView> buttons = views(dialog.getWindow().getDecorView(), TextView.class,
                t -> text.contentEquals(t.getText()) && t.getVisibility() == View.VISIBLE);
        assertTrue("no button " + text + " in the dialog", !buttons.isEmpty());
        buttons.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }
}
