/*
 * Drives the main screen under Robolectric against a local stub server, with user 1 logged in and
 * the SKU resolved to 1, and checks how coupons are fetched and shown. The class-wide server is
 * started once and shared by all tests. Each test gets a fresh MainActivity from openMainLoggedIn,
 * and closeMain tears it down. Tests that change the server's coupons array deep-copy the seed,
 * edit the copy and put the seed back in a finally block, so later tests see the original store.
 * Waits go through MineTestSupport.waitFor, which blocks on a named condition.
 */
package com.evdanix.duiabang.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.duia.courses.CourseTestSupport;
import com.evdanix.bang.broadcast.LogoffOutReceiver;
import com.evdanix.bang.ui.me.MeFragment;
import com.evdanix.bang.utils.AccountUtils;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiabang.application.BangApplication;
import com.evdanix.duiabang.view.FreeCouponDialog;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.evdanix.duiba.duiabang_core.bean.CouponInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import duia.duiaapp.login.LoginTestSupport;
import io.reactivex.disposables.Disposable;
import stubserver.StubServer;
import unnamed.RxBus;

/**
 * Coupons on the main screen of a logged-in user: before paying, the SKU's free coupon is fetched and
 * shown once (closing it lets the pay page go on); coming back to the main screen refreshes the
 * user's own coupon.
 */
@RunWith(RobolectricTestRunner.class)
public class MainCouponsTest {
    /**
     * Shared by every test in the class: started before the first test and stopped after the last.
     */
    private static StubServer server;
    /**
     * Replaced in each setup, so no test sees another test's screen.
     */
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openMainLoggedIn() throws Exception {
        // Login state and the stored account preferences are cleared first, so the login below
        // starts from nothing an earlier test left behind.
        LoginTestSupport.resetLoginState();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("bang_account", Context.MODE_PRIVATE).edit().clear().commit();
        MineTestSupport.login("13800000001", "pass1234");
        // Login completes asynchronously, so the activity is built only after the user id reads 1
        // and starts as a logged-in screen.
        MineTestSupport.waitFor("the session", () -> UserHelper.INSTANCE.getUSERID() == 1);
        SkuHelper.GROUP_ID = 11; // the SKU group the first-run guide stores (store: group 11 = SKU 1)
        // setup() takes the activity through create, start and resume in one call.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The SKU detail for group 11 arrives from the server after setup, and the tests rely on
        // SKU_ID_CURRENT being 1.
        MineTestSupport.waitFor("the SKU detail", () -> SkuHelper.SKU_ID_CURRENT == 1);
    }

    @After
    public void closeMain() throws Exception {
        // The activity is torn down in lifecycle order before the static helpers are reset,
        // because those helpers are process-wide and outlive the test.
        main.pause().stop().destroy();
        LoginTestSupport.resetLoginState();
        // UserHelper and SkuHelper hold static fields that survive between tests in one process,
        // so they are set back here.
        UserHelper.INSTANCE.setUSERID(-1);
        SkuHelper.GROUP_ID = 0;
    }

    @Test
    public void freeCouponIsShownOnceBeforePaying() throws Exception {
        // Counts how often the pay page is told to go on; the continuation passed to showDialog
        // increments it.
        AtomicInteger payGoesOn = new AtomicInteger();
        // MainActivity registers this callback on the application during setup, so a null here
        // means the screen never registered it.
        BangApplication.SSXPayCallback beforePay = ((BangApplication) RuntimeEnvironment.getApplication()).getSSXPayCallBack();
        assertNotNull("the main screen set no pay callback", beforePay);

        // On the first payment the dialog is shown and the continuation is held back.
        beforePay.showDialog(main.get(), payGoesOn::incrementAndGet);
        MineTestSupport.waitFor("the coupon dialog", () -> dialog() != null);
        // The fetch stores the coupon under SKU key "1", and its discount must match the server's
        // value of 50.
        assertEquals("50", AccountUtils.getCoupon(main.get(), "1").getDiscount());
        assertEquals("paying waits for the dialog", 0, payGoesOn.get());
        // Dismissing the dialog is what releases the held continuation, moving the counter from 0
        // to 1.
        dialog().dismissAllowingStateLoss();
        MineTestSupport.waitFor("the pay page told to go on", () -> payGoesOn.get() == 1);

        // This time nothing is awaited: the counter must go straight from 1 to 2 because the
        // dialog has already been shown once.
        beforePay.showDialog(main.get(), payGoesOn::incrementAndGet);
        assertEquals("shown once: the next payment goes straight on", 2, payGoesOn.get());
    }

