package com.evdanix.duiabang;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.atlast.LoginUserInfoManage;
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginMsgModel;
import stubserver.StubServer;
import unnamed.AppEnvironment;

/** Shared steps of the duiabang screen tests: the server stand-in, waiting for answers, logging in as the app does. */
public final class MineTestSupport {
    private MineTestSupport() {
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
        boolean ok = cond.getAsBoolean();   // asked once a round: a condition may take what it found (a started intent)
        while (!ok && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            ok = cond.getAsBoolean();
        }
        assertTrue("timed out waiting for: " + what, ok);
    }

    /** Runs the main looper for ms milliseconds of real time (answers that change nothing the test can wait for). */
    public static void idleFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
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

    /** A finger's tap on the centre of v, given to the screen's window as a user's touch is (a bar over v takes it). */
    public static void tapCentre(Activity screen, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = screen.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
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

    /** The stand-in's account with that id. */
    public static JsonObject account(StubServer server, int id) {
        for (JsonElement e : server.store().getArray("users")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }
}