    @Test
    public void returningRefreshesTheUsersOwnCoupon() throws Exception {
        // The first seeded coupon is given to user 1 on a deep copy, so the seed itself stays
        // untouched for the restore.
        JsonArray seed = server.store().getArray("coupons");
        JsonArray held = seed.deepCopy();
        JsonObject coupon = held.get(0).getAsJsonObject();
        coupon.getAsJsonArray("ownerIds").add(1);
        server.store().putArray("coupons", held);
        List<CouponInfo> got = new CopyOnWriteArrayList<>();
        // The refreshed CouponInfo is posted on RxBus; a copy-on-write list collects it whatever
        // thread delivers it.
        Disposable watch = RxBus.getDefault().toObservable(CouponInfo.class).subscribe(got::add);
        try {
            // Pausing and resuming imitates coming back to the main screen, which starts the
            // coupon fetch.
            main.pause().resume();
            MineTestSupport.waitFor("the user's coupon", () -> !got.isEmpty());
            // The first coupon posted must be the one just assigned to user 1.
            assertEquals(coupon.get("id").getAsInt(), got.get(0).getId());
        } finally {
            // The subscription is disposed and the seed restored even when an assertion fails, so
            // the bus and the store are clean for later tests.
            watch.dispose();
            server.store().putArray("coupons", seed);
        }
    }

    @Test
    public void afterLogoutTheCouponCardStaysHidden() throws Exception {
        JsonArray seed = server.store().getArray("coupons");
        JsonArray held = seed.deepCopy();
        held.get(0).getAsJsonObject().getAsJsonArray("ownerIds").add(1);
        server.store().putArray("coupons", held);
        try {
            // Opening the Me tab creates its fragment and the coupon card view.
            main.get().findViewById(com.evdanix.duiba.R.id.rl_mine).performClick();
            // Runs the pending fragment transaction so the tab is attached before the lookup.
            ShadowLooper.idleMainLooper();
            MeFragment me = null;
            // Scans the attached fragments for the Me tab; the last match wins.
            for (Fragment tab : main.get().getSupportFragmentManager().getFragments()) {
                if (tab instanceof MeFragment) me = (MeFragment) tab;
            }
            // The card view is kept so that its visibility can still be read after the logout
            // below.
            View card = me.getView().findViewById(com.evdanix.bang.R.id.cl_five_coupon);
            main.pause().resume();   // coming back fetches the user's coupon
            MineTestSupport.waitFor("the coupon card", () -> card.getVisibility() == View.VISIBLE);

            // The logout broadcast is delivered straight to a new receiver instance instead of
            // going through the system.
            new LogoffOutReceiver().onReceive(main.get(), new Intent());   // signed out
            // Lets the main-thread work posted by the logout run before the tab reloads.
            ShadowLooper.idleMainLooper();
            me.skuChange();   // as on a subject switch: the ads load again and the card is decided anew
            // Nothing signals the card's final state, so the test idles for a fixed span before
            // checking it.
            MineTestSupport.idleFor(2_000);
            assertEquals("a logged-out user sees no coupon card", View.GONE, card.getVisibility());
        } finally {
            server.store().putArray("coupons", seed);
        }
    }

    /**
     * Finds the free-coupon dialog by the tag equal to FreeCouponDialog's simple class name, and
     * returns null while it is not shown.
     */
    private DialogFragment dialog() {
        return (DialogFragment) main.get().getSupportFragmentManager()
                .findFragmentByTag(FreeCouponDialog.class.getSimpleName());
    }
}
